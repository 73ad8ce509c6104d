/*
 * Feeds an expandable list in which each group is one attendance class of a person and its
 * children are that class's records. Group and child views read directly from the PersonInfo list,
 * and each child row opens the calendar screen for that record's day. setUserIds should be called
 * before rows are tapped, because the user id sent with a tap is read from the field when the
 * click happens.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.CalendarCheckOnWorkActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.InfoList;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.PersonInfo;

import java.util.List;

/**
 * A person's attendance classes (group: name, count, duration) with their records (child: day,
 * time, remark); a record opens that day's clock-ins of the person.
 */
public class PersonageExpandAdapger extends BaseExpandableListAdapter {
    private Context context;
    private List<PersonInfo> list;
    /**
     * Stays 0 until setUserIds is called; it is read when a child is tapped, not when the row is
     * bound.
     */
    private int userId;

    public PersonageExpandAdapger(Context context, List<PersonInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setUserIds(int userId) {
        this.userId = userId;
    }

    @Override
    public int getGroupCount() {
        // Unlike the other methods here, this has no null guard, so list must be non-null.
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null infoLists counts as zero records, so the group is shown with nothing under it.
        return list.get(groupPosition).infoLists == null ? 0 : list.get(groupPosition).infoLists.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only valid for childPosition below getChildrenCount of that group.
        return list.get(groupPosition).infoLists.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not follow items when the data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_coordination_attendance_personage_group_item, null);
        }
        PersonInfo info = list.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(info.name);
        ((TextView) convertView.findViewById(R.id.tv_count)).setText(info.count + "次");
        ((TextView) convertView.findViewById(R.id.tv_time_count)).setText(info.timeCount);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_coordination_attendance_personage_child_item, null);
        }
        // Final so the click listener below can read this row's signDate.
        final InfoList info = list.get(groupPosition).infoLists.get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_clock_in_time)).setText(info.clockInTime);
        ((TextView) convertView.findViewById(R.id.tv_clock_in_explain)).setText(info.clockInExplain);
        // Each bind sets a new listener, so a reused row opens the day it now shows, not the day
        // of its previous record.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current userId field and the record's signDate under the extras
                // "userId" and "time".
                context.startActivity(new Intent(context, CalendarCheckOnWorkActivity.class).putExtra("userId", userId).putExtra("time", info.signDate));
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is reported as selectable to the expandable list.
        return true;
    }
}
