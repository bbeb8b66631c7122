/*
 * Glide model loader that turns a media store image Uri into an InputStream of its thumbnail.
 * handles() accepts only media store image Uris. buildLoadData then checks the requested width and
 * height, and only a thumbnail-sized request gets a LoadData, whose fetcher comes from
 * ThumbFetcher. The nested Factory keeps the Context it is given and builds a new loader on each
 * build() call.
 */
package com.bumptech.glide.load.model.stream;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class MediaStoreImageThumbLoader implements com.bumptech.glide.load.model.ModelLoader<Uri, InputStream> {
  /**
   * Application context, set once in the constructor and handed to ThumbFetcher for every request
   * this loader serves.
   */
  public final Context context;

  public static class Factory implements com.bumptech.glide.load.model.ModelLoaderFactory<Uri, InputStream> {
    private final Context context;
    public Factory(Context context) {
      this.context = context;
    }

    @Override
    public com.bumptech.glide.load.model.ModelLoader<Uri, InputStream> build(
                                                               com.bumptech.glide.load.model.MultiModelLoaderFactory multiFactory) {
      // The multiFactory argument is ignored. Each call builds a new loader from the stored
      // context.
      return new MediaStoreImageThumbLoader(context);
    }
  }

  public MediaStoreImageThumbLoader(Context context) {
    // Keeps the application context instead of the caller's, so a loader held by Glide does not
    // keep an Activity alive.
    this.context = context.getApplicationContext();
  }

  @Override
  public com.bumptech.glide.load.model.ModelLoader.LoadData<InputStream> buildLoadData(Uri uri, int width,
                                                        int height,
                                                        com.bumptech.glide.load.Options options) {
    // When this check fails the method returns null, meaning this loader gives no data for the
    // request.
    if (com.bumptech.glide.load.data.mediastore.MediaStoreUtil.isThumbnailSize(width, height)) {
      // The cache key is built from the Uri alone, so equal Uris give equal keys.
      // ThumbFetcher.buildImageFetcher supplies the fetcher that opens the thumbnail stream.
      return new com.bumptech.glide.load.model.ModelLoader.LoadData<>(new com.bumptech.glide.signature.ObjectKey(uri), com.bumptech.glide.load.data.mediastore.ThumbFetcher.buildImageFetcher(context, uri));
    }
    return null;
  }

  @Override
  public boolean handles(Uri uri) {
    // Decides from the Uri alone. Size is checked later in buildLoadData, so a Uri accepted here
    // can still give null data.
    return com.bumptech.glide.load.data.mediastore.MediaStoreUtil.isMediaStoreImageUri(uri);
  }
}
