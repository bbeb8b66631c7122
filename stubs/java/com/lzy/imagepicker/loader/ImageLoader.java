// Stand-in for ImagePicker's ImageLoader (com.lzy.imagepicker, not served by any registry): the app supplies how
// the picker's grid shows a local image file (GlideImageLoader), and frees the cache when the grid closes.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
