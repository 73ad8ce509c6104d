/*
 * Shows a list of in-memory bitmaps as numbered thumbnails in a RecyclerView and overlays upload
 * progress on them. A full bind sets the image, the 1-based number and the click handlers, and
 * hides the progress label. A partial bind, driven by an int payload, only updates that label: 100
 * shows a finished state, -1 hides it, and any other value is shown as a percentage with a looping
 * animation. The fields anim, currentPosition and set are shared by all holders, so only one
 * running animation is tracked at a time. A listener must be registered through
 * addItemClickListener before the first tap, because the click handlers call it directly.
 */
package com.mobile.cloudcubic.home.scanup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.List;

public class CameraPicAdapter extends RecyclerView.Adapter<CameraPicAdapter.PicViewHolder> {

    private Context context;
    private List<Bitmap> bitmapList;
    private LayoutInflater layoutInflater;
    private IPicItemClickListener iPicItemClickListener;
    /**
     * The animation started for the item that last showed a percentage; it is stopped when any
     * item receives 100 or -1.
     */
    private AnimationDrawable anim;
    /**
     * Item that owns anim; compared with the position of each new percentage payload.
     */
    private int currentPosition;
    /**
     * True while no animation is running, so the next percentage payload starts one.
     */
    private boolean set = true;

    public CameraPicAdapter(Context context, List<Bitmap> bitmapList) {
        this.bitmapList = bitmapList;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_width and layout_height of the item's root XML
        // element are not applied.
        return new PicViewHolder(layoutInflater.inflate(R.layout.home_scanup_pic_item, null));
    }

    @Override
    public void onBindViewHolder(final PicViewHolder holder, final int position) {
        // A freshly inflated view has not been measured, so its size is 0 and scaleBitmap halves
        // the bitmap; a recycled holder reports its laid-out size instead.
        holder.imageView.setImageBitmap(scaleBitmap(bitmapList.get(position), holder.imageView.getWidth(), holder.imageView.getHeight()));
        holder.numberTv.setText((position + 1) + "");
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so if items move without a rebind, the
                // callback reports the old index.
                iPicItemClickListener.click(position);
            }
        });
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                iPicItemClickListener.longClick(position);
                return true;
            }
        });
        // A full rebind clears any progress overlay left on a recycled holder.
        holder.progressTv.setVisibility(View.GONE);
        holder.progressTv.setBackgroundDrawable(null);
    }


    /**
     * Scales by a fixed factor rather than fitting exactly. With an unknown view size it halves
     * both sides. When the bitmap is larger than the view in either dimension it scales once by
     * 0.7, so the result can still exceed the view: 1000x800 into 300x300 gives 700x560. A bitmap
     * that already fits is returned as the same object.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (width == 0 || height == 0) {
            Matrix matrix = new Matrix();
            matrix.setScale(0.5f, 0.5f);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            return bitmap;
        }
        int bitmap_width = bitmap.getWidth();
        int bitmap_height = bitmap.getHeight();
        if (bitmap_width > width || bitmap_height > height) {
            Matrix matrix = new Matrix();
            matrix.setScale(0.7f, 0.7f);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
        }
        return bitmap;
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView passes the payloads given to notifyItemChanged; an empty list means a full
        // rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read, and it must be an Integer or the cast throws.
            int flag = (int) payloads.get(0);
            if (flag == 100) {
                holder.progressTv.setVisibility(View.VISIBLE);
                holder.progressTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_00000));
                holder.progressTv.setText("完成");
                set = true;
                if (anim != null) {
                    anim.stop();
                }
            } else if (flag == -1) {
                holder.progressTv.setVisibility(View.GONE);
                holder.progressTv.setBackgroundDrawable(null);
                set = true;
                if (anim != null) {
                    anim.stop();
                }
            } else {
                holder.progressTv.setText(flag + "%");
                // A new animation starts only when none is running or progress has moved to
                // another item. Example: 10% then 40% for item 2 starts one animation. A later 10%
                // for item 3 starts another and replaces anim.
                if (set || currentPosition != position) {
                    holder.progressTv.setVisibility(View.VISIBLE);
                    holder.progressTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_anim));
                    anim = (AnimationDrawable) holder.progressTv.getBackground();
                    anim.start();
                    set = false;
                    currentPosition = position;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return bitmapList == null ? 0 : bitmapList.size();
    }

    public class PicViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView progressTv, numberTv;

        public PicViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_pics_img);
            numberTv = (TextView) itemView.findViewById(R.id.tv_number);
            progressTv = (TextView) itemView.findViewById(R.id.tv_progress);
        }
    }

    public void addItemClickListener(IPicItemClickListener iPicItemClickListener) {
        this.iPicItemClickListener = iPicItemClickListener;
    }

    /**
     * Receives the adapter position of a tapped or long-pressed thumbnail.
     */
    public interface IPicItemClickListener {
        void click(int position);

        void longClick(int position);
    }
}
