/*
 * Maps a string's first character to a section label for the city list: a Latin letter becomes its
 * uppercase form, while "1" and everything else map to fixed labels.
 */
package com.mobile.cloudcubic.home.city;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 拼音工具类
 *
 */
@SuppressLint("DefaultLocale")
public class PinyinUtils {


	/**
	 * 获取字符串首字母
	 */
	public static String getFirstLetter(String str) {
		if (TextUtils.isEmpty(str)) {
			return "定位";
		}
		String firstStr = str.substring(0, 1);
		String regex = "^[A-Za-z]+$";
		// Only the first character is tested, so "shanghai" gives "S". A leading "1" selects the
		// hot-city label, while "0", other digits, Chinese characters or an empty string fall back
		// to the location label.
		if (Pattern.compile(regex).matcher(firstStr).matches()) {
			return firstStr.toUpperCase();
		} else if ("0".equals(firstStr)) {
				return "定位";
		} else if ("1".equals(firstStr)) {
				return "热门";
		}

		return "定位";
	}
	/**
	 * Same classification as getFirstLetter, but returns "↑" where that method returns its
	 * location label and "#" for the hot-city case.
	 */
	public static String getCopyLetter(String str) {
		if (TextUtils.isEmpty(str)) {
			return "↑";
		}
		String firstStr = str.substring(0, 1);
		String regex = "^[A-Za-z]+$";
		if (Pattern.compile(regex).matcher(firstStr).matches()) {
			return firstStr.toUpperCase();
		} else if ("0".equals(firstStr)) {
			return "↑";
		} else if ("1".equals(firstStr)) {
			return "#";
		}

		return "↑";
	}
}
