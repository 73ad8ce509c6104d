/*
 * Shows picked images, given as file paths, in a RecyclerView. Each cell decodes its file at
 * reduced size and has a delete button that removes the path from the shared list and redraws all
 * cells.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 日报评论界面显示评论图片
 */

public class ReplyPicAdapter extends RecyclerView.Adapter<ReplyPicAdapter.PictureHolder> {
    private Context context;
    private List<String> list;
    private LayoutInflater inflater;

    public ReplyPicAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ReplyPicAdapter.PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root layout's layout_ parameters are not applied.
        return new ReplyPicAdapter.PictureHolder(inflater.inflate(R.layout.home_workreport_daily_reply_pic_item, null));
    }

    @Override
    public void onBindViewHolder(final ReplyPicAdapter.PictureHolder holder, final int position) {
        // inSampleSize 2 halves width and height, and RGB_565 uses 2 bytes per pixel; a 4000 by
        // 3000 photo decodes to 2000 by 1500, about 6 MB instead of 48 MB at full size in
        // ARGB_8888.
        BitmapFactory.Options options = new BitmapFactory.Options();
        //压缩图片
        options.inSampleSize = 2;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        SoftReference ref = new SoftReference(BitmapFactory.decodeFile(list.get(position), options));
        holder.iv.setImageBitmap((Bitmap) ref.get());
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the path from the caller's own list, then redraws every cell.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class PictureHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        ImageView deleteIv;

        public PictureHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            deleteIv = itemView.findViewById(R.id.iv_delete);
        }
    }
}
