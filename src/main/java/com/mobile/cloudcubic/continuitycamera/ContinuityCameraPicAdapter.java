/*
 * Shows a list of photo strings as numbered thumbnails in a RecyclerView, and passes taps and long
 * presses to an optional listener along with the item's position. onCreateViewHolder inflates the
 * item layout and PicViewHolder looks up its three views. onBindViewHolder then decides, for each
 * string, whether to load it remotely through ImagerLoaderUtil or to show it as a local file
 * thumbnail through DraweeUtils. The adapter keeps the caller's list itself rather than a copy, so
 * the caller's later edits to that list are what the adapter shows.
 */
package com.mobile.cloudcubic.continuitycamera;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.zfdang.multiple_images_selector.utilities.DraweeUtils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.util.List;

public class ContinuityCameraPicAdapter extends RecyclerView.Adapter<ContinuityCameraPicAdapter.PicViewHolder> {
    private Context context;
    private List<String> photoUrl;
    private LayoutInflater layoutInflater;
    /**
     * Null until addItemClickListener is called; taps and long presses made while it is null are
     * dropped.
     */
    private ConIPicItemClickListener iPicItemClickListener;

    public interface ConIPicItemClickListener {
        public void click(int position);

        public void longClick(int position);
    }

    public void addItemClickListener(ConIPicItemClickListener iPicItemClickListener) {
        this.iPicItemClickListener = iPicItemClickListener;
    }

    /**
     * Stores the given list reference without copying it; a null list is allowed and counts as
     * empty in getItemCount.
     */
    public ContinuityCameraPicAdapter(Context context, List<String> photoUrl) {
        this.photoUrl = photoUrl;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated with a null parent, so LayoutInflater does not apply the root
        // view's layout_ attributes against the RecyclerView.
        return new PicViewHolder(layoutInflater.inflate(R.layout.continuitycamera_continutitycamera_pic_item, null));
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, final int position) {
        if (photoUrl.get(position).contains(Utils.mIncluteDomain)) {
            ImagerLoaderUtil.getInstance(holder.imageView.getContext()).displayMyImage(photoUrl.get(position), holder.imageView, R.drawable.default_image);
        } else {
            if (photoUrl.get(position).contains("http://")) {
                ImagerLoaderUtil.getInstance(holder.imageView.getContext()).displayMyImage(photoUrl.get(position), holder.imageView, R.drawable.default_image);
            } else {//续摄的逻辑
                File file = new File(photoUrl.get(position));
                Uri uri;
                // If the local file no longer exists, the default_image resource URI is shown in
                // its place, so the row still shows a picture.
                if (file.exists()) {
                    uri = Uri.fromFile(new File(photoUrl.get(position)));
                } else {
                    uri = FileUtils.getUriByResId(R.drawable.default_image);
                }
                DraweeUtils.showThumb(uri, holder.imageView);
            }
        }
        // The label is one-based: position 0 shows "1", position 4 shows "5".
        holder.numberTv.setText((position + 1) + "");
        // Listeners are set again on every bind and capture the position at bind time, which
        // replaces any listener left on a recycled holder.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iPicItemClickListener != null) {
                    iPicItemClickListener.click(position);
                }
            }
        });
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (iPicItemClickListener != null) {
                    iPicItemClickListener.longClick(position);
                }
                // Returning true consumes the long press, so Android does not also fire the click
                // listener for the same touch.
                return true;
            }
        });
        //置空
        holder.progressTv.setVisibility(View.GONE);
        // Together with the line above, this hides and clears the progress label on every bind, so
        // a recycled holder shows no progress state from earlier use.
        holder.progressTv.setBackgroundDrawable(null);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so binding is never asked to read from it.
        return photoUrl == null ? 0 : photoUrl.size();
    }

    /**
     * Each holder finds its views once by id, and binding reuses them; if an id were missing from
     * the item layout, findViewById would return null and the first bind would fail.
     */
    public class PicViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imageView;
        private TextView numberTv;
        private TextView progressTv;

        public PicViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.gallery_item_img);
            numberTv = (TextView) itemView.findViewById(R.id.tv_number);
            progressTv = (TextView) itemView.findViewById(R.id.tv_progress);
        }
    }
}
