/*
 * Connects an AdProductListFragment to its layout: it assigns the grid's RecyclerView to the
 * fragment and sends clicks on the close view to the fragment's onClick. unbind clears both and
 * may be called only once.
 */
package com.go2.amm.ui.fragment.b1.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class AdProductListFragment_ViewBinding implements Unbinder {
  private AdProductListFragment target;

  /**
   * The close view is kept so unbind can detach its listener later.
   */
  private View viewClose;

  @UiThread
  public AdProductListFragment_ViewBinding(final AdProductListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvClose, "method 'onClick'");
    viewClose = view;
    // The debouncing listener drops a repeat tap made before the first click has been dispatched,
    // so the activity is not asked to finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdProductListFragment target = this.target;
    // A repeated unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
