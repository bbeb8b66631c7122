/*
 * Sets spacing around grid items. Edge flags and dp offsets are stored in terms of a vertical
 * grid, with side offsets within a row and line offsets between rows. getItemOffsets reads span
 * data from a GridLayoutManager, splits the side offset so every column loses the same width, and
 * adds line offsets between rows and optionally at the first and last row. For a horizontal
 * orientation it then swaps the axes, and items spanning the full width get no offset. The setters
 * can be called in any order; a later call overrides an earlier one that touches the same flag.
 */
package com.go2.amm.ui.widgets.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表间距：同一行相邻两项之间留水平偏移，相邻两行之间留垂直偏移（单位 dp），各列宽度保持相等。
 * 可选是否在左右边缘、第一行之前、最后一行之后也留出偏移。占满整行的项（头部、尾部）不加偏移。
 * 方向为 GridLayoutManager.HORIZONTAL 时按转置的网格计算。
 */
public class GridOffsetsItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private float horizontalOffset;
    private float verticalOffset;
    // Edges named for a vertical grid: the two sides of each row, before the first row, after the last.
    private boolean sideEdge;
    private boolean startEdge;
    private boolean endEdge;

    /**
     * orientation is compared with GridLayoutManager.VERTICAL, and any other value is treated as
     * horizontal.
     */
    public GridOffsetsItemDecoration(int orientation) {
        this.orientation = orientation;
    }

    public void setHorizontalOffset(float dp) {
        this.horizontalOffset = dp;
    }

    public void setVerticalOffset(float dp) {
        this.verticalOffset = dp;
    }

    /**
     * 左右边缘是否留偏移
     */
    public void setHorizontalIncludeEdge(boolean include) {
        // In a horizontal grid, the left and right edges are the before-first and after-last line
        // edges.
        if (orientation == GridLayoutManager.VERTICAL) {
            sideEdge = include;
        } else {
            startEdge = include;
            endEdge = include;
        }
    }

    /**
     * 上下边缘是否留偏移
     */
    public void setVerticalIncludeEdge(boolean include) {
        if (orientation == GridLayoutManager.VERTICAL) {
            startEdge = include;
            endEdge = include;
        } else {
            sideEdge = include;
        }
    }

    /**
     * 四周边缘（两侧和第一行之前）是否留偏移
     */
    public void setOffsetEdge(boolean offsetEdge) {
        // Leaves endEdge alone; setOffsetLast covers it.
        sideEdge = offsetEdge;
        startEdge = offsetEdge;
    }

    /**
     * 最后一行之后是否留偏移
     */
    public void setOffsetLast(boolean offsetLast) {
        endEdge = offsetLast;
    }

    public void setIncludeEdge(boolean includeEdge) {
        setOffsetEdge(includeEdge);
    }

    public void setIncludeLastItem(boolean includeLastItem) {
        setOffsetLast(includeLastItem);
    }

    /**
     * 第一行之前是否留偏移
     */
    public void setTopEdgeEnabled(boolean enabled) {
        startEdge = enabled;
    }

    /**
     * 最后一行之后是否留偏移
     */
    public void setBottomEdgeEnabled(boolean enabled) {
        endEdge = enabled;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views without an adapter position, such as ones being removed, leave outRect as passed
        // in.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int itemCount = state.getItemCount();
        int spanCount = 1;
        int spanSize = 1;
        int spanIndex = 0;
        int row = position;
        int lastRow = itemCount - 1;
        // Without a GridLayoutManager, each item is treated as its own row of one span.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
            spanCount = layoutManager.getSpanCount();
            spanSize = lookup.getSpanSize(position);
            spanIndex = lookup.getSpanIndex(position, spanCount);
            row = lookup.getSpanGroupIndex(position, spanCount);
            // Row of the final item, so the end edge applies to the whole last row, not only the
            // last item.
            lastRow = lookup.getSpanGroupIndex(itemCount - 1, spanCount);
        }
        // An item covering all spans, such as a header or footer, gets no offset at all, not even
        // between rows. With one span this check is skipped, so single-column items still get
        // offsets.
        if (spanCount > 1 && spanSize >= spanCount) {
            return;
        }
        boolean vertical = orientation == GridLayoutManager.VERTICAL;
        float density = parent.getResources().getDisplayMetrics().density;
        // Side offsets run across a row and line offsets between rows. In a horizontal grid the
        // two dp values swap roles.
        int sideOffset = Math.round((vertical ? horizontalOffset : verticalOffset) * density);
        int lineOffset = Math.round((vertical ? verticalOffset : horizontalOffset) * density);

        // Each item gives up the same total, so all columns keep the same width.
        int before;
        int after;
        if (sideEdge) {
            // With edges on, spanCount 3 and sideOffset 12, the before/after pairs are 12/4, 8/8
            // and 4/12. Each pair totals 16, so every column keeps the same width.
            before = sideOffset - spanIndex * sideOffset / spanCount;
            after = (spanIndex + spanSize) * sideOffset / spanCount;
        } else {
            // Without edges, the same grid gives 0/8, 4/4 and 8/0: each pair totals 8, and the
            // outer sides stay flush.
            before = spanIndex * sideOffset / spanCount;
            after = sideOffset - (spanIndex + spanSize) * sideOffset / spanCount;
        }
        // Every row after the first gets one line offset before it, so each gap between rows is
        // exactly one offset wide.
        int top = row == 0 ? (startEdge ? lineOffset : 0) : lineOffset;
        int bottom = row == lastRow && endEdge ? lineOffset : 0;
        if (vertical) {
            outRect.set(before, top, after, bottom);
        } else {
            // In a horizontal grid, rows become columns, so the line offsets go left and right and
            // the span split goes top and bottom.
            outRect.set(top, before, bottom, after);
        }
    }
}
