/*
 * Holds a count and a list of download records side by side; total is stored as given, not taken
 * from the list's size, and downLogs stays null until set.
 */
package com.go2.amm.entity;

import java.util.List;

/**
 * The "data" object of /api/seller/logs, read with toJavaObject.
 */
public class ProductDownLogBean {
    private int total;
    private List<ProductDownLog> downLogs;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ProductDownLog> getDownLogs() {
        return downLogs;
    }

    public void setDownLogs(List<ProductDownLog> downLogs) {
        this.downLogs = downLogs;
    }
}
