/*
 * Shows the day's approval records as a plain list with one row each. It reuses SignRecord: the
 * title comes from memoStr and the dates text from signStateRemark.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.SignRecord;

import java.util.List;

/**
 * Approvals of the day (leave, trips...): flow title and its dates.
 */
public class PunchTheClockApprovalAdapter extends BaseAdapter {
    private Context context;
    private List<SignRecord> list;

    public PunchTheClockApprovalAdapter(Context context, List<SignRecord> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Has no empty fallback, so the list must be non-null.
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
        if (convertView == null) {
            // Inflated only when no view is offered for reuse; both texts are set on every call,
            // so a reused row never keeps old text.
            convertView = LayoutInflater.from(context).inflate(R.layout.home_coordination_attendance_punch_approval_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(list.get(position).memoStr);
        ((TextView) convertView.findViewById(R.id.tv_remark)).setText(list.get(position).signStateRemark);
        return convertView;
    }
}
