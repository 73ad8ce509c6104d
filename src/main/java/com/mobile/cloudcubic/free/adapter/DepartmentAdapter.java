/*
 * Lists departments by name, each followed by its head count in the form "(" + number + "人)". For
 * example, a department with number 12 shows "(12人)". Clicks are not handled here.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.Department;

import java.util.List;

/**
 * 部门列表: 部门名称 + 人数, 点击由页面进入下级
 */
public class DepartmentAdapter extends BaseAdapter {
    private Context mContext;
    private List<Department> mList;

    public DepartmentAdapter(Context context, List<Department> list) {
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
        // A row is inflated only if none is given to reuse, and both texts are set on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.free_department_department_item, null);
        }
        ((TextView) convertView.findViewById(R.id.name_member)).setText(mList.get(position).name);
        ((TextView) convertView.findViewById(R.id.member_num)).setText("(" + mList.get(position).number + "人)");
        return convertView;
    }
}
