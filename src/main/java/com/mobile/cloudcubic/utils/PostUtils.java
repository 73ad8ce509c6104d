package com.mobile.cloudcubic.utils;

import java.util.HashMap;

/**
 * POST提交的表单参数
 */
public class PostUtils extends HashMap<String, String> {

	public void add(String key, String value) {
		put(key, value);
	}
}
