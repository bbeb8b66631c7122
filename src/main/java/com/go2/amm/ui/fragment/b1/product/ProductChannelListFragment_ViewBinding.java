/*
 * Connects the fragment's grid field and its two buttons to the inflated view. The constructor
 * requires the list, Reset and Confirm views to exist. Both buttons get debouncing listeners that
 * forward to the fragment's single onClick, which switches on the view id. The button views are
 * kept so unbind can detach their listeners. unbind throws IllegalStateException if called twice.
 */
package com.go2.amm.ui.fragment.b1.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class ProductChannelListFragment_ViewBinding implements Unbinder {
  private ProductChannelListFragment target;

  private View viewReset;

  private View viewConfirm;

  @UiThread
  public ProductChannelListFragment_ViewBinding(final ProductChannelListFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvReset, "method 'onClick'");
    viewReset = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on Confirm does not post
    // the selection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductChannelListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Listeners are cleared before the references are dropped, so a tap that arrives after unbind
    // does not call into the fragment.
    viewReset.setOnClickListener(null);
    viewReset = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
