/*
 * Connects BusinessCircleFragment to its layout: it looks up the refresh layout and recycler view
 * by id, assigns them to the fragment's fields, and routes clicks on the search and chat views to
 * the fragment's onClick. unbind undoes all of this and may run only once.
 */
package com.go2.amm.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class BusinessCircleFragment_ViewBinding implements Unbinder {
    private BusinessCircleFragment target;

    /**
     * Kept so unbind can detach their click listeners.
     */
    private View searchView;
    private View chatView;

    @UiThread
    public BusinessCircleFragment_ViewBinding(final BusinessCircleFragment target, View source) {
        this.target = target;

        View view;
        // Throws when the id is absent or the view has the wrong type; the message names the
        // field.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.flSearch, "method 'onClick'");
        searchView = view;
        // Debouncing drops rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flChat, "method 'onClick'");
        chatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BusinessCircleFragment target = this.target;
        // Target is nulled on the first unbind, so a second call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        searchView.setOnClickListener(null);
        searchView = null;
        chatView.setOnClickListener(null);
        chatView = null;
    }
}
