/*
 * Shows one supplier's storefront: a header with the supplier's name, avatar, level, fan count and
 * follow state, plus a paged product list that can switch between a two-column grid and a
 * single-column list. initViews reads the supplier id and optional starting channel, fills the tab
 * lists and builds the header that later setup and requests rely on. Every filter change (channel
 * tab, extra sort tab, sort popup or category popup) only updates a string field and triggers the
 * refresh layout, whose listener calls requestProducts(true) to send all current filter fields as
 * a first-page request. The two adapters take turns holding the single header view and the loaded
 * products, and currentAdapter picks the active one from gridMode for response handling, load-more
 * and clicks.
 */
package com.go2.amm.ui.fragment.b1.merchant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.api.SellerApi;
import com.go2.amm.api.ShopFollowService;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.MerchantDynamicActivity;
import com.go2.amm.ui.activity.b1.MerchantInfoActivity;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.amm.ui.widgets.DropdownPopup;
import com.go2.amm.ui.widgets.app.LevelFlowLayout;
import com.go2.amm.ui.widgets.app.PriceTextView;
import com.go2.amm.ui.widgets.app.ProductNumbTextView;
import com.go2.amm.ui.widgets.app.StringPopHelper;
import com.go2.amm.ui.widgets.app.TagFlowLayout;
import com.go2.amm.ui.widgets.decoration.GridOffsetsItemDecoration;
import com.go2.amm.ui.widgets.decoration.divider.HorizontalDividerItemDecoration;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for header views, the annotated views, adapter child and item clicks,
 * and the adapters' load-more callback, so all of these arrive at methods of this fragment.
 */
