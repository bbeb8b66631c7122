/*
 * Looks up AdOrderListActivity's PtrClassicFrameLayout and RecyclerView by id into its fields and
 * clears both on unbind. No click handlers are bound here.
 */
package com.go2.amm.ui.activity.b1.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.go2.ptr.PtrClassicFrameLayout;

public class AdOrderListActivity_ViewBinding implements Unbinder {
  private AdOrderListActivity target;

  @UiThread
  public AdOrderListActivity_ViewBinding(AdOrderListActivity target, View source) {
    this.target = target;

    // Both views are required. A missing id or a view of another type throws an exception naming
    // the field.
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.mPtrClassicFrameLayout, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdOrderListActivity target = this.target;
    // unbind works once. A second call throws IllegalStateException because the target has already
    // been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrClassicFrameLayout = null;
    target.mRecyclerView = null;
  }
}
