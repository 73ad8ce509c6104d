/*
 * Displays a two-level tree of TemplateNode items in an ExpandableListView: the given list
 * supplies the groups and each group's chilList supplies its children. Both levels show a node's
 * name and its chilCount, and recycle rows through holder objects stored as view tags. Clicks come
 * back to the adapter, which toggles expansion itself for the group arrow and forwards group or
 * child selections to a TemplateNodeLisneren. Positions travel as view tags, an Integer for groups
 * and a "group:child" string for children.
 */
package com.mobile.cloudcubic.free.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.TemplateNode;

import java.util.List;

public class TemplateNodeExpandAdapter extends BaseExpandableListAdapter implements OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private ExpandableListView mListView;
	private List<TemplateNode> lists;
	/**
	 * Stays null until setTemplateNodeLisneren is called; selections made before then are ignored,
	 * though toggling expansion still works.
	 */
	private TemplateNodeLisneren lisneren = null;

	public TemplateNodeExpandAdapter(Context context, ExpandableListView expandableListView, List<TemplateNode> chlidList) {
		super();
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mListView = expandableListView;
		this.lists = chlidList;
	}

	@Override
	public int getGroupCount() {
		// A null list counts as zero groups, and getChildrenCount likewise treats a null chilList
		// as no children.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return lists.get(groupPosition).chilList == null ? 0 : lists.get(groupPosition).chilList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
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
		// Ids are plain positions, so they are not reported as stable.
		return false;
	}
	
	public class GroupViewHolder {
		public View nodeItem;
		public LinearLayout nodeintentLinear;
		public LinearLayout nameLinear;
		public TextView numberTv;
		public TextView progressNumber;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TemplateNode templateNode = lists.get(groupPosition);
		GroupViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.free_template_templatenode_item, null);
			holder = new GroupViewHolder();
			holder.nodeItem = convertView.findViewById(R.id.node_item);
			holder.nodeintentLinear = (LinearLayout) convertView.findViewById(R.id.nodeintent_linear);
			holder.nameLinear = (LinearLayout) convertView.findViewById(R.id.template_name_linear);
			holder.numberTv = (TextView) convertView.findViewById(R.id.template_name_tx);
			holder.progressNumber = (TextView) convertView.findViewById(R.id.progress_number);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		// The arrow background first shows the expanded or collapsed state, then is cleared with
		// resource 0 when the group's chilList is null or empty. As a result, groups without
		// children show no arrow.
		if (isExpanded) {
			//扩展
			holder.nodeItem.setBackgroundResource(R.mipmap.bth_expand_nor);
		} else {
			//折叠
			holder.nodeItem.setBackgroundResource(R.mipmap.bth_put_away_nor);
		}
		if (templateNode.chilList == null) {
			//没有宿子节点
			holder.nodeItem.setBackgroundResource(0);
		}else {
			if (templateNode.chilList.size() == 0) {
				//没有宿子节点
				holder.nodeItem.setBackgroundResource(0);
			}
		}
		// chilCount is turned into a string by concatenation so that it is shown as text rather
		// than passed to the setText overload that takes a resource id.
		holder.progressNumber.setText(templateNode.chilCount + "");
		holder.numberTv.setText(templateNode.name);
		// Both clickable parts carry the group position: nodeItem toggles expansion and
		// nodeintentLinear reports a selection.
		holder.nodeintentLinear.setTag(groupPosition);
		holder.nodeintentLinear.setOnClickListener(this);
		holder.nodeItem.setTag(groupPosition);
		holder.nodeItem.setOnClickListener(this);
		return convertView;
	}
	
	public class ChildViewHolder {
		public TextView numberTv;
		public LinearLayout nodeintentLinear;
		public TextView progressNumber;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// The list view asks only for child positions below getChildrenCount, so chilList is
		// non-empty whenever this runs.
		TemplateNode templateNode = lists.get(groupPosition).chilList.get(childPosition);
		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.free_template_templatenode_child_item, null);
			holder = new ChildViewHolder();
			holder.numberTv = (TextView) convertView.findViewById(R.id.templatechild_name_tx);
			holder.nodeintentLinear = (LinearLayout) convertView.findViewById(R.id.nodechildintent_linear);
			holder.progressNumber = (TextView) convertView.findViewById(R.id.progress_number);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		
		holder.numberTv.setText(templateNode.name);
		holder.progressNumber.setText(templateNode.chilCount + "");
		// Encodes both indices in one tag; for example, group 2 child 3 becomes "2:3", which
		// onClick splits back into its parts.
		holder.nodeintentLinear.setTag(groupPosition + ":" + childPosition);
		holder.nodeintentLinear.setOnClickListener(this);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.node_item: 
			int groupPosition = (Integer) v.getTag();
			// Expansion is toggled directly on the ExpandableListView given at construction, based
			// on its current state.
			if (mListView.isGroupExpanded(groupPosition)) {  
				mListView.collapseGroup(groupPosition);  
			} else {
				mListView.expandGroup(groupPosition);  
			}
			break;
		case R.id.nodechildintent_linear:
			// If a part fails to parse, the indices not yet parsed stay at 0 and the listener is
			// still called with them. For example, a valid "2:3" reaches childSrceen(2, 3).
			String[] childPos = ((String)v.getTag()).split(":");
			int group = 0;
			int child = 0;
			try {
				group = Integer.parseInt(childPos[0]);
				child = Integer.parseInt(childPos[1]);
			}catch (Exception e) {}
			if (lisneren != null) {
				lisneren.childSrceen(group, child);
			}
			break;
		case R.id.nodeintent_linear:
			if (lisneren != null) {
				lisneren.groupSrceen((Integer) v.getTag());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces any previous listener; passing null stops selection reports.
	 */
	public void setTemplateNodeLisneren(TemplateNodeLisneren lisneren) {
		this.lisneren = lisneren;
	}

	public interface TemplateNodeLisneren {
		void groupSrceen(int groupPosition);
		
		void childSrceen(int groupPosition, int childPosition);
	}
}
