/*
 * Binds each DynamicDetailsBean's log time and content to a two-text row, keeping the looked-up
 * views in a ViewHolder tag so recycled rows skip findViewById.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.DynamicDetailsBean;

import java.util.List;

/**
 * 动态详情的操作记录列表
 */
public class OperationRecordAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<DynamicDetailsBean> datas;

	public OperationRecordAdapter(Context context, List<DynamicDetailsBean> datas) {
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as no rows.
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
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			// Inflated with the parent passed but not attached, as the adapter contract requires.
			convertView = mInflater.inflate(R.layout.home_project_dynamic_operation_record_item, parent, false);
			holder = new ViewHolder();
			holder.logTime = (TextView) convertView.findViewById(R.id.log_time);
			holder.logContent = (TextView) convertView.findViewById(R.id.log_content);
			convertView.setTag(holder);
		}
		// Both texts are set on every bind, so recycled rows never keep old values.
		holder.logTime.setText(datas.get(position).logTime);
		holder.logContent.setText(datas.get(position).logContent);
		return convertView;
	}

	class ViewHolder {
		TextView logTime, logContent;
	}
}
