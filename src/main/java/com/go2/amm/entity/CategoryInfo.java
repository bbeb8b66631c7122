/*
 * Flat Parcelable record for a resale or rental listing with sixteen string fields, filled through
 * setters and passed between screens in its Parcel form. Every value, including money, area,
 * transfer_fee and expire, is kept as a string and interpreted by the code that shows it.
 * writeToParcel and the Parcel constructor walk the fields in one fixed order, id first and
 * address last, so a new field must be added at the same position in both.
 */
package com.go2.amm.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分类信息 (a resale / rental listing), parsed by fastjson from the "data" rows of
 * /api/resale/category-list. The field names are the JSON keys.
 * money: empty, "0" or "1" mean 面议; expire: "-1" 长期有效, or the number of days ("7", "30", "60",
 * "365"); transfer_fee: 0 or less means no transfer fee.
 */
public class CategoryInfo implements Parcelable {

    /**
     * Creator the platform uses to rebuild a listing from a Parcel, delegating to the protected
     * constructor.
     */
    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel source) {
            return new CategoryInfo(source);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };

    /**
     * Identifies the listing. There is no equals or hashCode, so two objects with the same id are
     * still different objects.
     */
    private String id;
    private String pid;
    private String pname;
    private String name;
    private String title;
    private String index_image;
    private String district;
    private String create_time;
    private String mobile;
    private String linkman;
    /**
     * Kept as a string because values such as empty or "0" carry a meaning of their own. Parse it
     * only after those cases have been handled.
     */
    private String money;
    private String rental_mode;
    private String area;
    /**
     * A string even though it is compared as a number. Convert it before comparing with 0.
     */
    private String transfer_fee;
    private String expire;
    private String address;

    /**
     * No-arg constructor that lets an empty object be created before the setters fill it.
     */
    public CategoryInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIndex_image() {
        return index_image;
    }

    public void setIndex_image(String index_image) {
        this.index_image = index_image;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRental_mode() {
        return rental_mode;
    }

    public void setRental_mode(String rental_mode) {
        this.rental_mode = rental_mode;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTransfer_fee() {
        return transfer_fee;
    }

    public void setTransfer_fee(String transfer_fee) {
        this.transfer_fee = transfer_fee;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is written with writeString, which also accepts null. Unset fields therefore
        // come back as null after the round trip.
        dest.writeString(this.id);
        dest.writeString(this.pid);
        dest.writeString(this.pname);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.index_image);
        dest.writeString(this.district);
        dest.writeString(this.create_time);
        dest.writeString(this.mobile);
        dest.writeString(this.linkman);
        dest.writeString(this.money);
        dest.writeString(this.rental_mode);
        dest.writeString(this.area);
        dest.writeString(this.transfer_fee);
        dest.writeString(this.expire);
        dest.writeString(this.address);
    }

    /**
     * Reads back in exactly the written order. A mismatch moves values into the wrong fields: for
     * example, reading name before pname would put the parent name into name.
     */
    protected CategoryInfo(Parcel in) {
        this.id = in.readString();
        this.pid = in.readString();
        this.pname = in.readString();
        this.name = in.readString();
        this.title = in.readString();
        this.index_image = in.readString();
        this.district = in.readString();
        this.create_time = in.readString();
        this.mobile = in.readString();
        this.linkman = in.readString();
        this.money = in.readString();
        this.rental_mode = in.readString();
        this.area = in.readString();
        this.transfer_fee = in.readString();
        this.expire = in.readString();
        this.address = in.readString();
    }
}
