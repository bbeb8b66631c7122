/*
 * Plain holder for one product in the purchase list, with no logic beyond getters and setters. id,
 * state and the leftover flag stay as the strings received, price is a double, and the size and
 * color lists stay null until set.
 */
package com.go2.amm.entity;

import java.util.List;

/**
 * 进货单商品, parsed by fastjson from the "data" rows of /seller/api/seller/selected-list.
 * The field names are the JSON keys.
 */
public class ChooseProduct {
    /**
     * Only identifier of the row. There is no equals or hashCode, so list lookups compare object
     * references.
     */
    private String id;
    private String index_image;
    private String shopName;
    /**
     * "-1" 已删除, "0" 已下架.
     */
    private String state;
    /**
     * "1" for 尾货 (leftover stock).
     */
    private String is_leftover;
    /**
     * 尺码
     */
    private List<String> size;
    /**
     * 颜色
     */
    private List<String> color;
    /**
     * Defaults to 0.0 when never set, unlike the string fields, which stay null.
     */
    private double price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getIs_leftover() {
        return is_leftover;
    }

    public void setIs_leftover(String is_leftover) {
        this.is_leftover = is_leftover;
    }

    public List<String> getSize() {
        return size;
    }

    public void setSize(List<String> size) {
        // Stores the given reference as is. There is no copy and no null replacement, unlike
        // Article.setImages.
        this.size = size;
    }

    public List<String> getColor() {
        return color;
    }

    public void setColor(List<String> color) {
        // Same as size: the list may be null, so check it before iterating.
        this.color = color;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
