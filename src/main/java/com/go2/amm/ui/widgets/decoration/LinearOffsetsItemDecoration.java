/*
 * Adds a dp gap before each item of a linear list, converting it to pixels on every call, so
 * neighbours are separated by exactly one offset. The first item's leading gap and a trailing gap
 * after the last item are controlled by the two edge flags.
 */
package com.go2.amm.ui.widgets.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表间距：相邻两项之间留出偏移（单位 dp），可选第一项之前、最后一项之后是否也留出。
 * 方向为 LinearLayoutManager.VERTICAL（上下）或 HORIZONTAL（左右）
 */
public class LinearOffsetsItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private float offset;
    private boolean startEdge;
    private boolean endEdge;

    public LinearOffsetsItemDecoration(int orientation) {
        this.orientation = orientation;
    }

    public void setOffset(float dp) {
        this.offset = dp;
    }

    public void setStartEdge(boolean startEdge) {
        this.startEdge = startEdge;
    }

    public void setEndEdge(boolean endEdge) {
        this.endEdge = endEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Rounded from dp with the screen density; for example, 8 dp at density 2.75 gives 22 px.
        int px = Math.round(offset * parent.getResources().getDisplayMetrics().density);
        // Only the leading side is used between items, so gaps are never doubled.
        int start = position == 0 ? (startEdge ? px : 0) : px;
        // In a one-item list, position 0 can get both edges.
        int end = position == state.getItemCount() - 1 && endEdge ? px : 0;
        // Any orientation other than VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, start, 0, end);
        } else {
            outRect.set(start, 0, end, 0);
        }
    }
}
