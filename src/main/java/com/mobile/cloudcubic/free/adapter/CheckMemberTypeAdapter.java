/*
 * Shows a list of Department rows, each with a selected or unselected icon and the department
 * name. getView stores the row position as the tag of the row's subordinate view. onClick reads
 * that tag back to find the Department, then opens CheckMemberTypeActivity with its id and name.
 * The adapter holds the caller's list by reference, so the caller's changes appear once the
 * adapter is notified.
 */
package com.mobile.cloudcubic.free.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.free.staff.CheckMemberTypeActivity;

import java.util.List;

/**
 * 类描述：选择员工适配器     
 */
@SuppressLint("InflateParams")
public class CheckMemberTypeAdapter extends BaseAdapter implements View.OnClickListener{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Department> mList;

	public CheckMemberTypeAdapter(Context context, List<Department> mList) {
		this.mContext = context;
		this.mList = mList;
		mInflater = LayoutInflater.from(this.mContext);
	}	

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is given, and its child lookups are
		// cached in a ViewHolder stored as the view's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.free_department_checkdepartment_item, null);
			holder = new ViewHolder();
			holder.checkedIv = (ImageView) convertView.findViewById(R.id.checked_selected_item);
			holder.name = (TextView) convertView.findViewById(R.id.name_member);
			holder.freeSubordinateView = convertView.findViewById(R.id.free_subordinate_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only checkId == 1 shows the selected icon, and any other value shows the unchecked one,
		// so a recycled row never keeps the previous row's state.
		if (mList.get(position).checkId == 1) {
			holder.checkedIv.setImageResource(R.drawable.selected_work);
		}else {
			holder.checkedIv.setImageResource(R.drawable.uncheck_work);
		}
		holder.name.setText(mList.get(position).name);
		// The position is reset on every bind because a recycled view may now show a different
		// row, and onClick relies on this tag.
		holder.freeSubordinateView.setTag(position);
		holder.freeSubordinateView.setOnClickListener(this);
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// The tag is the Integer boxed in getView and indexes mList directly, so the list must not
		// shrink between binding and the click.
		Integer pos = (Integer)v.getTag();
		Intent intent = new Intent(mContext, CheckMemberTypeActivity.class);
		intent.putExtra("departmentId", mList.get(pos).id);
		intent.putExtra("name", mList.get(pos).name);
		mContext.startActivity(intent);
	}

	class ViewHolder {
		public ImageView checkedIv;
		public TextView name;
		public View freeSubordinateView;
	}
}
