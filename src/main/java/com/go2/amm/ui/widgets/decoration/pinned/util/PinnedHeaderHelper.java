/*
 * Helpers an adapter calls so that header items of a given view type take a whole row. In a
 * GridLayoutManager, a span-size lookup wrapping the existing one gives headers every span. In a
 * StaggeredGridLayoutManager, each header view is marked full-span as it is attached. These pair
 * with PinnedHeaderItemDecoration, which pins the same view type.
 */
package com.go2.amm.ui.widgets.decoration.pinned.util;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * 吸顶标题的适配器辅助：网格和瀑布流布局里标题项占满一整行
 */
public class PinnedHeaderHelper {

    /**
     * 在适配器的 onAttachedToRecyclerView 中调用：网格布局时标题项占满所有列，其余项按原来的规则
     */
    public static void onAttachedToRecyclerView(RecyclerView recyclerView, final RecyclerView.Adapter adapter,
                                                final int headerType) {
        // Other layout managers are left alone here; staggered ones are handled per view in
        // onViewAttachedToWindow.
        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Kept so that non-header items keep their existing span sizes instead of being reset to
        // 1.
        final GridLayoutManager.SpanSizeLookup previous = layoutManager.getSpanSizeLookup();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == headerType) {
                    // The span count is read on each call, so a later change to it is followed.
                    return layoutManager.getSpanCount();
                }
                return previous != null ? previous.getSpanSize(position) : 1;
            }
        });
    }

    /**
     * 在适配器的 onViewAttachedToWindow 中调用：瀑布流布局时标题项占满一整行
     */
    public static void onViewAttachedToWindow(RecyclerView.ViewHolder holder, RecyclerView.Adapter adapter,
                                              int headerType) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only staggered-grid layout params carry a full-span flag, so items in other layouts are
        // skipped.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && holder.getItemViewType() == headerType) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
