// Stand-in for FlycoTabLayout's CustomTabEntity (not served by any registry for the support library):
// what one tab of a CommonTabLayout shows: its title and its selected/unselected icon resources (0 = none).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
