/*
 * Shows image files, given as paths, as numbered thumbnails with an upload-progress overlay, and
 * decodes each file at a reduced sample size on every full bind. A full bind sets the image, the
 * 1-based number and the click handlers. A partial bind with an int payload only updates the
 * progress label: 100 means finished, -1 hides the label, and other values show a percentage with
 * an animation. The fields anim, currentPosition and set track a single running animation across
 * all holders. At most nine items are shown, however long the path list is, and a listener must be
 * set through addItemClickListener before the first tap.
 */
package com.mobile.cloudcubic.home.scanup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.io.File;
import java.util.List;

public class CameraPicAdapter2 extends RecyclerView.Adapter<CameraPicAdapter2.PicViewHolder> {

    private Context context;
    private List<String> bitmapList;
    private LayoutInflater layoutInflater;
    private IPicItemClickListener iPicItemClickListener;
    private AnimationDrawable anim;
    private int currentPosition;
    private boolean set = true;

    public CameraPicAdapter2(Context context, List<String> bitmapList) {
        this.bitmapList = bitmapList;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicViewHolder(layoutInflater.inflate(R.layout.home_scanup_pic_item, null));
    }

    @Override
    public void onBindViewHolder(final PicViewHolder holder, final int position) {
        // Decoding runs on the UI thread on every full bind; a missing file yields null, which
        // leaves the ImageView empty.
        holder.imageView.setImageBitmap(getBitmap(bitmapList.get(position)));
        holder.numberTv.setText((position + 1) + "");
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the item is bound, not read again at click time.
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
        // Clears any progress overlay left behind when this holder was recycled.
        holder.progressTv.setVisibility(View.GONE);
        holder.progressTv.setBackgroundDrawable(null);
    }

    /**
     * Chooses inSampleSize from the file size on disk, not from the pixel dimensions. Files up to
     * 209715 bytes use 2. Larger files use the integer quotient of their length by 209715: 629145
     * bytes gives 3, and adding 0.5 then casting back to int keeps 3. BitmapFactory rounds the
     * sample size down to a power of two.
     */
    private Bitmap getBitmap(String imgPath) {
        File file = new File(imgPath);
        if (!file.exists()) {
            return null;
        }
        int scale = 2;
        if (file.length() > 209715) {
            scale = (int) ((file.length() / 209715L) + 0.5);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(imgPath, options);
    }


    @Override
    public void onBindViewHolder(PicViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means RecyclerView wants a full rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload counts, and it must be an Integer.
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
                // Repeated percentages for the same item only change the text. A first percentage,
                // or one for a different item, starts a fresh animation and takes ownership of
                // anim.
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
        if (bitmapList == null) {
            return 0;
        }
        // The count is capped at nine, so extra paths stay in the list but are never bound.
        if (bitmapList.size() > 9) {
            return 9;
        }

        return bitmapList.size();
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
