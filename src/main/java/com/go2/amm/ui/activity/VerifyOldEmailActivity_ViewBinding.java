/*
 * Connects VerifyOldEmailActivity's annotated fields and click handlers to the views under a given
 * root view, and undoes this in unbind. The constructor looks up each required view by id, casts
 * it to the field's type and stores it on the activity. The next button and the code button also
 * get debouncing listeners that call btnNext and getVerificationCode. This class keeps its own
 * references to those two buttons so unbind can remove their listeners after clearing the
 * activity's fields.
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

public class VerifyOldEmailActivity_ViewBinding implements Unbinder {
  private VerifyOldEmailActivity target;

  private View nextView;

  private View codeButtonView;

  @UiThread
  public VerifyOldEmailActivity_ViewBinding(final VerifyOldEmailActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife uses the description string in the exception it throws when the id is missing
    // from source, so a layout without this view fails at bind time.
    target.tvMailbox = Utils.findRequiredViewAsType(source, R.id.tvMailbox, "field 'tvMailbox'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'btnNext'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", RoundTextView.class);
    nextView = view;
    // The debouncing listener ignores taps that arrive before the previous click has been handled,
    // which limits duplicate verification requests from quick double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnNext();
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
    VerifyOldEmailActivity target = this.target;
    // target is set to null on the first call, so a second unbind fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMailbox = null;
    target.etCode = null;
    target.tvNext = null;
    target.cdvSecond = null;
    target.verificationCode = null;

    // Removing the listeners matters because the anonymous listeners capture target and would
    // otherwise keep the activity reachable through the button views.
    nextView.setOnClickListener(null);
    nextView = null;
    codeButtonView.setOnClickListener(null);
    codeButtonView = null;
  }
}
