/*
 * Holds one node of a two-level attribute tree, either a parent attribute or one of its values,
 * linked to its parent by pid. Identity is the id and pid pair only, so a key built with new
 * ProductAttr(id, pid) finds the stored node in a list or hash set, and the caller then fills
 * childs on the node it found.
 */
package com.go2.amm.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品属性 for the product filter tabs, built by hand from the "attr" rows of the product list.
 * An attribute is a parent with id = its pid on the server and pid "root_id"; each of its values is
 * a child with id = the value id and pid = the parent's id.
 */
public class ProductAttr {
    private String id;
    private String pid;
    private String name;
    private boolean parent;
    /**
     * The values of a parent attribute; callers add to this list.
     */
    private List<ProductAttr> childs = new ArrayList<>();

    /**
     * Only id and pid are set at construction and they have no setters, so a node's equality and
     * hash cannot change after it is put in a set or map; name, parent and childs can change
     * freely.
     */
    public ProductAttr(String id, String pid) {
        this.id = id;
        this.pid = pid;
    }

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public List<ProductAttr> getChilds() {
        return childs;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when both id and pid match, so new ProductAttr(pid, "root_id") finds a parent.
        if (obj instanceof ProductAttr) {
            ProductAttr other = (ProductAttr) obj;
            return (id == null ? other.id == null : id.equals(other.id))
                    && (pid == null ? other.pid == null : pid.equals(other.pid));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same two keys that equals compares, with a null key counting as 0; for id
        // "a" and pid "b" the result is 97 * 31 + 98 = 3105.
        return (id == null ? 0 : id.hashCode()) * 31 + (pid == null ? 0 : pid.hashCode());
    }
}
