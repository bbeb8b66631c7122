// Stand-in for RxPermissions' headless fragment (com.tbruyelle.rxpermissions2, not served by any registry): sends
// the permission request and hands the system's answer to the waiting subscriber.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Unlike the library's fragment, this one is not retained across configuration changes and tells
 * requests apart by their own request codes, not one fixed code.
 */
public class RxPermissionsFragment extends Fragment {
    private final SparseArray<PublishSubject<Boolean>> pending = new SparseArray<>();
    private int nextRequestCode = 1;

    Observable<Boolean> request(final String[] permissions) {
        final int requestCode = nextRequestCode;
        // Support fragments accept request codes in the lower 16 bits only.
        nextRequestCode = nextRequestCode % 0xffff + 1;
        PublishSubject<Boolean> subject = PublishSubject.create();
        pending.put(requestCode, subject);
        // The request is sent when the caller subscribes, so the answer cannot arrive before anyone listens.
        return subject.doOnSubscribe(d -> requestPermissions(permissions, requestCode));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PublishSubject<Boolean> subject = pending.get(requestCode);
        if (subject == null) {
            return;
        }
        pending.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        subject.onNext(granted);
        subject.onComplete();
    }
}
