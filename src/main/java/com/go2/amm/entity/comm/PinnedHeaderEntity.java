/*
 * Wraps any row model with the item type and section name that a multi-type adapter needs, all
 * fixed at construction.
 */
package com.go2.amm.entity.comm;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a list with pinned section headers: a header row (item type 1) carries its section name,
 * a content row carries its model (a FollowProduct, a JSONObject...) as data.
 */
public class PinnedHeaderEntity implements MultiItemEntity {
    private final Object data;
    private final int itemType;
    private final String pinnedHeaderName;

    public PinnedHeaderEntity(Object data, int itemType, String pinnedHeaderName) {
        this.data = data;
        this.itemType = itemType;
        this.pinnedHeaderName = pinnedHeaderName;
    }

    /**
     * Untyped, so callers must cast the value back to the model they stored; nothing here stops a
     * row from carrying null.
     */
    public Object getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPinnedHeaderName() {
        return pinnedHeaderName;
    }
}
