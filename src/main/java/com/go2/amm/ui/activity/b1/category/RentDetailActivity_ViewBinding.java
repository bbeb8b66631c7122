/*
 * Binds fifteen views of RentDetailActivity's layout, including a WebView, into its fields by id.
 * It also wires the btnCall view to the activity's btnCall method. Only the call button gets a
 * listener, so it alone is saved in btnCallView. unbind nulls every field, detaches that listener
 * and clears the saved view, and refuses a second call.
 */
package com.go2.amm.ui.activity.b1.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class RentDetailActivity_ViewBinding implements Unbinder {
  private RentDetailActivity target;

  /**
   * Kept only so unbind can remove the call button's listener.
   */
  private View btnCallView;

  @UiThread
  public RentDetailActivity_ViewBinding(final RentDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each field lookup is required. A missing id or a view of another type throws with the quoted
    // field name, so renaming an id in the layout needs the matching change here.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvGongzi = Utils.findRequiredViewAsType(source, R.id.tvGongzi, "field 'tvGongzi'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvLinkMan = Utils.findRequiredViewAsType(source, R.id.tvLinkMan, "field 'tvLinkMan'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTagName = Utils.findRequiredViewAsType(source, R.id.tvTagName, "field 'tvTagName'", TextView.class);
    target.tvTagDistrict = Utils.findRequiredViewAsType(source, R.id.tvTagDistrict, "field 'tvTagDistrict'", TextView.class);
    target.tvTagPname = Utils.findRequiredViewAsType(source, R.id.tvTagPname, "field 'tvTagPname'", TextView.class);
    target.tvPushTime = Utils.findRequiredViewAsType(source, R.id.tvPushTime, "field 'tvPushTime'", TextView.class);
    // mWebView is looked up like the text views; unbind only drops the reference and does nothing
    // else to the WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
    target.tvExpire = Utils.findRequiredViewAsType(source, R.id.tvExpire, "field 'tvExpire'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.tv_transfer_fee = Utils.findRequiredViewAsType(source, R.id.tv_transfer_fee, "field 'tv_transfer_fee'", TextView.class);
    // The call button is bound only for its click; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.btnCall, "method 'btnCall'");
    btnCallView = view;
    // The debouncing listener ignores a repeat tap that arrives before the first is handled, so a
    // quick double tap calls btnCall once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnCall();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RentDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails the check above instead
    // of running twice.
    this.target = null;

    target.ivImage = null;
    target.tvGongzi = null;
    target.tvType = null;
    target.tvAddress = null;
    target.tvLinkMan = null;
    target.tvPhone = null;
    target.tvName = null;
    target.tvTagName = null;
    target.tvTagDistrict = null;
    target.tvTagPname = null;
    target.tvPushTime = null;
    target.mWebView = null;
    target.tvExpire = null;
    target.tv_area = null;
    target.tv_transfer_fee = null;

    // Detaching the listener stops a late tap from calling btnCall on the released activity.
    btnCallView.setOnClickListener(null);
    btnCallView = null;
  }
}
