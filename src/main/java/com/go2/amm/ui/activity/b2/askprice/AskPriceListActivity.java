/*
 * Shows the seller's enquiries as a paged list with pull-to-refresh and load-more. initExtras
 * starts an automatic refresh, whose listener calls loadData(true). Scrolling to the end calls
 * loadData(false) until the adapter holds total rows. loadData uses the inherited page, pageSize
 * and total fields and fills the adapter, and the adapter's data observer rewrites the count
 * banner. A row's reply button opens AskPriceReplyListActivity with that enquiry's id and state,
 * and the ask button opens AskPriceActivity.
 */
package com.go2.amm.ui.activity.b2.askprice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.tools.SpanUtils;
import com.go2.amm.ui.base.BaseListActivity;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.DateUtils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class AskPriceListActivity extends BaseListActivity {
    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tvNumber)
    TextView tvNumber;

    /**
     * tvAsk is the only view bound to this handler.
     */
    @OnClick({R.id.tvAsk})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAsk:
                openActivity(AskPriceActivity.class);
                break;
        }
    }

    @Override
    protected void initViews(Bundle saveInstanceState) {
        setTopTitle("询价");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        // Binding the adapter to the RecyclerView also lets it manage its load-more footer and
        // empty view there.
        adapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        // Child clicks come only from tvLookReply, which fillItem registers on each row; position
        // indexes the adapter data.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                JSONObject object = AskPriceListActivity.this.adapter.getItem(position);
                Bundle extras = new Bundle();
                extras.putString("key_enquiry_id", object.getString("id"));
                extras.putString("key_enquiry_status", object.getString("enquiry_state"));
                openActivityWithExtras(AskPriceReplyListActivity.class, extras);
            }
        });
        // onChanged fires on whole-list changes such as setNewData and notifyDataSetChanged. It
        // shows the total from the latest response and, when no rows remain, uses the view
        // returned by initToolbar() as the empty view.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                tvNumber.setText(new SpanUtils().append("共有")
                        .append(String.valueOf(total))
                        .setForegroundColor(getResources().getColor(R.color.slidebutton_yellow))
                        .append("个询价商品")
                        .create());
                if (adapter.getData().isEmpty()) {
                    adapter.setEmptyView(initToolbar());
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // When the adapter already holds total rows, loading ends without a request; false
                // keeps the end footer visible.
                if (adapter.getData().size() >= total) {
                    adapter.loadMoreEnd(false);
                } else {
                    loadData(false);
                }
            }
        }, mRecyclerView);
    }

    @Override
    protected void initExtras(Bundle saveInstanceState) {
        // autoRefresh fires the refresh listener, so the first page arrives through loadData(true)
        // along with the refresh animation.
        mRefreshLayout.autoRefresh();
    }

    /**
     * page moves forward before the request and moves back on any failed or empty load-more, so a
     * retry asks for the same page. For example, page 2 is loaded and load-more sets 3; an error
     * sets it back to 2, and the next attempt requests 3 again.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page = page + 1;
        }

        String url = AppHelper.getApiUrl("/seller/api/seller/enquiry-list");
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", page);
        httpParams.put("pageSize", pageSize);

        HttpRequest request = new HttpRequest(this, url, httpParams);
        request.setAutoLogin(true);

        request.setCallback(new JSONCallBack() {

            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // Cached replies are applied only on refresh, where the list is replaced anyway;
                // for load-more, rows are appended only once, from the network reply.
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject body = response.body();
                JSONObject data = body.getJSONObject("data");
                // On refresh, a missing "data" object or an empty "result" array clears the list.
                if (refresh) {
                    if (data == null) {
                        adapter.setNewData(null);
                    } else {
                        JSONArray jsonArrays = data.getJSONArray("result");
                        if (jsonArrays == null || jsonArrays.size() == 0) {
                            adapter.setNewData(null);
                        } else {
                            total = data.getIntValue("count");
                            // Rows are cleared and added one at a time. The final
                            // notifyDataSetChanged is what fires the observer's onChanged, so the
                            // banner updates once per refresh.
                            adapter.getData().clear();
                            for (int i = 0; i < jsonArrays.size(); i++) {
                                adapter.addData(jsonArrays.getJSONObject(i));
                            }
                            adapter.notifyDataSetChanged();
                            // Turns load-more off when the first page does not fill the screen.
                            adapter.disableLoadMoreIfNotFullPage();
                        }
                    }
                } else {
                    if (data == null) {
                        page = page - 1;
                        adapter.loadMoreFail();
                    } else {
                        JSONArray jsonArrays = data.getJSONArray("result");
                        if (jsonArrays == null || jsonArrays.size() == 0) {
                            page = page - 1;
                            adapter.loadMoreFail();
                        } else {
                            // total comes from each page's "count". For example, with count 25 and
                            // 20 rows loaded, a page of 5 brings the size to 25, so loading ends.
                            total = data.getIntValue("count");
                            for (int i = 0; i < jsonArrays.size(); i++) {
                                adapter.addData(jsonArrays.getJSONObject(i));
                            }
                            if (adapter.getData().size() >= total) {
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                if (refresh) {
                    adapter.setNewData(null);
                } else {
                    page = page - 1;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onFinish() {
                // Load-more has no refresh animation to stop; its footer state is set in onSuccess
                // or onError.
                if (refresh) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });

        request.execute();
    }

    BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_ask_price_list) {
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            fillItem(helper, item);
        }

        // Maps one enquiry JSON object onto the row's views.
        protected void fillItem(BaseViewHolder helper, JSONObject item) {
            ImageView ivHead = helper.getView(R.id.ivHead);
            GlideImageLoader.loadDrawable(AskPriceListActivity.this, item.getString("img"), ivHead);
            helper.setText(R.id.tvTime, DateUtils.convertDate(item.getLongValue("create_time")));

            // Any state other than "0", including a missing one, shows the completed label.
            helper.setText(R.id.tvStatus, "0".equals(item.getString("enquiry_state")) ? "未完成" : "已完成");
            helper.setText(R.id.tvNumber, item.getString("quantity"));
            helper.setText(R.id.tvPrice, "\u00a5" + item.getString("expect_price"));
            helper.setText(R.id.tvDes, item.getString("requirement"));
            // Makes tvLookReply a child-click source for the listener set in initData.
            helper.addOnClickListener(R.id.tvLookReply);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_price_log;
    }
}
