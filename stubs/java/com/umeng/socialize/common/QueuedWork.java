// Stand-in for Umeng share's QueuedWork (the share SDK can't be had here): the switch the app sets;
// the stand-in's share runs on the caller's thread either way.
package com.umeng.socialize.common;

public class QueuedWork {
    public static boolean isUseThreadPool = true;
}
