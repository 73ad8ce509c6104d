/*
 * Feeds a staggered RecyclerView of pictures, each drawn from a PicsItems entry with its stored
 * width, height, title and image address. Inflation and data access come from the RecycleAdapter
 * base class. The adapter itself is the click listener for every item: it reads the position
 * stored in the item's tag and passes it to an optional ItemClickListener.
 */
package com.mobile.cloudcubic.information.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.view.dowaterfall.widget.ScaleImageView;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

public class MapStaggeredAdapter extends RecycleAdapter implements  View.OnClickListener{

        /**
         * Optional receiver for item clicks; clicks are ignored while it is null.
         */
        private ItemClickListener mListener;
        public MapStaggeredAdapter(Context context, List<PicsItems> list) {
                super(context, list);
            }
            @Override
            protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                return new ViewHolder(inflate(R.layout.mation_map_infos_list, parent));
            }

            @Override
            protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
                PicsItems data = (PicsItems) getListData().get(position);
                ViewHolder holder = (ViewHolder) viewHolder;

                // W and H are strings parsed with Integer.valueOf, so non-numeric values throw
                // NumberFormatException during binding.
                holder.imageView.setImageWidth(Integer.valueOf(data.getW()));
                holder.imageView.setImageHeight(Integer.valueOf(data.getH()));
                holder.contentView.setText("   " + data.getTitle());
                ImagerLoaderUtil.getInstance(context).displayMyImage(data.getImg_url(),holder.imageView,R.drawable.loadin);
                // The position is stored in the tag so that the one shared onClick can tell which
                // item was tapped.
                holder.itemView.setTag(position);
                holder.itemView.setOnClickListener(this);

            }

            @Override
            public void onClick(View view) {
                // The tag must hold an Integer, which onBindViewHolder guarantees for every bound
                // item.
                if (this.mListener != null) {
                    this.mListener.onItemClick((Integer)view.getTag());
                }
            }
            public void setOnItemClickListener(ItemClickListener listener) {
                this.mListener = listener;
            }

    class ViewHolder extends RecyclerView.ViewHolder{
        ScaleImageView imageView;
        TextView contentView;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ScaleImageView) itemView.findViewById(R.id.news_pic);
            contentView = (TextView) itemView.findViewById(R.id.news_title);

        }
    }
    public static  interface ItemClickListener{

          void onItemClick(int position);
    }

}
