// Stand-in for Baidu location's LocationClient (the location SDK can't be had here; no network).
// start() reports one location, on the main thread: the newest last known fix of the device's
// enabled location providers (Android's LocationManager), in its own coordinates. With no fix, or
// no permission, the listeners get a diagnostic message instead.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            Location fix = lastKnownFix();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                if (fix != null) {
                    listener.onReceiveLocation(new BDLocation(fix.getLatitude(), fix.getLongitude()));
                } else {
                    listener.onLocDiagnosticMessage(0, 0, "No location fix is available on this device.");
                }
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The option is ignored here, unlike the real client, which applies its settings (coordinate
     * type, scan span and the rest) to the fixes it then reports.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        handler.post(locate);
    }

    /**
     * This only cancels a start() whose report has not run yet; no location service is running
     * here to stop.
     */
    public void stop() {
        handler.removeCallbacks(locate);
    }

    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
