// Stand-in for Umeng share's UMShareAPI (the share SDK can't be had here): the one instance the app
// makes at start.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    private static UMShareAPI instance;

    /**
     * The context is ignored here.
     */
    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }
}
