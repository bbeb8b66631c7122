/*
 * Fills and clears the three annotated view fields of PublishProductListActivity. The constructor
 * looks up the refresh layout, the RecyclerView and the drawer layout by id in the source view and
 * assigns them on the target. unbind drops the target first and then nulls each field, so the
 * activity no longer holds these views after unbinding.
 */
package com.go2.amm.ui.activity.b2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class PublishProductListActivity_ViewBinding implements Unbinder {
  private PublishProductListActivity target;

  @UiThread
  public PublishProductListActivity_ViewBinding(PublishProductListActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the source view or the view has another type, so
    // the layout must contain all three ids.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.mDrawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishProductListActivity target = this.target;
    // Unbind works only once: the first call clears target, and a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mDrawerLayout = null;
  }
}
