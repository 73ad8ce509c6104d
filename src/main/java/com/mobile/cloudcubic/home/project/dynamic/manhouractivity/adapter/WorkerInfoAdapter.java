/*
 * Feeds a ListView with man-hour records, one row per WrokerHourBeans showing the worker, the
 * stocker name, the date, the hours worked and the total price. The adapter shows each field as
 * the string it is, with no formatting or calculation. Rows are recycled through a ViewHolder
 * stored in the view's tag, so views are looked up only when a row is first inflated.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.WrokerHourBeans;

import java.util.List;

/**
 * 工时记录列表适配器
 */
public class WorkerInfoAdapter extends BaseAdapter {
    private List<WrokerHourBeans> mList;
    private LayoutInflater inflater;

    public WorkerInfoAdapter(Context context, List<WrokerHourBeans> list) {
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list, so getItem and getView, which do not check for null, are not
        // reached.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_project_dynamic_worker_manhour_item, parent, false);
            holder = new ViewHolder();
            holder.userNameTv = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.stockerNameTv = (TextView) convertView.findViewById(R.id.tv_stocker_name);
            holder.dateTimeTv = (TextView) convertView.findViewById(R.id.tv_date_time);
            holder.workTimeTv = (TextView) convertView.findViewById(R.id.tv_work_time);
            holder.totalPriceTv = (TextView) convertView.findViewById(R.id.tv_total_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All five fields are written on every bind, so no value from a recycled row's earlier
        // record stays on screen.
        WrokerHourBeans bean = mList.get(position);
        holder.userNameTv.setText(bean.userName);
        holder.stockerNameTv.setText(bean.stockerName);
        holder.dateTimeTv.setText(bean.dateTime);
        holder.workTimeTv.setText(bean.workTime);
        holder.totalPriceTv.setText(bean.totalPrice);
        return convertView;
    }

    class ViewHolder {
        TextView userNameTv;
        TextView stockerNameTv;
        TextView dateTimeTv;
        TextView workTimeTv;
        TextView totalPriceTv;
    }
}
