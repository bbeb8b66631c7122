/*
 * Binds MsgListFragment's llContent view for ButterKnife: the constructor looks it up in the
 * inflated layout, and unbind clears the field again.
 */
package com.go2.amm.ui.fragment.b1.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class MsgListFragment_ViewBinding implements Unbinder {
  private MsgListFragment fragment;

  @UiThread
  public MsgListFragment_ViewBinding(MsgListFragment fragment, View source) {
    this.fragment = fragment;
    // Throws if the layout lacks a LinearLayout with id llContent, so a layout mismatch fails at
    // bind time.
    fragment.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgListFragment fragment = this.fragment;
    // unbind may run only once; the nulled fragment reference marks it as done.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.llContent = null;
  }
}
