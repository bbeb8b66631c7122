// Stand-in for PhotoView 2.x's OnPhotoTapListener (com.github.chrisbanes.photoview, not served by any registry):
// called when the user taps on the photo, with the tap position relative to the drawable (0..1 on each axis).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
