package com.mobile.cloudcubic.home.push.decoration.utils;

import com.amap.api.maps2d.model.LatLng;

/**
 * Fixed map points: the four corners that frame Shenzhen when the installed-company map first
 * opens (SHENZHEN1..4), and its centre (SHENZHEN9), where a dropped marker lands.
 */
public class AmapConstants {
    public static final LatLng SHENZHEN1 = new LatLng(22.820, 113.760);
    public static final LatLng SHENZHEN2 = new LatLng(22.820, 114.620);
    public static final LatLng SHENZHEN3 = new LatLng(22.450, 114.620);
    public static final LatLng SHENZHEN4 = new LatLng(22.450, 113.760);
    public static final LatLng SHENZHEN9 = new LatLng(22.543, 114.058);
}
