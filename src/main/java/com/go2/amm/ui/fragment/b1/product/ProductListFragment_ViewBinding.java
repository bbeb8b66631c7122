/*
 * Binds the fragment's four view fields from required views in the given root and routes clicks on
 * the filter view to the fragment's onClick through a debouncing listener. unbind clears those
 * fields, detaches the click listener and drops the target, so a second call throws.
 */
package com.go2.amm.ui.fragment.b1.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.go2.amm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ProductListFragment_ViewBinding implements Unbinder {
  private ProductListFragment target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View filterView;

  @UiThread
  public ProductListFragment_ViewBinding(final ProductListFragment target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.commonTab = Utils.findRequiredViewAsType(source, R.id.commonTab, "field 'commonTab'", CommonTabLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    filterView = Utils.findRequiredView(source, R.id.tvFilter, "method 'onClick'");
    // The debouncing listener forwards the click to target.onClick, which opens the filter drawer.
    filterView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListFragment target = this.target;
    // Clearing target first makes unbind single-use; a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.commonTab = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    // Removing the listener drops its reference to the fragment before the view reference is
    // cleared.
    filterView.setOnClickListener(null);
    filterView = null;
  }
}
