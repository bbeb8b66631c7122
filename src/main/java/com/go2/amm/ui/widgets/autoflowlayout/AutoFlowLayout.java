/*
 * A FlowLayout whose children come from a FlowAdapter and behave as a single-choice group.
 * Clicking a child marks it selected, clears the others, then reports its position to the
 * listener. getSelectedView reads the selection back from the children's selected state, which is
 * the only place it is kept.
 */
package com.go2.amm.ui.widgets.autoflowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.go2.amm.ui.widgets.FlowLayout;

/**
 * 由 FlowAdapter 生成子控件的流式布局，单选：点击的子控件被选中，其余取消选中
 */
public class AutoFlowLayout extends FlowLayout {

    private OnItemClickListener onItemClickListener;

    public AutoFlowLayout(Context context) {
        this(context, null);
    }

    public AutoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FlowAdapter<?> adapter) {
        // Setting an adapter discards the earlier children, so positions always start at 0.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View view = adapter.getView(position);
            // This replaces any click listener the adapter put on the view.
            view.setOnClickListener(v -> {
                for (int j = 0; j < getChildCount(); j++) {
                    // Selection is recomputed over all children, so after a click only the clicked
                    // child is selected.
                    getChildAt(j).setSelected(getChildAt(j) == v);
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, v);
                }
            });
            addView(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 当前选中的子控件，没有选中时为 null
     */
    public View getSelectedView() {
        // If more than one child was selected from outside, the first one in child order is
        // returned.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
