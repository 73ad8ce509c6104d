/*
 * Read-only adapter that shows one row per CostStructure: name, a label, an amount chosen by that
 * label, the current quota, the amount used and the change limit. A null list is treated as empty,
 * and nothing in the row is clickable or editable.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;

import java.util.List;

public class InternalControlDetailsAdapter extends BaseAdapter {

    private Context context;
    private List<CostStructure> lists;
    private LayoutInflater mInflater;

    public InternalControlDetailsAdapter(Context context, List<CostStructure> lists) {
        super();
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of an exception.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_workers_fragment_internalcontroldetails_item, null);
            viewHolder = new ViewHolder();
            viewHolder.used_linear = (LinearLayout) convertView.findViewById(R.id.used_linear);
            viewHolder.change_linear = (LinearLayout) convertView.findViewById(R.id.change_linear);
            viewHolder.mCostnameTx = (TextView) convertView.findViewById(R.id.costname_tx);
            viewHolder.totalHint = (TextView) convertView.findViewById(R.id.total_hint);
            viewHolder.total_tx = (TextView) convertView.findViewById(R.id.total_tx);
            viewHolder.quota_tx = (TextView) convertView.findViewById(R.id.quota_tx);
            viewHolder.used_tx = (TextView) convertView.findViewById(R.id.used_tx);
            viewHolder.change_tx = (TextView) convertView.findViewById(R.id.change_tx);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mCostnameTx.setText(lists.get(position).name);

        viewHolder.totalHint.setText(lists.get(position).hirePurchase);
        // hirePurchase must not be null. A label containing 总额 shows money; any other label shows
        // balance.
        if(lists.get(position).hirePurchase.contains("总额")){
            viewHolder.total_tx.setText(lists.get(position).money);
        }else{
            viewHolder.total_tx.setText(lists.get(position).balance);
        }

        // The last three fields are shown exactly as stored, with no formatting.
        viewHolder.quota_tx.setText(lists.get(position).quota);
        viewHolder.used_tx.setText(lists.get(position).usePrice);
        viewHolder.change_tx.setText(lists.get(position).changeLimit);

        return convertView;
    }

    class ViewHolder {
        public TextView mCostnameTx;/* 名称*/
        public LinearLayout used_linear; /* 已用线性布局*/
        public LinearLayout change_linear; /* 变更额度线性布局*/
        public TextView totalHint;/*总额或结存*/
        public TextView total_tx; /*总额或结算内容*/
        public TextView quota_tx; /*当前额度*/
        public TextView used_tx; /*已用*/
        public TextView change_tx; /*变更额度*/
    }
}
