/*
 * LitePal row holding one message string. Extending DataSupport gives it LitePal's save and query
 * methods, and content is its only stored field.
 */
package com.go2.amm.entity;

import org.litepal.crud.DataSupport;

/**
 * A message of the 2B home marquee, parsed by fastjson from "messages" of /api/public/baseinfo and
 * stored through LitePal (the table holds the messages of the last profile fetch).
 */
public class MessageData extends DataSupport {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
