/*
 * Shows a removable row for each CopyPeople in a RecyclerView, with a name and an avatar, and
 * deletes an entry when its row is tapped. onBindViewHolder stores the row's position in the item
 * view's tag and registers the adapter itself as the click listener. onClick reads that tag back,
 * removes the index from the list and redraws all rows so the tags match the shorter list. The
 * list field is public and holds the caller's own reference, so removals are visible to whoever
 * passed it in.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

public class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    public List<CopyPeople> list;
    private LayoutInflater inflater;

    public AddInfoRecyclerAdapter(Context context, List<CopyPeople> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.home_workreport_add_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CopyPeople data = list.get(position);
        holder.nameTv.setText(data.name);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);

        // Companies get a sky-blue fill with up to the first two characters of the name as text: a
        // four-character name shows its first two, and a one-character name shows whole.
        if(data.isCompany == true){
            holder.headIv.setImageDrawable(context.getResources().getDrawable(R.color.buleSky));
            String str = data.name;
            if(str.length() > 1){
                str = str.substring(0,2);
            }
            holder.headTv.setText(str);
        }else{
            // The text is cleared for people because holders are recycled and may still carry a
            // company's initials.
            holder.headTv.setText("");
            ImagerLoaderUtil.getInstance(context).displayMyImage(data.headUrl,holder.headIv,R.drawable.userhead_portrait);
        }

    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        // A full refresh rather than a single-item removal is used because every later row's
        // stored position shifts down by one and needs rebinding.
        list.remove((int)v.getTag());
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView headIv;
        TextView nameTv,headTv;
        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headIv = (ImageView) itemView.findViewById(R.id.iv_head);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            headTv = (TextView) itemView.findViewById(R.id.tv_head);
        }
    }
}
