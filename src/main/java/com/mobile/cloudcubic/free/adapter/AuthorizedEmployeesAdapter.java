/*
 * Shows the department filter for authorized employees: a check icon chosen from checkId, the
 * department name, and the head count. Each bind reads these straight from the Department item,
 * with no cached views.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.Department;

import java.util.List;

/**
 * 授权员工的部门筛选: 选中标记 + 部门名称 + 人数
 */
public class AuthorizedEmployeesAdapter extends BaseAdapter {
    private Context mContext;
    private List<Department> mList;

    public AuthorizedEmployeesAdapter(Context context, List<Department> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // mList must be non-null.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated. The check icon, name and count are set fresh on each
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.free_roles_authorizedemployees_item, null);
        }
        // checkId equal to 1 shows the selected icon. The count is wrapped as "(" + number + "人)",
        // so a number of 5 shows "(5人)".
        Department department = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.checked_selected_item))
                .setImageResource(department.checkId == 1 ? R.drawable.selected_work : R.drawable.uncheck_work);
        ((TextView) convertView.findViewById(R.id.name_member)).setText(department.name);
        ((TextView) convertView.findViewById(R.id.member_num)).setText("(" + department.number + "人)");
        return convertView;
    }
}
