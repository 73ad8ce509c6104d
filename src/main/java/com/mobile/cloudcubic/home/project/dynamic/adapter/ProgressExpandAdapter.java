/*
 * Feeds a MyExpandListView with ProgressNodeBean groups, whose chilRows lists become the child
 * rows. Both levels show a name, a count, a status icon and exception text. Group views store
 * their group position in the tags of the expand toggle and the content area, and child views
 * store a "group:child" string tag. onClick uses the id of the clicked view to choose an action:
 * the toggle expands or collapses the group through the list view passed to the constructor, and a
 * content or child tap opens SinglePlanOrNodeDetailsActivity with that node's id and the
 * projectId.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.util.List;

public class ProgressExpandAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
	private Context context;
	private LayoutInflater mInflater;
	private List<ProgressNodeBean> lists;
	private int projectId;
	/**
	 * Kept so onClick can query and change a group's expanded state directly.
	 */
	private MyExpandListView mListView;

	public ProgressExpandAdapter(Context context, MyExpandListView listView, List<ProgressNodeBean> lists,
	                             int projectId) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.mListView = listView;
		this.lists = lists;
		this.projectId = projectId;
	}

	@Override
	public int getGroupCount() {
		// A null list reports zero groups, so the list view asks for no group or child views.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Dereferences chilRows without a check, so every group must carry a non-null child list.
		return lists.get(groupPosition).chilRows.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Nothing is returned here; the view methods read groups and children straight from lists
		// by position.
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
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
		GroupViewHolder gviewHolder;
		ProgressNodeBean item = null;
		// item stays null only when the list is empty; the view is then returned without any data
		// bound.
		if (lists.size() > 0) {
			item = lists.get(groupPosition);
		}
		// A new view is inflated only when there is nothing to recycle; its holder is cached in
		// the view's tag for later reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_project_dynamic_project_progress_parent_item, null);
			gviewHolder = new GroupViewHolder();
			gviewHolder.nodeItem = convertView.findViewById(R.id.node_item);
			gviewHolder.contentClick = convertView.findViewById(R.id.content_click_ll);
			gviewHolder.progressName = (TextView) convertView.findViewById(R.id.progress_name);
			gviewHolder.numberTv = (TextView) convertView.findViewById(R.id.progress_number);
			gviewHolder.progressStatus = convertView.findViewById(R.id.progress_status);
			gviewHolder.progressTx = (TextView) convertView.findViewById(R.id.progress_status_tx);
			convertView.setTag(gviewHolder);
		} else {
			gviewHolder = (GroupViewHolder) convertView.getTag();
		}
		if (item != null) {
			// A group with no children hides the toggle with INVISIBLE rather than GONE, so the
			// toggle keeps its space and the row layout does not shift.
			if (item.chilCount == 0) {
				gviewHolder.nodeItem.setVisibility(View.INVISIBLE);
			} else {
				gviewHolder.nodeItem.setVisibility(View.VISIBLE);
			}
			// The toggle icon follows the expanded state passed in by the list view, so it updates
			// every time the group is redrawn.
			if (isExpanded) {
				gviewHolder.nodeItem.setBackgroundResource(R.mipmap.bth_expand_nor);
			} else {
				gviewHolder.nodeItem.setBackgroundResource(R.mipmap.bth_put_away_nor);
			}
			gviewHolder.progressName.setText(item.name == null ? "" : item.name);
			gviewHolder.numberTv.setText(item.chilCount + "");
			// Same status mapping as the child rows: 1 completed, 2 under construction, anything
			// else not started.
			if (item.status == 1) {
				gviewHolder.progressStatus.setBackgroundResource(R.mipmap.icon_completed_dis);
			} else if (item.status == 2) {
				gviewHolder.progressStatus.setBackgroundResource(R.mipmap.icon_construction_nor);
			} else {
				gviewHolder.progressStatus.setBackgroundResource(R.mipmap.icon_not_started_nor);
			}
			if (TextUtils.isEmpty(item.exception)) {
				gviewHolder.progressTx.setText(item.exception);
			} else {
				gviewHolder.progressTx.setText(item.exception);
			}
			// The colour is set only when a value is present, so a reused group view keeps its
			// previous colour otherwise.
			if (!TextUtils.isEmpty(item.exceptionColor)) {
				gviewHolder.progressTx.setTextColor(Color.parseColor(item.exceptionColor));
			}
			// Tags are reset on every bind because a recycled view may now show a different group.
			gviewHolder.nodeItem.setTag(groupPosition);
			gviewHolder.nodeItem.setOnClickListener(this);
			gviewHolder.contentClick.setTag(groupPosition);
			gviewHolder.contentClick.setOnClickListener(this);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder cviewHolder;
		// Looks the child up directly in the group's chilRows.
		ChildNode item = lists.get(groupPosition).chilRows.get(childPosition);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_project_dynamic_project_progress_child_item, null);
			cviewHolder = new ChildViewHolder();
			cviewHolder.itemView = convertView.findViewById(R.id.item_progress_child);
			cviewHolder.progressName = (TextView) convertView.findViewById(R.id.progress_name);
			cviewHolder.numberTv = (TextView) convertView.findViewById(R.id.progress_number);
			cviewHolder.progressStatus = convertView.findViewById(R.id.progress_status);
			cviewHolder.progressTx = (TextView) convertView.findViewById(R.id.progress_status_tx);
			convertView.setTag(cviewHolder);
		} else {
			cviewHolder = (ChildViewHolder) convertView.getTag();
		}
		cviewHolder.progressName.setText(item.name == null ? "" : item.name);
		cviewHolder.numberTv.setText((item.chilCount + ""));
		if(item.status==1){
			cviewHolder.progressStatus.setBackgroundResource(R.mipmap.icon_completed_dis);
		}else if(item.status==2){
			cviewHolder.progressStatus.setBackgroundResource(R.mipmap.icon_construction_nor);
		}else {
			cviewHolder.progressStatus.setBackgroundResource(R.mipmap.icon_not_started_nor);
		}
		if (TextUtils.isEmpty(item.exception)) {
			cviewHolder.progressTx.setText(item.exception);
		} else {
			cviewHolder.progressTx.setText(item.exception);
		}
		if (!TextUtils.isEmpty(item.exceptionColor)) {
			cviewHolder.progressTx.setTextColor(Color.parseColor(item.exceptionColor));
		}
		// The dimension in pixels is used for every side of the TouchDelegate rectangle on the
		// child row.
		int delegateArea = (int) context.getResources().getDimension(
				R.dimen.expand_menu_size);
		Rect delegateRect = new Rect(delegateArea, delegateArea, delegateArea,
				delegateArea);
		cviewHolder.itemView.setTouchDelegate(new TouchDelegate(delegateRect, cviewHolder.itemView));
		// Encodes both indices in one string, e.g. group 2 child 5 becomes "2:5", which onClick
		// splits again.
		cviewHolder.itemView.setTag(groupPosition + ":" + childPosition);
		cviewHolder.itemView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Flips the group's state: an expanded group collapses and a collapsed one expands,
			// and getGroupView then redraws the toggle icon.
			case R.id.node_item:
				int pos = (int) view.getTag();
				if (mListView.isGroupExpanded(pos)) {
					mListView.collapseGroup(pos);
				} else {
					mListView.expandGroup(pos);
				}
				break;
			case R.id.item_progress_child:
				String tag = (String) view.getTag();
				// "2:5" splits into {"2", "5"}, giving group 2 and child 5.
				String[] tags = tag.split(":");
				int positionpar = 0;
				int positionchild = 0;
				try {
					positionpar = Integer.parseInt(tags[0]);
					positionchild = Integer.parseInt(tags[1]);
				} catch (Exception e) {
					positionchild = 0;
				}
				Intent intent = new Intent();
				intent.setClass(context, SinglePlanOrNodeDetailsActivity.class);
				intent.putExtra("projectId", projectId);
				// The child's id is sent as "cspId" together with projectId and type 1.
				intent.putExtra("cspId", lists.get(positionpar).chilRows.get(positionchild).id);
				intent.putExtra("type", 1);
				context.startActivity(intent);
				break;
			// A tap on the group's content area opens the detail screen for the group node itself,
			// using the group's own id.
			case R.id.content_click_ll:

				int position = (int) view.getTag();
				Intent intents = new Intent();
				intents.setClass(context, SinglePlanOrNodeDetailsActivity.class);
				intents.putExtra("projectId", projectId);
				intents.putExtra("cspId", lists.get(position).id);
				intents.putExtra("type", 1);
				context.startActivity(intents);
				break;
		}
	}

	/**
	 * Cached in the group view's tag; nodeItem is the expand toggle and contentClick is the area
	 * that opens details.
	 */
	class GroupViewHolder {
		private View nodeItem;
		private View contentClick;
		private TextView progressName;
		private TextView numberTv;
		private View progressStatus;
		private TextView progressTx;
	}

	/**
	 * Cached in the child view's tag; itemView is the clickable row that carries the "group:child"
	 * tag.
	 */
	class ChildViewHolder {
		private View itemView;
		private TextView progressName;
		private TextView numberTv;
		private View progressStatus;
		private TextView progressTx;
	}
}
