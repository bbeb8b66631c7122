/*
 * Looks up the fragment's recycler by id, and sends taps on the close view to the fragment's
 * onClick through a debouncing listener that drops rapid repeat taps. unbind clears the field,
 * removes the click listener and drops the stored close view.
 */
package com.go2.amm.ui.fragment.b1.active;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class ActiveProductListFragment_ViewBinding implements Unbinder {
  private ActiveProductListFragment target;

  /**
   * Kept so unbind can detach its click listener.
   */
  private View closeView;

  @UiThread
  public ActiveProductListFragment_ViewBinding(final ActiveProductListFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvClose, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveProductListFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Removing the listener stops the view from calling a fragment whose bindings are cleared.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
