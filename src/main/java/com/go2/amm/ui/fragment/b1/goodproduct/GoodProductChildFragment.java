/*
 * Shows a pull-to-refresh, paged product list for one product type, as a two-column grid or a
 * single-column list, narrowed by price, kind and style filters. initViews reads the type and
 * installs the grid, initData wires both adapters and the refresh handler, and initListeners
 * starts the first refresh, which runs loadProducts(true). Each response that carries products
 * also stores the server's price, kind and style options as tags on the three filter buttons.
 * onClick turns those tags into dropdown popups, and picking an option sets a filter field and
 * refreshes. Only the adapter picked by gridMode holds rows, and the menu toggle moves them
 * across.
 */
package com.go2.amm.ui.fragment.b1.goodproduct;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.roundview.RoundTextView;
import com.go2.amm.R;
import com.go2.amm.api.SellerApi;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.b1.SearchThinkActivity;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.amm.ui.widgets.DropdownPopup;
import com.go2.amm.ui.widgets.app.PriceTextView;
import com.go2.amm.ui.widgets.app.ProductNumbTextView;
import com.go2.amm.ui.widgets.app.StringPopHelper;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the item-click, child-click and load-more listener for both adapters, so the handlers
 * below work the same in either mode; page, pageSize and total are not declared here and are
 * shared by both modes.
 */
