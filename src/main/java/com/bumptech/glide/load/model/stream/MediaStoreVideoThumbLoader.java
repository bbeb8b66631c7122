/*
 * Glide model loader that gives the thumbnail stream of a media store video Uri. A request is
 * served only when three things hold: handles() accepts the Uri as a media store video, the
 * requested size counts as thumbnail size, and the VideoDecoder.TARGET_FRAME option is set to -1.
 * Any other frame time gets no data from this loader. The Factory keeps its context as given and
 * builds a new loader on each call, and the loader stores the application context for
 * ThumbFetcher.
 */
package com.bumptech.glide.load.model.stream;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import java.io.InputStream;

/**
 * Uri 流加载器，仅在帧时间选项为 -1 时提供加载数据
 */
public class MediaStoreVideoThumbLoader implements ModelLoader<Uri, InputStream> {
    /**
     * Set once in the constructor. It is used only to build the video fetcher.
     */
    private final Context context;

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        /**
         * Stored as given. The loader's constructor converts it to the application context.
         */
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(
                                     MultiModelLoaderFactory multiFactory) {
            // multiFactory is not used. Each call returns a fresh loader holding the factory's
            // context.
            return new MediaStoreVideoThumbLoader(context);
        }

    }

    /**
     * Package-private, so only the factory or code in this package creates it. It keeps the
     * application context.
     */
    MediaStoreVideoThumbLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Nullable
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(Uri uri, int width, int height,
                              com.bumptech.glide.load.Options options) {
        // Both the size check and the frame-time option must pass. Otherwise null is returned and
        // no data is loaded.
        if (com.bumptech.glide.load.data.mediastore.MediaStoreUtil.isThumbnailSize(width, height) && isRequestingDefaultFrame(options)) {
            // As for images, the cache key is the Uri alone. ThumbFetcher.buildVideoFetcher
            // supplies the fetcher for the video thumbnail.
            return new ModelLoader.LoadData<>(new com.bumptech.glide.signature.ObjectKey(uri), com.bumptech.glide.load.data.mediastore.ThumbFetcher.buildVideoFetcher(context, uri));
        }
        return null;
    }

    private boolean isRequestingDefaultFrame(com.bumptech.glide.load.Options options) {
        Long frameTime = options.get(VideoDecoder.TARGET_FRAME);
        // Only an explicit -1 passes. A missing option (null) or any other value, including 0,
        // gives false. The null check runs first, so unboxing cannot throw.
        return frameTime != null && frameTime == -1;
    }

    @Override
    public boolean handles(Uri uri) {
        // Only the Uri is checked here. The size and the frame option are checked later, in
        // buildLoadData.
        return com.bumptech.glide.load.data.mediastore.MediaStoreUtil.isMediaStoreVideoUri(uri);
    }
}
