/*
 * Shows the user's ordered ads as a paged list with pull-to-refresh and load-more, and lets each
 * row open ad-product setup or cancel its order. requestList fetches pages from /api/ad/my-ad and
 * fills both the adapter and the balance label. Page-one results replace the rows and later pages
 * append, while the inherited page and total counters decide when loading stops. A cancel goes
 * through a confirmation dialog to cancelOrder, which removes the row and then refreshes the whole
 * list. Edited ads come back as events on setAdProduct, which swaps the matching row in place.
 */
package com.go2.amm.ui.fragment.b1.ad;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.OrderAdFinish;
import com.go2.amm.event.EventObject;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.SpanUtils;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.b1.ad.AdNoticeActivity;
import com.go2.amm.ui.activity.b1.ad.AdOrderMainActivity;
import com.go2.amm.ui.activity.b1.ad.SettingAdProductActivity;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdOrderFinishFragment extends BaseListFragment {

    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tvPrice)
    TextView tvPrice;

    /**
     * Ad category read from the fragment's arguments and sent unchanged as the type parameter of
     * every list request; null until initViews runs.
     */
    String type;

    /**
     * Row adapter. Besides binding text, it registers the two action views as child-click targets
     * so the listener set in initData can tell which button was tapped.
     */
    BaseQuickAdapter<OrderAdFinish, BaseViewHolder> adapter = new BaseQuickAdapter<OrderAdFinish, BaseViewHolder>(R.layout.item_order_ad_finish) {
        @Override
        protected void convert(BaseViewHolder helper, OrderAdFinish item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder holder, OrderAdFinish item) {
            holder.setText(R.id.tvRandom, item.getSubcode());
            GlideImageLoader.loadDrawable(getContextSafe(), item.getIndex_image(), (ImageView) holder.getView(R.id.ivImage));
            // setGone shows the view when its flag is true, so the ad code line disappears when
            // the item has no target name and is filled in otherwise.
            if (TextUtils.isEmpty(item.getTargetName())) {
                holder.setGone(R.id.tvAdCode, false);
            } else {
                holder.setGone(R.id.tvAdCode, true);
                holder.setText(R.id.tvAdCode, item.getTargetName());
            }
            holder.setText(R.id.tvTitle, String.format("广告ID: %s", item.getId()));
            holder.setText(R.id.tvAdTime, String.format("广告时间: %s至%s", item.getMinDate(), item.getMaxDate()));
            holder.setText(R.id.tvOrderTime, String.format("订购时间: %s", item.getOrderTime()));
            holder.setText(R.id.tv_amount, String.format("￥%s", item.getUnitPrice()));

            // The comparisons are made on the literal, so a null ad code cannot throw and falls
            // through to the last branch.
            if ("mm2_u".equals(item.getAdCode())) {
                holder.setText(R.id.tvType, "用户中心");
            } else if ("mm2_aps".equals(item.getAdCode())) {
                holder.setText(R.id.tvType, "一手货源");
            } else {
                holder.setText(R.id.tvType, "一手货源");
            }
            // Each action button is visible only when the item's matching flag is set, so a row
            // can show neither, one or both buttons.
            if (item.isSet_ad()) {
                holder.setGone(R.id.tvSettingAd, true);
            } else {
                holder.setGone(R.id.tvSettingAd, false);
            }
            if (item.isQuit_ad()) {
                holder.setGone(R.id.tvQuitAd, true);
            } else {
                holder.setGone(R.id.tvQuitAd, false);
            }
            // Only views registered here send their taps to onItemChildClick.
            holder.addOnClickListener(R.id.tvSettingAd);
            holder.addOnClickListener(R.id.tvQuitAd);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_ad_finish;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initViews() {
        // Requires an arguments bundle: getArguments() is null without one, and this line would
        // throw.
        type = getArguments().getString("key_type");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createLargeLinearDecoration());
        adapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        super.initData();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestList(true);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Stops before asking the server once the rows held reach total. With pageSize 20
                // and total 45, the rows grow 20, 40, 45, and the trigger at 45 ends loading here
                // without a request.
                if (adapter.getData().size() >= total) {
                    adapter.loadMoreEnd(false);
                } else {
                    requestList(false);
                }
            }
        }, mRecyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Reads from the outer typed adapter rather than the raw parameter; item and
                // position are final so the dialog's confirm callback can use them later.
                final OrderAdFinish item = AdOrderFinishFragment.this.adapter.getItem(position);
                if (view.getId() == R.id.tvSettingAd) {
                    Intent intent = new Intent(getContextSafe(), SettingAdProductActivity.class);
                    intent.putExtra("key_ad_info", item);
                    startActivity(intent);
                } else if (view.getId() == R.id.tvQuitAd) {
                    final NormalDialog dialog = new NormalDialog(getActivity());
                    dialog.isTitleShow(true).title("提示").titleTextSize(18).content("是否需要退订广告？")
                            .btnTextColor(getResources().getColor(R.color.blue_2b), getResources().getColor(R.color.blue_2b)).style(1);
                    // The first button only closes the dialog; the second closes it and then
                    // cancels the order for the captured row and order id.
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                            cancelOrder(position, item.getOrderId());
                        }
                    });
                    dialog.show();
                }
            }
        });
        bindEmptyView(adapter);
    }

    @Override
    protected void initListeners() {
        // Fires the refresh listener set in initData, so the first page loads through the same
        // requestList(true) path as a manual pull.
        mRefreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setAdProduct(EventObject event) {
        // Only the product-setting action is handled; any other event on the bus is ignored.
        if ("tag_setting_ad_product".equals(event.getAction())) {
            OrderAdFinish orderAdFinish = (OrderAdFinish) event.getObject();
            // indexOf uses equals, so whether the edited copy matches a row depends on how
            // OrderAdFinish defines equality; -1 leaves the list unchanged.
            int index = adapter.getData().indexOf(orderAdFinish);
            if (index >= 0) {
                adapter.setData(index, orderAdFinish);
            }
        }
    }

    private void requestList(final boolean refresh) {
        // Refresh restarts at page 1. Load-more advances first, and every failure path below steps
        // it back, so a retry asks for the same page. Example: at page 2, a failed request for
        // page 3 leaves page at 2, and the next attempt asks for 3 again.
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        String apiUrl = AppHelper.getApiUrl("/api/ad/my-ad");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("type", type);
        HttpRequest request = new HttpRequest(this, apiUrl, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // cached data is only shown for the first page
                if (refresh) {
                    // A cached first page goes through the same parsing as a network response, so
                    // rows and balance can appear before the request completes.
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject obj = response.body().getJSONObject("data");
                if (refresh) {
                    // On refresh, missing data and an empty list both clear the rows; the balance
                    // label is written only when data is present.
                    if (obj == null) {
                        adapter.setNewData(null);
                    } else {
                        tvPrice.setText(new SpanUtils()
                                .append("余额：")
                                .append(obj.getString("balance"))
                                .setForegroundColor(getResources().getColor(R.color.price_color_2b))
                                .append("元")
                                .create());
                        JSONArray jsonArray = obj.getJSONArray("list");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            // total is taken only from a non-empty page, so an empty response
                            // keeps the previous value.
                            total = obj.getIntValue("total");
                            List<OrderAdFinish> list = JSON.parseArray(jsonArray.toJSONString(), OrderAdFinish.class);
                            adapter.replaceData(list);
                            // After the rows are replaced, load-more is switched off when page one
                            // does not fill the screen, since no scroll could trigger it.
                            adapter.disableLoadMoreIfNotFullPage();
                        } else {
                            adapter.setNewData(null);
                        }
                    }
                } else {
                    if (obj == null) {
                        adapter.loadMoreFail();
                        page--;
                    } else {
                        JSONArray jsonArray = obj.getJSONArray("list");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            total = obj.getIntValue("total");
                            List<OrderAdFinish> list = JSON.parseArray(jsonArray.toJSONString(), OrderAdFinish.class);
                            adapter.addData(list);
                            // Sets the footer state after appending: reaching total ends loading
                            // for good, otherwise the footer resets for the next page.
                            if (adapter.getData().size() >= total) {
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            // An empty later page counts as a failure, not as the end, so the page
                            // number is rolled back and the footer offers a retry.
                            adapter.loadMoreFail();
                            page--;
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // Same split as in onSuccess: a failed refresh clears the list, and a failed
                // load-more rolls the page back.
                if (refresh) {
                    adapter.setNewData(null);
                } else {
                    adapter.loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only the refresh path started the pull animation, so only it stops it here;
                // load-more ends through the adapter's footer calls above.
                if (refresh) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
        request.execute();
    }

    private void cancelOrder(final int position, int orderId) {
        // Connectivity is checked before showProgress, so an offline tap only shows a toast and
        // leaves no spinner behind.
        if (!Utils.hasNetwork(getContextSafe())) {
            App.showToast(R.string.tip_no_network);
        } else {
            showProgress();

            String apiUrl = AppHelper.getApiUrl("/api/ad/cancel-order");
            HttpParams params = new HttpParams();
            params.put("orderId", orderId);

            HttpRequest request = new HttpRequest(this, apiUrl, params);
            request.setAutoLogin(true);
            request.setCallback(new JSONCallBack() {
                @Override
                public void onSuccess(Response<JSONObject> response) {
                    // Removes the row at the position captured when the dialog opened, then
                    // reloads page one so rows and balance match the server.
                    adapter.remove(position);
                    mRefreshLayout.autoRefresh();
                    // Both the response body and a fallback text go to showErrorMessage, which
                    // here also reports success.
                    AppHelper.showErrorMessage(response.body(), "取消广告订单成功");
                }

                @Override
                public void onError(Response<JSONObject> response) {
                    AppHelper.showErrorMessage(response.body(), "取消广告订单失败");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Placed in onFinish so the spinner from showProgress is cleared after both
                    // success and error.
                    hideProgress();
                }
            });
            request.execute();
        }
    }

    @OnClick({R.id.tvOrderExplain, R.id.tvOrderedAd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvOrderExplain:
                openActivity(AdNoticeActivity.class);
                break;
            case R.id.tvOrderedAd:
                openActivity(AdOrderMainActivity.class);
                // Finishing the host activity after opening the other list means back does not
                // return to this screen.
                getActivity().finish();
                break;
        }
    }
}
