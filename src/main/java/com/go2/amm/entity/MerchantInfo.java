package com.go2.amm.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 通讯录商户, parsed by fastjson from the "data" rows of /seller/api/seller/collection
 * (collect_type 3). The index bar of the contact list sorts and groups the rows by the shop name:
 * it writes the name's pinyin and its first letter (A-Z, or "#") into baseIndexPinyin and
 * baseIndexTag, and the section headers show baseIndexTag.
 */
public class MerchantInfo {
    private String userId;
    private String shopName;
    private String mobile;
    private String qq;

    /**
     * Pinyin of the shop name, set by the index bar. Not part of the JSON.
     */
    @JSONField(serialize = false, deserialize = false)
    private String baseIndexPinyin;
    /**
     * First letter of baseIndexPinyin, set by the index bar. Not part of the JSON.
     */
    @JSONField(serialize = false, deserialize = false)
    private String baseIndexTag;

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

    /**
     * The text the index bar turns into pinyin: the shop name.
     */
    @JSONField(serialize = false)
    public String getTarget() {
        return shopName;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    /**
     * The letter shown in the sticky section header above this row.
     */
    @JSONField(serialize = false)
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    /**
     * Every row belongs to a letter section.
     */
    @JSONField(serialize = false)
    public boolean isShowSuspension() {
        return true;
    }
}
