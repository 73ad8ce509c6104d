package com.mobile.cloudcubic.utils.assist;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件（或文件夹）大小，以及大小的显示格式
 */
public class GetFileSize {

	// 取得文件大小，文件夹为其中全部文件的大小之和
	public long getFileSizes(File f) throws Exception {
		if (f.isDirectory()) {
			long size = 0;
			File[] files = f.listFiles();
			if (files != null) {
				for (File file : files) {
					size += getFileSizes(file);
				}
			}
			return size;
		}
		return f.exists() ? f.length() : 0;
	}

	// 转换文件大小
	public String FormentFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#.00");
		if (fileS < 1024) {
			return fileS + "B";
		} else if (fileS < 1048576) {
			return df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			return df.format((double) fileS / 1048576) + "M";
		}
		return df.format((double) fileS / 1073741824) + "G";
	}
}
