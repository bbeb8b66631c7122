/*
 * Plain holder for one shop update: its content and its update time, both kept as the strings
 * received.
 */
package com.go2.amm.entity;

/**
 * 店铺动态, parsed by fastjson from the "list" rows of /api/public/dynamicnew.
 */
public class MerchantDynamic {
    /**
     * HTML text.
     */
    private String content;
    /**
     * A string as received. Nothing here parses or formats it.
     */
    private String update_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
