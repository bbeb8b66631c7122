/*
 * Wires a SearchThinkActivity to its layout. The constructor stores the input box, the list and
 * the progress bar in the activity's fields, and gives the Cancel view a debounced click listener
 * that calls the activity's onClick. unbind clears those fields and that listener. A second unbind
 * throws because the target is already null.
 */
package com.go2.amm.ui.activity.b1;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;

public class SearchThinkActivity_ViewBinding implements Unbinder {
    private SearchThinkActivity target;

    /**
     * Kept only so unbind can remove the listener, since the activity holds no field for the
     * Cancel view.
     */
    private View cancelView;

    @UiThread
    public SearchThinkActivity_ViewBinding(final SearchThinkActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or a view of the wrong class throws, and the quoted string names the
        // field in the message.
        target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
        cancelView = view;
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
        SearchThinkActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etInput = null;
        target.mRecyclerView = null;
        target.progressBar = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
