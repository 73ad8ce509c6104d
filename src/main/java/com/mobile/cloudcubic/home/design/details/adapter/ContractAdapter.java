/*
 * Binds ContractList records to list rows, each showing a name, code, amount, creation time and
 * status label. getView inflates a row once and caches its TextViews in a ViewHolder tag. It then
 * fills the labelled text and styles the status label by the numeric status code. getItem returns
 * the record and getItemId returns its position.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.ContractList;

import java.util.List;

/**
 * 描述 :合同
 */
public class ContractAdapter extends BaseAdapter {
    /**
     * Used to resolve color resources when styling the status label.
     */
    private Context context;
    private LayoutInflater mInflater;
    private List<ContractList> datas;
    public ContractAdapter(Context context, List<ContractList> datas) {
        this.context=context;
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // datas must be non-null, because size() is called on it directly.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever rows before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_contract_fragment_item,null);
            holder = new ViewHolder();
            holder.contractName = (TextView) convertView.findViewById(R.id.contract_name);
            holder.contractCode = (TextView) convertView.findViewById(R.id.contract_code);
            holder.contractMoney = (TextView) convertView.findViewById(R.id.contract_money);
            holder.contractTime = (TextView) convertView.findViewById(R.id.contract_createdtime);
            holder.contractState = (TextView) convertView.findViewById(R.id.contract_info);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        holder.contractName.setText(datas.get(position).name);
        // Code, amount and creation time each get a fixed label prefix: a price of 1000 shows as
        // 金额：1000.
        holder.contractCode.setText("编号：" + datas.get(position).clientContractCode);
        holder.contractMoney.setText("金额：" + datas.get(position).price);
        holder.contractTime.setText("创建：" + datas.get(position).createTime);
        // The status text is padded with one space on each side inside its badge background.
        holder.contractState.setText(" " + datas.get(position).statusStr + " ");
        // Status 0 gets its own text color and background. Codes 1 through 4 all use white text,
        // and each picks a different background drawable.
        if(datas.get(position).status == 0) {
            holder.contractState.setTextColor(context.getResources().getColor(R.color.wuse40));
            holder.contractState.setBackgroundResource(R.drawable.munifamegray_linght);
        } else if (datas.get(position).status == 1) {
            holder.contractState.setTextColor(context.getResources().getColor(R.color.white));
            holder.contractState.setBackgroundResource(R.drawable.munifameyellow);
        } else if(datas.get(position).status == 2) {
            holder.contractState.setTextColor(context.getResources().getColor(R.color.white));
            holder.contractState.setBackgroundResource(R.drawable.munifameblue);
        } else if(datas.get(position).status == 3) {
            holder.contractState.setTextColor(context.getResources().getColor(R.color.white));
            holder.contractState.setBackgroundResource(R.drawable.munifamegreen);
        } else if (datas.get(position).status == 4) {
            holder.contractState.setTextColor(context.getResources().getColor(R.color.white));
            holder.contractState.setBackgroundResource(R.drawable.munifameorange);
        }
        return convertView;
    }

    class ViewHolder {
        TextView contractName;
        TextView contractCode;
        TextView contractMoney;
        TextView contractTime;
        TextView contractState;
    }
}
