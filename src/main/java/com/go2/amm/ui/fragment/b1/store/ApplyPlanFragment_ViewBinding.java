/*
 * Binds and releases ApplyPlanFragment's two view fields. The constructor finds the refresh layout
 * and the RecyclerView by id in the inflated view and casts them to their field types. unbind
 * clears both fields so the fragment no longer holds the views.
 */
package com.go2.amm.ui.fragment.b1.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ApplyPlanFragment_ViewBinding implements Unbinder {
	private ApplyPlanFragment target;

	@UiThread
	public ApplyPlanFragment_ViewBinding(ApplyPlanFragment target, View source) {
		this.target = target;

		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ApplyPlanFragment target = this.target;
		// A second unbind fails here, because the first call nulls the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRefreshLayout = null;
		target.mRecyclerView = null;
	}
}
