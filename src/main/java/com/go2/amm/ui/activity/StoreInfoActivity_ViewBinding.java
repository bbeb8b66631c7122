/*
 * Binds StoreInfoActivity's two text views and routes clicks on either one to its onClick through
 * debouncing listeners. Each view is found once, cast to TextView for the field and given the
 * listener, and the binding keeps its own reference so unbind can detach it. unbind clears both
 * fields and listeners and throws if called a second time.
 */
package com.go2.amm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class StoreInfoActivity_ViewBinding implements Unbinder {
  private StoreInfoActivity target;

  private View viewPromise;

  private View viewIntroduce;

  @UiThread
  public StoreInfoActivity_ViewBinding(final StoreInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvPromise, "field 'tvPromise' and method 'onClick'");
    target.tvPromise = Utils.castView(view, R.id.tvPromise, "field 'tvPromise'", TextView.class);
    viewPromise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvIntroduce, "field 'tvIntroduce' and method 'onClick'");
    target.tvIntroduce = Utils.castView(view, R.id.tvIntroduce, "field 'tvIntroduce'", TextView.class);
    viewIntroduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreInfoActivity target = this.target;
    // target is nulled before anything is cleared, so a repeated call fails at once with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPromise = null;
    target.tvIntroduce = null;

    viewPromise.setOnClickListener(null);
    viewPromise = null;
    viewIntroduce.setOnClickListener(null);
    viewIntroduce = null;
  }
}
