/*
 * Fragment counterpart of the list activity base, with the same paging fields, empty-view binding
 * and empty callbacks. The empty view is inflated from getContextSafe, so it is created on first
 * use rather than at construction.
 */
package com.go2.amm.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.go2.amm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 加载更多列表界面基类
 *
 */
public abstract class BaseListFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {
    /**
     * Pages start at 1 with 20 items per page; total is 0 until a subclass sets it.
     */
    protected int page = 1, pageSize = 20;
    protected int total;

    protected void bindEmptyView(final BaseQuickAdapter adapter) {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // This runs only on full data-set changes, and only while no empty view is set
                // yet, so the cached view is added once.
                if (adapter.getData().isEmpty() && adapter.getEmptyViewCount() == 0) {
                    adapter.setEmptyView(getEmptyView());
                }
            }
        });
    }

    private View emptyView;

    /**
     * Lazy and cached, so later calls reuse the same inflated view.
     */
    protected View getEmptyView() {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContextSafe()).inflate(R.layout.public_empty_view, null);
        }
        return emptyView;
    }

    /**
     * No-op defaults; subclasses override whichever events they handle.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
