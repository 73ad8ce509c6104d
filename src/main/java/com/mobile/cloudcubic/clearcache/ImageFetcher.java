/*
 * Loads images through Picasso into square ImageViews and tags each request with this fetcher, so
 * setExitTasksEarly pauses or resumes only this fetcher's pending loads.
 */
package com.mobile.cloudcubic.clearcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mobile.cloudcubic.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * 加载网络图片并缩小到imageSize见方显示，加载中显示占位图；退出页面时可暂停未完成的加载
 */
public class ImageFetcher {
	private Context mContext;
	private int mImageSize;
	private int mLoadingImage;

	public ImageFetcher(Context context, int imageSize) {
		mContext = context;
		mImageSize = imageSize;
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	// true时暂停本加载器未完成的加载，false时继续
	public void setExitTasksEarly(boolean exitTasksEarly) {
		if (exitTasksEarly) {
			Picasso.with(mContext).pauseTag(this);
		} else {
			Picasso.with(mContext).resumeTag(this);
		}
	}

	public void loadImage(String url, ImageView imageView) {
		// Relative paths get the server host in front, so /a.jpg becomes Utils.getHost() + /a.jpg;
		// a null url throws here.
		if (!url.startsWith("http")) {
			url = Utils.getHost() + url;
		}
		// setLoadingImage must be called first, because Picasso rejects a zero resource id for
		// placeholder and error. RGB_565 uses two bytes per pixel instead of four, and centerCrop
		// fills the mImageSize square after the resize.
		Picasso.with(mContext).load(url).placeholder(mLoadingImage).error(mLoadingImage).config(Bitmap.Config.RGB_565)
				.resize(mImageSize, mImageSize).centerCrop().tag(this).into(imageView);
	}
}
