/*
 * Lists permission categories from AssignRolePermissions items. Each row shows the category name
 * and a GridViewScroll filled with that category's children through a new AssignRoleTextAdapter.
 * The rows share one layout, whose divider line this adapter always hides. The styling is applied
 * on every bind, so recycled rows look the same.
 */
package com.mobile.cloudcubic.free.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.AssignRolePermissions;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.List;

/*
 * 角色授权分类适配器
 */
@SuppressLint("InflateParams")
public class RolePermissionsChildAdapter extends BaseAdapter {
    private List<AssignRolePermissions> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    public RolePermissionsChildAdapter(Context context, List<AssignRolePermissions> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.free_roles_assignrolepermissions_item, null);
            holder = new ViewHolder();
            holder.name=(TextView)convertView.findViewById(R.id.position_name_tx);
            holder.grid=(GridViewScroll)convertView.findViewById(R.id.grid_view);
            holder.lineView=convertView.findViewById(R.id.assign_line_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text size 13 and the grey colour are applied on each bind instead of being left to the
        // layout defaults.
        holder.name.setTextSize(13);
        holder.name.setTextColor(mContext.getResources().getColor(R.color.wuse40));
        holder.name.setText(mList.get(position).name);
        // A new child adapter is created on every bind, so a recycled row's grid always shows the
        // current category's children.
        AssignRoleTextAdapter adapter = new AssignRoleTextAdapter(mContext, mList.get(position).children);
        holder.grid.setAdapter(adapter);

        // The divider is hidden for every row.
        holder.lineView.setVisibility(View.GONE);
        return convertView;
    }

    /*
     * view模型
     */
    class ViewHolder {
        public TextView name;
        public GridViewScroll grid;
        public View lineView;
    }

}
