/*
 * Assigns MerchantRankingActivity's annotated fields from views found in the given source view,
 * and routes taps on the expand control to the activity's onClick. unbind reverses this by nulling
 * those fields and removing the listener, and it may run only once.
 */
package com.go2.amm.ui.activity.b1.merchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.go2.amm.ui.widgets.app.LevelFlowLayout;
import com.go2.ptr.PtrClassicFrameLayout;

public class MerchantRankingActivity_ViewBinding implements Unbinder {
  private MerchantRankingActivity target;

  /**
   * Kept only so unbind can remove the click listener from the same view.
   */
  private View viewTvExpand;

  @UiThread
  public MerchantRankingActivity_ViewBinding(final MerchantRankingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the layout or the view has a different type,
    // so a layout mismatch fails here at bind time rather than later.
    target.flLevel = Utils.findRequiredViewAsType(source, R.id.flLevel, "field 'flLevel'", LevelFlowLayout.class);
    target.rl_header = Utils.findRequiredView(source, R.id.rl_header, "field 'rl_header'");
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRank'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.mDetailRecycler = Utils.findRequiredViewAsType(source, R.id.mDetailRecycler, "field 'mDetailRecycler'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.mPtrClassicFrameLayout, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tvExpand, "method 'onClick'");
    viewTvExpand = view;
    // DebouncingOnClickListener drops taps that arrive before the previous one has been handled on
    // the main thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantRankingActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flLevel = null;
    target.rl_header = null;
    target.tvScore = null;
    target.tvRank = null;
    target.tvName = null;
    target.mDetailRecycler = null;
    target.mRecyclerView = null;
    target.mPtrClassicFrameLayout = null;

    viewTvExpand.setOnClickListener(null);
    viewTvExpand = null;
  }
}
