/*
 * Connects NewStyleFragment1B's annotated fields to views found under the given layout root. It
 * sends clicks on the select-category, publish and add-image views to the fragment's single
 * onClick, which switches on the view id. Each clickable view is kept in a field so unbind can
 * detach its listener, and unbind nulls every fragment field that the constructor set.
 */
package com.go2.amm.ui.fragment.b1.newstyle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.go2.amm.ui.widgets.SwitchButton;

public class NewStyleFragment1B_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so a second unbind throws.
   */
  private NewStyleFragment1B target;

  private View viewRlSelect;

  private View viewIvAdd;

  private View viewPushNewStyle;

  @UiThread
  public NewStyleFragment1B_ViewBinding(final NewStyleFragment1B target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time, with a message naming the field, if the id is
    // missing or the view is not of the given class.
    target.tvFenlei = Utils.findRequiredViewAsType(source, R.id.tvFenlei, "field 'tvFenlei'", TextView.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", EditText.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", EditText.class);
    target.vip_switch = Utils.findRequiredViewAsType(source, R.id.vip_switch, "field 'vip_switch'", SwitchButton.class);
    target.llImages = Utils.findRequiredViewAsType(source, R.id.llImages, "field 'llImages'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_select, "method 'onClick'");
    viewRlSelect = view;
    // DebouncingOnClickListener ignores a click that comes too soon after another, which cuts down
    // on repeated picker launches or publish requests from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPushNewStyle, "method 'onClick'");
    viewPushNewStyle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    viewIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewStyleFragment1B target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFenlei = null;
    target.tv_discount = null;
    target.tvPrice = null;
    target.vip_switch = null;
    target.llImages = null;

    // Removing each listener drops the anonymous listener's reference to the fragment before the
    // field is cleared.
    viewRlSelect.setOnClickListener(null);
    viewRlSelect = null;
    viewPushNewStyle.setOnClickListener(null);
    viewPushNewStyle = null;
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
  }
}
