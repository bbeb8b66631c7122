/*
 * Shows a paged list of enquiry messages from the API, with pull-to-refresh and load-more.
 * initViews prepares the avatar builder and the RecyclerView, and initData wires the refresh,
 * load-more and row-click listeners. initExtras starts the first load through autoRefresh, which
 * runs loadList(true). loadList and the load-more listener share the inherited page, pageSize and
 * total counters; the listener compares the row count with total before asking for another page.
 * Tapping a row sends that row's JSON to the reply screen.
 */
package com.go2.amm.ui.activity.b1.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amulyakhare.textdrawable.TextDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.b2.askprice.AskPriceReplyActivity;
import com.go2.amm.ui.base.BaseListActivity;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class EnquiryMsgListActivity extends BaseListActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;

    /**
     * Set in initViews and used by bindItem, so no row can be bound before initViews has run.
     */
    TextDrawable.IShapeBuilder textDrawableBuilder;


    /**
     * Each row is the raw JSONObject from the response's "list" array; only username, message and
     * created_time are read from it.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_msg_list) {
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, JSONObject item) {

            String storename = item.getString("username");

            // Avatar shows the first character of the user name
            if (!TextUtils.isEmpty(storename)) {
                // For example, the name "Lee" gives a round badge showing "L" on the
                // collection_goods colour; with a null or empty name the avatar view is not
                // touched.
                helper.setImageDrawable(R.id.ivHead, textDrawableBuilder.buildRound(storename.substring(0, 1), getResources().getColor(R.color.collection_goods)));


            }

            helper.setText(R.id.tvStoreName, storename);

            // The message is parsed as HTML, so any markup in it is shown as styled text, not as
            // tags.
            helper.setText(R.id.tvNotice, Html.fromHtml(item.getString("message")));

            helper.setText(R.id.tvDate, item.getString("created_time"));

        }

    };

    @Override
    protected void initViews(Bundle savedInstanceState) {


        setTopTitle("询单消息");

        // Text colour -1 is ARGB 0xFFFFFFFF, white, and 16sp is converted to pixels for the badge
        // font.
        textDrawableBuilder = TextDrawable.builder().beginConfig()
                .fontSize(Utils.spToPx(App.getAppContext(), 16.0F))
                .textColor(-1)
                .endConfig();


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(mRecyclerView);

    }


    @Override
    protected void initData() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadList(true);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Stops before a request once every row is loaded; for example, with total 45 and
                // 45 rows shown, load-more is ended and no page is requested.
                if (adapter.getData().size() >= total) {
                    adapter.loadMoreEnd(false);
                } else {
                    loadList(false);
                }

            }
        }, mRecyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                JSONObject jsonObject = EnquiryMsgListActivity.this.adapter.getItem(position);

                Bundle bundle = new Bundle();
                // The whole row is serialized under "key_enquiry_info", so the reply screen gets
                // every field the list received.
                bundle.putString("key_enquiry_info", jsonObject.toJSONString());
                openActivityWithExtras(AskPriceReplyActivity.class, bundle);
            }
        });

        bindEmptyView(adapter);

    }

    @Override
    protected void initExtras(Bundle extras) {
        super.initExtras(extras);
        // The first load happens here; autoRefresh fires the refresh listener registered in
        // initData, which calls loadList(true).
        mRefreshLayout.autoRefresh();
    }


    /**
     * With refresh true it reloads page 1 and replaces all rows; with false it requests the next
     * page and appends. On load-more, page is advanced before the request and decremented on every
     * failure path, so the next attempt asks for the same page again.
     */
    private void loadList(final boolean refresh) {


        if (refresh) {
            page = 1;
        } else {
            page++;
        }


        String url = AppHelper.getApiUrl("/api/message/enquiry-message");

        HttpParams params = new HttpParams();

        params.put("page", page);
        params.put("pageSize", pageSize);

        HttpRequest query = new HttpRequest(this, url, params);
        query.setAutoLogin(true);
        query.setCallback(new JSONCallBack() {

            // A cached response is applied only on refresh, so the first page can show before the
            // network reply, which then overwrites it; cached data is never appended during
            // load-more.
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject data = response.body().getJSONObject("data");

                if (refresh) {
                    // On refresh, a missing "data" object or an empty list both clear the rows and
                    // leave total unchanged.
                    if (data == null) {

                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();

                    } else {
                        JSONArray jsonArray = data.getJSONArray("list");

                        if (jsonArray == null || jsonArray.size() == 0) {

                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();

                        } else {

                            // total is updated only when a page has rows, so the load-more check
                            // uses the last non-empty response.
                            total = data.getIntValue("total");

                            adapter.getData().clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                adapter.getData().add(jsonArray.getJSONObject(i));
                            }

                            // Passing the adapter's own list back to setNewData redraws all rows
                            // and resets the adapter's load-more state for the new first page.
                            adapter.setNewData(adapter.getData());

                            // If the first page does not fill the screen, load-more is switched
                            // off, because scrolling could not reach the end to trigger it.
                            adapter.disableLoadMoreIfNotFullPage();
                        }
                    }


                } else {
                    if (data == null) {

                        adapter.loadMoreFail();
                        page--;

                    } else {
                        JSONArray jsonArray = data.getJSONArray("list");

                        if (jsonArray == null || jsonArray.size() == 0) {


                            // An empty page during load-more is treated as a failure, not as the
                            // end of the list, and the page number is rolled back.
                            adapter.loadMoreFail();
                            page--;


                        } else {

                            total = data.getIntValue("total");

                            for (int i = 0; i < jsonArray.size(); i++) {
                                adapter.addData(jsonArray.getJSONObject(i));
                            }

                            // For example, with pageSize 20 and total 45, the third page brings
                            // the count to 20+20+5=45, so load-more ends; after the second page,
                            // with 40 rows, it only completes.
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

                // A failed refresh empties the list instead of keeping the old rows.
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
                // Only a refresh shows the refresh header, so only it needs finishing here;
                // load-more state is settled in onSuccess and onError.
                if (refresh) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
        query.execute();

    }


    @Override
    protected int getLayoutId() {
        // The layout must contain the ids mRecyclerView and mRefreshLayout, which the binding
        // class looks up.
        return R.layout.public_refresh_recyclerview_new;
    }
}
