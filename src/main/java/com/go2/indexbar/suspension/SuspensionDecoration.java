/*
 * Item decoration that reads each item's group letter from the shared merchant list through
 * IndexBar.getIndexTag. getItemOffsets leaves a title band above each item whose letter differs
 * from the previous item's letter. onDraw paints that title under the items, and onDrawOver pins
 * the current group's title at the top, above the items. Positions are adapter positions, so the
 * list held here must match the adapter's data in order and size; setData swaps the list.
 */
package com.go2.indexbar.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.go2.amm.entity.MerchantInfo;
import com.go2.indexbar.IndexBar.widget.IndexBar;

import java.util.List;

/**
 * 通讯录分组标题：每个字母分组的第一项上方留出标题栏并画出字母；列表顶部悬停当前分组的标题，
 * 下一分组到来时把它顶上去。数据须与 IndexBar 排好序的列表是同一份
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 30dp in pixels; both the inline titles and the pinned title use this height.
     */
    private final int titleHeight;
    private final int textLeft;
    private List<MerchantInfo> data;

    public SuspensionDecoration(Context context, List<MerchantInfo> data) {
        this.data = data;
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        textLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        backgroundPaint.setColor(0xFFF2F2F2);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setData(List<MerchantInfo> data) {
        this.data = data;
        return this;
    }

    private String tagAt(int position) {
        // Returns null for positions outside the list, including the -1 (NO_POSITION) that
        // RecyclerView reports for a view being removed, so such views get no title.
        if (data == null || position < 0 || position >= data.size()) {
            return null;
        }
        return IndexBar.getIndexTag(data.get(position).getShopName());
    }

    private boolean isGroupFirst(int position) {
        String tag = tagAt(position);
        // Position 0 always starts a group; a later position starts one when its letter differs
        // from the one before it. Tags A, A, B give group starts at 0 and 2.
        return tag != null && (position == 0 || !tag.equals(tagAt(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isGroupFirst(parent.getChildAdapterPosition(view))) {
            // Moves the item down by titleHeight, which leaves the space that onDraw paints into.
            outRect.set(0, titleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isGroupFirst(position)) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The band sits directly above the child's top margin and follows its translation,
                // so it moves along during item animations.
                int bottom = child.getTop() - lp.topMargin + Math.round(child.getTranslationY());
                drawTitle(c, left, bottom - titleHeight, right, tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        // The topmost attached child decides which group's title is pinned.
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        String tag = tagAt(position);
        if (tag == null) {
            return;
        }
        int top = parent.getPaddingTop();
        String nextTag = tagAt(position + 1);
        // The last row of a section pushes its title up as the next section's title arrives.
        if (nextTag != null && !nextTag.equals(tag) && first.getBottom() < top + titleHeight) {
            // With a 30px title, no top padding and the first row's bottom at 20px, top becomes
            // -10, so the pinned title slides up by 10px as the next group's title comes in below
            // it.
            top = first.getBottom() - titleHeight;
        }
        // Drawn in onDrawOver, so the pinned title covers the items that scroll under it.
        drawTitle(c, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), tag);
    }

    private void drawTitle(Canvas c, int left, int top, int right, String tag) {
        c.drawRect(left, top, right, top + titleHeight, backgroundPaint);
        // Uses the same vertical centering as IndexBar.onDraw, here within the band; the text
        // starts textLeft (15dp) from the left edge.
        float baseline = top + titleHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        c.drawText(tag, left + textLeft, baseline, textPaint);
    }
}
