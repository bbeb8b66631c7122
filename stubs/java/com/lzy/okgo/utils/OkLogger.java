// Stand-in for OkGo 3.x's OkLogger (not served by any registry): logs a request's exception.
package com.lzy.okgo.utils;

import android.util.Log;

public class OkLogger {

    public static void printStackTrace(Throwable t) {
        if (t != null) {
            Log.w("OkGo", t.toString(), t);
        }
    }
}
