// Stand-in for Banner 1.x's ImageLoader (com.youth.banner, not served with the 1.x API): the loader the app
// subclasses; each banner page is a plain ImageView and the app's displayImage loads the picture into it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
