/*
 * Connects MyFragment2B to its layout in the ButterKnife manner: the constructor finds five
 * required views, assigns them to the fragment's fields, and attaches debounced click listeners on
 * tvSetting and ivChat that call the fragment's onClick. It keeps the two clickable views so
 * unbind can detach their listeners, and it nulls every field it set.
 */
package com.go2.amm.ui.fragment.b2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.go2.amm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MyFragment2B_ViewBinding implements Unbinder {
	private MyFragment2B target;

	private View tvSettingView;
	private View ivChatView;

	@UiThread
	public MyFragment2B_ViewBinding(final MyFragment2B target, View source) {
		this.target = target;

		View view;
		target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
		target.tvAccountPrice = Utils.findRequiredViewAsType(source, R.id.tvAccountPrice, "field 'tvAccountPrice'", TextView.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
		target.tvMarquee = Utils.findRequiredViewAsType(source, R.id.tvMarquee, "field 'tvMarquee'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tvSetting, "method 'onClick'");
		tvSettingView = view;
		// DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot open the
		// settings screen twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ivChat, "method 'onClick'");
		ivChatView = view;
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
		MyFragment2B target = this.target;
		// The target is cleared first, so a second unbind call throws instead of detaching
		// listeners again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivHead = null;
		target.tvAccountPrice = null;
		target.mRefreshLayout = null;
		target.mRecyclerView = null;
		target.tvMarquee = null;

		// Detaching the listeners drops their references to the fragment held by these views.
		tvSettingView.setOnClickListener(null);
		tvSettingView = null;
		ivChatView.setOnClickListener(null);
		ivChatView = null;
	}
}
