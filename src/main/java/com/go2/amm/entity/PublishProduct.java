/*
 * Holds one published product parsed from JSON and lets it pass between Android screens as a
 * Parcelable. A Parcel carries no field names, so writeToParcel and the Parcel constructor must
 * handle the same fields in the same order with matching types, and Android uses CREATOR to
 * rebuild the object. Prices are floats, while the counts, state and times stay strings as
 * received.
 */
package com.go2.amm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 已发布的商品, parsed by fastjson from the "data" rows of /seller/api/seller/publish-log. The
 * field names are the JSON keys. It travels to the detail screen as "key_publish_product".
 */
public class PublishProduct implements Parcelable {

    /**
     * Android looks this public static CREATOR field up by name to rebuild instances; newArray
     * only allocates the array and leaves every slot null.
     */
    public static final Creator<PublishProduct> CREATOR = new Creator<PublishProduct>() {
        @Override
        public PublishProduct createFromParcel(Parcel source) {
            return new PublishProduct(source);
        }

        @Override
        public PublishProduct[] newArray(int size) {
            return new PublishProduct[size];
        }
    };

    private String product_id;
    /**
     * "-1" when the source product was deleted.
     */
    private String product_state;
    private String indexImage;
    private String title;
    private String articleNumber;
    /**
     * Defaults to 0 when the reply leaves it out, unlike oldPrice.
     */
    private float nowPrice;
    /**
     * -1 when there is no old price, also when the reply leaves it out.
     */
    private float oldPrice = -1;
    /**
     * 已发布的渠道数
     */
    private String platform_count;
    private String create_time;
    /**
     * Status labels such as 货源已删除, 货源已下架, 价格变动, 货源尾货.
     */
    private List<String> tags;

    /**
     * Lets fastjson create an instance before it sets the fields; the object starts with oldPrice
     * at -1 and nowPrice at 0.
     */
    public PublishProduct() {
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_state() {
        return product_state;
    }

    public void setProduct_state(String product_state) {
        this.product_state = product_state;
    }

    public String getIndexImage() {
        return indexImage;
    }

    public void setIndexImage(String indexImage) {
        this.indexImage = indexImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticleNumber() {
        return articleNumber;
    }

    public void setArticleNumber(String articleNumber) {
        this.articleNumber = articleNumber;
    }

    public float getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(float nowPrice) {
        this.nowPrice = nowPrice;
    }

    public float getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(float oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getPlatform_count() {
        return platform_count;
    }

    public void setPlatform_count(String platform_count) {
        this.platform_count = platform_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * 0 means no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten values in field order: five strings, two floats, two strings, then the tag list.
     * Parcel carries a null string or a null list through as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.product_id);
        dest.writeString(this.product_state);
        dest.writeString(this.indexImage);
        dest.writeString(this.title);
        dest.writeString(this.articleNumber);
        dest.writeFloat(this.nowPrice);
        dest.writeFloat(this.oldPrice);
        dest.writeString(this.platform_count);
        dest.writeString(this.create_time);
        dest.writeStringList(this.tags);
    }

    /**
     * Must mirror writeToParcel step for step, because reading a float where a string was written,
     * or changing the order, shifts every later value. oldPrice is read back exactly as written,
     * so -1 survives the trip.
     */
    protected PublishProduct(Parcel in) {
        this.product_id = in.readString();
        this.product_state = in.readString();
        this.indexImage = in.readString();
        this.title = in.readString();
        this.articleNumber = in.readString();
        this.nowPrice = in.readFloat();
        this.oldPrice = in.readFloat();
        this.platform_count = in.readString();
        this.create_time = in.readString();
        // createStringArrayList builds a new ArrayList, so the tags arrive as a fresh list, or as
        // null when null was written.
        this.tags = in.createStringArrayList();
    }
}
