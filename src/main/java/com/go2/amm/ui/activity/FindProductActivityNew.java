/*
 * Hosts FindProductFragmentNew as the whole screen. The base layout is turned off and no layout id
 * is given, and initViews puts the fragment into the llRoot container. The commit allows state
 * loss, so it does not throw if the activity state was already saved.
 */
package com.go2.amm.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.go2.amm.R;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.fragment.FindProductFragmentNew;

public class FindProductActivityNew extends BaseActivity {

    @Override
    protected boolean useBaseLayout() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // replace removes any fragment already in llRoot, so the container never holds two copies.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.llRoot, new FindProductFragmentNew());
        transaction.commitAllowingStateLoss();
    }
}
