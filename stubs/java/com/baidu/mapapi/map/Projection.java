// Stand-in for Baidu map's Projection (the map SDK can't be had here): converts between map
// coordinates and view pixels for the plain stand-in map, a flat (equirectangular) projection around
// the map centre where one degree is 256 * 2^zoom / 360 pixels.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus status = map.getMapStatus();
        double scale = scale(status);
        return new Point((int) Math.round(map.view.getWidth() / 2.0 + (latLng.longitude - status.target.longitude) * scale),
                (int) Math.round(map.view.getHeight() / 2.0 - (latLng.latitude - status.target.latitude) * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double scale = scale(status);
        return new LatLng(status.target.latitude - (point.y - map.view.getHeight() / 2.0) / scale,
                status.target.longitude + (point.x - map.view.getWidth() / 2.0) / scale);
    }

    static double scale(MapStatus status) {
        return 256 * Math.pow(2, status.zoom) / 360;
    }
}
