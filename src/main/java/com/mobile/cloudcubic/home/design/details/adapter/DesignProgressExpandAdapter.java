/*
 * Feeds an expandable list of progress nodes, where each ProgressNodeBean is a group row and its
 * chilRows entries are its child rows. Group and child views are recycled through holders kept in
 * the view tag, and show a name, a time or a count, a status icon and a status label. All taps
 * come back to this adapter. The arrow area toggles the group on the MyExpandListView passed in,
 * and the list then redraws the group with the matching arrow. The content areas open
 * ProgressDetailsActivity for the group's or child's id together with projectId.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.ProgressDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.util.List;

public class DesignProgressExpandAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    private List<ProgressNodeBean> lists;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * The list this adapter serves; a tap on the arrow needs it to expand or collapse the group.
     */
    private MyExpandListView mListView;
    /**
     * Sent as projectId with every detail screen opened from this adapter.
     */
    private int projectId;

    public DesignProgressExpandAdapter(Context context, MyExpandListView mListView, List<ProgressNodeBean> lists,int projectId) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mListView = mListView;
        this.lists = lists;
        this.projectId = projectId;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // getChild and getGroup return null; the views are built straight from lists by position
        // instead.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose chilRows is null reports no children, so expanding it shows no rows.
        return lists.get(groupPosition).chilRows==null?0:lists.get(groupPosition).chilRows.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder =null;
        ProgressNodeBean pb = lists.get(groupPosition);
        // A recycled view keeps its GroupViewHolder in the tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_progress_fragment_item, null);
            holder = new GroupViewHolder();
            holder.nodeItem = convertView.findViewById(R.id.node_item);
            holder.contentClick = convertView.findViewById(R.id.content_click_ll);
            holder.progressName = (TextView) convertView.findViewById(R.id.progress_name);
            holder.numberTv = (TextView) convertView.findViewById(R.id.progress_number);
            holder.progressStatus = convertView.findViewById(R.id.progress_status);
            holder.progressTx = (TextView) convertView.findViewById(R.id.progress_status_tx);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow's visibility follows chilCount, while the number of child rows comes from
        // chilRows, so the two are read from separate fields.
        if(pb.chilCount==0)
        {
            holder.nodeItem.setVisibility(View.GONE);
        }else
        {
            holder.nodeItem.setVisibility(View.VISIBLE);
        }
        if (isExpanded )
        {
            holder.nodeItem.setBackgroundResource(R.mipmap.bth_expand_nor);
        } else
        {
            holder.nodeItem.setBackgroundResource(R.mipmap.bth_put_away_nor);
        }
        holder.progressName.setText(pb.name == null ? "" : pb.name); /*名称*/
        holder.numberTv.setText(pb.time); /**时间*/
        holder.progressTx.setText(pb.statusStr); /**状态文字*/
        // Status 0 and status 1 each get their own icon and colour; any other value gets the
        // icon_completed_dis image.
        if(pb.status==0){
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_not_started_nor);
            holder.progressTx.setTextColor(context.getResources().getColor(R.color.wuse40));
        }else if(pb.status==1){
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_schedule_she_d);
            holder.progressTx.setTextColor(context.getResources().getColor(R.color.wuse37));
        }else{
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_completed_dis);
            holder.progressTx.setTextColor(context.getResources().getColor(R.color.wuse48));
        }
        // The server colours, given without a leading #, replace the status colour. If one fails
        // to parse (a null value gives the text #null, for example), the exception is swallowed
        // and the label keeps whatever was set before the failing step.
        try {
            holder.progressTx.setBackgroundResource(R.drawable.shape_home_design_details_fragment_designprogress_status);
            holder.progressTx.setTextColor(Color.parseColor("#" + pb.fontColor)); /**字体的颜色*/
            // mutate gives this label its own drawable state, so tinting one row does not change
            // other rows built from the same shape resource.
            GradientDrawable gd = (GradientDrawable) holder.progressTx.getBackground().mutate();
            gd.setColor(Color.parseColor("#" + pb.backColor)); /**背景*/
        }catch (Exception e) {
        }
        holder.nodeItem.setTag(groupPosition);
        holder.nodeItem.setOnClickListener(this);

        holder.contentClick.setTag(groupPosition);
        holder.contentClick.setOnClickListener(this);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        // chilRows is read without a null check; the list asks for child views only when
        // getChildrenCount is above zero.
        ChildNode cn = lists.get(groupPosition).chilRows.get(childPosition);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_dynamic_project_progress_child_item, null);
            holder = new ChildViewHolder();
            holder.itemView = convertView.findViewById(R.id.item_progress_child);
            holder.progressName = (TextView) convertView.findViewById(R.id.progress_name);
            holder.numberTv = (TextView) convertView.findViewById(R.id.progress_number);
            holder.progressStatus = convertView.findViewById(R.id.progress_status);
            holder.progressTx = (TextView) convertView.findViewById(R.id.progress_status_tx);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.progressName.setText(cn.name==null?"":cn.name); /*名称*/
        // Child rows show their chilCount in the same field where group rows show a time.
        holder.numberTv.setText(cn.chilCount + ""); /*子节点数*/
        if(cn.status==0){
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_not_started_nor);
            holder.progressTx.setTextColor(context.getResources().getColor(R.color.wuse48));
        }else if(cn.status==1){
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_construction_nor);
            holder.progressTx.setTextColor(context.getResources().getColor(R.color.wuse37));
        }else{
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_completed_dis);
            holder.progressTx.setTextColor(context.getResources().getColor(R.color.wuse40));
        }
        int dimension = (int) context.getResources().getDimension(R.dimen.expand_menu_size);
        holder.itemView.setTouchDelegate(new TouchDelegate(new Rect(dimension, dimension, dimension, dimension), holder.itemView));
        // The tag packs both indexes into text, for example 2:0 for the first child of the third
        // group, because a child click needs both to find its node.
        holder.itemView.setTag(groupPosition+":"+childPosition);
        holder.itemView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.node_item:
                // Toggles the group whose index is in the tag, after which the list calls
                // getGroupView again with the new isExpanded.
                int tag = (int) v.getTag();
                if (mListView.isGroupExpanded(tag)) {
                    mListView.collapseGroup(tag);
                } else {
                    mListView.expandGroup(tag);
                }
                break;
            case R.id.content_click_ll:
                int position = (int) v.getTag();
                Intent intent = new Intent();
                intent.setClass(context, ProgressDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                // Group rows send the group node's own id as cspId.
                intent.putExtra("cspId", lists.get(position).id);
                intent.putExtra("type",1);
                context.startActivity(intent);
                break;
            case R.id.item_progress_child:
                // tag has the form "group:child"
                String s = (String) v.getTag();
                String[] split = s.split(":");
                // If the tag cannot be parsed, both indexes stay 0 and the first child of the
                // first group is opened.
                int positionChild = 0;
                int positionGroup = 0;
                try {
                    positionGroup = Integer.parseInt(split[0]);
                    positionChild = Integer.parseInt(split[1]);
                }catch (Exception e){}
                Intent intentChild = new Intent();
                intentChild.setClass(context, ProgressDetailsActivity.class);
                intentChild.putExtra("projectId", projectId);
                intentChild.putExtra("cspId", lists.get(positionGroup).chilRows.get(positionChild).id);
                intentChild.putExtra("type",1);
                context.startActivity(intentChild);
                break;

        }
    }

    class GroupViewHolder
    {
        private View nodeItem;
        private View contentClick;
        private TextView progressName;
        private TextView numberTv;
        private View progressStatus;
        private TextView progressTx;
    }

    class  ChildViewHolder
    {
        private View itemView;
        private TextView progressName;
        private TextView numberTv;
        private View progressStatus;
        private TextView progressTx;
    }
}
