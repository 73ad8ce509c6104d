/*
 * Binds CostStructure rows for a receivables plan, one row per cost item, showing its name,
 * installment text, amount and an optional remark. Rows are inflated once and their views are
 * cached in a ViewHolder tag. The remark line is hidden when its text is empty.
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
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;

import java.util.List;

/**
 * 描述 :成本结构adapter
 */
public class CostStructureAdapter extends BaseAdapter {
    private Context context;
    private List<CostStructure> lists;
    private LayoutInflater mInflater;

    public CostStructureAdapter(Context context,List<CostStructure> lists) {
        this.context=context;
        this.mInflater = LayoutInflater.from(context);
        this.lists=lists;

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return lists == null?0:lists.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params declared on the XML root are not
            // applied against the list.
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_contract_fragment_receivablesplan_fragment_costinfo_item, null);
            holder = new ViewHolder();
            holder.mCostnameTx = (TextView) convertView.findViewById(R.id.costname_tx);
            holder.mReceivablesPlan = (TextView) convertView.findViewById(R.id.receivablesplan_tx);
            holder.mCostmoneyTx = (TextView) convertView.findViewById(R.id.costmoney_tx);
            holder.remark= (TextView) convertView.findViewById(R.id.plan_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mCostnameTx.setText(lists.get(position).name);
        holder.mReceivablesPlan.setText(lists.get(position).hirePurchase);
        holder.mCostmoneyTx.setText(lists.get(position).money);
        holder.remark.setText(lists.get(position).remark);
        // TextUtils.isEmpty treats both null and "" as empty, so a missing remark hides the line.
        // Setting VISIBLE in the other branch undoes a GONE left on a recycled row.
        if(TextUtils.isEmpty(lists.get(position).remark)){
            holder.remark.setVisibility(View.GONE);
        }else{
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(lists.get(position).remark);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView mCostnameTx;
        public TextView mReceivablesPlan;
        public TextView mCostmoneyTx;
        public TextView remark;

    }
}
