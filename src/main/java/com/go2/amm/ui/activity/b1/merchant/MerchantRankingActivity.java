/*
 * Shows a paged ranking of suppliers under pull-to-refresh, above a header with the current user's
 * own rank, score, level and a two-column grid of score details. Both refresh and load more go
 * through loadData, which posts page and pageSize to /api/ad/top. Its callback then either
 * rebuilds the header and list (refresh) or appends one page (load more). The inherited page and
 * total fields are shared by loadData and the load-more listener: page is the last page requested
 * and total is the server's item count, which decides when paging stops.
 */
package com.go2.amm.ui.activity.b1.merchant;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseListActivity;
import com.go2.amm.ui.widgets.app.LevelFlowLayout;
import com.go2.http.callback.JSONCallBack;
import com.go2.ptr.PtrClassicFrameLayout;
import com.go2.ptr.PtrDefaultHandler;
import com.go2.ptr.PtrFrameLayout;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public class MerchantRankingActivity extends BaseListActivity {
    @BindView(R.id.flLevel)
    LevelFlowLayout flLevel;
    @BindView(R.id.rl_header)
    View rl_header;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvRank)
    TextView tvRank;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.mDetailRecycler)
    RecyclerView mDetailRecycler;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mPtrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;


    /**
     * Fills the detail grid; each cell joins the item's "type" and "score" fields as "type:
     * score".
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> detailAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_merchant_ranking_detail) {
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            bindDetail(helper, item);
        }

        protected void bindDetail(BaseViewHolder holder, JSONObject item) {
            holder.setText(R.id.tvDetail, item.getString("type") + ": " + item.getString("score"));
        }
    };

    BaseQuickAdapter<JSONObject, BaseViewHolder> listAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_merchant_ranking_list) {
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder holder, JSONObject item) {
            holder.setText(R.id.tvName, item.getString("username"));
            // The rank shown is the row's position in the adapter data plus one, so ranks follow
            // the order in which rows arrived from the server.
            holder.setText(R.id.tvRank, "排名：" + (getData().indexOf(item) + 1) + "名");
            holder.setText(R.id.tvScore, "积分：" + item.getString("score") + "分");

            LevelFlowLayout flowLayout = holder.getView(R.id.flLevel);
            // fastjson's getIntValue gives 0 when "level" is absent, so such rows show level 0.
            flowLayout.setLevel(item.getIntValue("level"));
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_ranking;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("供应商排名");

        mDetailRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        detailAdapter.bindToRecyclerView(mDetailRecycler);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        listAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Checks the rows already shown against the total from the last response before
                // asking the server; for example, with total 25 and 25 rows loaded, paging ends
                // without a request.
                if (listAdapter.getData().size() >= total) {
                    listAdapter.loadMoreEnd(false);
                } else {
                    loadData(false);
                }
            }
        }, mRecyclerView);
        // Lets BaseListActivity show the empty view for the list adapter.
        bindEmptyView(listAdapter);
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // autoRefresh starts the refresh indicator and calls the handler set in initData, so page
        // 1 is fetched as soon as the screen opens.
        mPtrClassicFrameLayout.autoRefresh();
    }

    /**
     * 加载数据
     */
    private void loadData(final boolean isRefresh) {
        // Refresh restarts at page 1, and load more advances page before the request. Every failed
        // load more decrements page again, so the retry asks for the same page. For example, after
        // pages 1 and 2, load more requests page 3; if that fails, page goes back to 2 and the
        // retry requests 3 again.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        String url = AppHelper.getApiUrl("/api/ad/top");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpRequest httpRequest = new HttpRequest(this, url, params);
        httpRequest.setAutoLogin(true);
        httpRequest.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // Cached bodies are passed through the normal onSuccess path only for a refresh,
                // so a cached page is never appended to the list.
                if (isRefresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.body().getJSONObject("data");
                if (isRefresh) {
                    // On refresh, a missing "data" object empties the list and leaves the header
                    // as it was.
                    if (jsonObject == null) {
                        listAdapter.setNewData(null);
                    } else {
                        JSONObject detail = jsonObject.getJSONObject("detail");
                        // The header is made visible and filled only when "detail" exists. The
                        // grid is cleared and redrawn even when "details" is empty, so details
                        // from an earlier refresh do not linger.
                        if (detail != null) {
                            rl_header.setVisibility(View.VISIBLE);
                            tvName.setText(detail.getString("title"));
                            tvRank.setText("您的排名: " + detail.getString("rank") + "名");
                            tvScore.setText("积分: " + detail.getString("score") + "分");
                            flLevel.setLevel(detail.getIntValue("level"));

                            detailAdapter.getData().clear();
                            JSONArray details = detail.getJSONArray("details");
                            if (details != null && details.size() > 0) {
                                if (details != null && details.size() > 0) {
                                    for (int i = 0; i < details.size(); i++) {
                                        detailAdapter.getData().add(details.getJSONObject(i));
                                    }
                                }
                            }
                            detailAdapter.notifyDataSetChanged();
                        }

                        JSONArray list = jsonObject.getJSONArray("list");
                        // An empty or missing "list" clears the rows without updating total.
                        if (list == null || list.size() <= 0) {
                            listAdapter.setNewData(null);
                        } else {
                            // total is read only when rows are present. The list is replaced in
                            // place, and load more is switched off when the first page does not
                            // fill the screen.
                            total = jsonObject.getIntValue("total");
                            listAdapter.getData().clear();
                            for (int i = 0; i < list.size(); i++) {
                                listAdapter.getData().add(list.getJSONObject(i));
                            }
                            listAdapter.notifyDataSetChanged();
                            listAdapter.disableLoadMoreIfNotFullPage();
                        }
                    }
                } else {
                    // For load more, a missing data object or an empty list counts as a failure:
                    // the footer shows the failed state and page is rolled back.
                    if (jsonObject == null) {
                        listAdapter.loadMoreFail();
                        page--;
                    } else {
                        JSONArray list = jsonObject.getJSONArray("list");
                        if (list != null && list.size() > 0) {
                            total = jsonObject.getIntValue("total");
                            for (int i = 0; i < list.size(); i++) {
                                listAdapter.addData(list.getJSONObject(i));
                            }
                            // Paging ends once the row count reaches total; for example, 20 rows
                            // plus 5 new with total 25 gives 25 and ends it. Otherwise the footer
                            // is reset for the next request.
                            if (listAdapter.getData().size() >= total) {
                                listAdapter.loadMoreEnd(false);
                            } else {
                                listAdapter.loadMoreComplete();
                            }
                        } else {
                            listAdapter.loadMoreFail();
                            page--;
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // A request error empties the list on refresh; on load more it marks the footer
                // failed and rolls page back.
                if (isRefresh) {
                    listAdapter.setNewData(null);
                } else {
                    listAdapter.loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only a refresh starts the pull-to-refresh indicator, so only a refresh stops it
                // here.
                if (isRefresh) {
                    mPtrClassicFrameLayout.refreshComplete();
                }
            }
        });
        httpRequest.execute();
    }

    @OnClick({R.id.tvExpand})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvExpand:
                // Toggles only the detail grid between visible and gone; the header row stays
                // shown.
                if (mDetailRecycler.getVisibility() == View.VISIBLE) {
                    mDetailRecycler.setVisibility(View.GONE);
                } else {
                    mDetailRecycler.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
