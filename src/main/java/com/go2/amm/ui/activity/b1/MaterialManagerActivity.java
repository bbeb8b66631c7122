/*
 * Switches between two tabs, apply and plan, each shown as a fragment in R.id.fragment_content.
 * initViews shows a MaterialApplyFragment first. Each tab click builds a new fragment, replaces
 * the current one and recolors both labels, so the chosen tab uses price_color_2b and the other
 * importance_txt_color.
 */
package com.go2.amm.ui.activity.b1;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.go2.amm.R;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.fragment.b1.store.ApplyPlanFragment;
import com.go2.amm.ui.fragment.b1.store.MaterialApplyFragment;

public class MaterialManagerActivity extends BaseActivity {
	@BindView(R.id.tvApply)
	TextView tvApply;
	@BindView(R.id.tvPlan)
	TextView tvPlan;
	@BindView(R.id.fragment_content)
	FrameLayout frameLayout;

	/**
	 * Stored as fields, but every use begins a new transaction, because a FragmentTransaction can
	 * be committed only once.
	 */
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;

	@OnClick({R.id.tvApply, R.id.tvPlan})
	public void onClick(View view) {
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		switch (view.getId()) {
			case R.id.tvApply:
				// replace removes the previous fragment, so switching back creates a new instance
				// and does not keep its earlier state.
				fragmentTransaction.replace(R.id.fragment_content, new MaterialApplyFragment());
				tvApply.setTextColor(getResources().getColor(R.color.price_color_2b));
				tvPlan.setTextColor(getResources().getColor(R.color.importance_txt_color));
				break;
			case R.id.tvPlan:
				fragmentTransaction.replace(R.id.fragment_content, new ApplyPlanFragment());
				tvApply.setTextColor(getResources().getColor(R.color.importance_txt_color));
				tvPlan.setTextColor(getResources().getColor(R.color.price_color_2b));
				break;
		}
		// Clicking the tab that is already shown still swaps in a fresh fragment.
		fragmentTransaction.commit();
	}

	@Override
	protected void initViews(@Nullable Bundle savedInstanceState) {
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_content, new MaterialApplyFragment());
		fragmentTransaction.commit();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_material_manager;
	}
}
