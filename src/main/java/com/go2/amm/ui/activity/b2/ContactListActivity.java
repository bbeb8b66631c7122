/*
 * Shows merchants from the seller collection endpoint as a paged, indexed contact list. A refresh
 * calls loadData(true), which requests page 1 and replaces the adapter's rows. Scrolling to the
 * end calls loadData(false), which requests the next page and appends to the rows. After each
 * successful load, the adapter's row list goes to both the index bar and the suspension
 * decoration. The inherited page, pageSize and total fields are shared by all these paths, and
 * total decides when loading more stops.
 */
package com.go2.amm.ui.activity.b2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.roundview.RoundTextView;
import com.go2.amm.R;
import com.go2.amm.entity.MerchantInfo;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseListActivity;
import com.go2.http.callback.JSONCallBack;
import com.go2.indexbar.IndexBar.widget.IndexBar;
import com.go2.indexbar.suspension.SuspensionDecoration;
import com.go2.tool.Utils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ContactListActivity extends BaseListActivity {

    @BindView(R.id.indexBar)
    IndexBar indexBar;
    @BindView(R.id.indexBarHint)
    RoundTextView indexBarHint;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    com.scwang.smartrefresh.layout.api.RefreshLayout mRefreshLayout;

    /**
     * Created in initViews and given the row list after every successful load.
     */
    SuspensionDecoration suspensionDecoration;

    /**
     * Builds the round text avatars. It is set at the end of initViews, after the adapter is
     * attached but while it still holds no rows, so every row bind finds it set.
     */
    TextDrawable.IShapeBuilder shapeBuilder;

    BaseQuickAdapter<MerchantInfo, BaseViewHolder> merchantAdapter = new BaseQuickAdapter<MerchantInfo, BaseViewHolder>(R.layout.item_friends) {
        @Override
        protected void convert(BaseViewHolder helper, MerchantInfo item) {
            bindMerchant(helper, item);
        }

        protected void bindMerchant(BaseViewHolder helper, MerchantInfo item) {
            String shopName = item.getShopName();
            helper.setText(R.id.tvName, shopName);
            helper.setText(R.id.tvPhone, item.getMobile());
            if (!TextUtils.isEmpty(shopName)) {
                // The colour is picked by adapter position, not by merchant, so a merchant's
                // avatar colour changes if its row moves. The avatar letter is the shop name's
                // first character.
                int color = ColorGenerator.MATERIAL.getColor(helper.getAdapterPosition());
                helper.setImageDrawable(R.id.ivHead, shapeBuilder.buildRound(shopName.substring(0, 1), color));
            }
            // Registering these child ids is what lets onItemChildClick receive taps on them.
            helper.addOnClickListener(R.id.ivCall);
            helper.addOnClickListener(R.id.ll_chat);
            helper.addOnClickListener(R.id.ll_mark);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle(R.string.addresslist);
        pageSize = 40;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The index bar gets the list's layout manager and shows the pressed index in
        // indexBarHint.
        indexBar.setmPressedShowTextView(indexBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(layoutManager);//设置RecyclerView的LayoutManager

        suspensionDecoration = new SuspensionDecoration(this, null);
        //如果add两个，那么按照先后顺序，依次渲染。
        mRecyclerView.addItemDecoration(suspensionDecoration);
        //添加线条分隔
        RecyclerView.ItemDecoration itemDecoration = AppHelper.createDividerDecoration();
        mRecyclerView.addItemDecoration(itemDecoration);

        merchantAdapter.bindToRecyclerView(mRecyclerView);

        shapeBuilder = TextDrawable.builder().beginConfig().fontSize(Utils.spToPx(this, 20))
                .useFont(Typeface.DEFAULT_BOLD).textColor(Color.WHITE).endConfig();

    }

    @Override
    protected void initExtras(Bundle arg0) {
        // Starts the first load through the refresh layout; the listener set in initData turns
        // that refresh into loadData(true), and onFinish closes the indicator.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void initData() {
        bindEmptyView(merchantAdapter);
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        merchantAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // total comes from the last response. Once the rows reach it, e.g. 95 of 95, the
                // footer shows the end instead of sending another request.
                if (merchantAdapter.getData().size() >= total) {
                    merchantAdapter.loadMoreEnd();
                } else {
                    loadData(false);
                }
            }
        }, mRecyclerView);

        merchantAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // ll_chat starts a chat with the merchant's user id and shop name, ll_mark opens
                // QQ with the merchant's QQ number, and ivCall dials only when a mobile number
                // exists.
                MerchantInfo item = merchantAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ll_chat:
                        AppHelper.startChat(ContactListActivity.this, item.getUserId(), item.getShopName());
                        break;
                    case R.id.ll_mark:
                        AppHelper.openQqChat(item.getQq());
                        break;
                    case R.id.ivCall:
                        String mobile = item.getMobile();
                        if (mobile != null) {
                            AppHelper.dialPhone(getApplicationContext(), mobile);
                        }
                        break;
                }
            }
        });

    }

    /**
     * Requests one page and updates the adapter. With refresh true, page resets to 1 and the rows
     * are replaced; with refresh false, page moves up by one and the rows are appended. A failed
     * load more undoes the increment, so the next attempt asks for the same page again.
     */
    private void loadData(boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        String url = AppHelper.getApiUrl("/seller/api/seller/collection");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("collect_type", 3);
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {

            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // Cached data is shown only for a refresh, where any later onSuccess clears and
                // refills the rows anyway. During load more the cache is ignored, so rows are
                // appended only once.
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject body = response.body();
                JSONObject data = body.getJSONObject("data");

                if (refresh) {
                    // A missing or empty result clears the list and returns before total, the
                    // index bar or the decoration is updated.
                    if (data == null) {
                        merchantAdapter.setNewData(null);
                        return;
                    }
                    JSONArray list = data.getJSONArray("data");
                    if (list == null || list.size() <= 0) {
                        merchantAdapter.setNewData(null);
                        return;
                    }
                    total = data.getIntValue("total");
                    // Clearing before refilling stops a cached render followed by a network render
                    // from doubling the rows.
                    merchantAdapter.getData().clear();

                    for (int i = 0; i < list.size(); i++) {
                        JSONObject json = list.getJSONObject(i);
                        MerchantInfo info = JSON.parseObject(json.toJSONString(), MerchantInfo.class);
                        merchantAdapter.getData().add(info);
                    }

                    merchantAdapter.notifyDataSetChanged();
                    // Turns load more off when the first page does not fill the screen, so a short
                    // list shows no loading footer.
                    merchantAdapter.disableLoadMoreIfNotFullPage();

                    indexBar.setSourceData(merchantAdapter.getData()).invalidate();
                    suspensionDecoration.setData(merchantAdapter.getData());

                } else {
                    if (data == null) {
                        merchantAdapter.loadMoreFail();
                        // Undoes the increment from loadData so a retry asks for the same page; a
                        // failed page 3 leaves page at 2.
                        page--;
                        return;
                    }
                    JSONArray list = data.getJSONArray("data");
                    if (list == null || list.size() <= 0) {
                        merchantAdapter.loadMoreFail();
                        page--;
                        return;
                    }

                    total = data.getIntValue("total");

                    for (int i = 0; i < list.size(); i++) {
                        JSONObject json = list.getJSONObject(i);
                        MerchantInfo info = JSON.parseObject(json.toJSONString(), MerchantInfo.class);
                        merchantAdapter.getData().add(info);
                    }

                    indexBar.setSourceData(merchantAdapter.getData()).invalidate();
                    suspensionDecoration.setData(merchantAdapter.getData());

                    merchantAdapter.notifyDataSetChanged();
                    // With total 95 and 40 rows per page, page 3 brings the rows to 95, so
                    // loadMoreEnd(false) shows the end footer. Fewer rows leave load more enabled.
                    if (merchantAdapter.getData().size() >= total) {
                        merchantAdapter.loadMoreEnd(false);
                    } else {
                        merchantAdapter.loadMoreComplete();
                    }

                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // A failed refresh empties the list. A failed load more keeps the rows, marks the
                // footer failed and rolls page back.
                if (refresh) {
                    merchantAdapter.setNewData(null);
                } else {
                    merchantAdapter.loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                // Load more has its own footer state, so only a refresh stops the refresh layout.
                if (refresh) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });

        request.execute();
    }

}
