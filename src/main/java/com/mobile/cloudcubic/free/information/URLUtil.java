/*
 * Reads the query part of a URL into a map. truncateUrlPage keeps only the text between the first
 * '?' and any second '?', and getRequestParamMap splits that text on '&' and '=' and lower-cases
 * each key; both return null for an empty URL or one with no query.
 */
package com.mobile.cloudcubic.free.information;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述:解析URL
 */
public class URLUtil {
	
	/** 
	 * 截取url页面参数
	 *  @param url 待拆分的url
	 */
	private static String truncateUrlPage(String url) {
		if(TextUtils.isEmpty(url)) {
			return null;
		}
		String[] arrSplit = null;
		// Only the keys are lower-cased (in getRequestParamMap); values keep their case.
		url=url.trim();
		arrSplit = url.split("[?]");
		if (arrSplit.length > 1 && arrSplit[1] != null) {
			return arrSplit[1];
		}
		return null;
	}

	public static Map<String, String> getRequestParamMap(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		url = truncateUrlPage(url);
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		String[] params = url.split("[&]");
		for (String param : params) {
			String p[] = param.split("[=]");
			// Pieces without a value are skipped, since split drops trailing empty strings; for
			// example "a=" and "flag" add nothing, and "a=b=c" stores only "b".
			if(p.length > 1) {
				if(TextUtils.isEmpty(p[1])) {
					map.put(p[0].toLowerCase(), "");
				} else {
					map.put(p[0].toLowerCase(), p[1]);
				}
			}
		}
		return map;
	}
}
