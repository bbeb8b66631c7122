/*
 * Binds PersonalInfoActivity's views: the constructor finds the QQ label, user-name label, upload
 * view and QQ row in the root view. It sends clicks on the QQ row to btnModifyQQ through a
 * debouncing listener. unbind nulls the three view fields and removes the row's listener. Each
 * lookup fails fast if its view is missing or of the wrong type.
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
import com.go2.amm.ui.widgets.app.UploadView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  /**
   * The QQ row is not stored in the activity, so it is kept here for unbind to detach its
   * listener.
   */
  private View qqLayoutView;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvQQ = Utils.findRequiredViewAsType(source, R.id.tvQQ, "field 'tvQQ'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.upload_view = Utils.findRequiredViewAsType(source, R.id.upload_view, "field 'upload_view'", UploadView.class);
    view = Utils.findRequiredView(source, R.id.llQQ, "method 'btnModifyQQ'");
    qqLayoutView = view;
    // Debouncing limits repeated taps so that they do not open ModifyQQActivity several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnModifyQQ();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // Once cleared, target is null, so calling unbind again throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQQ = null;
    target.tvUserName = null;
    target.upload_view = null;

    // Removes the listener, which still refers to the activity.
    qqLayoutView.setOnClickListener(null);
    qqLayoutView = null;
  }
}
