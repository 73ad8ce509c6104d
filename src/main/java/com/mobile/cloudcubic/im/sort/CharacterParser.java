/*
 * Maps each non-ASCII character to the first letter of its pinyin by encoding it in GBK and
 * finding which code range it falls into. ASCII characters and characters outside the ranges pass
 * through unchanged.
 */
package com.mobile.cloudcubic.im.sort;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音（用于排序和字母索引）：常用汉字（GB2312 一级字库，按拼音排列）转成其拼音的首字母（小写），
 * 英文、数字等原样保留，其余字符不变。
 */
public class CharacterParser {
	/** 一级汉字中各声母首字的区位码，与 LETTERS 一一对应；最后一个是一级字库的结束 */
	private static final int[] CODES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
			0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
			0xD4D1, 0xD7FA};
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
	private static CharacterParser characterParser = new CharacterParser();

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/** 单个字符的拼音首字母；不是一级汉字时返回 null */
	private String convert(char c) {
		byte[] bytes;
		try {
			bytes = String.valueOf(c).getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		if (bytes.length != 2) {
			return null;
		}
		// Joins the two bytes into one unsigned code; the & 0xFF stops sign extension of bytes
		// above 0x7F.
		int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
		// A code in [CODES[i], CODES[i+1]) gives LETTERS.charAt(i), and i stops at 22, so
		// CODES[i+1] stays in range.
		for (int i = LETTERS.length() - 1; i >= 0; i--) {
			if (code >= CODES[i] && code < CODES[i + 1]) {
				return String.valueOf(LETTERS.charAt(i));
			}
		}
		return null;
	}

	/** 把一个字符串中的汉字转成拼音首字母 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			// Each character yields exactly one character, so the output is as long as the input.
			String letter = c < 128 ? null : convert(c);
			buffer.append(letter != null ? letter : String.valueOf(c));
		}
		return buffer.toString();
	}
}
