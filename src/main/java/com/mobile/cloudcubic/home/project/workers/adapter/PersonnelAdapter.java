/*
 * Shows one row per PersonnelEntity in a list, writing its hint, name and mobile into three text
 * views of a fixed row layout. Recycled rows reuse a ViewHolder from the view tag, and a null list
 * reads as no rows.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.workers.entity.PersonnelEntity;

import java.util.List;

/**
 * 项目人员列表：角色、姓名和电话
 */
public class PersonnelAdapter extends BaseAdapter {
    private List<PersonnelEntity> mList;
    /**
     * Built once from the constructor's context so that each getView call can reuse it.
     */
    private LayoutInflater inflater;

    public PersonnelAdapter(Context context, List<PersonnelEntity> list) {
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
            // Inflating against parent without attaching lets the row keep the layout parameters
            // from its XML, while the list itself adds the view.
            convertView = inflater.inflate(R.layout.home_project_workers_personnel_item, parent, false);
            holder = new ViewHolder();
            holder.hintTx = (TextView) convertView.findViewById(R.id.personnel_hint_tx);
            holder.nameTx = (TextView) convertView.findViewById(R.id.personnel_name_tx);
            holder.mobileTx = (TextView) convertView.findViewById(R.id.personnel_mobile_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every text is set on each call, recycled rows included, so no text from an earlier
        // position is left behind.
        PersonnelEntity entity = mList.get(position);
        holder.hintTx.setText(entity.hint);
        holder.nameTx.setText(entity.name);
        holder.mobileTx.setText(entity.mobile);
        return convertView;
    }

    class ViewHolder {
        TextView hintTx;
        TextView nameTx;
        TextView mobileTx;
    }
}
