/*
 * Shows a paged, sortable list of category info entries fetched from the category-list API, with a
 * right-side drawer for choosing a parent category and a horizontal strip of its subcategories.
 * The drawer's choice arrives as an EventBus event. That event, a subcategory click and a sort tab
 * change each update the filter state (parentCategory, childCategory, sort) and then call
 * autoRefresh, whose refresh callback runs loadData(true). Reaching the end of the list runs
 * loadData(false), which requests the next page and steps the page number back if that page fails.
 * Tapping an entry opens one of two detail screens, chosen by its pid.
 */
package com.go2.amm.ui.activity.b1.category;

import android.content.Intent;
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
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.go2.amm.R;
import com.go2.amm.core.UserSession;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.entity.Category;
import com.go2.amm.entity.CategoryInfo;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.event.EventObject;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.adapter.catetory.CategoryInfoAdapter;
import com.go2.amm.ui.adapter.catetory.SubCategoryAdapter;
import com.go2.amm.ui.base.BaseListActivity;
import com.go2.amm.ui.fragment.b1.category.CategoryAllFragment;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryListActivity extends BaseListActivity implements OnTabSelectListener {


    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.mCommonTabLayout)
    CommonTabLayout mCommonTabLayout;
    CategoryInfoAdapter infoAdapter;
    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Null means no parent filter, and loadData then sends neither pid nor cid.
     */
    Category parentCategory;
    /**
     * Read only while parentCategory is set; an id of "all" means pid is sent without cid.
     */
    Category childCategory;

    SubCategoryAdapter subAdapter;
    @BindView(R.id.subRecycleView)
    RecyclerView subRecycleView;
    @BindView(R.id.mDrawerLayout)
    DrawerLayout mDrawerLayout;
    ArrayList<CustomTabEntity> tabEntities;
    /**
     * Value of the selected sort tab, sent as the sort parameter on every request.
     */
    String sort;
    /**
     * Read from the key_is_self extra, default true; it picks the title and is passed to
     * setAutoLogin on each request.
     */
    boolean isSelf = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_category_list;
    }


    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        isSelf = intent.getBooleanExtra("key_is_self", true);
        if (isSelf) {
            setTopTitle("我的分类信息");
        } else {
            setTopTitle("分类信息");
        }

        // Opening the drawer by swipe also needs the filter fragment, so this listener attaches or
        // shows it just as btnFilter does.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                showFilterFragment();

            }
        });

        tabEntities = TabDataProvider.getDefaultSortTabs();
        mCommonTabLayout.setTabData(tabEntities);
        // The first tab starts out selected, so its value is the initial sort.
        sort = ((TabEntity) tabEntities.get(0)).getValue();
        mCommonTabLayout.setOnTabSelectListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        infoAdapter = new CategoryInfoAdapter();
        infoAdapter.bindToRecyclerView(mRecyclerView);

        mRefreshLayout.setOnRefreshListener(this);
        infoAdapter.setOnItemClickListener(this);
        infoAdapter.setOnLoadMoreListener(this, mRecyclerView);
        bindEmptyView(infoAdapter);

        subRecycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        subAdapter = new SubCategoryAdapter();
        subAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Category category = subAdapter.getItem(position);
                // A click refreshes only when the tapped subcategory differs from the current one
                // in id or pid; tapping the selected one again does nothing.
                if (childCategory == null || (!childCategory.getId().equals(category.getId())
                        || !childCategory.getPid().equals(category.getPid()))) {
                    childCategory = category;
                    subAdapter.setSelectedCategory(childCategory);
                    subAdapter.notifyDataSetChanged();
                    mRefreshLayout.autoRefresh();
                }
            }
        });
        subAdapter.bindToRecyclerView(subRecycleView);

        // The first load also goes through autoRefresh, so it reaches loadData(true) through
        // onRefresh, the same path as every later filter change.
        mRefreshLayout.autoRefresh();
    }

    public boolean showBackButton() {
        return true;
    }

    private void showFilterFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is found by its class-name tag, so it is created and put into flFilter only
        // once; later calls just show it.
        Fragment fragment = fragmentManager.findFragmentByTag(CategoryAllFragment.class.getName());
        if (fragment == null) {
            transaction.replace(R.id.flFilter, new CategoryAllFragment(), CategoryAllFragment.class.getName());
        } else {
            transaction.show(fragment);
        }
        // Runs the transaction at once and does not throw if the activity state was already saved.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Logged-in users for whom isOneBUser is true get a two-item menu with a publish entry;
        // everyone else gets a single chat item.
        if (UserSession.getInstance().isLoggedIn() && UserSession.getInstance().isOneBUser()) {
            getMenuInflater().inflate(R.menu.public_two_menu, menu);
            MenuItem itemLeft = menu.findItem(R.id.itemLeft);
            itemLeft.setTitle("发布");
            MenuItem itemRight = menu.findItem(R.id.itemRight);
            itemRight.setIcon(R.drawable.chat_white);
        } else {
            getMenuInflater().inflate(R.menu.public_single_menu, menu);
            MenuItem itemRight = menu.findItem(R.id.menuItem);
            itemRight.setIcon(R.drawable.chat_white);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean hasResult = true;
        // Both chat items, itemRight from the two-item menu and menuItem from the single menu,
        // open the conversation list.
        switch (item.getItemId()) {
            case R.id.itemRight:
            case R.id.menuItem:
                AppHelper.openConversationList(this);
                break;
            case R.id.itemLeft:
                openActivity(PublishCategoryInfoActivity.class);
                break;
            default:
                hasResult = super.onOptionsItemSelected(item);
        }
        return hasResult;
    }

    @OnClick(R.id.tvFilter)
    public void btnFilter() {
        showFilterFragment();
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        loadData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // No request is made once the list holds total items. Example: with total 25 and 20
        // loaded, the next page is fetched; with 25 loaded, load-more ends.
        if (infoAdapter.getData().size() >= total) {
            infoAdapter.loadMoreEnd();
        } else {
            loadData(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        CategoryInfo categoryInfo = infoAdapter.getItem(position);
        // Entries whose pid is "12" open ZhaoPinDetailActivity and every other pid opens
        // RentDetailActivity, both with the entry as a parcelable extra.
        if ("12".equals(categoryInfo.getPid())) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_category_info", categoryInfo);
            openActivityWithExtras(ZhaoPinDetailActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_category_info", categoryInfo);
            openActivityWithExtras(RentDetailActivity.class, bundle);
        }
    }

    private void loadData(final boolean refresh) {
        // page is reset to 1 on refresh and advanced before a load-more request; each failed
        // load-more path undoes that step.
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        String url = AppHelper.getApiUrl("/api/resale/category-list");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);

        if (parentCategory != null) {
            params.put("pid", parentCategory.getId());
            if (childCategory != null && !"all".equals(childCategory.getId())) {
                params.put("cid", childCategory.getId());
            }
        }
        params.put("sort", this.sort);
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(isSelf);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {

            }

            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // Cached data is shown only for a refresh, so a cached page is never appended
                // during load-more.
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject data = response.body().getJSONObject("data");
                // On refresh, a missing data object or empty data array clears the list, which
                // lets the empty view bound in initViews show; total changes only when entries
                // arrive.
                if (refresh) {
                    if (data == null) {
                        infoAdapter.setNewData(null);
                        return;
                    }
                    JSONArray jsonArray = data.getJSONArray("data");
                    if (jsonArray == null || jsonArray.size() == 0) {
                        infoAdapter.setNewData(null);
                    } else {
                        total = data.getIntValue("total");
                        List<CategoryInfo> categoryInfos = JSON.parseArray(jsonArray.toJSONString(), CategoryInfo.class);
                        infoAdapter.setNewData(categoryInfos);
                        // Turns load-more off when the first page does not fill the screen.
                        infoAdapter.disableLoadMoreIfNotFullPage();
                    }

                } else {
                    // On load-more, a missing or empty page counts as failure: load-more is marked
                    // failed and page steps back. Example: page 3 fails, page returns to 2, and
                    // the next attempt requests 3 again.
                    if (data == null) {
                        infoAdapter.loadMoreFail();
                        page -= 1;
                        return;
                    }
                    JSONArray jsonArray = data.getJSONArray("data");
                    if (jsonArray == null || jsonArray.size() == 0) {
                        infoAdapter.loadMoreFail();
                        page -= 1;
                    } else {
                        total = data.getIntValue("total");
                        List<CategoryInfo> categoryInfos = JSON.parseArray(jsonArray.toJSONString(), CategoryInfo.class);
                        infoAdapter.addData(categoryInfos);
                        // Example: total 25, 20 held and 5 added gives 25, so load-more ends
                        // without the end footer; with fewer held it stays open.
                        if (infoAdapter.getData().size() >= total) {
                            infoAdapter.loadMoreEnd(false);
                        } else {
                            infoAdapter.loadMoreComplete();
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                if (refresh) {
                    infoAdapter.setNewData(null);
                } else {
                    infoAdapter.loadMoreFail();
                    page -= 1;
                }
            }

            @Override
            public void onFinish() {
                // Only refreshes start the refresh indicator, so finishRefresh is called only
                // while it is showing.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
        request.execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectCategory(EventObject eventObject) {
        // Only the tag_select_category action is handled, and its object is cast to the chosen
        // Category.
        if ("tag_select_category".equals(eventObject.getAction())) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            parentCategory = (Category) eventObject.getObject();
            // Choosing "all" drops the parent filter and hides the subcategory strip and its
            // divider.
            if ("all".equals(parentCategory.getId())) {
                subRecycleView.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                parentCategory = null;
                mRefreshLayout.autoRefresh();
            } else if (parentCategory.getChilds() == null || parentCategory.getChilds().isEmpty()) {
                subRecycleView.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                childCategory = null;
                mRefreshLayout.autoRefresh();
            } else {
                subRecycleView.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                // A synthetic "all" child is placed first in the strip and selected, so the first
                // load under a new parent sends pid without cid.
                childCategory = new Category();
                childCategory.setId("all");
                childCategory.setName("全部");
                childCategory.setPid(parentCategory.getId());

                subAdapter.getData().clear();
                subAdapter.setSelectedCategory(childCategory);
                subAdapter.getData().add(childCategory);
                subAdapter.getData().addAll(parentCategory.getChilds());
                subAdapter.notifyDataSetChanged();

                mRefreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onTabSelect(int position) {
        // The position indexes tabEntities, the same list that supplied the tab data, so it maps
        // straight to a sort value.
        sort = ((TabEntity) tabEntities.get(position)).getValue();
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onTabReselect(int position) {

    }
}
