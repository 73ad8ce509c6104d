package com.mobile.cloudcubic.home.coordination.camera.utils;

/**
 * Checks of the monitoring screens' input.
 */
public class Utils {

    /**
     * Whether the text is made of digits only (and is not empty).
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }
}
