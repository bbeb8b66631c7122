package com.go2.amm.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.go2.amm.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Bridges the image picker's ImageLoader to Glide; the static helpers below are shared by the rest
 * of the app.
 */
public class GlideImageLoader implements ImageLoader {

	public static void loadDrawable(Context context, String url,
			ImageView imageView) {
		Glide.with(context).g().a(url)
				.a(new RequestOptions().a(R.drawable.public_loading_image).e())
				.a(imageView);
	}

	/**
	 * Same request as the three-argument form, but the caller picks the drawable passed to a()
	 * instead of public_loading_image.
	 */
	public static void loadDrawable(Context context, String url,
			ImageView imageView, int lodefailed) {
		Glide.with(context).g().a(url)
				.a(new RequestOptions().a(lodefailed).e())
				.a(imageView);
	}

	public static void load(Context context, String url, ImageView imageView) {
		Glide.with(context).a(url)
				.a(new RequestOptions().a(R.drawable.public_loading_image).e())
				.a(imageView);
	}

	public static void load(Context context, String url, ImageView imageView, int lodefailed) {
		Glide.with(context).a(url)
				.a(new RequestOptions().a(lodefailed).e())
				.a(imageView);
	}

	@Override
	public void displayImage(Activity activity, String path,
			ImageView imageView, int width, int height) {
		// path must be a local file path, since it is wrapped in a file Uri; the same
		// default_image resource goes to both b() and a().
		Glide.with(activity).g().a(Uri.fromFile(new File(path)))
				.a(new RequestOptions().b(R.mipmap.default_image).a(R.mipmap.default_image).e()).a(imageView);
	}

	@Override
	public void clearMemoryCache() {
	}
}
