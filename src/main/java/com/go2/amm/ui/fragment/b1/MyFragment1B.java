/*
 * "我的" screen: a segmented tab bar over a ViewPager of child pages, plus buttons for settings, QR
 * card and conversations. Tab titles come from a string array and pages from the fragments array,
 * paired by index in TabPagerAdapter. Page changes move the selected tab; the tab-select callbacks
 * are empty, so syncing only runs from pager to tab.
 */
package com.go2.amm.ui.fragment.b1;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.go2.amm.R;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseFragment;

/**
 * 我的
 */
public class MyFragment1B extends BaseFragment {
    @BindView(R.id.mSegmentTab)
    SegmentTabLayout mSegmentTab;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * Filled in initViews; getPageTitle indexes it by page position, so it needs at least as many
     * entries as fragments.
     */
    String[] tabTitles;
    /**
     * One page, so getCount returns 1; the instance is created with the parent fragment and is
     * what getItem returns.
     */
    Fragment[] fragments = new Fragment[]{
            new StoreManagerFragment()
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_1b;
    }

    @Override
    protected void initViews() {
        tabTitles = getResources().getStringArray(R.array.my_fragment_1b_tab);
        mSegmentTab.setTabData(tabTitles);
        mSegmentTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step with the page the user swiped to.
                mSegmentTab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The child fragment manager is used because the pages are nested inside this fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
    }

    @OnClick({R.id.flQRCode, R.id.flChat, R.id.tvSetting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSetting:
                //设置
                AppHelper.startFragmentActivity(getActivity(), SettingFragment1B.class);
                break;
            // Clicks on the QR card are received but take no action.
            case R.id.flQRCode:
                //二维码名片
                break;
            case R.id.flChat:
                AppHelper.openConversationList(activity);
                break;
        }
    }

    /**
     * Supplies pages and titles from the outer fields by position; FragmentPagerAdapter calls
     * getItem only when a page is not yet in the fragment manager.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
