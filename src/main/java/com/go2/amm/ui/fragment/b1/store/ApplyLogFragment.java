/*
 * Shows the progress records for one kind of store application as a pull-to-refresh list.
 * initViews connects a vertical RecyclerView to the adapter. initData registers the empty view and
 * the refresh listener, and initListeners starts an automatic refresh whose listener calls
 * loadList. loadList sends the type extra from the hosting activity's intent to the records
 * endpoint. Its callback replaces the adapter's rows with the response's data array, or clears
 * them when the result is empty or the request fails. The adapter and the refresh layout are the
 * state shared between the view setup and the request callback.
 */
package com.go2.amm.ui.fragment.b1.store;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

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
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ApplyLogFragment extends BaseListFragment {

    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Row adapter over raw JSON objects; each row shows create_time, title and a status label
     * taken from the state field.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_apply_log_item) {
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            fillItem(helper, item);
        }

        // State codes map to labels: -1, 0 and 1 color all three texts blue_2b, while 2 colors
        // them supporting_txt_color. A state outside these four, or a missing one, leaves the
        // label text and the colors as they already are.
        protected void fillItem(BaseViewHolder helper, JSONObject item) {
            helper.setText(R.id.tvTime, item.getString("create_time"));
            helper.setText(R.id.tvTitle, item.getString("title"));
            if ("-1".equals(item.getString("state"))) {
                helper.setText(R.id.tvState, "已拒绝");
                helper.setTextColor(R.id.tvTime, mContext.getResources().getColor(R.color.blue_2b));
                helper.setTextColor(R.id.tvTitle, mContext.getResources().getColor(R.color.blue_2b));
                helper.setTextColor(R.id.tvState, mContext.getResources().getColor(R.color.blue_2b));
            } else if ("0".equals(item.getString("state"))) {
                helper.setText(R.id.tvState, "审核中");
                helper.setTextColor(R.id.tvTime, mContext.getResources().getColor(R.color.blue_2b));
                helper.setTextColor(R.id.tvTitle, mContext.getResources().getColor(R.color.blue_2b));
                helper.setTextColor(R.id.tvState, mContext.getResources().getColor(R.color.blue_2b));
            } else if ("1".equals(item.getString("state"))) {
                helper.setText(R.id.tvState, "进行中");
                helper.setTextColor(R.id.tvTime, mContext.getResources().getColor(R.color.blue_2b));
                helper.setTextColor(R.id.tvTitle, mContext.getResources().getColor(R.color.blue_2b));
                helper.setTextColor(R.id.tvState, mContext.getResources().getColor(R.color.blue_2b));
            } else if ("2".equals(item.getString("state"))) {
                helper.setText(R.id.tvState, "已完成");
                helper.setTextColor(R.id.tvTime, mContext.getResources().getColor(R.color.supporting_txt_color));
                helper.setTextColor(R.id.tvTitle, mContext.getResources().getColor(R.color.supporting_txt_color));
                helper.setTextColor(R.id.tvState, mContext.getResources().getColor(R.color.supporting_txt_color));
            }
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
        // The adapter is bound here, before initData registers its empty view and the first load
        // fills it.
        adapter.bindToRecyclerView(mRecyclerView);


    }

    @Override
    protected void initData() {
        super.initData();
        bindEmptyView(adapter);
        // Every pull, and the autoRefresh in initListeners, reloads the whole list through
        // loadList.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadList();
            }
        });
    }

    @Override
    protected void initListeners() {
        // Starts the refresh animation, which fires the listener set in initData and so performs
        // the first load.
        mRefreshLayout.autoRefresh();
    }


    private void loadList() {
        // The record type comes from the host activity's intent under the key type; a missing
        // extra yields null.
        Intent intent = getActivity().getIntent();
        String type = intent.getStringExtra("type");
        String url = AppHelper.getApiUrl("/api/store/records");

        HttpParams httpParams = new HttpParams();
        httpParams.put("type", type);
        HttpRequest request = new HttpRequest(this, url, httpParams);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {

            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                // A cached response goes through the same onSuccess path, so cached rows can show
                // first. A later network response replaces them because onSuccess clears the rows
                // before adding.
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject data = response.body();
                JSONArray array = data.getJSONArray("data");
                // A missing or empty data array clears the list; setNewData(null) leaves the
                // adapter with an empty list instead of stale rows.
                if (array == null || array.size() == 0) {
                    adapter.setNewData(null);
                    return;
                }
                // Existing rows are cleared and refilled in place, then a single
                // notifyDataSetChanged redraws them. For example, a 3-element array arriving after
                // a 5-row list leaves exactly 3 rows.
                adapter.getData().clear();
                for (int i = 0; i < array.size(); i++) {
                    adapter.getData().add(array.getJSONObject(i));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // A failed load shows an empty list rather than keeping the previous rows.
                adapter.setNewData(null);
            }

            @Override
            public void onFinish() {
                // Ends the refresh indicator once the request completes, whether it succeeded or
                // failed.
                mRefreshLayout.finishRefresh();
            }
        });
        request.execute();
    }


}
