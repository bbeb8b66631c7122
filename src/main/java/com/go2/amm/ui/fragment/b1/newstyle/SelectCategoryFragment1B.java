/*
 * Shows a list of categories the user can drill into, and sends the chosen leaf category back as a
 * JSONObject on EventBus. The pull-to-refresh frame drives loading: initListeners starts an
 * automatic refresh, which reaches loadPopularCategories through the handler set in initData, and
 * that request's onFinish ends the refresh. Tapping a row that has children replaces the list with
 * those children. Tapping a row without children posts that row and finishes the activity. The
 * horizontal bar gets an adapter and a layout manager, but initViews hides the bar.
 */
package com.go2.amm.ui.fragment.b1.newstyle;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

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
import com.go2.ptr.PtrClassicFrameLayout;
import com.go2.ptr.PtrDefaultHandler;
import com.go2.ptr.PtrFrameLayout;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectCategoryFragment1B extends BaseListFragment {

    @BindView(R.id.llBar)
    LinearLayout llBar;
    @BindView(R.id.rcyBar)
    RecyclerView rcyBar;

    @BindView(R.id.mPtrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Adapter for the horizontal bar. Its bind method sets nothing, so items would show the layout
     * exactly as inflated.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> categoryBarAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_category_bar_item) {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, JSONObject jsonObject) {
            bindBarItem(baseViewHolder, jsonObject);
        }

        protected void bindBarItem(BaseViewHolder holder, JSONObject item) {

        }
    };

    BaseQuickAdapter<JSONObject, BaseViewHolder> categoryListAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_category_list_item) {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, JSONObject jsonObject) {

            bindItem(baseViewHolder, jsonObject);
        }

        // The arrow shows only when the item has at least one child, which matches the click rule
        // for drilling in. INVISIBLE keeps the arrow's space, so row layout stays the same whether
        // or not the arrow shows.
        protected void bindItem(BaseViewHolder holder, JSONObject item) {

            holder.setText(R.id.tvName, item.getString("name"));

            JSONArray children = item.getJSONArray("children");
            if (children != null && children.size() > 0) {
                holder.getView(R.id.ivArr).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.ivArr).setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_list;
    }

    @Override
    protected void initViews() {
        setTopTitle("类目选择");

        llBar.setVisibility(View.GONE);

        rcyBar.setLayoutManager(new LinearLayoutManager(getContextSafe(), LinearLayoutManager.HORIZONTAL, false));
        categoryBarAdapter.bindToRecyclerView(rcyBar);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());

        categoryListAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initListeners() {

        // Ties the last-update time to this fragment and starts a refresh as soon as the screen
        // opens, so the list loads without a pull.
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.autoRefresh();
    }

    private void loadPopularCategories() {

        String url = AppHelper.getApiUrl("/api/product/popular-used");

        HttpRequest request = new HttpRequest(this, url);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {

            }

            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                // A cached reply goes through the same onSuccess path, so the list can fill from
                // cache and then be replaced by a network reply if one follows.
                super.onCacheSuccess(response);

                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {

                JSONArray jsonArray = response.body().getJSONArray("data");
                // A non-empty "data" array replaces the rows in place. A missing or empty array
                // clears the list through setNewData(null), which lets the bound empty view show.
                if (jsonArray != null && jsonArray.size() != 0) {
                    categoryListAdapter.getData().clear();

                    for (int i = 0; i < jsonArray.size(); i++) {
                        categoryListAdapter.getData().add(jsonArray.getJSONObject(i));
                    }

                    categoryListAdapter.notifyDataSetChanged();
                } else {
                    categoryListAdapter.setNewData(null);
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // A failed load also clears the list, so the empty view shows instead of stale
                // rows.
                categoryListAdapter.setNewData(null);
            }

            @Override
            public void onFinish() {

                // Runs after both success and error, so the refresh indicator always stops.
                mPtrClassicFrameLayout.refreshComplete();
            }
        });
        request.execute();
    }

    @Override
    protected void initData() {

        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Every pull reloads the top level, which also discards any drill-down position.
                loadPopularCategories();
            }
        });

        categoryBarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }
        });

        categoryListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                JSONObject item = categoryListAdapter.getItem(i);

                // 有子类目则进入下一级，否则回传选中的类目
                JSONArray children = item.getJSONArray("children");
                // Example: a row whose "children" holds 3 objects replaces the list with those 3
                // rows. A row with a null or empty "children" is treated as a final choice.
                if (children != null && children.size() > 0) {

                    List<JSONObject> childrens = new ArrayList<>();
                    for (int j = 0; j < children.size(); j++) {
                        childrens.add(children.getJSONObject(j));
                    }

                    // No record of the previous level is kept, so the only way back up is a
                    // refresh, which reloads the top level.
                    categoryListAdapter.setNewData(childrens);
                    categoryListAdapter.notifyDataSetChanged();
                } else {

                    // Posts the JSONObject itself. NewStyleFragment1B.receiveCategory subscribes
                    // to that type and reads its "id" and "name".
                    EventBus.getDefault().post(item);

                    getActivity().finish();
                }
            }
        });

        // The empty view is attached to the list adapter, so clearing its data with
        // setNewData(null) shows it.
        bindEmptyView(categoryListAdapter);
    }
}
