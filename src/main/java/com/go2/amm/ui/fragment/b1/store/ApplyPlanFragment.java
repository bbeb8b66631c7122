/*
 * Lists the store's applications with their last change time and status, and opens the matching
 * progress log when a row or its detail link is tapped. The refresh listener calls loadList, which
 * fetches the apply-detail endpoint. The callback replaces the adapter's rows with the response's
 * data array, or clears them on empty data or an error. initListeners starts an automatic refresh
 * for the first load. A tap starts ApplyLogFragment with the row's name under the key type, the
 * same key ApplyLogFragment reads from its activity's intent.
 */
package com.go2.amm.ui.fragment.b1.store;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.DateUtils;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ApplyPlanFragment extends BaseListFragment {

    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Only the status label is colored here; the title and time keep the colors set by the item
     * layout.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_apply_plan_list) {
        @Override
        protected void convert(final BaseViewHolder helper, final JSONObject item) {
            fillItem(helper, item);
        }

        protected void fillItem(final BaseViewHolder helper, JSONObject item) {
            helper.setText(R.id.tvTitle, item.getString("title"));
            // The last_modify_time string is parsed into a date, and that date's millisecond value
            // is formatted back into text, so the displayed time uses DateUtils' output format.
            helper.setText(R.id.tvDealTime, DateUtils.formatDate(DateUtils.formatDate(item.getString("last_modify_time")).getTime()));
            // States -1, 0 and 1 get blue_2b and 2 gets supporting_txt_color; any other value
            // leaves the label untouched.
            if ("-1".equals(item.getString("state"))) {
                helper.setText(R.id.tvState, "已拒绝");
                helper.setTextColor(R.id.tvState, mContext.getResources().getColor(R.color.blue_2b));
            } else if ("0".equals(item.getString("state"))) {
                helper.setText(R.id.tvState, "审核中");
                helper.setTextColor(R.id.tvState, mContext.getResources().getColor(R.color.blue_2b));
            } else if ("1".equals(item.getString("state"))) {
                helper.setText(R.id.tvState, "进行中");
                helper.setTextColor(R.id.tvState, mContext.getResources().getColor(R.color.blue_2b));
            } else if ("2".equals(item.getString("state"))) {
                helper.setText(R.id.tvState, "已完成");
                helper.setTextColor(R.id.tvState, mContext.getResources().getColor(R.color.supporting_txt_color));
            }
            // Registering tvDetail sends its taps to the child-click listener set in initData.
            helper.addOnClickListener(R.id.tvDetail);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.public_refresh_recyclerview_new;
    }

    @Override
    protected void initViews() {
        setTopTitle("申请进度");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration()); //每行的分隔线
        adapter.bindToRecyclerView(mRecyclerView);


    }

    @Override
    protected void initData() {
        super.initData();
        bindEmptyView(adapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadList();
            }
        });
        // The row's name becomes the type extra, so each application kind opens its own record
        // list.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JSONObject item = ApplyPlanFragment.this.adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("type", item.getString("name"));
                AppHelper.startFragmentActivityWithBundle(getContextSafe(), ApplyLogFragment.class, bundle);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child taps reuse the item-click listener, so the detail link and the whole row
                // behave the same. This depends on setOnItemClickListener having run first, which
                // the order of the calls in this method ensures.
                ApplyPlanFragment.this.adapter.getOnItemClickListener().onItemClick(adapter, view, position);
            }
        });
    }

    @Override
    protected void initListeners() {
        // Starts the refresh animation, firing the listener set in initData for the first load.
        mRefreshLayout.autoRefresh();
    }


    private void loadList() {
        final String url = AppHelper.getApiUrl("/api/store/apply-detail");
        HttpRequest request = new HttpRequest(this, url);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                // Cached data also goes through onSuccess; the network response later replaces it
                // because onSuccess clears the rows before adding.
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject data = response.body();
                JSONArray array = data.getJSONArray("data");
                // A missing or empty array empties the list so the bound empty view can take its
                // place.
                if (array == null || array.size() == 0) {
                    adapter.setNewData(null);
                    return;
                }
                // Rows are replaced in place and redrawn once. For example, 4 elements give
                // exactly 4 rows whatever the previous count was.
                adapter.getData().clear();
                for (int i = 0; i < array.size(); i++) {
                    adapter.getData().add(array.getJSONObject(i));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // On failure the list is emptied rather than left with stale rows.
                adapter.setNewData(null);
            }

            @Override
            public void onFinish() {
                // Stops the refresh indicator once the request ends, after either success or
                // error.
                mRefreshLayout.finishRefresh();
            }
        });
        request.execute();
    }


}
