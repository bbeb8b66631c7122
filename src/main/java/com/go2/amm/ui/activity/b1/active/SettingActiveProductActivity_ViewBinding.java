/*
 * Connects SettingActiveProductActivity to its layout. Four view fields are looked up by id, and
 * two clickable views route taps to chooseProduct and btnConfirm. The clickable views are kept in
 * fields so unbind can detach their listeners. unbind also nulls every field it set and throws if
 * called a second time.
 */
package com.go2.amm.ui.activity.b1.active;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class SettingActiveProductActivity_ViewBinding implements Unbinder {
  private SettingActiveProductActivity target;

  /**
   * Holds ivProduct's view so unbind can remove its click listener.
   */
  private View productView;

  private View confirmView;

  @UiThread
  public SettingActiveProductActivity_ViewBinding(final SettingActiveProductActivity target, View source) {
    this.target = target;

    View view;
    target.tvActiveTitle = Utils.findRequiredViewAsType(source, R.id.tvActiveTitle, "field 'tvActiveTitle'", TextView.class);
    target.tvActiveTime = Utils.findRequiredViewAsType(source, R.id.tvActiveTime, "field 'tvActiveTime'", TextView.class);
    // ivProduct is both a field and a click target. It is found once as a plain View, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.ivProduct, "field 'ivProduct' and method 'chooseProduct'");
    target.ivProduct = Utils.castView(view, R.id.ivProduct, "field 'ivProduct'", ImageView.class);
    productView = view;
    // The debouncing listener ignores a repeat tap that arrives before the first is handled, so a
    // quick double tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseProduct();
      }
    });
    target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tvProduct, "field 'tvProduct'", TextView.class);
    // tvConfirm is bound only for its click; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'btnConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActiveProductActivity target = this.target;
    // Only one unbind is allowed; the target is nulled next, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActiveTitle = null;
    target.tvActiveTime = null;
    target.ivProduct = null;
    target.tvProduct = null;

    // Removing the listeners stops taps after unbind from calling into the released activity.
    productView.setOnClickListener(null);
    productView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
