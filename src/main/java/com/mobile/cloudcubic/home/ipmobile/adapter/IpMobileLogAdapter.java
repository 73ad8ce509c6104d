/*
 * Lists a client's follow-up log in a ListView, where each IpMobileLog becomes one row showing who
 * wrote it, when, and the note. Counts, items and ids come straight from the list given at
 * construction, with the row position used as the id, and getView recycles rows through a
 * ViewHolder kept in the view's tag.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.ipmobile.entity.IpMobileLog;

import java.util.List;

/**
 * Follow-up log of a client: who, when and the note.
 */
public class IpMobileLogAdapter extends BaseAdapter {
    private List<IpMobileLog> mList;
    private LayoutInflater mInflater;

    public IpMobileLogAdapter(Context context, List<IpMobileLog> list) {
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is inflated only when there is no row to reuse, and its three text views are
        // looked up once; later binds take them from the tag and only reset the text.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_ipmobile_log_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.log_name);
            holder.time = (TextView) convertView.findViewById(R.id.log_time);
            holder.remark = (TextView) convertView.findViewById(R.id.log_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IpMobileLog item = mList.get(position);
        holder.name.setText(item.name);
        holder.time.setText(item.createtime);
        holder.remark.setText(item.remark);
        return convertView;
    }

    class ViewHolder {
        TextView name, time, remark;
    }
}
