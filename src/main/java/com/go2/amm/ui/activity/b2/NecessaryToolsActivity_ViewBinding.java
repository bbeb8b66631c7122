/*
 * Connects the five text views of NecessaryToolsActivity to its onClick method and disconnects
 * them on unbind. Each view is found by id, given a listener that forwards to target.onClick, and
 * kept in a field so that unbind can remove the listener later.
 */
package com.go2.amm.ui.activity.b2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class NecessaryToolsActivity_ViewBinding implements Unbinder {

    private NecessaryToolsActivity target;

    private View daShuJuView;
    private View toolsBoxView;
    private View zhiJiView;
    private View freeRobotView;
    private View professionRobotView;

    @UiThread
    public NecessaryToolsActivity_ViewBinding(final NecessaryToolsActivity target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing from the layout, and the message names
        // the method being bound.
        View view = Utils.findRequiredView(source, R.id.tvDaShuJu, "method 'onClick'");
        daShuJuView = view;
        // DebouncingOnClickListener filters clicks that come in quick succession before calling
        // doClick, so a fast double tap does not open the page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvToolsBox, "method 'onClick'");
        toolsBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvZhiJi, "method 'onClick'");
        zhiJiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvFreeRobot, "method 'onClick'");
        freeRobotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvProfessionRobot, "method 'onClick'");
        professionRobotView = view;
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
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // into the activity after unbind.
        daShuJuView.setOnClickListener(null);
        daShuJuView = null;
        toolsBoxView.setOnClickListener(null);
        toolsBoxView = null;
        zhiJiView.setOnClickListener(null);
        zhiJiView = null;
        freeRobotView.setOnClickListener(null);
        freeRobotView = null;
        professionRobotView.setOnClickListener(null);
        professionRobotView = null;

    }
}
