/*
 * Feeds an expandable list of play screens. Each entry of the supplied list is a group, and each
 * entry of its mList is a child row. Groups and children inflate the same item layout: groups show
 * an expand or collapse indicator, and children are indented and coloured by their isChoise flag.
 * Tapping a child's name hands that child's PlayScreen to the PlayPresenter, which switches
 * playback to it.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.videocamera.entity.PlayScreen;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.PlayPresenter;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class PlayScreenDetailsAdapter extends BaseExpandableListAdapter implements View.OnClickListener{

	private Activity mContext;
	/**
	 * Shared with the caller and read on every call. Each group's mList must be non-null, since
	 * the counts and views call size() on it.
	 */
	private List<PlayScreen> general;
	//播放窗口控制器
	private PlayPresenter playPresenter;

	public PlayScreenDetailsAdapter(Activity mContext, List<PlayScreen> general, PlayPresenter playPresenter) {
		super();
		this.mContext = mContext;
		this.general = general;
		this.playPresenter = playPresenter;
	}

	@Override
	public int getGroupCount() {
		return general.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return general.get(groupPosition).mList.size();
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
		return getCombinedChildId(groupPosition, childPosition);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.home_coordination_videocamera_news_camera_play_screen_item,
					null);

			GroupViewHolder holder = new GroupViewHolder();
			holder.node = convertView.findViewById(R.id.node_item);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		}
		GroupViewHolder holderview = (GroupViewHolder) convertView.getTag();
		// INVISIBLE rather than GONE keeps the indicator's space, so group names with and without
		// children stay aligned.
		if (general.get(groupPosition).mList.size() == 0) {
			holderview.node.setVisibility(View.INVISIBLE);
		} else {
			holderview.node.setVisibility(View.VISIBLE);
		}
		// The indicator is set on every bind because a recycled view keeps the icon of the group
		// it last showed.
		if (isExpanded) {
			holderview.node.setBackgroundResource(R.mipmap.bth_expand_nor);
		} else {
			holderview.node.setBackgroundResource(R.mipmap.bth_put_away_nor);
		}
		
		holderview.name.setText(general.get(groupPosition).name);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.home_coordination_videocamera_news_camera_play_screen_item, null);
			ViewHolder holder = new ViewHolder();
			holder.node = convertView.findViewById(R.id.node_item);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		}
		ViewHolder holderview = (ViewHolder) convertView.getTag();
		// Children share the group layout, so the node background is cleared to hide the indicator
		// icon.
		holderview.node.setBackgroundResource(0);
		// An isChoise of 1 marks the chosen child and is drawn white; any other value gets the
		// grey hint colour.
		if (general.get(groupPosition).mList.get(childPosition).isChoise == 1) {
			holderview.name.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			holderview.name.setTextColor(mContext.getResources().getColor(R.color.Light_Grey_Hint_Label_Prompt));
		}
		
		holderview.name.setText(general.get(groupPosition).mList
				.get(childPosition).name);

		convertView.setPadding(Utils.dip2px(mContext, 10), 0, 0, 0);
		holderview.name.setOnClickListener(this);
		// The tag carries the child PlayScreen itself, so onClick needs no positions. It is reset
		// on each bind because the view may be recycled for another child.
		holderview.name.setTag(general.get(groupPosition).mList.get(childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable, so the row itself takes no click; only the name TextView,
		// which uses this adapter as its listener, reacts.
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.name:
				// Only child name views get this listener and a PlayScreen tag. The entry's own
				// groupIndex and childIndex are passed to switchPlay, not the list positions.
				PlayScreen playscreen = (PlayScreen) view.getTag();
				playPresenter.switchPlay(playscreen.groupIndex, playscreen.childIndex, playscreen, playscreen.deviceCode);
				break;
		
		}
	}

	class GroupViewHolder {
		public TextView name;
		public View node;
	}

	class ViewHolder {
		public TextView name;
		public View node;
	}
}
