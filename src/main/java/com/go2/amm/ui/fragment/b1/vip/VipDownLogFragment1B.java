/*
 * Shows a paged list of member download statistics fetched through VipApi, with pull-to-refresh
 * and scroll-to-load-more. initViews creates api and adapter, and initData and initListeners rely
 * on both, so initViews has to run first. A refresh resets page to 1 and sends the reply to
 * refreshCallBack, which replaces the list. Load-more increments page and sends the reply to
 * loadMoreCallBack, which appends to the list. Both callbacks store the server's total, and the
 * load-more listener compares it with the number of rows shown to decide when paging stops.
 */
package com.go2.amm.ui.fragment.b1.vip;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.go2.amm.R;
import com.go2.amm.api.VipApi;
import com.go2.amm.entity.VipDownLogBean;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.adapter.vip.VipDownAdapter;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.ptr.PtrClassicFrameLayout;
import com.go2.ptr.PtrDefaultHandler;
import com.go2.ptr.PtrFrameLayout;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;

/**
 * 会员下载日志
 */
public class VipDownLogFragment1B extends BaseListFragment {
    /**
     * Set by VipDownLogFragment1B_ViewBinding from the inflated layout and set back to null on
     * unbind, so it is usable only between those two points.
     */
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.mPtrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;

    VipApi api;

    @Override
    protected int getLayoutId() {
        return R.layout.public_refresh_recyclerview;
    }

    @Override
    protected void initViews() {
        api=new VipApi(getContextSafe());
        setTopTitle("会员下载统计");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        // The adapter has to be bound to the RecyclerView here, because initData passes the same
        // RecyclerView when it registers the load-more listener.
        adapter=new VipDownAdapter();
        adapter.bindToRecyclerView(mRecyclerView);
    }



    /**
     * Shared by initData and both callbacks; it stays null until initViews has run.
     */
    VipDownAdapter adapter;

    @Override
    protected void initData() {
        super.initData();
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at the first page so that refreshCallBack can replace
                // the whole list.
                page=1;
                api.loadVipStatistics(page,pageSize,refreshCallBack);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // total comes from the last successful reply. For example, with 30 rows shown and
                // a total of 30, loading ends without a request; with a total of 45, page is
                // incremented and the next page is requested.
                if (adapter.getData().size()>=total){
                    adapter.loadMoreEnd(false);
                }else {
                    page++;
                    api.loadVipStatistics(page,pageSize,loadMoreCallBack);
                }
            }
        },mRecyclerView);

        bindEmptyView(adapter);
    }


    @Override
    protected void initListeners() {
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // Starts the first load when the screen opens, by triggering onRefreshBegin as if the user
        // had pulled down.
        mPtrClassicFrameLayout.autoRefresh();
    }


    /**
     * The most recent reply body; it is overwritten by whichever callback succeeds last.
     */
    VipDownLogBean vipDownLogBean;
    private HttpCallBack refreshCallBack=new HttpCallBack() {
        @Override
        public void onResult(Result result) {
            if (result.getCode()== Result.ResultCode.SUCCESS){
                vipDownLogBean= (VipDownLogBean) result.getData();
                total=vipDownLogBean.getTotal();
                adapter.setNewData(vipDownLogBean.getVipDownLogs());
                // If the first page does not fill the screen, load-more is turned off so that no
                // further page is requested.
                adapter.disableLoadMoreIfNotFullPage();
            }else {
                // A failed refresh clears the list rather than keeping stale rows.
                adapter.setNewData(null);
            }

        }
        @Override
        public void onFinish() {
            // Stops the pull-to-refresh indicator once the request finishes.
            mPtrClassicFrameLayout.refreshComplete();
        }
    };


    private HttpCallBack loadMoreCallBack=new HttpCallBack() {
        @Override
        public void onResult(Result result) {
            if (result.getCode()== Result.ResultCode.SUCCESS){
                vipDownLogBean= (VipDownLogBean) result.getData();
                total=vipDownLogBean.getTotal();
                adapter.addData(vipDownLogBean.getVipDownLogs());
                //noinspection ConstantConditions
                if (adapter.getData().size()>=vipDownLogBean.getTotal()){
                    adapter.loadMoreEnd(false);
                }else {
                    adapter.loadMoreComplete();
                }
            }else {
                adapter.loadMoreFail();
                // Rolls page back so that a retry asks for the same page. For example, if page 3
                // fails, page returns to 2, and the next load-more request sets it to 3 again.
                page--;
            }
        }
    };
}
