package com.mobile.cloudcubic.mine.utils;

import android.util.Base64;

/**
 * Base64 for uploading pictures as text.
 */
public class Base64Coder {

    /** Encodes the bytes as Base64, broken into lines of 76 characters. */
    public static char[] encodeLines(byte[] in) {
        return Base64.encodeToString(in, Base64.DEFAULT).toCharArray();
    }
}
