/*
 * Shows picture items as square thumbnails in a three-column grid, loading each image URL through
 * ImageFileIconUtils. The cell size is computed from the screen width when a row view is first
 * inflated, then reused through the ViewHolder tag.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.ArrayList;

/**
 * 商家详情－环境展示
 *
 */
public class MessageImgGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PicsItems> imageRows;// 商家展示图片数据
    private LayoutInflater inflater;

    public MessageImgGridAdapter(Context context,
                                 ArrayList<PicsItems> imageRows) {
        this.context = context;
        this.imageRows = imageRows;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageRows == null ? 0 : imageRows.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater
                    .inflate(
                            R.layout.home_push_decoration_companydetails_indivgridimg_item,
                            null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.indiv_img);

            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;//屏幕的宽度
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;//屏幕的高度
            Log.i("TAG", screenHeight + "屏幕的宽高:" + screenWidth);


            // The cell width is the screen width minus bottom_view, the left and right margins and
            // two inner gaps, split three ways with integer division. For example, a 1080 px
            // screen with bottom_view 100, margins 20 and 20 and gap 10 gives
            // (1080-100-20-20-20)/3 = 306.
            int grid_right = (int) context.getResources().getDimension(R.dimen.grid_right);//grigview距离右侧的间距
            int grid_left = (int) context.getResources().getDimension(R.dimen.grid_left);//grigview距离左侧的间距
            int grid_h = (int) context.getResources().getDimension(R.dimen.grid_h);//grid子view之间的间距
            int bottom_view=(int)context.getResources().getDimension(R.dimen.follow_up_w);

            //计算项目中gridView中子view的宽度
            int width = (screenWidth - bottom_view- grid_left - grid_right - grid_h * 2) / 3;

            // The same value is used for the height, so every cell is square. It is set only on
            // new views, so recycled cells keep the size from their first inflation.
            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled views alike, so a reused cell always shows the image for its
        // current position.
        ImageFileIconUtils.mImageViewMainIcon(context, imageRows.get(position).getImg_url(), holder.imageView);
        return convertView;
    }

    class ViewHolder {
        public ImageView imageView;
    }
}
