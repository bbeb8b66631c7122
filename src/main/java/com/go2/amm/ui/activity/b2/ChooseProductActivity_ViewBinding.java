/*
 * Binds and clears the activity's tab layout field. The constructor finds mCommonTabLayout in the
 * root view and fails if it is missing or of another type, and unbind sets the field back to null.
 */
package com.go2.amm.ui.activity.b2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.go2.amm.R;

public class ChooseProductActivity_ViewBinding implements Unbinder {
    private ChooseProductActivity target;

    @UiThread
    public ChooseProductActivity_ViewBinding(ChooseProductActivity target, View source) {
        this.target = target;

        target.mCommonTabLayout = Utils.findRequiredViewAsType(source, R.id.mCommonTabLayout, "field 'mCommonTabLayout'", CommonTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseProductActivity target = this.target;
        // A second unbind call throws, so bindings are cleared exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonTabLayout = null;
    }
}
