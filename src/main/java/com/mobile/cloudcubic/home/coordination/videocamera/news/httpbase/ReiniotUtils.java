package com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase;

/**
 * The cloud camera service: its device API and the "Authorization" value of the session.
 */
public class ReiniotUtils {
    public static final String DEVICES = "https://api.reiniot.com/v1/devices/";
    public static String token;
}
