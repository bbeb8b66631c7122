/*
 * Lists the latest notice of each notice category from a single unpaged request and opens
 * NoticeDetailFragment for the tapped category. initViews sets up the RecyclerView, the divider
 * and click handling; initData attaches the empty view; initListeners fetches the last-notice
 * endpoint and treats cached and network responses the same way. Each row shows a category icon
 * chosen by its "key", the name, the HTML content and a date cut to year-month-day.
 */
package com.go2.amm.ui.fragment.b1.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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

public class NoticeListFragment extends BaseListFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_notice_item) {
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            convertItem(helper, item);
        }

        protected void convertItem(BaseViewHolder helper, JSONObject item) {
            String type = item.getString("key");
            // Unrecognised keys set no icon.
            if ("logs".equals(type)) {
                helper.setImageResource(R.id.ivHead, R.drawable.notice_caozuo);
            } else if ("recent".equals(type)) {
                helper.setImageResource(R.id.ivHead, R.drawable.notice_dianpu);
            } else if ("notice".equals(type)) {
                helper.setImageResource(R.id.ivHead, R.drawable.notice_huodong);
            } else if ("website".equals(type)) {
                helper.setImageResource(R.id.ivHead, R.drawable.notice_pingtai);
            }
            helper.setText(R.id.tvTitle, item.getString("name"));
            // Newlines are turned into <br/> before HTML parsing, because Html.fromHtml treats a
            // plain newline as whitespace and would merge the lines.
            helper.setText(R.id.tvDes, Html.fromHtml(item.getString("content").replace("\n", "<br/>")));
            // create_time is parsed by DateUtils.formatDate and printed again as yyyy-MM-dd, which
            // drops any time of day.
            helper.setText(R.id.tvDate, DateUtils.getStringDateTime(DateUtils.formatDate(item.getString("create_time")), "yyyy-MM-dd"));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.public_recycler_view;
    }

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped category's name and key become the detail screen's title and message
                // type; the key "recent" is what enables the publish menu there.
                final JSONObject item = (JSONObject) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("key_title",item.getString("name"));
                bundle.putString("key_message_type",item.getString("key"));
                AppHelper.startFragmentActivityWithBundle(getContextSafe(), NoticeDetailFragment.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        bindEmptyView(adapter);
    }

    @Override
    protected void initListeners() {
        // A single unpaged request; the response's data array is the complete category list.
        String url = AppHelper.getApiUrl("/api/message/last-notice");
        HttpRequest request = new HttpRequest(this, url);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // Cached data is shown first, and the network response then replaces it through
                // the same path.
                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONArray jsonArray = response.body().getJSONArray("data");
                if (null == jsonArray || jsonArray.size() == 0) {
                    // setNewData(null) leaves the adapter with an empty list, so the empty view
                    // bound in initData appears.
                    adapter.setNewData(null);
                } else {
                    // Clearing before adding again keeps a cached response followed by a network
                    // response from showing the list twice.
                    adapter.getData().clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        adapter.addData(item);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                adapter.setNewData(null);
            }
        });
        request.execute();
    }


}
