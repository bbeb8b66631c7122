/*
 * Records the last welcome time for each chat user as a LitePal row; the class exposes only a
 * setter for userId, and saving and lookup come from DataSupport.
 */
package com.go2.amm.entity;

import org.litepal.crud.DataSupport;

/**
 * When the automatic welcome message was last sent in the chat with one user, stored through
 * LitePal, one row per userId.
 */
public class WelcomeWindow extends DataSupport {
    private String userId;
    /**
     * Time of the last welcome, in ms.
     */
    private long date;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
