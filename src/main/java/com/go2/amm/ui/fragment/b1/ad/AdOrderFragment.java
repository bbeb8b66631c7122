/*
 * Lists ads that can be ordered, fetched page by page from /api/ad/list for the category given in
 * the arguments, with pull-to-refresh, load-more and a balance label. Rows are kept as raw JSON
 * objects. Tapping a row's order button asks for confirmation and then calls placeOrder with that
 * row's subcode and aes_key. A successful order removes the row and refreshes the whole list.
 * Paging works as in the ordered-ads list: page one replaces the rows, later pages append, and the
 * inherited page and total decide when loading stops.
 */
package com.go2.amm.ui.fragment.b1.ad;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.go2.amm.R;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.SpanUtils;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.b1.ad.AdNoticeActivity;
import com.go2.amm.ui.activity.b1.ad.AdOrderFinishMainActivity;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.amm.ui.widgets.app.TagFlowLayout;
import com.go2.http.callback.JSONCallBack;
import com.go2.ptr.PtrClassicFrameLayout;
import com.go2.ptr.PtrDefaultHandler;
import com.go2.ptr.PtrFrameLayout;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public class AdOrderFragment extends BaseListFragment {

    @BindView(R.id.mPtrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tvPrice)
    TextView tvPrice;

    /**
     * Category read from the arguments and sent as type with each list request.
     */
    String type;

    /**
     * Binds each raw JSON row by key. A missing key gives null from getString, which the format
     * calls print as the text "null".
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_order_ad) {
        @Override
        protected void convert(BaseViewHolder helper, JSONObject object) {
            bindItem(helper, object);
        }

        protected void bindItem(BaseViewHolder holder, JSONObject object) {
            holder.setText(R.id.tvName, object.getString("name"));
            holder.setText(R.id.tv_price, String.format("%s元/7天", object.getString("unitPrice")));
            holder.setText(R.id.tvTime, String.format("广告时间: %s至%s", object.getString("minDate"), object.getString("maxDate")));
            ((TagFlowLayout) holder.getView(R.id.flTags)).layoutTags(false, false, object.getString("tag"));
            // The order button is the only registered child target, and it is the only id
            // onItemChildClick acts on.
            holder.addOnClickListener(R.id.tvOrder);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_ad_new;
    }

    @Override
    protected void initViews() {
        // Needs an arguments bundle: without one, getArguments() is null and this line throws.
        type = getArguments().getString("key_type");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        adapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        super.initData();

        // Every pull reloads from page one.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                requestList(true);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Same stop rule as the ordered list. With total 45 and pageSize 20, rows reach
                // 20, 40 and then 45, and the trigger at 45 ends loading without a request.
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
                // Item and position are final so the confirm callback can still use them after the
                // dialog closes.
                final JSONObject item = AdOrderFragment.this.adapter.getItem(position);
                if (view.getId() == R.id.tvOrder) {
                    final NormalDialog dialog = new NormalDialog(getActivity());
                    dialog.isTitleShow(true).title("提示").titleTextSize(18).content("是否需要订购？")
                            .btnTextColor(getResources().getColor(R.color.blue_2b), getResources().getColor(R.color.blue_2b)).style(1);
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                            // The subcode and aes_key read from the row go to placeOrder
                            // unchanged.
                            placeOrder(position, item.getString("subcode"), item.getString("aes_key"));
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
        // Ties the pull header's last-update time to this fragment before the automatic refresh
        // starts the first load.
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.autoRefresh();
    }

    private void requestList(final boolean refresh) {
        // Refresh resets to page 1. Load-more increments first, and each failure path decrements,
        // so a retry requests the same page again.
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        String apiUrl = AppHelper.getApiUrl("/api/ad/list");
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
                    // A cached first page runs through the normal parsing, so rows can appear
                    // before the network answer.
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject obj = response.body().getJSONObject("data");
                if (refresh) {
                    // Missing data clears the rows; the balance is written only when data is
                    // present.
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
                            total = obj.getIntValue("total");
                            // The adapter's own list is cleared and refilled directly, so
                            // notifyDataSetChanged below is what redraws it; without that call the
                            // view would keep showing the old rows.
                            adapter.getData().clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                adapter.getData().add(jsonArray.getJSONObject(i));
                            }
                            adapter.notifyDataSetChanged();
                            // Switches load-more off when page one does not fill the screen,
                            // because no scroll could trigger it.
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
                            // total changes only when a later page actually has rows.
                            total = obj.getIntValue("total");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                // Each addData call adds and notifies one row at a time.
                                adapter.addData(jsonArray.getJSONObject(i));
                            }
                            // Reaching total ends loading for good; otherwise the footer resets
                            // for the next page.
                            if (adapter.getData().size() >= total) {
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            // An empty later page counts as a failure: page is rolled back, so the
                            // retry asks for it again.
                            adapter.loadMoreFail();
                            page--;
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // A failed refresh clears the list, and a failed load-more rolls the page back.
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
                // Only the refresh path started the pull header, so only it completes it.
                if (refresh) {
                    mPtrClassicFrameLayout.refreshComplete();
                }
            }
        });
        request.execute();
    }

    private void placeOrder(final int position, String subcode, String aesKey) {
        // The spinner shown here is cleared in onFinish whatever the outcome.
        showProgress();

        String apiUrl = AppHelper.getApiUrl("/api/ad/order");
        HttpParams params = new HttpParams();
        params.put("subcode", subcode);
        params.put("aes_key", aesKey);

        HttpRequest request = new HttpRequest(this, apiUrl, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                // Removes the ordered row at the position captured when the dialog opened, then
                // reloads from page one so rows and balance match the server.
                adapter.remove(position);
                mPtrClassicFrameLayout.autoRefresh();
                // Success passes no response body, only the fixed text; failure passes the body
                // together with its fallback text.
                AppHelper.showErrorMessage(null, "订购广告成功");
            }

            @Override
            public void onError(Response<JSONObject> response) {
                AppHelper.showErrorMessage(response.body(), "订购广告失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
        request.execute();
    }

    @OnClick({R.id.tvOrderExplain, R.id.tvOrderedAd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvOrderExplain:
                openActivity(AdNoticeActivity.class);
                break;
            case R.id.tvOrderedAd:
                openActivity(AdOrderFinishMainActivity.class);
                // Finishing the host after opening the ordered-ads screen keeps back from
                // returning here.
                getActivity().finish();
                break;
        }
    }
}
