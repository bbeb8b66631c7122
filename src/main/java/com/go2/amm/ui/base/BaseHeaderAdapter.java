/*
 * Multi-item adapter base that adds pinned-header support to the RecyclerView. When attached to
 * the list, and when each holder attaches to the window, it hands itself to PinnedHeaderHelper
 * together with the value 1.
 */
package com.go2.amm.ui.base;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.go2.amm.ui.widgets.decoration.pinned.util.PinnedHeaderHelper;

import java.util.List;

public abstract class BaseHeaderAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    public BaseHeaderAdapter() {
        this(null);
    }

    public BaseHeaderAdapter(List<T> data) {
        super(data);
        // initHeaders runs inside the constructor, before any subclass field initializers, so
        // implementations must not rely on their own instance fields.
        initHeaders();
    }

    protected abstract void initHeaders();

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        PinnedHeaderHelper.onAttachedToRecyclerView(recyclerView, this, 1);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        PinnedHeaderHelper.onViewAttachedToWindow(holder, this, 1);
    }
}
