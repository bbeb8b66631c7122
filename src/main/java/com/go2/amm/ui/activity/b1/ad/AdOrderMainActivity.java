/*
 * Sets up the ad-ordering screen in the shared activity_tab_pager layout, with one AdOrderFragment
 * page per entry from TabDataProvider.getSourceTabs. A SlidingTabLayout shows the page titles and
 * follows the ViewPager.
 */
package com.go2.amm.ui.activity.b1.ad;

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
import com.go2.amm.ui.fragment.b1.ad.AdOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订购广告：每种广告位一个AdOrderFragment，类型经key_type传给它，与已订购广告的标签相同
 */
public class AdOrderMainActivity extends BaseActivity {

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
        setTopTitle(R.string.fun_order_ad);

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Each tab entry gives both the label and the key_type value. Titles and fragments grow in
        // the same loop, so their indices always match.
        ArrayList<TabEntity> tabEntities = TabDataProvider.getSourceTabs();
        for (TabEntity tabEntity : tabEntities) {
            titles.add(tabEntity.getTabTitle());
            Bundle bundle = new Bundle();
            bundle.putString("key_type", tabEntity.getValue());
            Fragment fragment = new AdOrderFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // The adapter is set before setViewPager, because the tab strip builds its tabs from the
        // pager's adapter.
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, titles));
        slidTabLayout.setViewPager(mViewPager);
    }
}
