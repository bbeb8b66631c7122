/*
 * Looks up the reply screen's image, text and input views inside a source view and stores them
 * into fields of an AskPriceReplyActivity. It also wires two click handlers that forward to that
 * activity's methods. The constructor does all binding at once. unbind reverses it and works only
 * once per binding object: a second call finds target already null and throws.
 */
package com.go2.amm.ui.activity.b2.askprice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class AskPriceReplyActivity_ViewBinding implements Unbinder {
  private AskPriceReplyActivity target;

  /**
   * callView and confirmView keep the clickable views so unbind can still detach their listeners,
   * since neither is stored on the activity.
   */
  private View callView;

  private View confirmView;

  @UiThread
  public AskPriceReplyActivity_ViewBinding(final AskPriceReplyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent from source or the view is not of the
    // given class; the quoted text names the member in that failure message.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.tv_expect_price = Utils.findRequiredViewAsType(source, R.id.tv_expect_price, "field 'tv_expect_price'", TextView.class);
    target.etInputPrice = Utils.findRequiredViewAsType(source, R.id.etInputPrice, "field 'etInputPrice'", EditText.class);
    target.etDes = Utils.findRequiredViewAsType(source, R.id.etDes, "field 'etDes'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivCall, "method 'btnCallMobile'");
    callView = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so a
    // double tap does not run btnCallMobile twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCallMobile();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'btnAskPriceConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAskPriceConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AskPriceReplyActivity target = this.target;
    // Clearing this.target right after the check makes a second unbind throw rather than touch an
    // activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvDate = null;
    target.tvState = null;
    target.tvNumber = null;
    target.tv_expect_price = null;
    target.etInputPrice = null;
    target.etDes = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the activity.
    callView.setOnClickListener(null);
    callView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
