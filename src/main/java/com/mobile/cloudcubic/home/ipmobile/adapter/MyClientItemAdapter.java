/*
 * Shows client groups as RecyclerView cells and routes a tap to the screen that lists that group's
 * clients for the IP phone. onBindViewHolder fills the icon, name and called/total count and tags
 * the cell with its position. onClick reads that tag back and chooses the target by the group's
 * num and isFree. Each screen it opens gets isNetWorkMobile 1.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AllCustomerListActivity;
import com.mobile.cloudcubic.home.ipmobile.PotentialClientGroupActivity;
import com.mobile.cloudcubic.home.ipmobile.entity.ClientEntity;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.List;

/**
 * Grid of client groups (icon, name, called/total). A tap opens the group's clients for the
 * IP phone: potential clients (num 1) by their groups, the others in the client list.
 * Potential and deposit clients (num 1 and 7) are closed to trial companies (isFree not 0).
 */
public class MyClientItemAdapter extends RecyclerView.Adapter<MyClientItemAdapter.ViewHolder> implements View.OnClickListener {
    private Activity context;
    private List<ClientEntity> mList;
    private LayoutInflater inflater;

    public MyClientItemAdapter(Activity context, List<ClientEntity> mList) {
        this.context = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.home_ipmobile_myclient_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ClientEntity item = mList.get(position);
        holder.icon.setImageResource(item.icon);
        holder.name.setText(item.name);
        holder.count.setText(item.clientCount);
        // onClick uses this position tag to find the entity, so it is set on every bind as cells
        // are reused.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        ClientEntity entity = mList.get((int) v.getTag());
        // This is checked before the routing below. Num "1" or "7" with any isFree other than 0
        // only shows the notice. With isFree 0, "1" goes to the potential group screen and "7" to
        // the client list.
        if ((entity.num.equals("1") || entity.num.equals("7")) && entity.isFree != 0) {
            DialogBox.alert(context, "温馨提示：该功能暂不对体验企业开放！");
        } else if (entity.num.equals("1")) {
            context.startActivity(new Intent(context, PotentialClientGroupActivity.class)
                    .putExtra("isFree", entity.isFree).putExtra("isNetWorkMobile", 1));
        } else {
            // Any other num, and "7" for companies with isFree 0, opens the general client list
            // filtered by num, with the group name as its title.
            Intent intent = new Intent(context, AllCustomerListActivity.class);
            intent.putExtra("title", entity.name);
            intent.putExtra("num", entity.num);
            intent.putExtra("isFree", entity.isFree);
            intent.putExtra("isNetWorkMobile", 1);
            context.startActivity(intent);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView count;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.client_icon);
            name = (TextView) itemView.findViewById(R.id.client_name);
            count = (TextView) itemView.findViewById(R.id.client_count);
        }
    }
}
