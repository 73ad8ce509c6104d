package com.mobile.cloudcubic.utils;

import android.content.Context;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;

import java.util.List;

/**
 * 点击文件列表中的一项：图片进入图片浏览，文档下载后打开
 */
public class FileUtils {
	private static FileUtils instance;

	public static synchronized FileUtils getInstance() {
		if (instance == null) {
			instance = new FileUtils();
		}
		return instance;
	}

	public void disposeFile(Context context, List<FileProjectDynamic> files, int position) {
		FileLoaderUtil.getInstance(context).mFindFile(files, position, "文件预览");
	}
}
