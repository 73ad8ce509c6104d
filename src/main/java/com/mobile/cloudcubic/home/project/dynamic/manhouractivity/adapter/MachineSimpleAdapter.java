/*
 * Supplies the row views for the machine category tree, while the base class handles building,
 * expanding and collapsing nodes. Each row shows the category name, a "more info" link that opens
 * MachineDetailActivity, an expand-state icon and a bottom divider. The view holder is kept in the
 * row's tag, so reused rows only get their text, listener and visibility reset.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.MachineDetailActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineNode;

import java.util.List;

/**
 * 一个简单的TreeListView的Adapter
 *
 */
public class MachineSimpleAdapter<T> extends MachineTreeListAdapter<T> implements View.OnClickListener {

    /**
     * Kept to build intents and start the detail screen from the "more info" link.
     */
    private Context context;

    public MachineSimpleAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Toggles the node whose visible-list position is stored as the clicked view's Integer
        // tag.
        expandOrCollapse((Integer) v.getTag());
    }

    @Override
    public View getConvertView(final MachineNode node, final int position, View convertView, ViewGroup parent) {
        MachineSimpleViewHolder holder = null;
        if (convertView == null) {
            holder = new MachineSimpleViewHolder();
            convertView = mInflater.inflate(R.layout.home_project_dynamic_worker_add_machine_item, null);
            holder.classifyNameTv = (TextView) convertView.findViewById(R.id.tv_machine_classify_name);
            holder.moreInfoTv = (TextView) convertView.findViewById(R.id.tv_more_info);
            holder.expandStatusIv = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
        } else {
            holder = (MachineSimpleViewHolder) convertView.getTag();
        }
        holder.classifyNameTv.setText(node.getName());
        // A new listener is set on each bind and captures the current node and position, so a
        // reused row never opens the previous node's details.
        holder.moreInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first visible row sends type -1 with its id, while every other row sends its
                // name as typeName with its id.
                if (position == 0) {
                    Intent intent = new Intent(context, MachineDetailActivity.class);
                    intent.putExtra("type", -1);
                    intent.putExtra("id", node.getId());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MachineDetailActivity.class);
                    intent.putExtra("typeName", node.getName());
                    intent.putExtra("id", node.getId());
                    context.startActivity(intent);
                }
            }
        });
        // The icon is hidden only for childless nodes that are not the last row. The last row
        // always shows node.getIcon(), even when it has no children.
        if (node.getChildren().size() == 0 && position != getCount() - 1) {
            holder.expandStatusIv.setVisibility(View.GONE);
        } else {
            holder.expandStatusIv.setVisibility(View.VISIBLE);
            holder.expandStatusIv.setImageResource(node.getIcon());
        }
        if (position == getCount() - 1) {
            // The last row's divider is INVISIBLE rather than GONE, so it keeps its space but is
            // not drawn.
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class MachineSimpleViewHolder {
        private TextView classifyNameTv;
        private ImageView expandStatusIv;
        private TextView moreInfoTv;
        private View lineView;
    }

}
