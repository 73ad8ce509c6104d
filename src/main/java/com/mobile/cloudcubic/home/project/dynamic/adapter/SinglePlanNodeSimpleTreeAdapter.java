/*
 * Renders each visible tree node as an icon and a label, and lets a tap on the icon expand or
 * collapse that node. The tree data, its flattening into list positions, the inflater and
 * expandOrCollapse all come from TreeListViewAdapter.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;

import java.util.List;

/**
 * 施工节点树列表适配器
 */
public class SinglePlanNodeSimpleTreeAdapter<T> extends TreeListViewAdapter<T> implements View.OnClickListener{

	public SinglePlanNodeSimpleTreeAdapter(ListView tree, Context context, List<T> datas,int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		super(tree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView,ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_project_dynamic_single_plan_framework_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
			viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// An icon value of -1 means no icon. INVISIBLE, unlike GONE, keeps its space, so labels
		// stay aligned with rows that have icons.
		if (node.getIcon() == -1) {
			viewHolder.icon.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(node.getIcon());
		}
		viewHolder.label.setText(node.getName().name);
		// The position is tagged again on every bind, because a recycled view still carries its
		// old position. onClick reads the tag back.
		viewHolder.icon.setTag(position);
		viewHolder.icon.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// A single listener, the adapter itself, serves every icon. The Integer tag identifies the
		// row to toggle.
		int tag=(Integer)v.getTag();
		expandOrCollapse(tag);
	}
	
	public class ViewHolder {
		public ImageView icon;
		public TextView label;
	}
}
