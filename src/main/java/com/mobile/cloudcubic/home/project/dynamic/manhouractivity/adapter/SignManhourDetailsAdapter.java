/*
 * Feeds a ListView with a worker's sign-in and sign-out records, one row per SignDetailsEntity in
 * the list given at construction. Rows reuse recycled views through a ViewHolder kept in the
 * view's tag, so findViewById runs only when a row is first inflated. The adapter keeps the
 * caller's list reference, so the caller changes that list and calls notifyDataSetChanged to
 * refresh.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignDetailsEntity;

import java.util.List;

/**
 * 工人签到详情记录适配器
 */
public class SignManhourDetailsAdapter extends BaseAdapter {
    private List<SignDetailsEntity> mList;
    private LayoutInflater inflater;

    public SignManhourDetailsAdapter(Context context, List<SignDetailsEntity> list) {
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so getItem and getView are not called for rows and need no
        // null check.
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
            convertView = inflater.inflate(R.layout.home_project_dynamic_manhouractivity_signdetails_item, parent, false);
            holder = new ViewHolder();
            holder.stageTx = (TextView) convertView.findViewById(R.id.sign_stage_tx);
            holder.upDownTx = (TextView) convertView.findViewById(R.id.sign_updown_tx);
            holder.timeTx = (TextView) convertView.findViewById(R.id.sign_time_tx);
            holder.addressTx = (TextView) convertView.findViewById(R.id.sign_address_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four texts are set on every bind, because a recycled row still holds the previous
        // record's values.
        SignDetailsEntity entity = mList.get(position);
        holder.stageTx.setText(entity.signStage);
        holder.upDownTx.setText(entity.signIsUpDown);
        holder.timeTx.setText(entity.signTime);
        holder.addressTx.setText(entity.signAddress);
        return convertView;
    }

    class ViewHolder {
        TextView stageTx;
        TextView upDownTx;
        TextView timeTx;
        TextView addressTx;
    }
}
