/*
 * Connects a ChildrenShoesFragment to its inflated layout by storing four required views, the tab
 * layout, the count label, the recycler view and the pull-to-refresh frame, in the fragment's
 * fields. unbind clears those fields once. A second call throws, because the first call nulls
 * target.
 */
package com.go2.amm.ui.fragment.b1;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.go2.amm.R;
import com.go2.ptr.PtrClassicFrameLayout;

public class ChildrenShoesFragment_ViewBinding implements Unbinder {
  private ChildrenShoesFragment target;

  @UiThread
  public ChildrenShoesFragment_ViewBinding(ChildrenShoesFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has the wrong
    // type, and the quoted field name appears in that error.
    target.mCommonTabLayout = Utils.findRequiredViewAsType(source, R.id.mCommonTabLayout, "field 'mCommonTabLayout'", CommonTabLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.mPtrClassicFrameLayout, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildrenShoesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.mCommonTabLayout = null;
    target.tvCount = null;
    target.mRecyclerView = null;
    target.mPtrClassicFrameLayout = null;
  }
}
