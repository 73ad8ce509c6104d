/*
 * Shows follow categories, each with a title and a count, in a RecyclerView. Row taps are passed
 * to an optional ItemClickListener as the row's position.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.FollowCount;

import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.FollowHolder> implements View.OnClickListener {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<FollowCount> list;
    /**
     * Optional. If it is unset, row taps do nothing.
     */
    private ItemClickListener listener;

    public FollowAdapter(Context context, List<FollowCount> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public FollowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowHolder(layoutInflater.inflate(R.layout.home_workreport_follow_item,null));
    }

    @Override
    public void onBindViewHolder(FollowHolder holder, int position) {
        // Position is kept in the tag and read back by the single adapter listener. Rebinding a
        // reused row updates the tag.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.titleTv.setText(list.get(position).title);
        // The count is turned into a string first, because setText with an int would be treated as
        // a resource id.
        holder.countTv.setText(list.get(position).count+"");
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class FollowHolder extends RecyclerView.ViewHolder{

        TextView countTv;
        TextView titleTv;

        public FollowHolder(View itemView) {
            super(itemView);

            countTv = (TextView) itemView.findViewById(R.id.tv_count);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public void onClick(View view) {
        // Unboxes the Integer tag set in onBindViewHolder.
        int pos = (int)view.getTag();
        if (listener!=null){
            listener.itemClick(pos);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the position of the tapped row in list.
     */
    public interface ItemClickListener{
        void itemClick(int pos);
    }
}
