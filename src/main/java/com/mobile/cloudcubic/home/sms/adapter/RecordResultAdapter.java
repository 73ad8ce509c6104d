/*
 * ListView adapter that shows each receiver of a sent SMS as a row with name, number and time,
 * taken from a SendRecord list held by reference. getView inflates a row only when no recycled
 * view is given and caches its three TextViews in a tagged ViewHolder.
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
 * Receivers of a sent SMS: name, number and time.
 */
public class RecordResultAdapter extends BaseAdapter {
    private List<SendRecord> list;
    private LayoutInflater inflater;

    public RecordResultAdapter(Context context, List<SendRecord> list) {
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
        // The position doubles as the row id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A null parent means the row root's layout_ attributes are not applied against the
            // ListView.
            convertView = inflater.inflate(R.layout.home_sms_record_result_item, null);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_result_name);
            holder.numberTv = (TextView) convertView.findViewById(R.id.tv_result_number);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_result_time);
            convertView.setTag(holder);
        } else {
            // A recycled view brings its holder along, so only the text below is rebound.
            holder = (ViewHolder) convertView.getTag();
        }
        SendRecord record = list.get(position);
        holder.nameTv.setText(record.name);
        // The number column is filled from orderNumber, not from id.
        holder.numberTv.setText(record.orderNumber);
        holder.timeTv.setText(record.time);
        return convertView;
    }

    class ViewHolder {
        TextView nameTv, numberTv, timeTv;
    }
}
