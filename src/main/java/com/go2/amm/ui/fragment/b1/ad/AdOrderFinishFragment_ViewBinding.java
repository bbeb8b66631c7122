/*
 * Connects AdOrderFinishFragment to its layout. The constructor looks up three required views by
 * id, assigns them to the fragment's fields, and attaches click handlers on the two header links
 * that forward to fragment.onClick. unbind reverses this by nulling the fields and listeners, and
 * it can run only once.
 */
package com.go2.amm.ui.fragment.b1.ad;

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

public class AdOrderFinishFragment_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can clear the fragment's fields; set to null once unbinding is done.
     */
    private AdOrderFinishFragment fragment;
    private View orderedAdView;
    private View orderExplainView;

    @UiThread
    public AdOrderFinishFragment_ViewBinding(final AdOrderFinishFragment fragment, View source) {
        this.fragment = fragment;

        View view;
        // findRequiredViewAsType throws if the view is missing or has another type, and names the
        // field in its message.
        fragment.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'",
                RefreshLayout.class);
        fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'",
                RecyclerView.class);
        fragment.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tvOrderedAd, "method 'onClick'");
        orderedAdView = view;
        // DebouncingOnClickListener drops repeat clicks that come in quick succession, so a double
        // tap opens one activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tvOrderExplain, "method 'onClick'");
        orderExplainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AdOrderFinishFragment fragment = this.fragment;
        // A null fragment means unbind already ran, so a second call throws instead of passing
        // silently.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.fragment = null;

            fragment.mRefreshLayout = null;
            fragment.mRecyclerView = null;
            fragment.tvPrice = null;

            orderedAdView.setOnClickListener(null);
            orderedAdView = null;
            orderExplainView.setOnClickListener(null);
            orderExplainView = null;
        }
    }
}
