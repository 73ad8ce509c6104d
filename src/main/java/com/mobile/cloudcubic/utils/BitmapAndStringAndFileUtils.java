package com.mobile.cloudcubic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 上传前的图片压缩：按最长边缩小后存为JPEG
 */
public class BitmapAndStringAndFileUtils {
	private static final int MAX_SIDE = 1280;
	private static final int QUALITY = 80;

	// 压缩后的图片（Base64字符串），失败时返回""
	public static String compressPics(String path) {
		byte[] bytes = qiNiuCompressPics(path);
		if (bytes == null) {
			return "";
		}
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	// 压缩后的图片字节，失败时返回null
	public static byte[] qiNiuCompressPics(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / inSampleSize > MAX_SIDE) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, bos);
		bitmap.recycle();
		return bos.toByteArray();
	}
}
