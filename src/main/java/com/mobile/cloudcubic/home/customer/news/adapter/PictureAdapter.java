/*
 * Shows a list of image URLs in a RecyclerView and loads each one into an ImageView through
 * ImageFileIconUtils. Tapping any picture wraps the whole URL list into FileProjectDynamic objects
 * and passes it to FileLoaderUtil with the tapped index, so the viewer opens at that picture. The
 * adapter keeps the caller's list reference rather than a copy, so callers change that list and
 * then notify the adapter.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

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

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureHolder> {

    private Context context;
    private List<String> stringList;//图片url集合
    private LayoutInflater layoutInflater;
    /**
     * 判断是查看所有图片,还是每个项目显示图片
     */
    private boolean checkAllPic = false;

    public PictureAdapter(Context context, List<String> stringList) {
        this.context = context;
        this.stringList = stringList;
        layoutInflater = LayoutInflater.from(context);
    }

    public PictureAdapter(Context context, List<String> stringList, boolean checkAllPic) {
        this.context = context;
        this.stringList = stringList;
        layoutInflater = LayoutInflater.from(context);
        this.checkAllPic = checkAllPic;
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout parameters are not resolved
        // against the RecyclerView.
        return new PictureHolder(layoutInflater.inflate(R.layout.home_customer_picture_item, null));
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, final int position) {
        ImageFileIconUtils.mImageViewMainIcon(context, stringList.get(position), holder.pictureIv);
        holder.pictureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt on each click from the current URLs; with three URLs,
                // tapping the second passes all three and position 1.
                List<FileProjectDynamic> list = new ArrayList<FileProjectDynamic>();
                for (int i = 0; i < stringList.size(); i++) {
                    FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                    fileProjectDynamic.url = stringList.get(i);
                    list.add(fileProjectDynamic);
                }
                FileLoaderUtil.getInstance(context).mFindFile(list, position, "图片查看");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with it.
        return stringList == null ? 0 : stringList.size();
    }

    public class PictureHolder extends RecyclerView.ViewHolder {
        ImageView pictureIv;

        public PictureHolder(View itemView) {
            super(itemView);
            pictureIv = (ImageView) itemView.findViewById(R.id.iv_picture);
        }
    }

}
