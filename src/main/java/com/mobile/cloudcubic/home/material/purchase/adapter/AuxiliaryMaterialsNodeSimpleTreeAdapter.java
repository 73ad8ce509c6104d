/*
 * Renders each visible tree node as a row with an optional icon and a member name, and lets a tap
 * on the icon expand or collapse that node. The base TreeListViewAdapter supplies the node, the
 * inflater and the context; this class fills the row and sends icon clicks back to
 * expandOrCollapse, using the row position stored in the icon's tag.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;

import java.util.List;

public class AuxiliaryMaterialsNodeSimpleTreeAdapter<T> extends TreeListViewAdapter<T> implements View.OnClickListener {

	public AuxiliaryMaterialsNodeSimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_project_dynamic_single_plan_framework_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
			viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
			viewHolder.frameworkLinear = (RelativeLayout) convertView.findViewById(R.id.framework_linear);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// An icon id of -1 means the node has no icon. INVISIBLE rather than GONE keeps the icon's
		// space, so labels stay aligned across rows.
		if (node.getIcon() == -1) {
			viewHolder.icon.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(node.getIcon());
		}
		// Each node's name must be a MemberInfo, or this cast throws ClassCastException.
		MemberInfo memberInfo = (MemberInfo) node.getName();
		viewHolder.label.setText(memberInfo.name);
		// State 1 marks a highlighted member. Both branches set the text and background colours,
		// so a recycled row never keeps the previous node's highlight.
		if (memberInfo.state == 1) {
			viewHolder.label.setTextColor(mContext.getResources().getColor(R.color.wuse37));
			viewHolder.frameworkLinear.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
		} else {
			viewHolder.label.setTextColor(mContext.getResources().getColor(R.color.wuse44));
			viewHolder.frameworkLinear.setBackgroundColor(mContext.getResources().getColor(R.color.background_white));
		}
		// The position is stored on every bind because recycled rows are reused for other
		// positions; onClick reads it back to pick the node to toggle.
		viewHolder.icon.setTag(position);
		viewHolder.icon.setOnClickListener(this);

		return convertView;
	}

	public class ViewHolder {
		public ImageView icon;
		public TextView label;
		public RelativeLayout frameworkLinear;
	}

    @Override
    public void onClick(View v) {
        expandOrCollapse((Integer) v.getTag());
    }
}
