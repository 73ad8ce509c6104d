/*
 * Binds each ProjectAcceptanceBean to one row showing its name, a fixed date label, its date, a
 * rectification count and a state text. Rows are recycled by storing a ViewHolder as the view's
 * tag.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;

import java.util.List;

/**
 * 项目验收列表：验收名称、打卡日期、整改数量和状态
 */
public class AcceptanceAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<ProjectAcceptanceBean> datas;

	public AcceptanceAdapter(Context context, List<ProjectAcceptanceBean> datas) {
		this.context = context;
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty. getItem and getView are only reached for positions below
		// this count.
		return datas == null ? 0 : datas.size();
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
		ViewHolder holder;
		// Recycled rows already carry their holder, so findViewById runs only when a row is first
		// inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.home_project_dynamic_project_acceptance_item, null);
			holder = new ViewHolder();
			holder.stageName = (TextView) convertView.findViewById(R.id.stage_name);
			holder.acceptanceTimeEnd = (TextView) convertView.findViewById(R.id.acceptance_time_end);
			holder.acceptanceDate = (TextView) convertView.findViewById(R.id.acceptance_date);
			holder.acceptanceTime = (TextView) convertView.findViewById(R.id.acceptance_time);
			holder.acceptanceState = (TextView) convertView.findViewById(R.id.acceptance_state);
			convertView.setTag(holder);
		}
		ProjectAcceptanceBean bean = datas.get(position);
		holder.stageName.setText(bean.name);
		// This label is the same on every row.
		holder.acceptanceTimeEnd.setText("验收日期：");
		holder.acceptanceDate.setText(bean.markDate);
		// The count is wrapped in a fixed phrase; for example, yhCount 3 gives 整改3项.
		holder.acceptanceTime.setText("整改" + bean.yhCount + "项");
		holder.acceptanceState.setText(bean.stateStr);
		return convertView;
	}

	/**
	 * Caches the five text views of one row.
	 */
	class ViewHolder {
		TextView stageName, acceptanceDate, acceptanceTimeEnd, acceptanceTime, acceptanceState;
	}

}
