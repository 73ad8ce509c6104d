/*
 * Keeps CheckMemberTypeAdapter's rows but overrides its onClick to open
 * CheckMemberDepartmentActivity for the tapped department, sending its id and name.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.free.staff.CheckMemberDepartmentActivity;

import java.util.List;

/**
 * 选择部门: 与选择工种的列表相同, 点击下级进入下级部门
 */
public class CheckMemberDepartmentAdapter extends CheckMemberTypeAdapter {
	private Context mContext;
	private List<Department> mList;

	public CheckMemberDepartmentAdapter(Context context, List<Department> mList) {
		super(context, mList);
		this.mContext = context;
		this.mList = mList;
	}

	@Override
	public void onClick(View v) {
		// Expects the clicked view to be tagged with its row index as an Integer.
		Integer pos = (Integer) v.getTag();
		// departmentId and name are the extras the opened screen is given.
		Intent intent = new Intent(mContext, CheckMemberDepartmentActivity.class);
		intent.putExtra("departmentId", mList.get(pos).id);
		intent.putExtra("name", mList.get(pos).name);
		mContext.startActivity(intent);
	}
}
