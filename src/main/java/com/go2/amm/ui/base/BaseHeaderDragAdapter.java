/*
 * Draggable adapter base whose constructors call the abstract initHeaders. Unlike
 * BaseHeaderAdapter, it adds no pinned-header hooks.
 */
package com.go2.amm.ui.base;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseHeaderDragAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseItemDraggableAdapter<T, K> {
    public BaseHeaderDragAdapter() {
        this(null);
    }

    public BaseHeaderDragAdapter(List<T> data) {
        super(data);
        // Called from the constructor, before the subclass's fields are initialized.
        initHeaders();
    }

    protected abstract void initHeaders();
}
