/*
 * Carries a member count and one page of UserVip rows; total is stored as given rather than taken
 * from the list's size, and userVips is null until set.
 */
package com.go2.amm.entity;

import java.util.List;

/**
 * The "data" object of /api/seller/vip-list, read with toJavaObject.
 */
public class UserVipBean {
    private int total;
    private List<UserVip> userVips;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<UserVip> getUserVips() {
        return userVips;
    }

    public void setUserVips(List<UserVip> userVips) {
        this.userVips = userVips;
    }
}
