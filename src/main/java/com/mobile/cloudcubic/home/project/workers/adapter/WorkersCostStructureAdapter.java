/*
 * Binds a list of CostStructure entries into read-only ListView rows, one row per entry showing
 * its name, hirePurchase, money and remark. Each row is inflated once and then reused through a
 * ViewHolder kept in the view's tag. The remark line is collapsed whenever the entry has no remark
 * text.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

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
 * Description: 花费构成
 */
public class WorkersCostStructureAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    //添加内容列表
    private List<CostStructure> lists;

    /**
     * Holds the four TextViews of one row so that a reused row skips the findViewById lookups.
     */
    class ViewHolder {
        public TextView mCostnameTx;
        public TextView mReceivablesPlan;
        public TextView mCostmoneyTx;
        public TextView remark;
    }

    public WorkersCostStructureAdapter(Context context, List<CostStructure> lists) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position until a list is
        // supplied.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and wired up; a reused convertView already carries its
        // holder in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_workers_fragment_receivablesplan_fragment_costinfo_item, null);
            holder = new ViewHolder();
            holder.mCostnameTx = (TextView) convertView.findViewById(R.id.costname_tx);
            holder.mReceivablesPlan = (TextView) convertView.findViewById(R.id.receivablesplan_tx);
            holder.mCostmoneyTx = (TextView) convertView.findViewById(R.id.costmoney_tx);
            holder.remark = (TextView) convertView.findViewById(R.id.plan_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mCostnameTx.setText(lists.get(position).name);
        holder.mReceivablesPlan.setText(lists.get(position).hirePurchase);
        holder.mCostmoneyTx.setText(lists.get(position).money);
        holder.remark.setText(lists.get(position).remark);
        // A reused row may still be GONE from an earlier entry, so visibility is set in both
        // branches. For example, a null or "" remark hides the line, while "ok" shows it.
        if (TextUtils.isEmpty(lists.get(position).remark)) {
            holder.remark.setVisibility(View.GONE);
        } else {
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(lists.get(position).remark);
        }
        return convertView;
    }
}
