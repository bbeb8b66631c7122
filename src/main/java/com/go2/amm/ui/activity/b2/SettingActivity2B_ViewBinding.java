/*
 * Connects SettingActivity2B to its inflated layout. The constructor looks up the three field
 * views by id and attaches click listeners that forward to the activity's handler methods, and
 * unbind reverses all of it. Each clickable view is kept in its own field so that unbind can
 * detach its listener. The required-view helpers fail at bind time when a view is missing or of
 * the wrong type, and the quoted description names the field or method involved.
 */
package com.go2.amm.ui.activity.b2;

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

public class SettingActivity2B_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here means the bindings were already cleared.
   */
  private SettingActivity2B target;

  private View viewClear;

  private View viewAccountSafe;

  private View viewBindShop;

  private View viewAbout;

  private View viewChatKehu;

  private View viewExitLogin;

  @UiThread
  public SettingActivity2B_ViewBinding(final SettingActivity2B target, View source) {
    this.target = target;

    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // tv_clear is both a field and a click target, so it is looked up once, cast for the field,
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tv_clear' and method 'btnClearCache'");
    target.tv_clear = Utils.castView(view, R.id.tv_clear, "field 'tv_clear'", SuperTextView.class);
    viewClear = view;
    // DebouncingOnClickListener ignores further clicks until the next main-thread frame, so a fast
    // double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClearCache();
      }
    });
    // This row and the next two share target.onClick, which receives the view so it can dispatch
    // on its id.
    view = Utils.findRequiredView(source, R.id.tvAccountSafe, "method 'onClick'");
    viewAccountSafe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_shop, "method 'onClick'");
    viewBindShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'onClick'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chat_kehu, "method 'btnCallMobile'");
    viewChatKehu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnCallMobile();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvExitLogin, "method 'btnExitLogin'");
    viewExitLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnExitLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity2B target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tv_clear = null;

    // Each listener captures target, so listeners are removed to stop the views from keeping the
    // activity reachable.
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewAccountSafe.setOnClickListener(null);
    viewAccountSafe = null;
    viewBindShop.setOnClickListener(null);
    viewBindShop = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewChatKehu.setOnClickListener(null);
    viewChatKehu = null;
    viewExitLogin.setOnClickListener(null);
    viewExitLogin = null;
  }
}
