/*
 * Binds a FindProductFragmentNew to its layout. The toolbar, top title, sort label, divider, both
 * recycler views, the tab view and the pull-to-refresh frame are looked up in source and stored in
 * typed fields. Taps on the sort area are forwarded to btnClickSort. unbind clears those fields
 * and the sort listener, and it may run only once.
 */
package com.go2.amm.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.go2.amm.ui.widgets.app.TabView;
import com.go2.ptr.PtrClassicFrameLayout;

public class FindProductFragmentNew_ViewBinding implements Unbinder {
  private FindProductFragmentNew target;

  /**
   * Held only so unbind can detach the click listener, because the sort area has no field in the
   * fragment.
   */
  private View flSortView;

  @UiThread
  public FindProductFragmentNew_ViewBinding(final FindProductFragmentNew target, View source) {
    this.target = target;

    View view;
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tvTopTitle, "field 'tvTopTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tvSort, "field 'tvSort'", TextView.class);
    target.line_view = Utils.findRequiredView(source, R.id.line_view, "field 'line_view'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabView.class);
    target.tabRecycler2 = Utils.findRequiredViewAsType(source, R.id.tabRecycler2, "field 'tabRecycler2'", RecyclerView.class);
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.mPtrClassicFrameLayout, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
    // Unlike the header handlers bound for FindProductFragmentMain, this one passes the tapped
    // view through as the method's argument.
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
    FindProductFragmentNew target = this.target;
    // A cleared target means unbind already ran, so a repeated call fails at once with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopTitle = null;
    target.mToolbar = null;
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
