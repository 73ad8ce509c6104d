/*
 * Shows a remark's images as square thumbnails sized so three fit across the remaining screen
 * width, and opens a viewer when one is tapped. The cell size is computed once, when a cell is
 * inflated. Each bind loads the image URL with a default-project placeholder and tags the image
 * with its position. onClick sends the whole image list plus that position to PhotoViewActivity,
 * so the viewer starts at the tapped image with all the others available.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

public class ImgGridAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PicsItems> imageRows;

    public ImgGridAdapter(Context context, ArrayList<PicsItems> imgaes) {
        this.context = context;
        this.imageRows = imgaes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields no cells.
        return imageRows == null ? 0 : imageRows.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if (view == null) {
            view = inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null);
            vh = new ViewHolder();
            vh.imageView = (ImageView) view.findViewById(R.id.indiv_img);
            //获取屏幕宽度
            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
            // heightPixels is only logged; sizing uses the width alone.
            Log.i("TAG", heightPixels + "屏幕的宽高:" + widthPixels);
            //寻找右边边距
            int intXCh = ((int) context.getResources().getDimension(R.dimen.grid_right));
            //动态设置每条item的宽度 （屏幕总宽度-follow_up_w-grid_left-grid_right-2*grid_h）/3
            int intYPi = (widthPixels - (int) context.getResources().getDimension(R.dimen.follow_up_w) - (int) context.getResources().getDimension(R.dimen.grid_left) - intXCh - (int) context.getResources().getDimension(R.dimen.grid_h)*2) / 3;
            //取item宽高值
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(intYPi, intYPi);
            // On a 1080 px screen with follow_up_w 100, grid_left and grid_right 20 each and
            // grid_h 10, the side is (1080 − 100 − 20 − 20 − 20) / 3 = 920 / 3 = 306 px. Integer
            // division drops the remainder.
            vh.imageView.setLayoutParams(layoutParams);
            view.setTag(vh);
        } else
            vh = (ViewHolder) view.getTag();


        // The default-project drawable shows until the URL loads, or stays if it fails.
        ImagerLoaderUtil.getInstance(context).displayMyImage(imageRows.get(pos).getImg_url(), vh.imageView, R.drawable.defaultproject);

        // The position tag is how onClick knows which image to open first, since this adapter
        // handles clicks for every cell.
        vh.imageView.setTag(pos);
        vh.imageView.setOnClickListener(this);
        return view;
    }

    class ViewHolder {
        public ImageView imageView;
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The Bundle under "data" carries the start index and title. The full list travels
        // separately as "img_data".
        bundle.putInt("position", pos);
        bundle.putString("title", "详情预览");
        intent.putExtra("data", bundle);
        intent.putExtra("img_data", imageRows);
        intent.setClass(context, PhotoViewActivity.class);
        context.startActivity(intent);
    }
}
