/*
 * Shows search results for a keyword in one RecyclerView, filtered by a category tab and ordered
 * by a sort choice, and pages them in from the search endpoint. Two adapters share the view, one
 * for a grid and one for a list. An event switches between them by moving the loaded items across,
 * and currentAdapter picks the active adapter from the type of the current layout manager.
 * Loading, paging and row clicks all go through currentAdapter. A refresh resets the inherited
 * page counter to 1 and replaces the data, while load-more advances the page and appends. A failed
 * load-more steps the page back so the same page is asked for again.
 */
package com.go2.amm.ui.fragment;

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

public class SearchProductFragment extends BaseListFragment {

    /**
     * keyword comes from the fragment arguments and stays fixed. categoryId and sort are changed
     * by the tab bar and the sort popup before each refresh.
     */
    String keyword;
    String categoryId;
    String sort;

    /**
     * Both layout managers are built once and swapped in and out, and the type of the attached one
     * decides which adapter counts as current.
     */
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;

    @BindView(R.id.mCommonTabLayout)
    CommonTabLayout mCommonTabLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;

    /**
     * Only one of these two decorations is attached at a time, and it is swapped together with the
     * layout manager.
     */
    GridOffsetsItemDecoration gridDecoration;
    HorizontalDividerItemDecoration dividerDecoration;

    /**
     * Holds TabEntity items and is cast on each read. Index 0 supplies the default category.
     */
    ArrayList categoryTabs;
    ArrayList<TabEntity> sortTabs;

    /**
     * Only the adapter in use holds items. A layout switch copies the items into the other adapter
     * and clears the old one.
     */
    SearchProductAdapter gridAdapter;
    SearchProductAdapter listAdapter;

