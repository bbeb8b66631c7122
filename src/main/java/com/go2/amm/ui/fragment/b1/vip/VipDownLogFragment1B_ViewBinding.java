/*
 * Connects VipDownLogFragment1B's RecyclerView and refresh-layout fields to views in the inflated
 * layout, and disconnects them on unbind. The constructor looks up each view by id and checks its
 * type, and the description string is used in the error raised when a view is missing. unbind
 * nulls both fields so the fragment no longer holds the views.
 */
package com.go2.amm.ui.fragment.b1.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.go2.ptr.PtrClassicFrameLayout;

public class VipDownLogFragment1B_ViewBinding implements Unbinder {
  private VipDownLogFragment1B target;

  @UiThread
  public VipDownLogFragment1B_ViewBinding(VipDownLogFragment1B target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.mPtrClassicFrameLayout, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipDownLogFragment1B target = this.target;
    // unbind may run only once; a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPtrClassicFrameLayout = null;
  }
}
