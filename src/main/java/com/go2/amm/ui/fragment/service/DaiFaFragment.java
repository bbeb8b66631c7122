/*
 * Shows a pull-to-refresh list of service entries from the "/api/service/daifa" endpoint, with one
 * row per JSON object in the response's "data" array. When the fragment starts, autoRefresh runs
 * the refresh handler, which calls requestData. The request callback replaces the adapter's rows
 * and stops the refresh indicator. Taps on a row's call, promise, explain and cost views all go to
 * one child-click listener. That listener either dials the row's "mobile" or opens
 * DaiFaContentActivity with the row "id" and a content type.
 */
package com.go2.amm.ui.fragment.service;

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
import com.go2.amm.ui.activity.DaiFaContentActivity;
import com.go2.amm.ui.base.BaseFragment;
import com.go2.http.callback.JSONCallBack;
import com.go2.ptr.PtrClassicFrameLayout;
import com.go2.ptr.PtrDefaultHandler;
import com.go2.ptr.PtrFrameLayout;
import com.lzy.okgo.model.Response;

public class DaiFaFragment extends BaseFragment {

    /**
     * DaiFaFragment_ViewBinding fills these fields when the layout is bound and sets them back to
     * null on unbind.
     */
    @BindView(R.id.mRecyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.mPtrClassicFrameLayout) PtrClassicFrameLayout mPtrClassicFrameLayout;

    /**
     * The adapter's data list holds the rows on screen. Each response clears and refills it, so
     * rows never pile up across refreshes.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> dayAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_service_daifa) {
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            convertItem(helper,item);
        }

        protected void convertItem(BaseViewHolder helper, JSONObject item) {

            // For two specific user_id values, the ivHead and drop_head_parent visibility flags
            // and the fee label are swapped compared with every other row. Both branches set all
            // three views because row views are recycled and would otherwise keep an earlier row's
            // state.
            if ("324322".equals(item.getString("user_id")) || "318933".equals(item.getString("user_id"))){
                helper.setGone(R.id.ivHead,true);
                helper.setGone(R.id.drop_head_parent,false);
                helper.setText(R.id.drop_tip,"服务费(包退货/含质检):");

            }else{
                helper.setGone(R.id.ivHead,false);
                helper.setGone(R.id.drop_head_parent,true);
                helper.setText(R.id.drop_tip,"服务费(真皮不加钱):");
            }

            helper.setText(R.id.drop_head_name, item.getString("contact"));
            helper.setText(R.id.drop_name, item.getString("title"));
            helper.setText(R.id.drop_price, item.getString("price"));
            helper.setText(R.id.drop_ali_count, item.getString("alipay"));
            // The deposit is the integer "sfee" times 1000. For example, sfee 3 shows "保证金:¥3000".
            // A missing sfee reads as 0 through fastjson's getIntValue, so it shows ¥0.
            helper.setText(R.id.drop_insurance, String.format("保证金:¥%s", item.getIntValue("sfee") * 1000));
             // Registering these four child ids is what lets the listener set in initData receive
             // taps on them.
             helper.addOnClickListener(R.id.ivCall);
            helper.addOnClickListener(R.id.drop_promise);
            helper.addOnClickListener(R.id.drop_explain);
            helper.addOnClickListener(R.id.drop_cost);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.public_refresh_recyclerview;
    }

    @Override
    protected void initViews() {
        // Ties the refresh header's last-update time to this fragment.
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createSmallLinearDecoration());
        // Attaches the adapter to the list, so later data changes are drawn in mRecyclerView.
        dayAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {

        // A single listener branches on the tapped view's id, and ids that match no branch do
        // nothing. position indexes the adapter's current data, so item is the row as it was last
        // loaded.
        dayAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                final JSONObject item = (JSONObject) adapter.getItem(position);
                if (view.getId() == R.id.ivCall){

                    AppHelper.dialPhone(getContextSafe(),item.getString("mobile"));
                } else if (view.getId() == R.id.drop_promise) {
                    // The three content branches differ only in the "key_dai_type" value
                    // ("promise", "terms" or "rate") passed to DaiFaContentActivity along with the
                    // row id.
                    Bundle bundle = new Bundle();
                    bundle.putString("key_dai_id",item.getString("id"));
                    bundle.putString("key_dai_type","promise");
                    openActivityWithExtras(DaiFaContentActivity.class,bundle);


                } else if (view.getId() == R.id.drop_explain) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_dai_id",item.getString("id"));
                    bundle.putString("key_dai_type","terms");
                    openActivityWithExtras(DaiFaContentActivity.class,bundle);
                } else if (view.getId() == R.id.drop_cost) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_dai_id",item.getString("id"));
                    bundle.putString("key_dai_type","rate");
                    openActivityWithExtras(DaiFaContentActivity.class,bundle);
                }
            }
        });
        // Every manual pull, and the autoRefresh call in initListeners, ends up here and sends a
        // fresh request.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestData();
            }
        });
    }

    @Override
    protected void initListeners() {
        // Starts the refresh animation and calls the handler set in initData, so the first load
        // depends on that handler being in place already.
        mPtrClassicFrameLayout.autoRefresh();
    }

    /**
     * Builds the request from the no-login URL with auto-login turned off.
     */
    private void requestData(){
        String url = AppHelper.getNoLoginUrl("/api/service/daifa");
        HttpRequest request = new HttpRequest(this, url);
        request.setAutoLogin(false);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                // Cached responses go through the same rendering path as network responses, so a
                // cached list may show first and then be replaced when the network answer arrives.
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.body();
                final JSONArray orderList = jsonObject.getJSONArray("data");
                // A non-empty "data" array replaces all rows, and a missing or empty one clears
                // the list. For example, a response with two objects yields exactly two rows
                // whatever was shown before.
                if(orderList != null && orderList.size() > 0){
                    dayAdapter.getData().clear();
                    for (int i = 0;i < orderList.size();i++){
                        dayAdapter.addData(orderList.getJSONObject(i));
                    }
                    dayAdapter.notifyDataSetChanged();
                }else{
                    dayAdapter.setNewData(null);
                }

            }

            @Override
            public void onError(Response<JSONObject> response) {
                // On error the list is emptied instead of keeping the previous rows.
                dayAdapter.setNewData(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error, so the pull-to-refresh indicator always
                // stops.
                mPtrClassicFrameLayout.refreshComplete();
            }
        });
        request.execute();
    }
}
