/*
 * ListView adapter over a list of SendRecord items that it holds by reference. getView inflates
 * the row layout only when no recycled view is given and keeps its five TextViews in a ViewHolder
 * stored as the view's tag. Recycled rows then only get their text rebound.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SendRecord;

import java.util.List;

/**
 * Sent SMS batches: receivers, time, category, text and its length.
 */
public class RecordAdapter extends BaseAdapter {
    /**
     * The caller's list is kept, not copied, so the owning screen changes it and then calls
     * notifyDataSetChanged.
     */
    private List<SendRecord> list;
    private LayoutInflater inflater;

    public RecordAdapter(Context context, List<SendRecord> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the row's root element are not applied
            // against the ListView.
            convertView = inflater.inflate(R.layout.home_sms_record_item, null);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_record_name);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_record_time);
            holder.classifyTv = (TextView) convertView.findViewById(R.id.tv_record_classify);
            holder.lengthTv = (TextView) convertView.findViewById(R.id.tv_record_length);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_record_content);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse their holder, so findViewById runs once per row view rather than
            // on every scroll.
            holder = (ViewHolder) convertView.getTag();
        }
        SendRecord record = list.get(position);
        holder.nameTv.setText(record.name);
        holder.timeTv.setText(record.time);
        holder.classifyTv.setText(record.classify);
        // textLength is already a String, so the CharSequence form of setText is used and the
        // value shows as text.
        holder.lengthTv.setText(record.textLength);
        holder.contentTv.setText(record.content);
        return convertView;
    }

    class ViewHolder {
        TextView nameTv, timeTv, classifyTv, lengthTv, contentTv;
    }
}
