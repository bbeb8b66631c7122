/*
 * Connects a FindProductFragmentMain to its inflated layout by looking up each required view in
 * source and storing it in the fragment's fields. The four clickable views get debouncing
 * listeners that forward taps to btnSearch, btnBack, btnClickTitle and btnMenu. Those clickable
 * views are also kept here, so unbind can detach their listeners after it clears the fragment's
 * fields.
 */
package com.go2.amm.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class FindProductFragmentMain_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, so a second unbind throws instead of touching
   * cleared state.
   */
  private FindProductFragmentMain target;

  private View flSearchView;
  private View flBackView;
  private View tvTitleView;
  private View flMenuView;

  @UiThread
  public FindProductFragmentMain_ViewBinding(final FindProductFragmentMain target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.flSearch, "field 'flSearch' and method 'btnSearch'");
    target.flSearch = view;
    flSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.flBack, "field 'flBack' and method 'btnBack'");
    target.flBack = view;
    flBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack();
      }
    });
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'ivMenu'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'btnClickTitle'");
    // castView checks the type of the view that was already found, because the untyped reference
    // is still needed for the listener and for unbind.
    target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClickTitle();
      }
    });
    target.fake_status_bar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fake_status_bar'");
    // flMenu gets no field in the fragment. It is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.flMenu, "method 'btnMenu'");
    flMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMenu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindProductFragmentMain target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flSearch = null;
    target.flBack = null;
    target.ivMenu = null;
    target.tvAddress = null;
    target.tvTitle = null;
    target.fake_status_bar = null;

    flSearchView.setOnClickListener(null);
    flSearchView = null;
    flBackView.setOnClickListener(null);
    flBackView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    flMenuView.setOnClickListener(null);
    flMenuView = null;
  }
}
