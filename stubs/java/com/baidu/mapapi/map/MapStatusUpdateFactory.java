// Stand-in for Baidu map's MapStatusUpdateFactory (the map SDK can't be had here).
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
