/*
 * Backs a ListView of template nodes, where each row shows the node's number and name, its
 * duration, its approval requirement and its remark. Rows are recycled through a tag-stored
 * ViewHolder, so the four TextViews are looked up only once per inflated row.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.TemplateDetails;

import java.util.List;

/** 设计进度模板的节点明细列表：名称、工期、是否启用审批与备注
 *
 */
@SuppressLint("InflateParams")
public class ProgressChoiseDesignTemplateDetailsAdapter extends BaseAdapter {

    /**
     * The list is held by reference, so callers that change it must call notifyDataSetChanged.
     */
    private List<TemplateDetails> mList;
    private LayoutInflater mInflater;

    public ProgressChoiseDesignTemplateDetailsAdapter(Context context, List<TemplateDetails> list) {
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view, and the lookups are
            // cached in the holder.
            convertView = mInflater.inflate(R.layout.home_design_details_progress_template_details_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.template_node_name_tx);
            holder.time = (TextView) convertView.findViewById(R.id.template_node_time_tx);
            holder.approval = (TextView) convertView.findViewById(R.id.template_node_approval_tx);
            holder.remark = (TextView) convertView.findViewById(R.id.template_node_remark_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TemplateDetails item = mList.get(position);
        // Numbering is 1-based: the item at position 0 named "X" shows as "1、X".
        holder.name.setText((position + 1) + "、" + item.name);
        holder.time.setText(item.time);
        // Only approval == 1 reads as requiring approval; any other value reads as none.
        holder.approval.setText(item.approval == 1 ? "需审批" : "无需审批");
        holder.remark.setText(item.remark);
        return convertView;
    }

    class ViewHolder {
        public TextView name, time, approval, remark;
    }
}