public class MerchantHomeFragment extends BaseListFragment implements
        View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    /**
     * The layout managers and decorations are kept in fields so toggleLayoutMode can remove and
     * re-add the same instances; the linear manager and list divider stay null until the first
     * switch to list mode.
     */
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    GridOffsetsItemDecoration gridDecoration;
    HorizontalDividerItemDecoration listDecoration;

    /**
     * Both popups are built on first use and reused afterwards, so their item lists are fixed when
     * they are created.
     */
    DropdownPopup sortPopup;
    DropdownPopup categoryPopup;

    /**
     * The "data" object of the supplier-info response; it is null until that response arrives or
     * when the response has no "data", and callSupplier and the introduce click check for that.
     */
    JSONObject supplierInfo;
    View headerView;
    ImageView switchImage;
    TextView storeName, fansNum;
    TextView followText;
    View followLayout;
    CommonTabLayout sortTabLayout;
    ImageView headerImage;
    LevelFlowLayout levelLayout;

    /**
     * combinedSortTabs is what sortTabLayout shows and what its select listener indexes: position
     * 0 is a category tab, position 1 a sort tab from the popup, and the extra sort tabs follow
     * from position 2.
     */
    ArrayList sortTabs, categoryTabs, channelTabs;
    ArrayList combinedSortTabs;
    ArrayList extraSortTabs;
    /**
     * Current filter values, each sent as a request parameter by requestProducts; sortValue is
     * shared by the popup sorts and the extra sort tabs, so the last one chosen wins.
     */
    String sortValue, categoryValue, channelValue;
    String supplierUserId;

    /**
     * True while gridAdapter and the grid manager are installed; currentAdapter and
     * onItemChildClick branch on it.
     */
    boolean gridMode = true;

    /**
     * Starts as the installed adapter and holds the header at first; its rows are bound by
     * bindGridItem.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> gridAdapter =
            new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_product_grid) {

                @Override
                protected void convert(BaseViewHolder helper, JSONObject object) {
                    bindGridItem(helper, object);
                }
            };

    /**
     * Installed only after toggleLayoutMode switches to list mode, which also moves the header and
     * the loaded products onto it.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> listAdapter =
            new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_product_list) {

                @Override
                protected void convert(BaseViewHolder helper, JSONObject object) {
                    bindListItem(helper, object);
                }
            };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_merchant_home;
    }

    /**
     * initArguments runs first because initHeader reads the tab lists it fills; initHeader adds
     * the header to gridAdapter before the adapter is attached. setHeaderAndEmpty(true) on both
     * adapters keeps the header visible while the empty view is shown.
     */
    @Override
    protected void initViews() {
        initArguments();
        gridLayoutManager = new GridLayoutManager(getContextSafe(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        gridDecoration = AppHelper.createMediumGridDecoration();
        gridDecoration.setOffsetEdge(false);
        gridDecoration.setOffsetLast(false);
        mRecyclerView.addItemDecoration(gridDecoration);

        initHeader();

        gridAdapter.setHeaderAndEmpty(true);
        mRecyclerView.setAdapter(gridAdapter);
        listAdapter.setHeaderAndEmpty(true);
    }

    /**
     * Arguments take priority; only when the bundle is empty are the same keys read from the host
     * activity's intent. The channel is overridden only when its key is present, otherwise
     * channelValue stays null and defaults below to the first channel tab. Category and sort
     * always start at the first entry of their tab lists, e.g. arguments holding only the supplier
     * id give the first channel, first category and first sort value.
     */
    private void initArguments() {
        Bundle extras = getArguments();
        if (extras.isEmpty()) {
            Activity activity = getActivity();
            Intent intent = activity.getIntent();
            supplierUserId = intent.getStringExtra("key_supplier_user_id");
            if (intent.hasExtra("key_product_channel")) {
                channelValue = intent.getStringExtra("key_product_channel");
            }
        } else {
            supplierUserId = extras.getString("key_supplier_user_id");
            if (extras.containsKey("key_product_channel")) {
                channelValue = extras.getString("key_product_channel");
            }
        }

        channelTabs = TabDataProvider.getMerchantChannelTabs();
        categoryTabs = TabDataProvider.getShoeTypeTabs();
        categoryValue = ((TabEntity) categoryTabs.get(0)).getValue();
        extraSortTabs = TabDataProvider.getListingSortTabs();
        sortTabs = TabDataProvider.getCompetitionSortTabs();
        if (channelValue == null) {
            channelValue = ((TabEntity) channelTabs.get(0)).getValue();
        }
        sortValue = ((TabEntity) sortTabs.get(0)).getValue();
    }

    /**
     * Inflates the header without a parent, wires its tabs and click targets, and attaches it to
     * gridAdapter because grid is the starting mode.
     */
    private void initHeader() {
        headerView = LayoutInflater.from(getContextSafe()).inflate(R.layout.header_merchant_home, null);
        View rlHeader = ButterKnife.findById(headerView, R.id.rl_header);
        View flLeft = ButterKnife.findById(headerView, R.id.flLeft);
        View flRight = ButterKnife.findById(headerView, R.id.flRight);
        switchImage = ButterKnife.findById(headerView, R.id.iv_switch);
        headerImage = headerView.findViewById(R.id.ivImage);
        levelLayout = headerView.findViewById(R.id.flLevel);
        storeName = headerView.findViewById(R.id.tvName);
        fansNum = headerView.findViewById(R.id.tvFansNum);

        followText = headerView.findViewById(R.id.tvFollowMerchant);
        followLayout = headerView.findViewById(R.id.ll_follow);

        CommonTabLayout channelTabLayout = ButterKnife.findById(headerView, R.id.channelTabLayout);
        // Choosing a channel only stores its value and starts a refresh; reselecting the current
        // channel does nothing.
        channelTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                TabEntity entity = (TabEntity) channelTabs.get(position);
                channelValue = entity.getValue();
                mRefreshLayout.autoRefresh();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        channelTabLayout.setTabData(channelTabs);

        sortTabLayout = ButterKnife.findById(headerView, R.id.sortTabLayout);

        // Built as [first category tab, first sort tab, extra sort tabs...], so positions 0 and 1
        // open the popups and later positions are direct sort choices. With extras [A, B],
        // selecting position 3 sets sortValue to B's value and refreshes.
        ArrayList list = new ArrayList();
        list.add(categoryTabs.get(0));
        list.add(sortTabs.get(0));
        list.addAll(extraSortTabs);
        combinedSortTabs = list;
        sortTabLayout.setTabData(combinedSortTabs);
        sortTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    showCategoryPopup();
                } else if (position == 1) {
                    showSortPopup();
                } else {
                    TabEntity entity = (TabEntity) combinedSortTabs.get(position);
                    sortValue = entity.getValue();
                    mRefreshLayout.autoRefresh();
                }
            }

            // Reselecting position 0 or 1 reopens its popup so another category or sort can be
            // picked; reselecting an extra sort tab does nothing, which avoids a repeated refresh.
            @Override
            public void onTabReselect(int position) {
                if (position == 0) {
                    showCategoryPopup();
                } else if (position == 1) {
                    showSortPopup();
                }
            }
        });

        // Every header click target routes to onClick, which dispatches on the view id.
        followLayout.setOnClickListener(this);
        rlHeader.setOnClickListener(this);
        flLeft.setOnClickListener(this);
        flRight.setOnClickListener(this);
        switchImage.setOnClickListener(this);

        gridAdapter.addHeaderView(headerView);
    }

    /**
     * The first call builds the popup from the titles of sortTabs, sized to the screen width and
     * dropped below sortTabLayout; later calls only show it again when it is not already showing.
     * Popup positions match sortTabs indexes because the title list is built in the same order.
     */
    private void showSortPopup() {
        if (sortPopup == null) {
            List data = new ArrayList();
            for (CustomTabEntity entity : (ArrayList<CustomTabEntity>) sortTabs) {
                data.add(entity.getTabTitle());
            }
            DropdownPopup.Builder builder = new DropdownPopup.Builder(getContextSafe());

            BaseQuickAdapter.OnItemClickListener listener = new BaseQuickAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    sortPopup.dismiss();
                    TabEntity entity = (TabEntity) sortTabs.get(position);
                    // Picking the sort already in effect just closes the popup without a reload.
                    if (entity.getValue().equals(sortValue)) {
                        return;
                    }
                    // Rebuilds combinedSortTabs with the chosen sort entry at position 1 so that
                    // tab shows its title. Example: with sortTabs [S0, S1, S2] and a pick at
                    // position 2, the list [C0, S0, extras] becomes [C0, S2, extras] and sortValue
                    // becomes S2's value.
                    ArrayList list = new ArrayList();
                    list.add(categoryTabs.get(0));
                    list.add(sortTabs.get(0));
                    list.addAll(extraSortTabs);
                    list.remove(1);
                    list.add(1, entity);
                    combinedSortTabs = list;
                    sortTabLayout.setTabData(list);
                    sortValue = entity.getValue();
                    mRefreshLayout.autoRefresh();
                }
            };
            StringPopHelper popHelper = new StringPopHelper();
            popHelper.setOnItemClickListener(listener);
            int screenWidth = Utils.getScreenPix(getActivity()).widthPixels;
            builder.setSize(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            builder.setView(popHelper.createView(getContextSafe(), data));
            builder.setFocusable(true);
            sortPopup = builder.create();

            sortPopup.showAsDropDown(sortTabLayout, 0, 0);
        } else {
            if (!sortPopup.isShowing()) {
                sortPopup.showAsDropDown(sortTabLayout, 0, 0);
            }
        }
    }

    /**
     * Same build-once and reshow pattern as showSortPopup, but for categoryTabs and position 0 of
     * the combined tabs.
     */
    private void showCategoryPopup() {
        if (categoryPopup == null) {
            List data = new ArrayList();
            for (CustomTabEntity entity : (ArrayList<CustomTabEntity>) categoryTabs) {
                data.add(entity.getTabTitle());
            }
            DropdownPopup.Builder builder = new DropdownPopup.Builder(getContextSafe());
            StringPopHelper popHelper = new StringPopHelper();

            BaseQuickAdapter.OnItemClickListener listener = new BaseQuickAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    categoryPopup.dismiss();
                    TabEntity entity = (TabEntity) categoryTabs.get(position);
                    // Picking the category already in effect just closes the popup without a
                    // reload.
                    if (entity.getValue().equals(categoryValue)) {
                        return;
                    }
                    // Rebuilds combinedSortTabs with the chosen category at position 0, e.g. [C0,
                    // S0, extras] becomes [C2, S0, extras] after picking the third category, then
                    // stores its value and refreshes.
                    ArrayList list = new ArrayList();
                    list.add(categoryTabs.get(0));
                    list.add(sortTabs.get(0));
                    list.addAll(extraSortTabs);
                    list.remove(0);
                    list.add(0, entity);
                    combinedSortTabs = list;
                    sortTabLayout.setTabData(list);
                    categoryValue = entity.getValue();
                    mRefreshLayout.autoRefresh();
                }
            };
            popHelper.setOnItemClickListener(listener);
            int screenWidth = Utils.getScreenPix(getActivity()).widthPixels;
            builder.setSize(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            builder.setView(popHelper.createView(getContextSafe(), data));
            builder.setFocusable(true);
            categoryPopup = builder.create();

            categoryPopup.showAsDropDown(sortTabLayout, 0, 0);
        } else {
            if (!categoryPopup.isShowing()) {
                categoryPopup.showAsDropDown(sortTabLayout, 0, 0);
            }
        }
    }

    /**
     * Both adapters report child clicks and load-more to this fragment, but only gridAdapter gets
     * the item-click listener; list rows reach product detail through the rl_content child click
     * that bindListItem registers. The refresh listener always requests page 1.
     */
    @Override
    protected void initData() {
        gridAdapter.setOnItemChildClickListener(this);
        gridAdapter.setOnItemClickListener(this);
        gridAdapter.setOnLoadMoreListener(this, mRecyclerView);

        listAdapter.setOnItemChildClickListener(this);
        mRefreshLayout.setOnRefreshListener(layout -> requestProducts(true));
        listAdapter.setOnLoadMoreListener(this, mRecyclerView);
    }

    /**
     * Loads the header's supplier info and starts the refresh animation, whose listener fetches
     * the first product page.
     */
    @Override
    protected void initListeners() {
        requestSupplierInfo();
        mRefreshLayout.autoRefresh();
    }

    /**
     * A refresh resets page to 1 and a load-more advances it by one; the inherited page, pageSize
     * and total fields carry paging state between calls. All filter fields are sent as they are at
     * call time, and results go to whichever adapter currentAdapter returns when the callback
     * runs.
     */
    private void requestProducts(final boolean refresh) {
        tvNoData.setVisibility(View.GONE);
        if (refresh) {
            page = 1;
        } else {
            page = page + 1;
        }
        String requestUrl = AppHelper.getApiUrl("/api/product/products");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("supplier_user_id", supplierUserId);
        params.put("channel", channelValue);
        params.put("sort", sortValue);
        params.put("categoryId", categoryValue);

        HttpRequest request = new HttpRequest(this, requestUrl, params);
        request.setAutoLogin(true);

        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject resultObject = response.body().getJSONObject("data");
                if (refresh) {
                    // A missing "data" object or an empty "products" array on refresh empties the
                    // list and shows the no-data text.
                    if (resultObject == null) {
                        currentAdapter().setNewData(null);
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        JSONArray array = resultObject.getJSONArray("products");
                        if (array == null || array.size() == 0) {
                            currentAdapter().getData().clear();
                            currentAdapter().notifyDataSetChanged();
                            tvNoData.setVisibility(View.VISIBLE);
                        } else {
                            // total is taken only from a non-empty page; onLoadMoreRequested and
                            // the check below compare the loaded count against it.
                            // disableLoadMoreIfNotFullPage turns load-more off when the first page
                            // does not fill the screen.
                            total = resultObject.getIntValue("total");
                            currentAdapter().getData().clear();
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                currentAdapter().getData().add(json);
                            }
                            currentAdapter().notifyDataSetChanged();
                            currentAdapter().disableLoadMoreIfNotFullPage();
                        }
                    }
                } else {
                    // Each failed or empty load-more steps page back by one, so the next attempt
                    // asks for the same page: if page 3 comes back empty, page returns to 2 and a
                    // retry requests 3 again.
                    if (resultObject == null) {
                        currentAdapter().loadMoreFail();
                        page = page - 1;
                    } else {
                        JSONArray array = resultObject.getJSONArray("products");
                        if (array == null || array.size() == 0) {
                            currentAdapter().loadMoreFail();
                            page = page - 1;
                        } else {
                            total = resultObject.getIntValue("total");
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                currentAdapter().addData(json);
                            }
                            // Example: with total 45 and pageSize 20, after the third page the
                            // adapter holds 45 items, 45 >= 45, so load-more ends with its end
                            // footer left visible; after the second page 40 < 45 and load-more
                            // stays open.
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
                // A failed refresh empties the list and shows the no-data text; a failed load-more
                // marks the footer as failed and rolls page back for a retry.
                if (refresh) {
                    currentAdapter().getData().clear();
                    currentAdapter().notifyDataSetChanged();
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    currentAdapter().loadMoreFail();
                    page = page - 1;
                }
            }

            @Override
            public void onFinish() {
                // Only a refresh started the refresh-layout animation, so only a refresh needs to
                // stop it.
                if (refresh) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });

        request.execute();
    }

    /**
     * Fills the header from the supplier-info response; a cached copy and the network copy both go
     * through onSuccess, so the header can be updated twice. Errors are ignored, leaving the
     * header's layout defaults.
     */
    private void requestSupplierInfo() {
        String requestUrl = AppHelper.getApiUrl("/api/public/supplier-info");
        HttpParams params = new HttpParams();
        params.put("supplier_user_id", supplierUserId);

        HttpRequest request = new HttpRequest(this, requestUrl, params);
        request.setAutoLogin(true);

        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                supplierInfo = response.body().getJSONObject("data");
                if (supplierInfo != null) {
                    // "0" and "1" set the followed or not-followed label and store a Boolean tag
                    // on followLayout for toggleFollow; any other value leaves the tag unset, so a
                    // tap then shows the not-loaded toast.
                    if ("0".equals(supplierInfo.getString("follow"))) {
                        followText.setText("未关注");
                        followLayout.setTag(false);
                    } else if ("1".equals(supplierInfo.getString("follow"))) {
                        followText.setText("已关注");
                        followLayout.setTag(true);
                    }

                    levelLayout.setLevel(supplierInfo.getIntValue("level"));
                    fansNum.setText(supplierInfo.getString("sales_user_count"));

                    JSONObject supplier = supplierInfo.getJSONObject("supplier");
                    if (supplier != null) {
                        String title = supplier.getString("title");
                        storeName.setText(title);
                        // The avatar is the first character of the store title drawn in bold white
                        // on a round shape. ColorGenerator gives a random colour on each call, so
                        // the colour can change between the cached and network updates. An empty
                        // title leaves the header image unchanged.
                        TextDrawable.IShapeBuilder builder = TextDrawable.builder()
                                .beginConfig()
                                .fontSize(Utils.spToPx(getContextSafe(), 20))
                                .useFont(Typeface.DEFAULT_BOLD)
                                .textColor(Color.WHITE)
                                .endConfig();
                        if (!TextUtils.isEmpty(title)) {
                            int color = ColorGenerator.MATERIAL.getRandomColor();

                            headerImage.setImageDrawable(builder.buildRound(title.substring(0, 1), color));
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {

            }
        });

        request.execute();
    }

    /**
     * ButterKnife binds the three annotated ids to this method; the remaining ids reach it through
     * the setOnClickListener(this) calls in initHeader.
     */
    @OnClick({R.id.tvStoreNews, R.id.tvStoreIntroduce, R.id.fl_call})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch:
                toggleLayoutMode();
                break;
            case R.id.fl_call: //联系
                callSupplier();
                break;
            case R.id.tvStoreIntroduce:
                // The introduce page opens only once supplier info has loaded, and receives the
                // whole info object as a JSON string.
                if (supplierInfo != null) {
                    Bundle extras = new Bundle();
                    extras.putString("key_merchant_info", supplierInfo.toJSONString());
                    openActivityWithExtras(MerchantInfoActivity.class, extras);
                }
                break;
            case R.id.tvStoreNews: {
                Bundle extras = new Bundle();
                extras.putString("key_user_id", supplierUserId);
                openActivityWithExtras(MerchantDynamicActivity.class, extras);
                break;
            }
            case R.id.ll_follow:
                toggleFollow(view);
                break;
            case R.id.flLeft:
                // The left header button closes the host activity.
                getActivity().finish();
                break;
            case R.id.flRight:
                // The right header button opens the conversation list.
                AppHelper.openConversationList(activity);
                break;
        }
    }

    /**
     * Swaps decoration, layout manager and adapter together, copies the loaded products to the
     * adapter being installed, and clears the old adapter's data only after the swap. The header
     * is removed from the old adapter before it is added to the new one because a view can have
     * only one parent; the count checks keep repeated toggles from adding it twice. page and total
     * are left alone, so load-more continues from the same page.
     */
    private void toggleLayoutMode() {
        if (gridMode) {
            gridMode = false;
            switchImage.setImageResource(R.drawable.menu_grid_black);
            mRecyclerView.removeItemDecoration(gridDecoration);
            if (listDecoration == null) {
                listDecoration = AppHelper.createDividerDecoration();
            }
            mRecyclerView.addItemDecoration(listDecoration);
            if (linearLayoutManager == null) {
                linearLayoutManager = new LinearLayoutManager(getContextSafe());
            }
            mRecyclerView.setLayoutManager(linearLayoutManager);
            listAdapter.getData().clear();
            listAdapter.getData().addAll(gridAdapter.getData());
            if (gridAdapter.getHeaderLayoutCount() > 0) {
                gridAdapter.removeHeaderView(headerView);
            }
            if (listAdapter.getHeaderLayoutCount() == 0) {
                listAdapter.addHeaderView(headerView);
            }
            mRecyclerView.setAdapter(listAdapter);
            gridAdapter.getData().clear();
        } else {
            gridMode = true;
            switchImage.setImageResource(R.drawable.menu_list_black);
            mRecyclerView.removeItemDecoration(listDecoration);
            mRecyclerView.addItemDecoration(gridDecoration);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            gridAdapter.getData().clear();
            gridAdapter.getData().addAll(listAdapter.getData());
            if (listAdapter.getHeaderLayoutCount() > 0) {
                listAdapter.removeHeaderView(headerView);
            }
            if (gridAdapter.getHeaderLayoutCount() == 0) {
                gridAdapter.addHeaderView(headerView);
            }
            mRecyclerView.setAdapter(gridAdapter);
            listAdapter.getData().clear();
        }
    }

    /**
     * Reads "contact_phones" from the supplier info; a missing info object or an empty array shows
     * the no-mobile toast. Several numbers open an action sheet and dial the picked one, while a
     * single number is dialed directly.
     */
    private void callSupplier() {
        if (supplierInfo == null) {
            App.showToast(R.string.tip_no_mobile);
        } else {
            JSONArray array = supplierInfo.getJSONArray("contact_phones");
            if (array == null || array.size() == 0) {
                App.showToast(R.string.tip_no_mobile);
            } else {
                // toArray into a String[] expects every entry in the JSON array to be a string.
                String[] mobiles = array.toArray(new String[array.size()]);
                if (mobiles.length > 1) {
                    final ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), mobiles, null);
                    dialog.isTitleShow(false);
                    dialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View itemclick, int which, long isd) {
                            dialog.dismiss();
                            String mobile = (String) parent.getItemAtPosition(which);
                            AppHelper.dialPhone(getContextSafe(), mobile);
                        }
                    });
                    dialog.show();
                } else {
                    AppHelper.dialPhone(getContextSafe(), mobiles[0]);
                }
            }
        }
    }

    /**
     * The view's tag is the Boolean follow state set by requestSupplierInfo; null means supplier
     * info has not loaded or its follow value was neither "0" nor "1". True cancels the follow and
     * false adds one; success flips the label and tag so the next tap does the opposite. A failure
     * shows an error and leaves both unchanged. Progress is shown in onStart and hidden in
     * onFinish.
     */
    private void toggleFollow(View follow) {
        Object tag = follow.getTag();
        if (tag == null) {
            App.showToast("未获取到商家信息");
        } else {
            boolean isFollow = (Boolean) tag;
            ShopFollowService followService = new ShopFollowService();
            if (isFollow) {
                followService.cancelShopFollow(this, supplierUserId, false, new JSONCallBack() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        super.onStart(request);
                        showProgress();
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        followText.setText("未关注");
                        followLayout.setTag(false);
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        AppHelper.showErrorMessage(response.body(), "取消关注失败");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideProgress();
                    }
                });
            } else {
                followService.addShopFollow(this, supplierUserId, false, new JSONCallBack() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {
                        super.onStart(request);
                        showProgress();
                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        followText.setText("已关注");
                        followLayout.setTag(true);
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        AppHelper.showErrorMessage(response.body(), "关注失败");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideProgress();
                    }
                });
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position is a data index, so the product is read from the active adapter directly; the
        // view lookups below add the header count to get the adapter position, e.g. item 0 is
        // adapter position 1 while the header is attached.
        BaseQuickAdapter currentAdapter = currentAdapter();
        JSONObject product = (JSONObject) currentAdapter.getItem(position);
        if (view.getId() == R.id.ivMore) {
            // In grid mode the more-panel visibility is flipped and also written into the product
            // JSON as custom_attr_more_visible, so bindGridItem restores the panel when a recycled
            // holder is rebound. In list mode the row's swipe menu is expanded instead.
            if (gridMode) {
                View llMore = adapter.getViewByPosition(position + adapter.getHeaderLayoutCount(), R.id.llMore);
                if (llMore.getVisibility() == View.VISIBLE) {
                    llMore.setVisibility(View.GONE);
                    product.put("custom_attr_more_visible", false);
                } else {
                    llMore.setVisibility(View.VISIBLE);
                    product.put("custom_attr_more_visible", true);
                }
            } else {
                SwipeMenuLayout swipeLayout = (SwipeMenuLayout) adapter.getViewByPosition(position + adapter.getHeaderLayoutCount(), R.id.mSwipeLayout);
                swipeLayout.smoothExpand();
            }
        } else if (view.getId() == R.id.tvAddSelect) { //加选单
            // Adding to the purchase order and collecting a product only show progress until the
            // result arrives; the result itself does not change the UI here.
            SellerApi sellerApi = new SellerApi(getContextSafe());
            sellerApi.addToPurchaseOrder(product.getString("id"), new HttpCallBack() {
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
        } else if (view.getId() == R.id.tvFollow) { //关注
            SellerApi sellerApi = new SellerApi(getContextSafe());
            sellerApi.collectProduct(product.getString("id"), new HttpCallBack() {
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
        } else if (view.getId() == R.id.rl_content) { //打开商品详情
            // Whole-row taps in list mode arrive here, because listAdapter has no item-click
            // listener.
            AppHelper.openProductDetail(getContextSafe(), product.getString("id"));
        }
    }

    /**
     * Only gridAdapter registers this listener; it opens the detail page for the tapped product's
     * id.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BaseQuickAdapter currentAdapter = currentAdapter();
        JSONObject product = (JSONObject) currentAdapter.getItem(position);
        AppHelper.openProductDetail(getContextSafe(), product.getString("id"));
    }

    @Override
    public void onLoadMoreRequested() {
        // Stops load-more once the loaded count has reached the last known total instead of
        // requesting another page.
        if (currentAdapter().getData().size() >= total) {
            currentAdapter().loadMoreEnd(false);
        } else {
            requestProducts(false);
        }
    }

    /**
     * Row text is the supplier title and article number joined by "&", e.g. "ShopA" and "123" give
     * "ShopA&123". Counts, price and tags go to the custom views, and the three child ids are
     * registered so their taps reach onItemChildClick.
     */
    private void bindGridItem(BaseViewHolder helper, JSONObject object) {
        GlideImageLoader.loadDrawable(getContextSafe(), object.getString("index_image"),
                (ImageView) helper.getView(R.id.ivImage));
        String title = object.getString("supplier_title");
        title = title + "&" + object.getString("article_number");
        helper.setText(R.id.tvName, title);
        ((ProductNumbTextView) helper.getView(R.id.tvNumber)).setCountText(object.getIntValue("download_num"),
                object.getIntValue("publish_num"), object.getIntValue("sales"), object.getString("isHideStats"));
        ((PriceTextView) helper.getView(R.id.tvPrice)).setPrice(object.getDoubleValue("price"));
        ((TagFlowLayout) helper.getView(R.id.flTags)).setTags(object.getJSONArray("tags"));
        helper.addOnClickListener(R.id.ivMore);
        helper.addOnClickListener(R.id.tvAddSelect);
        helper.addOnClickListener(R.id.tvFollow);
        // setGone shows llMore when the flag is true and hides it otherwise, so the panel state
        // stored by onItemChildClick survives view recycling; items without the flag start hidden.
        boolean moreVisible = object.getBooleanValue("custom_attr_more_visible");
        if (moreVisible) {
            helper.setGone(R.id.llMore, true);
        } else {
            helper.setGone(R.id.llMore, false);
        }
    }

    /**
     * Binds the same fields as bindGridItem but keeps no more-panel flag, and also registers
     * rl_content so a tap on the row body opens product detail through onItemChildClick.
     */
    private void bindListItem(BaseViewHolder helper, JSONObject object) {
        GlideImageLoader.loadDrawable(getContextSafe(), object.getString("index_image"),
                (ImageView) helper.getView(R.id.ivImage));
        String title = object.getString("supplier_title");
        title = title + "&" + object.getString("article_number");
        helper.setText(R.id.tvName, title);
        ((ProductNumbTextView) helper.getView(R.id.tvNumber)).setCountText(object.getIntValue("download_num"),
                object.getIntValue("publish_num"), object.getIntValue("sales"), object.getString("isHideStats"));
        ((PriceTextView) helper.getView(R.id.tvPrice)).setPrice(object.getDoubleValue("price"));
        ((TagFlowLayout) helper.getView(R.id.flTags)).setTags(object.getJSONArray("tags"));
        helper.addOnClickListener(R.id.ivMore);
        helper.addOnClickListener(R.id.tvAddSelect);
        helper.addOnClickListener(R.id.tvFollow);
        helper.addOnClickListener(R.id.rl_content);
    }

    /**
     * Single source for the installed adapter, used by response handling, load-more and click
     * handlers so they follow the current layout mode.
     */
    private BaseQuickAdapter currentAdapter() {
        return gridMode ? gridAdapter : listAdapter;
    }
}
