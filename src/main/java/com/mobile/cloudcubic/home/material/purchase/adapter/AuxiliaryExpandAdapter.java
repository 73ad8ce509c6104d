/*
 * Expandable list adapter over BillSipnner groups, each with an optional sipnnerList of children;
 * any row whose state is 1 is drawn highlighted. Row views carry their positions in tags, an
 * Integer for a group and a "group:child" string for a child, and onClick reads the tags back.
 * Tapping the arrow view expands or collapses the group on the ExpandableListView given to the
 * constructor. Tapping a group or child name only forwards its positions to the listener from
 * setAuxiliaryScreenLisneren and changes no state here.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.purchase.BillSipnner;

import java.util.List;

public class AuxiliaryExpandAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
	private LayoutInflater mInflater; // 填充器
	/**
	 * Held so that onClick can expand and collapse groups itself instead of leaving that to the
	 * list's default group click.
	 */
	private ExpandableListView mListView;
	private Context mContext;
	private AuxiliaryScreenLisneren lisneren = null;
	private List<BillSipnner> lists;

	public AuxiliaryExpandAdapter(Context context, ExpandableListView listView, List<BillSipnner> lists) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mListView = listView;
		this.lists = lists;
	}

	/**
	 * groupSrceen gets the tapped group index; childSrceen gets the group index and the child
	 * index within that group.
	 */
	public interface AuxiliaryScreenLisneren {
		void groupSrceen(int groupPosition);

		void childSrceen(int groupPosition, int childPostion);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose sipnnerList is null counts as having no children.
		return lists.get(groupPosition).sipnnerList == null ? 0 : lists.get(groupPosition).sipnnerList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// A null list gives zero groups.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		BillSipnner data = lists.get(groupPosition);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_material_auxiliary_screen_item, null);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.nodeItem = convertView.findViewById(R.id.node_item);
			groupViewHolder.nameLinear = convertView.findViewById(R.id.auxiliary_name_linear);
			groupViewHolder.numberTv = convertView.findViewById(R.id.auxiliary_name_tx);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// The arrow is picked from isExpanded first, then cleared for a group with a null or empty
		// child list. Because of this order, a childless group shows no arrow even on a recycled
		// view.
		if (isExpanded) {
			groupViewHolder.nodeItem.setBackgroundResource(R.mipmap.bth_expand_nor);
		} else {
			groupViewHolder.nodeItem.setBackgroundResource(R.mipmap.bth_put_away_nor);
		}
		if (data.sipnnerList == null) {
			groupViewHolder.nodeItem.setBackgroundResource(0);
		} else {
			if (data.sipnnerList.size() == 0) {
				groupViewHolder.nodeItem.setBackgroundResource(0);
			}
		}

		// Both branches set the text colour and the background, so a recycled row never keeps the
		// highlight of the row it showed before.
		if (data.state == 1) {
			groupViewHolder.numberTv.setTextColor(mContext.getResources().getColor(R.color.wuse37));
			groupViewHolder.nameLinear.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
		} else {
			groupViewHolder.numberTv.setTextColor(mContext.getResources().getColor(R.color.wuse44));
			groupViewHolder.nameLinear.setBackgroundColor(mContext.getResources().getColor(R.color.background_white));
		}
		groupViewHolder.numberTv.setText(data.name);
		// The tags are reset on every bind because a recycled view still carries the position of
		// its earlier row.
		groupViewHolder.numberTv.setTag(groupPosition);
		groupViewHolder.numberTv.setOnClickListener(this);
		groupViewHolder.nodeItem.setTag(groupPosition);
		groupViewHolder.nodeItem.setOnClickListener(this);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder childViewHolder;
		// Assumes sipnnerList is not null; the list requests child views only when
		// getChildrenCount is above zero.
		BillSipnner data = lists.get(groupPosition).sipnnerList.get(childPosition);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_material_auxiliary_type_screen_item, null);
			childViewHolder = new ChildViewHolder();
			childViewHolder.numberTv = convertView.findViewById(R.id.type_name_tx);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		childViewHolder.numberTv.setText(data.name);
		if (data.state == 1) {
			childViewHolder.numberTv.setTextColor(mContext.getResources().getColor(R.color.wuse37));
			childViewHolder.numberTv.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
		} else {
			childViewHolder.numberTv.setTextColor(mContext.getResources().getColor(R.color.wuse44));
			childViewHolder.numberTv.setBackgroundColor(mContext.getResources().getColor(R.color.background_white));
		}
		// The tag encodes both positions, for example "2:0" for the first child of the third
		// group.
		childViewHolder.numberTv.setTag(groupPosition + ":" + childPosition);
		childViewHolder.numberTv.setOnClickListener(this);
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
			if (mListView.isGroupExpanded(groupPosition)) {// 是否展开
				mListView.collapseGroup(groupPosition);// 收起
			} else {
				mListView.expandGroup(groupPosition);// 展开
			}
			break;
		case R.id.auxiliary_name_tx:
			if (lisneren != null) {
				lisneren.groupSrceen((Integer) v.getTag());
			}
			break;
		case R.id.type_name_tx:
			// "2:0" splits into 2 and 0. If parsing fails, both positions stay 0, so the listener
			// receives 0,0.
			String[] tastString = ((String) v.getTag()).split(":");
			int gPosition = 0;
			int cPosition = 0;
			try {
				gPosition = Integer.parseInt(tastString[0]);
				cPosition = Integer.parseInt(tastString[1]);
			} catch (Exception e) {
			}
			if (lisneren != null) {
				lisneren.childSrceen(gPosition, cPosition);
			}
			break;
		}
	}

	public void setAuxiliaryScreenLisneren(AuxiliaryScreenLisneren listener) {
		lisneren = listener;
	}

	class ChildViewHolder {
		public TextView numberTv;// 名称
	}

	class GroupViewHolder {
		public TextView numberTv;// 名称
		public LinearLayout nameLinear;
		public View nodeItem;
	}
}
