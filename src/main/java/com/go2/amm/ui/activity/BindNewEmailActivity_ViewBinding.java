/*
 * Wires the bind-e-mail screen. Both inputs and the countdown are bound as fields. The confirm
 * view and the send-code view are each bound as a field and as a click target, calling bindEmail
 * and getVerificationCode. unbind clears the fields, detaches the two listeners and throws if
 * called twice.
 */
package com.go2.amm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.flyco.roundview.RoundTextView;
import com.go2.amm.R;

public class BindNewEmailActivity_ViewBinding implements Unbinder {
  private BindNewEmailActivity target;

  private View tvSureView;

  private View verificationCodeView;

  @UiThread
  public BindNewEmailActivity_ViewBinding(final BindNewEmailActivity target, View source) {
    this.target = target;

    View view;
    target.etNewEmail = Utils.findRequiredViewAsType(source, R.id.etNewEmail, "field 'etNewEmail'", EditText.class);
    target.etNewCode = Utils.findRequiredViewAsType(source, R.id.etNewCode, "field 'etNewCode'", EditText.class);
    // One lookup serves both the field and the listener, so the description names both in any
    // error about a missing view.
    view = Utils.findRequiredView(source, R.id.tvSure, "field 'tvSure' and method 'bindEmail'");
    // castView checks that the found view is a RoundTextView and fails with that field name if it
    // is not.
    target.tvSure = Utils.castView(view, R.id.tvSure, "field 'tvSure'", RoundTextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindEmail();
      }
    });
    target.cdvSecond = Utils.findRequiredViewAsType(source, R.id.cdvSecond, "field 'cdvSecond'", CountdownView.class);
    // The field is named verificationCode but its id is btn_sms_security; the two must stay
    // matched to the activity's declaration.
    view = Utils.findRequiredView(source, R.id.btn_sms_security, "field 'verificationCode' and method 'getVerificationCode'");
    target.verificationCode = Utils.castView(view, R.id.btn_sms_security, "field 'verificationCode'", TextView.class);
    verificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getVerificationCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindNewEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNewEmail = null;
    target.etNewCode = null;
    target.tvSure = null;
    target.cdvSecond = null;
    target.verificationCode = null;

    // The listeners are removed from the kept views before those references are dropped; after
    // that, clicks no longer reach the activity.
    tvSureView.setOnClickListener(null);
    tvSureView = null;
    verificationCodeView.setOnClickListener(null);
    verificationCodeView = null;
  }
}
