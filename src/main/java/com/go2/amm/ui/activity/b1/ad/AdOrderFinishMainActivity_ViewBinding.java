/*
 * Connects AdOrderFinishMainActivity's tab strip and pager fields to views in the given root view.
 * Clicks on tvOrderList go to the activity's onClick through a debouncing listener. The clicked
 * view is kept so that unbind can detach that listener. unbind also clears the fields and this
 * binding's target, and throws IllegalStateException if called twice.
 */
package com.go2.amm.ui.activity.b1.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.go2.amm.R;

public class AdOrderFinishMainActivity_ViewBinding implements Unbinder {
    private AdOrderFinishMainActivity target;

    private View orderListView;

    @UiThread
    public AdOrderFinishMainActivity_ViewBinding(final AdOrderFinishMainActivity target, View source) {
        this.target = target;

        target.slidTabLayout = Utils.findRequiredViewAsType(source, R.id.slidTabLayout, "field 'slidTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tvOrderList, "method 'onClick'");
        // Kept only so that unbind can remove the click listener and drop the view reference.
        orderListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AdOrderFinishMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.slidTabLayout = null;
        target.mViewPager = null;

        orderListView.setOnClickListener(null);
        orderListView = null;
    }
}
