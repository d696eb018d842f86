/*
 * Loads images into ImageViews with Glide, using full disk caching and a placeholder. When no
 * default drawable is given, the placeholder falls back to ic_a4. Paths are treated as remote when
 * they contain "http"; any other path is prefixed with AppKey.HOST plus "/img". The transformation
 * overload hands off to the plain loader when no transformation is passed. The local loader skips
 * the URL rewrite.
 */
package com.bm.zhm.net;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bm.zhm.R;
import com.bm.zhm.constants.AppKey;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class HttpImage {
	/**
	 * 图片加载 1 imagePath 图片路径 2 imageview 图片承载控件
	 * */
	public static void loadImage(Context context, String imagePath,
			ImageView imageview, Drawable imagResDefault) {
		
		// A path without "http" counts as server-relative, so "/a.jpg" becomes AppKey.HOST +
		// "/img/a.jpg". A null path throws here.
		if (!imagePath.contains("http")){
			imagePath = AppKey.HOST + "/img"+imagePath;
		}
		Glide.with(context).load(imagePath)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(imagResDefault == null?ContextCompat.getDrawable(context, R.drawable.ic_a4):imagResDefault)
				.dontAnimate().into(imageview);
	}

	public static void loadImage(Context context, String imagePath,
			ImageView imageview, Drawable imagResDefault,
			BitmapTransformation transformations) {
		// With no transformation, the plain overload runs and applies dontAnimate; the transformed
		// branch below keeps Glide's default animation.
		if (transformations == null) {
			loadImage(context, imagePath, imageview, imagResDefault);
		} else {
			if (!imagePath.contains("http")){
				imagePath = AppKey.HOST + "/img"+imagePath;
			}
			Glide.with(context).load(imagePath)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(imagResDefault == null?ContextCompat.getDrawable(context, R.drawable.ic_a4):imagResDefault)
					.transform(transformations)
					.into(imageview);
		}

	}
	public static void loadLoaclImage(Context context, String imagePath,
									  ImageView imageview, Drawable imagResDefault) {

		Glide.with(context).load(imagePath)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(imagResDefault == null?ContextCompat.getDrawable(context, R.drawable.ic_a4):imagResDefault)
				.dontAnimate().into(imageview);
	}
}
