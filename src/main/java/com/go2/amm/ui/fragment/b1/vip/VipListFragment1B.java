/*
 * Manages the user's member list page by page, with SmartRefresh pull-to-refresh, load-more,
 * per-row delete and call buttons, and an options-menu entry that opens the apply screen. Refresh
 * and load-more both send their replies to listCallBack, which uses the value of page to decide
 * between them: page 1 replaces the list and later pages append to it. total, taken from each
 * successful reply, stops load-more once every row is shown. A successful delete removes the row
 * and then triggers a full refresh so the list and total match the server again.
 */
package com.go2.amm.ui.fragment.b1.vip;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.api.VipApi;
import com.go2.amm.entity.UserVip;
import com.go2.amm.entity.UserVipBean;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.b1.vip.VipApplyActivity;
import com.go2.amm.ui.adapter.vip.UserVipListAdapter;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class VipListFragment1B extends BaseListFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;

    /**
     * Created in initViews; the list, load-more and delete requests all go through it.
     */
    private VipApi api;
    @Override
    protected int getLayoutId() {
        return R.layout.public_refresh_recyclerview_new;
    }

    @Override
    protected void initViews() {
        setTopTitle("会员管理");
        api=new VipApi(getContextSafe());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        adapter=new UserVipListAdapter();
        adapter.bindToRecyclerView(mRecyclerView);
    }

    /**
     * Created in initViews; initData, the callbacks and the click handler all assume it already
     * exists.
     */
    private UserVipListAdapter adapter;
    @Override
    protected void initData() {
        super.initData();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Setting page to 1 before the request is what makes listCallBack treat the reply
                // as a fresh list.
                page=1;
                api.loadVipList(page,pageSize,listCallBack);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Stops paging once the shown rows reach the last known total; otherwise it
                // requests the next page.
                if (adapter.getData().size()>=total){
                    adapter.loadMoreEnd(false);
                }else {
                    page++;
                    api.loadVipList(page,pageSize,listCallBack);
                }
            }
        },mRecyclerView);


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter,View view, final int position) {
                // The row is read at click time, and position is captured for the delete callback
                // so that the same index is removed afterward.
                final UserVip userVip= VipListFragment1B.this.adapter.getItem(position);
                if (view.getId()==R.id.tvDelete){
                    // The progress indicator stays up until onFinish hides it, whether the delete
                    // succeeds or fails.
                    showProgress();
                    api.deleteVip(userVip.getId(), new HttpCallBack() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }
                        @Override
                        public void onResult(Result result) {
                            if (result.getCode()== Result.ResultCode.SUCCESS){
                                VipListFragment1B.this.adapter.remove(position);
                                // Adapter positions count header views, so the row's data index is
                                // shifted by the header count before notifying.
                                VipListFragment1B.this.adapter.notifyItemChanged(position+VipListFragment1B.this.adapter.getHeaderLayoutCount());
                                // Reloads from page 1 after a delete so that total and paging
                                // reflect the smaller list.
                                mRefreshLayout.autoRefresh();
                            }else {
                                App.showToast("删除会员失败");
                            }
                        }
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideProgress();
                        }
                    });
                }else if (view.getId()==R.id.ivCall){
                    AppHelper.dialPhone(getContextSafe(),userVip.getMobile());
                }
            }
        });
        bindEmptyView(adapter);
    }

    @Override
    protected void initListeners() {
        // Triggers onRefresh on first display, which loads page 1.
        mRefreshLayout.autoRefresh();
    }

    private UserVipBean userVipBean;
    private HttpCallBack listCallBack=new HttpCallBack() {
        @Override
        public void onResult(Result result) {
            if (result.getCode()== Result.ResultCode.SUCCESS){
                userVipBean= (UserVipBean) result.getData();
                total=userVipBean.getTotal();
                // page still holds the value used for the request. For example, a refresh sets it
                // to 1, so the reply replaces the rows; a load-more request sets it to 2, so the
                // reply is appended.
                if (page==1){
                    adapter.setNewData(userVipBean.getUserVips());
                    adapter.disableLoadMoreIfNotFullPage();
                }else {
                    adapter.addData(userVipBean.getUserVips());
                    //noinspection ConstantConditions
                    if (adapter.getData().size()>=userVipBean.getTotal()){
                        adapter.loadMoreEnd(false);
                    }else {
                        adapter.loadMoreComplete();
                    }
                }
            }else {
                // A failed first page clears the list. A failed later page reports the failure to
                // the adapter and decrements page, so a retry fetches the same page.
                if (page==1){
                    adapter.setNewData(null);
                }else {
                    adapter.loadMoreFail();
                    page--;
                }
            }

        }

        @Override
        public void onFinish() {
            // Only a refresh shows the SmartRefresh indicator; load-more state is already settled
            // in onResult.
            if (page==1){
                mRefreshLayout.finishRefresh();
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.public_single_menu,menu);
        // The single menu item is relabelled to 申请 ("apply") and opens VipApplyActivity.
        menu.findItem(R.id.menuItem).setTitle("申请");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the apply item and leaves every other item to the superclass.
        boolean ret=true;
        if (item.getItemId()==R.id.menuItem){
            openActivity(VipApplyActivity.class);
        }else {
            ret=super.onOptionsItemSelected(item);
        }
        return ret;
    }
}
