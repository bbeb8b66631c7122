/*
 * Connects AskPriceListActivity's refresh layout, list and count label to views under a root view.
 * It routes clicks on the ask view, through a debouncing listener, to the activity's onClick.
 * unbind clears those fields and the listener, and it can run only once.
 */
package com.go2.amm.ui.activity.b2.askprice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class AskPriceListActivity_ViewBinding implements Unbinder {
    private AskPriceListActivity target;

    private View tvAskView;

    @UiThread
    public AskPriceListActivity_ViewBinding(final AskPriceListActivity target, View source) {
        this.target = target;

        View view;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
        // The quoted text names the bound method in the error thrown if the ask view is missing.
        view = Utils.findRequiredView(source, R.id.tvAsk, "method 'onClick'");
        tvAskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on so onClick can switch on its id.
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AskPriceListActivity target = this.target;
        // A second unbind call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.tvNumber = null;

        // Detaching the listener drops its reference to the activity.
        tvAskView.setOnClickListener(null);
        tvAskView = null;
    }
}
