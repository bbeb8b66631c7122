/*
 * Holds one tab's data for the FlycoTabLayout tab bar: title and the two icon resource ids are
 * what the CustomTabEntity methods hand to the layout, while key and value travel along for
 * callers to tell tabs apart and read a payload.
 */
package com.go2.amm.entity.comm;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {
    private  String key;//唯一标识符
    public String title;//标题
    public int selectedIcon;
    public int unSelectedIcon;
    private String value;//值

    public TabEntity(String title) {
        this(title, null, null, 0, 0);
    }

    public TabEntity(String title, String value) {
        this(title, null, value, 0, 0);
    }

    public TabEntity(String title, String key, String value) {
        this(title, key, value, 0, 0);
    }

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this(title, null, null, selectedIcon, unSelectedIcon);
    }

    public TabEntity(String title, String value, int selectedIcon, int unSelectedIcon) {
        this(title, null, value, selectedIcon, unSelectedIcon);
    }

    /**
     * Every shorter constructor delegates here, leaving key and value null and both icons 0 when
     * not given, so a title-only tab carries no icons.
     */
    public TabEntity(String title, String key, String value, int selectedIcon, int unSelectedIcon) {
        this.key = key;
        this.title = title;
        this.value = value;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }
    /**
     * Only value can change after construction; key has no setter.
     */
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
