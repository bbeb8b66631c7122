/*
 * Plain holder for one contact entry, made of four strings: userId, shopName, mobile and qq. It
 * has no logic and no equals or hashCode, so two entries match only when they are the same object.
 */
package com.go2.amm.entity;

/**
 * 通讯录商户, parsed by fastjson from the "data" rows of /seller/api/seller/collection
 * (collect_type 3). The index bar of the contact list sorts and groups the rows by the shop name.
 */
public class MerchantInfo {
    private String userId;
    /**
     * Sorting by this field needs a non-null value, and it stays null until set.
     */
    private String shopName;
    private String mobile;
    private String qq;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
