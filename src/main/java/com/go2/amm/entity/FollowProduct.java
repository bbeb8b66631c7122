/*
 * Plain holder for one followed product. It has no id of its own, so product_id is its only
 * identifier. The publish and download counts are kept as strings, the price as a double, and the
 * tags as a list that stays null until set.
 */
package com.go2.amm.entity;

import java.util.List;

/**
 * 关注的商品, parsed by fastjson from the "in_1month" / "out_1month" rows of
 * /seller/api/seller/collection. The field names are the JSON keys.
 */
public class FollowProduct {
    private String product_id;
    private String index_image;
    private String shopName;
    /**
     * Kept as a string. Parse it before doing any arithmetic with it or with download_num.
     */
    private String publish_num;
    private String download_num;
    /**
     * Defaults to 0.0 when never set.
     */
    private double product_price;
    /**
     * The reference is stored as given and may be null, so check it before iterating.
     */
    private List<String> tags;
    /**
     * "-1" 已删除, "0" 已下架.
     */
    private String state;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getIndex_image() {
        return index_image;
    }

    public void setIndex_image(String index_image) {
        this.index_image = index_image;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPublish_num() {
        return publish_num;
    }

    public void setPublish_num(String publish_num) {
        this.publish_num = publish_num;
    }

    public String getDownload_num() {
        return download_num;
    }

    public void setDownload_num(String download_num) {
        this.download_num = download_num;
    }

    public double getProduct_price() {
        return product_price;
    }

    public void setProduct_price(double product_price) {
        this.product_price = product_price;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
