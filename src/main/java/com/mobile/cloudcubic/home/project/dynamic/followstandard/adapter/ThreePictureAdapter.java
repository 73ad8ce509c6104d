/*
 * Shows the first three image locations of a list as thumbnails, while a tap on any thumbnail
 * opens a viewer over the whole list. Thumbnails load through ImageFileIconUtils; the tap handler
 * wraps every location in a FileProjectDynamic and passes the tapped index to FileLoaderUtil.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

/**
 * Target: 前三张图片
 */

public class ThreePictureAdapter extends RecyclerView.Adapter<ThreePictureAdapter.PictureHolder> {
    private Context context;
    /**
     * Image locations; a null list shows no items.
     */
    private List<String> stringList;
    private LayoutInflater layoutInflater;
    private boolean checkAllPic=false;

    public ThreePictureAdapter(Context context, List<String> stringList) {
        this.context = context;
        this.stringList = stringList;
        layoutInflater = LayoutInflater.from(context);
    }

    public ThreePictureAdapter(Context context, List<String> stringList,boolean checkAllPic) {
        this.context = context;
        this.stringList = stringList;
        layoutInflater = LayoutInflater.from(context);
        this.checkAllPic=checkAllPic;
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureHolder(layoutInflater.inflate(R.layout.home_customer_picture_item, null));
    }

    @Override
    public void onBindViewHolder(final PictureHolder holder, final int position) {
        Log.e("picture", "onBindViewHolder: "+stringList.get(position) );

        // Position is within 0 to 2 because getItemCount caps the count at three, so only the
        // first three entries are ever bound.
        ImageFileIconUtils.mImageViewMainIcon(context, stringList.get(position), holder.pictureIv);
        holder.pictureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The viewer list is built from all entries, not only the three shown; with five
                // entries, tapping the third thumbnail opens the viewer over all five at index 2.
                List<FileProjectDynamic> uriList = new ArrayList<>();
                for (int i = 0; i < stringList.size(); i++) {
                    FileProjectDynamic uri = new FileProjectDynamic();
                    uri.url = stringList.get(i);
                    uriList.add(uri);
                }
                FileLoaderUtil.getInstance(context).mFindFile(uriList, position, "图片查看");
            }
        });

    }

    @Override
    public int getItemCount() {
        // Caps the count at three: 5 entries give 3, 2 give 2, and a null list gives 0.
        if (stringList != null && stringList.size() > 3){
            return 3;
        }else {
            return stringList== null?0:stringList.size();
        }
    }

    /**
     * Holds the single image view of one thumbnail item.
     */
    public class PictureHolder extends RecyclerView.ViewHolder {
        ImageView pictureIv;

        public PictureHolder(View itemView) {
            super(itemView);
            pictureIv = (ImageView) itemView.findViewById(R.id.iv_picture);
        }
    }
}
