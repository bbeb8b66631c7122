/*
 * Butter Knife view binding for MyFragment1B: the constructor assigns the tab bar and pager fields
 * and gives the settings, QR and chat views click listeners that call the fragment's onClick.
 * unbind clears the fields and removes the listeners, and may run only once.
 */
package com.go2.amm.ui.fragment.b1;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.go2.amm.R;

public class MyFragment1B_ViewBinding implements Unbinder {
  private MyFragment1B target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View settingView;
  private View qrCodeView;
  private View chatView;

  @UiThread
  public MyFragment1B_ViewBinding(final MyFragment1B target, View source) {
    this.target = target;

    target.mSegmentTab = Utils.findRequiredViewAsType(source, R.id.mSegmentTab, "field 'mSegmentTab'", SegmentTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvSetting, "method 'onClick'");
    settingView = view;
    // Butter Knife's debouncing listener drops clicks that arrive before the main thread
    // re-enables clicking after a handled one, across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views call the same onClick, which chooses the action by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flQRCode, "method 'onClick'");
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flChat, "method 'onClick'");
    chatView = view;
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
    MyFragment1B target = this.target;
    // Because target is nulled first, a repeated unbind throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSegmentTab = null;
    target.mViewPager = null;

    // Removing the listeners drops their references to the fragment.
    settingView.setOnClickListener(null);
    settingView = null;
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
    chatView.setOnClickListener(null);
    chatView = null;
  }
}
