/*
 * Shows a flat list that mixes two row kinds, chosen by each item's type. Type 0 gives a header
 * with a name and submit state; any other value gives a detail row with a name, time, state and an
 * optional remark. Declaring two view types makes the list recycle each kind only into its own
 * layout. Text views are looked up on every bind instead of being cached.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.AcceptanceProjectChild;

import java.util.List;

/**
 * 验收子项列表：type 0 为验收表头（名称、提交状态），type 1 为其下的验收项
 */
public class AcceptanceProjectChildAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<AcceptanceProjectChild> datas;
	private int cspId;
	private int projectId;

	public AcceptanceProjectChildAdapter(Context context, List<AcceptanceProjectChild> datas, int cspId, int projectId) {
		this.datas = datas;
		this.cspId = cspId;
		this.projectId = projectId;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Any type other than 0 maps to the detail layout; type 2, for example, shows as a detail
		// row.
		return datas.get(position).type == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AcceptanceProjectChild child = datas.get(position);
		if (getItemViewType(position) == 0) {
			// convertView is only ever a view of the same type, so a non-null one already has this
			// layout.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.home_project_dynamic_acceptance_project_child_title_item, parent, false);
			}
			TextView name = (TextView) convertView.findViewById(R.id.acceptance_name_tx);
			TextView state = (TextView) convertView.findViewById(R.id.submit_state_tx);
			name.setText(child.name);
			state.setText(child.submitStateStr);
		} else {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.home_project_dynamic_acceptance_project_child_item, parent, false);
			}
			TextView name = (TextView) convertView.findViewById(R.id.child_name_tx);
			TextView time = (TextView) convertView.findViewById(R.id.child_time_tx);
			TextView state = (TextView) convertView.findViewById(R.id.child_state_tx);
			TextView remark = (TextView) convertView.findViewById(R.id.remould_remark_tx);
			name.setText(child.childname);
			time.setText(child.time);
			state.setText(child.stateStr);
			// The remark is hidden when null or empty. Visibility is set in both branches because
			// a recycled row may still hold the previous row's state.
			if (TextUtils.isEmpty(child.remouldRemark)) {
				remark.setVisibility(View.GONE);
			} else {
				remark.setVisibility(View.VISIBLE);
				remark.setText(child.remouldRemark);
			}
		}
		return convertView;
	}
}
