/*
 * Turns a list of ServiceInfo records into ListView rows. getCount sizes the list, and getView
 * inflates or reuses a row, caches its child views in a holder, then fills them from the record at
 * that position.
 */
package com.mobile.cloudcubic.home.aftersale.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceInfo;

import java.util.List;

public class OwnerInfoAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<ServiceInfo> list;

    public OwnerInfoAdapter(Context context, List<ServiceInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView shows nothing instead of reading from
        // the list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ThisHolder holder;
        // Only a new row is inflated and searched with findViewById; a recycled row already
        // carries its holder in its tag, so the lookups run once per row view.
        if (view == null){
            holder = new ThisHolder();
            view = inflater.inflate(R.layout.home_after_sale_owner_fragment_item,null);
            holder.contentIv = (ImageView) view.findViewById(R.id.iv_content);
            holder.titleTv = (TextView) view.findViewById(R.id.tv_title);
            holder.contentTv = (TextView) view.findViewById(R.id.tv_content);
            holder.statusTv = (TextView) view.findViewById(R.id.tv_status);
            holder.timeTv = (TextView) view.findViewById(R.id.tv_time);
            holder.typeTv = (TextView) view.findViewById(R.id.tv_type);
            view.setTag(holder);
        }else{
            holder = (ThisHolder) view.getTag();
        }
        ServiceInfo serviceInfo = list.get(i);
        holder.contentIv.setImageDrawable(context.getResources().getDrawable(R.drawable.banner01));
        holder.titleTv.setText(serviceInfo.title);
        holder.contentTv.setText(serviceInfo.content);
        // The time gets a separator appended, so a time of 10:10 shows as "10:10 | " just ahead of
        // the type label.
        holder.timeTv.setText(serviceInfo.time+" | ");
        holder.typeTv.setText("维修");
        return view;
    }

    /**
     * Caches the row's child views so getView can refill a recycled row without searching it
     * again.
     */
    private class ThisHolder {
        ImageView contentIv;
        TextView titleTv,contentTv,timeTv,typeTv,statusTv;

    }

}
