/*
 * Connects a ServiceFragment to its layout. The constructor stores the header, tab strip and pager
 * in the fragment's fields and routes clicks on the search and chat views to its onClick. unbind
 * reverses both steps. The two click views are kept here only so unbind can detach their
 * listeners.
 */
package com.go2.amm.ui.fragment.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.go2.amm.R;

public class ServiceFragment_ViewBinding implements Unbinder {
  private ServiceFragment target;

  private View viewFlSearch;

  private View viewFlChat;

  @UiThread
  public ServiceFragment_ViewBinding(final ServiceFragment target, View source) {
    this.target = target;

    View view;
    target.rl_header = Utils.findRequiredView(source, R.id.rl_header, "field 'rl_header'");
    target.slidTabLayout = Utils.findRequiredViewAsType(source, R.id.slidTabLayout, "field 'slidTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.flSearch, "method 'onClick'");
    viewFlSearch = view;
    // DebouncingOnClickListener filters rapid repeat clicks and forwards the rest to doClick. Both
    // views share one onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flChat, "method 'onClick'");
    viewFlChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceFragment target = this.target;
    // Calling unbind twice throws here, so the fields below are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_header = null;
    target.slidTabLayout = null;
    target.mViewPager = null;

    // Removing the listeners drops the anonymous listeners' reference to the fragment.
    viewFlSearch.setOnClickListener(null);
    viewFlSearch = null;
    viewFlChat.setOnClickListener(null);
    viewFlChat = null;
  }
}
