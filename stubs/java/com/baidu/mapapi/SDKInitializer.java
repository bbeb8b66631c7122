// Stand-in for Baidu map's SDKInitializer (the map SDK and its native engine can't be had here).
// The plain stand-in map view needs no engine, key or network, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
