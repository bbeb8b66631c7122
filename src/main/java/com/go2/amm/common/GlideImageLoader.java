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
		Glide.with(context).asDrawable().load(url)
				.apply(new RequestOptions().placeholder(R.drawable.public_loading_image).centerCrop())
				.into(imageView);
	}

	/**
	 * Same request as the three-argument form, but the caller picks the placeholder drawable
	 * instead of public_loading_image.
	 */
	public static void loadDrawable(Context context, String url,
			ImageView imageView, int lodefailed) {
		Glide.with(context).asDrawable().load(url)
				.apply(new RequestOptions().placeholder(lodefailed).centerCrop())
				.into(imageView);
	}

	public static void load(Context context, String url, ImageView imageView) {
		Glide.with(context).load(url)
				.apply(new RequestOptions().placeholder(R.drawable.public_loading_image).centerCrop())
				.into(imageView);
	}

	public static void load(Context context, String url, ImageView imageView, int lodefailed) {
		Glide.with(context).load(url)
				.apply(new RequestOptions().placeholder(lodefailed).centerCrop())
				.into(imageView);
	}

	@Override
	public void displayImage(Activity activity, String path,
			ImageView imageView, int width, int height) {
		// path must be a local file path, since it is wrapped in a file Uri; the same
		// default_image resource is both the error and the placeholder image.
		Glide.with(activity).asDrawable().load(Uri.fromFile(new File(path)))
				.apply(new RequestOptions().error(R.mipmap.default_image).placeholder(R.mipmap.default_image).centerCrop()).into(imageView);
	}

	@Override
	public void clearMemoryCache() {
	}
}
