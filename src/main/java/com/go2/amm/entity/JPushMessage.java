/*
 * LitePal row pairing a message type with an unread count. The count is read and written through
 * the UnreadCount accessors, while LitePal maps the field to its column.
 */
package com.go2.amm.entity;

import org.litepal.crud.DataSupport;

/**
 * Unread count of pushed messages of one type, stored through LitePal. The row of type "content"
 * counts new business circle articles; MainActivity shows a dot while it is above 0 and zeroes the
 * "mUnreadCount" column when they have been seen.
 */
public class JPushMessage extends DataSupport {
    /**
     * Written only through setType. No getter exists, so this class never reads it back.
     */
    private String type;
    /**
     * The column is named after this field, so it must stay "mUnreadCount".
     */
    private int mUnreadCount;

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
    }

    public void setType(String type) {
        this.type = type;
    }
}
