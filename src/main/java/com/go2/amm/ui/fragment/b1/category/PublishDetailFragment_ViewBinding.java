/*
 * Binds PublishDetailFragment's text box, image flow layout and counter. Clicks on the add and
 * save views go to the fragment's single onClick, which tells them apart by view id. unbind clears
 * the fields and detaches both listeners, so the views no longer refer back to the fragment.
 */
package com.go2.amm.ui.fragment.b1.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.go2.amm.ui.widgets.FlowLayout;

public class PublishDetailFragment_ViewBinding implements Unbinder {
  private PublishDetailFragment target;

  private View viewIvAdd;

  private View viewTvSave;

  @UiThread
  public PublishDetailFragment_ViewBinding(final PublishDetailFragment target, View source) {
    this.target = target;

    View view;
    target.etInfo = Utils.findRequiredViewAsType(source, R.id.etInfo, "field 'etInfo'", EditText.class);
    target.flowAttach = Utils.findRequiredViewAsType(source, R.id.flowAttach, "field 'flowAttach'", FlowLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    // Only the clickable views are kept in fields here, so that unbind can remove their listeners;
    // the other views are stored straight into the fragment.
    view = Utils.findRequiredView(source, R.id.ivAdd, "method 'onClick'");
    viewIvAdd = view;
    // Debouncing means a quick double tap on add or save reaches onClick once, so it cannot open
    // two pickers or deliver the result twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "method 'onClick'");
    viewTvSave = view;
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
    PublishDetailFragment target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInfo = null;
    target.flowAttach = null;
    target.tvCount = null;

    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
  }
}
