/*
 * Shows a paged list of one supplier's dynamics, fetched from "api/public/dynamicnew" for the user
 * id passed in the launching intent. initViews makes this activity both the pull-to-refresh
 * listener and the adapter's load-more listener, then starts an automatic refresh. Both callbacks
 * lead into loadData, which shares the page and total counters inherited from BaseListActivity. A
 * refresh resets to page 1 and replaces the adapter contents. A load-more advances the page and
 * appends results, and it steps the page back on failure so the next attempt asks for the same
 * page.
 */
package com.go2.amm.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.go2.amm.R;
import com.go2.amm.entity.MerchantDynamic;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.adapter.MerchantDynamicAdapter;
import com.go2.amm.ui.base.BaseListActivity;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class MerchantDynamicActivity extends BaseListActivity {

    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    String supplierUserId;
    /**
     * Created with the activity, so it already exists when initViews binds it to the RecyclerView.
     */
    MerchantDynamicAdapter adapter = new MerchantDynamicAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.public_refresh_recyclerview_new;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("店铺动态");
        supplierUserId = getIntent().getStringExtra("key_user_id");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh calls onRefresh below, which reloads from page 1.
        mRefreshLayout.setOnRefreshListener(this);

        adapter.bindToRecyclerView(mRecyclerView);
        // Scrolling to the end calls onLoadMoreRequested below.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        bindEmptyView(adapter);
        // Starts the first load through onRefresh, so no separate initial request is made.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        loadData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        //如果大于等于全部，就不加载了
        if (adapter.getData().size() >= total) {
            adapter.loadMoreEnd(false);
        } else {
            loadData(false);
        }
    }

    private void loadData(final boolean refresh) {
        // Example: a refresh sets page 1, each load-more makes it 2, 3 and so on, and a failed
        // load-more brings it back down by one.
        if (refresh) {
            page = 1;
        } else {
            ++page;
        }
        String url = AppHelper.getApiUrl("api/public/dynamicnew");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("supplier_user_id", supplierUserId);
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.body().getJSONObject("data");
                if (refresh) {
                    if (jsonObject == null) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");

                        // An empty first page clears the list and returns before total is read, so
                        // total keeps its earlier value.
                        if (jsonArray == null || jsonArray.size() == 0) {
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        total = jsonObject.getIntValue("total");

                        List<MerchantDynamic> list = JSON.parseArray(jsonArray.toJSONString(), MerchantDynamic.class);
                        adapter.setNewData(list);

                        // Turns off load-more when the first page does not fill the list, which
                        // avoids an immediate extra request.
                        adapter.disableLoadMoreIfNotFullPage();
                    }

                } else {

                    if (jsonObject == null) {
                        adapter.loadMoreFail();
                        // Undoes the increment made in loadData so that a retry requests the same
                        // page.
                        page--;
                        return;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    if (jsonArray == null || jsonArray.size() == 0) {
                        adapter.loadMoreFail();
                        page--;
                        return;
                    }
                    total = jsonObject.getIntValue("total");
                    List<MerchantDynamic> list = JSON.parseArray(jsonArray.toJSONString(), MerchantDynamic.class);
                    adapter.addData(list);
                    // Example: if the list holds 40 items after appending and total is 40,
                    // load-more ends; with 30 items it stays open for the next page.
                    if (adapter.getData().size() >= total) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // A failed refresh empties the list, while a failed load-more keeps the shown
                // items and rolls the page back.
                if (refresh) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                // Only a refresh stops the pull indicator; load-more state is ended through the
                // adapter calls above.
                if (refresh) {
                    mRefreshLayout.finishRefresh();
                }

            }
        });
        request.execute();
    }
}
