// Stand-in for Baidu map's BitmapDescriptor (the map SDK can't be had here): a marker icon, given as
// a drawable resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
