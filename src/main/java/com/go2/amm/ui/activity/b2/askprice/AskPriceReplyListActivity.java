/*
 * Shows the supplier replies to one enquiry as a paged, pull-to-refresh list, lets the user dial a
 * supplier from a row, and lets the user mark the enquiry finished. initViews reads the enquiry id
 * and status from the intent and prepares the list. initData attaches the row-click, data-change,
 * refresh and load-more listeners, and initExtras starts a refresh. loadData shares the inherited
 * page and total fields with the load-more listener. A refresh resets page to 1 and replaces the
 * rows, while load-more advances page and appends, stepping page back when that load fails.
 */
package com.go2.amm.ui.activity.b2.askprice;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amulyakhare.textdrawable.TextDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.SpanUtils;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseListActivity;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class AskPriceReplyListActivity extends BaseListActivity {

    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.tvDeal)
    TextView tvDeal;

    /**
     * enquiryId is sent with every list request and with the finish request; enquiryStatus only
     * decides whether the finish button starts enabled.
     */
    String enquiryId;

    String enquiryStatus;

    /**
     * Built in initViews and read by the adapter for every row, so rows can only be bound after
     * initViews has run.
     */
    TextDrawable.IShapeBuilder shapeBuilder;
    
    /**
     * Each row is one JSONObject from the reply list, read through the keys title, create_time,
     * supply_price, supply_desc and phone.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_ask_price_reply) {
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            fillItem(helper, item);
        }

        protected void fillItem(BaseViewHolder helper, JSONObject item) {
            String title = item.getString("title");
            if (!TextUtils.isEmpty(title)) {
                // The avatar is the first character of title on a round badge; e.g. a title "ABC"
                // draws "A". When title is null or empty, no drawable is set.
                helper.setImageDrawable(R.id.ivHead, shapeBuilder.buildRound(title.substring(0, 1), getResources().getColor(R.color.price_color_2b)));
            }
            helper.setText(R.id.tvTitle, item.getString("title"));
            helper.setText(R.id.tvDate, item.getString("create_time"));
            helper.setText(R.id.tvPrice, "¥" + item.getString("supply_price"));
            helper.setText(R.id.tvDes, item.getString("supply_desc"));
            // Registers the call icon so taps on it reach the item-child listener set in initData.
            helper.addOnClickListener(R.id.ivCall);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_price_reply;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("供应商回复");
        enquiryId = getIntent().getStringExtra("key_enquiry_id");
        enquiryStatus = getIntent().getStringExtra("key_enquiry_status");
        // 未处理的才能处理，其他的直接置灰
        if (!"0".equals(enquiryStatus)) {
            tvDeal.setEnabled(false);
            tvDeal.setText("询单已完成");
        }
        // Configured once with white bold text at 20sp; each row supplies only its letter and
        // background colour.
        shapeBuilder = TextDrawable.builder().beginConfig().fontSize(Utils.spToPx(this, 20)).textColor(Color.WHITE).useFont(Typeface.DEFAULT_BOLD).endConfig();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        // The load-more listener in initData is registered against this same RecyclerView.
        adapter.bindToRecyclerView(mRecyclerView);

    }

    @Override
    protected void initExtras(Bundle bundle) {
        // Only starts the layout's refresh; the page request itself is issued by the
        // OnRefreshListener through loadData(true).
        mRefreshLayout.autoRefresh();
    }


    @Override
    protected void initData() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter field is used so the item comes back as a typed JSONObject,
                // since the listener's parameter is a raw BaseQuickAdapter.
                JSONObject item = AskPriceReplyListActivity.this.adapter.getItem(position);
                AppHelper.dialPhone(getApplicationContext(), item.getString("phone"));
            }
        });
        // onChanged runs on whole-set notifications such as notifyDataSetChanged and rewrites the
        // header from total; e.g. total 12 shows the sentence with 12 highlighted. Per-item
        // inserts reach other observer methods, not this one.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                tvNumber.setText(new SpanUtils().append("共有").append(String.valueOf(total)).setForegroundColor(getResources().getColor(R.color.slidebutton_yellow)).append("位供应商应答").create());
                if (adapter.getData().isEmpty()) {
                    adapter.setEmptyView(initToolbar());
                }
            }
        });

        //上下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(true);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Loaded rows are compared with total before requesting; e.g. total 25 with 25
                // rows stops, with 20 rows loads the next page. loadMoreEnd(false) keeps the
                // end-of-list footer visible.
                if (adapter.getData().size() >= total) {
                    adapter.loadMoreEnd(false);
                } else {
                    loadData(false);
                }
            }
        }, mRecyclerView);
    }

    /**
     * isRefresh chooses between replacing the list from page 1 and appending the next page; page
     * changes before the request, so a failed append must step it back.
     */
    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        String url = AppHelper.getApiUrl("/seller/api/seller/enquiry-reply-list");
        HttpParams params = new HttpParams();
        // E.g. after a refresh and one load-more, page is 2 and the request asks for the second
        // pageSize-sized slice of replies for enquiryId.
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("enquiry_id", enquiryId);
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                if (isRefresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                // The body is read as data.result for the row array and data.count for the total
                // number of replies.
                JSONObject jsonObject = response.body().getJSONObject("data");
                if (isRefresh) {
                    if (jsonObject == null) {
                        // A missing data object or an empty result clears the list, which lets the
                        // observer show the empty view.
                        adapter.setNewData(null);
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        if (jsonArray == null || jsonArray.size() == 0) {
                            adapter.setNewData(null);
                        } else {
                            total = jsonObject.getIntValue("count");
                            // Rows are cleared and refilled in place, then one
                            // notifyDataSetChanged lets the observer redraw the count.
                            adapter.getData().clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                adapter.addData(jsonArray.getJSONObject(i));
                            }
                            adapter.notifyDataSetChanged();
                            // Turns load-more off when the first page does not fill the screen, so
                            // a short list does not ask for more.
                            adapter.disableLoadMoreIfNotFullPage();
                        }
                    }
                } else {
                    if (jsonObject == null) {
                        // An empty or missing page on load-more counts as a failure: page is
                        // decremented so the next attempt asks for the same page again.
                        page--;
                        adapter.loadMoreFail();
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        if (jsonArray == null || jsonArray.size() == 0) {
                            page--;
                            adapter.loadMoreFail();
                        } else {
                            total = jsonObject.getIntValue("count");

                            for (int i = 0; i < jsonArray.size(); i++) {
                                adapter.addData(jsonArray.getJSONObject(i));
                            }
                            // E.g. total 25 with pageSize 10: pages 1 to 3 leave 10, 20 and 25
                            // rows, and the third page ends paging.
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
                // A failed refresh empties the list; a failed append restores page and lets the
                // footer offer a retry.
                if (isRefresh) {
                    adapter.setNewData(null);
                } else {
                    page--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onFinish() {
                // Only refreshes stop the pull-to-refresh animation; load-more state is settled in
                // onSuccess and onError.
                if (isRefresh) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
        request.execute();
    }

    @OnClick(R.id.tvDeal)
    public void dealEnquiry() {
        showProgress();
        String url = AppHelper.getApiUrl("/seller/api/seller/enquiry-finish");
        HttpParams params = new HttpParams();
        // The key here is enquiryId, while the list request sends enquiry_id.
        params.put("enquiryId", enquiryId);
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                AppHelper.showErrorMessage(response.body(), "标记完成");
                // Puts the button into the same disabled, finished state that initViews uses for
                // any status other than "0".
                tvDeal.setEnabled(false);
                tvDeal.setText("询单已完成");
            }

            @Override
            public void onError(Response<JSONObject> response) {
                AppHelper.showErrorMessage(response.body(), "标记失败");
            }

            @Override
            public void onFinish() {
                // Hiding the progress in onFinish closes the indicator from showProgress after
                // both success and error.
                super.onFinish();
                hideProgress();
            }
        });
        request.execute();
    }
}
