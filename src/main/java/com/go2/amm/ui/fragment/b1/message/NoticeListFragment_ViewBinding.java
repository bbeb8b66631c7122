/*
 * Looks up NoticeListFragment's RecyclerView in the inflated layout for ButterKnife and clears
 * that field again on unbind.
 */
package com.go2.amm.ui.fragment.b1.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class NoticeListFragment_ViewBinding implements Unbinder {
  private NoticeListFragment fragment;

  @UiThread
  public NoticeListFragment_ViewBinding(NoticeListFragment fragment, View source) {
    this.fragment = fragment;
    // Throws when the layout has no RecyclerView with id mRecyclerView, so a mismatched layout
    // fails at bind time.
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeListFragment fragment = this.fragment;
    // Calling unbind twice throws, since the first call nulled the fragment reference.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mRecyclerView = null;
  }
}
