// Stand-in for BaseRecyclerViewAdapterHelper 2.x's IExpandable (not served by any registry): a row
// whose sub-rows BaseQuickAdapter.expand/collapse insert into and take out of the list.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
