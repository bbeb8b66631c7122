/*
 * Shows quality-check service entries from "/api/service/zhijian", requested with type=android,
 * beneath a horizontal category bar. The response's "data" array holds objects whose keys are
 * category names mapped to arrays of entries. requestData flattens these into allItems and into
 * per-category lists in categoryMap, and fills the bar with "全部" followed by every non-empty key.
 * Bar taps swap the list between allItems and a stored category list without a new request, and
 * selectedType picks the highlighted label.
 */
package com.go2.amm.ui.fragment.service;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseFragment;
import com.go2.http.callback.JSONCallBack;
import com.go2.ptr.PtrClassicFrameLayout;
import com.go2.ptr.PtrDefaultHandler;
import com.go2.ptr.PtrFrameLayout;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualityCheckFragment extends BaseFragment {

    @BindView(R.id.barRecycler)
    RecyclerView barRecycler;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mPtrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;

    String selectedType = "全部";
    /**
     * Maps each category name to its entries, built by requestData. Every bar label other than
     * "全部" is looked up here.
     */
    Map<String, List<JSONObject>> categoryMap = new HashMap<>();
    /**
     * Every entry across all categories, in response order; this is the list shown for "全部".
     */
    List<JSONObject> allItems = new ArrayList<>();
    BaseQuickAdapter<String, BaseViewHolder> barAdapter = new BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.item_service_bar) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            convertItem(helper,item);
        }

        protected void convertItem(BaseViewHolder helper, String item) {

            helper.setText(R.id.tvName, item);
            // The highlight is recomputed on each bind, so the bar must be notified whenever
            // selectedType changes.
            if (item.equals(selectedType))
                helper.setTextColor(R.id.tvName, getResources().getColor(R.color.price_color_2b));
            else
                helper.setTextColor(R.id.tvName, getResources().getColor(R.color.importance_txt_color));
        }
    };

    BaseQuickAdapter<JSONObject, BaseViewHolder> zhijianAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_service_zhijian) {
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
          convertItem(helper,item);
        }

        protected void convertItem(BaseViewHolder helper, JSONObject item) {

            final ImageView ivImage = helper.getView(R.id.ivImage);
            // Loads the row's "img" URL into ivImage through the shared image loader.
            GlideImageLoader.loadDrawable(getContextSafe(),item.getString("img"),ivImage);

            helper.setText(R.id.tvName, item.getString("name"));
            helper.setText(R.id.tvPhone,"客服电话: " + item.getString("phone"));
            helper.setText(R.id.tvEmail,"客服邮箱: " + item.getString("email"));
            helper.setText(R.id.tvAddress,String.format("公司地址: %s", item.getString("address")));
            // Registers tvZixun so its taps reach the child-click listener set in initData.
            helper.addOnClickListener(R.id.tvZixun);
        }
    };

    @Override
    protected int getLayoutId() {
        // Reuses EMSFragment's layout, which supplies the barRecycler, mRecyclerView and
        // refresh-layout ids bound above.
        return R.layout.fragment_ems;
    }

    @Override
    protected void initViews() {

        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        barRecycler.setLayoutManager(new LinearLayoutManager(getContextSafe(), LinearLayoutManager.HORIZONTAL, false));
        barAdapter.bindToRecyclerView(barRecycler);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createSmallLinearDecoration());
        zhijianAdapter.bindToRecyclerView(mRecyclerView);

    }

    @Override
    protected void initData() {


        zhijianAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        barAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String item = barAdapter.getItem(position);
                selectedType = item;
                barAdapter.notifyDataSetChanged();
                // Filtering only swaps in lists already built by requestData. Every bar label
                // except "全部" was added in the same loop that stored its list in categoryMap.
                if ("全部".equals(item))
                    zhijianAdapter.replaceData(allItems);
                else {
                    List<JSONObject> list = categoryMap.get(item);
                    zhijianAdapter.replaceData(list);
                }
            }
        });
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestData();
            }
        });
    }

    @Override
    protected void initListeners() {
        mPtrClassicFrameLayout.autoRefresh();
    }

    private void requestData() {
        String url = AppHelper.getNoLoginUrl("/api/service/zhijian");
        HttpParams params = new HttpParams();
        // Sends type=android as a request parameter.
        params.put("type", "android");
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(false);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                // Cached responses go only to the base callback; the lists are filled from
                // onSuccess.
                super.onCacheSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.body();
                JSONArray orderList = jsonObject.getJSONArray("data");
                // A null or empty "data" array clears the entry list and leaves the bar,
                // categoryMap and allItems as they were.
                if(orderList == null || orderList.isEmpty()){
                    zhijianAdapter.setNewData(null);
                }else{
                    barAdapter.getData().clear();
                    // The bar is rebuilt from scratch starting with "全部", and allItems is reset so
                    // a refresh does not duplicate entries.
                    barAdapter.getData().add("全部");
                    allItems.clear();

                    for (int i = 0;i < orderList.size();i++){

                        JSONObject titleObj = orderList.getJSONObject(i);
                        // Each key of each object is a category, and keys whose arrays are missing
                        // or empty get neither a bar label nor a map entry. For example,
                        // [{"A":[x],"B":[]},{"C":[y,z]}] gives the bar 全部, A, C and allItems x, y,
                        // z.
                        for(String key : titleObj.keySet()) {

                            JSONArray jArray = titleObj.getJSONArray(key);
                            if (jArray != null && !jArray.isEmpty()) {
                                List<JSONObject> list = new ArrayList<JSONObject>();
                                for (int j = 0; j < jArray.size(); j++) {
                                    list.add(jArray.getJSONObject(j));

                                    // Each entry goes into both its category list and the flat
                                    // list used by "全部".
                                    allItems.add(jArray.getJSONObject(j));
                                }
                                // If a key appears again in a later object, put replaces its
                                // earlier list. allItems still holds both sets of entries, and the
                                // bar gets that label twice.
                                categoryMap.put(key, list);
                                barAdapter.getData().add(key);
                            }
                        }
                    }
                    barAdapter.notifyDataSetChanged();
                    // After the loop, the list shows every entry, the same as selecting "全部".
                    zhijianAdapter.replaceData(allItems);
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // On error the entry list is emptied; the bar and stored lists keep their previous
                // contents.
                zhijianAdapter.setNewData(null);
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
