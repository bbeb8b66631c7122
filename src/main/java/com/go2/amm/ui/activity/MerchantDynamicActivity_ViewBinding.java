/*
 * Binds MerchantDynamicActivity's views: the constructor finds the refresh layout and recycler
 * view in the given root view and stores them in the activity's fields. unbind clears those
 * fields. Each lookup fails if the view is missing or has the wrong type.
 */
package com.go2.amm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MerchantDynamicActivity_ViewBinding implements Unbinder {
  private MerchantDynamicActivity target;

  @UiThread
  public MerchantDynamicActivity_ViewBinding(MerchantDynamicActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantDynamicActivity target = this.target;
    // target is nulled just below, so a second unbind call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
