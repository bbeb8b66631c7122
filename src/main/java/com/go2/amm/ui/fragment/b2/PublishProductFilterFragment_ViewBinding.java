/*
 * Connects PublishProductFilterFragment to its inflated layout: it looks up the required
 * RecyclerView and sends clicks on the reset and confirm views to btnReset and btnConfirm through
 * debouncing listeners. unbind detaches those listeners, nulls the references, and may run only
 * once.
 */
package com.go2.amm.ui.fragment.b2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class PublishProductFilterFragment_ViewBinding implements Unbinder {
  private PublishProductFilterFragment target;

  /**
   * Both views are kept only so that unbind can remove their click listeners.
   */
  private View resetView;

  private View confirmView;

  @UiThread
  public PublishProductFilterFragment_ViewBinding(PublishProductFilterFragment target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvReset, "method 'btnReset'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'btnConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnConfirm();
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is already null; removing the
   * listeners stops the views from holding the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    PublishProductFilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    resetView.setOnClickListener(null);
    resetView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
