/*
 * Shows the supplier's products flagged as violations, with pull-to-refresh and paged load-more,
 * and each row offers a shortcut to customer service. Every request goes through loadProducts,
 * which first moves the inherited page counter and then queries /api/supplier/products with
 * channel "violations". The callback replaces the list on refresh or appends to it on load-more.
 * The response total sets both the title count and whether load-more continues, and a failed
 * load-more steps page back so the next attempt repeats it.
 */
package com.go2.amm.ui.fragment.b1.product;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.Product;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 违规商品
 */
public class ViolationProductFragment extends BaseListFragment {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;

    /**
     * Rows are drawn from Product entities parsed out of the JSON response.
     */
    BaseQuickAdapter<Product, BaseViewHolder> productAdapter = new BaseQuickAdapter<Product, BaseViewHolder>(R.layout.item_violation_product) {

        @Override
        protected void convert(BaseViewHolder helper, Product item) {
            convertProduct(helper, item);
        }

        protected void convertProduct(BaseViewHolder helper, Product item) {
            ImageView productImage = helper.getView(R.id.ivImage);
            GlideImageLoader.loadDrawable(getContextSafe(), item.getIndex_image(), productImage);
            // Title text is brand and article number joined by "&".
            helper.setText(R.id.product_title, String.format("%s&%s", item.getBrand(), item.getArticle_number()));

            // Rows are reused, so an empty reason is written explicitly to clear text left from an
            // earlier product.
            if (!TextUtils.isEmpty(item.getPirates_desc())) {
                helper.setText(R.id.tv_del_reason, item.getPirates_desc());
            } else {
                helper.setText(R.id.tv_del_reason, "");
            }

            // 联系客户
            helper.addOnClickListener(R.id.tv_link_kehu);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.public_refresh_recyclerview_new;
    }

    @Override
    protected void initViews() {
        setTopTitle("违规商品");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        productAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        super.initData();
        bindEmptyView(productAdapter);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadProducts(true);
            }
        });
        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 当请求的总记录大于适配器已有的，才展示上拉加载更多
                if (productAdapter.getData().size() >= total) {
                    productAdapter.loadMoreEnd(false);
                } else {
                    loadProducts(false);
                }
            }
        }, mRecyclerView);
        productAdapter.setOnItemClickListener(this);
        productAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_link_kehu:
                        // 联系客服
                        AppHelper.callCustomerService((Context) getContextSafe());
                        break;
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mRefreshLayout.autoRefresh();
    }

    /**
     * refresh true restarts at page 1; false advances the page before the request, and each
     * load-more failure path below undoes that step.
     */
    private void loadProducts(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page += 1;
        }
        String url = AppHelper.getApiUrl("/api/supplier/products");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("channel", "violations");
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
                JSONObject data = response.body().getJSONObject("data");
                if (refresh) {
                    // A missing data object, or an empty or missing products array, clears the
                    // list; total and title then keep their earlier values.
                    if (data == null) {
                        productAdapter.setNewData(null);
                    } else {
                        JSONArray list = data.getJSONArray("products");
                        if (list != null && list.size() != 0) {
                            total = data.getIntValue("total");
                            // Example: total 12 gives the title "违规商品(12)".
                            setTopTitle(String.format("违规商品(%s)", total));
                            List<Product> products = JSON.parseArray(list.toJSONString(), Product.class);
                            productAdapter.setNewData(products);
                            productAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            productAdapter.setNewData(null);
                        }
                    }
                } else {
                    // On load-more, missing data or an empty page counts as a failure: the footer
                    // offers a retry and page returns to the last page that loaded.
                    if (data == null) {
                        productAdapter.loadMoreFail();
                        page--;
                    } else {
                        JSONArray list = data.getJSONArray("products");
                        if (list != null && list.size() != 0) {
                            total = data.getIntValue("total");
                            setTopTitle(String.format("违规商品(%s)", total));
                            List<Product> products = JSON.parseArray(list.toJSONString(), Product.class);
                            productAdapter.addData(products);
                            // Uses this response's total; e.g. 20 rows plus 10 new with total 30
                            // ends loading, while a total of 40 completes and waits for the next
                            // scroll.
                            if (productAdapter.getData().size() >= total) {
                                productAdapter.loadMoreEnd(false);
                            } else {
                                productAdapter.loadMoreComplete();
                            }
                        } else {
                            productAdapter.loadMoreFail();
                            page--;
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                if (refresh) {
                    productAdapter.setNewData(null);
                } else {
                    productAdapter.loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                // Only a refresh started the pull-to-refresh animation, so only a refresh stops
                // it; load-more state is settled in onSuccess and onError.
                if (refresh) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
        request.execute();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // position indexes the adapter's data, so the product is the one in the tapped row.
        Product product = productAdapter.getItem(position);
        AppHelper.openProductDetail(getContextSafe(), product.getId());
    }
}
