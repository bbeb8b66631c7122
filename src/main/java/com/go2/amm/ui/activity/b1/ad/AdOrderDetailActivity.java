/*
 * Shows the ad items of one order, whose id arrives as the "key_order_id" extra from
 * AdOrderListActivity. Pull-to-refresh and the adapter's load-more hook both go through
 * loadOrders, which sends the order id, page and pageSize to the order-list endpoint. It then
 * either replaces the rows on a refresh or appends them on a load more. page, pageSize and total
 * come from BaseListActivity and are shared by the listeners and callbacks: total caps paging, and
 * page is rolled back when a load more fails. Each row has a button that opens the ad settings
 * screen with that row's JSON.
 */
package com.go2.amm.ui.activity.b1.ad;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseListActivity;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class AdOrderDetailActivity extends BaseListActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.public_refresh_recyclerview_new;
    }

    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private String orderId;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("订单详情");

        // Read once here and sent with every page request in loadOrders.
        orderId = getIntent().getStringExtra("key_order_id");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(AppHelper.createSmallLinearDecoration());
        // Attaches the adapter to the list; the load-more and empty-view setup in initData builds
        // on this binding.
        orderAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        super.initData();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadOrders(true);
            }
        });
        orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Stops paging once every row the server counted is loaded. For example, 20 rows
                // shown with total 20 ends load-more without sending a request.
                if (orderAdapter.getData().size() >= total) {
                    orderAdapter.loadMoreEnd(false);
                } else {
                    loadOrders(false);
                }
            }
        }, mRecyclerView);
        bindEmptyView(orderAdapter);

        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final JSONObject jsonObject = orderAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tvSettingAd: {
                        Bundle bundle = new Bundle();
                        // The row's whole JSON is handed on, so the settings screen receives every
                        // field of that order row.
                        bundle.putString("key_ad_info", jsonObject.toJSONString());
                        openActivityWithExtras(SettingAdProductOrderDetailActivity.class, bundle);
                        break;
                    }
                }
            }
        });
    }

    BaseQuickAdapter<JSONObject, BaseViewHolder> orderAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_ad_order_detail) {

        @Override
        protected void convert(BaseViewHolder baseViewHolder, JSONObject o) {
            convertItem(baseViewHolder, o);
        }

        protected void convertItem(BaseViewHolder baseViewHolder, JSONObject item) {
            // Only the first entry of adOrderItems fills the image and ad fields. When the array
            // is null or empty, those views keep whatever the recycled holder showed before, and
            // only the order number is set.
            JSONArray adOrderItems = item.getJSONArray("adOrderItems");
            if (adOrderItems != null && adOrderItems.size() > 0) {
                final JSONObject jsonObject = adOrderItems.getJSONObject(0);
                GlideImageLoader.loadDrawable(mContext, jsonObject.getString("prodcut_image"), (ImageView) baseViewHolder.getView(R.id.ivImage));
                baseViewHolder.setText(R.id.tvAdId, String.format("广告ID: %s", jsonObject.getString("id")));
                baseViewHolder.setText(R.id.tvAdCode, jsonObject.getString("targetName"));
                baseViewHolder.setText(R.id.tvAdTime, String.format("广告时间: %s至%s", jsonObject.getString("beginDate"), jsonObject.getString("endDate")));
                baseViewHolder.setText(R.id.tvOrderTime, String.format("订购时间: %s", jsonObject.getString("createDate")));
                // Known adCode values pick the product label; any other code gets the same label
                // as mm2_aps.
                if ("mm2_u".equals(jsonObject.getString("adCode"))) {
                    baseViewHolder.setText(R.id.tvProductName, "用户中心");
                } else if ("mm2_aps".equals(jsonObject.getString("adCode"))) {
                    baseViewHolder.setText(R.id.tvProductName, "一手货源");
                } else {
                    baseViewHolder.setText(R.id.tvProductName, "一手货源");
                }
                baseViewHolder.setText(R.id.tv_amount, String.format("￥%s", jsonObject.getString("amount")));
                // setGone(id, true) makes the view visible, so the settings button appears only
                // when show_set_ad is "1".
                if ("1".equals(jsonObject.getString("show_set_ad"))) {
                    baseViewHolder.setGone(R.id.tvSettingAd, true);
                } else {
                    baseViewHolder.setGone(R.id.tvSettingAd, false);
                }
            }
            baseViewHolder.setText(R.id.tvOrderCode, String.format("订单编号: %s", item.getString("id")));
            // Registering the child click routes taps on tvSettingAd to the listener set in
            // initData.
            baseViewHolder.addOnClickListener(R.id.tvSettingAd);
        }
    };

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        // autoRefresh fires the refresh listener set in initData, which loads page 1.
        mRefreshLayout.autoRefresh();
    }

    private void loadOrders(final boolean refresh) {
        // A refresh restarts at page 1. A load more advances page before the request and undoes
        // the step on failure. For example, page goes from 2 to 3, a failed request puts it back
        // to 2, and the next attempt asks for page 3 again.
        if (refresh) {
            page = 1;
        } else {
            page++;
        }

        String URL = AppHelper.getApiUrl("/api/ad/order-list");
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", page);
        httpParams.put("pageSize", pageSize);
        httpParams.put("orderId", orderId);
        HttpRequest request = new HttpRequest(AdOrderDetailActivity.this, URL, httpParams);
        request.setAutoLogin(true);

        request.setCallback(new JSONCallBack() {

            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // Cached data is used only for a refresh, so a cached first page appears at once.
                // For a load more the cache is skipped, since its rows would otherwise be appended
                // as well as the network result.
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                // A response without a "data" object empties the list on a refresh and counts as a
                // failure on a load more.
                JSONObject json = response.body().getJSONObject("data");
                if (refresh) {
                    if (json == null) {
                        orderAdapter.setNewData(null);
                    } else {
                        JSONArray items = json.getJSONArray("list");
                        if (items != null && items.size() > 0) {
                            // total is taken only from non-empty pages; an empty refresh keeps the
                            // previous total.
                            total = json.getIntValue("total");

                            // The backing list is cleared and refilled in place, then one
                            // notifyDataSetChanged redraws it.
                            orderAdapter.getData().clear();
                            for (int i = 0; i < items.size(); i++) {
                                orderAdapter.getData().add(items.getJSONObject(i));
                            }
                            orderAdapter.notifyDataSetChanged();

                            // If the first page does not fill the screen, load-more is turned off
                            // so it cannot trigger straight away.
                            orderAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            // No rows clears the list, which lets the empty view bound in
                            // initData show.
                            orderAdapter.setNewData(null);
                        }
                    }
                } else {
                    if (json == null) {
                        orderAdapter.loadMoreFail();
                        page--;
                    } else {
                        JSONArray items = json.getJSONArray("list");
                        if (items != null && items.size() > 0) {
                            total = json.getIntValue("total");
                            for (int i = 0; i < items.size(); i++) {
                                orderAdapter.addData(items.getJSONObject(i));
                            }
                            // For example, 40 rows with total 40 marks the end, while 30 rows with
                            // total 40 lets the next scroll load again.
                            if (orderAdapter.getData().size() >= total) {
                                orderAdapter.loadMoreEnd(false);
                            } else {
                                orderAdapter.loadMoreComplete();
                            }
                        } else {
                            // An empty page counts as a failure and rolls page back, so the same
                            // page is requested again.
                            orderAdapter.loadMoreFail();
                            page--;
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // A failed refresh clears the list; a failed load more rolls page back as in
                // onSuccess.
                if (refresh) {
                    orderAdapter.setNewData(null);
                } else {
                    orderAdapter.loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only a refresh stops the header spinner here; the load-more state is already
                // settled in onSuccess or onError.
                if (refresh) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
        request.execute();
    }
}
