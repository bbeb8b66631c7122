/*
 * Hosts one GoodProductChildFragment per tide tab in a ViewPager with a sliding tab strip.
 * initViews builds each child with its tab's value under "key_type", which the child reads as its
 * product type, then gives the pager an adapter that serves those prebuilt fragments and takes
 * page titles from the tab list.
 */
package com.go2.amm.ui.fragment.b1.goodproduct;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.go2.amm.R;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚好货
 */

public class GoodProductFragment extends BaseFragment {
    @BindView(R.id.slidTabLayout)
    SlidingTabLayout slidTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * Built once in initViews, in the same order as tabs, so position i in the pager matches tab
     * i.
     */
    List<Fragment> fragments = new ArrayList<>();
    ArrayList<TabEntity> tabs;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_good_product;
    }

    @Override
    protected void initViews() {
        setTopTitle("聚好货");

        tabs = TabDataProvider.getTideTabs();
        for (TabEntity tab : tabs) {
            Bundle data = new Bundle();
            data.putString("key_type", tab.getValue());
            Fragment childFragment = new GoodProductChildFragment();
            // Each child gets its own Bundle; without arguments the child's initViews would fail.
            childFragment.setArguments(data);
            fragments.add(childFragment);
        }
        // The child fragment manager scopes the pages to this fragment.
        GoodProductPagerAdapter mPagerAdapter = new GoodProductPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        slidTabLayout.setViewPager(mViewPager);
    }

    private class GoodProductPagerAdapter extends FragmentPagerAdapter {

        public GoodProductPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance, so no fragment is created here.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getTabTitle();
        }
    }
}
