// Stand-in for Baidu map's BaiduMap (the map SDK and its native engine can't be had here): the state
// of the plain stand-in map view. It keeps the markers and the status (centre, zoom) the code sets,
// applies status changes at once, and reports the view's taps to the click listener and its drags to
// the status change listener. Map type, my-location layer and compass are not drawn.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    /** Reason given to onMapStatusChangeStart for a change made by the user's gesture. */
    private static final int REASON_GESTURE = 1;

    final TextureMapView view;
    final List<MarkerOptions> markers = new ArrayList<>();
    private final Projection projection = new Projection(this);
    private MapStatus status = new MapStatus(new LatLng(0, 0), 4);
    private OnMapClickListener clickListener;
    private OnMapStatusChangeListener statusListener;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setCompassEnable(boolean enabled) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    /**
     * This takes only marker options and returns nothing, where the real map accepts any overlay
     * options and returns the Overlay it adds.
     */
    public void addOverlay(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }

    /**
     * The change is applied at once, with no animation and no call to the status change listener,
     * where the real map animates and reports the change to that listener.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus next = update.status;
        status = new MapStatus(next.target != null ? next.target : status.target,
                Float.isNaN(next.zoom) ? status.zoom : next.zoom);
        view.invalidate();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return projection;
    }

    void tap(Point point) {
        if (clickListener != null) {
            clickListener.onMapClick(projection.fromScreenLocation(point));
        }
    }

    void dragStart() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status, REASON_GESTURE);
        }
    }

    /** Moves the centre so that the map follows a finger moved by dx, dy pixels. */
    void drag(float dx, float dy) {
        double scale = Projection.scale(status);
        status = new MapStatus(new LatLng(status.target.latitude + dy / scale, status.target.longitude - dx / scale), status.zoom);
        view.invalidate();
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
        }
    }

    void dragEnd() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
