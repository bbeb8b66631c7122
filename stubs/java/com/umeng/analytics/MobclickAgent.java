// Stand-in for Umeng analytics' MobclickAgent (the analytics service; its served SDKs lack
// startWithConfigure). Nothing is collected and nothing is sent, so the calls have no work to do.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    /**
     * Empty body; the library starts a session record here.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static class UMAnalyticsConfig {
        public UMAnalyticsConfig(Context context, String appKey, String channel) {
        }
    }
}
