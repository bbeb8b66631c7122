/*
 * Shows a paged, pull-to-refresh list of messages of one type. It takes its title and type from
 * the fragment arguments or, when those are empty, from the host activity's intent. initViews
 * builds the letter-avatar builder and binds the adapter; initData wires pull-to-refresh to a
 * first-page load and scroll-to-end to a next-page load; initListeners starts the first refresh.
 * loadNotices shares page, pageSize and total with BaseListFragment: it moves page before each
 * request and rolls it back when a next-page load fails. Only the "recent" type adds a menu item
 * that opens PublishStoreNoticeActivity.
 */
package com.go2.amm.ui.fragment.b1.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amulyakhare.textdrawable.TextDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.b1.message.PublishStoreNoticeActivity;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.http.callback.JSONCallBack;
import com.go2.ptr.PtrClassicFrameLayout;
import com.go2.ptr.PtrDefaultHandler;
import com.go2.ptr.PtrFrameLayout;
import com.go2.tool.Utils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public class NoticeDetailFragment extends BaseListFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.mPtrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
  /**
   * Assigned in initViews; convertItem uses it, so no item may be bound before initViews has run.
   */
  TextDrawable.IShapeBuilder shapeBuilder;

    BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_msg_list) {
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            convertItem(helper, item);
        }

        protected void convertItem(BaseViewHolder helper, JSONObject item) {
            String title = item.getString("title");
            if (!TextUtils.isEmpty(title)) {
                // Builds a round avatar from the first character of the title; an empty or null
                // title skips the avatar step.
                helper.setImageDrawable(R.id.ivHead, shapeBuilder.buildRound(title.substring(0, 1), getResources().getColor(R.color.collection_goods)));
            }
            helper.setText(R.id.tvStoreName, title);
            // The message body arrives as HTML and is rendered through Html.fromHtml instead of
            // being shown as raw tags.
            helper.setText(R.id.tvNotice, Html.fromHtml(item.getString("content")));
            helper.setText(R.id.tvDate, item.getString("create_time"));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.public_refresh_recyclerview;
    }

    String messageType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title;
        final Bundle bundle = getArguments();
        // An argument bundle with no entries means the screen was started without arguments, so
        // the same two keys are read from the activity's intent instead.
        if (bundle.isEmpty()) {
            Intent intent = getActivity().getIntent();
            title = intent.getStringExtra("key_title");
            messageType = intent.getStringExtra("key_message_type");
        } else {
            title = bundle.getString("key_title");
            messageType = bundle.getString("key_message_type");
        }
        setTopTitle(title);
    }

    @Override
    protected void initViews() {
      shapeBuilder = TextDrawable.builder()
          .beginConfig()
          .fontSize(Utils.spToPx(getContextSafe(),16))
          .textColor(Color.WHITE)
          .endConfig();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        adapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only the "recent" message type gets the publish action; for other types this fragment
        // adds no R.id.menuItem.
        if ("recent".equals(messageType)) {
            inflater.inflate(R.menu.public_single_menu, menu);
            MenuItem settingMenu = menu.findItem(R.id.menuItem);
            settingMenu.setTitle("发布");
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuItem) {
            openActivity(PublishStoreNoticeActivity.class);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void initData() {
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadNotices(true);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Stops requests past the end: once the loaded count reaches the total from the
                // last response, load-more is ended without a request.
                if (adapter.getData().size() >= total) {
                    adapter.loadMoreEnd(false);
                } else {
                    loadNotices(false);
                }
            }
        }, mRecyclerView);
        bindEmptyView(adapter);
    }

    @Override
    protected void initListeners() {
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // autoRefresh starts the pull-to-refresh animation, and the handler set in initData
        // performs the first page load, so that handler must already be in place.
        mPtrClassicFrameLayout.autoRefresh();
    }

    /**
     * isRefresh true reloads page 1 and replaces the list; false fetches the next page and appends
     * it. Example: after pages 1 and 2, a load-more sets page to 3; if it fails, page goes back to
     * 2, so the next attempt asks for 3 again.
     */
    private void loadNotices(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        String url = AppHelper.getApiUrl("/api/message/list");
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
                // Cached data is used only for a refresh; on a load-more it would append a
                // possibly stale copy of a page after the items already shown.
                if (isRefresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject data = response.body().getJSONObject("data");
                if (isRefresh) {
                    // On refresh, a missing data object or an empty messages array clears the
                    // list, and total keeps its previous value.
                    if (null == data) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        JSONArray jsonArray = data.getJSONArray("messages");
                        if (null == jsonArray || jsonArray.size() == 0) {
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            total = data.getIntValue("total");
                            adapter.getData().clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                adapter.getData().add(item);
                            }
                            adapter.notifyDataSetChanged();
                            // Turns off load-more when the first page does not fill the screen, so
                            // the footer does not ask for a page that is not needed.
                            adapter.disableLoadMoreIfNotFullPage();
                        }
                    }
                } else {
                    if (null == data) {
                        adapter.loadMoreFail();
                        // An empty or missing next page counts as a failure: page is rolled back
                        // and the footer shows its failed state.
                        page--;
                    } else {
                        JSONArray jsonArray = data.getJSONArray("messages");
                        if (null == jsonArray || jsonArray.size() == 0) {
                            adapter.loadMoreFail();
                            page--;
                        } else {
                            total = data.getIntValue("total");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                adapter.addData(item);
                            }
                            // Example: with total 25 and 20 shown, appending 5 gives 25 >= 25, so
                            // load-more ends; with 15 of 25 shown after the append, it stays
                            // enabled.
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
                // A failed refresh empties the list; a failed load-more keeps the items already
                // shown and rolls page back.
                if (isRefresh) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                // Only a refresh started the header animation, so only a refresh stops it;
                // onFinish runs after success and after error.
                if (isRefresh) {
                    mPtrClassicFrameLayout.refreshComplete();
                }
            }
        });
        request.execute();
    }
}
