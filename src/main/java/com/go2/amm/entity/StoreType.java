/*
 * Groups StoreInfo items under one type string; equality uses the type alone, so the list contents
 * never affect it.
 */
package com.go2.amm.entity;

import java.util.ArrayList;
import java.util.List;

public class StoreType {

	private String type;
	
	/**
	 * Starts as an empty list; setList replaces the reference, and getList returns it for callers
	 * to add to.
	 */
	private List<StoreInfo> mList = new ArrayList<StoreInfo>();
	
	public StoreType(String type) {
		super();
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public List<StoreInfo> getList() {
		return mList;
	}

	public void setList(List<StoreInfo> mList) {
		this.mList = mList;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o==null||!(o instanceof StoreType)) {
			return super.equals(o);
		} else {
			// this.type must be non-null; two groups with the same type are equal even if their
			// lists differ.
			return (this.type.equals(((StoreType)o).getType()))?true:false;
		}
	}
}
