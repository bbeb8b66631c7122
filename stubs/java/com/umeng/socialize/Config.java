// Stand-in for Umeng share's Config (the share SDK can't be had here): the debug switch the app sets.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
