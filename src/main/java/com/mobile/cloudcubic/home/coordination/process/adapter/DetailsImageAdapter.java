package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;

import com.mobile.cloudcubic.home.customer.adapter.GalleryImageAdapter;

/**
 * Thumbnails of an approval step's attachments: the app's image grid adapter.
 */
public class DetailsImageAdapter extends GalleryImageAdapter {

    public DetailsImageAdapter(Activity mContext, String[] imagePath, int resourceId, int width, int height, int draw) {
        super(mContext, imagePath, resourceId, width, height, draw);
    }
}
