/*
 * Shows a ListView of finance lines, each with a name and its receivable, paid and unpaid values,
 * set as text with no formatting. It uses the holder pattern: the views are found once per
 * inflated row, kept in the row's tag and reused on later binds.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.entity.FinanceInfo;

import java.util.List;

/**
 * 客户动态 财务信息: 名称 + 应收 + 已收 + 未收
 */
public class FinanceInfoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<FinanceInfo> list;

    public FinanceInfoAdapter(Context context, List<FinanceInfo> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row stores its holder with setTag, and a reused row reads it back. The cast holds
        // because every row this adapter gets back was created by this branch.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_customer_finance_info_item, null);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_finance_name);
            holder.receivableTv = (TextView) convertView.findViewById(R.id.tv_receivable);
            holder.paidTv = (TextView) convertView.findViewById(R.id.tv_paid);
            holder.unpaidTv = (TextView) convertView.findViewById(R.id.tv_unpaid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FinanceInfo info = list.get(position);
        holder.nameTv.setText(info.name);
        holder.receivableTv.setText(info.receivable);
        holder.paidTv.setText(info.paid);
        holder.unpaidTv.setText(info.unpaid);
        return convertView;
    }

    /**
     * Caches the four text views of one row, so reused rows skip findViewById.
     */
    class ViewHolder {
        TextView nameTv, receivableTv, paidTv, unpaidTv;
    }
}
