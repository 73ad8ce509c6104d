/*
 * Shows a grid of file thumbnails from FileProjectDynamic entries. Each image is sized as a square
 * in the holder and loaded by ImageFileIconUtils from the entry's url. Tapping an image hands the
 * whole list and the tapped position to FileLoaderUtil for preview.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.List;

public class DesignImgItemAdapter extends RecyclerView.Adapter<DesignImgItemAdapter.ViewHolder> implements View.OnClickListener{
    private List<FileProjectDynamic> mList;
    private Activity context;
    private LayoutInflater inflater;
    /**
     * Side of each square image in pixels. It stays 0 when the two-argument constructor is used,
     * which makes the holder compute a three-per-row width instead.
     */
    private int mImgWidth;
    public DesignImgItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public DesignImgItemAdapter(Activity context, List<FileProjectDynamic> mList,int width) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        mImgWidth = width;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the image's layout params are set in the holder's
        // constructor rather than taken from the RecyclerView.
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        ImageFileIconUtils.mImageViewMainIcon(context,mList.get(position).url, holder.imageView);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // The position tag set at bind picks which entry of mList FileLoaderUtil previews.
        int position = (int)v.getTag();
        FileLoaderUtil.getInstance(context).mFindFile(mList,position,"文件预览");
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.indiv_img);
            int width;
            // Example: if DynamicView.dynamicWidth returns 1080 and Utils.dip2px turns 10dp into
            // 30 and 5dp into 15, the side is (1080 - 30 - 15*2) / 3 = 340 pixels, with integer
            // division dropping any remainder.
            if(mImgWidth==0){
                width = (DynamicView.dynamicWidth(context)- Utils.dip2px(context,10)-Utils.dip2px(context,5)*2)/3;
            }else {
                width = mImgWidth;
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,width);
            // The 5dp right and bottom margins space the squares and match the two 5dp gaps
            // subtracted in the width.
            layoutParams.rightMargin = Utils.dip2px(context,5);
            layoutParams.bottomMargin = Utils.dip2px(context,5);
            imageView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
