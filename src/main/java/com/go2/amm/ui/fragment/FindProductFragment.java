/*
 * Shows a filterable, pageable product catalogue: a category tab row, a row of attribute filters,
 * a sort popup and a product list that switches between a two-column grid and a single-column
 * list. Every filter change resets state and calls autoRefresh on the pull-to-refresh layout; its
 * handler calls loadProducts, which sends page, pageSize, categoryId, sort and the chosen
 * attribute pairs, then fills the active adapter. On a first refresh, or one after a category
 * change, the same response also rebuilds the attribute tabs from its attr array. currentAdapter()
 * picks the grid or list adapter from the active layout manager, and switchGrid moves the loaded
 * items between the two adapters.
 */
package com.go2.amm.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.go2.amm.R;
import com.go2.amm.api.SellerApi;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.entity.ProductAttr;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.event.EventObject;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.amm.ui.widgets.DropdownPopup;
import com.go2.amm.ui.widgets.app.PriceTextView;
import com.go2.amm.ui.widgets.app.ProductNumbTextView;
import com.go2.amm.ui.widgets.app.StringPopHelper;
import com.go2.amm.ui.widgets.app.TabView;
import com.go2.amm.ui.widgets.app.TagFlowLayout;
import com.go2.amm.ui.widgets.decoration.GridOffsetsItemDecoration;
import com.go2.amm.ui.widgets.decoration.divider.HorizontalDividerItemDecoration;
import com.go2.http.callback.JSONCallBack;
import com.go2.ptr.PtrClassicFrameLayout;
import com.go2.ptr.PtrDefaultHandler;
import com.go2.ptr.PtrFrameLayout;
import com.go2.tool.Utils;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindProductFragment extends BaseListFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_product;
    }

    @BindView(R.id.tabLayout)
    TabView tabLayout;

    @BindView(R.id.tabRecycler2)
    RecyclerView tabRecycler2;

    @BindView(R.id.tvSort)
    TextView tvSort;

    @BindView(R.id.mPtrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.line_view)
    View line_view;

    /**
     * Both managers and both decorations are built once in initViews and swapped by switchGrid, so
     * the RecyclerView never holds two decorations at once.
     */
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager listLayoutManager;

    GridOffsetsItemDecoration gridDecoration;
    HorizontalDividerItemDecoration listDecoration;

    /**
     * Sent as categoryId on every request; set from the first category tab in initCategoryTabs and
     * replaced on each tab change.
     */
    String categoryId;
    /**
     * Value of the chosen sort entry, sent as the sort parameter; starts as the first entry of
     * sortTabs.
     */
    String sort;

    ArrayList<TabEntity> sortTabs;
    DropdownPopup sortPopupWindow;
    /**
     * Rebuilt on each call to showAttrPopup, so it always refers to the latest attribute popup.
     */
    DropdownPopup attrPopupWindow;

    /**
     * Active attribute filters, keyed by the parent attribute id (the child's pid), so each parent
     * holds at most one chosen value; for example choosing value 3 under parent 10 stores "10" to
     * that value and later yields ppath "10-3".
     */
    Map<String,ProductAttr> selectedAttrs=new HashMap<>();
    /**
     * The tab entry whose popup is open; the popup click handler compares the chosen item against
     * it and replaces it in the tab row.
     */
    ProductAttr selectedAttr;
    /**
     * When true, the next successful refresh rebuilds the attribute tabs even if they are already
     * filled; category changes set it and a successful refresh with data clears it.
     */
    boolean reloadAttrs;

    /**
     * Parent attributes from the last rebuild, each holding its child values; used to find a
     * child's parent when a replaced tab entry is tapped again.
     */
    List<ProductAttr> attrList=new ArrayList<>();

    /**
     * Raw list of TabEntity items; positions match the category tabs, so a tab index converts
     * directly into a category id.
     */
    ArrayList categories;

    @Override
    protected void initViews() {
        // The default sort must be set before autoRefresh below, because the first request already
        // sends sort.
        sortTabs = TabDataProvider.getChildShoesSortNames();
        tvSort.setText(sortTabs.get(0).getTabTitle());
        sort = sortTabs.get(0).getValue();

        // Sets categoryId, which the first request also needs.
        initCategoryTabs();
        tabRecycler2.setLayoutManager(new LinearLayoutManager(getContextSafe(), LinearLayoutManager.HORIZONTAL, false));
        tabRecycler2.addItemDecoration(AppHelper.createHorizontalLinearDecoration());
        tabRecycler2.setAdapter(attrTabAdapter);
        gridLayoutManager = new GridLayoutManager(getContextSafe(), 2);
        listLayoutManager = new LinearLayoutManager(getContextSafe());
        // Starts in grid mode, which makes currentAdapter() return gridAdapter until switchGrid
        // runs.
        mRecyclerView.setLayoutManager(gridLayoutManager);
        gridDecoration = AppHelper.createMediumGridDecoration();
        gridDecoration.setOffsetEdge(false);
        gridDecoration.setOffsetLast(false);
        listDecoration = AppHelper.createDividerDecoration();
        mRecyclerView.addItemDecoration(gridDecoration);
        mRecyclerView.setAdapter(gridAdapter);

        // initData registers the refresh handler, so it has to run before autoRefresh or the first
        // refresh would load nothing.
        initData();
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.autoRefresh();

    }

    private void initCategoryTabs(){
        categories = TabDataProvider.getShoeTypeTabs();
        categoryId = ((TabEntity) categories.get(0)).getValue();

        // Sizes tabs so four and a half fit in the screen width minus 52dp; with a 1080 px wide
        // screen where 52dp is 156 px, each tab is (1080 - 156) / 4.5 ≈ 205 px.
        float width=(Utils.getScreenPix(activity).widthPixels-Utils.dipToPx(activity,52))/4.5f;
        tabLayout.setTabs(categories,width);
        tabLayout.setTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                TabEntity tabEntity = (TabEntity) categories.get(position);
                categoryId = tabEntity.getValue();
                // A new category has its own attributes, so old filters are cleared and the
                // refreshed response is used to rebuild the attribute row.
                reloadAttrs = true;
                selectedAttrs.clear();
                selectedAttr = null;
                mPtrClassicFrameLayout.autoRefresh();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initData() {
        // Tapping an attribute tab fills the popup with the parent followed by its children; the
        // parent entry serves as the choice that removes the filter.
        attrTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductAttr attr = attrTabAdapter.getItem(position);
                // A parent with no children opens nothing.
                if(attr.isParent()){
                    if (!attr.getChilds().isEmpty()) {
                        selectedAttr = attr;
                        attrPopupAdapter.getData().clear();
                        attrPopupAdapter.getData().add(attr);
                        attrPopupAdapter.getData().addAll(attr.getChilds());
                        showAttrPopup();
                    }
                }else {
                    // Matches using ProductAttr's equals against a probe built the same way the
                    // parents are built in loadProducts: the parent's id with pid root_id.
                    int index = attrList.indexOf(new ProductAttr(attr.getPid(), "root_id"));
                    if (index >= 0) {
                        selectedAttr = attr;
                        ProductAttr parent = attrList.get(index);
                        attrPopupAdapter.getData().clear();
                        attrPopupAdapter.getData().add(parent);
                        attrPopupAdapter.getData().addAll(parent.getChilds());
                        showAttrPopup();
                    }

                }
            }
        });

        attrPopupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                attrPopupWindow.dismiss();
                // Only acts when a tab opened the popup; picking the entry already shown in the
                // tab does nothing.
                if(selectedAttr!=null){
                    ProductAttr attr = attrPopupAdapter.getItem(position);
                    if(!selectedAttr.getId().equals(attr.getId()) ||
                            !selectedAttr.getPid().equals(attr.getPid())){
                        int index = attrTabAdapter.getData().indexOf(selectedAttr);
                        if(index>=0){
                            // The chosen entry takes the tab's place, so the tab shows the chosen
                            // value's name, or the parent's name again after a reset.
                            attrTabAdapter.setData(index, attr);
                            if(!attr.isParent()){
                                // A child's pid is its parent's id, so put replaces any earlier
                                // value of that parent and remove on the parent's id drops it;
                                // both use the same key.
                                selectedAttrs.put(attr.getPid(),attr);
                            }else {
                                selectedAttrs.remove(attr.getId());
                            }
                            // Keeps the changed tab row; a rebuild would overwrite the replaced
                            // entries with plain parents.
                            reloadAttrs=false;
                            mPtrClassicFrameLayout.autoRefresh();
                        }
                    }
                }
            }
        });

        // Only the grid adapter gets a whole-item click listener; the list adapter opens details
        // through its rl_content child click instead.
        gridAdapter.setOnItemClickListener(this);
        gridAdapter.setOnItemChildClickListener(this);

        listAdapter.setOnItemChildClickListener(this);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every pull or autoRefresh restarts from page 1 and asks for attributes too;
                // whether they are applied depends on reloadAttrs in loadProducts.
                loadProducts(true, true);
            }
        });

        gridAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // total comes from the last response; once the loaded count reaches it, load-more
                // is ended instead of asking for another page.
                if (currentAdapter().getData().size() >= total) {
                    currentAdapter().loadMoreEnd();
                } else {
                    loadProducts(false, false);
                }
            }
        }, mRecyclerView);

        // Same logic as the grid listener, so paging works in either mode.
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (currentAdapter().getData().size() >= total) {
                    currentAdapter().loadMoreEnd();
                } else {
                    loadProducts(false, false);
                }
            }
        }, mRecyclerView);

        bindEmptyView(gridAdapter);
        bindEmptyView(listAdapter);
    }


    /**
     * Builds one page request and, through its callback, applies the result to whichever adapter
     * is active; refresh chooses between replacing the list and appending to it, and loadAttr sets
     * the attr flag to 1 or 0.
     */
    private void loadProducts(final boolean refresh, boolean loadAttr) {
        if (refresh) {
            page = 1;
        } else {
            // Advanced before the request; each failure branch below decrements it, so a retry
            // asks for the same page.
            page++;
        }
        String url = AppHelper.getNoLoginUrl("/api/base/firsthand");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("categoryId", categoryId);
        params.put("sort", sort);
        if(loadAttr){
            params.put("attr","1");
        }else {
            params.put("attr","0");
        }
        if(!selectedAttrs.isEmpty()){
            // Joins the filters as pid-id pairs separated by commas, for example {"10": 3, "12":
            // 7} gives "10-3,12-7"; the pair order follows the HashMap's iteration order.
            StringBuffer sb=new StringBuffer();
            for(ProductAttr attr:selectedAttrs.values()){
                sb.append(attr.getPid()).append("-").append(attr.getId()).append(",");
            }
            // Drops the trailing comma; the map is non-empty here, so at least one pair was
            // appended.
            sb.delete(sb.length()-1,sb.length());
            params.put("ppath", sb.toString());
        }
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(false);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // A cached response is used only for refresh, so a cached page is never appended
                // during load-more.
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject data = response.body().getJSONObject("data");
                if (refresh) {
                    // With no data the list is cleared, and reloadAttrs stays as it was, so a
                    // pending attribute rebuild is retried on the next refresh.
                    if (data == null) {
                        currentAdapter().setNewData(null);
                    } else {
                        JSONArray products = data.getJSONArray("products");
                        if (products == null || products.isEmpty()) {
                            currentAdapter().setNewData(null);
                        }else {
                            // total is only updated when products arrive, so an empty result keeps
                            // the previous total.
                            total=data.getIntValue("total");
                            // Fills a fresh list and notifies once instead of once per item.
                            currentAdapter().setNewData(new ArrayList<JSONObject>());
                            for(int i=0;i<products.size();i++){
                                JSONObject json = products.getJSONObject(i);
                                currentAdapter().getData().add(json);
                            }
                            currentAdapter().notifyDataSetChanged();
                            currentAdapter().disableLoadMoreIfNotFullPage();
                        }

                        // Rebuilds the attribute row only when it is empty or a category change
                        // asked for it; filter picks keep the current row.
                        if(attrTabAdapter.getData().isEmpty() || reloadAttrs){
                            JSONArray attrs = data.getJSONArray("attr");
                            if (attrs == null || attrs.isEmpty()) {
                                // With no attributes the row and its divider line are hidden, and
                                // attrList keeps its previous contents.
                                tabRecycler2.setVisibility(View.GONE);
                                line_view.setVisibility(View.GONE);
                            }else {
                                tabRecycler2.setVisibility(View.VISIBLE);
                                line_view.setVisibility(View.VISIBLE);
                                attrList.clear();
                                for(int i = 0; i<attrs.size(); i++){
                                    JSONObject jsonAttr=attrs.getJSONObject(i);
                                    // Parents take the marker pid root_id, the same value the tab
                                    // click handler uses to look them up.
                                    ProductAttr parentAttr= new ProductAttr(jsonAttr.getString("pid"),
                                            "root_id");
                                    parentAttr.setName(jsonAttr.getString("pname"));
                                    parentAttr.setParent(true);
                                    JSONArray chiArray=jsonAttr.getJSONArray("values");
                                    if(chiArray!=null && !chiArray.isEmpty()) {
                                        for (int ci = 0; ci < chiArray.size(); ci++) {
                                            if(ci==0){
                                               // the first value is skipped
                                            }else {
                                                JSONObject chiJson = chiArray.getJSONObject(ci);
                                                ProductAttr chiAttr = new ProductAttr(
                                                        chiJson.getString("vid"),
                                                        parentAttr.getId());
                                                chiAttr.setName(chiJson.getString("vname"));
                                                chiAttr.setParent(false);
                                                parentAttr.getChilds().add(chiAttr);
                                            }
                                        }
                                    }
                                    attrList.add(parentAttr);
                                }
                                // Clears and refills the existing adapter list so attrTabAdapter
                                // keeps its own data list.
                                attrTabAdapter.getData().clear();
                                attrTabAdapter.getData().addAll(attrList);
                                attrTabAdapter.notifyDataSetChanged();
                            }
                        }
                        reloadAttrs=false;
                    }
                } else {
                    if (data == null) {
                        currentAdapter().loadMoreFail();
                        page--;
                    } else {
                        JSONArray products = data.getJSONArray("products");
                        // An empty page during load-more counts as a failure, so the decremented
                        // page is asked for again on retry.
                        if (products == null || products.isEmpty()) {
                            currentAdapter().loadMoreFail();
                            page--;
                        }else {
                            total=data.getIntValue("total");
                            for(int i=0;i<products.size();i++){
                                JSONObject json = products.getJSONObject(i);
                                currentAdapter().addData(json);
                            }
                            // With total 45 and pageSize 20, page 3 brings the count to 45 and
                            // load-more ends; after page 2 (40 items) it only completes.
                            if (currentAdapter().getData().size() >= total) {
                                currentAdapter().loadMoreEnd(false);
                            }else {
                                currentAdapter().loadMoreComplete();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // A failed refresh clears the list; a failed load-more shows the retry state and
                // restores the page number.
                if (refresh) {
                    currentAdapter().setNewData(null);
                } else {
                    currentAdapter().loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                // Only the refresh path started the pull-to-refresh indicator, so only it stops
                // it.
                if (refresh) {
                    mPtrClassicFrameLayout.refreshComplete();
                }
            }
        });
        request.execute();
    }

    /**
     * Builds a new popup each time around the shared attrPopupAdapter, whose data the caller has
     * already filled, and anchors it under the attribute row.
     */
    private void showAttrPopup(){
        View popupView = LayoutInflater.from(getContextSafe()).inflate(R.layout.layout_pop_list, null);
        popupView.setBackgroundColor(getResources().getColor(R.color.white));
        RecyclerView childRecycler = (RecyclerView)popupView.findViewById(R.id.childRecycler);

        // Four values per row.
        childRecycler.setLayoutManager(new GridLayoutManager(getContextSafe(), 4));
        childRecycler.addItemDecoration(AppHelper.createLargeGridDecoration());
        childRecycler.setAdapter(attrPopupAdapter);

        DisplayMetrics dm = Utils.getScreenPix(getActivity());
        final int screenWidth = dm.widthPixels;
        // The popup's list may use at most half the screen height; for a 1920 px tall screen that
        // is 960 px.
        final int maxHeight = (int) (dm.heightPixels * 0.5f);
        //绘制View
        DropdownPopup.Builder builder=new DropdownPopup.Builder(getContextSafe());
        builder.setContentView(popupView).setFocusable(true);
        attrPopupWindow=builder.build().showAsDropDown(tabRecycler2, 0, 0);
        // The list's height is only known after the first layout, so the size is set once layout
        // has run.
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first because setting new layout params triggers another layout pass,
                // which would otherwise call this listener again.
                popupView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int h = childRecycler.getHeight();
                int realHeight;
                // For example a measured height of 1200 px against a 960 px limit gives 960 px; a
                // 400 px list keeps 400 px.
                if (h > maxHeight) {
                    realHeight = maxHeight;
                } else {
                    realHeight = h;
                }
                ViewGroup.LayoutParams layoutParams = childRecycler.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = realHeight;
                childRecycler.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * The layout manager type is the single flag for the current mode; switchGrid changes it
     * together with the adapter.
     */
    private BaseQuickAdapter currentAdapter() {
        return mRecyclerView.getLayoutManager() instanceof GridLayoutManager ? gridAdapter : listAdapter;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Row views are looked up at the position plus the header count because the adapter counts
        // header views in its layout positions.
        JSONObject data = (JSONObject) adapter.getItem(position);
        if (view.getId() == R.id.ivMore) {
            if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                View ll = adapter.getViewByPosition(adapter.getHeaderLayoutCount() + position, R.id.llMore);
                if (ll.getVisibility() == View.VISIBLE) {
                    ll.setVisibility(View.GONE);
                    // The state is stored on the item's JSON so gridAdapter's bind restores it
                    // when the row is recycled or rebound.
                    data.put("custom_attr_more_visible", false);
                } else {
                    ll.setVisibility(View.VISIBLE);
                    data.put("custom_attr_more_visible", true);
                }
            } else {
                SwipeMenuLayout layout = (SwipeMenuLayout) adapter.getViewByPosition(adapter.getHeaderLayoutCount() + position, R.id.mSwipeLayout);
                // In list mode the same button opens the row's swipe menu.
                layout.smoothExpand();
            }
        } else if (view.getId() == R.id.tvAddSelect) {
            SellerApi api = new SellerApi(getContextSafe());
            // The progress indicator is shown when the request starts and hidden when any result
            // arrives; the result itself is not inspected.
            api.addToPurchaseOrder(data.getString("id"), new HttpCallBack() {
                @Override
                public void onStart() {
                    super.onStart();
                    showProgress();
                }

                @Override
                public void onResult(Result rs) {
                    hideProgress();
                }
            });
        } else if (view.getId() == R.id.tvFollow) {
            SellerApi api = new SellerApi(getContextSafe());
            api.collectProduct(data.getString("id"), new HttpCallBack() {
                @Override
                public void onStart() {
                    super.onStart();
                    showProgress();
                }

                @Override
                public void onResult(Result rs) {
                    hideProgress();
                }
            });
        } else if (view.getId() == R.id.rl_content) {
            // Only the list layout registers rl_content clicks.
            AppHelper.openProductDetail(getContextSafe(), data.getString("id"));
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from currentAdapter() rather than the adapter passed in; the two are the same
        // while only the grid adapter has this listener.
        JSONObject data = (JSONObject) currentAdapter().getItem(position);
        AppHelper.openProductDetail(getContextSafe(), data.getString("id"));
    }

    @OnClick(R.id.tvSort)
    public void btnClickSort(final View target) {
        // The sort popup is built once and kept; later taps only show it again if it is not
        // already showing.
        if (sortPopupWindow == null) {
            List<String> childTitles = new ArrayList<>();
            for (TabEntity entity : sortTabs) {
                childTitles.add(entity.getTabTitle());
            }

            DropdownPopup.Builder builder=new DropdownPopup.Builder(getContextSafe());
            StringPopHelper helper=new StringPopHelper();
            helper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    sortPopupWindow.dismiss();
                    TabEntity entity = sortTabs.get(position);
                    tvSort.setText(entity.getTabTitle());
                    // Picking the current sort only updates the label; a different value triggers
                    // a refresh from page 1.
                    if (!entity.getValue().equals(sort)) {
                        sort = entity.getValue();
                        mPtrClassicFrameLayout.autoRefresh();
                    }
                }
            });
            DisplayMetrics dm = Utils.getScreenPix(getActivity());
            // The popup is full screen width and only as tall as its rows.
            builder.setSize(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            builder.setContentView(helper.createView(getContextSafe(), childTitles));
            builder.setFocusable(true);
            sortPopupWindow = builder.build();
            sortPopupWindow.showAsDropDown(target, 0, 0);
        } else if (!sortPopupWindow.isShowing()) {
            sortPopupWindow.showAsDropDown(target, 0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchGrid(EventObject event) {
        if ("tag_search_switch".equals(event.getAction())) {
            if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                // The old decoration is removed before the new one is added, so grid offsets and
                // list dividers are never applied together.
                mRecyclerView.removeItemDecoration(gridDecoration);
                mRecyclerView.addItemDecoration(listDecoration);
                mRecyclerView.setLayoutManager(listLayoutManager);
                listAdapter.getData().clear();
                // The same JSONObject items move across, so the stored custom_attr_more_visible
                // flags go with them; page and total stay unchanged, so load-more continues where
                // it left off.
                listAdapter.getData().addAll(gridAdapter.getData());
                mRecyclerView.setAdapter(listAdapter);
                // Clearing the old adapter's list leaves only one adapter holding the items.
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

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void checkCategory(EventObject event) {
        if("tag_check_category".equals(event.getAction())){
            int tabIndex = (int)event.getObject();
            // Selecting the tab already shown does nothing.
            if(tabIndex!=tabLayout.getCurrentTab()){
                tabLayout.setCurrentTab(tabIndex);
                TabEntity tabEntity = (TabEntity) categories.get(tabIndex);
                categoryId = tabEntity.getValue();
                // Resets the same filter state as a tab tap before refreshing.
                reloadAttrs = true;
                selectedAttrs.clear();
                selectedAttr = null;
                mPtrClassicFrameLayout.autoRefresh();
            }
        }

   }

    /**
     * Adapter for the attribute row; its entries are parents, or the child values that replaced
     * them.
     */
    BaseQuickAdapter<ProductAttr, BaseViewHolder> attrTabAdapter = new BaseQuickAdapter<ProductAttr, BaseViewHolder>(R.layout.find_product_tabbar2_item) {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, ProductAttr item) {
            bindAttr(baseViewHolder, item);
        }

        protected void bindAttr(BaseViewHolder baseViewHolder, ProductAttr attr) {
            TextView textView = baseViewHolder.getView(R.id.tvName);
            textView.setText(attr.getName());
            // Highlighted when the entry is one of the active filters; only child values are ever
            // stored, so parent entries always get the normal color.
            if(selectedAttrs.containsValue(attr)){
                textView.setTextColor(getResources().getColor(R.color.price_color_2b));
            }else {
                textView.setTextColor(getResources().getColor(R.color.importance_txt_color));
            }
        }
    };

    /**
     * Adapter shared by every attribute popup; its data is the parent followed by its children,
     * filled by the tab click handler.
     */
    BaseQuickAdapter<ProductAttr, BaseViewHolder> attrPopupAdapter = new BaseQuickAdapter<ProductAttr, BaseViewHolder>(R.layout.layout_pop_list_item) {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, ProductAttr item) {
            bindAttr(baseViewHolder, item);
        }

        protected void bindAttr(BaseViewHolder baseViewHolder, ProductAttr attr) {
            TextView textView = baseViewHolder.getView(R.id.tvName);
            textView.setText(attr.getName());
            // The currently applied value of this parent is highlighted; the parent entry never
            // is.
            if(selectedAttrs.containsValue(attr)){
                textView.setTextColor(getResources().getColor(R.color.price_color_2b));
            }else {
                textView.setTextColor(getResources().getColor(R.color.importance_txt_color));
            }
        }
    };

    /**
     * Grid rows; taps on ivMore, tvAddSelect and tvFollow go to onItemChildClick, and taps on the
     * whole item go to onItemClick.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> gridAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_product_grid) {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, JSONObject item) {
            bindItem(baseViewHolder, item);
        }

        protected void bindItem(BaseViewHolder baseViewHolder, JSONObject item) {
            GlideImageLoader.loadDrawable(getContextSafe(), item.getString("indexImage"), (ImageView)baseViewHolder.getView(R.id.ivImage));
            // Shows the title and the article number joined by an ampersand.
            baseViewHolder.setText(R.id.tvName, item.getString("title")+"&"+item.getString("articleNumber"));
            ProductNumbTextView tvNumb = (ProductNumbTextView)baseViewHolder.getView(R.id.tvNumber);
            tvNumb.setCountText(item.getIntValue("downloadCount"), item.getIntValue("publishCount"), item.getIntValue("sales"),item.getString("isHideStats"));
            PriceTextView tvPrice = (PriceTextView)baseViewHolder.getView(R.id.tvPrice);
            tvPrice.setPrice(item.getDoubleValue("price"));
            TagFlowLayout flTags = (TagFlowLayout)baseViewHolder.getView(R.id.flTags);
            flTags.setTags(item.getJSONArray("tags"));
            baseViewHolder.addOnClickListener(R.id.ivMore);
            baseViewHolder.addOnClickListener(R.id.tvAddSelect);
            baseViewHolder.addOnClickListener(R.id.tvFollow);

            // Restores the extra panel's visibility from the flag that onItemChildClick writes,
            // because recycled views do not keep it.
            if (item.getBooleanValue("custom_attr_more_visible")) {
                baseViewHolder.setGone(R.id.llMore, true);
            } else {
                baseViewHolder.setGone(R.id.llMore, false);
            }
        }
    };

    /**
     * List rows; they carry no extra panel state and add rl_content, which takes the place of an
     * item click listener for opening details.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> listAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_product_list) {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, JSONObject item) {
            bindItem(baseViewHolder, item);
        }

        protected void bindItem(BaseViewHolder baseViewHolder, JSONObject item) {
            GlideImageLoader.loadDrawable(getContextSafe(), item.getString("indexImage"), (ImageView)baseViewHolder.getView(R.id.ivImage));
            baseViewHolder.setText(R.id.tvName, item.getString("title")+"&"+item.getString("articleNumber"));
            ProductNumbTextView tvNumb = (ProductNumbTextView)baseViewHolder.getView(R.id.tvNumber);
            tvNumb.setCountText(item.getIntValue("downloadCount"), item.getIntValue("publishCount"), item.getIntValue("sales"),item.getString("isHideStats"));
            PriceTextView tvPrice = (PriceTextView)baseViewHolder.getView(R.id.tvPrice);
            tvPrice.setPrice(item.getDoubleValue("price"));
            TagFlowLayout flTags = (TagFlowLayout)baseViewHolder.getView(R.id.flTags);
            flTags.setTags(item.getJSONArray("tags"));
            baseViewHolder.addOnClickListener(R.id.ivMore);
            baseViewHolder.addOnClickListener(R.id.tvAddSelect);
            baseViewHolder.addOnClickListener(R.id.tvFollow);
            baseViewHolder.addOnClickListener(R.id.rl_content);
        }
    };
}
