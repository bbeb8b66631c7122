/*
 * Shows a paged product feed that can switch between a two-column grid and a one-column list,
 * filtered by a category tab, a sort choice and attribute values picked from a second tab strip.
 * Pull-to-refresh and load-more both go through loadData, which builds the request from
 * categoryId, keyType, sortValue and selectedAttrs. On a refresh it can also rebuild the attribute
 * strip from the response. Tapping an attribute tab opens a popup of that attribute's values, and
 * picking one swaps it into the tab, records it and refreshes. getCurrentAdapter picks the adapter
 * from the layout manager's type, so every data update goes to the visible adapter.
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
import com.go2.amm.ui.activity.b1.SearchThinkActivity;
import com.go2.amm.ui.base.BaseActivity;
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

/**
 * 发现商品
 */
public class FindProductFragmentNew extends BaseListFragment {
    @BindView(R.id.mPtrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvTopTitle)
    TextView tvTopTitle;
    @BindView(R.id.tabLayout)
    TabView tabLayout;
    @BindView(R.id.tvSort)
    TextView tvSort;
    @BindView(R.id.tabRecycler2)
    RecyclerView tabRecycler2;
    @BindView(R.id.line_view)
    View line_view;

    /**
     * Both managers are kept so a layout switch can swap them back and forth. GridLayoutManager
     * extends LinearLayoutManager, which is why every mode check tests for GridLayoutManager.
     */
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    /**
     * Only one of these two decorations is attached at a time; each switch removes one and adds
     * the other.
     */
    GridOffsetsItemDecoration gridDecoration;
    HorizontalDividerItemDecoration listDecoration;

    /**
     * Untyped list of TabEntity category tabs; elements are cast at each use.
     */
    ArrayList shoeTypeTabs;
    /**
     * Sort options; entry 0 is the default label and value set in initViews.
     */
    ArrayList<TabEntity> tabValues;
    /**
     * 记录所有选中的属性值,k=pid,v=属性自身
     */
    Map<String, ProductAttr> selectedAttrs = new HashMap<>();
    /**
     * 后台返回的所有属性（根节点，含属性对应的所有值）
     */
    List<ProductAttr> allAttrs = new ArrayList<>();

    /**
     * 当改变商品类别后，需要重新加载属性值
     */
    boolean attrsNeedReload = false;

    /**
     * 标签栏中当前点击的属性节点
     */
    ProductAttr selectedParent;

    /**
     * Read from the intent extra "key_type" and sent as the "type" request parameter.
     */
    String keyType;
    /**
     * Value of the selected category tab, sent as "categoryId"; set to the first tab in
     * initShoeTypeTabs.
     */
    String categoryId;
    String sortValue;

