// Stand-in for Baidu map's MapStatusUpdate (the map SDK can't be had here): a change of map status.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
