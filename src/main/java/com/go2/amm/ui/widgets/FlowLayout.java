/*
 * Lays children out in wrapping rows, each child at its measured size plus margins. onMeasure
 * measures every visible child, then runs arrangeChildren without placing anything to get the
 * content size. onLayout runs the same routine with the final width to place the children, so both
 * passes produce the same rows when the width matches. Children beyond maxRows get an empty frame
 * and add nothing to the size.
 */
package com.go2.amm.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子控件从左到右排列，一行放不下时换到下一行；可设子控件间距和最多显示的行数
 */
public class FlowLayout extends ViewGroup {

    /**
     * The same gap goes between neighbours in a row and between rows. It is 0 by default.
     */
    private int childSpacing;
    private int maxRows = Integer.MAX_VALUE;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 子控件之间（同一行左右、相邻两行上下）的间距，单位像素
     */
    public void setChildSpacing(int childSpacing) {
        this.childSpacing = childSpacing;
        requestLayout();
    }

    /**
     * 最多显示的行数，放不下的子控件不显示
     */
    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit, every child fits on one row.
        int maxLineWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Passing 0 as used space lets each child measure against the full width less
                // padding and its margins. The MarginLayoutParams this needs are ensured by the
                // layout param overrides below.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        int[] contentSize = arrangeChildren(maxLineWidth, false);
        setMeasuredDimension(
                resolveSize(contentSize[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentSize[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrangeChildren(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * 按行排列已测量的子控件，返回内容的宽和高；doLayout 为 true 时同时摆放子控件
     */
    private int[] arrangeChildren(int maxLineWidth, boolean doLayout) {
        int contentWidth = 0;
        int contentHeight = 0;
        int row = 0;
        int rowTop = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child wraps only when the line already holds one, so a child wider than the row
            // still takes a row alone. With row width 100, spacing 10 and widths 40, 40 and 30,
            // the first two sit at x 0 and 50 because 40 + 10 + 40 = 90 fits. The third wraps
            // because 90 + 10 + 30 = 130.
            if (lineWidth > 0 && lineWidth + childSpacing + width > maxLineWidth) {
                row++;
                rowTop += lineHeight + childSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            if (row >= maxRows) {
                // Rows past the limit are not shown.
                if (doLayout) {
                    // A zero-size frame at the corner leaves no earlier position visible for
                    // children past the limit.
                    child.layout(0, 0, 0, 0);
                }
                continue;
            }
            int x = lineWidth > 0 ? lineWidth + childSpacing : 0;
            if (doLayout) {
                int left = getPaddingLeft() + x + lp.leftMargin;
                int top = getPaddingTop() + rowTop + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            lineWidth = x + width;
            lineHeight = Math.max(lineHeight, height);
            contentWidth = Math.max(contentWidth, lineWidth);
            // Height runs from the top of the content to the bottom of the tallest child in the
            // last shown row.
            contentHeight = Math.max(contentHeight, rowTop + lineHeight);
        }
        return new int[]{contentWidth, contentHeight};
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Keeps existing margins when the given params already carry them; otherwise margins start
        // at zero.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
