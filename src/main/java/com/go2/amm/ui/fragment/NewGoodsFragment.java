/*
 * Shows a home product feed: a header made of a banner carousel, a four-column menu grid and a
 * count line, followed by a two-column product grid that is loaded page by page from the recommend
 * endpoint. initViews builds the header, attaches the product adapter and fills the menu.
 * initListeners starts the banner request and the first product page. initData registers the
 * scroll, click, pull-to-refresh and load-more listeners, and it reads the banner and
 * menuRecyclerView that initViews assigns, so it relies on running after initViews. Paging state
 * lives in the inherited page, pageSize and total fields, and the address picker saves the chosen
 * district in preferences.
 */
package com.go2.amm.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.go2.amm.R;
import com.go2.amm.api.SellerApi;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.core.PreferenceStore;
import com.go2.amm.entity.DistrictBean;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.event.EventObject;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.tools.SpanUtils;
import com.go2.amm.ui.activity.FindProductActivityNew;
import com.go2.amm.ui.activity.FindProductMainActivity;
import com.go2.amm.ui.activity.FindProductPeripheralActivity;
import com.go2.amm.ui.activity.b1.SearchThinkActivity;
import com.go2.amm.ui.activity.b1.ServiceActivity;
import com.go2.amm.ui.activity.b1.category.CategoryListActivity;
import com.go2.amm.ui.activity.b1.merchant.SourceMerchantActivity;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.amm.ui.fragment.b1.ChildrenShoesFragment;
import com.go2.amm.ui.fragment.b1.goodproduct.GoodProductFragment;
import com.go2.amm.ui.fragment.service.ServiceFragment;
import com.go2.amm.ui.widgets.DropdownPopup;
import com.go2.amm.ui.widgets.app.PriceTextView;
import com.go2.amm.ui.widgets.app.ProductNumbTextView;
import com.go2.amm.ui.widgets.app.StringPopHelper;
import com.go2.amm.ui.widgets.app.TagFlowLayout;
import com.go2.amm.ui.widgets.decoration.GridOffsetsItemDecoration;
import com.go2.http.callback.JSONCallBack;
import com.go2.ptr.PtrClassicFrameLayout;
import com.go2.ptr.PtrDefaultHandler;
import com.go2.ptr.PtrFrameLayout;
import com.go2.tool.Utils;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

public class NewGoodsFragment extends BaseListFragment {

    /**
     * Built on the first tap on the address text and reused on every later tap, so the database
     * query and the view inflation happen only once.
     */
    DropdownPopup districtPopup;
    /**
     * Holds the selected district under "sp_select_district_id" and "sp_select_district_name";
     * initViews reads the name back on the next start.
     */
    PreferenceStore prefs;
    SellerApi productApi;

