/*
 * Hosts a tabbed pager of ordered ads, with one AdOrderFinishFragment per tab from
 * TabDataProvider.getSourceTabs, each given its tab's value as the "key_type" argument. The pager
 * adapter reads the fragments and tabEntities lists by the same index, so both are filled in
 * initViews before the adapter is attached and must stay the same length. The tvOrderList button
 * opens AdOrderListActivity. The toolbar's two menu items open the customer service dialog and the
 * conversation list.
 */
package com.go2.amm.ui.activity.b1.ad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.go2.amm.R;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.fragment.b1.ad.AdOrderFinishFragment;

import java.util.ArrayList;
import java.util.List;

public class AdOrderFinishMainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_ad_finish_main;
    }

    @BindView(R.id.slidTabLayout)
    SlidingTabLayout slidTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    List<Fragment> fragments = new ArrayList<>();
    ArrayList<TabEntity> tabEntities;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("已订购广告");

        tabEntities = TabDataProvider.getSourceTabs();

        // Fragments are built in tab order, so pager position n shows tab n's fragment under tab
        // n's title.
        for (TabEntity tabEntity : tabEntities) {
            Bundle bundle = new Bundle();
            bundle.putString("key_type", tabEntity.getValue());
            Fragment fragment = new AdOrderFinishFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        OrderFinishPagerAdapter orderPagerAdapter = new OrderFinishPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(orderPagerAdapter);
        // The tab strip takes its titles from the adapter's getPageTitle, so it is attached after
        // the adapter is set.
        slidTabLayout.setViewPager(mViewPager);
    }

    @OnClick({R.id.tvOrderList})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOrderList: {
                openActivity(AdOrderListActivity.class);
                break;
            }
        }
    }

    private class OrderFinishPagerAdapter extends FragmentPagerAdapter {

        public OrderFinishPagerAdapter(FragmentManager fm) {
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.public_two_menu, menu);
        menu.findItem(R.id.itemLeft).setIcon(R.drawable.ic_call_custom_service_phone);
        menu.findItem(R.id.itemRight).setIcon(R.drawable.chat_white);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itemLeft) {
            AppHelper.showCustomerServiceDialog(this);
        } else if (item.getItemId() == R.id.itemRight) {
            AppHelper.openConversationList(this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Returning true marks both custom items as handled; any other item is passed to the base
        // class.
        return true;
    }
}
