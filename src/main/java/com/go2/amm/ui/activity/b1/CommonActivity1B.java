/*
 * Hosts one fragment chosen at run time. The launching intent's "key_fragment_class" extra names
 * the class, Fragment.instantiate creates it by reflection, and it is placed in R.id.llRoot,
 * tagged with that same name.
 */
package com.go2.amm.ui.activity.b1;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.go2.amm.R;
import com.go2.amm.ui.base.BaseActivity;

public class CommonActivity1B extends BaseActivity {
	@Override
	protected int getLayoutId()
	{
		return 0;
	}


	@Override
	protected void initViews(@Nullable Bundle savedInstanceState) {
		Intent intent=getIntent();
		if (intent!=null)
		{
			// An absent or empty name returns early, so the activity shows no fragment.
			String fragmentClassName=intent.getStringExtra("key_fragment_class");
			if (TextUtils.isEmpty(fragmentClassName))
				return;
			Fragment fragment = Fragment
					.instantiate(CommonActivity1B.this, fragmentClassName);
			if (fragment != null) {
				final FragmentTransaction ft = this.getSupportFragmentManager()
						.beginTransaction();
				ft.replace(R.id.llRoot, fragment, fragmentClassName);
				// commitAllowingStateLoss still applies the change if the activity state was
				// already saved, though the change may then be lost on restore.
				ft.commitAllowingStateLoss();
			}
		}
	}
}
