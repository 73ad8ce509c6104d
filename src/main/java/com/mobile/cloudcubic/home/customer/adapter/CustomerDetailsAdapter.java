/*
 * Binds a list of CustomerDetails to rows inflated from the layout id the caller passes, which
 * must contain the company_name_tx, company_address_tx and join_intention_tx views. Each row shows
 * the company name and address, and shows the intention text only when getJoinintention() is
 * non-null. The three views are cached in a ViewHolder set as the row's tag and reused when rows
 * are recycled.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.CustomerDetails;

import java.util.List;

/**
 * 客户详情 - 合作单位列表
 */
public class CustomerDetailsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int resourceId;
    private List<CustomerDetails> list;

    public CustomerDetailsAdapter(Activity mContext, List<CustomerDetails> list, int resourceId) {
        this.list = list;
        this.resourceId = resourceId;
        // The inflater is taken from the Activity passed in; the adapter keeps no other reference
        // to it.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout_ attributes on the item's root view are not
            // applied.
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.nameTx = (TextView) convertView.findViewById(R.id.company_name_tx);
            holder.addressTx = (TextView) convertView.findViewById(R.id.company_address_tx);
            holder.intentionTx = (TextView) convertView.findViewById(R.id.join_intention_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CustomerDetails details = list.get(position);
        holder.nameTx.setText(details.getCompanyName());
        holder.addressTx.setText(details.getCompanyAddress());
        // Visibility is set in both branches because a recycled row may carry the other state; an
        // empty string still counts as non-null and shows the view.
        if (details.getJoinintention() == null) {
            holder.intentionTx.setVisibility(View.GONE);
        } else {
            holder.intentionTx.setVisibility(View.VISIBLE);
            holder.intentionTx.setText(details.getJoinintention());
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameTx, addressTx, intentionTx;
    }
}
