package com.mobile.cloudcubic;

/**
 * Holds the custom push-message permission name as a string constant.
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.yrft.tedr.hgft.permission.JPUSH_MESSAGE";
    }
}
