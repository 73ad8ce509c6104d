package com.mobile.cloudcubic.utils;

import java.util.regex.Pattern;

/**
 * 校验手机号、邮箱、身份证号
 */
public class Validator {
	public static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";
	public static final String REGEX_EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";
	public static final String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)";

	public static boolean isMobile(CharSequence mobile) {
		return mobile != null && Pattern.matches(REGEX_MOBILE, mobile);
	}

	public static boolean isEmail(CharSequence email) {
		return email != null && Pattern.matches(REGEX_EMAIL, email);
	}

	public static boolean isIDCard(CharSequence idCard) {
		return idCard != null && Pattern.matches(REGEX_ID_CARD, idCard);
	}
}
