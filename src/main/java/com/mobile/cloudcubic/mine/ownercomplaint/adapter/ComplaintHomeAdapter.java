/*
 * Shows the owner's complaints as rows of the mine_ownercomplaint_home_item layout, each with
 * summary text, time, status text and evaluation text. getView inflates a row once per recycled
 * view, keeps its four text views in a ViewHolder tag and rebinds them for the current position.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.ownercomplaint.bean.ComplaintInfo;

import java.util.List;

/**
 * The owner's complaints: summary, time, status and evaluation status of each.
 */
public class ComplaintHomeAdapter extends BaseAdapter {

    private List<ComplaintInfo> list;
    private LayoutInflater inflater;

    public ComplaintHomeAdapter(Context context, List<ComplaintInfo> list) {
        this.list = list;
        // The context is used only to create this inflater; it is not kept.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mine_ownercomplaint_home_item, null);
            holder = new ViewHolder();
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.statusTv = (TextView) convertView.findViewById(R.id.tv_status);
            holder.evaluateTv = (TextView) convertView.findViewById(R.id.tv_evaluate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ComplaintInfo info = list.get(position);
        holder.contentTv.setText(info.content);
        holder.timeTv.setText(info.time);
        // The status and evaluation lines show the ready-made strings statusStr and strpj; the
        // numeric statusid and pjstatus are not read here.
        holder.statusTv.setText(info.statusStr);
        holder.evaluateTv.setText(info.strpj);
        return convertView;
    }

    private class ViewHolder {
        TextView contentTv, timeTv, statusTv, evaluateTv;
    }
}
