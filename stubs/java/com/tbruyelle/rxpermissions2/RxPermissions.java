// Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2, not served by any registry): asks Android for
// runtime permissions and emits true once all of them are granted, false if any is denied.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    /**
     * The library adds its headless fragment here in the constructor; this stub adds it on the
     * first request that needs one.
     */
    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits one value: true at once when every permission is already granted, otherwise the outcome of the
     * system's request dialog (true only if all are granted).
     */
    public Observable<Boolean> request(final String... permissions) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        return getFragment().request(missing.toArray(new String[0]));
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
