/*
 * Drives an expandable list in which each InitiateApproval is a group header showing its name and
 * an up or down arrow, and each entry of its applist is a child showing an icon and a name. Group
 * and child counts come straight from the sizes of general and each applist. Both kinds of row
 * inflate their layout only when no recycled view is given, then cache their views in a holder
 * stored in the tag. Child icons are found by resource name each time a child is bound, with a
 * fallback icon when the lookup fails.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.InitiateApproval;
import com.mobile.cloudcubic.utils.ProjectDisUtils;

import java.util.List;

public class InitiateApprovalListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    private Activity mContext;
    //适配器的数据集合
    private List<InitiateApproval> general;

    //构造器把查询得到的数据传递给adapter适配器
    public InitiateApprovalListAdapter(Activity context, List<InitiateApproval> general) {
        mContext = context;
        this.general = general;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Packs the group and child positions into one id; since hasStableIds is false, these ids
        // only stand for positions.
        return getCombinedChildId(groupPosition, childPosition);
    }

    public int getChildrenCount(int groupPosition) {
        // The child count is the size of that group's applist, so an empty applist gives a header
        // with no children.
        return general.get(groupPosition).applist.size();
    }

    public Object getGroup(int groupPosition) {
        return null;
    }

    public int getGroupCount() {
        return general.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_coordination_process_initiateapprovallist_item, null);
            final GroupViewHolder holder = new GroupViewHolder();
            holder.mGroupNameTx = (TextView) convertView.findViewById(R.id.group_name_tx);
            holder.mView = convertView.findViewById(R.id.id_approval_icon);
            convertView.setTag(holder);
        }
        final GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        holder.mGroupNameTx.setText(general.get(groupPosition).name);
        // The arrow is set on every bind because recycled headers keep the last state: up while
        // expanded, down while collapsed.
        if (isExpanded)
            holder.mView.setBackgroundResource(R.drawable.up);
        else
            holder.mView.setBackgroundResource(R.drawable.down);
        return convertView;
    }

    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_coordination_process_initiateapprovallist_child_item, null);
            final ViewHolder holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.approval_grid_item);
            holder.tv = (TextView) convertView.findViewById(R.id.textview);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        Drawable drawable;
        try {
            // icon holds a drawable resource name looked up in the package returned by
            // ProjectDisUtils.getPackName(). An unknown name gives id 0, getDrawable then throws,
            // and the catch shows ic_launcher from the same package.
            drawable = mContext.getResources().getDrawable(mContext.getResources().getIdentifier(general.get(groupPosition).applist.get(childPosition).icon, "drawable", ProjectDisUtils.getPackName()));
        } catch (Exception e) {
            drawable = mContext.getResources().getDrawable(mContext.getResources().getIdentifier("ic_launcher", "drawable", ProjectDisUtils.getPackName()));
        }
        holder.img.setImageDrawable(drawable);
        holder.tv.setText(general.get(groupPosition).applist.get(childPosition).name);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list treat a tap on any child as a click it can report.
        return true;
    }

    class GroupViewHolder {
        public TextView mGroupNameTx;
        public View mView;
    }

    class ViewHolder {
        public ImageView img;
        public TextView tv;
    }

    @Override
    public void onClick(View v) {

    }
}
