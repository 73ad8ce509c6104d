/*
 * Feeds a BaseAdapter-driven list from ServiceInfo records, one row per record showing its title,
 * content and time. getView uses the holder pattern: a new row is inflated once, its three
 * TextViews are looked up and stored in the view's tag, and recycled rows reuse that tag.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceInfo;

import java.util.List;

/**
 * The service man's list of after-sale records: title, content and time of each.
 */
public class ServiceInfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ServiceInfo> list;

    public ServiceInfoAdapter(Context context, List<ServiceInfo> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list directly and so rely on
        // that count being respected.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ThisHolder holder;
        if (view == null) {
            holder = new ThisHolder();
            view = inflater.inflate(R.layout.home_after_sale_serviceman_info_item, null);
            holder.titleTv = (TextView) view.findViewById(R.id.tv_title);
            holder.contentTv = (TextView) view.findViewById(R.id.tv_content);
            holder.timeTv = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            // Recycled rows carry the ThisHolder set when they were first inflated, so no lookups
            // repeat.
            holder = (ThisHolder) view.getTag();
        }
        ServiceInfo info = list.get(i);
        holder.titleTv.setText(info.title);
        holder.contentTv.setText(info.content);
        holder.timeTv.setText(info.time);
        return view;
    }

    private class ThisHolder {
        TextView titleTv, contentTv, timeTv;
    }
}
