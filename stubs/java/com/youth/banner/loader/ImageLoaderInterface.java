// Stand-in for Banner 1.x's ImageLoaderInterface (com.youth.banner, not served with the 1.x API): how the
// banner gets a view for a page (createImageView) and has the app load the page's image into it
// (displayImage with the path given to Banner.setImages).
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
