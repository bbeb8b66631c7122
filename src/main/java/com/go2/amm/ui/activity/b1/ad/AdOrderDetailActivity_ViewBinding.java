/*
 * Connects AdOrderDetailActivity's refresh layout and list fields to the views with matching ids
 * in the given root view, and fails if either view is missing or has the wrong type. unbind clears
 * both fields and this binding's target. A second call to unbind throws IllegalStateException.
 */
package com.go2.amm.ui.activity.b1.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class AdOrderDetailActivity_ViewBinding implements Unbinder {
    private AdOrderDetailActivity target;

    @UiThread
    public AdOrderDetailActivity_ViewBinding(AdOrderDetailActivity target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AdOrderDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
