/*
 * Binds up to three image URLs into fixed-size image cells and loads each cell with Universal
 * Image Loader. The constructor fixes the cell width, height and failure image for every cell.
 * getView sizes a cell once, when it is inflated, and reloads its picture on every bind.
 */
package com.mobile.cloudcubic.home.push.house.adapter;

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
 * 界面对应Adapter适配器
 * 
 */
public class HouseGalleryImageAdapter extends BaseAdapter {
    private Activity mContext;// 定义上下文对象
    /**
     * Image URLs; only the first three are ever displayed.
     */
    private String[] general; // 绑定数据
    private LayoutInflater inflater;
    private int width;
    private int height;
    /**
     * Drawable resource shown when an image fails to load.
     */
    private int draw;
    private int resourceId;

    public HouseGalleryImageAdapter(Activity context, String[] general, int resourceId, int width, int height, int draw) {
        this.mContext = context;
        this.general = general;
        this.width = width;
        this.height = height;
        this.draw = draw;
        this.resourceId = resourceId;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count is capped at 3. An array of 5 URLs gives 3 cells and one of 2 gives 2, so
        // positions past index 2 are never requested.
        if (general.length > 3) {
            return 3;
        } else {
            return general.length;
        }
    }

    @Override
    public Object getItem(int position) {
        return general[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView gallery_item_img;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
            // Sizing happens only when the view is inflated; recycled views keep their size
            // because width and height are fixed for this adapter.
            DynamicView.dynamicSizeLinear(width, height, gallery_item_img);
            ViewHolder holder = new ViewHolder(gallery_item_img);
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            gallery_item_img = holder.gallery_item_img;
        }

        // A recycled view's previous picture is cleared first, so the image for its new position
        // is always loaded.
        gallery_item_img.setImageDrawable(null);
        if (gallery_item_img.getDrawable() == null) {
            ImageView.ScaleType type = ImageView.ScaleType.CENTER_CROP;
            gallery_item_img.setScaleType(type);
            // String.valueOf turns a null array element into the text "null" instead of throwing.
            // Images are cached on disk only; memory caching is off.
            ImageLoader.getInstance().displayImage(String.valueOf(getItem(position)), gallery_item_img,
                    new DisplayImageOptions.Builder().showImageOnFail(draw).cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build()); // 设置读取图片失败的图片,RGB_565格式占用内存小
        }
        return convertView;
    }

    class ViewHolder {
        ImageView gallery_item_img;

        public ViewHolder(ImageView gallery_item_img) {
            this.gallery_item_img = gallery_item_img;
        }
    }

}
