/*
 * Binds ModifyQQActivity's views: the constructor finds the QQ input and the save button in the
 * root view. The save button is stored as a RoundTextView field and also sends clicks to btnSaveQQ
 * through a debouncing listener. unbind clears both fields and the listener.
 */
package com.go2.amm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.go2.amm.R;

public class ModifyQQActivity_ViewBinding implements Unbinder {
  private ModifyQQActivity target;

  private View saveView;

  @UiThread
  public ModifyQQActivity_ViewBinding(ModifyQQActivity target, View source) {
    this.target = target;

    View view;
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    // One lookup serves both the tvSave field and the click handler, and castView then checks that
    // it is a RoundTextView.
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'btnSaveQQ'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", RoundTextView.class);
    saveView = view;
    // Debouncing limits repeated taps so that they do not start several save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSaveQQ();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyQQActivity target = this.target;
    // A second unbind throws, because target is set to null just after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.tvSave = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
