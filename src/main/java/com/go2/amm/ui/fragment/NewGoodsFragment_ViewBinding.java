/*
 * Binds the views of a NewGoodsFragment layout into the fragment's fields and routes clicks on
 * three of those views to the fragment's single onClick method. The constructor runs the lookups
 * against the inflated source view, and unbind later reverses them by removing the listeners and
 * nulling every field. The fragment keeps no fields for two of the click targets, so this object
 * holds them itself. That lets unbind reach those views to detach their listeners, and unbind may
 * run only once per binding.
 */
package com.go2.amm.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.go2.ptr.PtrClassicFrameLayout;

public class NewGoodsFragment_ViewBinding implements Unbinder {
    private NewGoodsFragment target;

    /**
     * The flSearch and flChat views have no matching field on the fragment, so they are kept here
     * only so that unbind can remove their click listeners.
     */
    private View flSearchView;
    private View flChatView;

    @UiThread
    public NewGoodsFragment_ViewBinding(final NewGoodsFragment target, View source) {
        // The stored target doubles as a flag: unbind sets it to null, and a second unbind call
        // then fails.
        this.target = target;

        // Each required lookup fails with an exception if the id is missing from source, and the
        // quoted text names the field in that error message.
        target.layoutBody = Utils.findRequiredViewAsType(source, R.id.layoutBody, "field 'layoutBody'", ViewGroup.class);
        target.rl_header = Utils.findRequiredView(source, R.id.rl_header, "field 'rl_header'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.mPtrClassicFrameLayout, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        View view;
        // All three click targets call the same target.onClick, so that method has to tell them
        // apart by the view it receives. The debouncing listener drops rapid repeat taps.
        target.tvAddress.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.flSearch, "method 'onClick'");
        flSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.flChat, "method 'onClick'");
        flChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        NewGoodsFragment target = this.target;
        // Calling unbind twice is treated as an error rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutBody = null;
        target.rl_header = null;
        target.mRecyclerView = null;
        target.mPtrClassicFrameLayout = null;
        // The listener is detached before the field is nulled, because afterwards the view can no
        // longer be reached through the fragment.
        target.tvAddress.setOnClickListener(null);
        target.tvAddress = null;

        // These views are reachable only through the fields kept here, so their listeners are
        // cleared before the references are dropped.
        flSearchView.setOnClickListener(null);
        flSearchView = null;
        flChatView.setOnClickListener(null);
        flChatView = null;

    }
}
