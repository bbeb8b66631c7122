package com.go2.amm.ui.activity.b1.active;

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
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.fragment.b1.active.ActiveListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动：每种活动状态一个ActiveListFragment，状态值经key_active_type传给它
 */
public class ActiveListMainActivity extends BaseActivity {

    @BindView(R.id.slidTabLayout)
    SlidingTabLayout slidTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    List<Fragment> fragments = new ArrayList<>();
    ArrayList<TabEntity> tabEntities;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_pager;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle(R.string.fun_active);

        tabEntities = TabDataProvider.getActivityStatusTabs();
        for (TabEntity tabEntity : tabEntities) {
            Bundle bundle = new Bundle();
            bundle.putString("key_active_type", tabEntity.getValue());
            Fragment fragment = new ActiveListFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        mViewPager.setAdapter(new ActivePagerAdapter(getSupportFragmentManager()));
        slidTabLayout.setViewPager(mViewPager);
    }

    private class ActivePagerAdapter extends FragmentPagerAdapter {

        public ActivePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabEntities.get(position).getTabTitle();
        }
    }
}
