/*
 * Tree node for resale categories. Each node holds its own id, parent id and name, plus a list of
 * child nodes of the same type. It is Parcelable, so a whole subtree can be passed between
 * screens: writing uses writeTypedList on the children, and reading rebuilds them with the class's
 * own CREATOR, recursing through every level.
 */
package com.go2.amm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 分类 (a resale category) with its sub categories. Built by hand from the "id", "pid", "name" and
 * "children" keys of /api/resale/categories; top level categories have pid "0".
 */
public class Category implements Parcelable {

    /**
     * Creator used both by the platform and, for each child, by the Parcel constructor when it
     * rebuilds the child list.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    private String id;
    private String pid;
    private String name;
    /**
     * Null until setChilds is called.
     */
    private List<Category> childs;

    public Category() {
    }

    /**
     * Sets only the id. pid, name and childs stay null.
     */
    public Category(String id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Category> getChilds() {
        return childs;
    }

    public void setChilds(List<Category> childs) {
        this.childs = childs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.pid);
        dest.writeString(this.name);
        // The sub categories travel with their parent, down to every level.
        dest.writeTypedList(this.childs);
    }

    protected Category(Parcel in) {
        this.id = in.readString();
        this.pid = in.readString();
        this.name = in.readString();
        // Uses this class's own CREATOR for every child, mirroring writeTypedList, and the field
        // order matches writeToParcel. Example: a parent with two children, each with one child,
        // comes back as the same three-level tree.
        this.childs = in.createTypedArrayList(CREATOR);
    }
}
