/*
 * Binds the slidTabLayout and mViewPager fields of a GoodProductFragment to views found by id
 * under a given root view, and sets them back to null on unbind. The constructor fails inside
 * Utils.findRequiredViewAsType if either view is missing or has another type.
 */
package com.go2.amm.ui.fragment.b1.goodproduct;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.go2.amm.R;

public class GoodProductFragment_ViewBinding implements Unbinder {
  private GoodProductFragment target;

  @UiThread
  public GoodProductFragment_ViewBinding(GoodProductFragment target, View source) {
    this.target = target;

    target.slidTabLayout = Utils.findRequiredViewAsType(source, R.id.slidTabLayout, "field 'slidTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodProductFragment target = this.target;
    // Each binding can be unbound only once, because the first call clears target and any later
    // call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidTabLayout = null;
    target.mViewPager = null;
  }
}