    /**
     * Holds the attribute strip: one entry per attribute, either its root node or the value chosen
     * for it, in the same slot.
     */
    BaseQuickAdapter<ProductAttr, BaseViewHolder> tabAdapter = new BaseQuickAdapter<ProductAttr, BaseViewHolder>(R.layout.find_product_tabbar2_item) {
        @Override
        protected void convert(BaseViewHolder holder, ProductAttr item) {
            bindAttrItem(holder, item);
        }

        protected void bindAttrItem(BaseViewHolder holder, ProductAttr item) {
            TextView tvName = holder.getView(R.id.tvName);
            tvName.setText(item.getName());
            // containsValue compares with ProductAttr.equals. Only value nodes are ever put into
            // selectedAttrs, so a root tab is drawn in the normal colour and a chosen value is
            // highlighted.
            if (selectedAttrs.containsValue(item)) {
                tvName.setTextColor(getResources().getColor(R.color.price_color_2b));
            } else {
                tvName.setTextColor(getResources().getColor(R.color.importance_txt_color));
            }
        }
    };
    /**
     * Backs the value popup. The first entry is the attribute's root and the rest are its values,
     * so choosing the first entry clears that attribute's filter.
     */
    BaseQuickAdapter<ProductAttr, BaseViewHolder> childAdapter = new BaseQuickAdapter<ProductAttr, BaseViewHolder>(R.layout.layout_pop_list_item) {
        @Override
        protected void convert(BaseViewHolder holder, ProductAttr item) {
            bindAttrItem(holder, item);
        }

        protected void bindAttrItem(BaseViewHolder holder, ProductAttr item) {
            TextView tvName = holder.getView(R.id.tvName);
            tvName.setText(item.getName());
            if (selectedAttrs.containsValue(item)) {
                tvName.setTextColor(getResources().getColor(R.color.price_color_2b));
            } else {
                tvName.setTextColor(getResources().getColor(R.color.importance_txt_color));
            }
        }
    };
    /**
     * Product rows are raw JSONObjects from the "products" array; the name line joins title and
     * articleNumber with "&".
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> gridAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_product_grid) {
        @Override
        protected void convert(BaseViewHolder holder, JSONObject item) {
            bindGridItem(holder, item);
        }

        protected void bindGridItem(BaseViewHolder holder, JSONObject item) {
            GlideImageLoader.loadDrawable(getContextSafe(), item.getString("indexImage"), (ImageView) holder.getView(R.id.ivImage));
            holder.setText(R.id.tvName, item.getString("title") + "&" + item.getString("articleNumber"));
            ProductNumbTextView ntv = (ProductNumbTextView) holder.getView(R.id.tvNumber);
            ntv.setCountText(item.getIntValue("downloadCount"), item.getIntValue("publishCount"), item.getIntValue("sales"), item.getString("isHideStats"));
            PriceTextView ptv = (PriceTextView) holder.getView(R.id.tvPrice);
            ptv.setPrice(item.getDoubleValue("price"));
            TagFlowLayout tagFlowLayout = (TagFlowLayout) holder.getView(R.id.flTags);
            tagFlowLayout.setTags(item.getJSONArray("tags"));
            holder.addOnClickListener(R.id.ivMore);
            holder.addOnClickListener(R.id.tvAddSelect);
            holder.addOnClickListener(R.id.tvFollow);

            // custom_attr_more_visible is a client-side key that onItemChildClick writes into the
            // row's JSON. It keeps the expanded llMore panel consistent when a recycled view is
            // rebound; a missing key reads as false.
            if (item.getBooleanValue("custom_attr_more_visible")) {
                holder.setGone(R.id.llMore, true);
            } else {
                holder.setGone(R.id.llMore, false);
            }
        }
    };
    /**
     * The list row shows the same data as the grid. It also forwards rl_content taps, which open
     * the detail page, because only gridAdapter gets an item-click listener.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> listAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_product_list) {
        @Override
        protected void convert(BaseViewHolder holder, JSONObject item) {
            bindListItem(holder, item);
        }

        protected void bindListItem(BaseViewHolder holder, JSONObject item) {
            GlideImageLoader.loadDrawable(getContextSafe(), item.getString("indexImage"), (ImageView) holder.getView(R.id.ivImage));
            holder.setText(R.id.tvName, item.getString("title") + "&" + item.getString("articleNumber"));
            ProductNumbTextView ntv = (ProductNumbTextView) holder.getView(R.id.tvNumber);
            ntv.setCountText(item.getIntValue("downloadCount"), item.getIntValue("publishCount"), item.getIntValue("sales"), item.getString("isHideStats"));
            PriceTextView ptv = (PriceTextView) holder.getView(R.id.tvPrice);
            ptv.setPrice(item.getDoubleValue("price"));
            TagFlowLayout tagFlowLayout = (TagFlowLayout) holder.getView(R.id.flTags);
            tagFlowLayout.setTags(item.getJSONArray("tags"));
            holder.addOnClickListener(R.id.ivMore);
            holder.addOnClickListener(R.id.tvAddSelect);
            holder.addOnClickListener(R.id.tvFollow);
            holder.addOnClickListener(R.id.rl_content);
        }
    };
    /**
     * sortPopup is built once and reused, while childPopup is replaced on each showChildPopup
     * call.
     */
    DropdownPopup sortPopup;
    DropdownPopup childPopup;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_product_new;
    }

    /**
     * Order matters: the defaults and categoryId are set before initData registers the listeners,
     * and autoRefresh comes last. That call starts the first loadData(true, true) through the PTR
     * handler.
     */
    @Override
    protected void initViews() {
        initToolbar();
        keyType = getActivity().getIntent().getStringExtra("key_type");
        tabValues = TabDataProvider.getChildShoesSortNames();
        // Assumes the sort provider returns at least one entry.
        tvSort.setText(tabValues.get(0).getTabTitle());
        sortValue = tabValues.get(0).getValue();

        initShoeTypeTabs();
        tabRecycler2.setLayoutManager(new LinearLayoutManager(getContextSafe(), LinearLayoutManager.HORIZONTAL, false));
        tabRecycler2.addItemDecoration(AppHelper.createHorizontalLinearDecoration());
        tabRecycler2.setAdapter(tabAdapter);

        gridLayoutManager = new GridLayoutManager(getContextSafe(), 2);
        linearLayoutManager = new LinearLayoutManager(getContextSafe());
        mRecyclerView.setLayoutManager(gridLayoutManager);
        gridDecoration = AppHelper.createMediumGridDecoration();
        gridDecoration.setOffsetEdge(false);
        gridDecoration.setOffsetLast(false);

        // Created now but attached only when the view switches to list mode.
        listDecoration = AppHelper.createDividerDecoration();
        mRecyclerView.addItemDecoration(gridDecoration);
        mRecyclerView.setAdapter(gridAdapter);

        initData();
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.autoRefresh();
    }

    /**
     * Tabs are sized so about four and a half fit across the screen less 52dp. For a 1080px screen
     * at density 3 this is (1080 − 156) / 4.5 ≈ 205px per tab.
     */
    private void initShoeTypeTabs() {
        shoeTypeTabs = TabDataProvider.getShoeTypeTabs();
        categoryId = ((TabEntity) shoeTypeTabs.get(0)).getValue();
        float itemWidth = (Utils.getScreenPix(activity).widthPixels) - Utils.dipToPx(activity, 52.0f);
        itemWidth = itemWidth / 4.5f;
        tabLayout.setTabs(shoeTypeTabs, itemWidth);
        tabLayout.setTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Changing category drops all attribute choices and sets attrsNeedReload, so the
                // next refresh response rebuilds the strip for the new category.
                TabEntity tab = (TabEntity) shoeTypeTabs.get(position);
                categoryId = tab.getValue();
                attrsNeedReload = true;
                selectedAttrs.clear();
                selectedParent = null;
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

    private void initToolbar() {
        // The toolbar's own title is blanked; the visible title comes from the intent extra
        // "key_title" in tvTopTitle.
        mToolbar.setTitle("");
        String title = getActivity().getIntent().getStringExtra("key_title");
        tvTopTitle.setText(title);
        ((BaseActivity) getActivity()).setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // itemLeft opens search. itemRight toggles the layout, and its icon is set to show the
        // mode a tap would switch to.
        mToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.itemLeft) {
                openActivity(SearchThinkActivity.class);
            } else if (item.getItemId() == R.id.itemRight) {
                if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    item.setIcon(R.drawable.menu_grid_white);
                    mRecyclerView.removeItemDecoration(gridDecoration);
                    mRecyclerView.addItemDecoration(listDecoration);
                    mRecyclerView.setLayoutManager(linearLayoutManager);

                    // The loaded rows are copied into the target adapter's backing list before
                    // setAdapter binds it, and the source list is cleared afterwards. Only the
                    // visible adapter holds rows, and load-more keeps counting from the copied
                    // size.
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

            return true;
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.public_two_menu, menu);
        menu.findItem(R.id.itemLeft).setIcon(R.drawable.search_white);
        // The list icon matches the grid layout set in initViews.
        menu.findItem(R.id.itemRight).setIcon(R.drawable.menu_list_white);
    }

    @Override
    protected void initData() {
        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductAttr item = tabAdapter.getItem(position);
                // A root with no values does nothing. Otherwise the popup lists the root followed
                // by its values.
                if (item.isParent()) {
                    if (!item.getChilds().isEmpty()) {
                        selectedParent = item;
                        childAdapter.getData().clear();
                        childAdapter.getData().add(item);
                        childAdapter.getData().addAll(item.getChilds());
                        showChildPopup();
                    }
                } else {
                    // The tab holds a chosen value, so its root is found in allAttrs with a probe
                    // built like the roots in loadData: the value's pid and "root_id".
                    // selectedParent stays the tab's own entry so the later indexOf in tabAdapter
                    // can find its slot.
                    int index = allAttrs.indexOf(new ProductAttr(item.getPid(), "root_id"));
                    if (index >= 0) {
                        selectedParent = item;
                        ProductAttr parent = allAttrs.get(index);

                        childAdapter.getData().clear();
                        childAdapter.getData().add(parent);
                        childAdapter.getData().addAll(parent.getChilds());
                        showChildPopup();
                    }
                }
            }
        });
        childAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The popup closes on every pick, even when nothing changes.
                childPopup.dismiss();
                if (selectedParent == null)
                    return;

                ProductAttr item = childAdapter.getItem(position);
                // Picking the entry already shown in the tab is ignored; any other pick replaces
                // that tab in place.
                if (!selectedParent.getId().equals(item.getId()) || !selectedParent.getPid().equals(item.getPid())) {
                    int idx = tabAdapter.getData().indexOf(selectedParent);
                    if (idx >= 0) {
                        tabAdapter.setData(idx, item);
                        // Values are stored under their attribute pid, so one value per attribute
                        // is kept. Picking the root removes by the root's id, the same attribute
                        // pid used as the key.
                        if (!item.isParent())
                            selectedAttrs.put(item.getPid(), item);
                        else
                            selectedAttrs.remove(item.getId());
                        // The strip is not empty here, so the refresh that follows keeps the
                        // edited strip instead of rebuilding it.
                        attrsNeedReload = false;
                        mPtrClassicFrameLayout.autoRefresh();
                    }
                }
            }
        });

        gridAdapter.setOnItemClickListener(this);
        gridAdapter.setOnItemChildClickListener(this);
        listAdapter.setOnItemChildClickListener(this);

        // Every pull or autoRefresh reloads page 1 with attr=1.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true, true);
            }
        });
        gridAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Paging stops once the visible adapter holds as many rows as the last reported
                // total.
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

        // Both adapters get the empty view, because a refresh can land on either one.
        bindEmptyView(gridAdapter);
        bindEmptyView(listAdapter);
    }

    /**
     * A refresh restarts at page 1 and load-more advances the page. isShowAll becomes attr "1" or
     * "0": refreshes send 1 and load-more sends 0.
     */
    private void loadData(boolean isRefresh, boolean isShowAll) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }

        String url = AppHelper.getNoLoginUrl("/api/base/firsthand");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("categoryId", categoryId);
        params.put("type", keyType);
        params.put("sort", sortValue);
        if (isShowAll)
            params.put("attr", "1");
        else
            params.put("attr", "0");

        if (!selectedAttrs.isEmpty()) {
            // Each selected value becomes "pid-id" followed by a comma, and the final comma is
            // trimmed. Values (id 3, pid 10) and (id 7, pid 20) give "10-3,20-7" or "20-7,10-3",
            // since HashMap order is not fixed. The isEmpty guard ensures there is a comma to
            // trim.
            StringBuffer ppath = new StringBuffer();
            for (ProductAttr attr : selectedAttrs.values()) {
                ppath.append(attr.getPid()).append("-").append(attr.getId()).append(",");
            }
            ppath.delete(ppath.length() - 1, ppath.length());
            // ppath 格式: pid-id,pid-id
            params.put("ppath", ppath.toString());
        }
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(false);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                if (isRefresh)
                    onSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject data = response.body().getJSONObject("data");
                if (isRefresh) {
                    if (data == null) {
                        // Clearing the rows lets the empty view bound in initData show.
                        getCurrentAdapter().setNewData(null);
                    } else {
                        JSONArray array = data.getJSONArray("products");
                        if (array != null && array.size() > 0) {
                            total = data.getIntValue("total");
                            // The adapter's own list is refilled and passed back to setNewData so
                            // the adapter notifies its views. disableLoadMoreIfNotFullPage turns
                            // paging off when one page doesn't fill the screen.
                            getCurrentAdapter().getData().clear();
                            for (int i = 0; i < array.size(); i++) {
                                getCurrentAdapter().getData().add(array.getJSONObject(i));
                            }
                            getCurrentAdapter().setNewData(getCurrentAdapter().getData());
                            getCurrentAdapter().disableLoadMoreIfNotFullPage();
                        } else {
                            getCurrentAdapter().setNewData(null);
                        }

                        /**首次加载，或切换商品类别后需要重新设置属性值*/
                        if (tabAdapter.getData().isEmpty() || attrsNeedReload) {
                            JSONArray attr = data.getJSONArray("attr");
                            if (attr != null && attr.size() > 0) {
                                tabRecycler2.setVisibility(View.VISIBLE);
                                line_view.setVisibility(View.VISIBLE);
                                allAttrs.clear();
                                for (int i = 0; i < attr.size(); i++) {
                                    JSONObject jsonObject = attr.getJSONObject(i);
                                    // A root's id is the attribute pid and its pid is the marker
                                    // "root_id"; each value is built with that root id, which is
                                    // how the lookup in initData finds its root again.
                                    ProductAttr topItem = new ProductAttr(jsonObject.getString("pid"), "root_id"); //根节点
                                    topItem.setName(jsonObject.getString("pname"));
                                    topItem.setParent(true);
                                    JSONArray values = jsonObject.getJSONArray("values");
                                    if (values != null && !values.isEmpty()) {
                                        for (int j = 0; j < values.size(); j++) {
                                            // Index 0 of every "values" array is dropped, so an
                                            // attribute whose array has one entry gets a root with
                                            // no children and its tab does nothing.
                                            if (j == 0)
                                                continue; //跳过第一个值
                                            JSONObject sonObject = values.getJSONObject(j);
                                            ProductAttr sonItem = new ProductAttr(sonObject.getString("vid"), topItem.getId()); //子节点
                                            sonItem.setName(sonObject.getString("vname"));
                                            sonItem.setParent(false);
                                            topItem.getChilds().add(sonItem);
                                        }
                                    }

                                    allAttrs.add(topItem);
                                }
                                /**设置标签列表，只显示所有根节点*/
                                tabAdapter.getData().clear();
                                tabAdapter.getData().addAll(allAttrs);
                                tabAdapter.notifyDataSetChanged();
                            } else {
                                // With no attributes in the response the strip and its divider are
                                // hidden, but allAttrs and tabAdapter keep their old entries.
                                tabRecycler2.setVisibility(View.GONE);
                                line_view.setVisibility(View.GONE);
                            }
                        }
                        // Cleared on every successful refresh with data, whether or not the strip
                        // was rebuilt.
                        attrsNeedReload = false;
                    }

                } else {
                    if (data == null) {
                        getCurrentAdapter().loadMoreFail();
                        // Rolling the page back makes the next load-more ask for the same page
                        // again. If page 3 fails, page returns to 2 and the retry requests 3.
                        page--;
                    } else {
                        JSONArray array = data.getJSONArray("products");
                        if (array != null && array.size() > 0) {
                            total = data.getIntValue("total");
                            for (int i = 0; i < array.size(); i++) {
                                getCurrentAdapter().addData(array.getJSONObject(i));
                            }
                            // Paging stops at 1000 loaded rows, whatever total reports;
                            // loadMoreEnd(false) ends load-more for this list.
                            if (getCurrentAdapter().getData().size() >= 1000) {
                                getCurrentAdapter().loadMoreEnd(false);
                            } else {
                                getCurrentAdapter().loadMoreComplete();
                            }
                        } else {
                            getCurrentAdapter().loadMoreFail();
                            page--;
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // A failed refresh empties the visible list; a failed load-more rolls back the
                // page as above.
                if (isRefresh)
                    getCurrentAdapter().setNewData(null);
                else {
                    getCurrentAdapter().loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                // Only a refresh started the pull header, so only a refresh completes it.
                if (isRefresh)
                    mPtrClassicFrameLayout.refreshComplete();
            }
        });
        request.execute();
    }

    /**
     * A new popup view is inflated on each call and shared childAdapter is attached to it, in a
     * 4-column grid anchored under the strip. After the first layout the recycler is widened to
     * the screen and its height is capped at half the screen: on a 1920px-tall screen, a measured
     * 1200px becomes 960px. The listener removes itself so this runs once.
     */
    private void showChildPopup() {
        final View views = LayoutInflater.from(getContextSafe()).inflate(R.layout.layout_pop_list, null);
        views.setBackgroundColor(getResources().getColor(R.color.white));
        final RecyclerView childRecycler = (RecyclerView) views.findViewById(R.id.childRecycler);
        childRecycler.setLayoutManager(new GridLayoutManager(getContextSafe(), 4));
        childRecycler.addItemDecoration(AppHelper.createLargeGridDecoration());
        childRecycler.setAdapter(childAdapter);

        DisplayMetrics dm = Utils.getScreenPix(getActivity());
        final int width = dm.widthPixels;
        final int maxHeight = (int) (0.5f * dm.heightPixels);

        DropdownPopup.Builder popBuilder = new DropdownPopup.Builder(getContextSafe());
        popBuilder.setView(views).setFocusable(true);
        childPopup = popBuilder.build().show(tabRecycler2, 0, 0);

        views.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                views.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = childRecycler.getHeight();
                height = height > maxHeight ? maxHeight : height;
                ViewGroup.LayoutParams params = childRecycler.getLayoutParams();
                params.width = width;
                params.height = height;
                childRecycler.setLayoutParams(params);
            }
        });
    }

    /**
     * The choice depends only on the layout manager, so it stays correct after each swap.
     */
    private BaseQuickAdapter getCurrentAdapter() {
        return (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) ? gridAdapter : listAdapter;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final JSONObject item = (JSONObject) adapter.getItem(position);
        if (view.getId() == R.id.ivMore) {
            if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                // getViewByPosition expects an adapter position that includes headers, so the
                // header count is added to the data position.
                View moreView = adapter.getViewByPosition(adapter.getHeaderLayoutCount() + position, R.id.llMore);
                if (moreView.getVisibility() == View.VISIBLE) {
                    moreView.setVisibility(View.GONE);
                    // The flag is stored in the row's JSON so bindGridItem restores the panel
                    // state after recycling.
                    item.put("custom_attr_more_visible", false);
                } else {
                    moreView.setVisibility(View.VISIBLE);
                    item.put("custom_attr_more_visible", true);
                }
            } else {
                // In list mode the "more" button opens the row's swipe menu instead.
                SwipeMenuLayout ll = (SwipeMenuLayout) adapter.getViewByPosition(adapter.getHeaderLayoutCount() + position, R.id.mSwipeLayout);
                ll.smoothExpand();
            }
        } else if (view.getId() == R.id.tvAddSelect) {
            SellerApi api = new SellerApi(getContextSafe());
            // Sends the product "id"; progress shows from onStart until onResult, and the result
            // itself is not examined here.
            api.addToPurchaseOrder(item.getString("id"), new HttpCallBack() {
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
            SellerApi api = new SellerApi(getContextSafe());
            api.collectProduct(item.getString("id"), new HttpCallBack() {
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
        // Only gridAdapter registers this listener, so the current adapter is the grid when this
        // runs.
        JSONObject item = (JSONObject) getCurrentAdapter().getItem(position);
        AppHelper.openProductDetail(getContextSafe(), item.getString("id"));
    }

    /**
     * 点击排序
     */
    @OnClick(R.id.rlLayoutSort)
    public void btnClickSort(View view) {
        // The popup rows are built in tabValues order, so a clicked position indexes tabValues
        // directly.
        if (sortPopup == null) {
            List<String> list = new ArrayList<>();
            for (TabEntity tab : tabValues) {
                list.add(tab.getTabTitle());
            }

            DropdownPopup.Builder popupBuilder = new DropdownPopup.Builder(getContextSafe());
            StringPopHelper sortHelper = new StringPopHelper();
            sortHelper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    sortPopup.dismiss();
                    TabEntity selected = (TabEntity) tabValues.get(position);
                    tvSort.setText(selected.getTabTitle());
                    // The label always follows the pick, but a reload happens only when the sort
                    // value actually changes.
                    if (!selected.getValue().equals(sortValue)) {
                        sortValue = selected.getValue();
                        mPtrClassicFrameLayout.autoRefresh();
                    }
                }
            });
            DisplayMetrics dm = Utils.getScreenPix(getActivity());
            popupBuilder.setSize(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupBuilder.setView(sortHelper.createView(getContextSafe(), list));
            popupBuilder.setFocusable(true);
            sortPopup = popupBuilder.build();
            sortPopup.show(view, 0, 0);
        } else {
            // A tap while the popup is already open does nothing.
            if (!sortPopup.isShowing())
                sortPopup.show(view, 0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchGrid(EventObject event) {
        // Does the same row-moving swap as the toolbar's itemRight for the "tag_search_switch"
        // action; the menu icon is left as it is.
        if ("tag_search_switch".equals(event.getAction())) {
            if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                mRecyclerView.removeItemDecoration(gridDecoration);
                mRecyclerView.addItemDecoration(listDecoration);
                mRecyclerView.setLayoutManager(linearLayoutManager);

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
