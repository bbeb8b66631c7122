/*
 * Holds the detail half of a supplier row, shown under its SourceMerchant when the list expands.
 * It is filled from the same JSON object as the merchant, so userId ties the two together. Item
 * type 1 tells the adapter to use the detail layout. The counts are kept as the strings the reply
 * sends.
 */
package com.go2.amm.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The expanded part (item type 1) of a SourceMerchant row: counts, hot products and tags, parsed by
 * fastjson from the same "suppliers" row of /api/supplier/list.
 */
public class SourceMerchantChild implements MultiItemEntity {
    private String userId;
    /**
     * 商品数
     */
    private String productCount;
    /**
     * 分销数
     */
    private String userCount;
    /**
     * 注册天数
     */
    private String regDay;
    /**
     * "1" hides the distribution count.
     */
    private String isHideStats;
    private List<String> tags;
    /**
     * Null when the reply has no such key; an empty array gives an empty list.
     */
    private List<HotProduct> hotProducts;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public String getRegDay() {
        return regDay;
    }

    public void setRegDay(String regDay) {
        this.regDay = regDay;
    }

    public String getIsHideStats() {
        return isHideStats;
    }

    public void setIsHideStats(String isHideStats) {
        this.isHideStats = isHideStats;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<HotProduct> getHotProducts() {
        return hotProducts;
    }

    public void setHotProducts(List<HotProduct> hotProducts) {
        this.hotProducts = hotProducts;
    }

    /**
     * Fixed at 1, distinct from the merchant's 0; serialize = false keeps it out of any JSON
     * written from this object.
     */
    @JSONField(serialize = false)
    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * 热销商品, one of the "hotProducts" of a supplier.
     */
    public static class HotProduct {
        /**
         * Only the id and picture are kept; fastjson skips any other keys of each hotProducts
         * entry.
         */
        private String productId;
        private String indexImage;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getIndexImage() {
            return indexImage;
        }

        public void setIndexImage(String indexImage) {
            this.indexImage = indexImage;
        }
    }
}
