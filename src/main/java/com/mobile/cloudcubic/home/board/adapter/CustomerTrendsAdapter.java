/*
 * Fills list rows from CustomerTrends entries using a caller-supplied layout, which must contain
 * the four proportion_ ids looked up in getView. Rows are recycled through a ViewHolder stored in
 * the tag, and each row's swatch colour is picked from COLORS by position.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.List;

/**
 * 客户占比: 颜色(与饼图一致) + 名称 + 数量 + 百分比
 */
public class CustomerTrendsAdapter extends BaseAdapter {
    /**
     * Four colors, reused in order once there are more rows than colors.
     */
    private static final String[] COLORS = {"#FF765F", "#30ADED", "#2AC8B9", "#FFBC31"};
    private List<CustomerTrends> custList;
    private LayoutInflater inflater;
    private int resourceId;

    public CustomerTrendsAdapter(Activity context, List<CustomerTrends> list, int id) {
        this.custList = list;
        this.resourceId = id;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list passed in must be non-null.
        return custList.size();
    }

    @Override
    public Object getItem(int position) {
        return custList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.colorView = convertView.findViewById(R.id.proportion_color_view);
            holder.nameTx = (TextView) convertView.findViewById(R.id.proportion_name_tx);
            holder.countTx = (TextView) convertView.findViewById(R.id.proportion_count_tx);
            holder.percentTx = (TextView) convertView.findViewById(R.id.proportion_percent_tx);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        CustomerTrends trends = custList.get(position);
        // Position 5 gives 5 % 4 = 1, so the sixth row is #30ADED like the second.
        holder.colorView.setBackgroundColor(Color.parseColor(COLORS[position % COLORS.length]));
        holder.nameTx.setText(trends.name);
        holder.countTx.setText(trends.count);
        // Float concatenation keeps at least one decimal: 12.5f shows as 12.5% and 30f as 30.0%.
        holder.percentTx.setText(trends.percent + "%");
        return convertView;
    }

    class ViewHolder {
        View colorView;
        TextView nameTx;
        TextView countTx;
        TextView percentTx;
    }
}
