package com.bumptech.glide.load.b.a;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class c implements com.bumptech.glide.load.b.n<Uri, InputStream> {
  public final Context a;

  public static class a_2 implements com.bumptech.glide.load.b.o<Uri, InputStream> {
    private final Context a;
    public a_2(Context context) {
      this.a = context;
    }

    @Override
    public com.bumptech.glide.load.b.n<Uri, InputStream> a(
                                                               com.bumptech.glide.load.b.r multiFactory) {
      // The multiFactory argument is ignored. Each call builds a new loader from the stored
      // context.
      return new c(a);
    }
  }

  public c(Context context) {
    // Keeps the application context instead of the caller's, so a loader held by Glide does not
    // keep an Activity alive.
    this.a = context.getApplicationContext();
  }

  @Override
  public com.bumptech.glide.load.b.n.a_2<InputStream> a(Uri uri, int width,
                                                        int height,
                                                        com.bumptech.glide.load.e options) {
    // When this check fails the method returns null, meaning this loader gives no data for the
    // request.
    if (com.bumptech.glide.load.a.a.b.a(width, height)) {
      return new com.bumptech.glide.load.b.n.a_2<>(new com.bumptech.glide.e.b(uri), com.bumptech.glide.load.a.a.c.a(a, uri));
    }
    return null;
  }

  @Override
  public boolean a(Uri uri) {
    return com.bumptech.glide.load.a.a.b.c(uri);
  }
}
