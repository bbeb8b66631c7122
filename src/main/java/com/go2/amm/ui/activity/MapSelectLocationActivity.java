/*
 * Lets the user pick a point on a Baidu map. Once location permission is granted it requests one
 * location and centres a marker there at zoom 17; after that, each map tap or finished pan moves
 * the single marker to the tapped point or the new map centre. updateMapLocation is the only place
 * that changes the marker and currentLatLng, and the location listener and both map callbacks
 * share it. If permission is refused, a blocking dialog closes the screen. The map view gets
 * resume, pause and destroy calls from the matching activity callbacks.
 */
package com.go2.amm.ui.activity;

import android.Manifest;
import android.os.Bundle;

import butterknife.BindView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.flyco.dialog.widget.NormalDialog;
import com.go2.amm.R;
import com.go2.amm.ui.base.BaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class MapSelectLocationActivity extends BaseActivity implements BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener {
    @BindView(R.id.mMapView)
    TextureMapView mMapView;
    BaiduMap baiduMap;
    LocationClient locationClient;
    /**
     * Point under the current marker; null until the first location result or tap.
     */
    LatLng currentLatLng;

    /**
     * Receives location results from locationClient. The null check on mMapView drops results that
     * arrive after the view binding has been cleared.
     */
    BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null&&mMapView!=null) {
                LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                updateMapLocation(latLng, 17);
            }
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
        }
    };

    @Override
    protected boolean needStoragePermission() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_select_location;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        baiduMap = mMapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setCompassEnable(false);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
        locationClient = new LocationClient(this);
        LocationClientOption option = createLocationOption();
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
        // Location starts only after the permission result. Refusal shows a one-button dialog that
        // can't be cancelled or closed by touching outside, and its button finishes the activity.
        new RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (!granted) {
                    final NormalDialog dialog = new NormalDialog(MapSelectLocationActivity.this);
                    dialog.isTitleShow(false).btnNum(1).btnText("确定").content(getString(R.string.dialog_no_location_permission_tip)).btnTextColor(getResources().getColor(R.color.blue_2b)).style(1);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnBtnClickL(() -> finish());
                    dialog.show();
                } else {
                    locationClient.start();
                }
            }
        });
    }

    /**
     * Builds a single-shot request in bd09ll coordinates, the coordinate type the Baidu map uses
     * for the marker position.
     */
    private LocationClientOption createLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setScanSpan(0);//设置发起定位请求的间隔，0即仅定位一次
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setIsNeedLocationDescribe(true);//设置是否需要地址描述
        option.setNeedDeviceDirect(false);//设置是否需要设备方向结果
        option.setLocationNotify(false);//设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIgnoreKillProcess(false);//设置stop时是否不杀死定位进程

        option.setIsNeedLocationDescribe(false);//设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(false);//设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setIsNeedAltitude(false);//设置定位时是否需要海拔信息
        return option;
    }

    /**
     * The map view needs these lifecycle calls forwarded from the activity.
     */
    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * The listener is removed and the client stopped before the map is destroyed, so no result
     * reaches updateMapLocation for a destroyed map.
     */
    @Override
    protected void onDestroy() {
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Zoom 0 keeps the current zoom level, so a tap moves only the marker and the map centre.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        updateMapLocation(latLng, 0f);

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * When a pan or zoom settles, the marker moves to the new map centre. The animation started in
     * updateMapLocation also ends here with the same target, and the screen-position check there
     * turns that call into a no-op.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        updateMapLocation(mapStatus.target, 0f);
    }

    /**
     * Moves the marker to latLng and animates the map there, applying zoom only when it is
     * non-zero. A point that projects to the same screen pixel as currentLatLng is skipped, so the
     * animation-finished callback does not clear and redraw the same marker. clear removes every
     * overlay, which keeps the marker count at one.
     */
    private void updateMapLocation(LatLng latLng, float zoom) {
        if (currentLatLng == null || !(baiduMap.getProjection().toScreenLocation(currentLatLng).equals(baiduMap.getProjection().toScreenLocation(latLng)))) {
            currentLatLng = latLng;
            baiduMap.clear();
            /*-------------------------------添加位置标记----------------------------*/
            MarkerOptions markerOverlay = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marker));
            baiduMap.addOverlay(markerOverlay);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latLng);
            if (zoom != 0) {
                builder.zoom(zoom);
            }
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }
}
