/*
 * Connects NoticeDetailFragment's RecyclerView and pull-to-refresh frame to the inflated layout
 * through ButterKnife, and nulls both fields again when unbind is called.
 */
package com.go2.amm.ui.fragment.b1.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.go2.ptr.PtrClassicFrameLayout;

public class NoticeDetailFragment_ViewBinding implements Unbinder {
  private NoticeDetailFragment fragment;

  @UiThread
  public NoticeDetailFragment_ViewBinding(NoticeDetailFragment fragment, View source) {
    this.fragment = fragment;
    // Each lookup throws if the id is missing or the view has another type, so a mismatched layout
    // fails here instead of later in initViews.
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    fragment.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.mPtrClassicFrameLayout, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeDetailFragment fragment = this.fragment;
    // A second unbind throws, because the first call already cleared the fragment reference.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mRecyclerView = null;
    fragment.mPtrClassicFrameLayout = null;
  }
}
