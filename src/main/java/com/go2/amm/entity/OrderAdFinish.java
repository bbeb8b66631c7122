/*
 * Parcelable record of one ordered ad, filled through setters and passed between screens in its
 * Parcel form. Identity is the string id, used by equals and hashCode, while orderId is a separate
 * int. Two booleans decide which action buttons a row offers. writeToParcel and the Parcel
 * constructor keep one field order, and the two booleans travel as single bytes.
 */
package com.go2.amm.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已订购的广告, parsed by fastjson from the "list" rows of /api/ad/my-ad. The field names are the
 * JSON keys. It travels to the ad product settings screen as the "key_ad_info" extra.
 */
public class OrderAdFinish implements Parcelable {

    /**
     * Creator the platform uses to rebuild the ad from a Parcel, delegating to the protected
     * constructor.
     */
    public static final Creator<OrderAdFinish> CREATOR = new Creator<OrderAdFinish>() {
        @Override
        public OrderAdFinish createFromParcel(Parcel source) {
            return new OrderAdFinish(source);
        }

        @Override
        public OrderAdFinish[] newArray(int size) {
            return new OrderAdFinish[size];
        }
    };

    /**
     * Basis of equals and hashCode. It is separate from orderId, which is an int and plays no part
     * in equality.
     */
    private String id;
    /**
     * 订单号, sent as "orderId" when the ad is unsubscribed.
     */
    private int orderId;
    /**
     * 广告位编号
     */
    private String subcode;
    private String index_image;
    private String targetName;
    private String minDate;
    private String maxDate;
    private String orderTime;
    /**
     * Kept as a string. Nothing here parses the amount.
     */
    private String unitPrice;
    /**
     * "mm2_u" 用户中心, "mm2_aps" 一手货源.
     */
    private String adCode;
    /**
     * Whether the 设置 (choose products) button shows.
     */
    private boolean set_ad;
    /**
     * Whether the 退订 (unsubscribe) button shows.
     */
    private boolean quit_ad;

    /**
     * No-arg constructor that allows an empty object to be built and filled through the setters.
     */
    public OrderAdFinish() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getSubcode() {
        return subcode;
    }

    public void setSubcode(String subcode) {
        this.subcode = subcode;
    }

    public String getIndex_image() {
        return index_image;
    }

    public void setIndex_image(String index_image) {
        this.index_image = index_image;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getMinDate() {
        return minDate;
    }

    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public boolean isSet_ad() {
        return set_ad;
    }

    public void setSet_ad(boolean set_ad) {
        this.set_ad = set_ad;
    }

    public boolean isQuit_ad() {
        return quit_ad;
    }

    public void setQuit_ad(boolean quit_ad) {
        this.quit_ad = quit_ad;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal by id, so an ad edited on the settings screen replaces its list row.
        if (obj instanceof OrderAdFinish) {
            // An ad with a null id is never equal to any object, so such rows are never matched by
            // lookups.
            return id != null && id.equals(((OrderAdFinish) obj).id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0, otherwise the id string's hash is used.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // The int goes through writeInt, so the constructor must read it with readInt at the same
        // position.
        dest.writeInt(this.orderId);
        dest.writeString(this.subcode);
        dest.writeString(this.index_image);
        dest.writeString(this.targetName);
        dest.writeString(this.minDate);
        dest.writeString(this.maxDate);
        dest.writeString(this.orderTime);
        dest.writeString(this.unitPrice);
        dest.writeString(this.adCode);
        // Each flag is stored as one byte, 1 for true and 0 for false. The two flags keep the same
        // order when read back.
        dest.writeByte(this.set_ad ? (byte) 1 : (byte) 0);
        dest.writeByte(this.quit_ad ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the write order. Example: swapping the minDate and maxDate reads would reverse the
     * ad's date range, with no error raised.
     */
    protected OrderAdFinish(Parcel in) {
        this.id = in.readString();
        this.orderId = in.readInt();
        this.subcode = in.readString();
        this.index_image = in.readString();
        this.targetName = in.readString();
        this.minDate = in.readString();
        this.maxDate = in.readString();
        this.orderTime = in.readString();
        this.unitPrice = in.readString();
        this.adCode = in.readString();
        // Any nonzero byte reads back as true, which mirrors the 1 written for true.
        this.set_ad = in.readByte() != 0;
        this.quit_ad = in.readByte() != 0;
    }
}
