/*
 * A RecyclerView adapter with one picture cell per string in list. The strings themselves are
 * never read, and every cell shows the same bundled banner drawable. A list of exactly one item
 * uses the single-image view and hides the grid image view; larger lists do the opposite.
 */
package com.mobile.cloudcubic.free.information.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;

public class InformationPicAdapter extends RecyclerView.Adapter<InformationPicAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<String> list;

    public InformationPicAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root layout params set in the item XML.
        return new ViewHolder(inflater.inflate(R.layout.free_information_news_message_fragment_pic_item, null));
    }

    @Override
    public void onBindViewHolder(InformationPicAdapter.ViewHolder holder, int position) {
        // The choice depends on the size of the whole list, not on the position being bound.
        if (list.size() == 1) {
            holder.imageIv.setVisibility(View.GONE);
            holder.imageSingleIv.setVisibility(View.VISIBLE);
            holder.imageSingleIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.banner01));
        } else {
            holder.imageIv.setVisibility(View.VISIBLE);
            holder.imageSingleIv.setVisibility(View.GONE);
            holder.imageIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.banner01));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells, but onBindViewHolder reads list.size() without the same
        // check.
        return null == list ? 0 : list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageIv, imageSingleIv;

        public ViewHolder(View itemView) {
            super(itemView);
            imageIv = (ImageView) itemView.findViewById(R.id.iv_image);
            imageSingleIv = (ImageView) itemView.findViewById(R.id.iv_image_single);
        }
    }
}
