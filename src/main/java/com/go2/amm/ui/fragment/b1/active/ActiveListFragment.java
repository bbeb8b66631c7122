/*
 * Shows a paged, pull-to-refresh list of activities of one type, read from the fragment arguments,
 * fetched from the special list endpoint. initViews binds the adapter to the recycler, initData
 * wires the refresh, load-more and child-click listeners, and initListeners starts an automatic
 * refresh that calls requestPage(true). requestPage shares the inherited page and total fields
 * with the load-more listener: a refresh resets page to 1 and replaces the list, a load-more
 * raises page and appends, and a failed load-more lowers page again. The sign-up button opens
 * product setting for a result, and onActivityResult then marks the matching item as joined.
 */
package com.go2.amm.ui.fragment.b1.active;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.roundview.RoundTextView;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.Active;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.b1.active.ActiveRuleActivity;
import com.go2.amm.ui.activity.b1.active.SettingActiveProductActivity;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.amm.ui.imagepick.ImageInfo;
import com.go2.amm.ui.imagepick.PreviewImageActivity;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动
 */
public class ActiveListFragment extends BaseListFragment {

    /**
     * Filled from the inflated layout by the binding class and set to null again on unbind.
     */
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;

    /**
     * Taken from the "key_active_type" argument in initViews and sent as the "type" parameter on
     * every page request.
     */
    String activeType;
    /**
     * Created with the fragment, so its first use is bindToRecyclerView in initViews; each row
     * uses item_active_list.
     */
    private BaseQuickAdapter<Active, BaseViewHolder> adapter = new BaseQuickAdapter<Active, BaseViewHolder>(R.layout.item_active_list) {
        @Override
        protected void convert(BaseViewHolder helper, Active item) {
            convertActive(helper, item);
        }

        protected void convertActive(BaseViewHolder helper, Active item) {
            GlideImageLoader.loadDrawable(getContextSafe(), item.getBanner(), (ImageView) helper.getView(R.id.ivImage));
            helper.setText(R.id.tvDes, item.getTitle());
            // Joins start and end times with the separator character, so start "A" and end "B"
            // show as "A至B".
            helper.setText(R.id.tvTime, String.format("%s至%s", item.getStart_time(), item.getEnd_time()));

            // The right-hand button is shown only for state "1"; every other branch hides it.
            RoundTextView tvRight = helper.getView(R.id.tvRight);
            // States are compared as strings with the literal first, so a null state falls through
            // to the last branch instead of throwing.
            if ("1".equals(item.getState())) {
                helper.setText(R.id.tvStatus, "报名中");
                tvRight.setVisibility(View.VISIBLE);
                // For state "1", an is_joined of "1" gives the button the edit text in light blue,
                // and any other value gives the sign-up text in the other colour.
                if ("1".equals(item.getIs_joined())) {
                    tvRight.setText("修改款式");
                    tvRight.setTextColor(getResources().getColor(R.color.light_blue_2b));
                    tvRight.getDelegate().setStrokeColor(getResources().getColor(R.color.light_blue_2b));
                } else {
                    tvRight.setText("我要报名");
                    tvRight.setTextColor(getResources().getColor(R.color.gathring_money));
                    tvRight.getDelegate().setStrokeColor(getResources().getColor(R.color.gathring_money));
                }
            } else if ("2".equals(item.getState())) {
                helper.setText(R.id.tvStatus, "审核中");
                tvRight.setVisibility(View.GONE);
            } else if ("3".equals(item.getState())) {
                helper.setText(R.id.tvStatus, "进行中");
                tvRight.setVisibility(View.GONE);
            } else if ("4".equals(item.getState())) {
                helper.setText(R.id.tvStatus, "已结束");
                tvRight.setVisibility(View.GONE);
            } else {
                // Any state other than "1" to "4" hides the status label.
                helper.setVisible(R.id.tvStatus, false);
                tvRight.setVisibility(View.GONE);
            }

            // Registering these child views is what routes their taps to onItemChildClick in
            // initData.
            helper.addOnClickListener(R.id.tvRule);
            helper.addOnClickListener(R.id.tvRight);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.public_refresh_recyclerview;
    }

    @Override
    protected void initViews() {
        // Requires arguments to be set before the views are created; without them getArguments()
        // returns null and this line throws.
        activeType = getArguments().getString("key_active_type");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createSmallLinearDecoration());

        // Binding here, before initData, gives setOnLoadMoreListener a recycler to attach to.
        adapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull always restarts from page one.
                requestPage(true);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // Ends loading without a request once the loaded rows reach total from the last
                // response; with total 25 and 25 rows loaded, no further page is asked for.
                if (adapter.getData().size() >= total) {
                    adapter.loadMoreEnd(false);
                } else {
                    requestPage(false);
                }
            }
        }, mRecyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the typed outer adapter field rather than the raw parameter, so the
                // item is an Active without a cast.
                Active active = ActiveListFragment.this.adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tvRule:
                        Bundle bundle = new Bundle();
                        // The activity's info text is passed to the rule screen under
                        // "key_content".
                        bundle.putString("key_content", active.getInfo());
                        openActivityWithExtras(ActiveRuleActivity.class, bundle);
                        break;
                    case R.id.tvRight:
                        String state = active.getState();
                        // For state "1" the activity id goes out as a string, and request code 2
                        // is what onActivityResult checks for.
                        if ("1".equals(state)) {
                            Intent intent = new Intent(getContextSafe(), SettingActiveProductActivity.class);
                            intent.putExtra("key_active_id", String.valueOf(active.getId()));
                            startActivityForResult(intent, 2);
                        } else if ("4".equals(state)) {
                            String banner = active.getBanner();
                            ArrayList<ImageInfo> info = new ArrayList<>();
                            info.add(new ImageInfo(banner, banner, banner));
                            Intent intent = new Intent(getActivity(), PreviewImageActivity.class);
                            intent.putParcelableArrayListExtra("image_check", info);
                            intent.putExtra("image_page", 1);
                            intent.putExtra("key_is_save", false);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });

        bindEmptyView(adapter);
    }

    @Override
    protected void initListeners() {
        // Triggers onRefresh, which makes the first page load.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 2 is handled; data is read without a null check.
        if (Activity.RESULT_OK == resultCode && 2 == requestCode) {
            // A missing "id" extra yields 0.
            int id = data.getIntExtra("id", 0);
            String isJoined = data.getStringExtra("is_joined");
            // When the returned is_joined is not "1", the matching row is set to "1" and redrawn
            // so its button switches to the edit style.
            if (!"1".equals(isJoined)) {
                // The lookup builds a new Active from the id, so finding the row depends on how
                // Active's equals compares instances.
                int position = adapter.getData().indexOf(new Active(id));
                if (position >= 0) {
                    adapter.getData().get(position).setIs_joined("1");
                    // Adapter positions count header views, so the header count is added to the
                    // data index.
                    adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                }
            }
        }
    }

    /**
     * page is changed before the request is sent; each failure path of a load-more undoes the
     * increment.
     */
    private void requestPage(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        String bannerListUrl = AppHelper.getApiUrl("/api/special/list");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("type", activeType);
        // The request is tied to this fragment and set to log in automatically.
        HttpRequest request = new HttpRequest(this, bannerListUrl, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // Cached data is shown only on refresh, so a cached page can never be appended
                // twice during load-more; the network reply then replaces it.
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject data = response.body().getJSONObject("data");
                if (refresh) {
                    if (data == null) {
                        adapter.setNewData(null);
                    } else {
                        JSONArray array = data.getJSONArray("special_list");
                        if (array != null && !array.isEmpty()) {
                            // total is updated only when the array has entries, so an empty
                            // refresh keeps the previous value.
                            total = data.getIntValue("total");
                            List<Active> datas = JSON.parseArray(array.toJSONString(), Active.class);
                            adapter.replaceData(datas);
                            // Stops load-more when the first page does not fill the screen.
                            adapter.disableLoadMoreIfNotFullPage();
                        } else {
                            adapter.setNewData(null);
                        }
                    }
                } else {
                    if (data == null) {
                        adapter.loadMoreFail();
                        // Rolling page back makes the next attempt ask for the same page again: if
                        // page 3 fails, page returns to 2 and the next load-more requests 3.
                        page--;
                    } else {
                        JSONArray array = data.getJSONArray("special_list");
                        if (array == null || array.isEmpty()) {
                            adapter.loadMoreFail();
                            page--;
                        } else {
                            total = data.getIntValue("total");
                            List<Active> datas = JSON.parseArray(array.toJSONString(), Active.class);
                            adapter.addData(datas);
                            // With total 45 and pages of 20, the third page brings the list to 45
                            // rows and load-more ends; after the second, 40 rows remain below 45
                            // and it completes normally.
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
                // A failed refresh clears the list, while a failed load-more marks it failed and
                // rolls back page.
                if (refresh) {
                    adapter.setNewData(null);
                } else {
                    adapter.loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                // Only a refresh shows the refresh indicator; load-more state is closed by the
                // adapter calls above.
                if (refresh) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
        request.execute();
    }
}
