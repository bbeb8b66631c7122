/*
 * Sets the fragment's RecyclerView and RefreshLayout from the inflated view in the constructor and
 * clears them in unbind. findRequiredViewAsType fails if either id is absent or has another type.
 * A second unbind throws because target is set to null on the first call.
 */
package com.go2.amm.ui.fragment.b2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ChooseProductFragment_ViewBinding implements Unbinder {
  private ChooseProductFragment target;

  @UiThread
  public ChooseProductFragment_ViewBinding(ChooseProductFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
