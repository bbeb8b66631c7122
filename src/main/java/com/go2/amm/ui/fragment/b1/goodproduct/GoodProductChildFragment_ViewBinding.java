/*
 * Connects a GoodProductChildFragment to its layout, copying eight views from the source view into
 * the fragment's fields and making the three filter buttons call the fragment's onClick through
 * debouncing listeners. The constructor does all binding at once, and a required view that is
 * missing or of the wrong type fails there. unbind reverses it by nulling the fields and removing
 * the click listeners, and can run only once per binding.
 */
package com.go2.amm.ui.fragment.b1.goodproduct;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.go2.amm.R;
import com.go2.ptr.PtrClassicFrameLayout;

public class GoodProductChildFragment_ViewBinding implements Unbinder {
  private GoodProductChildFragment target;

  /**
   * view2131296956, view2131296955 and view2131296957 keep the price, kind and style buttons so
   * unbind can remove their listeners after the fragment's fields are cleared.
   */
  private View view2131296956;

  private View view2131296955;

  private View view2131296957;

  @UiThread
  public GoodProductChildFragment_ViewBinding(final GoodProductChildFragment target, View source) {
    this.target = target;

    View view;
    target.rlPrice = Utils.findRequiredView(source, R.id.rlPrice, "field 'rlPrice'");
    target.rlkind = Utils.findRequiredView(source, R.id.rlkind, "field 'rlkind'");
    target.rlStyle = Utils.findRequiredView(source, R.id.rlStyle, "field 'rlStyle'");
    // Each filter button is both stored in a field and given a listener, so the view is kept in a
    // local and then cast.
    view = Utils.findRequiredView(source, R.id.rtPrice, "field 'rtPrice' and method 'onClick'");
    target.rtPrice = Utils.castView(view, R.id.rtPrice, "field 'rtPrice'", RoundTextView.class);
    view2131296956 = view;
    // Taps are debounced before reaching the fragment, so rapid repeat taps do not call onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rtKind, "field 'rtKind' and method 'onClick'");
    target.rtKind = Utils.castView(view, R.id.rtKind, "field 'rtKind'", RoundTextView.class);
    view2131296955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rtStyle, "field 'rtStyle' and method 'onClick'");
    target.rtStyle = Utils.castView(view, R.id.rtStyle, "field 'rtStyle'", RoundTextView.class);
    view2131296957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.mPtrClassicFrameLayout, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodProductChildFragment target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlPrice = null;
    target.rlkind = null;
    target.rlStyle = null;
    target.rtPrice = null;
    target.rtKind = null;
    target.rtStyle = null;
    target.mPtrClassicFrameLayout = null;
    target.mRecyclerView = null;

    // Detaching the listeners drops their reference to the fragment.
    view2131296956.setOnClickListener(null);
    view2131296956 = null;
    view2131296955.setOnClickListener(null);
    view2131296955 = null;
    view2131296957.setOnClickListener(null);
    view2131296957 = null;
  }
}
