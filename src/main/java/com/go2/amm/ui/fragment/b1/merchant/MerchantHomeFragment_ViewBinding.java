/*
 * Binds a MerchantHomeFragment's refresh layout, list and no-data text into its fields. It also
 * attaches click listeners to tvStoreNews, tvStoreIntroduce and fl_call, and all three forward to
 * the fragment's single onClick. Those three views are not stored in the fragment. This object
 * keeps them so that unbind can detach their listeners and then clear every reference.
 */
package com.go2.amm.ui.fragment.b1.merchant;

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

public class MerchantHomeFragment_ViewBinding implements Unbinder {
  private MerchantHomeFragment target;

  /**
   * There is one field for each view that is bound only for clicks. It is needed just so unbind
   * can call setOnClickListener(null) on it.
   */
  private View tvStoreNewsView;

  private View tvStoreIntroduceView;

  private View flCallView;

  @UiThread
  public MerchantHomeFragment_ViewBinding(final MerchantHomeFragment target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvStoreNews, "method 'onClick'");
    tvStoreNewsView = view;
    // The debouncing listener ignores repeat clicks that come in quick succession. It passes the
    // clicked view to target.onClick, which has to tell the three views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvStoreIntroduce, "method 'onClick'");
    tvStoreIntroduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_call, "method 'onClick'");
    flCallView = view;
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
    MerchantHomeFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.tvNoData = null;

    tvStoreNewsView.setOnClickListener(null);
    tvStoreNewsView = null;
    tvStoreIntroduceView.setOnClickListener(null);
    tvStoreIntroduceView = null;
    flCallView.setOnClickListener(null);
    flCallView = null;
  }
}