public class GoodProductChildFragment extends BaseListFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rlPrice)
    View rlPrice;
    @BindView(R.id.rlkind)
    View rlkind;
    @BindView(R.id.rlStyle)
    View rlStyle;
    @BindView(R.id.rtPrice)
    RoundTextView rtPrice;
    @BindView(R.id.rtKind)
    RoundTextView rtKind;
    @BindView(R.id.rtStyle)
    RoundTextView rtStyle;
    @BindView(R.id.mPtrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Taken from the "key_type" argument, defaulting to "tide", and sent as the "type" request
     * parameter.
     */
    String productType;
    /**
     * True means grid; it decides which adapter currentAdapter returns and which layout manager
     * and decoration are installed, and starts true to match initViews.
     */
    boolean gridMode = true;
    /**
     * The decorations and layout managers are built once in initViews and swapped by the menu
     * toggle; the list ones stay unattached until the first switch to list mode.
     */
    GridOffsetsItemDecoration gridDecoration;
    HorizontalDividerItemDecoration listDecoration;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager listLayoutManager;
    /**
     * Grid rows; the item layout differs from listAdapter, and the binding code is the same.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> gridAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_good_product_grid) {
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            bindGridItem(helper, item);
        }

        protected void bindGridItem(BaseViewHolder helper, JSONObject item) {
            GlideImageLoader.loadDrawable(getContextSafe(), item.getString("image_url"), (ImageView) helper.getView(R.id.ivImage));
            // Title and article number are joined with "&", so title "Coat" and article number
            // "A12" show as "Coat&A12".
            helper.setText(R.id.tvName, String.format("%s&%s", item.getString("title"), item.getString("article_number")));
            ((ProductNumbTextView) helper.getView(R.id.tvNumber)).setCountText(item.getIntValue("downloadCount"), item.getIntValue("collectionCount"), item.getIntValue("sales"),item.getString("isHideStats"));
            PriceTextView pricetextView = helper.getView(R.id.tvPrice);
            pricetextView.setPrice(item.getDoubleValue("price"));
            // Makes the add-to-order button report through onItemChildClick instead of counting as
            // a row tap.
            helper.addOnClickListener(R.id.tvJoinCard);
        }
    };
    /**
     * List rows, bound exactly like gridAdapter but inflated from the list item layout.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> listAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_good_product_list) {
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            bindListItem(helper, item);
        }

        protected void bindListItem(BaseViewHolder helper, JSONObject item) {
            GlideImageLoader.loadDrawable(getContextSafe(), item.getString("image_url"), (ImageView) helper.getView(R.id.ivImage));
            helper.setText(R.id.tvName, String.format("%s&%s", item.getString("title"), item.getString("article_number")));
            ((ProductNumbTextView) helper.getView(R.id.tvNumber)).setCountText(item.getIntValue("downloadCount"), item.getIntValue("collectionCount"), item.getIntValue("sales"),item.getString("isHideStats"));
            PriceTextView pricetextView = helper.getView(R.id.tvPrice);
            pricetextView.setPrice(item.getDoubleValue("price"));
            helper.addOnClickListener(R.id.tvJoinCard);
        }
    };

    /**
     * Null means no filter; otherwise each is sent as "price", "kind" or "props". priceFilter
     * holds a price entry's value, not the label shown on the button.
     */
    String priceFilter;
    String kindFilter;
    String styleFilter;
    /**
     * Each popup is built on the first tap of its button and reused afterwards, so its options and
     * captured array come from the tag present at that first tap.
     */
    DropdownPopup priceFilterPopup;
    DropdownPopup kindFilterPopup;
    DropdownPopup styleFilterPopup;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_good_product_child;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.public_two_menu, menu);
        menu.findItem(R.id.itemLeft).setIcon(R.drawable.search_white);
        // The right icon shows the mode the toggle will switch to, so the list icon appears while
        // in grid mode.
        menu.findItem(R.id.itemRight).setIcon(R.drawable.menu_list_white);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itemLeft) {
            // The left menu item opens the search screen; the right one toggles the layout.
            openActivity(SearchThinkActivity.class);
        } else if (item.getItemId() == R.id.itemRight) {
            // Switching to list: swap the decoration and layout manager, copy the rows, attach the
            // list adapter, then empty the grid adapter so only the active adapter holds data.
            if (gridMode) {
                gridMode = false;
                item.setIcon(R.drawable.menu_grid_white);
                mRecyclerView.removeItemDecoration(gridDecoration);
                mRecyclerView.addItemDecoration(listDecoration);
                mRecyclerView.setLayoutManager(listLayoutManager);
                // The target is cleared before copying so rows left over from an earlier switch
                // are not duplicated; page and total are untouched, so load-more carries on from
                // the same page.
                listAdapter.getData().clear();
                listAdapter.getData().addAll(gridAdapter.getData());
                mRecyclerView.setAdapter(listAdapter);
                gridAdapter.getData().clear();
            } else {
                gridMode = true;
                item.setIcon(R.drawable.menu_list_white);
                mRecyclerView.removeItemDecoration(listDecoration);
                mRecyclerView.addItemDecoration(gridDecoration);
                mRecyclerView.setLayoutManager(gridLayoutManager);
                // The mirror of the list switch, moving the rows back into the grid adapter.
                gridAdapter.getData().clear();
                gridAdapter.getData().addAll(listAdapter.getData());
                mRecyclerView.setAdapter(gridAdapter);
                listAdapter.getData().clear();
            }
        } else {
            // Items this fragment does not own go to the superclass; handled ones fall through to
            // return true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void initViews() {
        // getArguments must be non-null here, or this line throws a NullPointerException.
        productType = getArguments().getString("key_type", "tide");
        // Two columns per row in grid mode.
        gridLayoutManager = new GridLayoutManager(getContextSafe(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        gridDecoration = AppHelper.createMediumGridDecoration();
        gridDecoration.setOffsetEdge(false);
        gridDecoration.setOffsetLast(false);
        mRecyclerView.addItemDecoration(gridDecoration);
        mRecyclerView.setAdapter(gridAdapter);

        listLayoutManager = new LinearLayoutManager(getContextSafe());
        // Prepared now so the toggle can install them without building anything.
        listDecoration = AppHelper.createDividerDecoration();
    }

    /**
     * Each filter button reads the option array that loadProducts last stored in its tag; until a
     * response with products has arrived the tag is null and the tap does nothing.
     */
    @OnClick({R.id.rtPrice, R.id.rtKind, R.id.rtStyle})
    public void onClick(View v) {
        if (v.getId() == R.id.rtPrice) {
            final JSONArray prices = (JSONArray) v.getTag();
            if (prices == null || prices.size() == 0) return;
            // Index 0 is the "all" entry, so popup position p maps to entry p - 1 of the server's
            // array.
            List<String> priceStrings = new ArrayList<>();
            priceStrings.add(getStringSafe(R.string.txt_good_product_all));
            for (int i = 0; i < prices.size(); i++) {
                // Each price entry is a two-element array: element 1 is the label shown, element 0
                // the value sent.
                priceStrings.add(prices.getJSONArray(i).getString(1));
            }
            if (priceFilterPopup == null) {
                DropdownPopup.Builder builder = new DropdownPopup.Builder(getContextSafe());
                StringPopHelper popHelper = new StringPopHelper();
                popHelper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        priceFilterPopup.dismiss();
                        String strPrice = (String) adapter.getItem(position);
                        // Choosing "all" clears the filter and restores the normal text color; any
                        // other choice is highlighted.
                        if (getStringSafe(R.string.txt_good_product_all).equals(strPrice)) {
                            priceFilter = null;
                            rtPrice.setTextColor(getResources().getColor(R.color.importance_txt_color));
                        } else {
                            // Position 2 reads prices entry 1, whose element 0 becomes
                            // priceFilter, while the button shows its label.
                            JSONArray jaPrice = prices.getJSONArray(position - 1);
                            priceFilter = jaPrice.getString(0);
                            rtPrice.setTextColor(getResources().getColor(R.color.price_color_2b));
                        }
                        rtPrice.setText(strPrice);
                        // Fires the refresh handler, so loadProducts(true) reloads page 1 with the
                        // new filter.
                        mPtrClassicFrameLayout.autoRefresh();
                    }
                });
                // The popup spans the screen width and sizes its height to fit the items.
                builder.setSize(Utils.getScreenPix(getActivity()).widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
                builder.setContentView(popHelper.createView(getContextSafe(), priceStrings));
                builder.setOutsideTouchable(true);
                priceFilterPopup = builder.create();
                // The first tap creates and shows the popup; later taps show it again only if it
                // is not already visible.
                priceFilterPopup.showAsDropDown(rlPrice, 0, 0);
            } else if (!priceFilterPopup.isShowing()) {
                priceFilterPopup.showAsDropDown(rlPrice, 0, 0);
            }
        } else if (v.getId() == R.id.rtKind) {
            // Kinds are plain strings, so the chosen label itself is the filter value.
            final JSONArray kinds = (JSONArray) v.getTag();
            if (kinds == null || kinds.size() == 0) return;
            List<String> kindStrings = new ArrayList<>();
            kindStrings.add(getStringSafe(R.string.txt_good_product_all));
            for (int i = 0; i < kinds.size(); i++) {
                kindStrings.add(kinds.getString(i));
            }
            if (kindFilterPopup == null) {
                DropdownPopup.Builder builder = new DropdownPopup.Builder(getContextSafe());
                StringPopHelper popHelper = new StringPopHelper();
                popHelper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        kindFilterPopup.dismiss();
                        kindFilter = (String) adapter.getItem(position);
                        // The button takes the "all" label before the field is set to null, so the
                        // text stays readable while no filter is sent.
                        if (getStringSafe(R.string.txt_good_product_all).equals(kindFilter)) {
                            rtKind.setTextColor(getResources().getColor(R.color.importance_txt_color));
                            rtKind.setText(kindFilter);
                            kindFilter = null;
                        } else {
                            rtKind.setText(kindFilter);
                            rtKind.setTextColor(getResources().getColor(R.color.price_color_2b));
                        }
                        mPtrClassicFrameLayout.autoRefresh();
                    }
                });
                DisplayMetrics dm = Utils.getScreenPix(getActivity());
                // The kind popup is half the screen tall, for example 960 px on a 1920 px screen;
                // the price and style popups wrap their content.
                builder.setSize(dm.widthPixels, (int) (dm.heightPixels * 0.5));
                builder.setContentView(popHelper.createView(getContextSafe(), kindStrings));
                builder.setOutsideTouchable(true);
                kindFilterPopup = builder.create();
                kindFilterPopup.showAsDropDown(rlkind, 0, 0);
            } else if (!kindFilterPopup.isShowing()) {
                kindFilterPopup.showAsDropDown(rlkind, 0, 0);
            }
        } else if (v.getId() == R.id.rtStyle) {
            // Style works like kind; its value is sent as "props".
            final JSONArray styles = (JSONArray) v.getTag();
            if (styles == null || styles.size() == 0) return;
            List<String> styleStrings = new ArrayList<>();
            styleStrings.add(getStringSafe(R.string.txt_good_product_all));
            for (int i = 0; i < styles.size(); i++) {
                styleStrings.add(styles.getString(i));
            }
            if (styleFilterPopup == null) {
                DropdownPopup.Builder builder = new DropdownPopup.Builder(getContextSafe());
                StringPopHelper popHelper = new StringPopHelper();
                popHelper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        styleFilterPopup.dismiss();
                        styleFilter = (String) adapter.getItem(position);
                        if (getStringSafe(R.string.txt_good_product_all).equals(styleFilter)) {
                            rtStyle.setTextColor(getResources().getColor(R.color.importance_txt_color));
                            rtStyle.setText(styleFilter);
                            styleFilter = null;
                        } else {
                            rtStyle.setText(styleFilter);
                            rtStyle.setTextColor(getResources().getColor(R.color.price_color_2b));
                        }
                        mPtrClassicFrameLayout.autoRefresh();
                    }
                });
                builder.setSize(Utils.getScreenPix(getActivity()).widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
                builder.setContentView(popHelper.createView(getContextSafe(), styleStrings));
                builder.setOutsideTouchable(true);
                styleFilterPopup = builder.create();
                styleFilterPopup.showAsDropDown(rlStyle, 0, 0);
            } else if (!styleFilterPopup.isShowing()) {
                styleFilterPopup.showAsDropDown(rlStyle, 0, 0);
            }
        }
    }

    @Override
    protected void initData() {
        // Both adapters get the same listeners so taps and load-more keep working after a toggle.
        gridAdapter.setOnItemChildClickListener(this);
        gridAdapter.setOnItemClickListener(this);
        gridAdapter.setOnLoadMoreListener(this, mRecyclerView);
        listAdapter.setOnItemChildClickListener(this);
        listAdapter.setOnItemClickListener(this);
        listAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Pulling down, or calling autoRefresh, runs onRefreshBegin, which reloads from page 1.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadProducts(true);
            }
        });
        bindEmptyView(gridAdapter);
        bindEmptyView(listAdapter);
    }

    @Override
    protected void initListeners() {
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // Starts the first load through the handler set in initData.
        mPtrClassicFrameLayout.autoRefresh();
    }

    /**
     * Moves page before building the request, to 1 on refresh or one past the last on load-more; a
     * failed load-more steps it back, so a failed page 3 leaves page at 2 and the retry asks for 3
     * again.
     */
    private void loadProducts(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        // Uses the no-login URL and disables auto-login, so listing does not require signing in.
        String url = AppHelper.getNoLoginUrl("/api/product/tide");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("type", productType);
        // Filters are passed as they are, including null when "all" is chosen.
        params.put("kind", kindFilter);
        params.put("props", styleFilter);
        params.put("price", priceFilter);
        HttpRequest httpRequest = new HttpRequest(this, url, params);
        httpRequest.setAutoLogin(false);
        httpRequest.setCallback(new JSONCallBack() {

            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                // The rows, total and filter options all sit under "data".
                JSONObject jsonObject = response.body().getJSONObject("data");
                if (refresh) {
                    // On refresh, a missing "data" object or an empty product array clears the
                    // list, and the filter tags and total keep their old values.
                    if (jsonObject == null) {
                        currentAdapter().getData().clear();
                        currentAdapter().notifyDataSetChanged();
                    } else {
                        JSONArray products = jsonObject.getJSONArray("products");
                        if (products == null || products.size() == 0) {
                            currentAdapter().getData().clear();
                            currentAdapter().notifyDataSetChanged();
                        } else {
                            // Total, the filter option tags and the rows are updated together only
                            // when products arrive.
                            total = jsonObject.getIntValue("total");
                            rtPrice.setTag(jsonObject.getJSONArray("price"));
                            rtKind.setTag(jsonObject.getJSONArray("kind"));
                            rtStyle.setTag(jsonObject.getJSONArray("props"));
                            // Rows are replaced in the active adapter's list and redrawn once,
                            // instead of being appended item by item.
                            currentAdapter().getData().clear();
                            for (int i = 0; i < products.size(); i++) {
                                currentAdapter().getData().add(products.getJSONObject(i));
                            }
                            currentAdapter().notifyDataSetChanged();
                            // Turns off load-more when the first page does not fill the screen.
                            currentAdapter().disableLoadMoreIfNotFullPage();
                        }
                    }
                } else {
                    if (jsonObject == null) {
                        // A load-more with no data counts as failed and the page number is rolled
                        // back for a retry.
                        currentAdapter().loadMoreFail();
                        page--;
                    } else {
                        JSONArray products = jsonObject.getJSONArray("products");
                        if (products == null || products.size() == 0) {
                            currentAdapter().loadMoreFail();
                            page--;
                        } else {
                            total = jsonObject.getIntValue("total");
                            rtPrice.setTag(jsonObject.getJSONArray("price"));
                            rtKind.setTag(jsonObject.getJSONArray("kind"));
                            rtStyle.setTag(jsonObject.getJSONArray("props"));
                            for (int i = 0; i < products.size(); i++) {
                                currentAdapter().addData(products.getJSONObject(i));
                            }
                            // Ends paging once the loaded count reaches total; with total 45 and
                            // 20 per page, page 3 brings 45 rows and calls loadMoreEnd(false).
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
                // A failed refresh empties the list; a failed load-more keeps the rows and rolls
                // back the page.
                if (refresh) {
                    currentAdapter().getData().clear();
                    currentAdapter().notifyDataSetChanged();
                } else {
                    currentAdapter().loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                // Only a refresh stops the pull indicator, since load-more has its own footer
                // state.
                if (refresh) {
                    mPtrClassicFrameLayout.refreshComplete();
                }
            }
        });
        httpRequest.execute();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        JSONObject item = (JSONObject) adapter.getItem(position);
        if (view.getId() == R.id.tvJoinCard) {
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
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        JSONObject jo = (JSONObject) adapter.getItem(position);
        AppHelper.openProductDetail(getContextSafe(), jo.getString("id"));
    }

    @Override
    public void onLoadMoreRequested() {
        if (currentAdapter().getData().size() >= total) {
            currentAdapter().loadMoreEnd();
        } else {
            loadProducts(false);
        }
    }

    /**
     * The adapter for the current mode; every load and refresh reads and writes only this one.
     */
    private BaseQuickAdapter currentAdapter() {
        return gridMode ? gridAdapter : listAdapter;
    }
}
