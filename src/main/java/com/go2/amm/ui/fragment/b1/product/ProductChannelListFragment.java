/*
 * Lets the user pick one product channel from a three-column grid and announces the choice on the
 * default EventBus. The grid is filled once from TabDataProvider's channel tabs. channelValue
 * holds the current selection and can be set in three ways: a tap on a cell, Reset (first tab's
 * value), or an incoming "action_select_channel" Intent event. Each change redraws the grid so the
 * matching cell gets the highlight colour. Confirm posts an "action_confirm_select_channel" Intent
 * carrying channelValue under "key_channel_value". Registration with EventBus spans onCreate to
 * onDestroy.
 */
package com.go2.amm.ui.fragment.b1.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.ui.base.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductChannelListFragment extends BaseFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Value of the selected channel. It stays null until a tap, a reset or an event sets it.
     */
    String channelValue;

    BaseQuickAdapter<TabEntity, BaseViewHolder> channelAdapter = new BaseQuickAdapter<TabEntity, BaseViewHolder>(R.layout.item_product_channel) {
        @Override
        protected void convert(BaseViewHolder helper, TabEntity item) {
            bindChannel(helper, item);
        }

        protected void bindChannel(BaseViewHolder helper, TabEntity result) {
            helper.setText(R.id.tvChannel, result.getTabTitle());
            // Colours are set only while a selection exists; with channelValue null or empty, this
            // method leaves the cell's text colour unchanged.
            if(!TextUtils.isEmpty(channelValue)) {
                if(channelValue.equals(result.getValue())) {
                    helper.setTextColor(R.id.tvChannel, getResources().getColor(R.color.price_color_2b));
                } else {
                    helper.setTextColor(R.id.tvChannel, getResources().getColor(R.color.importance_txt_color));
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_channel_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so curSelectChannel receives events for
        // the whole life of the fragment, including while its view is not created.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContextSafe(), 3));
        ArrayList<TabEntity> channelTabs = TabDataProvider.getChannelTabs();
        // Tabs go straight into the adapter's backing list before it is bound to the RecyclerView,
        // so no change notification is needed.
        channelAdapter.getData().addAll(channelTabs);
        channelAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        channelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TabEntity item = channelAdapter.getItem(position);
                // The tapped cell's value becomes the selection. The whole grid is redrawn so that
                // the previous cell loses its highlight.
                channelValue = item.getValue();
                channelAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initListeners() {
    }

    @OnClick({R.id.tvReset, R.id.tvConfirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvReset:
                // Reset selects the first tab, which requires getChannelTabs to have returned at
                // least one entry; otherwise get(0) throws.
                channelValue = channelAdapter.getData().get(0).getValue();
                channelAdapter.notifyDataSetChanged();
                break;
            case R.id.tvConfirm:
                Intent intent = new Intent("action_confirm_select_channel");
                intent.putExtra("key_channel_value", channelValue);
                // Subscribers receive the current channelValue, which is null if nothing was ever
                // selected.
                EventBus.getDefault().post(intent);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void curSelectChannel(Intent intent) {
        String action = intent.getAction();
        // Other Intent events are ignored, including this fragment's own confirm event, which it
        // also receives while registered.
        if ("action_select_channel".equals(action)) {
            channelValue = intent.getStringExtra("key_channel_value");
            channelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base class tears down, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
