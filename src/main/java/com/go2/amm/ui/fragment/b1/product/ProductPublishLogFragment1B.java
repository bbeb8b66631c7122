/*
 * Shows the seller's product push log as a paged list with pull-to-refresh and load-more. Pulling
 * down, or the automatic refresh started in initListeners, asks SellerApi for page 1, and
 * refreshCallback replaces the adapter data. Scrolling to the end asks for the next page, and
 * loadMoreCallback appends it. Both callbacks update the inherited total, which the load-more
 * listener compares with the adapter size to decide whether another request is needed. When a
 * load-more fails, page is stepped back so the same page is requested again.
 */
package com.go2.amm.ui.fragment.b1.product;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.go2.amm.R;
import com.go2.amm.api.SellerApi;
import com.go2.amm.entity.ProductPushLog;
import com.go2.amm.entity.ProductPushLogBean;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.adapter.product.ProductPushLogAdapter;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 产品发布记录
 */
public class ProductPublishLogFragment1B extends BaseListFragment {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;

    /**
     * productAdapter and logPresenter are created in initViews and then used by the listeners set
     * in initData; logBean only holds the most recent page response.
     */
    ProductPushLogAdapter productAdapter;
    SellerApi logPresenter;
    ProductPushLogBean logBean;

    @Override
    protected int getLayoutId() {
        return R.layout.public_refresh_recyclerview_new;
    }

    @Override
    protected void initViews() {
        setTopTitle("产品发布记录");
        logPresenter = new SellerApi(getContextSafe());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        productAdapter = new ProductPushLogAdapter();
        productAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from the first page, dropping whatever page load-more
                // had reached.
                page = 1;
                logPresenter.loadPushLogs(page, pageSize, refreshCallback);
            }
        });
        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 当请求的总记录大于适配器已有的，才展示上拉加载更多
                if (productAdapter.getData().size() >= total) {
                    // Example: with total 25 and 25 rows shown, the footer is ended; with 20 rows
                    // shown, page advances and the next page is requested instead.
                    productAdapter.loadMoreEnd();
                } else {
                    page++;
                    logPresenter.loadPushLogs(page, pageSize, loadMoreCallback);
                }
            }
        }, mRecyclerView);
        productAdapter.setOnItemClickListener(this);
        bindEmptyView(productAdapter);
    }

    @Override
    protected void initListeners() {
        mRefreshLayout.autoRefresh();
    }

    private HttpCallBack refreshCallback = new HttpCallBack() {

        @Override
        public void onResult(Result result) {
            if (result.getCode() == Result.ResultCode.SUCCESS) {
                logBean = (ProductPushLogBean) result.getData();
                total = logBean.getTotal();

                productAdapter.setNewData(logBean.getPushLogs());
                // Turns load-more off when the first page does not fill the screen, so a short
                // list does not fire a load-more request straight away.
                productAdapter.disableLoadMoreIfNotFullPage();
            } else {
                // On failure the list is emptied rather than left showing stale rows.
                productAdapter.setNewData(null);
            }
        }

        @Override
        public void onFinish() {
            // Stops the pull-to-refresh animation once the request ends.
            mRefreshLayout.finishRefresh();
        }
    };

    private HttpCallBack loadMoreCallback = new HttpCallBack() {

        @Override
        public void onResult(Result result) {
            if (result.getCode() == Result.ResultCode.SUCCESS) {
                logBean = (ProductPushLogBean) result.getData();
                total = logBean.getTotal();

                productAdapter.addData(logBean.getPushLogs());
                // Compares against the total from this response, so a changed server total is
                // picked up at once; false keeps the no-more footer visible.
                if (productAdapter.getData().size() >= logBean.getTotal()) {
                    productAdapter.loadMoreEnd(false);
                } else {
                    productAdapter.loadMoreComplete();
                }
            } else {
                productAdapter.loadMoreFail();
                // Undoes the page++ from the load-more listener so the retry asks for the same
                // page.
                page--;
            }
        }
    };

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        // position indexes the adapter's data, so the entry is the one in the tapped row; its
        // product id opens the detail screen.
        ProductPushLog productPushLog = productAdapter.getItem(position);
        AppHelper.openProductDetail(activity, productPushLog.getProductId());
    }

}
