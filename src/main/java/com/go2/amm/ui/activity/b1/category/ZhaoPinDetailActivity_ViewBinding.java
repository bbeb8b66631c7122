/*
 * Connects ZhaoPinDetailActivity to its layout. The constructor looks up each required view by id
 * in the given root and stores it in the matching activity field. It also wires the call button's
 * click to btnCall through a listener that ignores rapid repeat taps. unbind undoes this by
 * clearing the fields and the click listener, and may run only once.
 */
package com.go2.amm.ui.activity.b1.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class ZhaoPinDetailActivity_ViewBinding implements Unbinder {
  private ZhaoPinDetailActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View btnCallView;

  @UiThread
  public ZhaoPinDetailActivity_ViewBinding(final ZhaoPinDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field when the id is missing or the view has
    // another type, so a layout mismatch shows up at binding time.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTagPname = Utils.findRequiredViewAsType(source, R.id.tvTagPname, "field 'tvTagPname'", TextView.class);
    target.tvTagName = Utils.findRequiredViewAsType(source, R.id.tvTagName, "field 'tvTagName'", TextView.class);
    target.tvTagDistrict = Utils.findRequiredViewAsType(source, R.id.tvTagDistrict, "field 'tvTagDistrict'", TextView.class);
    target.tvPushTime = Utils.findRequiredViewAsType(source, R.id.tvPushTime, "field 'tvPushTime'", TextView.class);
    target.tvGongzi = Utils.findRequiredViewAsType(source, R.id.tvGongzi, "field 'tvGongzi'", TextView.class);
    target.tvExpire = Utils.findRequiredViewAsType(source, R.id.tvExpire, "field 'tvExpire'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvLinkMan = Utils.findRequiredViewAsType(source, R.id.tvLinkMan, "field 'tvLinkMan'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btnCall, "method 'btnCall'");
    btnCallView = view;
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
    ZhaoPinDetailActivity target = this.target;
    // A second unbind throws, because target was already cleared to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvTagPname = null;
    target.tvTagName = null;
    target.tvTagDistrict = null;
    target.tvPushTime = null;
    target.tvGongzi = null;
    target.tvExpire = null;
    target.tvAddress = null;
    target.tvLinkMan = null;
    target.tvPhone = null;
    target.mWebView = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    btnCallView.setOnClickListener(null);
    btnCallView = null;
  }
}