    /**
     * Built on the first tap of tvSort and reused for every later tap.
     */
    DropdownPopup sortPopup;
    @BindView(R.id.tvSort)
    TextView tvSort;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_product;
    }

    @Override
    protected void initViews() {

        gridAdapter = new SearchProductAdapter(getContextSafe(), R.layout.item_product_grid);
        listAdapter = new SearchProductAdapter(getContextSafe(), R.layout.item_product_list);

        dividerDecoration = AppHelper.createDividerDecoration();
        linearLayoutManager = new LinearLayoutManager(getContextSafe());
        gridLayoutManager = new GridLayoutManager(getContextSafe(), 2);

        // The fragment starts in grid mode, so gridAdapter is current until the first switch
        // event.
        mRecyclerView.setLayoutManager(gridLayoutManager);
        gridDecoration = AppHelper.createMediumGridDecoration();
        gridDecoration.setOffsetEdge(false);
        gridDecoration.setOffsetLast(false);
        mRecyclerView.addItemDecoration(gridDecoration);
        mRecyclerView.setAdapter(gridAdapter);

        // getArguments() must be non-null at this point, or this line throws.
        keyword = getArguments().getString("key_key_word");
        categoryTabs = TabDataProvider.getShoeTypeTabs();
        mCommonTabLayout.setTabData(categoryTabs);
        TabEntity selectedTab = (TabEntity) categoryTabs.get(0);
        // A categoryId that is already set is kept. Only an empty one falls back to the first
        // tab's value.
        if(TextUtils.isEmpty(categoryId)){
            categoryId = selectedTab.getValue();
        }

        // The first sort option is the default, and its title is shown in tvSort to match.
        sortTabs = TabDataProvider.getChildShoesSortNames();
        tvSort.setText(sortTabs.get(0).getTabTitle());
        sort = sortTabs.get(0).getValue();

        // Choosing another tab changes categoryId and then calls autoRefresh, which reaches
        // onRefresh and reloads page 1. Reselecting the current tab does nothing.
        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                TabEntity selectedTab = (TabEntity) categoryTabs.get(position);
                categoryId = selectedTab.getValue();
                mRefreshLayout.autoRefresh();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mRefreshLayout.setOnRefreshListener(this);

        // Load-more and child-click listeners are set on both adapters, so paging and row actions
        // keep working after a layout switch.
        gridAdapter.setOnItemClickListener(this);
        gridAdapter.setOnItemChildClickListener(this);
        gridAdapter.setOnLoadMoreListener(this, mRecyclerView);
        bindEmptyView(gridAdapter);

        listAdapter.setOnItemChildClickListener(this);
        listAdapter.setOnLoadMoreListener(this, mRecyclerView);
        bindEmptyView(listAdapter);

        // The first load goes through autoRefresh, so it uses the same refresh path as a
        // pull-to-refresh.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * 事件消息
     *
     * @param eventObject
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchGrid(EventObject eventObject) {

        // Only this action toggles the layout, and each event flips the mode based on the layout
        // manager currently attached.
        if ("tag_search_switch".equals(eventObject.getAction())) {

            // The order is: swap the decoration, swap the layout manager, copy the items into the
            // list adapter, attach it, then clear the grid adapter. The loaded page count and
            // total stay valid, so load-more can continue in the new mode.
            if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) { // 列表
                mRecyclerView.removeItemDecoration(gridDecoration);
                mRecyclerView.addItemDecoration(dividerDecoration);

                mRecyclerView.setLayoutManager(linearLayoutManager);

                listAdapter.getData().clear();
                listAdapter.getData().addAll(gridAdapter.getData());
                mRecyclerView.setAdapter(listAdapter);
                gridAdapter.getData().clear();

            } else { // 网格
                // This mirrors the grid-to-list branch in reverse, moving the items back into
                // gridAdapter.
                mRecyclerView.removeItemDecoration(dividerDecoration);
                mRecyclerView.addItemDecoration(gridDecoration);

                mRecyclerView.setLayoutManager(gridLayoutManager);

                gridAdapter.getData().clear();
                gridAdapter.getData().addAll(listAdapter.getData());
                mRecyclerView.setAdapter(gridAdapter);
                listAdapter.getData().clear();
            }

        }
    }

    @OnClick(R.id.tvSort)
    public void btnClickSort(final View view) {

        if (sortPopup == null) {

            // The titles keep the order of sortTabs, so a clicked popup position indexes sortTabs
            // directly.
            List<String> shoeTypes = new ArrayList<>();
            for(TabEntity tabEntity : sortTabs){
                shoeTypes.add(tabEntity.getTabTitle());
            }

            DropdownPopup.Builder builder = new DropdownPopup.Builder(getContextSafe());
            StringPopHelper popHelper = new StringPopHelper();
            popHelper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The label always updates, but a reload happens only when the value changes.
                    // Picking the sort that is already active just closes the popup.
                    sortPopup.dismiss();

                    TabEntity tabEntity = sortTabs.get(position);
                    tvSort.setText(tabEntity.getTabTitle());

                    if(!tabEntity.getValue().equals(sort)){
                        sort = tabEntity.getValue();
                        mRefreshLayout.autoRefresh();
                    }
                }
            });
            // The popup spans the full screen width and is only as tall as its content.
            builder.setSize(Utils.getScreenPix(getActivity()).widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            builder.setContentView(popHelper.createView(getContextSafe(), shoeTypes));
            builder.setFocusable(true);
            sortPopup = builder.create();
            sortPopup.showAsDropDown(view, 0, 0);
        } else {
            // Later taps only re-show the existing popup, and only when it is not already showing.
            if (!sortPopup.isShowing()) {
                sortPopup.showAsDropDown(view, 0, 0);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);

        // The product is read from the adapter that fired the event, so it matches the tapped row
        // in either mode.
        final SearchProduct product = (SearchProduct) adapter.getItem(position);

        if (view.getId() == R.id.ivMore) {

            if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {

                // getViewByPosition expects an adapter position that counts header rows, hence the
                // added header count. For example, with one header, item 3 sits at position 4. The
                // panel's visibility is also recorded on the product through setShow.
                final View llMore = adapter.getViewByPosition(adapter.getHeaderLayoutCount() + position, R.id.llMore);
                if (llMore.getVisibility() == View.VISIBLE) {
                    llMore.setVisibility(View.GONE);
                    product.setShow(false);
                } else {
                    llMore.setVisibility(View.VISIBLE);
                    product.setShow(true);
                }

            } else {

                // In list mode the same button opens the row's swipe menu instead of toggling a
                // panel.
                final SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) adapter.getViewByPosition(adapter.getHeaderLayoutCount() + position, R.id.mSwipeLayout);
                swipeMenuLayout.smoothExpand();
            }

        } else if(view.getId() == R.id.tvAddSelect){

            // Adds the product to the purchase order. Progress is shown when the request starts
            // and hidden in onResult, whatever the result.
            SellerApi fansApi = new SellerApi(getContextSafe());
            fansApi.addToPurchaseOrder(product.getId(), new HttpCallBack() {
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

        } else if(view.getId() == R.id.tvFollow){

            // Collects the product, showing and hiding progress the same way as the purchase-order
            // request.
            SellerApi fansApi = new SellerApi(getContextSafe());
            fansApi.collectProduct(product.getId(), new HttpCallBack() {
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

        } else if(view.getId() == R.id.rl_content){
            AppHelper.openProductDetail(getContextSafe(), product.getId());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        // The item is looked up in the current adapter, not in the adapter passed in.
        final SearchProduct product = (SearchProduct) currentAdapter().getItem(position);
        AppHelper.openProductDetail(getContextSafe(), product.getId());
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        super.onRefresh(refreshlayout);

        loadData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();

        // No request is made once the loaded items reach total. For example, with 45 items loaded
        // and a total of 45, load-more just ends.
        if (currentAdapter().getData().size() >= total) {
            currentAdapter().loadMoreEnd();
        } else {
            loadData(false);
        }
    }

    private void loadData(final boolean refresh) {

        // A refresh always asks for page 1, and load-more asks for the next page. The failure
        // branches below undo this increment.
        if(refresh){
            page = 1;
        } else {
            page += 1;
        }

        String url = AppHelper.getNoLoginUrl("/api/base/search");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);

        params.put("keyword", keyword);

        params.put("sort", sort);
        params.put("categoryId", categoryId);

        HttpRequest request = new HttpRequest(this, url, params);
        // The endpoint is a no-login URL and auto-login is turned off, so the search runs without
        // a signed-in user.
        request.setAutoLogin(false);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);

                if(refresh){
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.body();

                JSONObject data = jsonObject.getJSONObject("data");
                if (refresh) {

                    // When data or products are missing, the list is cleared, which lets the empty
                    // view bound in initViews show.
                    if (data == null) {
                        currentAdapter().setNewData(null);
                    } else {

                        JSONArray products = data.getJSONArray("products");
                        if (products == null || products.size() == 0) {
                            currentAdapter().setNewData(null);
                        } else {

                            // total is taken from every non-empty response and drives the
                            // end-of-data checks.
                            total = data.getIntValue("total");

                            currentAdapter().getData().clear();
                            List<SearchProduct> commons = JSON.parseArray(products.toJSONString(), SearchProduct.class);
                            currentAdapter().setNewData(commons);
                            // This stops load-more from firing at once when the first page does
                            // not fill the screen.
                            currentAdapter().disableLoadMoreIfNotFullPage();
                        }
                    }

                } else {

                    if (data == null) {
                        currentAdapter().loadMoreFail();
                        // Stepping the page back makes a retry request the same page again. For
                        // example, if page 3 fails, page returns to 2 and the next load-more asks
                        // for 3 again.
                        page--;
                    } else {

                        JSONArray products = data.getJSONArray("products");
                        if (products == null || products.size() == 0) {
                            currentAdapter().loadMoreFail();
                            page--;
                        } else {

                            total = data.getIntValue("total");

                            List<SearchProduct> commons = JSON.parseArray(products.toJSONString(), SearchProduct.class);
                            currentAdapter().addData(commons);
                            // After appending, paging ends once the count reaches total. With 45
                            // results and a page size of 20, the loads bring 20, 40 and then 45
                            // items, and paging ends after the third.
                            if (currentAdapter().getData().size() >= total) {
                                currentAdapter().loadMoreEnd(false);
                            } else {
                                currentAdapter().loadMoreComplete();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // Errors follow the empty-response handling: a refresh clears the list, and
                // load-more fails and rolls back the page.
                if (refresh) {
                    currentAdapter().setNewData(null);
                } else {
                    currentAdapter().loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                // Only refreshes start the refresh animation, so only they need to stop it here.
                if (refresh) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
        request.execute();
    }

    /**
     * The layout manager type is the one thing that decides the active adapter, so it must always
     * be swapped together with setAdapter.
     */
    private BaseQuickAdapter currentAdapter() {
        return mRecyclerView.getLayoutManager() instanceof GridLayoutManager ?
                gridAdapter : listAdapter;
    }
}
