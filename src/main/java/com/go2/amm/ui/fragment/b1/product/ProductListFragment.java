/*
 * Lists the supplier's products with sort tabs, a sort popup, a channel filter drawer,
 * pull-to-refresh and paging. initViews registers with EventBus, takes the channel from the
 * fragment arguments or the activity intent, fills the tabs and loads ProductChannelListFragment
 * into the drawer. initData wires the drawer, tabs, row buttons, refresh and load-more, and
 * initListeners starts the first refresh. Every load goes through requestProducts, which sends the
 * current channel and sort with the inherited page, pageSize and total. Tab choices, popup
 * choices, the drawer's confirm event and deletions change that state and then call autoRefresh;
 * onDestroy unregisters from EventBus.
 */
package com.go2.amm.ui.fragment.b1.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.go2.amm.R;
import com.go2.amm.api.SellerApi;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.entity.Product;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.event.EventObject;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.adapter.MyProductAdapter;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.amm.ui.dialog.ProductSettingMenuDialog;
import com.go2.amm.ui.fragment.WexinShareFragment;
import com.go2.amm.ui.widgets.DropdownPopup;
import com.go2.amm.ui.widgets.app.StringPopHelper;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductListFragment extends BaseListFragment {

    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.commonTab)
    CommonTabLayout commonTab;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;

    /**
     * Created when the field is initialised, so it exists before initViews binds it to the
     * RecyclerView.
     */
    MyProductAdapter adapter = new MyProductAdapter();

    /**
     * The visible sort tabs; index 0 is swapped for whichever popup option was chosen.
     */
    ArrayList<CustomTabEntity> tabs;
    /**
     * Options offered by the sort popup; the chosen option's value becomes sort.
     */
    ArrayList<CustomTabEntity> popupTabs;
    /**
     * Channel and sort are sent as query parameters on every product request.
     */
    String channel;
    String sort;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_list;
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy, so the @Subscribe methods receive events
        // for the fragment's whole life.
        EventBus.getDefault().register(this);

        // The first channel tab is the default; an extra named key_product_channel overrides it.
        channel = ((TabEntity) TabDataProvider.getChannelTabs().get(0)).getValue();

        Bundle bundle = getArguments();
        String key_title;
        // With empty arguments, the title and channel come from the hosting activity's intent;
        // otherwise both come from the arguments bundle.
        if (bundle.isEmpty()) {
            Intent intent = getActivity().getIntent();
            key_title = intent.getStringExtra("key_title");
            if (intent.hasExtra("key_product_channel")) {
                channel = intent.getStringExtra("key_product_channel");
            }
        } else {
            key_title = bundle.getString("key_title");
            if (bundle.containsKey("key_product_channel")) {
                channel = bundle.getString("key_product_channel");
            }
        }

        setTopTitle(key_title);

        tabs = TabDataProvider.getProductSortTabs();
        // The first sort tab's value is the initial sort, so the first refresh sends it.
        sort = ((TabEntity) tabs.get(0)).getValue();
        commonTab.setTabData(tabs);

        popupTabs = TabDataProvider.getWeightSortTabs();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());

        adapter.bindToRecyclerView(mRecyclerView);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // commitAllowingStateLoss lets the commit go ahead even after state has been saved, at the
        // cost of losing this transaction if the state is later restored.
        ft.replace(R.id.flFilter, new ProductChannelListFragment(), null);
        ft.commitAllowingStateLoss();
    }

    @OnClick({ R.id.tvFilter })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFilter:
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    @Override
    protected void initData() {
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override public void onDrawerOpened(View drawerView) {
                // On each opening, the current channel is posted over EventBus as an Intent with
                // action action_select_channel for any subscriber.
                Intent it = new Intent("action_select_channel");
                it.putExtra("key_channel_value", channel);
                EventBus.getDefault().post(it);
            }

            @Override public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }
        });

        commonTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override public void onTabSelect(int position) {
                // The first tab opens a popup with more sort options
                if (position == 0) {
                    showChannelPopup();
                } else {
                    // Any tab other than the first sets the sort from that tab's value and reloads
                    // from page 1.
                    TabEntity entity = (TabEntity) tabs.get(position);
                    sort = entity.getValue();
                    mRefreshLayout.autoRefresh();
                }
            }

            @Override public void onTabReselect(int position) {
                // Reselecting the first tab reopens the popup; reselecting any other tab does
                // nothing.
                if (position == 0) {
                    showChannelPopup();
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter field is used because the listener's parameter shadows it.
                Product p = ProductListFragment.this.adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tvDelete:
                        // The position is passed along so a successful delete can remove that row
                        // locally.
                        deleteProduct(position, p.getId());
                        break;
                    case R.id.tvRank:
                        AppHelper.navigateBySupplierType(activity, null, p.getId(), true);
                        break;
                    case R.id.rl_content:
                        AppHelper.openProductDetail(getContextSafe(), p.getId());
                        break;
                    case R.id.ivMore:
                        new ProductSettingMenuDialog(getActivity(), p).show();
                        break;
                    case R.id.tvShare:
                        Bundle bundle = new Bundle();
                        bundle.putString("key_product_id", p.getId());
                        AppHelper.startFragmentActivityWithBundle(getContextSafe(),
                            WexinShareFragment.class, bundle);
                        break;
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refresh) {
                // Every refresh, whether pulled or automatic, reloads from page 1.
                requestProducts(true);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override public void onLoadMoreRequested() {
                // total is only set by a response with a non-empty product list. For example, with
                // 40 rows and a total of 40 loading ends; with a total of 45 the next page is
                // requested.
                if (adapter.getData().size() >= total) {
                    adapter.loadMoreEnd(false);
                } else {
                    requestProducts(false);
                }
            }
        }, mRecyclerView);

        bindEmptyView(adapter);
    }

    /**
     * Built on first use and reused afterwards, so the option list is read from popupTabs only
     * once.
     */
    DropdownPopup channelPopup;

    private void showChannelPopup() {
        // The first call builds and shows the popup; later calls only show it again if it is not
        // already visible.
        if (channelPopup == null) {
            List<String> stringList = new ArrayList<>();
            for (CustomTabEntity entity : popupTabs) {
                stringList.add(entity.getTabTitle());
            }

            DropdownPopup.Builder dropBuilder = new DropdownPopup.Builder(getContextSafe());
            StringPopHelper popHelper = new StringPopHelper();
            popHelper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // channelPopup is assigned before the popup is first shown, so it is never
                    // null when an option is clicked.
                    channelPopup.dismiss();

                    // The chosen option replaces the first tab
                    TabEntity entity = (TabEntity) popupTabs.get(position);
                    // Picking the current sort changes nothing. Otherwise the option replaces tab
                    // 0, for example tabs [A, B, C] with option X become [X, B, C], and the list
                    // reloads.
                    if (!entity.getValue().equals(sort)) {
                        tabs.remove(0);
                        tabs.add(0, entity);
                        commonTab.setTabData(tabs);

                        sort = entity.getValue();
                        mRefreshLayout.autoRefresh();
                    }
                }
            });

            // The popup spans the full screen width, and its height wraps its content.
            dropBuilder.setSize(Utils.getScreenPix(getActivity()).widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            dropBuilder.setContentView(popHelper.createView(getContextSafe(), stringList));
            dropBuilder.setFocusable(true);

            channelPopup = dropBuilder.build();
            channelPopup.show(commonTab, 0, 0);
        } else if (!channelPopup.isShowing()) {
            channelPopup.show(commonTab, 0, 0);
        }
    }

    @Override
    protected void initListeners() {
        mRefreshLayout.autoRefresh();
    }

    /**
     * Sends an update setting the product's state field to -1, showing progress from start to
     * finish.
     */
    private void deleteProduct(final int position, String productId) {
        SellerApi api = new SellerApi(getContextSafe());
        api.updateProduct(productId, "state", "-1", false, new JSONCallBack() {
            @Override public void onStart(Request<com.alibaba.fastjson.JSONObject, ? extends Request> request) {
                super.onStart(request);
                showProgress();
            }

            @Override
            public void onSuccess(Response<com.alibaba.fastjson.JSONObject> response) {
                // The row at the position captured at click time is removed, then a refresh
                // reloads from page 1.
                adapter.remove(position);
                mRefreshLayout.autoRefresh();
            }

            @Override
            public void onError(Response<com.alibaba.fastjson.JSONObject> response) {
                AppHelper.showErrorMessage(response.body(), "删除失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    /**
     * The page is set before the request: reset to 1 for a refresh, or advanced by one for
     * load-more. Failed load-more paths step it back.
     */
    private void requestProducts(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page += 1;
        }
        String url = AppHelper.getApiUrl("/api/supplier/products");

        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("channel", channel);
        params.put("sort", sort);
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override public void onCacheSuccess(Response<com.alibaba.fastjson.JSONObject> response) {
                super.onCacheSuccess(response);
                // Cached data is only shown for a refresh
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override public void onSuccess(Response<com.alibaba.fastjson.JSONObject> response) {
                // The data object may be missing; a missing object or an empty products array is
                // treated as no result.
                com.alibaba.fastjson.JSONObject jo = response.body().getJSONObject("data");
                if (refresh) {
                    // A refresh with no products clears the list; total keeps its previous value.
                    if (jo == null) {
                        adapter.setNewData(null);
                    } else {
                        JSONArray ja = jo.getJSONArray("products");
                        if (ja == null || ja.size() == 0) {
                            adapter.setNewData(null);
                        } else {
                            // total is taken only from a response that carries products, and the
                            // load-more check reads it.
                            total = jo.getIntValue("total");
                            List<Product> products = JSON.parseArray(ja.toJSONString(), Product.class);
                            adapter.setNewData(products);
                            // If the first page does not fill the screen, load-more is switched
                            // off.
                            adapter.disableLoadMoreIfNotFullPage();
                        }
                    }
                } else {
                    if (jo == null) {
                        // An empty load-more page counts as a failure and rolls the page back. For
                        // example, if page 3 comes back empty, page returns to 2 and the next
                        // attempt asks for 3 again.
                        adapter.loadMoreFail();
                        page--;
                    } else {
                        JSONArray ja = jo.getJSONArray("products");
                        if (ja == null || ja.size() == 0) {
                            adapter.loadMoreFail();
                            page--;
                        } else {
                            total = jo.getIntValue("total");
                            List<Product> products = JSON.parseArray(ja.toJSONString(), Product.class);
                            adapter.addData(products);

                            // For example, 30 rows plus 15 new ones with a total of 45 ends
                            // loading, while a total of 60 leaves load-more open.
                            if (adapter.getData().size() >= total) {
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }
                }
            }

            // A failed refresh clears the list; a failed load-more marks the footer as failed and
            // undoes the page increment.
            @Override public void onError(Response<com.alibaba.fastjson.JSONObject> response) {
                if (refresh) {
                    adapter.setNewData(null);
                } else {
                    adapter.loadMoreFail();
                    page--;
                }
            }

            // Only a refresh has a header to close; load-more footer state is already settled in
            // onSuccess and onError.
            @Override public void onFinish() {
                if (refresh) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
        request.execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectChannel(Intent it) {
        if (it != null && "action_confirm_select_channel".equals(it.getAction())) {
            drawerLayout.closeDrawer(Gravity.RIGHT);

            channel = it.getStringExtra("key_channel_value");
            mRefreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void settingProductProperty(EventObject eo) {
        // Replaces the matching row in place with the updated product. The search uses indexOf,
        // which relies on Product's equals; the notified position adds the header count because
        // adapter positions include headers.
        if (eo != null && "action_set_property_success".equals(eo.getAction())) {
            Product product = (Product) eo.getObject();
            int index = adapter.getData().indexOf(product);
            if (index >= 0) {
                adapter.getData().set(index, product);
                adapter.notifyItemChanged(index + adapter.getHeaderLayoutCount());
            }
        }
    }

    @Override public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the fragment while it is
        // torn down.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }
}
