/*
 * Converts search-library points into map points and decodes drawables into square marker bitmaps
 * whose side is a share of the width from DynamicView.dynamicWidth.
 */
package com.mobile.cloudcubic.home.push.decoration.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.mobile.cloudcubic.utils.DynamicView;

/**
 * Map helpers: search points to map points, and marker icons sized to the screen (10% of its
 * width, 13.5% for a selected marker).
 */
public class AMapUtil {

    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    public static Bitmap convertResToBm(Activity context, int res) {
        return icon(context, res, 0.1f);
    }

    public static Bitmap convertResToBmMarke(Activity context, int res) {
        return icon(context, res, 0.135f);
    }

    private static Bitmap icon(Activity context, int res, float share) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A sample size of 2 decodes at half the width and height, a quarter of the pixels, before
        // any scaling.
        opts.inSampleSize = 2;
        Bitmap map = BitmapFactory.decodeResource(context.getResources(), res, opts);
        // With a width of 1080, a plain marker gets 108 pixels and a selected one 145, since the
        // int cast cuts 145.8 down; extractThumbnail then scales and crops the centre to that
        // square.
        int side = (int) (DynamicView.dynamicWidth(context) * share);
        return ThumbnailUtils.extractThumbnail(map, side, side);
    }
}
