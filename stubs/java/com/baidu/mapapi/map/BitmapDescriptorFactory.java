// Stand-in for Baidu map's BitmapDescriptorFactory (the map SDK can't be had here).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
