/*
 * Binds and releases MaterialApplyFragment's two view fields. The constructor finds the
 * pull-to-refresh frame and the RecyclerView by id in the inflated view and casts them to their
 * field types. unbind clears both fields so the fragment no longer holds the views.
 */
package com.go2.amm.ui.fragment.b1.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.go2.ptr.PtrClassicFrameLayout;

public class MaterialApplyFragment_ViewBinding implements Unbinder {
	private MaterialApplyFragment target;

	@UiThread
	public MaterialApplyFragment_ViewBinding(MaterialApplyFragment target, View source) {
		this.target = target;

		target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.mPtrClassicFrameLayout, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MaterialApplyFragment target = this.target;
		// A second unbind fails here, because the first call nulls the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mPtrClassicFrameLayout = null;
		target.mRecyclerView = null;
	}
}
