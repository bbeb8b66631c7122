/*
 * Places a new MerchantHomeFragment into the R.id.llRoot container to show the merchant home
 * screen. It first makes the status bar translucent, with no view offset, so content can draw
 * beneath it.
 */
package com.go2.amm.ui.activity.b1.merchant;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.go2.amm.R;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.fragment.b1.merchant.MerchantHomeFragment;
import com.jaeger.library.StatusBarUtil;

public class MerchantHomeActivity extends BaseActivity {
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
        StatusBarUtil.setTranslucentForImageView(this, null);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.llRoot, new MerchantHomeFragment(), null);
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, but the change may then be lost when that state is restored.
        mFragmentTransaction.commitAllowingStateLoss();
    }
}
