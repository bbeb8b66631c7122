/*
 * Pairs the publish log's total with its ProductPushLog rows; the two are set separately, so total
 * is never checked against the list's size, and pushLogs stays null until set.
 */
package com.go2.amm.entity;

import java.util.List;

/**
 * The "data" object of /api/seller/item (the product publish log), read with toJavaObject.
 */
public class ProductPushLogBean {
    private int total;
    private List<ProductPushLog> pushLogs;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ProductPushLog> getPushLogs() {
        return pushLogs;
    }

    public void setPushLogs(List<ProductPushLog> pushLogs) {
        this.pushLogs = pushLogs;
    }
}
