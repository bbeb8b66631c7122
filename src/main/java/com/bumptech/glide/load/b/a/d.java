package com.bumptech.glide.load.b.a;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.b.n;
import com.bumptech.glide.load.b.o;
import com.bumptech.glide.load.b.r;
import com.bumptech.glide.load.resource.bitmap.q;

import java.io.InputStream;

/**
 * Uri 流加载器，仅在帧时间选项为 -1 时提供加载数据
 */
public class d implements n<Uri, InputStream> {
    private final Context a;

    public static class a_2 implements o<Uri, InputStream> {
        private final Context a;

        public a_2(Context context) {
            this.a = context;
        }

        @Override
        public n<Uri, InputStream> a(
                                     r multiFactory) {
            return new d(a);
        }

    }

    /**
     * Package-private, so only the factory or code in this package creates it. It keeps the
     * application context.
     */
    d(Context context) {
        this.a = context.getApplicationContext();
    }

    @Nullable
    @Override
    public n.a_2<InputStream> a(Uri uri, int width, int height,
                              com.bumptech.glide.load.e options) {
        // Both the size check and the frame-time option must pass. Otherwise null is returned and
        // no data is loaded.
        if (com.bumptech.glide.load.a.a.b.a(width, height) && a(options)) {
            return new n.a_2<>(new com.bumptech.glide.e.b(uri), com.bumptech.glide.load.a.a.c.b(a, uri));
        }
        return null;
    }

    private boolean a(com.bumptech.glide.load.e options) {
        Long frameTime = options.a(q.a);
        // Only an explicit -1 passes. A missing option (null) or any other value, including 0,
        // gives false. The null check runs first, so unboxing cannot throw.
        return frameTime != null && frameTime == -1;
    }

    @Override
    public boolean a(Uri uri) {
        return com.bumptech.glide.load.a.a.b.b(uri);
    }
}
