/*
 * Binds and clears ContactListActivity's four view fields. The constructor finds each id in the
 * root view and fails if a view is missing or not of the field's type. unbind sets them all to
 * null, so the activity keeps no view references afterwards.
 */
package com.go2.amm.ui.activity.b2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.go2.amm.R;
import com.go2.indexbar.IndexBar.widget.IndexBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ContactListActivity_ViewBinding implements Unbinder {
    private ContactListActivity target;

    @UiThread
    public ContactListActivity_ViewBinding(ContactListActivity target, View source) {
        this.target = target;

        target.indexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'indexBar'", IndexBar.class);
        target.indexBarHint = Utils.findRequiredViewAsType(source, R.id.indexBarHint, "field 'indexBarHint'", RoundTextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The field's type is the RefreshLayout interface, so the view with this id only needs to
        // implement it.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactListActivity target = this.target;
        // Calling unbind twice throws, so the bindings are cleared exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.indexBar = null;
        target.indexBarHint = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
    }
}
