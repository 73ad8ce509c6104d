/*
 * Shows the departments an SMS can be sent to as rows with a name and an icon, and reports taps by
 * index. Each row view is tagged with its position, so the single shared onClick can pass that
 * index to the ItemClickListener.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsDepartment;

import java.util.ArrayList;

/**
 * 发送部门
 */
public class SmsDepartmentAdapter extends RecyclerView.Adapter<SmsDepartmentAdapter.SmsDepartmentHolder> implements View.OnClickListener {
    private Context context;
    private ArrayList<SmsDepartment> list;
    private LayoutInflater inflater;
    private ItemClickListener listener;

    public SmsDepartmentAdapter(Context context, ArrayList<SmsDepartment> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SmsDepartmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the inflater does not apply the layout params from the
        // item's root.
        return new SmsDepartmentHolder(inflater.inflate(R.layout.home_sms_add_people_item, null, false));
    }

    @Override
    public void onBindViewHolder(SmsDepartmentHolder holder, int position) {
        holder.itemView.setOnClickListener(this);
        // The tag is refreshed on every bind because recycled rows move to new positions.
        holder.itemView.setTag(position);
        holder.nameTv.setText(list.get(position).name);
        // Icons are chosen by index only: rows 0, 1 and 2 get fixed drawables whatever the
        // department name, and rows from index 3 keep whatever image the view already holds.
        if (position == 0) {
            holder.headIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_sms_in_service_staff_nor));
        } else if (position == 1) {
            holder.headIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_sms_project_manager_nor));
        } else if (position == 2){
            holder.headIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_all_users_nor));
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class SmsDepartmentHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageView headIv;
        public SmsDepartmentHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            headIv = (ImageView) itemView.findViewById(R.id.iv_head);
        }
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer set in onBindViewHolder; with no listener registered the tap is
        // ignored.
        int position = (int) v.getTag();
        if(listener != null) {
            listener.itemClick(position);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void itemClick(int position);
    }
}
