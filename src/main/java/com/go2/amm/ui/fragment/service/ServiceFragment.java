/*
 * Hosts four child fragments in a ViewPager with a sliding tab strip and chooses which tab opens
 * first. onCreate reads the back-button flag and fills the tab-name map, which initViews later
 * uses to turn a tab name into a position. initViews also registers with EventBus, so Intent
 * events carrying the switch-tab action can change the tab; onDestroy unregisters.
 */
package com.go2.amm.ui.fragment.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.go2.amm.R;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.b1.SearchThinkActivity;
import com.go2.amm.ui.adapter.FragmentAdapter;
import com.go2.amm.ui.base.BaseFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceFragment extends BaseFragment {

    boolean showBackButton;//是否显示返回按钮

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBackButton = getActivity().getIntent().getBooleanExtra("key_is_show_back", false);

        // Keys are the tab names accepted in the launch extras. Values are ViewPager positions, so
        // they must follow the order of the fragments array and of the tab title array.
        tabIndexes.put("cameraman", 0);
        tabIndexes.put("express", 1);
        tabIndexes.put("zhijian", 2);
        tabIndexes.put("daifa", 3);
    }

    Map<String, Integer> tabIndexes = new HashMap<>();

    @BindView(R.id.rl_header)
    View rl_header;
    @BindView(R.id.slidTabLayout)
    SlidingTabLayout slidTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * This order fixes the tab positions: index 2 is QualityCheckFragment, which matches the map
     * entry for zhijian.
     */
    Fragment[] fragments = {new TakePhotoFragment(), new EMSFragment(), new QualityCheckFragment(), new DaiFaFragment()};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    protected void initViews() {

        EventBus.getDefault().register(this);

        int currentPosition;

        Bundle bundle = getArguments();
        // The fragment arguments are used only when they are non-empty; otherwise the activity
        // intent supplies the tab. In either source a numeric position wins over a tab name, so
        // key_current_tab = express resolves to position 1.
        if (bundle.isEmpty()) {
            Intent intent = getActivity().getIntent();
            if (intent.hasExtra("key_current_tab_position")) {
                currentPosition = intent.getIntExtra("key_current_tab_position", 0);
            } else {
                String tab = intent.getStringExtra("key_current_tab");
                currentPosition = tabIndexes.get(tab);
            }
        } else {
            if (bundle.containsKey("key_current_tab_position")) {
                currentPosition = bundle.getInt("key_current_tab_position");
            } else {
                String tab = bundle.getString("key_current_tab");
                currentPosition = tabIndexes.get(tab);
            }
        }

        if (showBackButton) {
            rl_header.setVisibility(View.GONE);
        } else {
            rl_header.setVisibility(View.VISIBLE);
        }

        String[] a = getResources().getStringArray(R.array.service_fragment_tab);
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), Arrays.asList(fragments), Arrays.asList(a));
        mViewPager.setAdapter(adapter);
        slidTabLayout.setViewPager(mViewPager);
        slidTabLayout.setCurrentTab(currentPosition);
    }

    @OnClick({R.id.flSearch, R.id.flChat})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flSearch:
                openActivity(SearchThinkActivity.class);
                break;
            case R.id.flChat:
                AppHelper.openConversationList(activity);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchTab(Intent intent) {
        // Every Intent posted on the bus reaches this method on the main thread, so events with
        // other actions are ignored. A missing position extra falls back to the first tab.
        if (!"action_switch_tab".equals(intent.getAction())) {
            return;
        }

        int position = intent.getIntExtra("key_current_tab_position", 0);
        slidTabLayout.setCurrentTab(position);
    }

    @Override
    public void onDestroy() {
        // This balances the register call in initViews, so the bus keeps no reference to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
