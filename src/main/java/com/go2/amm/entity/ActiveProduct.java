/*
 * Carries one product's article number, enrolled flag, id, image and price, and lets Android pass
 * it between components inside a Parcel. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, and CREATOR is what the platform uses to rebuild instances. Two
 * instances count as equal when their ids match.
 */
package com.go2.amm.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ActiveProduct implements Parcelable {

  /**
   * Android finds this field by name to rebuild objects from a Parcel; newArray only allocates,
   * leaving every entry null.
   */
  public static final Creator<ActiveProduct> CREATOR = new Creator<ActiveProduct>() {
    @Override
    public ActiveProduct createFromParcel(Parcel source) {
      return new ActiveProduct(source);
    }

    @Override
    public ActiveProduct[] newArray(int size) {
      return new ActiveProduct[size];
    }
  };
  private String article_number;
  private boolean enroll;
  private int id;
  private String index_image;
  private float price;

  public String getArticle_number() {
    return article_number;
  }

  public void setArticle_number(String article_number) {
    this.article_number = article_number;
  }

  public boolean isEnroll() {
    return enroll;
  }

  public void setEnroll(boolean enroll) {
    this.enroll = enroll;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getIndex_image() {
    return index_image;
  }

  public void setIndex_image(String index_image) {
    this.index_image = index_image;
  }

  public float getPrice() {
    return price;
  }

  public void setPrice(float price) {
    this.price = price;
  }

  @Override
  public boolean equals(Object obj) {
    // Only id is compared, so products with equal ids but a different price or enroll state are
    // equal; any other type falls back to Object identity.
    if (obj != null && obj instanceof ActiveProduct) {
      return this.id == ((ActiveProduct)obj).getId();
    }
    return super.equals(obj);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.article_number);
    // enroll goes out as a single byte, 1 or 0, and the constructor maps any nonzero byte back to
    // true.
    dest.writeByte(this.enroll ? (byte) 1 : (byte) 0);
    dest.writeInt(this.id);
    dest.writeString(this.index_image);
    dest.writeFloat(this.price);
  }

  public ActiveProduct() {
  }

  /**
   * Reads in the exact order writeToParcel writes; reordering either side shifts every value after
   * it.
   */
  protected ActiveProduct(Parcel in) {
    this.article_number = in.readString();
    this.enroll = in.readByte() != 0;
    this.id = in.readInt();
    this.index_image = in.readString();
    this.price = in.readFloat();
  }
}
