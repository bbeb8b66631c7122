// Stand-in for PhotoView 2.x's PhotoView (com.github.chrisbanes.photoview, not served by any registry): the zoomable
// ImageView of the served PhotoView 1.2.4 (uk.co.senab.photoview), with the 2.x photo-tap listener adapted onto it.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    /**
     * Only this constructor exists, unlike PhotoView 2.x, so this view can't be inflated from a
     * layout.
     */
    public PhotoView(Context context) {
        super(context);
    }

    public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
        if (listener == null) {
            setOnPhotoTapListener((PhotoViewAttacher.OnPhotoTapListener) null);
            return;
        }
        setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                listener.onPhotoTap((ImageView) view, x, y);
            }
        });
    }
}
