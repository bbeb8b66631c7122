/*
 * Fills the view fields of a FindProductPeripheralFragment from a source view tree and gives the
 * sort view a debounced click handler that calls btnClickSort. The constructor does every lookup
 * at once, and it fails as soon as a required id is missing or has the wrong type. unbind later
 * clears those fields and the listener, and it may be called only once per instance.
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

import com.flyco.tablayout.CommonTabLayout;
import com.go2.amm.R;
import com.go2.ptr.PtrClassicFrameLayout;

public class FindProductPeripheralFragment_ViewBinding implements Unbinder {
  private FindProductPeripheralFragment target;

  /**
   * The sort view is held here apart from target.tvSort so that unbind can still detach its
   * listener after it has nulled the fragment's fields.
   */
  private View tvSortView;

  @UiThread
  public FindProductPeripheralFragment_ViewBinding(final FindProductPeripheralFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tvTopTitle, "field 'tvTopTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    // The description names both the field and the handler, so a failed lookup reports both uses
    // of this id.
    view = Utils.findRequiredView(source, R.id.tvSort, "field 'tvSort' and method 'btnClickSort'");
    target.tvSort = Utils.castView(view, R.id.tvSort, "field 'tvSort'", TextView.class);
    tvSortView = view;
    // A debounced listener drops a second quick tap, so btnClickSort is not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClickSort(v);
      }
    });
    target.line_view = Utils.findRequiredView(source, R.id.line_view, "field 'line_view'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mCommonTabLayout = Utils.findRequiredViewAsType(source, R.id.mCommonTabLayout, "field 'mCommonTabLayout'", CommonTabLayout.class);
    target.tabRecycler2 = Utils.findRequiredViewAsType(source, R.id.tabRecycler2, "field 'tabRecycler2'", RecyclerView.class);
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.mPtrClassicFrameLayout, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindProductPeripheralFragment target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopTitle = null;
    target.mToolbar = null;
    target.tvSort = null;
    target.line_view = null;
    target.mRecyclerView = null;
    target.mCommonTabLayout = null;
    target.tabRecycler2 = null;
    target.mPtrClassicFrameLayout = null;

    // Removing the listener drops the anonymous class, and with it the captured reference to the
    // fragment.
    tvSortView.setOnClickListener(null);
    tvSortView = null;
  }
}
