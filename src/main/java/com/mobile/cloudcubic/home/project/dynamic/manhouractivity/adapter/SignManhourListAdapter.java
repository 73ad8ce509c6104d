/*
 * Feeds an ExpandableListView with worker sign records grouped by day. Each SignManhourList is a
 * group whose header shows its timeInterval, and its signchildList entries are the child rows.
 * Child rows show the worker's avatar, name, stay time and sign-in and sign-out times. Avatars go
 * through Utils.getImageFileUrl and ImagerLoaderUtil, with the default portrait drawable passed as
 * the fallback image. Group headers are reused without a holder, while child rows cache their
 * views in a ChildHolder stored as the view's tag.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignManhourList;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignManhourListEntity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 工人签到列表：按日期分组，每组为当天的签到记录
 */
public class SignManhourListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<SignManhourList> mList;
    private LayoutInflater inflater;

    public SignManhourListAdapter(Context context, List<SignManhourList> list) {
        this.mContext = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null child list reports no children, so getChild and getChildView are not
        // called for it.
        List<SignManhourListEntity> children = mList.get(groupPosition).signchildList;
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).signchildList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds returns false: the same id may point
        // to a different record after the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_project_dynamic_manhouractivity_signmanhourlist_group, parent, false);
        }
        // A group header holds a single text view, so it is looked up again on each bind instead
        // of through a holder.
        TextView timeTx = (TextView) convertView.findViewById(R.id.time_interval_tx);
        timeTx.setText(mList.get(groupPosition).timeInterval);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_project_dynamic_manhouractivity_signmanhourlist_item, parent, false);
            holder = new ChildHolder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.head_img);
            holder.nameTx = (TextView) convertView.findViewById(R.id.name_tx);
            holder.stayTx = (TextView) convertView.findViewById(R.id.stay_time_tx);
            holder.signTx = (TextView) convertView.findViewById(R.id.sign_time_tx);
            holder.signOutTx = (TextView) convertView.findViewById(R.id.sign_out_time_tx);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        SignManhourListEntity entity = mList.get(groupPosition).signchildList.get(childPosition);
        // The image url is rebuilt from the stored path on every bind, so a recycled row is
        // redrawn with this worker's avatar or the default portrait.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(entity.img), holder.headImg, R.drawable.userhead_portrait);
        holder.nameTx.setText(entity.name);
        holder.stayTx.setText(entity.staytime);
        holder.signTx.setText(entity.signtime);
        holder.signOutTx.setText(entity.signouttime);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child click events for every record.
        return true;
    }

    class ChildHolder {
        ImageView headImg;
        TextView nameTx;
        TextView stayTx;
        TextView signTx;
        TextView signOutTx;
    }
}
