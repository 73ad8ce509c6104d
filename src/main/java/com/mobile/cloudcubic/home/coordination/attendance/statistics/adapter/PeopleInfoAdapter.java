/*
 * Shows the attendance people list with one extra text per row, built from the person's column
 * label, count and unit.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;

import java.util.List;

/**
 * People of a clock-in class, each with their count in the class's unit.
 */
public class PeopleInfoAdapter extends NotArrangeAdapter {

    public PeopleInfoAdapter(Context context, List<ClockInPeopleInfo> list) {
        super(context, list);
    }

    @Override
    protected void bindMore(View convertView, ClockInPeopleInfo info) {
        super.bindMore(convertView, info);
        TextView valueTv = (TextView) convertView.findViewById(R.id.tv_value);
        valueTv.setVisibility(View.VISIBLE);
        // A null label or unit becomes empty text: columnStr "Late ", quantity 3 and unit " times"
        // give "Late 3 times", and with a null unit the text is "Late 3".
        valueTv.setText((info.columnStr == null ? "" : info.columnStr) + info.quantity + (info.unit == null ? "" : info.unit));
    }
}
