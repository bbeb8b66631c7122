// Stand-in for Umeng share's SnsPlatform (the share SDK can't be had here): the share board entry
// that was picked.
package com.umeng.socialize.shareboard;

/**
 * Empty here; the library's entry holds the name and icon shown on the board.
 */
public class SnsPlatform {
}
