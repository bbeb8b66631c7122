/*
 * Butter Knife view binding for SettingFragment1B: the constructor assigns tv_clear_cache and
 * gives seven views click listeners, each calling one fragment method. unbind clears the field and
 * every listener, and may run only once.
 */
package com.go2.amm.ui.fragment.b1;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.go2.amm.R;

public class SettingFragment1B_ViewBinding implements Unbinder {
  private SettingFragment1B target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View clearCacheView;
  private View personInfoView;
  private View aboutView;
  private View accountSafeView;
  private View storeInfoView;
  private View onlineView;
  private View exitLoginView;

  @UiThread
  public SettingFragment1B_ViewBinding(final SettingFragment1B target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method because the same view is bound to both.
    view = Utils.findRequiredView(source, R.id.tv_clear_cache, "field 'tv_clear_cache' and method 'clearCache'");
    // Throws if the view is not a SuperTextView.
    target.tv_clear_cache = Utils.castView(view, R.id.tv_clear_cache, "field 'tv_clear_cache'", SuperTextView.class);
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // clearCache takes no arguments, so the clicked view is not passed on.
        target.clearCache();
      }
    });
    // The four navigation rows all call onClick, which picks the activity by view id.
    view = Utils.findRequiredView(source, R.id.tvPersonInfo, "method 'onClick'");
    personInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account_safe, "method 'onClick'");
    accountSafeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_store_info, "method 'onClick'");
    storeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The hotline row calls callService, which only shows the confirm dialog.
    view = Utils.findRequiredView(source, R.id.tv_online, "method 'callService'");
    onlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callService();
      }
    });
    // The logout row calls exitAccount.
    view = Utils.findRequiredView(source, R.id.tvExitLogin, "method 'exitAccount'");
    exitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitAccount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment1B target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field keeps the fragment from holding a view after unbinding.
    target.tv_clear_cache = null;

    // Each listener is removed before its view reference is dropped, so the views no longer point
    // back to the fragment.
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    personInfoView.setOnClickListener(null);
    personInfoView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    accountSafeView.setOnClickListener(null);
    accountSafeView = null;
    storeInfoView.setOnClickListener(null);
    storeInfoView = null;
    onlineView.setOnClickListener(null);
    onlineView = null;
    exitLoginView.setOnClickListener(null);
    exitLoginView = null;
  }
}
