/*
 * Connects CategoryAllFragment to its inflated layout for ButterKnife. The constructor looks up
 * the required RecyclerView and the two buttons and routes both clicks to the fragment's onClick;
 * unbind undoes all of this. A view that cannot be found makes the lookup fail at once instead of
 * leaving a null field.
 */
package com.go2.amm.ui.fragment.b1.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class CategoryAllFragment_ViewBinding implements Unbinder {
  private CategoryAllFragment target;

  private View viewTvReset;

  private View viewTvConfirm;

  @UiThread
  public CategoryAllFragment_ViewBinding(final CategoryAllFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvReset, "method 'onClick'");
    viewTvReset = view;
    // DebouncingOnClickListener drops clicks that arrive while one is already being handled, so a
    // quick double tap on reset or confirm reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onClick'");
    viewTvConfirm = view;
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
    CategoryAllFragment target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    viewTvReset.setOnClickListener(null);
    viewTvReset = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}
