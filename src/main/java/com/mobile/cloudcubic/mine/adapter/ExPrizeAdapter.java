/*
 * Shows each exchanged prize as one list row built from the given layout resource. getView
 * inflates a row only when no recycled view is offered and caches its four text views in a
 * ViewHolder tag. It then writes the prize's name, time, remarks and state as stored.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.entity.PrizeEx;

import java.util.List;

/**
 * The user's exchanged prizes: name, time, remarks and state of each.
 */
public class ExPrizeAdapter extends BaseAdapter {

    private Context context;
    private List<PrizeEx> list;
    private int resourceId;

    public ExPrizeAdapter(Context context, List<PrizeEx> list, int resourceId) {
        this.context = context;
        this.list = list;
        this.resourceId = resourceId;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list instead of failing.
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
        // Inflation and the four lookups happen once per row view; later binds reuse them through
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resourceId, null);
            holder = new ViewHolder();
            holder.nameTx = (TextView) convertView.findViewById(R.id.prize_name_tx);
            holder.timeTx = (TextView) convertView.findViewById(R.id.prize_time_tx);
            holder.remarksTx = (TextView) convertView.findViewById(R.id.prize_remarks_tx);
            holder.stateTx = (TextView) convertView.findViewById(R.id.prize_state_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PrizeEx prize = list.get(position);
        // All four texts are set on every bind, so nothing from a recycled row's earlier prize is
        // left showing.
        holder.nameTx.setText(prize.getPrizesname());
        holder.timeTx.setText(prize.getTime());
        holder.remarksTx.setText(prize.getRemarks());
        holder.stateTx.setText(prize.getState());
        return convertView;
    }

    class ViewHolder {
        TextView nameTx, timeTx, remarksTx, stateTx;
    }
}
