/*
 * Assigns PublishStoreNoticeActivity's edit field and counter view, and routes taps on tvPush to
 * pushNotice. The tvPush view is kept in a field so unbind can detach its listener; unbind may run
 * only once.
 */
package com.go2.amm.ui.activity.b1.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class PublishStoreNoticeActivity_ViewBinding implements Unbinder {
    private PublishStoreNoticeActivity target;

    private View pushView;

    @UiThread
    public PublishStoreNoticeActivity_ViewBinding(final PublishStoreNoticeActivity target, View source) {
        this.target = target;

        View view;
        target.etServicePromise = Utils.findRequiredViewAsType(source, R.id.et_service_promise, "field 'etServicePromise'", EditText.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        // Required even though no field holds it; a missing tvPush id throws, naming the
        // pushNotice method.
        view = Utils.findRequiredView(source, R.id.tvPush, "method 'pushNotice'");
        pushView = view;
        // The debouncing listener drops taps that arrive in quick succession, which limits
        // duplicate posts from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pushNotice();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishStoreNoticeActivity target = this.target;
        // A second unbind fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etServicePromise = null;
        target.tvCount = null;

        // The listener is removed so the view no longer calls into the activity after unbinding.
        pushView.setOnClickListener(null);
        pushView = null;
    }
}
