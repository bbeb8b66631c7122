/*
 * Connects an AdOrderFragment to its inflated layout. The constructor looks up the pull-to-refresh
 * frame, the list and the price text by id and stores them in the fragment's fields. It also sends
 * clicks on the two order text views to the fragment's onClick. unbind undoes all of this and may
 * run only once per binding.
 */
package com.go2.amm.ui.fragment.b1.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.go2.ptr.PtrClassicFrameLayout;

public class AdOrderFragment_ViewBinding implements Unbinder {
  private AdOrderFragment target;

  /**
   * Kept so unbind can remove this view's click listener; without the reference the listener would
   * stay attached to the view.
   */
  private View viewOrderedAd;

  private View viewOrderExplain;

  @UiThread
  public AdOrderFragment_ViewBinding(final AdOrderFragment target, View source) {
    this.target = target;

    View view;
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.mPtrClassicFrameLayout, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvOrderedAd, "method 'onClick'");
    viewOrderedAd = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first one
    // has been dispatched, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOrderExplain, "method 'onClick'");
    viewOrderExplain = view;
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
    AdOrderFragment target = this.target;
    // A second unbind finds target already null and fails loudly rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated call trips the guard above even if the view
    // cleanup below throws.
    this.target = null;

    target.mPtrClassicFrameLayout = null;
    target.mRecyclerView = null;
    target.tvPrice = null;

    viewOrderedAd.setOnClickListener(null);
    viewOrderedAd = null;
    viewOrderExplain.setOnClickListener(null);
    viewOrderExplain = null;
  }
}
