/*
 * Shows one category of seller messages as a paged list with pull-to-refresh and load-more. The
 * category and the screen title come from the fragment arguments, or from the hosting activity's
 * intent when the arguments are empty; the category is stored in messageType and sent as the type
 * parameter of every request. Both the pull handler and the load-more listener call loadMessages,
 * which moves the shared page counter, fetches the message-list endpoint and, in its callback,
 * either replaces the adapter contents (refresh) or appends to them (load more). The total field
 * is updated from each non-empty response and decides when load-more stops.
 */
package com.go2.amm.ui.fragment.b2.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amulyakhare.textdrawable.TextDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.http.callback.JSONCallBack;
import com.go2.ptr.PtrClassicFrameLayout;
import com.go2.ptr.PtrDefaultHandler;
import com.go2.ptr.PtrFrameLayout;
import com.go2.tool.Utils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public class MsgDetailFragment extends BaseListFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mPtrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;

    /**
     * Binds one message row from a JSON object of the response's data array: the title fills the
     * store-name text and, through shapeBuilder, a round badge showing its first character; the
     * content is rendered as HTML.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_msg_list) {
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            String title = item.getString("title");
            if (!TextUtils.isEmpty(title)) {
                // Guarded by the emptiness check because substring(0, 1) would throw on an empty
                // title; with an empty or null title the image is not set here.
                helper.setImageDrawable(R.id.ivHead,
                        shapeBuilder.buildRound(title.substring(0, 1), getResources().getColor(R.color.collection_goods)));
            }
            helper.setText(R.id.tvStoreName, title);
            helper.setText(R.id.tvNotice, Html.fromHtml(item.getString("content")));
            helper.setText(R.id.tvDate, item.getString("message_create_time"));
        }
    };
    TextDrawable.IShapeBuilder shapeBuilder;
    /**
     * Category sent as the type parameter, read once in initViews and reused for every page
     * request.
     */
    String messageType;

    @Override
    protected int getLayoutId() {
        return R.layout.public_refresh_recyclerview;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        String title;
        // Arguments take priority; when the bundle holds nothing, the same two keys are read from
        // the activity intent, which are also the keys MsgListFragment2B puts into the bundle it
        // passes on.
        if (bundle.isEmpty()) {
            Intent intent = getActivity().getIntent();
            title = intent.getStringExtra("key_title");
            messageType = intent.getStringExtra("key_message_type");
        } else {
            title = bundle.getString("key_title");
            messageType = bundle.getString("key_message_type");
        }
        setTopTitle(title);

        // Built here, before the adapter is bound to the list, because convert reads shapeBuilder
        // for every row; the text is white at 16sp converted to pixels.
        shapeBuilder = TextDrawable.builder().beginConfig()
                .fontSize(Utils.spToPx(getContextSafe(), 16))
                .textColor(Color.WHITE)
                .endConfig();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        adapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMessages(true);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Stops paging once the loaded row count reaches the last reported total; for
                // example with 20 rows loaded and total 20 it ends load-more instead of requesting
                // another page.
                if (adapter.getData().size() >= total) {
                    adapter.loadMoreEnd(false);
                } else {
                    loadMessages(false);
                }
            }
        }, mRecyclerView);
        bindEmptyView(adapter);
    }

    @Override
    protected void initListeners() {
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // Starts a refresh at once, which reaches loadMessages(true) through the handler set in
        // initData, so the first page loads when the screen opens.
        mPtrClassicFrameLayout.autoRefresh();
    }

    /**
     * A refresh resets page to 1, while a load-more increments it before the request, so the
     * failure paths decrement it again to keep page equal to the last page actually loaded.
     */
    private void loadMessages(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            ++ page;
        }
        String url = AppHelper.getApiUrl("/seller/api/seller/message-list");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("type", messageType);
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // A cached response is handled like a fresh one, but only for a refresh; load-more
                // ignores the cache.
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // A failed refresh empties the list; a failed load-more marks the footer as failed
                // and undoes the increment, so page moved from 2 to 3 goes back to 2 and the retry
                // asks for page 3 again.
                if (refresh) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.loadMoreFail();
                    -- page;
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject body = response.body().getJSONObject("data");
                if (refresh) {
                    if (body == null) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        JSONArray jsonArray = body.getJSONArray("data");
                        if (jsonArray == null || jsonArray.size() == 0) {
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            // The server's total is kept for the load-more checks in the listener
                            // and in the append branch below.
                            total = body.getIntValue("total");
                            adapter.getData().clear();
                            for (int i=0; i<jsonArray.size(); i++) {
                                adapter.getData().add(jsonArray.getJSONObject(i));
                            }
                            adapter.notifyDataSetChanged();

                            // Turns load-more off when the first page does not fill the visible
                            // list, so a short list does not trigger an extra request.
                            adapter.disableLoadMoreIfNotFullPage();
                        }
                    }
                } else {
                    if (body == null) {
                        adapter.loadMoreFail();
                        -- page;
                    } else {
                        JSONArray jsonArray = body.getJSONArray("data");
                        // An empty page is treated as a failure rather than as the end, so the
                        // page number is rolled back as on an error.
                        if (jsonArray == null || jsonArray.size() == 0) {
                            adapter.loadMoreFail();
                            -- page;
                        } else {
                            total = body.getIntValue("total");
                            for (int i=0; i<jsonArray.size(); i++) {
                                adapter.addData(jsonArray.getJSONObject(i));
                            }
                            // Example with total 45: if this page brings the count to 45 load-more
                            // ends; at 40 it reports complete and the next scroll requests another
                            // page.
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
            public void onFinish() {
                // Only a refresh runs the pull-to-refresh indicator, so only a refresh collapses
                // it here.
                if (refresh) {
                    mPtrClassicFrameLayout.refreshComplete();
                }
            }
        });
        request.execute();
    }
}
