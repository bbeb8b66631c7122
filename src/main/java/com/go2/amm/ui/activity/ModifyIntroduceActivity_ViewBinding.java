/*
 * Binds ModifyIntroduceActivity's views: the constructor finds the counter, the edit box and the
 * save button in the root view. It routes save-button clicks through a debouncing listener to
 * save(). unbind clears the fields and detaches the click listener.
 */
package com.go2.amm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class ModifyIntroduceActivity_ViewBinding implements Unbinder {
  private ModifyIntroduceActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View saveView;

  @UiThread
  public ModifyIntroduceActivity_ViewBinding(ModifyIntroduceActivity target, View source) {
    this.target = target;

    View view;
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvSave, "method 'save'");
    saveView = view;
    // The debouncing listener limits rapid repeated taps, which keeps one tap from sending several
    // save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyIntroduceActivity target = this.target;
    // Calling unbind a second time throws, because target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCount = null;
    target.et_account = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
