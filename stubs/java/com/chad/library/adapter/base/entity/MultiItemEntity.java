// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (the 2.x support-library build is
// not served by any registry): a row that tells a BaseMultiItemQuickAdapter which layout it uses.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
