/*
 * Wires the views of PublishCategoryInfoActivity to its fields and click handlers, and later
 * undoes that wiring. The constructor finds each view in source by id and casts it into the
 * matching target field. It also attaches a debouncing listener that forwards clicks to onClick,
 * showDanwei, pushInfo, showDistrict or showExpire. Every clickable view is also kept in a private
 * field here so unbind can detach its listener. unbind may run only once.
 */
package com.go2.amm.ui.activity.b1.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class PublishCategoryInfoActivity_ViewBinding implements Unbinder {

  /**
   * Cleared by unbind. A null value marks the bindings as already released.
   */
  private PublishCategoryInfoActivity target;

  /**
   * Held so unbind can remove their listeners. This includes tvConfirm, rlDistrict and rlTime,
   * which have no field on the target.
   */
  private View rlFenleiView;
  private View rlDetailView;
  private View tvDanweiView;
  private View ivAddView;
  private View tvConfirmView;
  private View rlDistrictView;
  private View rlTimeView;

  @UiThread
  public PublishCategoryInfoActivity_ViewBinding(final PublishCategoryInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks this id. A missing
    // view therefore surfaces at bind time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.rlFenlei, "field 'rlFenlei' and method 'onClick'");
    target.rlFenlei = Utils.castView(view, R.id.rlFenlei, "field 'rlFenlei'", RelativeLayout.class);
    rlFenleiView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been released on
    // the main thread, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The three views bound to onClick pass themselves in, and the handler branches on
        // v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDetail, "field 'rlDetail' and method 'onClick'");
    target.rlDetail = Utils.castView(view, R.id.rlDetail, "field 'rlDetail'", RelativeLayout.class);
    rlDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in a single call.
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    target.tvDistrict = Utils.findRequiredViewAsType(source, R.id.tvDistrict, "field 'tvDistrict'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", TextView.class);
    target.tvInputTitle = Utils.findRequiredViewAsType(source, R.id.tvInputTitle, "field 'tvInputTitle'", EditText.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.etContact, "field 'etContact'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.etZujin = Utils.findRequiredViewAsType(source, R.id.etZujin, "field 'etZujin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvDanwei, "field 'tvDanwei' and method 'showDanwei'");
    target.tvDanwei = Utils.castView(view, R.id.tvDanwei, "field 'tvDanwei'", TextView.class);
    tvDanweiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDanwei();
      }
    });
    target.flChecked = Utils.findRequiredViewAsType(source, R.id.flChecked, "field 'flChecked'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAdd, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = Utils.castView(view, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvConfirm gets only a listener, because the target has no field for it.
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'pushInfo'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pushInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDistrict, "method 'showDistrict'");
    rlDistrictView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDistrict();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTime, "method 'showExpire'");
    rlTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showExpire();
      }
    });
  }

  /**
   * Nulls every target field and detaches every listener so the activity and its views can be
   * released. Because target is cleared on the first call, a second call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    PublishCategoryInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFenlei = null;
    target.rlDetail = null;
    target.tvCategory = null;
    target.tvDistrict = null;
    target.etAddress = null;
    target.tvInputTitle = null;
    target.etContact = null;
    target.etPhone = null;
    target.tvTime = null;
    target.etZujin = null;
    target.tvDanwei = null;
    target.flChecked = null;
    target.ivAdd = null;

    rlFenleiView.setOnClickListener(null);
    rlFenleiView = null;
    rlDetailView.setOnClickListener(null);
    rlDetailView = null;
    tvDanweiView.setOnClickListener(null);
    tvDanweiView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    rlDistrictView.setOnClickListener(null);
    rlDistrictView = null;
    rlTimeView.setOnClickListener(null);
    rlTimeView = null;
  }
}
