/*
 * Builds one zoomable PhotoView page per ImageInfo and loads it with Glide from the first
 * non-empty of the big, origin and thumbnail address. A path that names an existing local file is
 * loaded as a File; any other string goes to Glide as it is. When saving is enabled, a long press
 * fetches the origin-first address through Glide as a file and passes it to Utils.saveImageAlbum,
 * and a toast reports the result. The tap listener and the save flag are read only when a page is
 * instantiated, so they must be set before the pager asks for pages.
 */
package com.go2.amm.ui.widgets.photo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.go2.amm.ui.imagepick.ImageInfo;
import com.go2.tool.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 图片预览适配器：每页一个可缩放的 PhotoView，用 Glide 加载网络地址或本地文件；
 * 允许保存时长按图片把原图保存到相册
 */
public class UrlAndFilePagerAdapter extends BasePagerAdapter<ImageInfo> {

    /**
     * Read only in instantiateItem, so pages that already exist keep the long-press behaviour they
     * were built with.
     */
    private boolean canSave;
    private OnPhotoTapListener onPhotoTapListener;

    public UrlAndFilePagerAdapter(Context context, List<ImageInfo> images) {
        super(context, images);
    }

    public void setCanSave(boolean canSave) {
        this.canSave = canSave;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener onPhotoTapListener) {
        this.onPhotoTapListener = onPhotoTapListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageInfo image = items.get(position);
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setOnPhotoTapListener(onPhotoTapListener);
        // For display the big image comes first; for saving, below, the origin comes first.
        Glide.with(container.getContext())
                .load(toModel(firstNonEmpty(image.getBigImageUrl(), image.getOriginUrl(), image.getThumbnailUrl())))
                .into(photoView);
        if (canSave) {
            final Object original = toModel(firstNonEmpty(image.getOriginUrl(), image.getBigImageUrl(), image.getThumbnailUrl()));
            // The model is computed once per page and captured by the lambda. Returning true
            // consumes the long press, so no other long-click handling follows.
            photoView.setOnLongClickListener(v -> {
                saveImage(original);
                return true;
            });
        }
        // The view must be in the container before it is returned, because destroyItem removes
        // this same object.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    /**
     * 本地存在的文件按文件加载，其余按网络地址加载
     */
    private static Object toModel(String path) {
        // Strings that start with "http", and local paths whose file does not exist, pass through
        // unchanged as strings. A null or empty path also comes back as it is.
        if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
            File file = new File(path);
            if (file.exists()) {
                return file;
            }
        }
        return path;
    }

    /**
     * Returns the first argument that is neither null nor empty, or null when all of them are; in
     * that case Glide receives a null model.
     */
    private static String firstNonEmpty(String... paths) {
        for (String path : paths) {
            if (!TextUtils.isEmpty(path)) {
                return path;
            }
        }
        return null;
    }

    private void saveImage(Object model) {
        // asFile makes Glide deliver a file of the image, so the album copy is made from a file
        // and not from the bitmap shown in the view.
        Glide.with(context).asFile().load(model).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                try {
                    Utils.saveImageAlbum(context, resource);
                    Toast.makeText(context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
                } catch (FileNotFoundException e) {
                    Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
