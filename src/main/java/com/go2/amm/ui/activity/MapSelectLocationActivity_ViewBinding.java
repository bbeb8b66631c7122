/*
 * Connects MapSelectLocationActivity's mMapView field to the TextureMapView in its layout. The
 * constructor requires that view to exist with that type; unbind clears the field and rejects a
 * second call with IllegalStateException.
 */
package com.go2.amm.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.go2.amm.R;

public class MapSelectLocationActivity_ViewBinding implements Unbinder {
  private MapSelectLocationActivity target;

  @UiThread
  public MapSelectLocationActivity_ViewBinding(MapSelectLocationActivity target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mMapView, "field 'mMapView'", TextureMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapSelectLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
  }
}
