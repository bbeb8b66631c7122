/*
 * Binds a FindProductFragment to its layout, storing the sort label, divider, both recycler views,
 * tab view and refresh frame in typed fields. These are the same views as in
 * FindProductFragmentNew_ViewBinding, without the toolbar or top title. Sort taps are forwarded to
 * btnClickSort with the clicked view, and unbind clears the fields and the listener once.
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

import com.go2.amm.R;
import com.go2.amm.ui.widgets.app.TabView;
import com.go2.ptr.PtrClassicFrameLayout;

public class FindProductFragment_ViewBinding implements Unbinder {
  private FindProductFragment target;

  private View flSortView;

  @UiThread
  public FindProductFragment_ViewBinding(final FindProductFragment target, View source) {
    this.target = target;

    View view;
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tvSort, "field 'tvSort'", TextView.class);
    target.line_view = Utils.findRequiredView(source, R.id.line_view, "field 'line_view'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabView.class);
    target.tabRecycler2 = Utils.findRequiredViewAsType(source, R.id.tabRecycler2, "field 'tabRecycler2'", RecyclerView.class);
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.mPtrClassicFrameLayout, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
    // No fragment field is assigned for flSort. The view is kept in flSortView only so its
    // listener can be removed on unbind.
    view = Utils.findRequiredView(source, R.id.flSort, "method 'btnClickSort'");
    flSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClickSort(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields marks the binding as released, so the check above
    // rejects any later call.
    this.target = null;

    target.tvSort = null;
    target.line_view = null;
    target.mRecyclerView = null;
    target.tabLayout = null;
    target.tabRecycler2 = null;
    target.mPtrClassicFrameLayout = null;

    flSortView.setOnClickListener(null);
    flSortView = null;
  }
}
