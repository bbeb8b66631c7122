/*
 * Connects ForgetPwdActivity to its layout. Six fields are found, cast and stored on the activity;
 * the code button calls getVerificationCode and the confirm button calls btnConfirm. The two
 * clickable views are kept so unbind can remove their listeners. unbind clears the fields and
 * listeners and throws if it is called again.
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

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as released.
   */
  private ForgetPwdActivity target;

  /**
   * Kept so unbind can detach the listener from the code button.
   */
  private View verificationCodeView;

  /**
   * Kept so unbind can detach the listener from the confirm button, which has no field on the
   * activity.
   */
  private View confirmView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.evOldTel = Utils.findRequiredViewAsType(source, R.id.evOldTel, "field 'evOldTel'", EditText.class);
    target.etNewCode = Utils.findRequiredViewAsType(source, R.id.etNewCode, "field 'etNewCode'", EditText.class);
    target.newPwd = Utils.findRequiredViewAsType(source, R.id.newPwd, "field 'newPwd'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.etConfirmPwd, "field 'etConfirmPwd'", EditText.class);
    target.cdvSecond = Utils.findRequiredViewAsType(source, R.id.cdvSecond, "field 'cdvSecond'", CountdownView.class);
    // Found once and used as both the verificationCode field and the click source for
    // getVerificationCode.
    view = Utils.findRequiredView(source, R.id.btn_sms_security, "field 'verificationCode' and method 'getVerificationCode'");
    target.verificationCode = Utils.castView(view, R.id.btn_sms_security, "field 'verificationCode'", TextView.class);
    verificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getVerificationCode();
      }
    });
    // The confirm button is found only to attach the btnConfirm listener; it is not stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'btnConfirm'");
    confirmView = view;
    // Debouncing drops a quick second tap, so a double tap does not send two reset requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evOldTel = null;
    target.etNewCode = null;
    target.newPwd = null;
    target.etConfirmPwd = null;
    target.cdvSecond = null;
    target.verificationCode = null;

    // Both listeners are removed, because each anonymous listener captures the activity.
    verificationCodeView.setOnClickListener(null);
    verificationCodeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
