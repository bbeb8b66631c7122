/*
 * Shows express-service entries from "/api/service/express" as a list beneath a horizontal
 * category bar. The response's "data" object maps each category name to an array of entries.
 * requestData keeps that object in categoryData, fills the bar with "全部" plus every key, and lists
 * every entry. Tapping a category rebuilds the list from categoryData without a new request, and
 * selectedType decides which bar label is highlighted. Row taps open the entry's "site" page or
 * dial its "find" number.
 */
package com.go2.amm.ui.fragment.service;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseFragment;
import com.go2.http.callback.JSONCallBack;
import com.go2.ptr.PtrClassicFrameLayout;
import com.go2.ptr.PtrDefaultHandler;
import com.go2.ptr.PtrFrameLayout;
import com.lzy.okgo.model.Response;

public class EMSFragment extends BaseFragment {

    @BindView(R.id.barRecycler)
    RecyclerView barRecycler;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mPtrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;

    /**
     * The currently selected bar label. It starts as the all-categories label, so that label is
     * highlighted after the first load.
     */
    String selectedType = "全部";

    /**
     * The last "data" object received. It is null before any response and when a response has no
     * "data"; in both cases bar taps are ignored.
     */
    JSONObject categoryData;

    BaseQuickAdapter<String, BaseViewHolder> barAdapter = new BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.item_service_bar) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            convertItem(helper,item);
        }

        protected void convertItem(BaseViewHolder helper, String item) {

            helper.setText(R.id.tvName, item);
            // The highlight is recomputed on every bind, so after changing selectedType the bar
            // needs notifyDataSetChanged for the colours to update.
            if (item.equals(selectedType))
                helper.setTextColor(R.id.tvName, getResources().getColor(R.color.price_color_2b));
            else
                helper.setTextColor(R.id.tvName, getResources().getColor(R.color.importance_txt_color));
        }
    };

    BaseQuickAdapter<JSONObject, BaseViewHolder> shootAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_shoot) {
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
           convertItem(helper,item);
        }

        protected void convertItem(BaseViewHolder helper, JSONObject item) {

            // Loads the "image" URL into the row's image view, showing the loading placeholder
            // until it arrives.
            Glide.with(activity)
                    .asDrawable()
                    .load(item.getString("image"))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.public_loading_image))
                    .into((ImageView) helper.getView(R.id.shoot_img));

            helper.setText(R.id.shoot_name, item.getString("name"));
            helper.setText(R.id.shoot_phone,String.format("总部客服: %s", item.getString("service")));
            // An empty or missing "find" is shown as "暂无". The same field is the number that
            // shoot_call dials.
            helper.setText(R.id.shoot_qq,String.format("查件: %s",TextUtils.isEmpty(item.getString("find")) ? "暂无" :item.getString("find")));
            helper.setText(R.id.shoot_adress,String.format("收件地址: %s",item.getString("address")));
            helper.setText(R.id.shoot_look, "访问官网");
             // Only these two child ids reach the child-click listener set in initData.
             helper.addOnClickListener(R.id.shoot_look);
            helper.addOnClickListener(R.id.shoot_call);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ems;
    }

    @Override
    protected void initViews() {

        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // The category bar scrolls horizontally, while the entry list below uses the default
        // vertical layout.
        barRecycler.setLayoutManager(new LinearLayoutManager(getContextSafe(), LinearLayoutManager.HORIZONTAL, false));
        barAdapter.bindToRecyclerView(barRecycler);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createSmallLinearDecoration());
        shootAdapter.bindToRecyclerView(mRecyclerView);

    }

    @Override
    protected void initData() {
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestData();
            }
        });

        shootAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                JSONObject item = shootAdapter.getItem(position);
                if (view.getId() == R.id.shoot_look){
                    AppHelper.openWebPage(getContextSafe(),item.getString("site"));
                } else if (view.getId() == R.id.shoot_call) {
                    // With no "find" number, a toast is shown instead of dialing an empty string.
                    if (TextUtils.isEmpty(item.getString("find"))) {
                        App.showToast(R.string.tip_no_mobile);
                    } else {
                        AppHelper.dialPhone(getContextSafe(), item.getString("find"));
                    }
                }
            }
        });


        barAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String item = barAdapter.getItem(position);
                // Before any successful load there is nothing to filter, so the tap does not even
                // move the highlight.
                if (categoryData == null) {
                    return;
                }
                selectedType = item;
                barAdapter.notifyDataSetChanged();
                // "全部" rebuilds the list from every key in keySet order, and any other label shows
                // only that key's array. For example, with data {"A":[x,y],"B":[z]}, "全部" gives
                // x,y,z and "B" gives z.
                if ("全部".equals(item)) {
                    shootAdapter.getData().clear();
                    for(String key : categoryData.keySet()){
                        JSONArray dataArray = categoryData.getJSONArray(key);
                        for (int i = 0;i < dataArray.size();i++) {
                            shootAdapter.addData(dataArray.getJSONObject(i));
                        }
                    }
                    shootAdapter.notifyDataSetChanged();
                } else {
                    shootAdapter.getData().clear();
                    JSONArray dataArray = categoryData.getJSONArray(item);
                    for (int i = 0;i < dataArray.size();i++) {
                        shootAdapter.addData(dataArray.getJSONObject(i));
                    }
                    shootAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initListeners() {
         // Triggers the handler set in initData, so the first request is sent as soon as listeners
         // are installed.
         mPtrClassicFrameLayout.autoRefresh();
    }

    private void requestData() {
        String url = AppHelper.getNoLoginUrl("/api/service/express");
        HttpRequest request = new HttpRequest(this, url);
        request.setAutoLogin(false);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.body();
                // categoryData is replaced before the null check, so a response without "data"
                // also turns off bar filtering.
                categoryData = jsonObject.getJSONObject("data");
                // Without "data" only the entry list is cleared, and the bar keeps its previous
                // labels.
                if(categoryData == null){
                    shootAdapter.setNewData(null);
                }else{
                    barAdapter.getData().clear();
                    // The keys are added first and "全部" is then inserted at index 0, so it always
                    // leads the bar.
                    barAdapter.addData(categoryData.keySet());
                    barAdapter.addData(0,"全部");
                    barAdapter.notifyDataSetChanged();
                    shootAdapter.getData().clear();
                    // The first list after a load is the same as the "全部" filter: every array's
                    // entries, in key order.
                    for(String key : categoryData.keySet()){
                        JSONArray dataArray = categoryData.getJSONArray(key);
                        for (int i = 0;i < dataArray.size();i++){
                            shootAdapter.addData(dataArray.getJSONObject(i));
                        }
                    }

                   shootAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // On error the entry list is emptied; the bar and categoryData keep their previous
                // values.
                shootAdapter.setNewData(null);
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the refresh indicator always stops.
                mPtrClassicFrameLayout.refreshComplete();
            }
        });
        request.execute();
    }
}
