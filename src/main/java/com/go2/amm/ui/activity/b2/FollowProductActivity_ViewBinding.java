/*
 * Binds FollowProductActivity's refresh layout and recycler view by id to its fields, and clears
 * those fields again on unbind.
 */
package com.go2.amm.ui.activity.b2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class FollowProductActivity_ViewBinding implements Unbinder {
    private FollowProductActivity target;

    @UiThread
    public FollowProductActivity_ViewBinding(FollowProductActivity target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowProductActivity target = this.target;
        // A second unbind throws because target was set to null on the first call. Nulling the
        // fields stops the activity from holding on to the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
