/*
 * Shows a seller's store dashboard: a header with store name, level and score from the session, a
 * grid of up to eight shortcut functions read from the local database, statistics and reward rows
 * fetched from the server, and a paged product list below it. The header is inflated by hand and
 * attached to productAdapter, so adapter positions after it are offset by the header count.
 * initListeners starts the four loads; pull-to-refresh and the event-bus handlers re-enter
 * loadProducts(true), while reaching the end of the list calls loadProducts(false). The page and
 * total fields carry paging state between requests, and page is rolled back when a load-more
 * attempt fails.
 */
package com.go2.amm.ui.fragment.b1;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.roundview.RoundTextView;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.api.SellerApi;
import com.go2.amm.core.UserSession;
import com.go2.amm.entity.AppFun;
import com.go2.amm.entity.Product;
import com.go2.amm.entity.UserInfoBean;
import com.go2.amm.event.EventObject;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.SpanUtils;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.adapter.MyProductAdapter;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.amm.ui.dialog.ProductSettingMenuDialog;
import com.go2.amm.ui.fragment.WexinShareFragment;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Implements View.OnClickListener so that one onClick serves both the buttons wired by the binding
 * class and the header's all_utils view.
 */
public class StoreManagerFragment extends BaseListFragment implements View.OnClickListener {
    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tvStoreName)
    TextView tvStoreName;
    @BindView(R.id.tvStoreLevel)
    TextView tvStoreLevel;
    @BindView(R.id.fl_tip)
    View fl_tip;
    @BindView(R.id.store_score)
    TextView store_score;
    /**
     * Created as a field so that initViews can attach the header before the adapter is bound to
     * the RecyclerView.
     */
    MyProductAdapter productAdapter = new MyProductAdapter();

    View allUtilsView;
    RecyclerView appFunRecycler;
    TextView tvProductNum;
    TextView tvPvRate;
    TextView tvPv;
    TextView tvActiveUsersRate;
    TextView tvActiveUsers;
    TextView tvFollowRate;
    TextView tvFollowNum;
    TextView storeCount;
    RoundTextView storeExtend;
    ViewGroup activeContainer;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_manger_new;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }


    @Override
    protected void initViews() {
        // Inflated without a parent because the adapter, not a ViewGroup, owns the header;
        // addHeaderView below makes it the first row of the product list.
        View headerView = LayoutInflater.from(getContextSafe()).inflate(R.layout.header_store_manager, null);
        allUtilsView = headerView.findViewById(R.id.all_utils);
        activeContainer = headerView.findViewById(R.id.flActive);
        appFunRecycler = headerView.findViewById(R.id.appFunRecycler);
        storeCount = headerView.findViewById(R.id.store_count);
        storeExtend = headerView.findViewById(R.id.store_extend);
        tvProductNum = ButterKnife.findById(headerView, R.id.tv_product_num);
        tvPvRate = ButterKnife.findById(headerView, R.id.tv_pv_rate);
        tvPv = ButterKnife.findById(headerView, R.id.tv_pv);
        tvActiveUsersRate = ButterKnife.findById(headerView, R.id.tv_active_users_rate);
        tvActiveUsers = ButterKnife.findById(headerView, R.id.tv_active_users);
        tvFollowRate = ButterKnife.findById(headerView, R.id.tv_follow_rate);
        tvFollowNum = ButterKnife.findById(headerView, R.id.tv_follow_num);

        // all_utils is not in the @OnClick list, so it is wired to onClick here.
        allUtilsView.setOnClickListener(this);
        // Four columns, which together with the limit of eight in loadFunctions gives at most two
        // rows of shortcuts.
        appFunRecycler.setLayoutManager(new GridLayoutManager(getContextSafe(), 4));
        appFunRecycler.addItemDecoration(AppHelper.createSmallGridDecoration());
        functionAdapter.bindToRecyclerView(appFunRecycler);
        productAdapter.addHeaderView(headerView);
        // Keeps the header visible even when the product list is empty.
        productAdapter.setHeaderAndEmpty(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        productAdapter.bindToRecyclerView(mRecyclerView);
    }

    /**
     * Every EventObject reaches all three subscribers in this class, so each one filters on its
     * own action string; main-thread delivery is needed because the adapter is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editComplete(EventObject eventObject) {
        if ("action_edit_utils".equals(eventObject.getAction())) {
            functionAdapter.setNewData(eventObject);
            functionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the edited product in place. indexOf depends on Product's equality, and when no
     * match is found the list is left as it is. The header count is added because
     * notifyItemChanged takes adapter positions: with one header, data index 2 refreshes row 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void settingProductProperty(EventObject eventObject) {
        if ("action_set_property_success".equals(eventObject.getAction())) {
            Product product = (Product) eventObject.getObject();
            int index = productAdapter.getData().indexOf(product);
            if (index >= 0) {
                productAdapter.getData().set(index, product);
                productAdapter.notifyItemChanged(index + productAdapter.getHeaderLayoutCount());
            }
        }
    }

    /**
     * The three annotated ids are wired by the binding class and all_utils by initViews; any other
     * id falls through without action.
     */
    @OnClick({R.id.iv_close, R.id.tvSetting, R.id.ivChat})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_utils:
                AppHelper.startFragmentActivity(getContextSafe(), FunctionManagerFragment.class);
                break;
            case R.id.ivChat:
                AppHelper.openConversationList(activity);
                break;
            case R.id.iv_close:
                fl_tip.setVisibility(View.GONE);
                break;
            case R.id.tvSetting:
                AppHelper.startFragmentActivity(getActivity(),SettingFragment1B.class);
                break;
        }
    }

    @Override
    protected void initData() {
        // Each shortcut runs its own click action with the hosting activity.
        functionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppFun fun = (AppFun) functionAdapter.getItem(position);
                fun.exeClick(activity);
            }
        });

        // Dispatches on which child view inside a product row was tapped.
        productAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Product product = productAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ivMore:
                        ProductSettingMenuDialog menuDialog = new ProductSettingMenuDialog(getActivity(), product);
                        menuDialog.show();
                        break;
                    case R.id.tvRank:
                        AppHelper.navigateBySupplierType(activity, null, product.getId(), true);
                        break;
                    case R.id.tvDelete:
                        // The position is used for the local removal and the id for the server
                        // update.
                        deleteProduct(position, product.getId());
                        break;
                    case R.id.rl_content:
                        AppHelper.openProductDetail(getContextSafe(), product.getId());
                        break;
                    case R.id.tvShare:
                        Bundle bundle = new Bundle();
                        bundle.putString("key_product_id", product.getId());
                        AppHelper.startFragmentActivityWithBundle(getContextSafe(), WexinShareFragment.class, bundle);
                        break;
                    default:
                        break;
                }
            }
        });

        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // total is the "total" from the last page response. Stop once every item has
                // been loaded.
                if (productAdapter.getData().size() >= total) {
                    productAdapter.loadMoreEnd();
                } else {
                    loadProducts(false);
                }
            }
        }, mRecyclerView);

        // Pull-to-refresh always restarts the list from page 1.
        mRefreshLayout.setOnRefreshListener((layout) -> loadProducts(true));
    }

    /**
     * Local data (shortcuts from LitePal, store info from the session) fills in at once, while the
     * two network requests fill the statistics and the product list when their callbacks arrive.
     */
    @Override
    protected void initListeners() {
        loadFunctions();
        showStoreInfo();
        loadActiveData();
        loadProducts(true);
    }

    /**
     * Reads up to eight shortcut rows for the logged-in user from the LitePal table, ordered by
     * the oderid column. It expects the session to already hold user info.
     */
    private void loadFunctions() {
        List<AppFun> appFuns = DataSupport
                .where("userid=? and status=?", UserSession.getInstance().getUserInfo().getUserId(), "status_delete")
                .order("oderid asc")
                .limit(8)
                .find(AppFun.class);
        functionAdapter.setNewData(appFuns);
        functionAdapter.notifyDataSetChanged();
    }

    //显示商户信息
    private void showStoreInfo() {
        // Uses cached session data and makes no request; receiveReward later rewrites the same
        // score line after a reward is claimed.
        UserInfoBean userInfoBean = UserSession.getInstance().getUserInfo();
        tvStoreName.setText(userInfoBean.getNickName());
        store_score.setText(String.format("关注 %s  积分 %s", userInfoBean.getFollowNum(), userInfoBean.getScore()));
        tvStoreLevel.setText(userInfoBean.getAuthTypeShow());
    }

    /**
     * Sets the product's state field to -1 on the server. On success it removes the row locally
     * and then triggers a full refresh, so page and total are recomputed from page 1.
     */
    private void deleteProduct(final int position, final String id) {
        new SellerApi(getContextSafe()).updateProduct(id, "state", "-1", false, new JSONCallBack() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                super.onStart(request);
                // Progress is shown here and hidden in onFinish, so the indicator closes on both
                // success and error.
                showProgress();
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                productAdapter.remove(position);
                mRefreshLayout.autoRefresh();
            }

            @Override
            public void onError(Response<JSONObject> response) {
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
     * Fetches the statistics and the reward rows in one request. If the data object is missing, or
     * the request fails, the header keeps whatever it showed before.
     */
    public void loadActiveData() {
        String url = AppHelper.getApiUrl("/api/supplier/active-data");
        HttpRequest request = new HttpRequest(this, url);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject responseObject = response.body();
                final JSONObject jsonObject = responseObject.getJSONObject("data");
                if (jsonObject != null) {
                    double pv_incr_rate = jsonObject.getDoubleValue("pv_incr_rate");
                    double active_users_incr_rate = jsonObject.getDoubleValue("active_users_incr_rate");
                    double follow_incr_rate = jsonObject.getDoubleValue("follow_incr_rate");
                    // fastjson's getIntValue and getDoubleValue return 0 for missing keys, so
                    // absent counts show as 0.
                    tvProductNum.setText(String.valueOf(jsonObject.getIntValue("product_count")));
                    // A rate of exactly 0, which includes a missing key, shows a placeholder in
                    // the supporting color. Any other rate goes through Utils.saveDecimals(1,
                    // rate) and gets a percent sign appended.
                    if (pv_incr_rate == 0) {
                        tvPvRate.setText("- -");
                        tvPvRate.setTextColor(getResources().getColor(R.color.supporting_txt_color));
                    } else {
                        tvPvRate.setText(Utils.saveDecimals(1, pv_incr_rate) + "%");
                    }
                    tvPv.setText(String.valueOf(jsonObject.getIntValue("pv")));
                    if (active_users_incr_rate == 0) {
                        tvActiveUsersRate.setText("- -");
                        tvActiveUsersRate.setTextColor(getResources().getColor(R.color.supporting_txt_color));
                    } else {
                        tvActiveUsersRate.setText(Utils.saveDecimals(1, active_users_incr_rate) + "%");
                    }
                    tvActiveUsers.setText(String.valueOf(jsonObject.getIntValue("active_users")));
                    // Unlike the other two rates, the follow-rate placeholder keeps its existing
                    // text color.
                    if (follow_incr_rate == 0) {
                        tvFollowRate.setText("- -");
                    } else {
                        tvFollowRate.setText(Utils.saveDecimals(1, follow_incr_rate) + "%");
                    }
                    tvFollowNum.setText(String.valueOf(jsonObject.getIntValue("follow")));

                    // The sales count is drawn in the price color, followed by a unit suffix in
                    // the default color, using a span built by SpanUtils.
                    storeCount.setText(new SpanUtils().append(String.valueOf(jsonObject.getIntValue("sales")))
                            .setForegroundColor(getResources().getColor(R.color.price_color_2b))
                            .append("单").create());


                    //动态Action
                    JSONArray activeArray = jsonObject.getJSONArray("active");
                    // Rows are rebuilt only for a non-empty array; a missing or empty array leaves
                    // the container's visibility and rows as they were.
                    if (activeArray != null && activeArray.size() != 0) {
                        activeContainer.setVisibility(View.VISIBLE);
                        // The container is cleared first so that a repeated call does not stack
                        // duplicate rows.
                        activeContainer.removeAllViews();
                        LayoutInflater layoutInflater = LayoutInflater.from(getContextSafe());
                        for (int i = 0; i < activeArray.size(); i++) {
                            JSONObject itemObject = activeArray.getJSONObject(i);
                            View itemView = layoutInflater.inflate(R.layout.layout_active_item, null);
                            TextView title = itemView.findViewById(R.id.title);
                            TextView subName = itemView.findViewById(R.id.tvSubName);
                            RoundTextView tvStatus = itemView.findViewById(R.id.tvStatus);
                            ImageView ivNext = itemView.findViewById(R.id.ivNext);
                            String nameVal = itemObject.getString("name");
                            String subNameVal = itemObject.getString("sub_text");
                            boolean showGet = itemObject.getBooleanValue("show_get");
                            title.setText(nameVal);
                            // Shows either the sub text or the next arrow, never both.
                            if (TextUtils.isEmpty(subNameVal)) {
                                subName.setVisibility(View.GONE);
                                ivNext.setVisibility(View.VISIBLE);
                            } else {
                                ivNext.setVisibility(View.GONE);
                                subName.setVisibility(View.VISIBLE);
                                subName.setText(subNameVal);
                            }
                            // When show_get is false or missing, the row starts in the claimed,
                            // disabled state.
                            if (showGet) {
                                tvStatus.setText("领取");
                                tvStatus.setEnabled(true);
                            } else {
                                tvStatus.setText("已领取");
                                tvStatus.setEnabled(false);
                                tvStatus.getDelegate().setBackgroundColor(getResources().getColor(R.color.divider_color));
                            }
                            // The claim URL and row index are stored as tags on the button, and
                            // the listener reads them back from the clicked view.
                            tvStatus.setTag(R.id.id_url, itemObject.getString("url"));
                            tvStatus.setTag(R.id.id_position, i);
                            tvStatus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View view) {
                                    Object address = view.getTag(R.id.id_url);
                                    // A missing or non-string URL only shows a failure toast; no
                                    // request is sent.
                                    if (address != null && address instanceof String) {
                                        receiveReward((RoundTextView) view, (String) address);
                                    } else {
                                        App.showToast("领取失败");
                                    }
                                }
                            });
                            activeContainer.addView(itemView);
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
     * On a failed load-more, page is decremented so that the next attempt asks for the same page
     * again. For example, after page 2 has loaded, load-more raises page to 3; if that request
     * fails, page goes back to 2, and the next scroll requests 3 again.
     */
    private void loadProducts(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        String url = AppHelper.getApiUrl("/api/supplier/products");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpRequest request = new HttpRequest(this, url, params);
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
                JSONObject json = response.body();
                JSONObject data = json.getJSONObject("data");
                List<Product> products;
                // Refresh path: a missing data object or an empty product array clears the list,
                // and total is updated only when products arrive.
                if (refresh) {
                    if (data == null) {
                        productAdapter.setNewData(null);
                    } else {
                        JSONArray array = data.getJSONArray("products");
                        if (array == null || array.size() == 0) {
                            productAdapter.setNewData(null);
                        } else {
                            total = data.getIntValue("total");
                            products = JSON.parseArray(array.toJSONString(), Product.class);
                            productAdapter.setNewData(products);
                            // Lets the adapter turn off load-more when the first page does not
                            // fill the RecyclerView.
                            productAdapter.disableLoadMoreIfNotFullPage();
                        }
                    }
                } else {
                    // Load-more path: a missing data object or an empty page is treated as a
                    // failure, and page is rolled back.
                    if (data == null) {
                        productAdapter.loadMoreFail();
                        --page;
                    } else {
                        JSONArray array = data.getJSONArray("products");
                        if (array == null || array.size() == 0) {
                            productAdapter.loadMoreFail();
                            --page;
                        } else {
                            total = data.getIntValue("total");
                            products = JSON.parseArray(array.toJSONString(), Product.class);
                            productAdapter.addData(products);
                            // For example, with total 45 and 20-item pages, the list holds 45
                            // items after page 3, so loading ends; after page 2 it holds 40, so
                            // load-more stays open.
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
                // A failed refresh clears the list. A failed load-more marks the failure and rolls
                // back page, as on the success path.
                if (refresh) {
                    productAdapter.setNewData(null);
                } else {
                    productAdapter.loadMoreFail();
                    --page;
                }
            }

            @Override
            public void onFinish() {
                // Stops the pull indicator after a refresh, whether it succeeded or failed.
                if (refresh) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
        request.execute();
    }

    /**
     * Adapter for the shortcut grid. It is a field initializer, so it exists before initViews
     * binds it and before loadFunctions fills it.
     */
    BaseQuickAdapter<AppFun, BaseViewHolder> functionAdapter = new BaseQuickAdapter<AppFun, BaseViewHolder>(R.layout.item_function_manager) {
        @Override
        protected void convert(BaseViewHolder helper, AppFun item) {
            bindFunctionItem(helper, item);
        }

        protected void bindFunctionItem(BaseViewHolder helper, AppFun item) {
            helper.setText(R.id.tvName, item.getName());
            // The icon is resolved from a drawable name at runtime; getIdentifier returns 0 when
            // no drawable has that name.
            helper.setImageResource(R.id.ivImage, getResources().getIdentifier(item.getIconName(), "drawable", mContext.getPackageName()));
        }
    };

    //领取奖励
    private void receiveReward(final RoundTextView view, final String address) {
        // Progress is shown before the request and hidden in onFinish, whether the call succeeds
        // or fails.
        showProgress();
        HttpRequest request = new HttpRequest(this, address);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                int index = (int) view.getTag(R.id.id_position);
                AppHelper.showErrorMessage(response.body(), "");
                view.setText("已领取");
                view.setEnabled(false);
                view.getDelegate().setBackgroundColor(getResources().getColor(R.color.divider_color));
                //加5分
                UserInfoBean userInfoBean = UserSession.getInstance().getUserInfo();
                userInfoBean.setScore(userInfoBean.getScore() + 5);
                store_score.setText(String.format("关注 %s  积分 %s", userInfoBean.getFollowNum(), userInfoBean.getScore()));
                // Writes the new score to every stored UserInfoBean row whose userid matches, so
                // later reads of the stored user agree with the session.
                ContentValues values = new ContentValues();
                values.put("score", userInfoBean.getScore());
                DataSupport.updateAll(UserInfoBean.class, values, "userid=?", userInfoBean.getUserId());
                // Removes the button's parent view from activeContainer.
                activeContainer.removeView((View) view.getParent());

            }

            @Override
            public void onError(Response<JSONObject> response) {
                AppHelper.showErrorMessage(response.body(), "领取失败");
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        });
        request.execute();

    }

    /**
     * autoRefresh drives the refresh listener set in initData, so a newly published product is
     * picked up by reloading from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void publishProudctSuccess(EventObject eventObject){
        if("tag_publish_product_success".equals(eventObject.getAction())){
            mRefreshLayout.autoRefresh();
        }
    }

}
