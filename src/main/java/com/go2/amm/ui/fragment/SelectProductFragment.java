/*
 * Shows product search results that can switch between a two-column grid and a single-column list,
 * and loads them page by page from the search endpoint. initViews reads the keyword and category
 * from the arguments, builds both adapters and starts a refresh. A tab tap, a sort choice or a
 * search-type event updates the shared query fields and calls autoRefresh, which reaches
 * loadProducts(true) through onRefresh, while load-more calls loadProducts(false). currentAdapter
 * picks the adapter from the installed layout manager, so data, paging and clicks follow the
 * active view mode. A refresh response can replace the lone default tab with keyword tabs sent by
 * the server.
 */
package com.go2.amm.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.go2.amm.R;
import com.go2.amm.api.SellerApi;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.entity.SearchProduct;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.event.EventObject;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.adapter.SearchProductAdapter;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.amm.ui.widgets.DropdownPopup;
import com.go2.amm.ui.widgets.app.StringPopHelper;
import com.go2.amm.ui.widgets.decoration.GridOffsetsItemDecoration;
import com.go2.amm.ui.widgets.decoration.divider.HorizontalDividerItemDecoration;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectProductFragment extends BaseListFragment {

    @BindView(R.id.mCommonTabLayout)
    CommonTabLayout mCommonTabLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;

    /**
     * Only the adapter that matches the installed layout manager is attached and holds items;
     * switchGrid moves the items from one to the other.
     */
    SearchProductAdapter gridAdapter;
    SearchProductAdapter listAdapter;

    /**
     * Both layout managers and both decorations are built once in initViews and swapped on each
     * mode switch instead of being rebuilt.
     */
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    GridOffsetsItemDecoration gridDecoration;
    HorizontalDividerItemDecoration listDecoration;

    /**
     * Query fields that loadProducts puts into every request; tab taps, search-type events and the
     * arguments overwrite them.
     */
    String searchKeyword;
    String categoryId;
    String categoryType;

    /**
     * Sort options in popup order, so a popup row position indexes this list directly.
     */
    ArrayList<TabEntity> sortTabs;
    @BindView(R.id.tvSort)
    TextView tvSort;
    /**
     * Built on the first tap on tvSort and reused after that.
     */
    DropdownPopup sortPopup;
    ;
    /**
     * Sent as the "sort" parameter; it starts as the first option's value.
     */
    String sortValue;

    /**
     * Title of the single tab that initTabs creates; onSuccess compares the tab against it to
     * decide whether server keyword tabs may replace it.
     */
    String defaultCategory;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_product;
    }

    /**
     * Tab data for mCommonTabLayout: either the single default tab or the keyword titles from the
     * last refresh that replaced it.
     */
    ArrayList tabEntities = new ArrayList<>();
    /**
     * Controls whether categoryId is sent; each refresh response that has keywords overwrites it,
     * and a search-type event sets it back to true.
     */
    boolean withCategoryId = true;

    @Override
    protected void initViews() {
        gridAdapter = new SearchProductAdapter(getContextSafe(), R.layout.item_product_grid);
        listAdapter = new SearchProductAdapter(getContextSafe(), R.layout.item_product_list);

        listDecoration = AppHelper.createDividerDecoration();
        linearLayoutManager = new LinearLayoutManager(getContextSafe());

        // Grid is the starting mode, so currentAdapter returns gridAdapter until the first switch
        // event.
        gridLayoutManager = new GridLayoutManager(getContextSafe(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        gridDecoration = AppHelper.createMediumGridDecoration();
        gridDecoration.setOffsetEdge(false);
        gridDecoration.setOffsetLast(false);
        mRecyclerView.addItemDecoration(gridDecoration);
        mRecyclerView.setAdapter(gridAdapter);

        // A key that is absent leaves its field null, and loadProducts still puts that null value
        // into the request parameters.
        Bundle pageInputArguments = getArguments();
        searchKeyword = pageInputArguments.getString("key_key_word");
        categoryId = pageInputArguments.getString("key_category_id");
        categoryType = pageInputArguments.getString("key_category_type");
        defaultCategory = pageInputArguments.getString("key_default_category");


        // The first sort option is shown on the label and sent until the user picks another one.
        sortTabs = TabDataProvider.getChildShoesSortNames();
        tvSort.setText(sortTabs.get(0).getTabTitle());
        sortValue = sortTabs.get(0).getValue();

        initTabs();
        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                if (!tabEntities.isEmpty()) {
                    String tabTitle = ((TabEntity) tabEntities.get(position)).getTabTitle();
                    // The tab titled "全部" clears the keyword, unless the default category is
                    // "运动鞋", in which case that category name is kept as the keyword; any other
                    // tab's title becomes the keyword, so a tab "X" searches for "X".
                    if ("全部".equals(tabTitle)) {
                        if ("运动鞋".equals(defaultCategory)) {
                            searchKeyword = defaultCategory;
                        } else {
                            searchKeyword = null;
                        }
                    } else {
                        searchKeyword = tabTitle;
                    }
                    // autoRefresh ends in onRefresh, which calls loadProducts(true), so the page
                    // goes back to 1 and the list is replaced.
                    mRefreshLayout.autoRefresh();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mRefreshLayout.setOnRefreshListener(this);

        gridAdapter.setOnItemClickListener(this);
        gridAdapter.setOnItemChildClickListener(this);
        gridAdapter.setOnLoadMoreListener(this, mRecyclerView);
        bindEmptyView(gridAdapter);

        // listAdapter gets child-click and load-more listeners but no item-click listener, so in
        // list mode taps arrive only through child views such as rl_content.
        listAdapter.setOnItemChildClickListener(this);
        listAdapter.setOnLoadMoreListener(this, mRecyclerView);
        bindEmptyView(listAdapter);


        // The first load uses the values read from the arguments above.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Toggles between grid and list mode. The old decoration is removed before the new one is
     * added so the two never stack, and the items already loaded move to the new adapter so the
     * user keeps the current results and page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchGrid(EventObject eo) {
        if ("tag_search_switch".equals(eo.getAction())) {
            if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                mRecyclerView.removeItemDecoration(gridDecoration);
                mRecyclerView.addItemDecoration(listDecoration);
                mRecyclerView.setLayoutManager(linearLayoutManager);

                // The items are copied into the new adapter before it is attached, and the old
                // adapter is emptied afterwards, so only one adapter ever holds the results.
                listAdapter.getData().clear();
                listAdapter.getData().addAll(gridAdapter.getData());
                mRecyclerView.setAdapter(listAdapter);
                gridAdapter.getData().clear();
            } else {
                mRecyclerView.removeItemDecoration(listDecoration);
                mRecyclerView.addItemDecoration(gridDecoration);
                mRecyclerView.setLayoutManager(gridLayoutManager);

                gridAdapter.getData().clear();
                gridAdapter.getData().addAll(listAdapter.getData());
                mRecyclerView.setAdapter(gridAdapter);
                listAdapter.getData().clear();
            }
        }
    }

    /**
     * Applies a new search scope carried in the event map. Missing entries become null, except the
     * default category, which becomes an empty string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searTypeChange(EventObject eo) {
        if ("tag_search_type_change".equals(eo.getAction())) {
            withCategoryId = true;

            defaultCategory = eo.getMap().get("key_default_category") == null ? "" : (String) eo.getMap().get("key_default_category");
            // Resetting to a single tab titled with the new default category lets the next
            // onSuccess replace it with fresh keyword tabs.
            initTabs();

            searchKeyword = eo.getMap().get("key_key_word") == null ? null : (String) eo.getMap().get("key_key_word");
            categoryId = eo.getMap().get("key_category_id") == null ? null : (String) eo.getMap().get("key_category_id");
            categoryType = eo.getMap().get("key_category_type") == null ? null : (String) eo.getMap().get("key_category_type");
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * The first tap builds the popup from the sortTabs titles and shows it. Later taps only reopen
     * it, and a tap while it is showing does nothing.
     */
    @OnClick(R.id.tvSort)
    public void btnClickSort(View v) {
        if (sortPopup == null) {
            List<String> list = new ArrayList<>();
            for (TabEntity tabEntity : sortTabs) {
                list.add(tabEntity.getTabTitle());
            }
            DropdownPopup.Builder builder = new DropdownPopup.Builder(getContextSafe());
            StringPopHelper helper = new StringPopHelper();
            helper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    sortPopup.dismiss();
                    // Popup rows were built from sortTabs in order, so the row position selects
                    // the matching entry.
                    TabEntity tabEntity = sortTabs.get(position);
                    tvSort.setText(tabEntity.getTabTitle());

                    // Only a different sort value triggers a reload; picking the current option
                    // just closes the popup and updates the label.
                    if (!tabEntity.getValue().equals(sortValue)) {
                        sortValue = tabEntity.getValue();
                        mRefreshLayout.autoRefresh();
                    }
                }
            });
            // The popup spans the full screen width and is as tall as its content.
            builder.setWidthAndHeight(
                    Utils.getScreenPix(getActivity()).widthPixels,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            builder.setContentView(helper.createView(getContextSafe(), list));
            builder.setFocusable(true);

            sortPopup = builder.build();
            sortPopup.showAsDropDown(v, 0, 0);
        } else if (!sortPopup.isShowing()) {
            sortPopup.showAsDropDown(v, 0, 0);
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);

        // The item is fetched from the adapter that raised the click, which is the attached one.
        SearchProduct searchProduct = (SearchProduct) adapter.getItem(position);
        if (view.getId() == R.id.ivMore) {
            if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                // getViewByPosition expects a layout position that counts header views, so the
                // header count is added; with one header, item 3 is at position 4.
                View layoutMore = adapter.getViewByPosition(adapter.getHeaderLayoutCount() + position, R.id.llMore);
                if (layoutMore.getVisibility() == View.VISIBLE) {
                    layoutMore.setVisibility(View.GONE);
                    // The toggled state is stored on the item as well as on the view.
                    searchProduct.setShow(false);
                } else {
                    layoutMore.setVisibility(View.VISIBLE);
                    searchProduct.setShow(true);
                }

            } else {
                // In list mode the more button opens the row's swipe menu instead of toggling a
                // panel.
                SwipeMenuLayout layoutSwipe = (SwipeMenuLayout) adapter.getViewByPosition(adapter.getHeaderLayoutCount() + position, R.id.mSwipeLayout);
                layoutSwipe.smoothExpand();
            }
        } else if (view.getId() == R.id.tvAddSelect) {
            // A progress indicator is shown in onStart and hidden in onResult, whatever the
            // result.
            new SellerApi(getContextSafe()).addToPurchaseOrder(searchProduct.getId(), new HttpCallBack() {
                @Override
                public void onStart() {
                    super.onStart();
                    showProgress();
                }

                @Override
                public void onResult(Result result) {
                    hideProgress();
                }
            });
        } else if (view.getId() == R.id.tvFollow) {
            new SellerApi(getContextSafe()).collectProduct(searchProduct.getId(), new HttpCallBack() {
                @Override
                public void onStart() {
                    super.onStart();
                    showProgress();
                }

                @Override
                public void onResult(Result result) {
                    hideProgress();
                }
            });
        } else if (view.getId() == R.id.rl_content) {
            AppHelper.openProductDetail(getContextSafe(), searchProduct.getId());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The item is looked up through currentAdapter, which returns the attached adapter for the
        // current mode.
        SearchProduct searchProduct = (SearchProduct) currentAdapter().getItem(position);
        AppHelper.openProductDetail(getContextSafe(), searchProduct.getId());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        loadProducts(true);
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // total comes from the last successful response; once the loaded count reaches it,
        // load-more ends without making a request.
        if (currentAdapter().getData().size() >= total) {
            currentAdapter().loadMoreEnd();
        } else {
            loadProducts(false);
        }
    }

    /**
     * A refresh resets page to 1 and replaces the list, and a load-more raises page by one and
     * appends. Every failed load-more lowers page again, so the retry asks for the same page: page
     * 2 becomes 3, fails, goes back to 2, and the retry requests 3 again.
     */
    private void loadProducts(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        // The search uses the no-login URL and turns auto-login off, so it runs without a
        // signed-in user.
        String url = AppHelper.getNoLoginUrl("/api/base/search");

        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("keyword", searchKeyword);
        params.put("sort", sortValue);
        // categoryId is left out when the last response reported withCategoryId as anything other
        // than "1".
        if (withCategoryId) {
            params.put("categoryId", categoryId);
        }
        params.put("category_type", categoryType);

        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(false);
        request.setCallback(new JSONCallBack() {

            // A cached response is applied only on refresh, so cached data is never appended as an
            // extra page.
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                // A missing "data" object on refresh clears the list, and on load-more it counts
                // as a failure.
                JSONObject jsonObject = response.body().getJSONObject("data");
                if (refresh) {
                    if (jsonObject == null) {
                        currentAdapter().setNewData(null);
                    } else {
                        JSONObject keyword = jsonObject.getJSONObject("keywords");
                        if (keyword != null) {
                            // Only the string "1" enables the category filter; a missing or other
                            // value disables it for the following requests.
                            withCategoryId = "1".equals(keyword.getString("withCategoryId"));

                            // The keyword tabs replace the tabs only while the single default tab
                            // is shown. With default "A" and a server list of A, B and C, the
                            // layout gets three tabs, and later refreshes skip this step because
                            // there is more than one tab.
                            if (tabEntities.size() == 1 && TextUtils.equals(((TabEntity) tabEntities.get(0)).getTabTitle(), defaultCategory)) {
                                JSONArray jsonArray = keyword.getJSONArray("list");
                                if (jsonArray != null && !jsonArray.isEmpty()) {
                                    tabEntities.clear();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        tabEntities.add(new TabEntity(jsonArray.getString(i)));
                                    }
                                    mCommonTabLayout.setTabData(tabEntities);
                                    // The first tab is selected when the tab data is replaced.
                                    mCommonTabLayout.setCurrentTab(0);
                                }
                            }

                        } else {
                            // Without keywords the tabs go back to the single default tab.
                            initTabs();
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray("products");
                        // An empty product list clears the adapter, which lets the bound empty
                        // view appear.
                        if (jsonArray == null || jsonArray.size() == 0) {
                            currentAdapter().setNewData(null);
                        } else {
                            // total is updated only when products arrive, so an empty result keeps
                            // the previous total.
                            total = jsonObject.getIntValue("total");
                            currentAdapter().getData().clear();
                            List<SearchProduct> datas = JSON.parseArray(jsonArray.toJSONString(), SearchProduct.class);
                            currentAdapter().setNewData(datas);
                            // Load-more is turned off when the first page does not fill the
                            // screen.
                            currentAdapter().disableLoadMoreIfNotFullPage();
                            // A new result set always starts at the top.
                            mRecyclerView.scrollToPosition(0);
                        }
                    }
                } else {
                    // A load-more with no data or with no products is treated as a failure, and
                    // the page number is rolled back.
                    if (jsonObject == null) {
                        currentAdapter().loadMoreFail();
                        page--;
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("products");
                        if (jsonArray == null || jsonArray.size() == 0) {
                            currentAdapter().loadMoreFail();
                            page--;
                        } else {
                            total = jsonObject.getIntValue("total");
                            List<SearchProduct> datas = JSON.parseArray(jsonArray.toJSONString(), SearchProduct.class);
                            currentAdapter().addData(datas);

                            // When the appended items reach total, load-more ends; otherwise the
                            // adapter waits for the next scroll.
                            if (currentAdapter().getData().size() >= total) {
                                currentAdapter().loadMoreEnd(false);
                            } else {
                                currentAdapter().loadMoreComplete();
                            }
                        }
                    }
                }
            }

            // On a refresh error the list is cleared; on a load-more error the adapter shows its
            // failure state and the page rolls back.
            @Override
            public void onError(Response<JSONObject> response) {
                if (refresh) {
                    currentAdapter().setNewData(null);
                } else {
                    currentAdapter().loadMoreFail();
                    page--;
                }
            }

            // Only the refresh indicator is stopped here; the load-more state is set in onSuccess
            // and onError.
            @Override
            public void onFinish() {
                if (refresh) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
        request.execute();
    }

    /**
     * Replaces all tabs with a single tab titled with defaultCategory.
     */
    private void initTabs() {
        tabEntities.clear();
        tabEntities.add(new TabEntity(defaultCategory));
        mCommonTabLayout.setTabData(tabEntities);
    }

    /**
     * The installed layout manager decides the mode: GridLayoutManager means gridAdapter, and
     * anything else means listAdapter.
     */
    private BaseQuickAdapter currentAdapter() {
        return mRecyclerView.getLayoutManager() instanceof GridLayoutManager ? gridAdapter : listAdapter;
    }
}
