// Stand-in for Umeng share's PlatformConfig (the share SDK can't be had here). The stand-in shares
// through the system share sheet, which needs no WeChat account, so the id and secret are not used.
package com.umeng.socialize;

public class PlatformConfig {

    /**
     * The library keeps these for WeChat sharing.
     */
    public static void setWeixin(String id, String secret) {
    }
}
