/*
 * Wires a MerchantInfoActivity to the views of an inflated layout. The constructor looks up
 * fourteen views by id and stores each in a field of the activity. It then gives the fl_call view
 * a debounced click listener that forwards clicks to the activity's onClick. unbind reverses this
 * by clearing those fields and the listener, and it works only once per binding, because a second
 * call finds the target already null and throws.
 */
package com.go2.amm.ui.activity.b1;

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
import com.go2.amm.ui.widgets.ExpandableTextView;
import com.go2.amm.ui.widgets.app.LevelFlowLayout;

public class MerchantInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind, and null afterwards; unbind relies on that null to
     * detect a repeated call.
     */
    private MerchantInfoActivity target;

    /**
     * Kept so unbind can detach the click listener, since the activity has no field for the
     * fl_call view.
     */
    private View callView;

    @UiThread
    public MerchantInfoActivity_ViewBinding(final MerchantInfoActivity target, View source) {
        this.target = target;

        View view;
        // Every lookup is required: a missing id or a view of another class makes the lookup
        // throw, and the quoted string names the field in that error.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tv_manager = Utils.findRequiredViewAsType(source, R.id.tv_manager, "field 'tv_manager'", TextView.class);
        target.ll_level = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'll_level'", ViewGroup.class);
        target.flLevel = Utils.findRequiredViewAsType(source, R.id.flLevel, "field 'flLevel'", LevelFlowLayout.class);
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tvCompany, "field 'tvCompany'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
        target.recyclerViewAuth = Utils.findRequiredViewAsType(source, R.id.recyclerViewAuth, "field 'recyclerViewAuth'", RecyclerView.class);
        target.recyclerViewEms = Utils.findRequiredViewAsType(source, R.id.recyclerViewEms, "field 'recyclerViewEms'", RecyclerView.class);
        target.expand_textview_promise = Utils.findRequiredViewAsType(source, R.id.expand_textview_promise, "field 'expand_textview_promise'", ExpandableTextView.class);
        target.expand_textview_des = Utils.findRequiredViewAsType(source, R.id.expand_textview_des, "field 'expand_textview_des'", ExpandableTextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.tvDistrict = Utils.findRequiredViewAsType(source, R.id.tvDistrict, "field 'tvDistrict'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.tvChanDi = Utils.findRequiredViewAsType(source, R.id.tvChanDi, "field 'tvChanDi'", TextView.class);
        // This view is fetched without a cast because it is stored nowhere on the activity; the
        // listener is its only link to the target.
        view = Utils.findRequiredView(source, R.id.fl_call, "method 'onClick'");
        callView = view;
        // The debouncing listener suppresses rapid repeated clicks, so a quick double tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MerchantInfoActivity target = this.target;
        // Copying to a local and nulling the field before clearing anything makes a second unbind
        // fail at once with IllegalStateException instead of touching a released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tv_manager = null;
        target.ll_level = null;
        target.flLevel = null;
        target.tvCompany = null;
        target.tvNumber = null;
        target.recyclerViewAuth = null;
        target.recyclerViewEms = null;
        target.expand_textview_promise = null;
        target.expand_textview_des = null;
        target.tvPhone = null;
        target.tvDistrict = null;
        target.tvAddress = null;
        target.tvChanDi = null;

        // Removing the listener drops the anonymous class's captured reference to target, so the
        // view no longer keeps the activity reachable.
        callView.setOnClickListener(null);
        callView = null;
    }
}
