/*
 * Binds AdOrderMainActivity's tab strip and pager by id into its fields, and clears them on
 * unbind.
 */
package com.go2.amm.ui.activity.b1.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.go2.amm.R;

public class AdOrderMainActivity_ViewBinding implements Unbinder {
  private AdOrderMainActivity target;

  @UiThread
  public AdOrderMainActivity_ViewBinding(AdOrderMainActivity target, View source) {
    this.target = target;

    // Both lookups are required. A layout without these ids, or with views of other types, throws
    // with the quoted field name.
    target.slidTabLayout = Utils.findRequiredViewAsType(source, R.id.slidTabLayout, "field 'slidTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdOrderMainActivity target = this.target;
    // Repeating unbind throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidTabLayout = null;
    target.mViewPager = null;
  }
}
