/*
 * Binds CategoryListFragment's three required views when its layout is inflated: the path bar's
 * RecyclerView, the child list and the bar's container. unbind clears them again. It sets no
 * listeners because the fragment attaches its own in initListeners.
 */
package com.go2.amm.ui.fragment.b1.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class CategoryListFragment_ViewBinding implements Unbinder {
  private CategoryListFragment target;

  @UiThread
  public CategoryListFragment_ViewBinding(CategoryListFragment target, View source) {
    this.target = target;

    target.rcyBar = Utils.findRequiredViewAsType(source, R.id.rcyBar, "field 'rcyBar'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.llBar = Utils.findRequiredViewAsType(source, R.id.llBar, "field 'llBar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryListFragment target = this.target;
    // unbind works once; calling it again throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyBar = null;
    target.mRecyclerView = null;
    target.llBar = null;
  }
}
