/*
 * Shows a strip of picture thumbnails from a list of picture strings. Tapping one opens a viewer
 * over the whole list, starting at the tapped index. The boolean passed to the three-argument
 * constructor chooses a small item layout; the two-argument constructor always uses the normal
 * one. Only the first item shows its leading space.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.content.Context;
import android.support.v4.widget.Space;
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

public class FollowPictureAdapter extends RecyclerView.Adapter<FollowPictureAdapter.FollowPictureHolder> {

    private List<String> stringList;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * When true, onCreateViewHolder inflates the small item layout instead of the normal one.
     */
    private boolean smallIs = false;

    public FollowPictureAdapter(Context context, List<String> stringList) {
        this.context = context;
        this.stringList = stringList;
        layoutInflater = LayoutInflater.from(context);
    }

    public FollowPictureAdapter(Context context, List<String> stringList, boolean smallIs) {
        this.context = context;
        this.stringList = stringList;
        layoutInflater = LayoutInflater.from(context);
        this.smallIs = smallIs;
    }

    @Override
    public FollowPictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (smallIs) {
            View view = layoutInflater.inflate(R.layout.home_picture_follow_item_small, null);
            return new FollowPictureHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.home_follow_picture_item, null);
            return new FollowPictureHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(FollowPictureHolder holder, final int position) {
        // Each bound picture string is written to the error log.
        Log.e("picture", "onBindViewHolder: " + stringList.get(position));
        ImageFileIconUtils.mImageViewMainIcon(context, stringList.get(position), holder.pictureIv);
        holder.pictureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each string is wrapped in a FileProjectDynamic as its url, so the viewer gets
                // every picture in list order. The tapped position selects where it opens, under a
                // fixed title.
                List<FileProjectDynamic> projectDynamicList = new ArrayList<>();
                for (int i = 0; i < stringList.size(); i++) {
                    FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                    fileProjectDynamic.url = stringList.get(i);
                    projectDynamicList.add(fileProjectDynamic);
                }
                FileLoaderUtil.getInstance(context).mFindFile(projectDynamicList, position, "图片查看");
            }
        });
        // Both branches are needed because holders are reused: only position 0 shows the left
        // space, and a recycled first-row holder must hide it again.
        if (position == 0) {
            holder.leftSpace.setVisibility(View.VISIBLE);
        } else {
            holder.leftSpace.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a row with no pictures simply shows no items.
        return stringList == null ? 0 : stringList.size();
    }

    /**
     * Holds the thumbnail view and the leading space; both ids must exist in both item layouts.
     */
    public class FollowPictureHolder extends RecyclerView.ViewHolder {

        ImageView pictureIv;
        Space leftSpace;

        public FollowPictureHolder(View itemView) {
            super(itemView);
            pictureIv = (ImageView) itemView.findViewById(R.id.iv_picture);
            leftSpace = (Space) itemView.findViewById(R.id.space_left);
        }
    }
}
