/*
 * Fills the fragment's list and refresh-layout fields from the inflated view, and clears them
 * again on unbind. The constructor looks both views up by id and fails if either is missing or has
 * the wrong type. unbind nulls the target's fields and throws IllegalStateException if called a
 * second time, because it drops its own target reference first.
 */
package com.go2.amm.ui.fragment.b1.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class DelProductFragment_ViewBinding implements Unbinder {
  private DelProductFragment target;

  @UiThread
  public DelProductFragment_ViewBinding(DelProductFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DelProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
