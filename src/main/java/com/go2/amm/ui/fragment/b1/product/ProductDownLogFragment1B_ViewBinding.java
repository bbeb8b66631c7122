/*
 * Binds the fragment's two view fields by looking up required views of the expected type in the
 * given root view. unbind nulls those fields and the stored target, so a second call throws.
 */
package com.go2.amm.ui.fragment.b1.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.go2.ptr.PtrClassicFrameLayout;

public class ProductDownLogFragment1B_ViewBinding implements Unbinder {
  private ProductDownLogFragment1B target;

  @UiThread
  public ProductDownLogFragment1B_ViewBinding(ProductDownLogFragment1B target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type makes this lookup throw, naming the field in the
    // message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.mPtrClassicFrameLayout, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDownLogFragment1B target = this.target;
    // Clearing target first makes unbind single-use; a repeated call fails here instead of
    // silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPtrClassicFrameLayout = null;
  }
}
