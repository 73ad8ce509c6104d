package com.mobile.cloudcubic.utils;

/**
 * RC4加密解密（网络电话平台接口的参数与返回内容），密文为十六进制字符串
 */
public class VsRc4 {

	// 加密，返回十六进制字符串
	public static String encry_RC4_string(String data, String key) {
		if (data == null || key == null) {
			return null;
		}
		try {
			byte[] bytes = rc4(data.getBytes("UTF-8"), key);
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	// 解密十六进制字符串
	public static String decry_RC4(String data, String key) {
		if (data == null || key == null) {
			return null;
		}
		try {
			String hex = data.trim();
			byte[] bytes = new byte[hex.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(rc4(bytes, key), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] rc4(byte[] input, String key) throws Exception {
		byte[] k = key.getBytes("UTF-8");
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] output = new byte[input.length];
		for (int n = 0, i = 0, j = 0; n < input.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			output[n] = (byte) (input[n] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return output;
	}
}
