// Stand-in for Umeng share's UMImage (the share SDK can't be had here): a share thumbnail, given as a
// drawable resource or an image URL. The stand-in's text share carries no thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    /**
     * Both constructors drop their arguments; the library keeps the image.
     */
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
