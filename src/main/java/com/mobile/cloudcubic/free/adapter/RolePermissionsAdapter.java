/*
 * Lists permission modules. Each row shows the module name, a grid of the module's functions
 * (children) and, when the module has sub-modules (assign), a nested list of them built with
 * RolePermissionsChildAdapter. The grid and the nested list are scroll widgets placed inside this
 * list's rows. Both get new adapters on every getView, so a recycled row is fully rebound to the
 * current module.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.AssignRolePermissions;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

/**
 * 角色权限: 模块名称 + 模块的功能 + 下级模块及其功能
 */
public class RolePermissionsAdapter extends BaseAdapter {
    private Context mContext;
    private List<AssignRolePermissions> mList;

    public RolePermissionsAdapter(Context context, List<AssignRolePermissions> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.free_roles_rolepermissions_item, null);
        }
        AssignRolePermissions permissions = mList.get(position);
        ((TextView) convertView.findViewById(R.id.position_name_tx)).setText(permissions.name);
        GridViewScroll grid = (GridViewScroll) convertView.findViewById(R.id.grid_view);
        grid.setAdapter(new AssignRoleTextAdapter(mContext, permissions.children));
        ListViewScroll childList = (ListViewScroll) convertView.findViewById(R.id.child_list);
        // Visibility is set in both branches because a recycled row may still carry the state of
        // an earlier module. A null or empty assign hides the nested list, and any other value
        // shows and rebinds it.
        if (permissions.assign == null || permissions.assign.size() == 0) {
            childList.setVisibility(View.GONE);
        } else {
            childList.setVisibility(View.VISIBLE);
            childList.setAdapter(new RolePermissionsChildAdapter(mContext, permissions.assign));
        }
        return convertView;
    }
}
