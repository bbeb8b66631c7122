/*
 * Points EMSFragment's bar, list and refresh-layout fields at the views with matching ids in the
 * inflated layout, and releases them on unbind. Each lookup is required, so a layout missing one
 * of these ids, or holding a view of another type there, fails at bind time instead of leaving a
 * null field.
 */
package com.go2.amm.ui.fragment.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.go2.ptr.PtrClassicFrameLayout;

public class EMSFragment_ViewBinding implements Unbinder {
  private EMSFragment target;

  @UiThread
  public EMSFragment_ViewBinding(EMSFragment target, View source) {
    this.target = target;

    target.barRecycler = Utils.findRequiredViewAsType(source, R.id.barRecycler, "field 'barRecycler'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.mPtrClassicFrameLayout, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EMSFragment target = this.target;
    // target is cleared on the first unbind, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barRecycler = null;
    target.mRecyclerView = null;
    target.mPtrClassicFrameLayout = null;
  }
}
