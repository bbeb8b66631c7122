/*
 * Binds ShopAuthActivity's RecyclerView field from the inflated layout, failing at bind time if
 * the view is missing or not a RecyclerView; unbind sets the field back to null and throws if it
 * is called twice.
 */
package com.go2.amm.ui.activity.b2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class ShopAuthActivity_ViewBinding implements Unbinder {
  private ShopAuthActivity target;

  @UiThread
  public ShopAuthActivity_ViewBinding(ShopAuthActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopAuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
