/*
 * Data holder for one business circle article, used in three ways: as a fastjson target through
 * its setters, as a multi-type list item through getItemType, and as a Parcelable passed between
 * screens. The image list drives the layout type. The field initialiser and setImages keep that
 * list non-null before getItemType reads it. Identity is the string id, used by equals and
 * hashCode. writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.go2.amm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈文章, parsed by fastjson from the "list" rows of /api/content/content. Its row layout in
 * BusinessCircleAdapter follows the number of images (see getItemType).
 */
public class Article implements MultiItemEntity, Parcelable {

    /**
     * Creator the platform uses to rebuild articles from a Parcel. It delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel source) {
            return new Article(source);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    private String id;
    private String title;
    /**
     * 摘要. The JSON key is "short", a Java keyword, hence the field name.
     */
    @JSONField(name = "short")
    private String shortX;
    /**
     * Starts empty, so getItemType can call size() even before any images are set.
     */
    private List<String> images = new ArrayList<>();
    /**
     * 关联商品数
     */
    private int products;
    /**
     * 阅读数
     */
    private String viewCount;

    public Article() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortX() {
        return shortX;
    }

    public void setShortX(String shortX) {
        this.shortX = shortX;
    }

    /**
     * Never null; a reply without images gives an empty list.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        // A null from the parser becomes a new empty list, which keeps the never-null rule that
        // getItemType relies on.
        this.images = images == null ? new ArrayList<String>() : images;
    }

    public int getProducts() {
        return products;
    }

    public void setProducts(int products) {
        this.products = products;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * 1 text only, 2 one image (one or two images show the first), 3 three images, 4 more than
     * three images.
     */
    @JSONField(serialize = false)
    @Override
    public int getItemType() {
        // The annotation keeps this computed value out of fastjson output. Examples: 0 images
        // gives 1, 2 images give 2, exactly 3 give 3, and 5 give 4.
        int count = images.size();
        if (count == 0) {
            return 1;
        } else if (count < 3) {
            return 2;
        } else if (count == 3) {
            return 3;
        }
        return 4;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal by id, so the copy that comes back from the detail screen replaces its list row.
        if (obj instanceof Article) {
            // An article whose id is null is never equal to any object, so it cannot be matched by
            // id.
            return id != null && id.equals(((Article) obj).id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id hashes to 0, otherwise the id string's hash is used.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.shortX);
        // The list is written as strings. The Parcel constructor reads it back with
        // createStringArrayList in the same position.
        dest.writeStringList(this.images);
        dest.writeInt(this.products);
        dest.writeString(this.viewCount);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must go at the
     * same place in both, or every later value shifts into the wrong field.
     */
    protected Article(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.shortX = in.readString();
        this.images = in.createStringArrayList();
        this.products = in.readInt();
        this.viewCount = in.readString();
    }
}
