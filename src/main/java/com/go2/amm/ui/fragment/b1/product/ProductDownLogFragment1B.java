/*
 * Shows a paged list of product download log entries in a pull-to-refresh list. initViews creates
 * the API client and binds the adapter, initData installs the refresh handler and load-more
 * listener, and initListeners starts the first load. A refresh resets the inherited page counter
 * to 1 and replaces the list through refreshCallback, while load-more advances the page and
 * appends through loadMoreCallback. The last successful response is kept in downLogBean, and its
 * total decides when load-more stops.
 */
package com.go2.amm.ui.fragment.b1.product;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.go2.amm.R;
import com.go2.amm.api.SellerApi;
import com.go2.amm.entity.ProductDownLogBean;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.adapter.product.ProductDownLogAdapter;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.ptr.PtrClassicFrameLayout;
import com.go2.ptr.PtrDefaultHandler;
import com.go2.ptr.PtrFrameLayout;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;

public class ProductDownLogFragment1B extends BaseListFragment {

  @BindView(R.id.mRecyclerView) RecyclerView mRecyclerView;

  @BindView(R.id.mPtrClassicFrameLayout) PtrClassicFrameLayout mPtrClassicFrameLayout;

  ProductDownLogAdapter adapter;
  /**
   * Shared by the refresh and load-more paths, both of which request with the inherited page and
   * pageSize.
   */
  SellerApi logRequest;

  @Override protected int getLayoutId() {
    return R.layout.public_refresh_recyclerview;
  }

  @Override protected void initViews() {
    setTopTitle("产品下载记录");

    logRequest = new SellerApi(getContextSafe());

    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
    mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());

    adapter = new ProductDownLogAdapter();
    // Binding the adapter to the same RecyclerView that is later given to setOnLoadMoreListener
    // lets the adapter drive its own load-more footer.
    adapter.bindToRecyclerView(mRecyclerView);
  }

  @Override protected void initData() {
    mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
      @Override public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh always starts again from the first page, so later load-more calls continue
        // from 1.
        page = 1;
        logRequest.loadDownLogs(page, pageSize, refreshCallback);
      }
    });

    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override public void onLoadMoreRequested() {
        // The total comes from the last successful response. For example, with 40 rows shown and a
        // total of 40 the footer ends; with a total of 45 the next page is fetched.
        if (adapter.getData().size() >= downLogBean.getTotal()) {
          adapter.loadMoreEnd();
        } else {
          // The page is advanced before the request; loadMoreCallback steps it back on failure so
          // a retry asks for the same page.
          page++;
          logRequest.loadDownLogs(page, pageSize, loadMoreCallback);
        }
      }
    }, mRecyclerView);

    bindEmptyView(adapter);
  }

  @Override protected void initListeners() {
    mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
    // autoRefresh fires onRefreshBegin, so the first load takes the same path as a manual pull.
    mPtrClassicFrameLayout.autoRefresh();
  }

  /**
   * Holds the most recent successful page response; the load-more listener reads its total.
   */
  ProductDownLogBean downLogBean;

  private HttpCallBack refreshCallback = new HttpCallBack() {
    @Override public void onResult(Result result) {
      if (result.getCode() == Result.ResultCode.SUCCESS) {
        downLogBean = (ProductDownLogBean) result.getData();
        adapter.setNewData(downLogBean.getDownLogs());
        // If the first page does not fill the screen, load-more is switched off for this list.
        adapter.disableLoadMoreIfNotFullPage();
      } else {
        // A failed refresh clears the list instead of leaving stale rows.
        adapter.setNewData(null);
      }
    }

    @Override public void onFinish() {
      // Runs after success or failure, so the refresh header always collapses.
      mPtrClassicFrameLayout.refreshComplete();
    }
  };

  private HttpCallBack loadMoreCallback = new HttpCallBack() {
    @Override public void onResult(Result result) {
      if (result.getCode() == Result.ResultCode.SUCCESS) {
        downLogBean = (ProductDownLogBean) result.getData();
        adapter.addData(downLogBean.getDownLogs());
        // For example, 40 rows after appending with a total of 45 allows another page, while 45
        // rows ends loading.
        if (adapter.getData().size() < downLogBean.getTotal()) {
          adapter.loadMoreComplete();
        } else {
          adapter.loadMoreEnd(false);
        }
      } else {
        adapter.loadMoreFail();
        // Undoes the increment made before the request, so the failed page is requested again on
        // retry.
        page--;
      }
    }
  };
}
