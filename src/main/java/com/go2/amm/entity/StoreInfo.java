/*
 * Describes one store by platform user id, seller id, shop name and type, and can be passed
 * between Android components as a Parcelable. writeToParcel writes the four Strings in a fixed
 * order that the Parcel constructor reads back in the same order. Equality uses only type and
 * platform user id.
 */
package com.go2.amm.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreInfo implements Parcelable{

	private String plat_form_user_id;
	
	private String seller_id;
	
	private String shop_name;
	
	private String type;

	public String getPlat_form_user_id() {
		return plat_form_user_id;
	}

	public void setPlat_form_user_id(String plat_form_user_id) {
		this.plat_form_user_id = plat_form_user_id;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor exactly, or the
		// fields come back swapped.
		dest.writeString(this.plat_form_user_id);
		dest.writeString(this.seller_id);
		dest.writeString(this.shop_name);
		dest.writeString(this.type);
	}

	public StoreInfo() {
		super();
	}

	protected StoreInfo(Parcel in) {
		super();
		// Reads back in the order writeToParcel wrote: platform user id, seller id, shop name,
		// type.
		this.plat_form_user_id = in.readString();
		this.seller_id= in.readString();
		this.shop_name= in.readString();
		this.type= in.readString();
	}

	/**
	 * Android uses this creator to rebuild instances and arrays when unparcelling.
	 */
	public static final Creator<StoreInfo> CREATOR = new Creator<StoreInfo>() {
		@Override
		public StoreInfo createFromParcel(Parcel dest) {
			return new StoreInfo(dest);
		}

		@Override
		public StoreInfo[] newArray(int size) {
			return new StoreInfo[size];
		}
	};
	
	@Override
	public boolean equals(Object o) {
		if (o==null||!(o instanceof StoreInfo)) {
			return super.equals(o);
		} else {
			// Needs this.type non-null; equal only when types match and this platform user id is
			// non-null and equal, so seller_id and shop_name are ignored: two stores of the same
			// type and user id but different shop names are equal.
			return (this.type.equals(((StoreInfo)o).getType()))?((this.plat_form_user_id!=null)&&(this.plat_form_user_id.equals(((StoreInfo)o).getPlat_form_user_id())))?true:false:false;
		}
	}
}
