/*
 * Feeds an ExpandableListView with card package history. Each FineBalance is a group row of
 * period, received minutes and given minutes, and its rechargeList supplies the child rows. Group
 * and child views are reused when passed in, but their text views are looked up again on each
 * bind. Children are not selectable, so a tap is handled only by the click listener that
 * getChildView sets on rows with details, which opens CallTimeEmployeesActivity for that row's id.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.ipmobile.activity.CallTimeEmployeesActivity;
import com.mobile.cloudcubic.home.ipmobile.entity.FineBalance;
import com.mobile.cloudcubic.home.ipmobile.entity.RechargeDetails;

import java.util.List;

/**
 * Card package history: one group per time interval with its received and given minutes,
 * and the recharge or usage rows under it. A row with details (a gift, "type" 1) opens its
 * 赠送明细, the colleagues it went to.
 */
public class RechargeDetailsAdapter extends BaseExpandableListAdapter {
    private List<FineBalance> mList;
    private LayoutInflater mInflater;
    private Context mContext;

    public RechargeDetailsAdapter(Context context, List<FineBalance> list) {
        this.mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the size of its rechargeList, so each FineBalance needs a
        // non-null list; an empty one gives a group with no rows.
        return mList.get(groupPosition).rechargeList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).rechargeList.get(childPosition);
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
        // Ids are plain positions, which do not follow an item if the list changes, so they are
        // reported as unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_ipmobile_cardpackage_group_item, null);
        }
        FineBalance group = mList.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.group_time_tx)).setText(group.timeInterval);
        ((TextView) convertView.findViewById(R.id.group_get_tx)).setText("获得：" + group.getDuration);
        ((TextView) convertView.findViewById(R.id.group_donor_tx)).setText("赠送：" + group.donorDuration);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_ipmobile_cardpackage_child_item, null);
        }
        RechargeDetails child = mList.get(groupPosition).rechargeList.get(childPosition);
        ((TextView) convertView.findViewById(R.id.child_name_tx)).setText(child.name);
        ((TextView) convertView.findViewById(R.id.child_type_tx)).setText(child.topaytype);
        ((TextView) convertView.findViewById(R.id.child_time_tx)).setText(child.time);
        ((TextView) convertView.findViewById(R.id.child_money_tx)).setText(child.money);
        // The id is copied into a final local so the anonymous listener can capture it.
        final int id = child.id;
        // The listener is set on every bind, and is null for rows without details, so a recycled
        // view never keeps the listener of an earlier gift row; isDetails 1 is the only value that
        // makes a row clickable.
        convertView.setOnClickListener(child.isDetails != 1 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, CallTimeEmployeesActivity.class).putExtra("id", id));
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
