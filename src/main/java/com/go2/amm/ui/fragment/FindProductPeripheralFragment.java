/*
 * Shows a pull-to-refresh, paged product list from the no-login "/api/base/firsthand" endpoint.
 * The list is filtered by a category tab, a sort choice and attribute values picked from a
 * horizontal tab strip and its dropdown popup. Products live in either the grid adapter or the
 * list adapter. Switching modes moves the rows across and swaps the layout manager and decoration,
 * and getCurrentAdapter picks the adapter from whichever layout manager is attached. Every change
 * of category, sort or attribute value calls autoRefresh, which runs loadData(true, false) through
 * the pull-to-refresh handler. The load-more listeners then fetch later pages until the loaded
 * count reaches total.
 */
package com.go2.amm.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.go2.amm.R;
import com.go2.amm.api.SellerApi;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.event.EventObject;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.b1.SearchThinkActivity;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.amm.ui.widgets.DropdownPopup;
import com.go2.amm.ui.widgets.app.PriceTextView;
import com.go2.amm.ui.widgets.app.ProductNumbTextView;
import com.go2.amm.ui.widgets.app.StringPopHelper;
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
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindProductPeripheralFragment extends BaseListFragment {
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvTopTitle)
    TextView tvTopTitle;
    @BindView(R.id.line_view)
    View line_view;
    @BindView(R.id.mCommonTabLayout)
    CommonTabLayout mCommonTabLayout;
    @BindView(R.id.tabRecycler2)
    RecyclerView tabRecycler2;

    @BindView(R.id.tvSort)
    TextView tvSort;
    @BindView(R.id.mPtrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Both layout managers and both decorations are kept so the grid/list toggle can swap them
     * back and forth; exactly one decoration is attached at a time, and the toggle removes the old
     * one before adding the new one.
     */
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager listLayoutManager;
    GridOffsetsItemDecoration gridDecoration;
    HorizontalDividerItemDecoration listDecoration;

    /**
     * Unset until a category tab is selected, so the first refresh started from initViews sends no
     * chosen category.
     */
    String categoryId;
    /**
     * Fixed filter value sent as the "type" parameter on every request.
     */
    String type = "peripheral";

    /**
     * Value of the selected sort entry; initViews sets it to the first entry of sortTabs, and it
     * is sent as "sort".
     */
    String sortOrder;
    DropdownPopup popupWindow;

    /**
     * Maps a property id (pid) to the chosen value id (vid), one value per property. Picking
     * another value overwrites the entry and picking the property itself removes it; loadData
     * turns the map into the "ppath" parameter.
     */
    JSONObject selectedVariants = new JSONObject();

    /**
     * Index in the tab strip whose popup is open; a popup click replaces the tab item at this
     * index.
     */
    int selectedPosition;

    DropdownPopup sortPopup;

    /**
     * Raw list from TabDataProvider; onTabSelect casts its entries to TabEntity.
     */
    ArrayList tabData;
    ArrayList<TabEntity> sortTabs;

    /**
     * Tab strip items are either a property object (has "pname") or a chosen value object (has
     * "vname" plus a "custom_parent" link); the two colours let a chosen value stand out from an
     * unfiltered property.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> tabAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.find_product_tabbar2_item) {

        @Override
        protected void convert(BaseViewHolder holder, JSONObject item) {
            bindItem(holder, item);
        }

        protected void bindItem(BaseViewHolder holder, JSONObject item) {
            TextView tvName = holder.getView(R.id.tvName);

            if (item.containsKey("pname")) {
                tvName.setText(item.getString("pname"));
                tvName.setTextColor(getResources().getColor(R.color.importance_txt_color));
            } else if (item.containsKey("vname")) {
                tvName.setText(item.getString("vname"));
                tvName.setTextColor(getResources().getColor(R.color.price_color_2b));
            }
        }
    };

    /**
     * Popup items: index 0 is the property itself, the rest are its values; the click handler
     * relies on that order.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> popupAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_pop_list_item) {

        @Override
        protected void convert(BaseViewHolder holder, JSONObject item) {
            bindItem(holder, item);
        }

        protected void bindItem(BaseViewHolder holder, JSONObject item) {
            TextView tvName = holder.getView(R.id.tvName);

            if (item.containsKey("pname")) {
                tvName.setText(item.getString("pname"));
            } else if (item.containsKey("vname")) {
                tvName.setText(item.getString("vname"));
            }
        }
    };

    /**
     * Grid rows; item clicks open the product detail, and child clicks handle the more, add and
     * follow buttons.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> gridAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_product_grid) {

        @Override
        protected void convert(BaseViewHolder holder, JSONObject item) {
            bindItem(holder, item);
        }

        protected void bindItem(BaseViewHolder holder, JSONObject item) {
            //商品主图
            GlideImageLoader.loadDrawable(getContextSafe(), item.getString("indexImage"), holder.getView(R.id.ivImage));
            //名称
            holder.setText(R.id.tvName, item.getString("title") + "&" + item.getString("articleNumber"));
            //ProductData
            ProductNumbTextView tvNumber = (ProductNumbTextView) holder.getView(R.id.tvNumber);
            tvNumber.setCountText(
                    item.getIntValue("downloadCount"),
                    item.getIntValue("publishCount"),
                    item.getIntValue("sales"),
                    item.getString("isHideStats"));
            //售价
            PriceTextView tvPrice = (PriceTextView) holder.getView(R.id.tvPrice);
            tvPrice.setPrice(item.getDoubleValue("price"));
            //标签列表
            TagFlowLayout flTags = (TagFlowLayout) holder.getView(R.id.flTags);
            flTags.setTags(item.getJSONArray("tags"));
            //事件
            holder.addOnClickListener(R.id.ivMore);
            holder.addOnClickListener(R.id.tvAddSelect);
            holder.addOnClickListener(R.id.tvFollow);
            // The flag is written onto the item by onItemChildClick, so the expanded "more" panel
            // keeps its state when the row is recycled and rebound; an item without the flag binds
            // as false.
            if (item.getBooleanValue("custom_attr_more_visible")) {
                holder.setGone(R.id.llMore, true);
            } else {
                holder.setGone(R.id.llMore, false);
            }
        }
    };

    /**
     * List rows have no item click listener; instead rl_content is registered as a child click
     * target, and onItemChildClick opens the product detail from it.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> listAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_product_list) {

        @Override
        protected void convert(BaseViewHolder holder, JSONObject item) {
            bindItem(holder, item);
        }

        protected void bindItem(BaseViewHolder holder, JSONObject item) {
            //商品主图
            GlideImageLoader.loadDrawable(getContextSafe(), item.getString("indexImage"), holder.getView(R.id.ivImage));
            //名称
            holder.setText(R.id.tvName, item.getString("title") + "&" + item.getString("articleNumber"));
            //ProductData
            ProductNumbTextView tvNumber = (ProductNumbTextView) holder.getView(R.id.tvNumber);
            tvNumber.setCountText(
                    item.getIntValue("downloadCount"),
                    item.getIntValue("publishCount"),
                    item.getIntValue("sales"),
                    item.getString("isHideStats"));
            //售价
            PriceTextView tvPrice = (PriceTextView) holder.getView(R.id.tvPrice);
            tvPrice.setPrice(item.getDoubleValue("price"));
            //标签列表
            TagFlowLayout flTags = (TagFlowLayout) holder.getView(R.id.flTags);
            flTags.setTags(item.getJSONArray("tags"));
            //事件
            holder.addOnClickListener(R.id.ivMore);
            holder.addOnClickListener(R.id.tvAddSelect);
            holder.addOnClickListener(R.id.tvFollow);
            // This is the only path to the detail page in list mode.
            holder.addOnClickListener(R.id.rl_content);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_product_peripheral;
    }

    @Override
    protected void initViews() {
        setupToolbar();
        //排序
        sortTabs = TabDataProvider.getChildShoesSortNames();
        tvSort.setText(sortTabs.get(0).getTabTitle());
        sortOrder = sortTabs.get(0).getValue();
        //Tabs
        tabData = TabDataProvider.getCategoryTabs();
        mCommonTabLayout.setTabData(tabData);
        tabRecycler2.setLayoutManager(new LinearLayoutManager(getContextSafe(), LinearLayoutManager.HORIZONTAL, false));
        tabRecycler2.addItemDecoration(AppHelper.createHorizontalLinearDecoration());
        tabRecycler2.setAdapter(tabAdapter);
        gridLayoutManager = new GridLayoutManager(getContextSafe(), 2);
        listLayoutManager = new LinearLayoutManager(getContextSafe());
        // Starts in grid mode, matching the list icon set on itemRight in onCreateOptionsMenu (the
        // icon shows the mode a tap switches to).
        mRecyclerView.setLayoutManager(gridLayoutManager);
        gridDecoration = AppHelper.createMediumGridDecoration();
        gridDecoration.setIncludeEdge(false);
        gridDecoration.setIncludeLastItem(false);
        listDecoration = AppHelper.createDividerDecoration();
        mRecyclerView.addItemDecoration(gridDecoration);
        mRecyclerView.setAdapter(gridAdapter);
        // initData must run before autoRefresh because it installs the refresh handler that
        // actually calls loadData.
        initData();
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.autoRefresh();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    private void setupToolbar() {
        mToolbar.setTitle("");
        tvTopTitle.setText("网货街");
        ((BaseActivity) getActivity()).setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener((View v)-> {
            getActivity().finish();
        });
        mToolbar.setOnMenuItemClickListener((MenuItem item)-> {
            if (item.getItemId() == R.id.itemLeft) {
                //搜索
                openActivity(SearchThinkActivity.class);
            } else if (item.getItemId() == R.id.itemRight) {
                //列表
                if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    item.setIcon(R.drawable.menu_grid_white);
                    mRecyclerView.removeItemDecoration(gridDecoration);
                    mRecyclerView.addItemDecoration(listDecoration);
                    mRecyclerView.setLayoutManager(listLayoutManager);
                    // Clearing first keeps rows from an earlier list session from being
                    // duplicated.
                    listAdapter.getData().clear();
                    listAdapter.getData().addAll(gridAdapter.getData());
                    mRecyclerView.setAdapter(listAdapter);
                    gridAdapter.getData().clear();
                } else {
                    item.setIcon(R.drawable.menu_list_white);
                    mRecyclerView.removeItemDecoration(listDecoration);
                    mRecyclerView.addItemDecoration(gridDecoration);
                    mRecyclerView.setLayoutManager(gridLayoutManager);
                    gridAdapter.getData().clear();
                    gridAdapter.getData().addAll(listAdapter.getData());
                    mRecyclerView.setAdapter(gridAdapter);
                    listAdapter.getData().clear();
                }
            }
            // Returning true marks every toolbar menu click as handled.
            return true;
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.public_two_menu, menu);
        menu.findItem(R.id.itemLeft).setIcon(R.drawable.search_white);
        menu.findItem(R.id.itemRight).setIcon(R.drawable.menu_list_white);
    }

    @Override
    protected void initData() {
        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The position indexes tabData, which was passed to setTabData, so tab and entry
                // line up.
                TabEntity tabEntity = (TabEntity) tabData.get(position);
                categoryId = tabEntity.getValue();
                mPtrClassicFrameLayout.autoRefresh();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Opens the value popup for a tab-strip item.
        tabAdapter.setOnItemClickListener((adapter, view, position)-> {

            selectedPosition = position;

            JSONObject clickItem = tabAdapter.getItem(position);

            // A tab that already shows a chosen value has no "values" array of its own, so its
            // "custom_parent" (the property object attached when it was picked) supplies the popup
            // contents instead.
            JSONArray array = clickItem.getJSONArray("values");
            if (array == null || array.size() <= 0) {
                clickItem = clickItem.getJSONObject("custom_parent");
                array = clickItem.getJSONArray("values");
            }

            // Nothing opens for a property without values.
            if (array != null && array.size() > 0) {
                popupAdapter.getData().clear();
                // The popup list is the property first, then the values from index 1 on; the value
                // at index 0 is not added. Example: 4 values give the property plus 3 values, 4
                // cells.
                popupAdapter.addData(clickItem);
                for (int i = 0; i < array.size(); i++) {
                    if (i != 0) {
                        popupAdapter.addData(array.getJSONObject(i));
                    }
                }
                showChildPopup();
            }
        });

        popupAdapter.setOnItemClickListener((adapter, view, position)-> {
            // popupWindow is the instance created by the most recent showChildPopup call.
            popupWindow.dismiss();
            JSONObject clickItem = popupAdapter.getItem(position);
            // Picking the property itself puts the plain property back into the tab slot and drops
            // that pid's filter.
            if (clickItem.containsKey("pname")) {
                //有值显示Value和名称，无值显示Parent和名称
                tabAdapter.remove(selectedPosition);
                tabAdapter.addData(selectedPosition, clickItem);
                // Adapter positions count header views, so the header count is added to the data
                // index.
                tabAdapter.notifyItemChanged(selectedPosition + tabAdapter.getHeaderLayoutCount());
                selectedVariants.remove(clickItem.getString("pid"));
                mPtrClassicFrameLayout.autoRefresh();
            } else if (clickItem.containsKey("vname")) {
                //parent是第一个
                JSONObject parent = popupAdapter.getItem(0);

                tabAdapter.remove(selectedPosition);
                // The link lets a later tab click rebuild this property's popup from the value
                // item.
                clickItem.put("custom_parent", parent);
                tabAdapter.addData(selectedPosition, clickItem);
                tabAdapter.notifyItemChanged(selectedPosition + tabAdapter.getHeaderLayoutCount());

                // One value per property: putting the same pid again replaces the earlier vid.
                selectedVariants.put(parent.getString("pid"), clickItem.getString("vid"));
                mPtrClassicFrameLayout.autoRefresh();
            }
        });

        // Only the grid adapter gets an item click listener; the list adapter opens details
        // through its rl_content child click.
        gridAdapter.setOnItemClickListener(this);
        gridAdapter.setOnItemChildClickListener(this);
        listAdapter.setOnItemChildClickListener(this);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true, false);
            }
        });
        gridAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more stops once the loaded count reaches the server total. Example: total
                // 45 with 45 rows loaded ends load-more; with 40 loaded, the next page is
                // requested.
                if (getCurrentAdapter().getData().size() >= total) {
                    getCurrentAdapter().loadMoreEnd();
                } else {
                    loadData(false, false);
                }
            }
        }, mRecyclerView);
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (getCurrentAdapter().getData().size() >= total) {
                    getCurrentAdapter().loadMoreEnd();
                } else {
                    loadData(false, false);
                }
            }
        }, mRecyclerView);
        bindEmptyView(gridAdapter);
        bindEmptyView(listAdapter);
    }

    /**
     * Builds the request from the current category, sort and attribute filters and fills whichever
     * adapter is visible.
     */
    private void loadData(boolean isRefresh, boolean isAutoRefresh) {
        if (isRefresh) {
            // A refresh restarts at page 1; load-more advances first, and every failed load-more
            // decrements page again so a retry asks for the same page.
            page = 1;
        } else {
            page++;
        }

        String url = AppHelper.getNoLoginUrl("/api/base/firsthand");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("categoryId", categoryId);
        params.put("type", type);
        params.put("sort", sortOrder);
        // ppath is only sent when at least one value is chosen. Entries follow keySet iteration
        // order, and the trailing comma is cut, e.g. {"20":"5","31":"8"} gives "20-5,31-8" (in map
        // order).
        if (!selectedVariants.isEmpty()) {
            // ppath 格式: pid-vid,pid-vid
            StringBuilder ppath = new StringBuilder();
            for (String pid : selectedVariants.keySet()) {
                ppath.append(pid).append("-").append(selectedVariants.getString(pid)).append(",");
            }
            params.put("ppath", ppath.substring(0, ppath.length() - 1));
        }
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(false);
        request.setCallback(new JSONCallBack() {

            // A cached response is shown only on refresh, so the list fills before the network
            // reply; the reply then replaces it because a refresh clears the data. Load-more
            // ignores the cache so a stale page is not appended.
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                if (isRefresh) onSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject body = response.body().getJSONObject("data");
                if (isRefresh) {
                    if (body == null) {
                        // An empty "data" object on refresh empties the visible list.
                        getCurrentAdapter().setNewData(null);
                    } else {
                        // The attribute tabs come with the first page; later refreshes keep them
                        // and the values picked in them.
                        if (tabAdapter.getData().isEmpty() && body.getJSONArray("attr") != null) {
                            tabAdapter.setNewData(body.getJSONArray("attr").toJavaList(JSONObject.class));
                        }
                        JSONArray array = body.getJSONArray("products");
                        if (array == null || array.size() <= 0) {
                            getCurrentAdapter().setNewData(null);
                        } else {
                            // total is refreshed from every page and drives the load-more cutoff.
                            total = body.getIntValue("total");
                            // The adapter's own list is cleared and refilled, then passed back
                            // through setNewData to redraw everything at once.
                            getCurrentAdapter().getData().clear();
                            for (int i = 0; i < array.size(); i++) {
                                getCurrentAdapter().getData().add(array.getJSONObject(i));
                            }
                            getCurrentAdapter().setNewData(getCurrentAdapter().getData());
                            // Stops load-more from firing when the first page does not fill the
                            // screen.
                            getCurrentAdapter().disableLoadMoreIfNotFullPage();
                        }
                    }
                } else {
                    if (body == null) {
                        getCurrentAdapter().loadMoreFail();
                        // Restoring page means the next load-more retries this page instead of
                        // skipping it.
                        page--;
                    } else {
                        JSONArray array = body.getJSONArray("products");
                        if (array == null || array.size() <= 0) {
                            getCurrentAdapter().loadMoreFail();
                            page--;
                        } else {
                            total = body.getIntValue("total");
                            for (int i = 0; i < array.size(); i++) {
                                getCurrentAdapter().addData(array.getJSONObject(i));
                            }
                            // Independent of total, load-more ends once 1000 rows are loaded;
                            // loadMoreEnd(false) keeps the end-of-list footer visible.
                            if (getCurrentAdapter().getData().size() >= 1000) {
                                getCurrentAdapter().loadMoreEnd(false);
                            } else {
                                getCurrentAdapter().loadMoreComplete();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // A failed refresh empties the list; a failed load-more marks the footer failed
                // and rolls back page.
                if (isRefresh) {
                    getCurrentAdapter().setNewData(null);
                } else {
                    getCurrentAdapter().loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                // Only the refresh header needs closing here; the load-more footer is settled by
                // loadMoreComplete, loadMoreEnd or loadMoreFail.
                if (isRefresh)
                    mPtrClassicFrameLayout.refreshComplete();
            }
        });
        request.execute();
    }

    /**
     * Builds a new four-column popup on every call, shared with popupAdapter, anchored under the
     * tab strip; popupWindow always refers to the latest one.
     */
    private void showChildPopup() {
        View inflate = LayoutInflater.from(getContextSafe()).inflate(R.layout.layout_pop_list, null);
        inflate.setBackgroundColor(getResources().getColor(R.color.white));
        RecyclerView childRecycler = inflate.findViewById(R.id.childRecycler);
        childRecycler.setLayoutManager(new GridLayoutManager(getContextSafe(), 4));
        childRecycler.addItemDecoration(AppHelper.createLargeGridDecoration());
        childRecycler.setAdapter(popupAdapter);

        DisplayMetrics screenPix = Utils.getScreenPix(getActivity());
        int width = screenPix.widthPixels;
        // Cap for the popup list, e.g. a 1920 px tall screen allows at most 960 px.
        int maxHeight = (int) (screenPix.heightPixels * 0.5f);
        DropdownPopup.Builder builder = new DropdownPopup.Builder(getContextSafe());
        builder.setContentView(inflate).setFocusable(true);
        popupWindow = builder.create().showAsDropDown(tabRecycler2, 0, 0);
        // Limit the popup list to half the screen height once it has been measured
        inflate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the clamp runs once; setting the layout params below triggers
                // another layout pass that would call it again.
                inflate.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int height = childRecycler.getHeight();
                int realHeight;
                // Example with a 960 px cap: a measured height of 1200 becomes 960, while 400
                // stays 400.
                if (height > maxHeight) {
                    realHeight = maxHeight;
                } else {
                    realHeight = height;
                }

                ViewGroup.LayoutParams layoutParams = childRecycler.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = realHeight;
                childRecycler.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * The attached layout manager decides the mode, so every toggle must set the layout manager
     * and adapter as a pair or loads go to the hidden adapter.
     */
    private BaseQuickAdapter getCurrentAdapter() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        return layoutManager instanceof GridLayoutManager ? gridAdapter : listAdapter;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The item comes from the adapter that raised the click, grid or list.
        JSONObject item = (JSONObject) adapter.getItem(position);

        if (view.getId() == R.id.ivMore) {
            // In grid mode the more button toggles the inline llMore panel; in list mode it opens
            // the row's swipe menu.
            if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                // getViewByPosition expects a position that includes the header count.
                View llMore = adapter.getViewByPosition(adapter.getHeaderLayoutCount() + position, R.id.llMore);
                if (llMore.getVisibility() == View.VISIBLE) {
                    llMore.setVisibility(View.GONE);
                    // The flag is read back in the grid binder, so the panel state survives
                    // rebinding.
                    item.put("custom_attr_more_visible", false);
                } else {
                    llMore.setVisibility(View.VISIBLE);
                    item.put("custom_attr_more_visible", true);
                }
            } else {
                SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) adapter.getViewByPosition(adapter.getHeaderLayoutCount() + position, R.id.mSwipeLayout);
                swipeMenuLayout.smoothExpand();
            }
        } else if (view.getId() == R.id.tvAddSelect) {
            // Adds the product to the purchase order, showing progress from start to result; the
            // result itself is not inspected here.
            SellerApi sellerApi = new SellerApi(getContextSafe());
            sellerApi.addToPurchaseOrder(item.getString("id"), new HttpCallBack() {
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
            // Follows (collects) the product with the same progress handling.
            SellerApi sellerApi = new SellerApi(getContextSafe());
            sellerApi.collectProduct(item.getString("id"), new HttpCallBack() {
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
            AppHelper.openProductDetail(getContextSafe(), item.getString("id"));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks the item up through getCurrentAdapter; only the grid adapter registers this
        // listener.
        JSONObject item = (JSONObject) getCurrentAdapter().getItem(position);
        AppHelper.openProductDetail(getContextSafe(), item.getString("id"));
    }

    @OnClick(R.id.btnClickSort)
    public void btnClickSort(View view) {
        // The sort popup is built once on the first tap and reused; later taps only re-show it if
        // it is not already showing.
        if (sortPopup == null) {
            List<String> arrays = new ArrayList<>();
            for (TabEntity tab : sortTabs) {
                arrays.add(tab.getTabTitle());
            }

            DropdownPopup.Builder builder = new DropdownPopup.Builder(getContextSafe());
            StringPopHelper stringPopHelper = new StringPopHelper();
            stringPopHelper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    sortPopup.dismiss();

                    TabEntity tabEntity = sortTabs.get(position);
                    tvSort.setText(tabEntity.getTabTitle());

                    // The label always updates, but a refresh only runs when the sort value
                    // actually changes.
                    if (!tabEntity.getValue().equals(sortOrder)) {
                        sortOrder = tabEntity.getValue();
                        mPtrClassicFrameLayout.autoRefresh();
                    }
                }
            });
            DisplayMetrics screenPix = Utils.getScreenPix(getActivity());
            int width = screenPix.widthPixels;
            // Full screen width, with height fitted to the entries.
            builder.setSize(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            builder.setContentView(stringPopHelper.createView(getContextSafe(), arrays)).setFocusable(true);
            sortPopup = builder.create();
            sortPopup.showAsDropDown(view, 0, 0);
        } else {
            if (!sortPopup.isShowing()) {
                sortPopup.showAsDropDown(view, 0, 0);
            }
        }
    }

    /**
     * Same grid/list swap as the toolbar handler, triggered by an EventBus event with action
     * "tag_search_switch" (isEventBusEnabled returns true); unlike the menu handler, it leaves the
     * menu icon unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchGrid(EventObject event) {
        if ("tag_search_switch".equals(event.getAction())) {
            //列表
            if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                mRecyclerView.removeItemDecoration(gridDecoration);
                mRecyclerView.addItemDecoration(listDecoration);
                mRecyclerView.setLayoutManager(listLayoutManager);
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
}
