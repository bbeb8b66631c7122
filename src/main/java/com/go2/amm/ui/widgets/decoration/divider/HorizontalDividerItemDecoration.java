/*
 * Draws horizontal divider lines under list items. Builder collects the thickness in dp, a color
 * from a resource, left and right insets in pixels, and whether the last item gets a line. The
 * decoration reserves space below each item that has a divider in getItemOffsets and paints a
 * rectangle into that space in onDraw. Both use hasDivider, so the reserved gap and the drawn line
 * always agree, and the thickness is converted to pixels on every call.
 */
package com.go2.amm.ui.widgets.decoration.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：在相邻两项之间画一条横线，粗细（dp）、颜色和左右缩进（像素）由 Builder 设定；
 * 默认最后一项下面不画
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final float sizeDp;
    private final int marginLeft;
    private final int marginRight;
    private final boolean showLastDivider;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        sizeDp = builder.sizeDp;
        marginLeft = builder.marginLeft;
        marginRight = builder.marginRight;
        showLastDivider = builder.showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves the divider thickness below the item so that onDraw has room to paint into it.
        if (hasDivider(parent.getChildAdapterPosition(view), state.getItemCount())) {
            outRect.set(0, 0, 0, getSize(parent));
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = getSize(parent);
        // The line spans the list's inner width minus the insets, regardless of each child's own
        // width.
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child), state.getItemCount())) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just below the child's bottom margin and follows translationY, so the line
            // moves with items during animations.
            int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    private boolean hasDivider(int position, int itemCount) {
        // Without showLastDivider the last position is excluded; with 5 items, only positions 0–3
        // get lines.
        return position != RecyclerView.NO_POSITION && (showLastDivider || position < itemCount - 1);
    }

    private int getSize(RecyclerView parent) {
        // At least 1 px, so 0.3 dp at density 1 still draws a line, while 1 dp at density 3 gives
        // 3 px.
        return Math.max(1, Math.round(sizeDp * parent.getResources().getDisplayMetrics().density));
    }

    public static class Builder {

        private final Context context;
        private float sizeDp = 1;
        /**
         * Default light gray, used when setColor is not called.
         */
        private int color = 0xFFE5E5E5;
        private int marginLeft;
        private int marginRight;
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 线的粗细，单位 dp
         */
        public Builder setSize(float dp) {
            this.sizeDp = dp;
            return this;
        }

        public Builder size(float dp) {
            return setSize(dp);
        }

        /**
         * 线的颜色资源
         */
        public Builder setColor(int colorRes) {
            // The resource is resolved immediately, so the decoration stores only the resulting
            // color value.
            this.color = context.getResources().getColor(colorRes);
            return this;
        }

        public Builder colorResId(int colorRes) {
            return setColor(colorRes);
        }

        /**
         * 左右缩进，单位像素
         */
        public Builder margin(int left, int right) {
            this.marginLeft = left;
            this.marginRight = right;
            return this;
        }

        /**
         * 左右缩进同为一个尺寸资源
         */
        public Builder marginResId(int dimenRes) {
            // The dimension is converted to whole pixels and used for both sides.
            int margin = context.getResources().getDimensionPixelSize(dimenRes);
            return margin(margin, margin);
        }

        /**
         * 最后一项下面也画线
         */
        public Builder showLastDivider() {
            // Also reserves space under the last item, since getItemOffsets uses the same flag.
            this.showLastDivider = true;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
