/*
 * Arranges children in a fixed number of equal-width columns, row after row, skipping GONE
 * children. onMeasure gives each child exactly the cell width, takes its height from its layout
 * params, and sums row heights and spacing. onLayout repeats the same walk, placing each child at
 * its column's left edge and its row's top. Each row is as tall as its tallest child, and children
 * align to the top of their cell.
 */
package com.go2.amm.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 等宽网格布局：按列数平分宽度，子控件高度为 match_parent（默认用于代码添加的图片格子）时格子是正方形，
 * wrap_content 或固定高度的子控件保持自己的高度。隐藏（GONE）的子控件不占格子。
 * 列数取 android:columnCount（默认 3），间距取 android:horizontalSpacing / android:verticalSpacing。
 */
public class SquareGridLayout extends ViewGroup {

    // Ascending attribute ids, as obtainStyledAttributes requires.
    private static final int[] ATTRS = {android.R.attr.horizontalSpacing, android.R.attr.verticalSpacing,
            android.R.attr.columnCount};

    /**
     * Clamped to at least 1 in the constructor, so getCellWidth never divides by zero.
     */
    private int columnCount = 3;
    private int horizontalSpacing;
    private int verticalSpacing;

    public SquareGridLayout(Context context) {
        this(context, null);
    }

    public SquareGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        horizontalSpacing = a.getDimensionPixelSize(0, 0);
        verticalSpacing = a.getDimensionPixelSize(1, 0);
        // Indexes follow the order in ATTRS. Missing spacings default to 0, and a missing column
        // count keeps 3.
        columnCount = Math.max(1, a.getInt(2, columnCount));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The grid always takes the offered width size, whatever the spec mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = getCellWidth(width);
        int height = 0;
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int heightSpec;
            // A match_parent height becomes the cell width, which makes the cell square. lp.width
            // is ignored, because every child is exactly one cell wide.
            if (lp.height == LayoutParams.MATCH_PARENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
            } else if (lp.height == LayoutParams.WRAP_CONTENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            }
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), heightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            column++;
            if (column == columnCount) {
                // Each full row adds its height and one vertical gap. The branch after the loop
                // removes the gap after a final full row.
                height += rowHeight + verticalSpacing;
                rowHeight = 0;
                column = 0;
            }
        }
        // With three columns, 100-tall cells and spacing 15: four children give 115 + 100 = 215,
        // three give 115 − 15 = 100, and none give 0.
        if (column > 0) {
            height += rowHeight;
        } else if (height > 0) {
            height -= verticalSpacing;
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = getCellWidth(r - l);
        int top = getPaddingTop();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Column offsets include the gaps. With cells of 100 and spacing 15, the columns start
            // at 0, 115 and 230 plus the left padding.
            int left = getPaddingLeft() + column * (cellWidth + horizontalSpacing);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            column++;
            if (column == columnCount) {
                top += rowHeight + verticalSpacing;
                rowHeight = 0;
                column = 0;
            }
        }
    }

    private int getCellWidth(int width) {
        // With width 330, no padding, three columns and spacing 15, the cell width is (330 − 30) /
        // 3 = 100. Any remainder from the division is left unused at the right, and a negative
        // result becomes 0.
        int contentWidth = width - getPaddingLeft() - getPaddingRight() - (columnCount - 1) * horizontalSpacing;
        return Math.max(0, contentWidth / columnCount);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copies only width and height; any margins or other fields of the given params are
        // dropped.
        return new LayoutParams(p.width, p.height);
    }

    /**
     * Holds only width and height, read from layout_width and layout_height in XML. Its own type
     * is what checkLayoutParams accepts for this grid.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
