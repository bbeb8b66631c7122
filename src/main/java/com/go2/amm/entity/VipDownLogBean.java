/*
 * Pairs the statistics total with its VipDownLog rows; the two are set independently, so total is
 * not checked against the list's size, and vipDownLogs stays null until set.
 */
package com.go2.amm.entity;

import java.util.List;

/**
 * The "data" object of /api/seller/statistics, read with toJavaObject.
 */
public class VipDownLogBean {
    private int total;
    private List<VipDownLog> vipDownLogs;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<VipDownLog> getVipDownLogs() {
        return vipDownLogs;
    }

    public void setVipDownLogs(List<VipDownLog> vipDownLogs) {
        this.vipDownLogs = vipDownLogs;
    }
}
