/*
 * Connects LoginActivity to its layout. Each required view is looked up by id and cast into the
 * matching field. The login button, the password-visibility frame and the register and
 * forgot-password links get debouncing click listeners that call btnLogin, btnSwitchPwd or
 * onClick. The four clicked views are kept in fields so that unbind can detach their listeners
 * after clearing the activity's fields; a second unbind throws.
 */
package com.go2.amm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These are held only so unbind can remove the listeners; flPwdVisible has no field on the
   * activity at all.
   */
  private View tvLoginView;
  private View flPwdVisibleView;
  private View tvRegisterView;
  private View tvForgetPwdView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
    target.ivPwdVisible = Utils.findRequiredViewAsType(source, R.id.ivPwdVisible, "field 'ivPwdVisible'", ImageView.class);
    // tvLogin is both a field and a click target, so it is found once as a plain View, then cast
    // for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'btnLogin'");
    target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnLogin();
      }
    });
    target.llContent = Utils.findRequiredView(source, R.id.llContent, "field 'llContent'");
    target.rl_bottom = Utils.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'");
    view = Utils.findRequiredView(source, R.id.flPwdVisible, "method 'btnSwitchPwd'");
    flPwdVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSwitchPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegister, "method 'onClick'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both links share onClick, which tells them apart by the id of the view passed in as p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForgetPwd, "method 'onClick'");
    tvForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail with the exception above instead of
    // touching the views again.
    this.target = null;

    target.etAccount = null;
    target.etPwd = null;
    target.ivPwdVisible = null;
    target.tvLogin = null;
    target.llContent = null;
    target.rl_bottom = null;

    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    flPwdVisibleView.setOnClickListener(null);
    flPwdVisibleView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvForgetPwdView.setOnClickListener(null);
    tvForgetPwdView = null;
  }
}
