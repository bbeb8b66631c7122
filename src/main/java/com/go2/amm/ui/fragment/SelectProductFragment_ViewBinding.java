/*
 * Binds SelectProductFragment's annotated views and its sort-label click. The constructor looks up
 * the four required views in source and routes debounced clicks on tvSort to btnClickSort; unbind
 * clears the same fields and removes that listener.
 */
package com.go2.amm.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.go2.amm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SelectProductFragment_ViewBinding implements Unbinder {
  private SelectProductFragment target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View viewSort;

  @UiThread
  public SelectProductFragment_ViewBinding(final SelectProductFragment target, View source) {
    this.target = target;

    View view;
    target.mCommonTabLayout = Utils.findRequiredViewAsType(source, R.id.mCommonTabLayout, "field 'mCommonTabLayout'", CommonTabLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    // A single lookup serves both the tvSort field and the btnClickSort handler.
    view = Utils.findRequiredView(source, R.id.tvSort, "field 'tvSort' and method 'btnClickSort'");
    target.tvSort = Utils.castView(view, R.id.tvSort, "field 'tvSort'", TextView.class);
    viewSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClickSort(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectProductFragment target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTabLayout = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.tvSort = null;

    viewSort.setOnClickListener(null);
    viewSort = null;
  }
}
