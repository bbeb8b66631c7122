/*
 * Connects AskPriceActivity's annotated fields and click handlers to the views under a root view.
 * The constructor looks up each required view by id and assigns the five view fields. It also
 * installs debouncing click listeners that call selectImage and pushAskPrice. unbind reverses all
 * of this once.
 */
package com.go2.amm.ui.activity.b2.askprice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class AskPriceActivity_ViewBinding implements Unbinder {
    private AskPriceActivity target;

    private View ivAddView;
    private View tvPushView;

    @UiThread
    public AskPriceActivity_ViewBinding(final AskPriceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", TextView.class);
        target.etNum = Utils.findRequiredViewAsType(source, R.id.etNum, "field 'etNum'", EditText.class);
        target.etPrice = Utils.findRequiredViewAsType(source, R.id.etPrice, "field 'etPrice'", TextView.class);
        target.etExpirePrice = Utils.findRequiredViewAsType(source, R.id.etExpirePrice, "field 'etExpirePrice'", TextView.class);
        target.llImages = Utils.findRequiredViewAsType(source, R.id.llImages, "field 'llImages'", ViewGroup.class);
        // The clickable views are kept in fields so unbind can detach their listeners.
        view = Utils.findRequiredView(source, R.id.ivAdd, "method 'selectImage'");
        ivAddView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start two
        // uploads or two publish requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectImage();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvPush, "method 'pushAskPrice'");
        tvPushView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pushAskPrice();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AskPriceActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etContent = null;
        target.etNum = null;
        target.etPrice = null;
        target.etExpirePrice = null;
        target.llImages = null;

        // Removing the listeners drops their references to the activity.
        ivAddView.setOnClickListener(null);
        ivAddView = null;
        tvPushView.setOnClickListener(null);
        tvPushView = null;
    }
}
