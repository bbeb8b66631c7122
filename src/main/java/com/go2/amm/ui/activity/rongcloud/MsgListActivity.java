/*
 * Builds the message screen around a ViewPager. When UserSession reports a one-B user it shows two
 * pages, messages and notices, with a tab bar and the title kept in step with the pager in both
 * directions; for any other user it shows a single messages page and hides the tab bar. In both
 * cases it then asks the IM manager to reconnect if disconnected, and it reports resume and pause
 * to Umeng analytics.
 */
package com.go2.amm.ui.activity.rongcloud;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.go2.amm.R;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.core.RongCloudManager;
import com.go2.amm.core.UserSession;
import com.go2.amm.ui.adapter.FragmentAdapter;
import com.go2.amm.ui.fragment.b1.message.MsgListFragment;
import com.go2.amm.ui.fragment.b1.message.NoticeListFragment;
import com.go2.amm.ui.fragment.b2.message.MsgListFragment2B;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

/**
 * 消息列表
 */
public class MsgListActivity extends FragmentActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.commonTab)
    CommonTabLayout commonTab;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_message);

        ButterKnife.bind(this);
        tvTitle.setText("消息");

        if (UserSession.getInstance().isOneBUser()) {
            String[] tabTitles = new String[]{"消息", "公告"};
            // The order here fixes the indices used below: 0 is messages, 1 is notices.
            Fragment[] fragments = new Fragment[]{new MsgListFragment(), new NoticeListFragment()};
            FragmentAdapter pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), Arrays.asList(fragments), Arrays.asList(tabTitles));

            // Tapping a tab sets the title for index 0 or 1 and moves the pager; any other index
            // would only move the pager.
            commonTab.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    if (position == 0) {
                        tvTitle.setText("消息");
                    } else if (position == 1) {
                        tvTitle.setText("公告");
                    }

                    viewPager.setCurrentItem(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Mirrors a swipe onto the tab bar so both show the same index.
                    commonTab.setCurrentTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            viewPager.setAdapter(pagerAdapter);

            // The tab data must list its tabs in the same order as the fragments so tab and page
            // indices match.
            commonTab.setTabData(TabDataProvider.getMessageTabs());
        }else{
            // With one page there is nothing to switch, so the tab bar is hidden and the title
            // stays "消息".
            commonTab.setVisibility(View.GONE);

            String[] tabTitles = new String[]{"消息"};
            Fragment[] fragments = new Fragment[]{new MsgListFragment2B()};
            FragmentAdapter pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), Arrays.asList(fragments), Arrays.asList(tabTitles));
            viewPager.setAdapter(pagerAdapter);
        }

        RongCloudManager.getInstance(this).reconnectIfDisconnected();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick(R.id.flBack)
    public void btnBack() {
        // Finishes straight away; unlike the chat screen, there is no fragment to offer back to
        // first.
        finish();
    }
}
