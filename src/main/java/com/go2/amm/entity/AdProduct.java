/*
 * Carries a product's article number, id, image and price, and lets Android copy it between
 * components through a Parcel, with CREATOR rebuilding instances. No equals is defined here, so
 * two instances with the same id are still different objects in lists and lookups.
 */
package com.go2.amm.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AdProduct implements Parcelable {

  public static final Creator<AdProduct> CREATOR = new Creator<AdProduct>() {
    @Override
    public AdProduct createFromParcel(Parcel source) {
      return new AdProduct(source);
    }

    @Override
    public AdProduct[] newArray(int size) {
      return new AdProduct[size];
    }
  };
  private String article_number;
  private int id;
  private String index_image;
  private float price;

  public String getArticle_number() {
    return article_number;
  }

  public void setArticle_number(String article_number) {
    this.article_number = article_number;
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
  public int describeContents() {
    // Returning 0 declares no special contents, such as file descriptors, in the parcel.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Field order here is the parcel format: the Parcel constructor reads article_number, id,
    // index_image and price in this same order, so a new field must go at the same position on
    // both sides.
    dest.writeString(this.article_number);
    dest.writeInt(this.id);
    dest.writeString(this.index_image);
    dest.writeFloat(this.price);
  }

  public AdProduct() {
  }

  protected AdProduct(Parcel in) {
    this.article_number = in.readString();
    this.id = in.readInt();
    this.index_image = in.readString();
    this.price = in.readFloat();
  }
}
