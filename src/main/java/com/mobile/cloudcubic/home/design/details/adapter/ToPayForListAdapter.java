/*
 * Lists items to pay in a ListView, showing each ToPayForEntity's name, receivable and net
 * receipts. A status badge is drawn from the entity's own font and background colours. Net
 * receipts are shown in one of two colours chosen by the status value. Rows are recycled through
 * the holder stored in each view's tag.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.ToPayForEntity;

import java.util.List;

public class ToPayForListAdapter extends BaseAdapter {
    private List<ToPayForEntity> lists;
    private Context context;
    private LayoutInflater mInflater;

    public ToPayForListAdapter(Context context, List<ToPayForEntity> list) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.lists = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_topayforlist_fragment_item, null);
            holder = new ViewHolder();
            holder.mToPayForName = (TextView) convertView.findViewById(R.id.topayfor_name);
            holder.mReceivable = (TextView) convertView.findViewById(R.id.topayfor_receivable);
            holder.mNetReceipts = (TextView) convertView.findViewById(R.id.topayfor_netReceipts);
            holder.statusTx = (TextView) convertView.findViewById(R.id.progress_status_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mToPayForName.setText(lists.get(position).name);
        holder.mReceivable.setText(lists.get(position).receivable);
        holder.mNetReceipts.setText(lists.get(position).netReceipts);
        // status 1 colours net receipts with R.color.wuse48 and any other value uses wuse40; both
        // branches set a colour so a recycled row never keeps the old one.
        if (lists.get(position).status == 1) {
            holder.mNetReceipts.setTextColor(context.getResources().getColor(R.color.wuse48));
        } else {
            holder.mNetReceipts.setTextColor(context.getResources().getColor(R.color.wuse40));
        }
        holder.statusTx.setText(lists.get(position).statusStr);
        try {
            // Resetting the badge background on each bind gives the row a fresh shape drawable
            // before it is recoloured.
            holder.statusTx.setBackgroundResource(R.drawable.shape_home_design_details_fragment_designprogress_status);
            // fontColor and backColor are stored without the leading '#', which is added here:
            // "FF0000" becomes "#FF0000". Color.parseColor accepts RRGGBB or AARRGGBB hex and
            // throws IllegalArgumentException otherwise.
            holder.statusTx.setTextColor(Color.parseColor("#" + lists.get(position).fontColor));
            // mutate() gives this view its own copy of the drawable state, so setColor changes
            // only this badge and not others built from the same resource.
            GradientDrawable statusDrawable = (GradientDrawable) holder.statusTx.getBackground().mutate();
            statusDrawable.setColor(Color.parseColor("#" + lists.get(position).backColor));

        } catch (Exception ex) {

        }
        return convertView;
    }

    static class ViewHolder {
        public TextView mToPayForName;
        public TextView mReceivable;
        public TextView mNetReceipts;
        public TextView statusTx;
    }

}
