/*
 * Lists the user's ad orders page by page and opens AdOrderDetailActivity with the tapped order's
 * id as "key_order_id". A pull-to-refresh frame and the adapter's load-more hook both call
 * loadOrders, which requests the order-list endpoint with page and pageSize and then either
 * replaces or appends the rows. page, pageSize and total come from BaseListActivity and are shared
 * by those callbacks. Each row shows the order number, a status label, the creation and payment
 * times and the paid amount.
 */
package com.go2.amm.ui.activity.b1.ad;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseListActivity;
import com.go2.http.callback.JSONCallBack;
import com.go2.ptr.PtrClassicFrameLayout;
import com.go2.ptr.PtrDefaultHandler;
import com.go2.ptr.PtrFrameLayout;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public class AdOrderListActivity extends BaseListActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.public_refresh_recyclerview;
    }

    @BindView(R.id.mPtrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("查看订单");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        orderAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        super.initData();

        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadOrders(true);
            }
        });
        orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // No request is sent once the loaded count reaches total, for example 45 of 45.
                if (orderAdapter.getData().size() >= total) {
                    orderAdapter.loadMoreEnd(false);
                } else {
                    loadOrders(false);
                }
            }
        }, mRecyclerView);

        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final JSONObject jsonObject = orderAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // Only the id is passed on; the detail screen fetches that order's items itself by
                // this id.
                bundle.putString("key_order_id", jsonObject.getString("id"));
                openActivityWithExtras(AdOrderDetailActivity.class, bundle);
            }
        });
        bindEmptyView(orderAdapter);
    }

    BaseQuickAdapter<JSONObject, BaseViewHolder> orderAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_ad_order_list) {

        @Override
        protected void convert(BaseViewHolder baseViewHolder, JSONObject o) {
            convertItem(baseViewHolder, o);
        }

        protected void convertItem(BaseViewHolder baseViewHolder, JSONObject item) {
            baseViewHolder.setText(R.id.tvOrderCode, String.format("订单编号: %s", item.getString("id")));
            final String status = item.getString("status");
            // Status values other than -1, 0, 1 and 4 are shown as their raw value.
            if ("-1".equals(status)) {
                baseViewHolder.setText(R.id.tvOrderStatus, String.format("订单状态: %s", "已删除"));
            } else if ("0".equals(status)) {
                baseViewHolder.setText(R.id.tvOrderStatus, String.format("订单状态: %s", "已退订"));
            } else if ("1".equals(status)) {
                baseViewHolder.setText(R.id.tvOrderStatus, String.format("订单状态: %s", "有效"));
            } else if ("4".equals(status)) {
                baseViewHolder.setText(R.id.tvOrderStatus, String.format("订单状态: %s", "已退款"));
            } else {
                baseViewHolder.setText(R.id.tvOrderStatus, String.format("订单状态: %s", status));
            }
            baseViewHolder.setText(R.id.tvCreateTime, String.format("创建时间: %s", item.getString("createDate")));
            // An empty or missing payTime is shown as the unpaid label rather than left blank.
            baseViewHolder.setText(R.id.tvPayTime, String.format("支付时间: %s", TextUtils.isEmpty(item.getString("payTime"))?"未支付":item.getString("payTime")));
            baseViewHolder.setText(R.id.tvPrice, String.format("金额: ￥%s", item.getString("payAmount")));
        }
    };

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        // Ties the header's last-update time to this activity; autoRefresh then triggers the
        // handler set in initData to load page 1.
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.autoRefresh();
    }

    private void loadOrders(final boolean refresh) {
        // A load more bumps page before the request, and every failure path decrements it, so the
        // next scroll retries the same page. For example, 2 becomes 3, the request fails, page
        // goes back to 2, and the next try asks for 3 again.
        if (refresh) {
            page = 1;
        } else {
            page++;
        }

        String URL = AppHelper.getApiUrl("/api/ad/order-list");
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", page);
        httpParams.put("pageSize", pageSize);
        HttpRequest request = new HttpRequest(AdOrderListActivity.this, URL, httpParams);
        request.setAutoLogin(true);

        request.setCallback(new JSONCallBack() {

            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // Cached responses feed only refreshes, so the first page shows from the cache
                // before the network reply. Appending cached pages on a load more would duplicate
                // rows.
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                // With no "data" object, a refresh empties the list and a load more counts as a
                // failure.
                JSONObject json = response.body().getJSONObject("data");
                if (refresh) {
                    if (json == null) {
                        orderAdapter.setNewData(null);
                    } else {
                        JSONArray items = json.getJSONArray("list");
                        if (items != null && items.size() > 0) {
                            // total updates only from non-empty pages.
                            total = json.getIntValue("total");

                            orderAdapter.getData().clear();
                            for (int i = 0; i < items.size(); i++) {
                                orderAdapter.getData().add(items.getJSONObject(i));
                            }
                            // The backing list is refilled in place and passed back to setNewData
                            // to redraw the whole list.
                            orderAdapter.setNewData(orderAdapter.getData());

                            // Turns load-more off when the first page does not fill the screen.
                            orderAdapter.disableLoadMoreIfNotFullPage();
                        } else {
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
                            // With total 45, for example, load more stays open after 40 rows and
                            // ends after 45.
                            if (orderAdapter.getData().size() >= total) {
                                orderAdapter.loadMoreEnd(false);
                            } else {
                                orderAdapter.loadMoreComplete();
                            }
                        } else {
                            // An empty page counts as a failure and rolls page back.
                            orderAdapter.loadMoreFail();
                            page--;
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // A failed refresh empties the list; a failed load more rolls page back for a
                // retry.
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
                // Only a refresh needs ending here; the load-more state is set in onSuccess or
                // onError.
                if (refresh) {
                    mPtrClassicFrameLayout.refreshComplete();
                }
            }
        });
        request.execute();
    }
}
