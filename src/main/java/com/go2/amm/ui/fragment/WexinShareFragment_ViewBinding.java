/*
 * Connects a WexinShareFragment to its inflated layout. The constructor stores the required
 * recycler view in the fragment's field and wires two required views to the fragment's saveImage
 * and shareSns methods through ButterKnife's debouncing click listeners, which drop rapid repeat
 * taps. unbind reverses this by detaching both listeners and clearing every reference.
 */
package com.go2.amm.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class WexinShareFragment_ViewBinding implements Unbinder {
  private WexinShareFragment target;

  /**
   * Kept only so unbind can detach its click listener; viewShareSns is kept for the same reason.
   */
  private View viewSaveImage;

  private View viewShareSns;

  @UiThread
  public WexinShareFragment_ViewBinding(final WexinShareFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvSaveImage, "method 'saveImage'");
    viewSaveImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShareSns, "method 'shareSns'");
    viewShareSns = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareSns();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WexinShareFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of failing on null
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    viewSaveImage.setOnClickListener(null);
    viewSaveImage = null;
    viewShareSns.setOnClickListener(null);
    viewShareSns = null;
  }
}
