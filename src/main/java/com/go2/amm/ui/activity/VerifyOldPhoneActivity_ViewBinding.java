/*
 * Connects VerifyOldPhoneActivity's fields and click handlers to views found under a root view,
 * and releases them in unbind. The constructor looks up each required id, casts it to the declared
 * field type and assigns it to the activity. The next and code buttons get debouncing listeners
 * that call submitVerificationCode and getVerificationCode. Separate references to those two
 * buttons are kept so unbind can detach their listeners once the activity's fields are nulled.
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

public class VerifyOldPhoneActivity_ViewBinding implements Unbinder {
  private VerifyOldPhoneActivity target;

  private View nextView;

  private View codeButtonView;

  @UiThread
  public VerifyOldPhoneActivity_ViewBinding(final VerifyOldPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife puts the quoted description into the exception it throws when the id is missing
    // from source, so a mismatched layout fails at bind time.
    target.tvOldTel = Utils.findRequiredViewAsType(source, R.id.tvOldTel, "field 'tvOldTel'", TextView.class);
    target.etNewCode = Utils.findRequiredViewAsType(source, R.id.etNewCode, "field 'etNewCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'submitVerificationCode'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", RoundTextView.class);
    nextView = view;
    // Debouncing drops taps that come in before the previous click is handled, so a fast double
    // tap sends only one verification request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submitVerificationCode();
      }
    });
    target.cdvSecond = Utils.findRequiredViewAsType(source, R.id.cdvSecond, "field 'cdvSecond'", CountdownView.class);
    view = Utils.findRequiredView(source, R.id.btn_sms_security, "field 'verificationCode' and method 'getVerificationCode'");
    target.verificationCode = Utils.castView(view, R.id.btn_sms_security, "field 'verificationCode'", TextView.class);
    codeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getVerificationCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyOldPhoneActivity target = this.target;
    // Clearing target on the first call makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOldTel = null;
    target.etNewCode = null;
    target.tvNext = null;
    target.cdvSecond = null;
    target.verificationCode = null;

    // Listeners are removed because they capture target, and leaving them on the views would keep
    // the activity reachable.
    nextView.setOnClickListener(null);
    nextView = null;
    codeButtonView.setOnClickListener(null);
    codeButtonView = null;
  }
}
