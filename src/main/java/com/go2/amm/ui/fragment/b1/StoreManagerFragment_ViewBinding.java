/*
 * Connects StoreManagerFragment to its inflated layout. The constructor looks up each required
 * view in source and stores it in the fragment's matching field, then gives the close, setting and
 * chat views listeners that forward clicks to the fragment's onClick. unbind reverses this by
 * nulling the fields and detaching the listeners. The target field doubles as a guard, so a second
 * unbind throws IllegalStateException.
 */
package com.go2.amm.ui.fragment.b1;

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

public class StoreManagerFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value means the bindings are already cleared.
   */
  private StoreManagerFragment target;

  /**
   * The click views are kept so that unbind can detach their listeners.
   */
  private View ivCloseView;

  private View tvSettingView;

  private View ivChatView;

  @UiThread
  public StoreManagerFragment_ViewBinding(final StoreManagerFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the quoted field if the view is missing or of the
    // wrong type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tvStoreName, "field 'tvStoreName'", TextView.class);
    target.tvStoreLevel = Utils.findRequiredViewAsType(source, R.id.tvStoreLevel, "field 'tvStoreLevel'", TextView.class);
    target.store_score = Utils.findRequiredViewAsType(source, R.id.store_score, "field 'store_score'", TextView.class);
    target.fl_tip = Utils.findRequiredView(source, R.id.fl_tip, "field 'fl_tip'");
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
    // The debouncing listener filters out rapid repeat clicks before calling the fragment's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSetting, "method 'onClick'");
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivChat, "method 'onClick'");
    ivChatView = view;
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
    StoreManagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call hits the check above.
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.tvStoreName = null;
    target.tvStoreLevel = null;
    target.store_score = null;
    target.fl_tip = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
    ivChatView.setOnClickListener(null);
    ivChatView = null;
  }
}
