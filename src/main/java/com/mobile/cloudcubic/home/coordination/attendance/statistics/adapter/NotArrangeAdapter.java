/*
 * Backs a list of attendance people. Each row gets an avatar, name and department, and then the
 * bindMore hook runs; subclasses override that hook to add a value text or a label strip. The base
 * hook hides both extras, so rows of this plain list show only the person.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * People of the attendance statistics: avatar, name and department.
 */
public class NotArrangeAdapter extends BaseAdapter {
    protected Context context;
    protected List<ClockInPeopleInfo> list;

    public NotArrangeAdapter(Context context, List<ClockInPeopleInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem and getView index the list without this guard.
        return list == null ? 0 : list.size();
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
        if (convertView == null) {
            // A view offered for reuse is kept, so every field below is set again on each call.
            convertView = LayoutInflater.from(context).inflate(R.layout.home_coordination_attendance_people_item, null);
        }
        ClockInPeopleInfo info = list.get(position);
        ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl, (ImageView) convertView.findViewById(R.id.iv_head), R.drawable.userhead_portrait);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(info.name);
        ((TextView) convertView.findViewById(R.id.tv_department)).setText(info.depatrment);
        // Runs last, so a subclass fills its extras after the shared fields are set.
        bindMore(convertView, info);
        return convertView;
    }

    /**
     * What a row shows beside the person.
     */
    protected void bindMore(View convertView, ClockInPeopleInfo info) {
        // Hides both extras. Subclasses call this first and then re-show only the view they fill.
        convertView.findViewById(R.id.tv_value).setVisibility(View.GONE);
        convertView.findViewById(R.id.recyv_sign).setVisibility(View.GONE);
    }
}
