/*
 * Shows image thumbnails from a list of path or URL strings in a RecyclerView. Tapping any
 * thumbnail opens a viewer over the whole list, starting at the tapped image.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.ArrayList;
import java.util.List;

public class DailyReportPicturAdapter extends RecyclerView.Adapter<DailyReportPicturAdapter.DailyPictureHolder>{


    private List<String> list;
    private Context context;
    private LayoutInflater inflater;

    public DailyReportPicturAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public DailyPictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DailyPictureHolder(inflater.inflate(R.layout.home_workreport_daily_picture_item, null));
    }

    @Override
    public void onBindViewHolder(DailyPictureHolder holder, final int position) {
        // The utility loads the string at this position into the holder's image view.
        ImageFileIconUtils.mImageViewMainIcon(context, list.get(position), holder.iv);
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On each tap, every string is wrapped in a new FileProjectDynamic with only url
                // set, so the viewer gets the full list plus the tapped index. For example,
                // tapping the third of 5 images opens the viewer at index 2.
                List<FileProjectDynamic> fileList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                    fileProjectDynamic.url = list.get(i);
                    fileList.add(fileProjectDynamic);
                }
                FileLoaderUtil.getInstance(context).mFindFile(fileList, position, "图片查看");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return list == null ? 0 : list.size();
    }

    public class DailyPictureHolder extends RecyclerView.ViewHolder{

        /**
         * Bound from R.id.iv in the inflated item layout.
         */
        ImageView iv;

        public DailyPictureHolder(View itemView) {
            super(itemView);

            iv = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

}
