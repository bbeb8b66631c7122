/*
 * Binds the tab bar, RecyclerView, refresh layout and sort label of a SearchProductFragment layout
 * into its fields, and routes debounced taps on the sort label to btnClickSort. The sort label's
 * view is also kept here so that unbind can detach its listener before clearing the fields. A
 * second unbind throws.
 */
package com.go2.amm.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.go2.amm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SearchProductFragment_ViewBinding implements Unbinder {
    private SearchProductFragment target;

    private View tvSortView;

    @UiThread
    public SearchProductFragment_ViewBinding(final SearchProductFragment target, View source) {
        // Kept so that unbind can clear the fragment's fields. Nulling it marks the bindings as
        // cleared.
        this.target = target;

        target.mCommonTabLayout = Utils.findRequiredViewAsType(source, R.id.mCommonTabLayout, "field 'mCommonTabLayout'", CommonTabLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
        View view;
        // A single lookup serves both the tvSort field and the click binding, and it fails if the
        // id is missing from source.
        view = Utils.findRequiredView(source, R.id.tvSort, "field 'tvSort' and method 'btnClickSort'");
        // castView checks that the found view is a TextView before it is assigned.
        target.tvSort = Utils.castView(view, R.id.tvSort, "field 'tvSort'", TextView.class);
        tvSortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnClickSort(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        SearchProductFragment target = this.target;
        // Calling unbind a second time is treated as an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonTabLayout = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.tvSort = null;

        // The listener is removed through the saved view reference, because the fragment field has
        // already been nulled.
        tvSortView.setOnClickListener(null);
        tvSortView = null;

    }
}
