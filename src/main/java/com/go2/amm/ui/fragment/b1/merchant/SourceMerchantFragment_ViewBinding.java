/*
 * Binds the tab bar, pull-to-refresh frame and RecyclerView of a SourceMerchantFragment into its
 * fields by id and expected type. unbind sets all three back to null.
 */
package com.go2.amm.ui.fragment.b1.merchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.go2.amm.R;
import com.go2.ptr.PtrClassicFrameLayout;

public class SourceMerchantFragment_ViewBinding implements Unbinder {
  private SourceMerchantFragment target;

  @UiThread
  public SourceMerchantFragment_ViewBinding(SourceMerchantFragment target, View source) {
    this.target = target;

    // Each lookup fails inside Utils.findRequiredViewAsType if its id is missing under source or
    // the view has another type. A layout without any one of the three views therefore stops here.
    target.commonTab = Utils.findRequiredViewAsType(source, R.id.commonTab, "field 'commonTab'", CommonTabLayout.class);
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.mPtrClassicFrameLayout, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SourceMerchantFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTab = null;
    target.mPtrClassicFrameLayout = null;
    target.mRecyclerView = null;
  }
}
