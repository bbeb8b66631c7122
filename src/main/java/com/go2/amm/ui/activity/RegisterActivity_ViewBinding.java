/*
 * Connects RegisterActivity's annotated fields and click methods to the views found in source. The
 * constructor looks up each required id, casts it to the field's type and stores it in the
 * activity. Four clickable views are routed through debouncing listeners to getVerificationCode,
 * onClick (shared by the login and protocol rows) and btnRegister. The binding keeps its own
 * references to those four views so unbind can detach their listeners and clear every field, and
 * unbind may run only once.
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

import com.go2.amm.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * These four views are held only so unbind can remove their click listeners.
   */
  private View viewVerificationCode;

  private View viewLogin;

  private View viewProtocol;

  private View viewRegister;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerification = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerification'", EditText.class);
    target.etPws = Utils.findRequiredViewAsType(source, R.id.et_pws, "field 'etPws'", EditText.class);
    target.mCountdownView = Utils.findRequiredViewAsType(source, R.id.mCountdownView, "field 'mCountdownView'", CountdownView.class);
    // The code button is both a field and a click target. It is found once as a View and cast to
    // TextView for the field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_verification_code, "field 'verificationCode' and method 'getVerificationCode'");
    target.verificationCode = Utils.castView(view, R.id.btn_verification_code, "field 'verificationCode'", TextView.class);
    viewVerificationCode = view;
    // DebouncingOnClickListener drops clicks that arrive while a previous click is still being
    // handled, which keeps a double tap from sending two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getVerificationCode();
      }
    });
    target.tvRegisterTip = Utils.findRequiredViewAsType(source, R.id.tvRegisterTip, "field 'tvRegisterTip'", TextView.class);
    // llLogin and llProtocol have no fields. Both pass the clicked view to onClick, which tells
    // them apart by id.
    view = Utils.findRequiredView(source, R.id.llLogin, "method 'onClick'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llProtocol, "method 'onClick'");
    viewProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'btnRegister'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // target is nulled first, so a second unbind call throws IllegalStateException instead of
    // reaching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etVerification = null;
    target.etPws = null;
    target.mCountdownView = null;
    target.verificationCode = null;
    target.tvRegisterTip = null;

    // Detaching the listeners drops their references to target, so views that outlive the activity
    // do not keep it reachable.
    viewVerificationCode.setOnClickListener(null);
    viewVerificationCode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewProtocol.setOnClickListener(null);
    viewProtocol = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
  }
}
