/*
 * Stores one searched keyword as a LitePal row, so saving and querying come from DataSupport; the
 * class adds only the keyword and its date, and date has a setter but no getter.
 */
package com.go2.amm.entity;

import org.litepal.crud.DataSupport;

/**
 * 搜索历史, one searched keyword stored through LitePal; the history shows the newest by date.
 */
public class SearchKeyword extends DataSupport {
    private String keyword;
    /**
     * When the keyword was first searched, in ms.
     */
    private long date;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
