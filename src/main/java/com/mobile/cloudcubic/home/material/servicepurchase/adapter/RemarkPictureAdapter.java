/*
 * RecyclerView adapter that shows one thumbnail per image URL in the list and opens
 * PhotoViewActivity on tap. Each tap rebuilds the viewer's item list from every URL and passes the
 * tapped index so the viewer can start at that image.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类说明: 添加备注适配器
 */

public class RemarkPictureAdapter extends RecyclerView.Adapter<RemarkPictureAdapter.ViewHolder> {
    private Context context;
    private List<String> urlList;

    public RemarkPictureAdapter(Context context, List<String> urlList) {
        this.context = context;
        this.urlList = urlList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_material_remarkpicture_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Hands the URL, the thumbnail view and R.mipmap.icon_nocenten_img to the shared image
        // loader.
        ImagerLoaderUtil.getInstance(context).displayMyImage(urlList.get(position),
                holder.imageView, R.mipmap.icon_nocenten_img);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is rebuilt on every tap from the current urlList, so it covers all URLs
                // held at tap time; each URL goes through Utils.getImageFileUrl first.
                List<PicsItems> mPicsItems = new ArrayList<>();
                //组装（单图/多图）
                for (int i = 0; i < urlList.size(); i++) {
                    PicsItems picsItems = new PicsItems();
                    picsItems.setImg_url(Utils.getImageFileUrl(urlList.get(i)));
                    mPicsItems.add(picsItems);
                }
                Intent intent = new Intent();
                // 传递数据
                Bundle mBundle = new Bundle();
                // The bound index and the title travel inside the "data" bundle, while the image
                // list is sent separately as the "img_data" extra.
                mBundle.putInt("position", position);
                mBundle.putString("title", "图片详情");
                intent.putExtra("data", mBundle);
                intent.putExtra("img_data",(Serializable) mPicsItems);
                intent.setClass(context,PhotoViewActivity.class);
                // 启动图片浏览器
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no items, so onBindViewHolder is not asked to read from it.
        return urlList==null?0:urlList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView= (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}
