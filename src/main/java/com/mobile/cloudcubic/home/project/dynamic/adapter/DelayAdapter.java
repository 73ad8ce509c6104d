/*
 * Shows DelayEntity records in the project acceptance item layout. Each row shows the type name,
 * the begin date after a fixed "开始日期：" label, a "延期N天" delay text, and a status badge styled by
 * the numeric status.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.DelayEntity;

import java.util.List;

public class DelayAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Held by reference and must be non-null; getCount reads its size directly.
	 */
	private List<DelayEntity> datas;

	public DelayAdapter(Context context, List<DelayEntity> datas) {
		this.context = context;
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			// Inflated once per new row with no parent; recycled rows reuse the view and its
			// holder from the tag.
			convertView = mInflater.inflate(
					R.layout.home_project_dynamic_project_acceptance_item, null);
			holder = new ViewHolder();
			holder.stageName = (TextView) convertView.findViewById(R.id.stage_name);
			holder.acceptanceTimeEnd = (TextView) convertView.findViewById(R.id.acceptance_time_end);
			holder.acceptanceDate = (TextView) convertView.findViewById(R.id.acceptance_date);
			holder.acceptanceTime = (TextView) convertView.findViewById(R.id.acceptance_time);
			holder.acceptanceState = (TextView) convertView.findViewById(R.id.acceptance_state);
			// The layout's own badge text colours are saved before any binding changes them, so
			// status 2 can restore them later.
			holder.defaultStateColors = holder.acceptanceState.getTextColors();
			convertView.setTag(holder);
		}
		holder.stageName.setText(datas.get(position).typeName);
		holder.acceptanceDate.setText(datas.get(position).beginDate);
		holder.acceptanceTimeEnd.setText("开始日期：");
		// For example, day 3 shows "延期3天".
		holder.acceptanceTime.setText("延期" + datas.get(position).day + "天");

		holder.acceptanceState.setText(datas.get(position).statusStr);
		// Status 0 gives grey text on a light grey background, and 1 gives white text on the
		// disciplinetion drawable. Any value other than 0, 1 or 2 leaves the colour and background
		// the recycled row last had.
		if (datas.get(position).status == 0) {
			holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.wuse40));
			holder.acceptanceState.setBackgroundResource(R.drawable.munifamegray_linght);
		} else if (datas.get(position).status == 1) {
			holder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
			holder.acceptanceState.setBackgroundResource(R.drawable.disciplinetion);
		} else if (datas.get(position).status==2){
			// Status 2 restores the text colour the layout defined for the badge.
			holder.acceptanceState.setTextColor(holder.defaultStateColors);
			// A resource id of 0 removes the background altogether.
			holder.acceptanceState.setBackgroundResource(0);
		}
		return convertView;
	}

	/**
	 * defaultStateColors belongs to each row's holder because it is captured per inflated view.
	 */
	class ViewHolder {
		TextView stageName,acceptanceDate, acceptanceTimeEnd, acceptanceTime, acceptanceState;
		ColorStateList defaultStateColors;
	}

}
