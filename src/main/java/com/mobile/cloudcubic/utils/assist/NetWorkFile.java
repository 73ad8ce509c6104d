package com.mobile.cloudcubic.utils.assist;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络文件（pdf、doc、xls等）下载到本地并用手机上的应用打开
 */
public class NetWorkFile {
	private static final String DIR_NAME = "cloudcubicfile";

	// 文件在本地的保存路径（filename以"/"开头）
	public static String createDir(String filename) {
		File dir = new File(Environment.getExternalStorageDirectory(), DIR_NAME);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + filename;
	}

	// 用能打开该类型文件的应用打开
	public static void openFile(Context context, File file) {
		String name = file.getName();
		String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), mimeType == null ? "*/*" : mimeType);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtils.showShortToast(context, "没有可以打开该文件的应用");
		}
	}

	// 显示下载进度框
	public static void showDialog(ProgressDialog dialog) {
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("正在下载，请稍后...");
		dialog.setCancelable(true);
		dialog.setMax(100);
		dialog.show();
	}

	// 下载后打开
	public static void showPDF(String urlpath, Context context, ProgressDialog dialog) throws Exception {
		showPDF(urlpath, context, dialog, true);
	}

	// 下载文件到本地，并显示进度；openFile为true时下载完成后打开
	public static void showPDF(String urlpath, Context context, ProgressDialog dialog, boolean openFile) throws Exception {
		File file = new File(createDir(urlpath.substring(urlpath.lastIndexOf('/'))));
		File temp = new File(file.getAbsolutePath() + ".tmp");
		HttpURLConnection conn = (HttpURLConnection) new URL(urlpath).openConnection();
		conn.setConnectTimeout(10000);
		int total = conn.getContentLength();
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(temp);
		byte[] buffer = new byte[8192];
		int len;
		long count = 0;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
			count += len;
			if (total > 0 && dialog != null) {
				dialog.setProgress((int) (count * 100 / total));
			}
		}
		out.close();
		in.close();
		conn.disconnect();
		temp.renameTo(file);
		if (openFile) {
			openFile(context, file);
		}
	}
}
