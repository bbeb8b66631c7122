/*
 * Points DaiFaFragment's two view fields at the views with matching ids in the inflated layout,
 * and clears them again on unbind. Each lookup is required, so a missing view or one of the wrong
 * type fails at bind time instead of leaving a null field.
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

public class DaiFaFragment_ViewBinding implements Unbinder {
  private DaiFaFragment target;

  @UiThread
  public DaiFaFragment_ViewBinding(DaiFaFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.mPtrClassicFrameLayout, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DaiFaFragment target = this.target;
    // Unbinding is allowed only once. target is cleared on the first call, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPtrClassicFrameLayout = null;
  }
}
