/*
 * Connects MaterialManagerActivity's two tab labels and its frame to the views under the given
 * root, and routes clicks on both labels to the activity's onClick. The label views are kept in
 * applyView and planView so that unbind can remove their click listeners after it clears the
 * activity's fields. A second unbind throws.
 */
package com.go2.amm.ui.activity.b1;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class MaterialManagerActivity_ViewBinding implements Unbinder {
  private MaterialManagerActivity target;

  private View applyView;
  private View planView;

  @UiThread
  public MaterialManagerActivity_ViewBinding(final MaterialManagerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvApply, "field 'tvApply' and method 'onClick'");
    target.tvApply = Utils.castView(view, R.id.tvApply, "field 'tvApply'", TextView.class);
    applyView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap runs only one fragment swap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPlan, "field 'tvPlan' and method 'onClick'");
    target.tvPlan = Utils.castView(view, R.id.tvPlan, "field 'tvPlan'", TextView.class);
    planView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_content, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvApply = null;
    target.tvPlan = null;
    target.frameLayout = null;

    // Removing the listeners releases the anonymous listener objects, which hold a reference to
    // the activity.
    applyView.setOnClickListener(null);
    applyView = null;
    planView.setOnClickListener(null);
    planView = null;
  }
}
