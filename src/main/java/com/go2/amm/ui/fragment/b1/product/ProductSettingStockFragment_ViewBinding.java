/*
 * Butter Knife binding for ProductSettingStockFragment: it assigns the recycler view and routes
 * clicks on the confirm button to the fragment's onclick. It keeps that button so unbind can
 * detach the listener.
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

public class ProductSettingStockFragment_ViewBinding implements Unbinder {
  private ProductSettingStockFragment target;

  private View confirmView;

  @UiThread
  public ProductSettingStockFragment_ViewBinding(final ProductSettingStockFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The description names the handler method, so a missing tvConfirm view fails with that
    // message.
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onclick'");
    confirmView = view;
    // DebouncingOnClickListener drops a click that follows the previous one before the main thread
    // has moved on, so a fast double tap reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductSettingStockFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Removing the listener drops its reference to the fragment, along with the stored view.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
