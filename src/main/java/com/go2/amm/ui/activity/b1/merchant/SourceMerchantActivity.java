/*
 * Hosts a tabbed list of source merchants with one SourceMerchantFragment per merchant-type tab.
 * Its header offers back, search, chat, district selection and an expand toggle. The chosen
 * district is saved in PreferenceStore and shown in tvAddress. The expand state lives in
 * tv_expand's tag; it is given to each fragment in its arguments when the pager creates it, and it
 * is posted as a Boolean on EventBus whenever it changes.
 */
package com.go2.amm.ui.activity.b1.merchant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.go2.amm.R;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.core.PreferenceStore;
import com.go2.amm.entity.DistrictBean;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.b1.SearchThinkActivity;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.fragment.b1.merchant.SourceMerchantFragment;
import com.go2.amm.ui.widgets.DropdownPopup;
import com.go2.amm.ui.widgets.app.StringPopHelper;
import com.go2.tool.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

public class SourceMerchantActivity extends BaseActivity {
    DropdownPopup dropdownPopup;

    @BindView(R.id.slidTabLayout)
    SlidingTabLayout slidTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.rl_header)
    View rl_header;
    @BindView(R.id.tv_expand)
    TextView tv_expand;

    @BindView(R.id.tvAddress)
    TextView tvAddress;

    /**
     * fragments, tabTitles and tabEntities are parallel lists filled in initViews, so index i in
     * each refers to the same tab.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> tabTitles = new ArrayList<>();
    ArrayList<TabEntity> tabEntities;
    PreferenceStore preferences;

    @Override
    protected boolean useBaseLayout() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_source_merchant_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The tag must hold a Boolean before the pager asks for a page, because getItem and the
        // expand click both cast it to boolean and a null tag would fail the unboxing.
        tv_expand.setTag(false);
        FragmentPagerAdapter mPageAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Gives the fragment for this tab the tab's value as parent category id, plus the
                // current expand state. The pager asks only for fragments it does not already
                // hold, so later expand changes reach fragments through EventBus, not through
                // these arguments.
                Fragment findFragment = fragments.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("key_parent_category_id", tabEntities.get(position).getValue());
                boolean isShow = (boolean) tv_expand.getTag();
                bundle.putBoolean("key_is_expand", isShow);
                findFragment.setArguments(bundle);
                return findFragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        };
        // tabEntities is read by getItem, which runs only after setAdapter below, so filling it
        // after the adapter is built is enough.
        tabEntities = TabDataProvider.getMerchantTypeTabs();
        for (TabEntity entity : tabEntities) {
            tabTitles.add(entity.getTabTitle());
            fragments.add(new SourceMerchantFragment());
        }
        mViewPager.setAdapter(mPageAdapter);

        slidTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        preferences = PreferenceStore.getInstance(this);
        // Falls back to the all-districts text when no district has been chosen yet.
        String districtName = preferences.getString("sp_select_district_name", getString(R.string.txt_all_district));
        tvAddress.setText(districtName);
    }

    @OnClick({R.id.flBack, R.id.flSearch, R.id.flChat, R.id.tvAddress, R.id.flExpand})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flBack:
                finish();
                break;
            case R.id.flSearch:
                openActivity(SearchThinkActivity.class);
                break;
            case R.id.flChat:
                AppHelper.openConversationList(this);
                break;
            case R.id.tvAddress://选择地址
                // The district popup is built on the first tap from stored DistrictBean rows whose
                // uniqueid matches the given value. Later taps reuse it and show it only when it
                // is not already open.
                if (dropdownPopup == null) {
                    final List<DistrictBean> districts = DataSupport.where("uniqueid=?", "-1000").find(DistrictBean.class);
                    List<String> addresses = new ArrayList<>();
                    for (DistrictBean DistrictBean : districts) {
                        addresses.add(DistrictBean.getName());
                    }
                    DropdownPopup.Builder builder = new DropdownPopup.Builder(this);
                    StringPopHelper stringPopHelper = new StringPopHelper();
                    stringPopHelper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            dropdownPopup.dismiss();
                            tvAddress.setText((String) adapter.getItem(position));

                            // position indexes districts because addresses was built from it in
                            // the same order. The id is stored as an empty string when a district
                            // has none, and the stored name is what initExtras shows next time.
                            DistrictBean districtBean = districts.get(position);
                            preferences.putValue("sp_select_district_id", districtBean.getUniqueId() == null ? "" : districtBean.getUniqueId());
                            preferences.putValue("sp_select_district_name", districtBean.getName());
                        }
                    });
                    // The popup spans the full screen width and sits directly under the header.
                    builder.setSize(Utils.getScreenPix(this).widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
                    builder.setContentView(stringPopHelper.createView(this, addresses));
                    builder.setOutsideTouchable(true);
                    dropdownPopup = builder.build();
                    dropdownPopup.showAsDropDown(rl_header, 0, 0);
                } else {
                    if (!dropdownPopup.isShowing()) {
                        dropdownPopup.showAsDropDown(rl_header, 0, 0);
                    }
                }
                break;
            case R.id.flExpand:
                // The tag records whether lists are expanded. A tap flips it, sets the label to
                // the action the next tap will perform, and posts the new state so subscribed
                // fragments can follow.
                if ((boolean) tv_expand.getTag()) {
                    tv_expand.setText("展开");
                    tv_expand.setTag(false);
                    EventBus.getDefault().post(false);
                } else {
                    tv_expand.setText("收起");
                    tv_expand.setTag(true);
                    EventBus.getDefault().post(true);
                }
                break;
            default:
                break;
        }
    }
}
