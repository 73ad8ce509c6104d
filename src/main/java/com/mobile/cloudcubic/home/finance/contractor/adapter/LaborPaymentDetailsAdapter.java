/*
 * Shows each MachineInfo of a caller-owned list as one labour line of seven TextViews. Views are
 * inflated only when no recycled row is passed in, and their lookups are cached in a ViewHolder
 * tag. All seven fields are rewritten on every call, so a reused row never keeps text from the
 * item it showed before.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;

import java.util.List;

/**
 * Labour lines of a labour payment: name, category, type, number, unit price, base price and
 * amount.
 */
public class LaborPaymentDetailsAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied: whoever changes this list must call notifyDataSetChanged
     * afterwards.
     */
    private List<MachineInfo> mList;
    private LayoutInflater layoutInflater;

    public LaborPaymentDetailsAdapter(Context context, List<MachineInfo> mList) {
        this.mList = mList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift whenever items are inserted or removed above
        // a row.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        ViewHolder vh;
        // Inflation and findViewById run only for a fresh view; a recycled one brings its holder
        // back through getTag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.home_finance_contractor_laborpaymentdetails_item, null);
            vh = new ViewHolder();
            vh.name = (TextView) view.findViewById(R.id.labor_name);
            vh.classify = (TextView) view.findViewById(R.id.labor_classify);
            vh.model = (TextView) view.findViewById(R.id.labor_model);
            vh.number = (TextView) view.findViewById(R.id.labor_number);
            vh.price = (TextView) view.findViewById(R.id.labor_price);
            vh.referencePrice = (TextView) view.findViewById(R.id.labor_reference_price);
            vh.count = (TextView) view.findViewById(R.id.labor_count);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        MachineInfo item = mList.get(position);
        // The name line stays bare, while every other line gets a label prefix.
        vh.name.setText(item.machineName);
        // Concatenation adds no separator, so each label ends with its own colon before the value.
        vh.classify.setText("类别：" + item.machineClassify);
        vh.model.setText("类型：" + item.machineModel);
        vh.number.setText("数量：" + item.machineNumber);
        vh.price.setText("单价：" + item.machinePrice);
        vh.referencePrice.setText("基价：" + item.machineReferencePrice);
        vh.count.setText("金额：" + item.machineCount);
        return view;
    }

    private class ViewHolder {
        TextView name;
        TextView classify;
        TextView model;
        TextView number;
        TextView price;
        TextView referencePrice;
        TextView count;
    }
}
