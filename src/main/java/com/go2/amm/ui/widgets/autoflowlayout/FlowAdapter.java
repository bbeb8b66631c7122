/*
 * Holds the item list for an AutoFlowLayout and creates one child view per item; a null list
 * counts as empty.
 */
package com.go2.amm.ui.widgets.autoflowlayout;

import android.view.View;

import java.util.List;

/**
 * AutoFlowLayout 的适配器：每个数据项生成一个子控件
 */
public abstract class FlowAdapter<T> {

    private final List<T> list;

    public FlowAdapter(List<T> list) {
        this.list = list;
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * AutoFlowLayout calls this once per position when the adapter is set and adds the result as
     * its child.
     */
    public abstract View getView(int position);
}
