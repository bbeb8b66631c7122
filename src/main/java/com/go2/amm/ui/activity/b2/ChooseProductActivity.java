/*
 * Shows a tabbed product picker with one ChooseProductFragment per stock status tab, each given
 * its tab's value as the "key_type" argument. Selecting a tab calls showFragment for that
 * position. Fragments are built up front but added to the fragment manager only when first shown,
 * tagged by tab index, and afterwards hidden or shown rather than replaced.
 */
package com.go2.amm.ui.activity.b2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.go2.amm.R;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.fragment.b2.ChooseProductFragment;

import java.util.ArrayList;
import java.util.List;

public class ChooseProductActivity extends BaseActivity {

    @BindView(R.id.mCommonTabLayout)
    CommonTabLayout mCommonTabLayout;

    /**
     * Fragments in tab order; an index here must match the tab position that showFragment
     * receives.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_product;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("进货单");

        ArrayList<CustomTabEntity> tabData = TabDataProvider.getStockStatusTabs();
        for (CustomTabEntity tab : tabData) {
            Fragment fragment = new ChooseProductFragment();
            Bundle bundle = new Bundle();
            // The cast assumes every tab from the provider is a TabEntity; its value tells the
            // fragment which stock status to list.
            bundle.putString("key_type", ((TabEntity) tab).getValue());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                showFragment(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mCommonTabLayout.setTabData(tabData);

        // Shows the first tab on start, so the provider must return at least one tab.
        showFragment(0);
    }


    private void showFragment(int pos) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Every fragment the manager holds is hidden first, so only the chosen one stays visible.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && (!fragments.isEmpty())) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
                }
            }
        }

        // The tag is the tab index. For tab 2 the tag is "2": the first visit adds
        // fragments.get(2) to llContent under that tag, and later visits find that fragment and
        // show it with its state kept.
        Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(pos));
        if (fragment == null) {
            Fragment fragmentN = this.fragments.get(pos);
            fragmentManager.beginTransaction().add(R.id.llContent, fragmentN, String.valueOf(pos)).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }

    }

}