    @BindView(R.id.layoutBody)
    ViewGroup layoutBody;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.rl_header)
    View rl_header;
    @BindView(R.id.mPtrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * A two-column grid; the scroll listener reads item positions and views from it to estimate
     * the scroll offset.
     */
    GridLayoutManager layoutManager;

    /**
     * Inflated lazily the first time the header scrolls out of reach and added to layoutBody so
     * that it sits over the list; after that it is only switched between VISIBLE and GONE.
     */
    View stickyNavView;
    Banner banner;
    RecyclerView menuRecyclerView;

    /**
     * Measured once after the first layout pass. Until then both are 0, so the sticky threshold is
     * 0 and any nonzero offset at position 0 shows the bar.
     */
    int headerHeight, menuHeight;

    /**
     * Lives in the header and displays the product total returned by a refresh.
     */
    TextView newCountView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newgoods;
    }

    @Override
    protected void initViews() {
        prefs = PreferenceStore.getInstance(getContextSafe());
        // When no district has been saved yet, the text from the txt_all_district string resource
        // is shown.
        final String cityName = prefs.getString("sp_select_district_name", getStringSafe(R.string.txt_all_district)); //默认是全国
        tvAddress.setText(cityName);

        productApi = new SellerApi(getContextSafe());
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);

        // The header is inflated with no parent and added to the adapter as a header view, so it
        // scrolls together with the products instead of staying fixed.
        View headerView = View.inflate(getContextSafe(), R.layout.header_news_goods, null);
        banner = (Banner) headerView.findViewById(R.id.banner);
        menuRecyclerView = (RecyclerView) headerView.findViewById(R.id.menuRecyclerView);
        newCountView = (TextView) headerView.findViewById(R.id.tvNewCount);

        productAdapter.addHeaderView(headerView);
        // Keeps the header, with its banner and menu, visible when the product list is empty or is
        // cleared by an error.
        productAdapter.setHeaderAndEmpty(true);
        layoutManager = new GridLayoutManager(getContextSafe(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        GridOffsetsItemDecoration itemDecoration = AppHelper.createMediumGridDecoration();
        // Turns off offsets on the outer edges and after the last item, so only the gaps between
        // cells are spaced.
        itemDecoration.setOffsetEdge(false);
        itemDecoration.setOffsetLast(false);
        mRecyclerView.addItemDecoration(itemDecoration);
        // Binding through the adapter, rather than calling setAdapter, is what lets
        // getViewByPosition find item views later in the child-click handler.
        productAdapter.bindToRecyclerView(mRecyclerView);

        initMenu();
    }

    @OnClick({R.id.tvAddress, R.id.flSearch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flChat: //聊天
                AppHelper.openConversationList(activity);
                break;
            case R.id.flSearch://搜索

                openActivity(SearchThinkActivity.class);
                break;

            case R.id.tvAddress:
                // The first tap builds the popup and shows it; later taps only show it again if it
                // is hidden, so a tap while it is already open does nothing.
                if (districtPopup == null) {
                    // Reads the district rows from the local LitePal database, filtered on a fixed
                    // uniqueid value. The order of this list fixes the popup indices.
                    final List<DistrictBean> items = DataSupport.where("uniqueid=?", "-1000").find(DistrictBean.class);
                    List<String> stringList = new ArrayList<>();
                    for (DistrictBean item : items) {
                        stringList.add(item.getName());
                    }

                    final DropdownPopup.Builder builder = new DropdownPopup.Builder(getContextSafe());
                    StringPopHelper stringPopHelper = new StringPopHelper();
                    // The popup index i is used for both stringList and items; this works because
                    // stringList was built from items in the same order.
                    stringPopHelper.setOnItemClickListener((baseQuickAdapter, view1, i) -> {
                        districtPopup.dismiss();
                        tvAddress.setText((String) baseQuickAdapter.getItem(i));
                        DistrictBean districtBean = items.get(i);
                        // A null unique id is stored as an empty string, so readers of this key
                        // never get null from a saved choice.
                        prefs.putValue("sp_select_district_id", districtBean.getUniqueId() == null ? "" : districtBean.getUniqueId());
                        prefs.putValue("sp_select_district_name", districtBean.getName());

                    });
                    // The popup spans the full screen width and wraps its height.
                    int dw = Utils.getScreenPix(getActivity()).widthPixels;
                    builder.setSize(dw, ViewGroup.LayoutParams.WRAP_CONTENT);
                    builder.setContentView(stringPopHelper.createView(getContextSafe(), stringList));
                    builder.setFocusable(true);
                    districtPopup = builder.create();
                    // Anchored directly below the header bar with no offset.
                    districtPopup.showAsDropDown(rl_header, 0, 0);
                } else {
                    if (!districtPopup.isShowing()) {
                        districtPopup.showAsDropDown(rl_header, 0, 0);
                    }
                }
                break;
        }
    }

    @Override
    protected void initListeners() {
        // Starts the data loads: the banner request and a refresh load that resets page to 1.
        loadBanners();
        loadProducts(true);
    }

    @Override
    protected void initData() {
        super.initData();
        //计算
        banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                headerHeight = banner.getHeight();
            }
        });
        menuRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                menuRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                menuHeight = menuRecyclerView.getHeight();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Estimates the scroll offset as firstPosition times the height of the first
                // visible view, minus that view's top. For example, the header at position 0 with
                // top -150 gives 150, and position 3 with 400-pixel rows and top -50 gives 1250.
                int firstPosition = layoutManager.findFirstVisibleItemPosition();  //只要显示过的，就肯定计算过，取巧的做法
                View firstVisibilityView = layoutManager.findViewByPosition(firstPosition);
                int scrollY = firstPosition * firstVisibilityView.getHeight() - firstVisibilityView.getTop();
                // There are three cases: an offset of 0 hides the bar; a first visible position
                // above 0 means the header is gone, so the bar is shown; otherwise the header is
                // partly visible and the offset is compared with the header height.
                if (scrollY == 0) {
                    //header
                    if (stickyNavView != null && stickyNavView.getVisibility() != View.GONE) {
                        stickyNavView.setVisibility(View.GONE);
                    }
                } else if (firstPosition > 0) {
                    //没有显示header
                    if (stickyNavView != null && stickyNavView.getVisibility() != View.VISIBLE) {
                        stickyNavView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With a banner of 300 and a menu of 200, the threshold is 500: a header top
                    // at -520 shows the bar and a top at -480 hides it.
                    if (scrollY >= headerHeight + menuHeight) {
                        if (stickyNavView == null) {
                            // Inflated with no parent. It is then given FrameLayout params, full
                            // width and wrap-content height, when it is added to layoutBody.
                            stickyNavView = LayoutInflater.from(getContextSafe()).inflate(R.layout.layout_stick_nav, null);
                            CommonTabLayout mCommonTabLayout = ButterKnife.findById(stickyNavView, R.id.mCommonTabLayout);
                            mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                                @Override
                                public void onTabSelect(int position) {
                                    // A tab selection goes out only as an EventBus event that
                                    // carries the tab position; this fragment does not act on it
                                    // itself.
                                    EventBus.getDefault().post(new EventObject("tag_select_category_find_product").setObject(position));
                                }

                                @Override
                                public void onTabReselect(int position) {

                                }
                            });
                            mCommonTabLayout.setTabData(TabDataProvider.getShoeTypeTabs());
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutBody.addView(stickyNavView, layoutParams);
                        } else {
                            if (stickyNavView.getVisibility() != View.VISIBLE) {
                                stickyNavView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (stickyNavView != null && stickyNavView.getVisibility() != View.GONE) {
                            stickyNavView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        productAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // i is an index into the adapter's data, not its adapter position.
                final JSONObject bean = productAdapter.getItem(i);
                if (view.getId() == R.id.ivMore) {
                    // Adds the header count because adapter positions include the header. With one
                    // header, data index 2 is adapter position 3.
                    View moreView = productAdapter.getViewByPosition(productAdapter.getHeaderLayoutCount() + i, R.id.llMore);
                    if (moreView.getVisibility() == View.VISIBLE) {
                        moreView.setVisibility(View.GONE);
                        // The visibility is also written into the item's JSONObject so that
                        // convertItem restores the correct state when the row is rebound or
                        // recycled.
                        bean.put("custom_attr_more_visible", false);
                    } else {
                        moreView.setVisibility(View.VISIBLE);
                        bean.put("custom_attr_more_visible", true);
                    }
                } else if (view.getId() == R.id.tvAddSelect) {
                    // Sends the product id. The progress indicator is shown on start and hidden on
                    // any result; the result itself is not inspected.
                    productApi.addToPurchaseOrder(bean.getString("id"), new HttpCallBack() {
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
                    productApi.collectProduct(bean.getString("id"), new HttpCallBack() {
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
                }
            }
        });
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                final JSONObject bean = productAdapter.getItem(i);
                // Opening the detail screen needs only the product's "id" field.
                AppHelper.openProductDetail(getContextSafe(),bean.getString("id"));
            }
        });
        // Pull-to-refresh repeats the initial loads, so both the banners and the first product
        // page are fetched again.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadBanners();
                loadProducts(true);
            }
        });
        productAdapter.setOnLoadMoreListener(() -> {
            // total comes from the last successful response; while it is still 0, any load-more
            // attempt ends immediately.
            if (productAdapter.getData().size() >= total) {
                productAdapter.loadMoreEnd();
            } else {
                loadProducts(false);
            }
        }, mRecyclerView);
    }

    /**
     * As a field initializer, this runs when the fragment is constructed, so the adapter already
     * exists when initViews adds the header to it.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> productAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_product_grid) {

        @Override
        protected void convert(BaseViewHolder baseViewHolder, JSONObject bean) {
            convertItem(baseViewHolder, bean);
        }

        protected void convertItem(BaseViewHolder helper, JSONObject bean) {
            GlideImageLoader.loadDrawable(getContextSafe(), bean.getString("indexImage"), (ImageView) helper.getView(R.id.ivImage));
            // The name cell joins the supplier name and the article number with "&", for example
            // "ShopA&1234".
            helper.setText(R.id.tvName, String.format("%s&%s", bean.getString("supplierName"), bean.getString("articleNumber")));

            ((ProductNumbTextView) helper.getView(R.id.tvNumber)).setCountText(bean.getIntValue("downloadCount")
                    , bean.getIntValue("publishCount")
                    , bean.getIntValue("sales")
                    , bean.getString("isHideStats")
            );
            ((PriceTextView) helper.getView(R.id.tvPrice)).setPrice(bean.getDoubleValue("price"));
            ((TagFlowLayout) helper.getView(R.id.flTags)).setTags(bean.getJSONArray("tags"));
            // Registering these ids is what routes taps on them to the child-click listener set in
            // initData.
            helper.addOnClickListener(R.id.ivMore);
            helper.addOnClickListener(R.id.tvAddSelect);
            helper.addOnClickListener(R.id.tvFollow);
            //更多相关的附加信息
            if (bean.getBooleanValue("custom_attr_more_visible")) {
                helper.setGone(R.id.llMore, true);
            } else {
                helper.setGone(R.id.llMore, false);
            }
        }
    };

    private void initMenu() {
        // Vertical scrolling is turned off, so the menu grid lays out all its rows inside the
        // header and scrolls only with the outer list.
        GridLayoutManager menuLayoutManager = new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        menuRecyclerView.setLayoutManager(menuLayoutManager);
        BaseQuickAdapter<TabEntity, BaseViewHolder> adapter = new BaseQuickAdapter<TabEntity, BaseViewHolder>(R.layout.item_menu_options) {
            @Override
            protected void convert(BaseViewHolder helper, TabEntity item) {
                bindMenuItem(helper, item);
            }

            protected void bindMenuItem(BaseViewHolder helper, TabEntity item) {
                helper.setText(R.id.tvTitle, item.getTabTitle());
                // Every menu item uses the same text colour and always shows its selected icon;
                // there is no selection state.
                helper.setTextColor(R.id.tvTitle, getResources().getColor(R.color.supporting_txt_color));
                helper.setImageResource(R.id.iv_icon, item.getTabSelectedIcon());
            }
        };
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            TabEntity tabEntity = (TabEntity) baseQuickAdapter.getItem(position);
            // Items are dispatched by comparing their titles with string resources, so the titles
            // from TabDataProvider must match these texts exactly. A title with no match does
            // nothing.
            if (getStringSafe(R.string.menu_first_product).equals(tabEntity.getTabTitle())) {
                Bundle bundle = new Bundle();
                // This flag and the title are handed to the opened activity through its extras.
                bundle.putBoolean("key_is_show_back", true);
                bundle.putString("key_title", tabEntity.getTabTitle());
                openActivityWithExtras(FindProductMainActivity.class, bundle);
            } else if (getStringSafe(R.string.menu_good_product).equals(tabEntity.getTabTitle())) {
                //打开潮流新品
                AppHelper.startFragmentActivity(getContextSafe(), GoodProductFragment.class);
            } else if (getStringSafe(R.string.menu_source_merchant).equals(tabEntity.getTabTitle())) {
                //源头实力商家
                openActivity(SourceMerchantActivity.class);
            } else if (getStringSafe(R.string.menu_daifa).equals(tabEntity.getTabTitle())) {
                // The four service entries open the same activity and differ only in the
                // "key_current_tab" value.
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_is_show_back", true);
                bundle.putString("key_current_tab", "daifa");
                openActivityWithExtras(ServiceActivity.class, bundle);
            } else if (getStringSafe(R.string.menu_take_photo).equals(tabEntity.getTabTitle())) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_is_show_back", true);
                bundle.putString("key_current_tab", "cameraman");
                openActivityWithExtras(ServiceActivity.class, bundle);
            } else if (getStringSafe(R.string.menu_child_shose).equals(tabEntity.getTabTitle())) {
                AppHelper.startFragmentActivity(getContextSafe(), ChildrenShoesFragment.class);
            } else if (getStringSafe(R.string.menu_ems).equals(tabEntity.getTabTitle())) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_is_show_back", true);
                bundle.putString("key_current_tab", "express");
                openActivityWithExtras(ServiceActivity.class, bundle);
            } else if (getStringSafe(R.string.menu_zhijian).equals(tabEntity.getTabTitle())) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_is_show_back", true);
                bundle.putString("key_current_tab", "zhijian");
                openActivityWithExtras(ServiceActivity.class, bundle);
            } else if (getStringSafe(R.string.menu_san_new).equals(tabEntity.getTabTitle())) {
                // These three entries open the same activity and differ only in "key_type" and the
                // title.
                Bundle bundle = new Bundle();
                bundle.putString("key_title", tabEntity.getTabTitle());
                bundle.putString("key_type", "newstyle");
                openActivityWithExtras(FindProductActivityNew.class, bundle);
            } else if (getStringSafe(R.string.menu_qi_popularity).equals(tabEntity.getTabTitle())) {
                Bundle bundle = new Bundle();
                bundle.putString("key_title", tabEntity.getTabTitle());
                bundle.putString("key_type", "popularity");
                openActivityWithExtras(FindProductActivityNew.class, bundle);
            } else if (getStringSafe(R.string.menu_showcase).equals(tabEntity.getTabTitle())) {
                Bundle bundle = new Bundle();
                bundle.putString("key_title", tabEntity.getTabTitle());
                bundle.putString("key_type", "treasure");
                openActivityWithExtras(FindProductActivityNew.class, bundle);
            } else if (getStringSafe(R.string.menu_wang_gou).equals(tabEntity.getTabTitle())) {
                openActivity(FindProductPeripheralActivity.class);
            } else if (getStringSafe(R.string.menu_zhuan_zu).equals(tabEntity.getTabTitle())) {
                Bundle bundle = new Bundle();
                // This entry passes "key_is_self" as false.
                bundle.putBoolean("key_is_self", false);
                openActivityWithExtras(CategoryListActivity.class, bundle);
            }

        });
        // The data list is filled in place before binding, so the first bind already shows the
        // full menu.
        adapter.getData().clear();
        adapter.getData().addAll(TabDataProvider.getMainMenuItems());
        adapter.bindToRecyclerView(menuRecyclerView);
    }

    private void loadProducts(boolean refresh) {

        // A refresh restarts at page 1; load-more advances by one. Every load-more failure path
        // below steps page back, so the next attempt asks for the same page again: if page 3
        // fails, page returns to 2 and the retry requests 3.
        if (refresh) {
            page = 1;
        } else {
            page += 1;
        }
        // Uses the no-login URL and turns off auto-login, so the feed loads for users who are not
        // signed in.
        String url = AppHelper.getNoLoginUrl("/api/base/recommend");
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", page);
        httpParams.put("pageSize", pageSize);
        HttpRequest httpRequest = new HttpRequest(this, url, httpParams);
        httpRequest.setAutoLogin(false);
        httpRequest.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // Cached responses are applied only on refresh, showing the cached first page at
                // once; load-more ignores the cache, so cached rows are never appended.
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                if (refresh) {
                    // A refresh replaces the list entirely and also resets total and the header
                    // count line.
                    JSONObject mData = response.body().getJSONObject("data");
                    if (null == mData) {
                        // A missing "data" object empties the list; the header stays because
                        // setHeaderAndEmpty is on.
                        productAdapter.setNewData(null);
                    } else {
                        total = mData.getIntValue("count");  //在这里初次给total赋值
                        // The count line highlights only the number, using the price colour; the
                        // text around it keeps the default style.
                        newCountView.setText(new SpanUtils()
                                .append("推荐商品 / 厂家直供 / 今日上新")
                                .append(String.valueOf(total))
                                .setForegroundColor(getResources().getColor(R.color.price_color_2b))
                                .append("款")
                                .create()
                        );
                        JSONArray dataArr = mData.getJSONArray("products");
                        if (null == dataArr || dataArr.size() == 0) {
                            productAdapter.setNewData(null);
                        } else {
                            // The list is refilled in place and followed by one notify call.
                            // disableLoadMoreIfNotFullPage then stops load-more when this first
                            // page does not fill the screen.
                            productAdapter.getData().clear();
                            for (int i = 0; i < dataArr.size(); i++) {
                                productAdapter.getData().add(dataArr.getJSONObject(i));
                            }
                            productAdapter.notifyDataSetChanged();
                            productAdapter.disableLoadMoreIfNotFullPage();
                        }
                    }
                } else {
                    JSONObject mData = response.body().getJSONObject("data");
                    if (null == mData) {
                        // An empty or missing page counts as a failed load-more, and page is
                        // rolled back.
                        productAdapter.loadMoreFail();
                        page--;
                    } else {
                        JSONArray dataArr = mData.getJSONArray("products");
                        if (null == dataArr || dataArr.size() == 0) {
                            productAdapter.loadMoreFail();
                            page--;
                        } else {
                            // total is refreshed with every page, so a count that changes on the
                            // server moves the end point.
                            total = mData.getIntValue("count");
                            for (int i = 0; i < dataArr.size(); i++) {
                                productAdapter.addData(dataArr.getJSONObject(i));
                            }
                            // For example, with a count of 45 and pages of 20, the third page
                            // brings the list to 45, so loading ends; with fewer rows, the next
                            // page can be requested.
                            if (productAdapter.getData().size() >= total) {
                                productAdapter.loadMoreEnd(false);
                            } else {
                                productAdapter.loadMoreComplete();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // A failed refresh clears the list; a failed load-more keeps the list and rolls
                // back page.
                if (refresh) {
                    productAdapter.setNewData(null);
                } else {
                    productAdapter.loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                // Only a refresh started the pull indicator, so only a refresh stops it here.
                if (refresh) {
                    mPtrClassicFrameLayout.refreshComplete();
                }
            }
        });
        httpRequest.execute();
    }

    private void loadBanners() {
        // Unlike the product feed, this uses getApiUrl, though auto-login is still off.
        String url = AppHelper.getApiUrl("/api/content/banner");
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", "index");
        HttpRequest httpRequest = new HttpRequest(this, url, httpParams);
        httpRequest.setAutoLogin(false);
        httpRequest.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // Cached banners are rendered immediately through the same path as fresh ones; a
                // later network success renders them again.
                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject mData = response.body().getJSONObject("data");
                if (null == mData) {
                    // A missing "data" object or an empty banner list leaves the carousel as it
                    // is.
                    return;
                }
                JSONArray dataArr = mData.getJSONArray("banner");
                if (null == dataArr || dataArr.size() <= 0) {
                    return;
                }
                // Collects only the image URLs, skipping null entries.
                List<String> data2s = new ArrayList<>();
                for (int i = 0; i < dataArr.size(); i++) {
                    JSONObject bean = dataArr.getJSONObject(i);
                    if (null == bean) {
                        continue;
                    }
                    data2s.add(bean.getString("image"));
                }
                banner.setImages(data2s).setBannerStyle(1).setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // Images are stretched to fill the banner, with a placeholder shown while
                        // they load.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        Glide.with(context).asDrawable().load(path)
                                .apply(new RequestOptions().placeholder(R.drawable.banner_place_holder))
                                .into(imageView);
                    }
                }).setIndicatorGravity(6).setOnBannerListener(position -> {
                    // The click position is used to index the raw dataArr, and the action is
                    // chosen by the entry's "type" field. An unknown type does nothing.
                    JSONObject doo = dataArr.getJSONObject(position);
                    String type = doo.getString("type");
                    if ("search".equals(type)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key_search_keyword", doo.getString("key"));
                        bundle.putBoolean("key_is_show_back", true);
                        openActivityWithExtras(FindProductMainActivity.class, bundle);
                    } else if ("firsthand".equals(type)) {
                        // This type is handled only by posting an EventBus event, with no object
                        // attached.
                        EventBus.getDefault().post(new EventObject("tag_open_find_product"));
                    } else if ("tide".equals(type)) {
                        //打开潮流新品
                        AppHelper.startFragmentActivity(getContextSafe(), GoodProductFragment.class);
                    } else if ("service".equals(type)) {
                        Bundle bundle = new Bundle();
                        // The banner's "key" field becomes the tab opened in the service screen.
                        bundle.putString("key_current_tab", doo.getString("key"));
                        AppHelper.startFragmentActivityWithBundle(getContextSafe(), ServiceFragment.class, bundle);
                    } else if ("supplier".equals(type)) {
                        //源头实力商家
                        openActivity(SourceMerchantActivity.class);
                    } else if ("url".equals(type)) {
                        // A "url" banner opens its "url" field as a web page.
                        AppHelper.openWebPage(activity, doo.getString("url"));
                    }
                }).start();

            }

            // Errors are ignored, so the carousel keeps whatever a cached or earlier response put
            // there.
            @Override
            public void onError(Response<JSONObject> response) {

            }
        });
        httpRequest.execute();
    }
}
