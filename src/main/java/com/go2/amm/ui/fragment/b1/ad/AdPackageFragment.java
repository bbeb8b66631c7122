/*
 * Shows the ad packages as one scrolling list under pinned plan headers. On start, initListeners
 * calls autoRefresh, which fires the pull-to-refresh handler set in initData. That handler calls
 * requestPackages, which loads /api/ad/package. The response is flattened into header rows (type
 * 1) and package rows (type 2). The adapter renders each row by its type, and the pinned
 * decoration keeps the current plan header visible while scrolling. Both a null data object and a
 * failed request clear the list. onFinish always ends the refresh animation.
 */
package com.go2.amm.ui.fragment.b1.ad;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.entity.comm.PinnedHeaderEntity;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.tools.SpanUtils;
import com.go2.amm.ui.base.BaseHeaderAdapter;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.amm.ui.widgets.decoration.pinned.PinnedHeaderItemDecoration;
import com.go2.http.callback.JSONCallBack;
import com.go2.ptr.PtrClassicFrameLayout;
import com.go2.ptr.PtrDefaultHandler;
import com.go2.ptr.PtrFrameLayout;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐
 */
public class AdPackageFragment extends BaseListFragment {

    @BindView(R.id.mPtrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * The adapter starts with null data and is filled only by setNewData in the request callback.
     */
    BaseHeaderAdapter<PinnedHeaderEntity> packageAdapter = new BaseHeaderAdapter<PinnedHeaderEntity>(null) {

        @Override
        protected void convert(BaseViewHolder holder, PinnedHeaderEntity item) {
            convertEntity(holder, item);
        }

        @Override
        protected void initHeaders() {
            // Type 1 rows use the header layout, and PinnedHeaderItemDecoration is built with this
            // same type below, so these are the rows that stick. Type 2 rows are ordinary package
            // entries.
            addItemType(1, R.layout.pinned_header_ad_package);
            addItemType(2, R.layout.item_ad_package_list);
        }

        protected void convertEntity(BaseViewHolder holder, PinnedHeaderEntity entity) {
            switch (entity.getItemType()) {
                case 1:
                    holder.setText(R.id.tvTitle, entity.getPinnedHeaderName());
                    // For header rows the entity's data is the plan letter String put in by
                    // onSuccess, not a JSON object. Casting any other data type here would throw.
                    String planType = (String) entity.getData();
                    // A letter other than "A" or "B" leaves the background untouched, so a
                    // recycled view can keep the colour from its previous binding.
                    if ("A".equals(planType)) {
                        holder.setBackgroundRes(R.id.tvTitle, R.drawable.bg_zs_yelow);
                    } else if ("B".equals(planType)) {
                        holder.setBackgroundRes(R.id.tvTitle, R.drawable.bg_zs_blue);
                    }
                    break;
                case 2:
                    // For package rows the data is the raw JSON object of one package, and each
                    // text view shows one of its fields as a string. For example, discount 85 and
                    // avg_price 12.5 display as "85%" and "￥12.5".
                    JSONObject packageObj = (JSONObject) entity.getData();
                    holder.setText(R.id.tvType, packageObj.getString("type"));
                    holder.setText(R.id.tvWeek, packageObj.getString("week"));
                    holder.setText(R.id.tv_discount, packageObj.getString("discount") + "%");
                    holder.setText(R.id.tv_avg_price, "￥" + packageObj.getString("avg_price"));
                    holder.setText(R.id.tv_recommend, packageObj.getString("recommend"));
                    holder.setText(R.id.tv_score, packageObj.getString("score"));
                    holder.setText(R.id.tv_discount_price, "￥" + packageObj.getString("discount_price"));
                    // Only the normal price is built through SpanUtils, so it is the one value
                    // drawn in bold.
                    holder.setText(R.id.tv_normal_price, new SpanUtils().append(String.format("￥%s", packageObj.getString("normal_price"))).setBold().create());
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.public_refresh_recyclerview;
    }

    @Override
    protected void initViews() {
        setTopTitle("专属套餐");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        // The argument 1 matches the header item type registered in initHeaders. Changing one
        // without the other would stop the headers from pinning.
        PinnedHeaderItemDecoration.Builder builder = new PinnedHeaderItemDecoration.Builder(1);
        // setShowFirstHeader(true) pins the plan A header even while the list is scrolled to the
        // very top.
        builder.setDividerRes(R.drawable.divider).setShowFirstHeader(true);
        mRecyclerView.addItemDecoration(builder.build());
        packageAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        // Every pull, including the automatic one at start, runs a full reload through
        // requestPackages.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestPackages();
            }
        });
        bindEmptyView(packageAdapter);
    }

    @Override
    protected void initListeners() {
        // autoRefresh must come after the handler is set in initData, because that handler is what
        // actually starts the first request.
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.autoRefresh();
    }

    private void requestPackages() {

        String url = AppHelper.getApiUrl("/api/ad/package");
        HttpRequest request = new HttpRequest(this, url);
        // The request is marked for automatic login, so the fetch is not left to fail when the
        // session is missing.
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {

            // Cached data is passed straight to onSuccess, so the list can appear from cache first
            // and then be replaced when the network response arrives.
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                this.onSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject body = response.body();
                JSONObject data = body.getJSONObject("data");
                // With no data object the adapter is emptied in place rather than keeping the
                // previous plans.
                if (data == null) {
                    packageAdapter.getData().clear();
                    packageAdapter.notifyDataSetChanged();
                    return;
                }
                // Plan A rows always come before plan B rows. Each header is followed by that
                // plan's packages, and every package also carries its plan title. For example, A
                // with two packages and B with one gives five rows: header A, pkg, pkg, header B,
                // pkg.
                JSONObject planA = data.getJSONObject("planA");
                List<PinnedHeaderEntity> list = new ArrayList<>();
                if (planA != null) {
                    String titleA = planA.getString("title");
                    list.add(new PinnedHeaderEntity("A", 1, titleA));
                    JSONArray packagesA = planA.getJSONArray("list");
                    // A plan whose list is missing or empty still adds its header, so it shows
                    // with no packages under it.
                    if (packagesA != null && packagesA.size() > 0) {
                        for (int i=0; i<packagesA.size(); i++) {
                            list.add(new PinnedHeaderEntity(packagesA.getJSONObject(i), 2, titleA));
                        }
                    }
                }
                JSONObject planB = data.getJSONObject("planB");
                if (planB != null) {
                    String titleB = planB.getString("title");
                    list.add(new PinnedHeaderEntity("B", 1, titleB));
                    JSONArray packagesB = planB.getJSONArray("list");
                    if (packagesB != null && packagesB.size() > 0) {
                        for (int i=0; i<packagesB.size(); i++) {
                            list.add(new PinnedHeaderEntity(packagesB.getJSONObject(i), 2, titleB));
                        }
                    }
                }
                // Missing plans are simply skipped, so if data has neither plan the adapter is set
                // to an empty list.
                packageAdapter.setNewData(list);
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // A failed request clears the rows too, so stale plans are never left on screen
                // after an error.
                packageAdapter.getData().clear();
                packageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // onFinish runs for both success and error and stops the pull-to-refresh
                // animation.
                mPtrClassicFrameLayout.refreshComplete();
            }
        });
        request.execute();
    }
}
