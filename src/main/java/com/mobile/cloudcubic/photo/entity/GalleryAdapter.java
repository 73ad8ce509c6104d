package com.mobile.cloudcubic.photo.entity;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.zfdang.multiple_images_selector.utilities.DraweeUtils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.util.List;

public class GalleryAdapter extends BaseAdapter
{

    /**
     * The list is kept as passed in, and its size and order decide getCount and getItem.
     */
    private List<String> urlList;
    private LayoutInflater inflater;
    /**
     * Layout inflated for every row; it must contain a SimpleDraweeView with id gallery_item_img,
     * or the lookup in getView fails.
     */
    private int resourceId;

    public GalleryAdapter(Context context, List<String> urlList, int resource)
    {
        this.urlList = urlList;
        this.resourceId = resource;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return urlList.size();
    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public Object getItem(int position) {
        return urlList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call, so the incoming convertView is replaced and never
        // reused.
        convertView = inflater.inflate(resourceId, null);
        final SimpleDraweeView draweeView = (SimpleDraweeView) convertView.findViewById(R.id.gallery_item_img);

        if(urlList.get(position).contains(Utils.mIncluteDomain)){
            ImageFileIconUtils.mImageViewMainIcon(draweeView.getContext() , urlList.get(position) , draweeView);
        }else {
            if (urlList.get(position).contains("http://")) {
                ImageFileIconUtils.mImageViewMainIcon(draweeView.getContext() , urlList.get(position) , draweeView);
            }else {
                //加载图片
                String path = urlList.get(position);

                File file = new File(path);
                // A path with no file behind it falls back to the default_image resource, so the
                // row still shows an image.
                Uri uri =  file.exists()? Uri.fromFile(file) : FileUtils.getUriByResId(R.drawable.default_image);

                DraweeUtils.showThumb(uri,draweeView);
            }
        }

        return convertView;
    }

    class ViewHolder{
        SimpleDraweeView gallery_item_img;
    }

}
