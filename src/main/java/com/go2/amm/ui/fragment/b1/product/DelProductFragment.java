/*
 * Shows a pull-to-refresh, paged list of the supplier's products requested with channel "del",
 * where each row offers a button that calls customer service. initData connects the refresh
 * listener and the adapter's load-more listener to loadProducts. initListeners then starts an
 * automatic refresh, so the first page arrives by the same path as a manual pull. loadProducts
 * moves the inherited page counter before each request. Its callback either replaces the adapter
 * data (refresh) or appends to it (load more), and rolls page back when a load-more brings
 * nothing. The server's total is stored in the inherited total field and drives both the title
 * count and when load-more stops.
 */
package com.go2.amm.ui.fragment.b1.product;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.go2.amm.ui.widgets.app.PriceTextView;
import com.go2.amm.ui.widgets.app.ProductNumbTextView;
import com.go2.amm.ui.widgets.app.TagFlowLayout;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class DelProductFragment extends BaseListFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;

    /**
     * Row adapter built on item_del_product_list. convert hands each row to bindProduct, which
     * fills the image, title, counters, price and tags, and registers the contact button as a
     * child click target handled in initData.
     */
    BaseQuickAdapter<Product, BaseViewHolder> adapter = new BaseQuickAdapter<Product, BaseViewHolder>(R.layout.item_del_product_list) {
        @Override
        protected void convert(BaseViewHolder helper, Product product) {
            bindProduct(helper, product);
        }

        protected void bindProduct(BaseViewHolder helper, Product product) {
            ImageView ivHead = helper.getView(R.id.ivHead);
            GlideImageLoader.loadDrawable(getContextSafe(), product.getIndex_image(), ivHead);
            // Title joins brand and article number with an ampersand, e.g. brand "A" and article
            // "123" give "A&123".
            helper.setText(R.id.product_title, String.format("%s&%s", product.getBrand(), product.getArticle_number()));
            ProductNumbTextView tvNumber = helper.getView(R.id.tvNumber);
            tvNumber.setCountText(product.getDownload_num(), product.getPublish_num(), product.getSales(), product.getIsHideStats());
            PriceTextView tvPrice = helper.getView(R.id.tvPrice);
            tvPrice.setPrice(product.getPrice());
            TagFlowLayout flTags = helper.getView(R.id.flTags);
            flTags.setTags(product.getTags());
            // Without this registration, taps on the button would not reach the
            // OnItemChildClickListener set in initData.
            helper.addOnClickListener(R.id.tv_link_kehu);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.public_refresh_recyclerview_new;
    }

    @Override
    protected void initViews() {
        setTopTitle("回收站");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        // Attaches the adapter to the list. The load-more listener in initData is also given
        // mRecyclerView.
        adapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        super.initData();
        bindEmptyView(adapter);
        // 下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadProducts(true);
            }
        });
        // 上拉加载
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Checked before requesting: once the shown rows reach the server total, e.g. 40
                // rows of 40, the footer switches to its end state instead of asking for another
                // page. Passing false to loadMoreEnd keeps that end footer visible rather than
                // hiding it.
                if (adapter.getData().size() >= total) {
                    adapter.loadMoreEnd(false);
                } else {
                    loadProducts(false);
                }
            }
        }, mRecyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the contact button is registered as a child target, so this is the only id
                // that can arrive here.
                switch (view.getId()) {
                    case R.id.tv_link_kehu:
                        AppHelper.callCustomerService(getContextSafe());
                        break;
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Fires the refresh listener above, so the first page loads with the refresh header shown.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Fetches one page: a refresh resets page to 1 and replaces the list, otherwise page is
     * advanced first and rows are appended. Because page moves before the request, every failed
     * load-more path decrements it again, so the next scroll retries the same page. For example,
     * page 3 fails, drops back to 2, and the next attempt asks for 3 again.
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
        // channel picks which product list the server returns; this screen asks for "del", while
        // DownProductFragment asks for "down".
        params.put("channel", "del");
        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {

            // A cached response is passed to onSuccess only for a refresh, where setNewData
            // replaces the whole list. A cached load-more page would instead be appended through
            // addData.
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                // On refresh, a missing data object or an empty products array clears the list
                // with setNewData(null), and total and the title keep their previous values.
                JSONObject jsonData = response.body().getJSONObject("data");
                if (refresh) {
                    if (jsonData == null) {
                        adapter.setNewData(null);
                    } else {
                        JSONArray jsonArray = jsonData.getJSONArray("products");
                        if (jsonArray == null || jsonArray.size() == 0) {
                            adapter.setNewData(null);
                        } else {
                            // total is read only when rows arrive; getIntValue gives 0 if the key
                            // is absent.
                            total = jsonData.getIntValue("total");
                            setTopTitle(String.format("回收站(%s)", total));
                            List<Product> result = JSON.parseArray(jsonArray.toJSONString(), Product.class);
                            adapter.setNewData(result);
                            // Turns load-more off when the first page does not fill the screen, so
                            // a short list shows no load footer.
                            adapter.disableLoadMoreIfNotFullPage();
                        }
                    }
                } else {
                    // A load-more with no data counts as a failure: the footer offers a retry and
                    // page returns to the last page that loaded.
                    if (jsonData == null) {
                        adapter.loadMoreFail();
                        page--;
                    } else {
                        JSONArray jsonArray = jsonData.getJSONArray("products");
                        if (jsonArray == null || jsonArray.size() == 0) {
                            adapter.loadMoreFail();
                            page--;
                        } else {
                            total = jsonData.getIntValue("total");
                            setTopTitle(String.format("回收站(%s)", total));
                            List<Product> result = JSON.parseArray(jsonArray.toJSONString(), Product.class);
                            adapter.addData(result);
                            // Example: 20 rows shown, 5 appended, total 25 gives 25 >= 25, so the
                            // footer shows its end state. With a total of 30, loadMoreComplete
                            // lets another page be requested.
                            if (adapter.getData().size() >= total) {
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }
                }
            }

            // A failed refresh empties the list. A failed load-more keeps the rows already shown
            // and undoes the page increment.
            @Override
            public void onError(Response<JSONObject> response) {
                if (refresh) {
                    adapter.setNewData(null);
                } else {
                    adapter.loadMoreFail();
                    page--;
                }
            }

            // Only a refresh started the refresh header, so only a refresh closes it here.
            // Load-more footers are settled in onSuccess and onError.
            @Override
            public void onFinish() {
                if (refresh) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
        request.execute();
    }
}
