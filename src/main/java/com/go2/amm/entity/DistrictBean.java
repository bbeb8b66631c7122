/*
 * LitePal row for a district, with a name and a unique id. There are no setters, so values come
 * from the two-argument constructor or from LitePal when it reads rows.
 */
package com.go2.amm.entity;

import org.litepal.crud.DataSupport;

/**
 * 区域, a district offered in the address filters, read through LitePal by its "uniqueid" column.
 */
public class DistrictBean extends DataSupport {
    private String name;
    private String uniqueId;

    /**
     * No-arg constructor LitePal uses when it builds objects from stored rows.
     */
    public DistrictBean() {
    }

    public DistrictBean(String name, String uniqueId) {
        this.name = name;
        this.uniqueId = uniqueId;
    }

    public String getName() {
        return name;
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
