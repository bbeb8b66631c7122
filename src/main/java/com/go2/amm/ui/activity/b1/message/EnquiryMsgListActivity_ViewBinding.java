/*
 * Assigns EnquiryMsgListActivity's RecyclerView and RefreshLayout fields from the inflated layout,
 * and clears them on unbind. It is built once with the activity and its root view, and unbind may
 * run only once.
 */
package com.go2.amm.ui.activity.b1.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class EnquiryMsgListActivity_ViewBinding implements Unbinder {
    private EnquiryMsgListActivity target;

    @UiThread
    public EnquiryMsgListActivity_ViewBinding(EnquiryMsgListActivity target, View source) {
        this.target = target;

        // Throws, naming the field, if the id is missing from the layout or the view has the wrong
        // type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnquiryMsgListActivity target = this.target;
        // A second unbind fails here because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
    }
}
