/*
 * Binds the filter fragment's input, date text views and state flow layout, and routes taps on
 * year, month, day, reset and confirm to the fragment's handler methods. Each clickable view is
 * also kept in its own field so unbind can remove its listener. DebouncingOnClickListener ignores
 * clicks that come in quick succession, so a double tap does not open two pickers or post the
 * filter twice.
 */
package com.go2.amm.ui.fragment.b2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.go2.amm.R;
import com.go2.amm.ui.widgets.autoflowlayout.AutoFlowLayout;

public class DownloadProductFilterFragment_ViewBinding implements Unbinder {
  private DownloadProductFilterFragment target;

  private View viewYear;

  private View viewDay;

  private View viewMonth;

  private View viewReset;

  private View viewConfirm;

  @UiThread
  public DownloadProductFilterFragment_ViewBinding(final DownloadProductFilterFragment target,
      View source) {
    this.target = target;

    View view;
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    // The view is looked up once so it serves both as the bound field and as the click target; the
    // description names both uses in the error raised if the id is absent.
    view = Utils.findRequiredView(source, R.id.tvYear, "field 'tvYear' and method 'btnYear'");
    target.tvYear = Utils.castView(view, R.id.tvYear, "field 'tvYear'", RoundTextView.class);
    viewYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnYear();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMonth, "field 'tvMonth' and method 'btnMonth'");
    target.tvMonth = Utils.castView(view, R.id.tvMonth, "field 'tvMonth'", RoundTextView.class);
    viewMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDay, "field 'tvDay' and method 'btnDay'");
    target.tvDay = Utils.castView(view, R.id.tvDay, "field 'tvDay'", RoundTextView.class);
    viewDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnDay();
      }
    });
    target.mStateFlowLayout = Utils.findRequiredViewAsType(source, R.id.mStateFlowLayout, "field 'mStateFlowLayout'", AutoFlowLayout.class);
    // tvReset and tvConfirm carry only handler methods, so they are kept here and no fragment
    // field is set for them.
    view = Utils.findRequiredView(source, R.id.tvReset, "method 'btnReset'");
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'btnConfirm'");
    viewConfirm = view;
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
    DownloadProductFilterFragment target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.tvYear = null;
    target.tvMonth = null;
    target.tvDay = null;
    target.mStateFlowLayout = null;

    // The listeners are removed so these views can no longer call into the fragment after
    // unbinding.
    viewYear.setOnClickListener(null);
    viewYear = null;
    viewMonth.setOnClickListener(null);
    viewMonth = null;
    viewDay.setOnClickListener(null);
    viewDay = null;
    viewReset.setOnClickListener(null);
    viewReset = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
