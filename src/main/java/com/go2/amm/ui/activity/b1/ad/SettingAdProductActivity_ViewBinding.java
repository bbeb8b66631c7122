/*
 * Binds SettingAdProductActivity's nine views by id and routes taps on iv_add to onClick and on
 * tvConfirm to btnSettingProduct. The two clickable views are saved in addView and confirmView so
 * unbind can detach their listeners after nulling every field. unbind may run only once.
 */
package com.go2.amm.ui.activity.b1.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.go2.amm.R;

public class SettingAdProductActivity_ViewBinding implements Unbinder {
  private SettingAdProductActivity target;

  /**
   * Holds iv_add's view so unbind can remove its click listener.
   */
  private View addView;

  private View confirmView;

  @UiThread
  public SettingAdProductActivity_ViewBinding(
      final SettingAdProductActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required. A missing id or a view of another type throws with the quoted
    // field description, so ids here must match the shared layout.
    target.tvAdTime = Utils.findRequiredViewAsType(source, R.id.tvAdTime, "field 'tvAdTime'", SuperTextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderTime, "field 'tvOrderTime'", SuperTextView.class);
    target.tvAdLocation = Utils.findRequiredViewAsType(source, R.id.tvAdLocation, "field 'tvAdLocation'", SuperTextView.class);
    target.tvAdPrice = Utils.findRequiredViewAsType(source, R.id.tvAdPrice, "field 'tvAdPrice'", SuperTextView.class);
    target.tvProductId = Utils.findRequiredViewAsType(source, R.id.tvProductId, "field 'tvProductId'", TextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tvProductPrice, "field 'tvProductPrice'", TextView.class);
    target.tvProductPriceLab = Utils.findRequiredViewAsType(source, R.id.tvProductPriceLab, "field 'tvProductPriceLab'", TextView.class);
    target.tvLook = Utils.findRequiredViewAsType(source, R.id.tvLook, "field 'tvLook'", TextView.class);
    // iv_add is found once as a View, cast for the field, and reused as the click target. The
    // tapped view is passed on to onClick.
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'onClick'");
    target.iv_add = Utils.castView(view, R.id.iv_add, "field 'iv_add'", ImageView.class);
    addView = view;
    // The debouncing listener ignores a repeat tap that arrives before the first is handled, so a
    // double tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvConfirm is bound only for its click; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'btnSettingProduct'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSettingProduct();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAdProductActivity target = this.target;
    // A second unbind throws, since the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdTime = null;
    target.tvOrderTime = null;
    target.tvAdLocation = null;
    target.tvAdPrice = null;
    target.tvProductId = null;
    target.tvProductPrice = null;
    target.tvProductPriceLab = null;
    target.tvLook = null;
    target.iv_add = null;

    // Listeners are detached so taps after unbind no longer reach the activity.
    addView.setOnClickListener(null);
    addView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
