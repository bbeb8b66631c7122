/*
 * Connects the category list screen's views to the activity's fields and sends clicks on the
 * filter label to btnFilter, then removes these connections in unbind. line2 is bound as a plain
 * View and the other fields are cast to their declared types. Only the filter label gets a
 * listener, so it is the one view kept for unbind to detach.
 */
package com.go2.amm.ui.activity.b1.category;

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

public class CategoryListActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by the first unbind; a second call sees null and throws IllegalStateException.
   */
  private CategoryListActivity target;

  private View filterView;

  @UiThread
  public CategoryListActivity_ViewBinding(final CategoryListActivity target, View source) {
    this.target = target;

    View view;
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.mCommonTabLayout = Utils.findRequiredViewAsType(source, R.id.mCommonTabLayout, "field 'mCommonTabLayout'", CommonTabLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.subRecycleView = Utils.findRequiredViewAsType(source, R.id.subRecycleView, "field 'subRecycleView'", RecyclerView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.mDrawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    // The filter label has no field on the activity, so it is bound only as a click source.
    view = Utils.findRequiredView(source, R.id.tvFilter, "method 'btnFilter'");
    filterView = view;
    // The debouncing listener ignores further clicks until a runnable it posts has run, so a quick
    // double tap calls btnFilter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnFilter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line2 = null;
    target.mCommonTabLayout = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.subRecycleView = null;
    target.mDrawerLayout = null;

    filterView.setOnClickListener(null);
    filterView = null;
  }
}
