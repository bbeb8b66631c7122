/*
 * Lists the seller's published products page by page from the publish-log endpoint, with
 * pull-to-refresh, load-more and a right-side filter drawer. Filter values live in string fields,
 * and platform starts from the "key_platform" intent extra. An EventObject with action
 * "tag_publish_product_filter", received by filter() on the main thread, overwrites them and
 * triggers a reload of page 1. Each refresh response may also carry stores, kept in storeList and
 * handed to the drawer fragment as arguments on first creation or as a "tag_store_change" event
 * later. page, pageSize and total come from BaseListActivity, and tapping a row opens
 * PublishProductDetailActivity with that row's product.
 */
package com.go2.amm.ui.activity.b2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.go2.amm.R;
import com.go2.amm.entity.PublishProduct;
import com.go2.amm.entity.StoreInfo;
import com.go2.amm.event.EventObject;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.adapter.PublishProductAdapter;
import com.go2.amm.ui.base.BaseListActivity;
import com.go2.amm.ui.fragment.b2.PublishProductFilterFragment;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishProductListActivity extends BaseListActivity {

    @BindView(R.id.mRefreshLayout) RefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.mDrawerLayout) DrawerLayout mDrawerLayout;

    /**
     * Shared by the refresh handler and the drawer setup. It is replaced only when a refresh
     * returns a non-empty stores array.
     */
    ArrayList<StoreInfo> storeList = new ArrayList<>();
    PublishProductAdapter adapter;

    /**
     * Sent as request parameters on every page load. Only filter() changes them, apart from
     * platform, which is first read from the intent.
     */
    String platform, date, startTime, endTime, status, keyword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_product_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("发布的商品");

        platform = getIntent().getStringExtra("key_platform");

        adapter = new PublishProductAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        adapter.bindToRecyclerView(mRecyclerView);

        // This activity is both the refresh and the load-more listener, so both gestures end in
        // loadPublishLogs.
        mRefreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, mRecyclerView);

        adapter.setOnItemClickListener(this);

        bindEmptyView(adapter);

        // Every drawer open, including one by swipe, refreshes the filter fragment's store list.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                checkStoragePermission();
            }
        });

        // Triggers onRefresh, which loads page 1.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Prepares the filter fragment in flFilter. The first call creates it with storeList as the
     * "key_store_list" argument, tagged by class name. Later calls find it by that tag, post the
     * current stores as a "tag_store_change" event and show it.
     */
    private void checkStoragePermission() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(PublishProductFilterFragment.class.getName());
        if (fragment == null) {
            fragment = new PublishProductFilterFragment();

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("key_store_list", storeList);
            fragment.setArguments(bundle);

            ft.replace(R.id.flFilter, fragment, PublishProductFilterFragment.class.getName());
        } else {
            EventObject eo = new EventObject("tag_store_change");
            eo.addAll(storeList);
            EventBus.getDefault().post(eo);

            ft.show(fragment);
        }

        // Commits synchronously, so the fragment exists before the drawer opens. The state-loss
        // variant does not throw if the activity state was already saved.
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.public_single_menu, menu);
        menu.findItem(R.id.menuItem).setTitle("筛选");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuItem) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            else {
                // Prepares the fragment before opening. onDrawerOpened then runs the same setup
                // again once the drawer is open.
                checkStoragePermission();
                mDrawerLayout.openDrawer(Gravity.RIGHT);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);

        loadPublishLogs(true);
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();

        // When the loaded count already reaches total, load-more ends without a request, e.g. 45
        // rows loaded with a total of 45.
        if (adapter.getData().size() >= total)
            adapter.loadMoreEnd();
        else
            loadPublishLogs(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        PublishProduct product = this.adapter.getItem(position);

        Bundle extras = new Bundle();
        extras.putParcelable("key_publish_product", product);
        openActivityWithExtras(PublishProductDetailActivity.class, extras);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void filter(EventObject eo) {
        if ("tag_publish_product_filter".equals(eo.getAction())) {
            // Any key missing from the map becomes null, so the event fully replaces all six
            // filters, including the platform that came from the intent.
            date = (eo.getMap().get("date") == null ? null : (String) eo.getMap().get("date"));
            startTime = (eo.getMap().get("startTime") == null ? null : (String) eo.getMap().get("startTime"));
            endTime = (eo.getMap().get("endTime") == null ? null : (String) eo.getMap().get("endTime"));
            status = (eo.getMap().get("status") == null ? null : (String) eo.getMap().get("status"));
            keyword = (eo.getMap().get("keyword") == null ? null : (String) eo.getMap().get("keyword"));
            platform = (eo.getMap().get("platform") == null ? null : (String) eo.getMap().get("platform"));

            // The drawer closes before the reload, and autoRefresh leads to onRefresh and page 1.
            mDrawerLayout.closeDrawer(Gravity.RIGHT);

            mRefreshLayout.autoRefresh();
        }
    }

    private void loadPublishLogs(boolean refresh) {
        // page is moved before the request is sent. Every load-more failure path below decrements
        // it again, so a retry asks for the same page.
        if (refresh)
            page = 1;
        else
            page++;

        String url = AppHelper.getApiUrl("/seller/api/seller/publish-log");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("platform", platform);
        params.put("date", date);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // The status filter is sent under the parameter name "state".
        params.put("state", status);
        params.put("keyword", keyword);

        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);

                // Cached bodies are used only for a refresh. A cached load-more page would
                // otherwise run onSuccess twice and append the same rows twice.
                if (refresh)
                    onSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                // Assumes a non-null body. A missing "data" object is handled separately for
                // refresh and load-more.
                JSONObject jo = response.body().getJSONObject("data");

                if (refresh) {
                    // A refresh without data empties the list in place.
                    if (jo == null) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        JSONArray jsonArray = jo.getJSONArray("stores");
                        // A missing or empty stores array keeps the previous store list and posts
                        // no event.
                        if (jsonArray != null && !jsonArray.isEmpty()) {
                            List<StoreInfo> infos = JSON.parseArray(jsonArray.toJSONString(), StoreInfo.class);
                            storeList.clear();
                            storeList.addAll(infos);

                            EventObject eo = new EventObject("tag_store_change");
                            eo.addAll(storeList);
                            EventBus.getDefault().post(eo);
                        }

                        jsonArray = jo.getJSONArray("data");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            // total changes only when the page has rows, so an empty refresh
                            // leaves the previous total.
                            total = jo.getIntValue("total");

                            List<PublishProduct> products = JSON.parseArray(jsonArray.toJSONString(), PublishProduct.class);

                            adapter.setNewData(products);
                            adapter.disableLoadMoreIfNotFullPage();
                        } else {
                            // A refresh with no rows empties the list, so the empty view bound in
                            // initViews can show.
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (jo == null) {
                        // Rolls back the increment, e.g. a failed page 3 sets page to 2 so the
                        // next load-more asks for 3 again.
                        adapter.loadMoreFail();
                        page--;
                    } else {
                        JSONArray jsonArray = jo.getJSONArray("data");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            total = jo.getIntValue("total");

                            List<PublishProduct> products = JSON.parseArray(jsonArray.toJSONString(), PublishProduct.class);

                            // Rows are appended through the adapter. E.g. with 40 rows
                            // loaded and total 45, a page of 5 brings the size to 45 and ends load
                            // more.
                            adapter.addData(products);
                            if (adapter.getData().size() >= total)
                                adapter.loadMoreEnd(false);
                            else
                                adapter.loadMoreComplete();
                        } else {
                            // An empty page is treated as a failure and rolled back like a missing
                            // data object.
                            adapter.loadMoreFail();
                            page--;
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // A failed refresh clears the list. A failed load-more marks the footer failed and
                // rolls back page.
                if (refresh)
                    adapter.setNewData(null);
                else {
                    adapter.loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                // Only refreshes stop the refresh spinner. Load-more ends through
                // loadMoreComplete, loadMoreEnd or loadMoreFail above.
                if (refresh)
                    mRefreshLayout.finishRefresh();
            }
        });
        request.execute();
    }
}
