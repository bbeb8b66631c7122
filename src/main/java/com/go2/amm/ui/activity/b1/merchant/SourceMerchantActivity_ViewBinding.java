/*
 * Assigns SourceMerchantActivity's annotated views from the inflated source view and sends taps on
 * back, search, chat, address and expand to the activity's single onClick, which switches on the
 * view id. unbind nulls every bound field, detaches every listener and throws if called a second
 * time.
 */
package com.go2.amm.ui.activity.b1.merchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.go2.amm.R;

public class SourceMerchantActivity_ViewBinding implements Unbinder {
  private SourceMerchantActivity target;

  /**
   * The view fields hold the clicked views only so unbind can detach their listeners; tvAddress is
   * both a bound field and a click target, so it is also saved in viewTvAddress.
   */
  private View viewFlBack;

  private View viewFlChat;

  private View viewFlExpand;

  private View viewFlSearch;

  private View viewTvAddress;

  @UiThread
  public SourceMerchantActivity_ViewBinding(final SourceMerchantActivity target, View source) {
    this.target = target;

    View view;
    target.rl_header = Utils.findRequiredView(source, R.id.rl_header, "field 'rl_header'");
    target.tv_expand = Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'tv_expand'", TextView.class);
    // tvAddress is looked up once as a plain View for the listener, then cast to TextView for the
    // field; the cast throws if the layout uses another type.
    view = Utils.findRequiredView(source, R.id.tvAddress, "field 'tvAddress' and method 'onClick'");
    target.tvAddress = Utils.castView(view, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    viewTvAddress = view;
    // Taps that arrive before the previous one has been handled are dropped, so a quick double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.slidTabLayout = Utils.findRequiredViewAsType(source, R.id.slidTabLayout, "field 'slidTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.flBack, "method 'onClick'");
    viewFlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flSearch, "method 'onClick'");
    viewFlSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flChat, "method 'onClick'");
    viewFlChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flExpand, "method 'onClick'");
    viewFlExpand = view;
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
    SourceMerchantActivity target = this.target;
    // Nulling target first makes a repeated unbind throw before it reaches the listener fields,
    // which are null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_header = null;
    target.tv_expand = null;
    target.tvAddress = null;
    target.slidTabLayout = null;
    target.mViewPager = null;

    viewTvAddress.setOnClickListener(null);
    viewTvAddress = null;
    viewFlBack.setOnClickListener(null);
    viewFlBack = null;
    viewFlSearch.setOnClickListener(null);
    viewFlSearch = null;
    viewFlChat.setOnClickListener(null);
    viewFlChat = null;
    viewFlExpand.setOnClickListener(null);
    viewFlExpand = null;
  }
}
