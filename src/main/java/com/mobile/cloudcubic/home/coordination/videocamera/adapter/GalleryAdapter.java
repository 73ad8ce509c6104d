/*
 * Displays a mixed list in a RecyclerView grid, where Snapshot objects become photo cells and any
 * other object becomes a date header showing its String.valueOf text. getItemViewType sets that
 * split (1 for Snapshot, 0 otherwise), and both onCreateViewHolder and the span lookup installed
 * in onAttachedToRecyclerView rely on it. Tapping a photo gathers the original URLs of all
 * snapshots in list order and opens PhotoViewActivity at the tapped one. mContext is taken from a
 * bound view and reused by the click handler.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.videocamera.entity.Snapshot;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<String> mPhotoList;
    private Context mContext;
    /**
     * Holds the caller's list itself, with headers and Snapshots interleaved in display order.
     */
    private List<Object> mObjectList;

    public GalleryAdapter(List<Object> arrayList) {
        mObjectList = arrayList;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a Snapshot photo cell; anything else, such as a date string, is type 0 and
        // becomes a header.
        return (mObjectList.get(position) instanceof Snapshot) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new DateViewHolder(LayoutInflater.
                    from(parent.getContext())
                    .inflate(R.layout.home_coordination_videocamera_news_camera_gallery_date_item, parent, false));
        } else {
            return new PhotoViewHolder(LayoutInflater.
                    from(parent.getContext())
                    .inflate(R.layout.home_coordination_videocamera_news_camera_gallery_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A header item is the date text itself; only photo items are Snapshots.
        if (holder instanceof DateViewHolder) {
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            // The context is refreshed from the bound view on each bind, so the click handler can
            // start activities without a constructor context.
            mContext = dateViewHolder.mDate.getContext();
            dateViewHolder.mDate.setText(String.valueOf(mObjectList.get(position)));
        } else {
            final Snapshot snapshot = (Snapshot) mObjectList.get(position);
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            mContext = photoViewHolder.mSnapshot.getContext();
            // Loads the small image into the cell, passing the default device picture resource
            // along with it.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(snapshot.getSmall(), photoViewHolder.mSnapshot, R.mipmap.icon_device_default_back);
            photoViewHolder.mSnapshot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The photo list is rebuilt on every tap from the current mObjectList, so
                    // headers are skipped and indexes count only Snapshots.
                    mPhotoList = new ArrayList<>();
                    for (Object object : mObjectList) {
                        if (object instanceof Snapshot) {
                            mPhotoList.add(((Snapshot) object).getOriginal());
                        }
                    }
                    //把图片数组集合转换成自己定义的集合
                    ArrayList<PicsItems> list_img = new ArrayList<PicsItems>();
                    for (int i = 0; i < mPhotoList.size(); i++) {
                        PicsItems item = new PicsItems();
                        item.setImg_url(mPhotoList.get(i));
                        list_img.add(item);
                    }
                    Intent intent = new Intent(mContext, PhotoViewActivity.class);
                    Bundle bundle = new Bundle();
                    // Example: for [date, A, B, date, C], tapping C gives the photo list [A, B, C]
                    // and position 2; if two snapshots share an original URL, indexOf returns the
                    // first one's index.
                    bundle.putInt("position", mPhotoList.indexOf(snapshot.getOriginal()));
                    bundle.putString("title", "文件预览");
                    intent.putExtra("data", bundle);
                    intent.putExtra("img_data", list_img);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mObjectList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView must use a GridLayoutManager, otherwise this cast throws
        // ClassCastException when the adapter is attached.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Photos take one span and headers take four, so a header fills a whole row when
                // the grid has four spans.
                return (getItemViewType(position) > 0) ? 1 : 4;
            }
        });
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView mSnapshot;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            mSnapshot = (ImageView) itemView.findViewById(R.id.snapshot);
        }
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {
        TextView mDate;

        public DateViewHolder(View itemView) {
            super(itemView);
            mDate = (TextView) itemView.findViewById(R.id.date);
        }
    }
}
