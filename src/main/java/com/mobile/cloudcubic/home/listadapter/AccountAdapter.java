/*
 * Lists account transactions (type, description, amount, balance and time), one row per AccountDe.
 * The caller chooses the row layout by passing its resource id, and that layout must contain the
 * five text views looked up here. getView inflates it once per recycled row, caches those views in
 * a ViewHolder tag and refills them on each bind.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.AccountDe;

import java.util.List;

/**
 * 功能描述:账户明细
 **/
public class AccountAdapter extends BaseAdapter {
    private List<AccountDe> list;//数据集合
    private Context mContext;
    private LayoutInflater inflater;
    private int resourceId;//资源ID

    public AccountAdapter(Context context, List<AccountDe> list, int resourceId) {
        this.mContext = context;
        this.list = list;
        this.resourceId = resourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        AccountDe item = (AccountDe) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            // The layout is inflated with a null parent, so the root's own layout parameters are
            // not applied and the list gives the row its defaults.
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.type_tx = (TextView) convertView.findViewById(R.id.type_tx);
            holder.des_tx = (TextView) convertView.findViewById(R.id.des_tx);
            holder.cash_tx = (TextView) convertView.findViewById(R.id.cash_tx);
            holder.allmoney_tx = (TextView) convertView.findViewById(R.id.allmoney_tx);
            holder.time_tx = (TextView) convertView.findViewById(R.id.time_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.type_tx.setText(item.getType());
        holder.des_tx.setText(item.getFinancialDes());
        holder.cash_tx.setText(item.getCash());
        // Only the balance gets a label, so a balance of 120.50 reads "余额: 120.50", while the
        // other fields show their raw text.
        holder.allmoney_tx.setText("余额: " + item.getAllmoney());
        holder.time_tx.setText(item.getCreateTime());
        return convertView;
    }

    class ViewHolder {
        TextView type_tx, des_tx, cash_tx, allmoney_tx, time_tx;
    }
}
