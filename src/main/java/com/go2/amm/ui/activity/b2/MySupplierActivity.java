/*
 * Shows the suppliers the user follows as a flat paged list, loaded from the same collection
 * endpoint as followed products but with collect_type 1. Refresh and load-more both call
 * loadSuppliers, which moves the inherited page counter, replaces or appends MySupplier rows, and
 * updates total. onLoadMoreRequested stops requesting once the row count reaches total. Buttons on
 * a row dial the supplier's mobile, open a chat from the qq field, or start an in-app chat.
 */
package com.go2.amm.ui.activity.b2;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.go2.amm.R;
import com.go2.amm.entity.MySupplier;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.adapter.MySupplierAdapter;
import com.go2.amm.ui.base.BaseListActivity;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * 我的供应商
 */

public class MySupplierActivity extends BaseListActivity{

    @BindView(R.id.mRefreshLayout)
    RefreshLayout        mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView         mRecyclerView;
    MySupplierAdapter    adapter;

    @Override
    public int getLayoutId() {
        return R.layout.public_refresh_recyclerview_new;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("我的供应商");

        // The adapter takes the activity and is created here, before it is bound to the list and
        // passed to bindEmptyView.
        adapter = new MySupplierAdapter(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());

        adapter.bindToRecyclerView(mRecyclerView);
        mRefreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemChildClickListener(this);
        bindEmptyView(adapter);

        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        loadSuppliers(true);


    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // Every row is a supplier, so the plain data size is compared with total. For example, 40
        // rows against a total of 40 ends paging without a request.
        if (adapter.getData().size() >= total) {
            adapter.loadMoreEnd();
        }else {
            loadSuppliers(false);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);

        // position indexes supplier rows directly, since this list has no header rows.
        final MySupplier item = (MySupplier) this.adapter.getItem(position);
        switch (view.getId()) {
            case R.id.ivCall://打电话
                AppHelper.dialPhone(getApplicationContext(), item.getMobile());
                break;
            case R.id.flChatQQ://QQ聊天
                AppHelper.openQqChat(item.getQq());
                break;
            case R.id.flChatRong://融云
                AppHelper.startChat(this, item.getSupplier_user_id(), item.getTitle());

                break;
        }
    }

    /**
     * Page handling works as it does for products. page is reset to 1 or advanced before the
     * request and stepped back on each failure path, so a retry asks for the same page. For
     * example, if page 3 fails, page returns to 2 and the next load-more requests 3 again.
     */
    private void loadSuppliers(final boolean refresh){
        if (refresh) {
            page = 1;
        }else {
            page++;
        }
        String url = AppHelper.getApiUrl("/seller/api/seller/collection");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        //关注的供应商
        params.put("collect_type", 1);
        HttpRequest httpRequest = new HttpRequest(this, url, params);
        httpRequest.setAutoLogin(true);

        httpRequest.setCallback(new JSONCallBack() {

            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                // Cached replies are rendered only for a refresh; for a load-more, they would be
                // appended as well as the network reply.
                super.onCacheSuccess(response);
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                // Expected shape: body.data holds total and an array named data. A refresh with a
                // missing or empty array clears the list.
                JSONObject jsonObject = response.body().getJSONObject("data");
                if (refresh) {
                    if (null == jsonObject ) {
                        adapter.setNewData(null);

                    } else {
                        JSONArray array = jsonObject.getJSONArray("data");
                        if (null == array || array.size() == 0) {
                            adapter.setNewData(null);
                        } else {
                            // total is updated only when the array has rows, so an empty refresh
                            // leaves the previous total in place.
                            total = jsonObject.getIntValue("total");
                            List<MySupplier> list = JSON.parseArray(array.toJSONString(), MySupplier.class);
                            adapter.setNewData(list);
                            adapter.disableLoadMoreIfNotFullPage();
                        }

                    }
                } else {

                    if (null == jsonObject) {
                        adapter.loadMoreFail();
                        page--;
                    } else {
                        JSONArray array = jsonObject.getJSONArray("data");
                        //加载更多
                        if (null != array && array.size() != 0) {
                            total = jsonObject.getIntValue("total");
                            List<MySupplier> list = JSON.parseArray(array.toJSONString(), MySupplier.class);
                            adapter.addData(list);
                            // For example, 20 rows against a total of 20 ends paging, while 15
                            // against 20 lets the next scroll request another page.
                            if (adapter.getData().size() >= total) {
                                adapter.loadMoreEnd(false);
                            }
                            else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            // On load-more, an empty array is handled like a failure: the footer
                            // shows the failed state and page rolls back.
                            adapter.loadMoreFail();
                            page--;
                        }
                    }
                }
            }
            @Override
            public void onError(Response<JSONObject> response) {
                if (refresh) {
                    // A failed refresh empties the list; a failed load-more marks the footer as
                    // failed and restores page.
                    adapter.setNewData(null);
                } else {
                    adapter.loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                if (refresh) {
                    // Only the refresh animation is stopped here; load-more footers are settled in
                    // onSuccess and onError.
                    mRefreshLayout.finishRefresh();
                }
            }
        });

        httpRequest.execute();



    }
}
