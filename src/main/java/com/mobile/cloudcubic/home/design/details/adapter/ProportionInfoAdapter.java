/*
 * Lists payment plan entries in a ListView, one row per ProportionInfo. Each row copies five text
 * fields into its views as they are, and shows a remark line only when the remark has text.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;

import java.util.List;

public class ProportionInfoAdapter extends BaseAdapter {
    private List<ProportionInfo> lists;
    private Context context;
    private LayoutInflater mInflater;

    public ProportionInfoAdapter(Context context, List<ProportionInfo> list) {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is built once per inflated view and stored in its tag, so recycled rows skip
        // the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_contract_fragment_receivablesplan_fragment_item, null);
            holder = new ViewHolder();
            holder.mProportion = (TextView) convertView.findViewById(R.id.proportion);
            holder.mHirepurchase = (TextView) convertView.findViewById(R.id.hirepurchase);
            holder.mInstallment = (TextView) convertView.findViewById(R.id.installment_payment_tx);
            holder.mFixed = (TextView) convertView.findViewById(R.id.fixed_collection_tx);
            holder.mAggregate = (TextView) convertView.findViewById(R.id.aggregate_collection_tx);
            holder.remark = (TextView) convertView.findViewById(R.id.plan_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The fields are set as text with no formatting, so the model must already hold
        // display-ready strings.
        holder.mProportion.setText(lists.get(position).Proportion);
        holder.mHirepurchase.setText(lists.get(position).hirePurchase);
        holder.mInstallment.setText(lists.get(position).installmentPayment);
        holder.mFixed.setText(lists.get(position).fixedCollection);
        holder.mAggregate.setText(lists.get(position).aggregateCollection);
        // TextUtils.isEmpty covers both null and "", so either hides the remark. Visibility is set
        // in both branches because a recycled row may have hidden it for an earlier item.
        if (TextUtils.isEmpty(lists.get(position).remark)) {
            holder.remark.setVisibility(View.GONE);
        } else {
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(lists.get(position).remark);
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView mProportion;
        public TextView mHirepurchase;
        public TextView mInstallment;
        public TextView mFixed;
        public TextView mAggregate;
        public TextView remark;
    }

}
