/*
 * Builds a swipeable list of activities grouped by status. TabDataProvider.getActivityStatusTabs
 * supplies the tabs, and each tab gets its own ActiveListFragment page in a ViewPager. A
 * SlidingTabLayout mirrors the pages as labelled tabs.
 */
package com.go2.amm.ui.activity.b1.active;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.go2.amm.R;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.ui.adapter.FragmentAdapter;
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_pager;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle(R.string.fun_active);

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Tab order fixes page order. Titles and fragments are appended in the same loop, so index
        // i of both lists always describes the same page.
        ArrayList<TabEntity> tabEntities = TabDataProvider.getActivityStatusTabs();
        for (TabEntity tabEntity : tabEntities) {
            titles.add(tabEntity.getTabTitle());
            Bundle bundle = new Bundle();
            bundle.putString("key_active_type", tabEntity.getValue());
            Fragment fragment = new ActiveListFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // The adapter must be set before the tab strip is attached, because setViewPager builds
        // its tabs from the pager's adapter. The titles list supplies each tab's label.
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, titles));
        slidTabLayout.setViewPager(mViewPager);
    }
}
