/*
 * Fills a grid with images from an array of URL strings. Each cell is inflated from a
 * caller-chosen layout, and its image view is sized once to the given width and height when the
 * cell is first created. Every bind clears the old picture and asks Universal Image Loader to load
 * the URL, caching on disk only, decoding as RGB_565 and showing the draw resource if loading
 * fails.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片展示
 */
public class GalleryImageAdapter extends BaseAdapter {
    private Activity mContext;
    private String[] general;
    private LayoutInflater inflater;
    /**
     * Drawable resource shown by the loader when an image fails to load.
     */
    private int draw;
    private int resourceId;
    /**
     * Size handed to DynamicView.dynamicSizeLinear for each cell's image view. It is applied only
     * at inflation, so every cell of one adapter shares it.
     */
    private int width, height;

    public GalleryImageAdapter(Activity mContext, String[] general, int resourceId, int width, int height, int draw) {
        this.mContext = mContext;
        this.general = general;
        this.width = width;
        this.height = height;
        this.draw = draw;
        this.resourceId = resourceId;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return general.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the URL string at the position. getView passes it through String.valueOf before
        // loading.
        return general[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
            DynamicView.dynamicSizeLinear(width, height, img);
            convertView.setTag(new ViewHolder(img));
        } else {
            img = ((ViewHolder) convertView.getTag()).gallery_item_img;
        }

        // A recycled view's previous picture is cleared first, so the image for its new position
        // is always loaded.
        img.setImageDrawable(null);
        if (img.getDrawable() == null) {
            // CENTER_CROP fills the cell with the image and crops whatever overflows, so pictures
            // of any aspect ratio come out at the same size.
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A new options object is built per bind. Memory caching is off and disk caching is
            // on. RGB_565 uses two bytes per pixel instead of the four of ARGB_8888 and drops
            // transparency.
            ImageLoader.getInstance().displayImage(String.valueOf(getItem(position)), img, new DisplayImageOptions.Builder()
                    .showImageOnFail(draw)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build());
        }
        return convertView;
    }

    class ViewHolder {
        ImageView gallery_item_img;

        public ViewHolder(ImageView img) {
            this.gallery_item_img = img;
        }
    }
}
