/*
 * Carries one image's three address strings between screens as a Parcelable. The fields are
 * written to and read from the parcel in one fixed order: thumbnail, big, original. writeToParcel
 * and the parcel constructor must therefore change together. CREATOR rebuilds instances through
 * the parcel constructor.
 */
package com.go2.amm.ui.imagepick;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image for the preview screen: a thumbnail, a big and an original version, each an http(s) url
 * or a local file path. It travels in the "image_check" extra.
 */
public class ImageInfo implements Parcelable {

    /**
     * Used by Android to rebuild ImageInfo objects and arrays from a parcel.
     */
    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    private String thumbnailUrl;
    private String bigImageUrl;
    private String originUrl;

    public ImageInfo(String thumbnailUrl, String bigImageUrl, String originUrl) {
        this.thumbnailUrl = thumbnailUrl;
        this.bigImageUrl = bigImageUrl;
        this.originUrl = originUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the parcel constructor. A null string is written and
        // read back as null.
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.bigImageUrl);
        dest.writeString(this.originUrl);
    }

    protected ImageInfo(Parcel in) {
        this.thumbnailUrl = in.readString();
        this.bigImageUrl = in.readString();
        this.originUrl = in.readString();
    }
}
