/*
 * Shows an update prompt and, when the user accepts, opens the ACTION_VIEW handler on the
 * package's download address. checkUpdate compares no versions and shows the prompt every time it
 * is called.
 */
package com.mobile.cloudcubic.basedata;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.mobile.cloudcubic.utils.ProjectDisUtils;

/**
 * 版本更新：提示有新版本，确认后打开新版本的下载地址
 */
public class UpdateManager {
	// 安装包下载地址，与版本检查接口同一服务器
	private static final String DOWNLOAD_URL = "https://m.app.example/download/";
	/**
	 * Must be a context that can show an AlertDialog, such as an Activity.
	 */
	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	// 提示更新
	public void checkUpdate() {
		new AlertDialog.Builder(mContext).setTitle("软件版本更新").setMessage("发现新版本，是否立即下载更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The address is DOWNLOAD_URL, then the build-specific part from
						// ProjectDisUtils.getPackDifferenceUrl, then .apk.
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(DOWNLOAD_URL + ProjectDisUtils.getPackDifferenceUrl() + ".apk"));
						mContext.startActivity(intent);
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
