/*
 * Keeps the current section's header visible at the top of a RecyclerView, where headers are
 * adapter items whose view type equals pinnedType. onDrawOver finds the nearest header at or
 * before the first visible child and binds it into a private ViewHolder. That holder is reused and
 * remeasured only when the position or the item structure changes. The header is drawn shifted
 * upward when the next header reaches the top. Separately, getItemOffsets and onDraw share
 * hasDivider to reserve space for, and draw, the divider drawable beneath every non-header item.
 */
package com.go2.amm.ui.widgets.decoration.pinned;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 吸顶分组标题：类型为 pinnedType 的标题项滚出列表顶部后，在顶部画出当前分组的标题，
 * 下一个标题到达时把它顶上去。设置了分割线资源时在非标题项下面画分割线
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final int pinnedType;
    private final int dividerRes;
    private final boolean dividerEnabled;
    private final boolean showFirstHeader;

    /**
     * Loaded on the first hasDivider call that returns true, and stays null while dividers are
     * off.
     */
    private Drawable divider;
    /**
     * Created once from the adapter, outside the RecyclerView's recycling, and rebound to
     * whichever header is pinned; pinnedPosition records which position it currently holds.
     */
    private RecyclerView.ViewHolder pinnedHolder;
    private int pinnedPosition = RecyclerView.NO_POSITION;

    private PinnedHeaderItemDecoration(Builder builder) {
        pinnedType = builder.pinnedType;
        dividerRes = builder.dividerRes;
        dividerEnabled = builder.dividerEnabled;
        showFirstHeader = builder.showFirstHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // hasDivider loads the drawable before returning true, so getDividerHeight never runs with
        // a null divider.
        if (hasDivider(parent, position)) {
            outRect.set(0, 0, 0, getDividerHeight());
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
            if (hasDivider(parent, parent.getChildAdapterPosition(child))) {
                // Follows translationY so dividers move with animated items.
                int top = child.getBottom() + Math.round(child.getTranslationY());
                divider.setBounds(left, top, right, top + getDividerHeight());
                divider.draw(c);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        int firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        int headerPosition = findHeaderPosition(adapter, firstPosition);
        // Nothing is pinned before the first header, or while the first section's header is
        // current when showFirstHeader is false.
        if (headerPosition == RecyclerView.NO_POSITION
                || (!showFirstHeader && headerPosition == findHeaderPosition(adapter, -1))) {
            return;
        }
        View header = getPinnedView(parent, adapter, headerPosition, state);

        // The next section's header pushes the pinned one up as it arrives at the top.
        int offset = 0;
        // Scans the visible children for the first header after the pinned one; only that header
        // can push it.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > headerPosition && adapter.getItemViewType(position) == pinnedType) {
                int top = child.getTop() - parent.getPaddingTop();
                // If the header is 48 px tall and the next header is 30 px below the top, the
                // offset is -18, so the pinned header is drawn 18 px higher and appears pushed.
                if (top < header.getHeight()) {
                    offset = top - header.getHeight();
                }
                break;
            }
        }
        c.save();
        // Placed at the list's padded top-left rather than on any child, so it stays fixed while
        // content scrolls beneath it.
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        header.draw(c);
        c.restore();
    }

    /**
     * 从 position 往前找最近的标题项；position 为 -1 时从头往后找第一个标题项
     */
    private int findHeaderPosition(RecyclerView.Adapter adapter, int position) {
        // -1 is a sentinel meaning search forward for the adapter's first header.
        if (position == -1) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItemViewType(i) == pinnedType) {
                    return i;
                }
            }
            return RecyclerView.NO_POSITION;
        }
        // Walks backward through adapter positions, not only visible children, so a header far
        // above the screen is still found.
        for (int i = position; i >= 0; i--) {
            if (adapter.getItemViewType(i) == pinnedType) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @SuppressWarnings("unchecked")
    private View getPinnedView(RecyclerView parent, RecyclerView.Adapter adapter, int position, RecyclerView.State state) {
        if (pinnedHolder == null) {
            pinnedHolder = adapter.createViewHolder(parent, pinnedType);
        }
        // Rebinding is skipped while the same header stays pinned and the item set is unchanged,
        // so onDrawOver does not bind on every frame.
        if (position != pinnedPosition || state.didStructureChange()) {
            adapter.bindViewHolder(pinnedHolder, position);
            pinnedPosition = position;
            View header = pinnedHolder.itemView;
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            // Measured to the list's inner width, and to its fixed layout height when one is set,
            // otherwise to its own content height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(
                    parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(widthSpec, heightSpec);
            // Laid out at the origin because it is never attached; onDrawOver moves the canvas to
            // place it.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return pinnedHolder.itemView;
    }

    private boolean hasDivider(RecyclerView parent, int position) {
        // Header items never get dividers, and neither do items without a position or lists with
        // no divider resource.
        if (!dividerEnabled || dividerRes == 0 || position == RecyclerView.NO_POSITION
                || parent.getAdapter() == null || parent.getAdapter().getItemViewType(position) == pinnedType) {
            return false;
        }
        if (divider == null) {
            divider = parent.getContext().getResources().getDrawable(dividerRes);
        }
        return true;
    }

    private int getDividerHeight() {
        // At least 1 px, for drawables without an intrinsic height; a ColorDrawable, for instance,
        // reports -1.
        return Math.max(1, divider.getIntrinsicHeight());
    }

    public static class Builder {

        private final int pinnedType;
        private int dividerRes;
        /**
         * Dividers default to on, but they appear only once setDividerId supplies a resource.
         */
        private boolean dividerEnabled = true;
        private boolean showFirstHeader = true;

        /**
         * @param pinnedType 标题项的 item 类型
         */
        public Builder(int pinnedType) {
            this.pinnedType = pinnedType;
        }

        /**
         * 分割线 drawable 资源
         */
        public Builder setDividerId(int dividerRes) {
            this.dividerRes = dividerRes;
            return this;
        }

        public Builder setDividerRes(int dividerRes) {
            return setDividerId(dividerRes);
        }

        /**
         * 是否画分割线（设置了分割线资源时默认画）
         */
        public Builder enableDivider(boolean enable) {
            this.dividerEnabled = enable;
            return this;
        }

        /**
         * 第一个分组的标题是否也吸顶（默认是）
         */
        public Builder setShowFirstHeader(boolean showFirstHeader) {
            this.showFirstHeader = showFirstHeader;
            return this;
        }

        public PinnedHeaderItemDecoration build() {
            return new PinnedHeaderItemDecoration(this);
        }

        public PinnedHeaderItemDecoration create() {
            return build();
        }
    }
}
