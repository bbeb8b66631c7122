/*
 * Binds ProductSettingMenuDialog's two recycler views and routes taps on the cancel text to its
 * onclick method, and unbind reverses both. The cancel view is kept so that its listener can be
 * removed on unbind.
 */
package com.go2.amm.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class ProductSettingMenuDialog_ViewBinding implements Unbinder {
    private ProductSettingMenuDialog target;

    private View cancelView;

    @UiThread
    public ProductSettingMenuDialog_ViewBinding(ProductSettingMenuDialog target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.mRecyclerView2, "field 'mRecyclerView2'", RecyclerView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // A missing tvCancel fails here with a message naming the onclick method that needed it.
        view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onclick'");
        cancelView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so onclick runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onclick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductSettingMenuDialog target = this.target;
        // Calling unbind twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView2 = null;
        target.mRecyclerView = null;

        // Clearing the listener removes its reference to the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
