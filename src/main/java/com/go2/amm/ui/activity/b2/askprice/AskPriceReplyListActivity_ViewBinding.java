/*
 * Binds the reply list screen's refresh layout, list and two text views from a source view into an
 * AskPriceReplyListActivity and makes taps on tvDeal call dealEnquiry. unbind clears those fields
 * and the tap listener, and throws if called a second time.
 */
package com.go2.amm.ui.activity.b2.askprice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class AskPriceReplyListActivity_ViewBinding implements Unbinder {
  private AskPriceReplyListActivity target;

  private View dealView;

  @UiThread
  public AskPriceReplyListActivity_ViewBinding(final AskPriceReplyListActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    // The same view serves as both the tvDeal field and the click target, so it is found once and
    // then cast; a view with that id that is not a TextView fails at the cast.
    view = Utils.findRequiredView(source, R.id.tvDeal, "field 'tvDeal' and method 'dealEnquiry'");
    target.tvDeal = Utils.castView(view, R.id.tvDeal, "field 'tvDeal'", TextView.class);
    // dealView keeps the tapped view so unbind can remove its listener after target.tvDeal is
    // nulled.
    dealView = view;
    // Debouncing drops rapid repeat taps, so one press does not send two finish requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dealEnquiry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AskPriceReplyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is cleared first, so a repeated unbind hits the check above and throws.
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.tvNumber = null;
    target.tvDeal = null;

    dealView.setOnClickListener(null);
    dealView = null;
  }
}
