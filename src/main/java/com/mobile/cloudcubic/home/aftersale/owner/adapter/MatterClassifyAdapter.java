/*
 * Shows the title and content of each ServiceExplainInfo as a row. Each inflated row keeps its
 * TextViews in a ThisHolder tag so recycled rows skip findViewById. The item id is the row
 * position.
 */
package com.mobile.cloudcubic.home.aftersale.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;

import java.util.List;

/**
 * The categories an owner picks from: name and description of each.
 */
public class MatterClassifyAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ServiceExplainInfo> list;

    public MatterClassifyAdapter(Context context, List<ServiceExplainInfo> list) {
        // Keeps the caller's list by reference, so later edits show after notifyDataSetChanged.
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks for a row from it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Reads the list directly, so an index outside 0..size-1 throws.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ThisHolder holder;
        // A holder is created only when a new row is inflated.
        if (view == null) {
            holder = new ThisHolder();
            view = inflater.inflate(R.layout.home_after_sale_matter_classify_item, null);
            holder.titleTv = (TextView) view.findViewById(R.id.tv_title);
            holder.contentTv = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            holder = (ThisHolder) view.getTag();
        }
        ServiceExplainInfo info = list.get(i);
        holder.titleTv.setText(info.title);
        holder.contentTv.setText(info.content);
        return view;
    }

    private class ThisHolder {
        TextView titleTv, contentTv;
    }
}
