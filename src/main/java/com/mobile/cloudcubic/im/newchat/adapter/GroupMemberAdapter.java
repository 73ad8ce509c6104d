/*
 * Binds LinkManInfo members into RecyclerView rows with a name and a portrait, colouring the name
 * by member type. A tap on any row is reported by its position to an optional DeleteListener set
 * from outside.
 */
package com.mobile.cloudcubic.im.newchat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Public and held by reference, so callers can change it directly and must then notify the
     * adapter.
     */
    public List<LinkManInfo> list;
    public GroupMemberAdapter(Context context,List<LinkManInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.im_new_chat_edit_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        LinkManInfo linkManInfo = list.get(position);
        holder.nameTv.setText(linkManInfo.name);
        // membertype 1 or 2 gets colour wuse39 and every other value gets wuse44; both branches
        // set a colour because a recycled holder keeps its last one.
        if(linkManInfo.membertype == 1 || linkManInfo.membertype == 2){
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse39));
        }else{
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse44));
        }
        ImagerLoaderUtil.getInstance(context).displayMyImage(linkManInfo.headUrl,
        		holder.headIv, R.drawable.default_portrait);
        // A fresh listener is set on each bind, so the position it reports is the one passed to
        // this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.delete(position);
				}
			}
        });
    }

    /**
     * Null by default; taps are ignored until setListener is called.
     */
    DeleteListener listener;
     public void setListener(DeleteListener listener) {
		this.listener = listener;
	}
     
     public interface DeleteListener{
    	 public void delete(int position);
     }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headIv;//头像
        TextView nameTv;
        /**
         * Holds the inflated root that onBindViewHolder attaches the row click listener to.
         */
        View itemView;
        public ViewHolder(final View itemView) {
            super(itemView);
            headIv = (ImageView) itemView.findViewById(R.id.iv_head);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            this.itemView = itemView;
        }
    }
}
