/*
 * Compresses a bitmap to JPEG bytes for a WeChat share thumbnail, lowering the quality until the
 * bytes fit in 32 KB.
 */
package com.mobile.cloudcubic.pay.wechatpay.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享的缩略图：压缩为不超过32K的JPEG字节
 */
public class Util {
	private static final int THUMB_MAX_BYTES = 32 * 1024;

	public static byte[] bmpToByteArray1(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int quality = 100;
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
		// Quality steps through 100, 90, …, 10, so there are at most ten compressions. If quality
		// 10 still exceeds 32 KB, that larger result is returned.
		while (output.size() > THUMB_MAX_BYTES && quality > 10) {
			output.reset();
			quality -= 10;
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
		}
		// The bitmap is recycled only after its last compression, so when needRecycle is true the
		// caller must not use it afterwards.
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
