/*
 * Wires a MerchantAuthFragment to its layout. tvResult and ivImage are looked up by id and type,
 * and llAuth is stored both in the fragment and in this object. Clicks on llAuth go through a
 * debouncing listener to the fragment's onClick, and unbind clears the fields and detaches that
 * listener.
 */
package com.go2.amm.ui.fragment.b1.merchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class MerchantAuthFragment_ViewBinding implements Unbinder {
  private MerchantAuthFragment target;

  /**
   * Kept apart from target.llAuth so that unbind can still remove the listener after the
   * fragment's field has been set to null.
   */
  private View llAuthView;

  @UiThread
  public MerchantAuthFragment_ViewBinding(final MerchantAuthFragment target, View source) {
    this.target = target;

    View view;
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tvResult, "field 'tvResult'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llAuth, "field 'llAuth' and method 'onClick'");
    target.llAuth = view;
    llAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantAuthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvResult = null;
    target.ivImage = null;
    target.llAuth = null;

    // Removing the listener drops the anonymous listener's reference to the fragment. Without it,
    // the view would keep the fragment alive.
    llAuthView.setOnClickListener(null);
    llAuthView = null;
  }
}
