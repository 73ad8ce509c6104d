/*
 * Shows role function names in a list. Items whose isCheck equals 1 get colour wuse37, and all
 * others get wuse40. There is no ViewHolder: the text view is looked up again on each bind.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.AssignRoleChild;

import java.util.List;

/**
 * 权限功能名称; 已分配的 (isCheck 1) 高亮
 */
public class AssignRoleTextAdapter extends BaseAdapter {
    private Context mContext;
    private List<AssignRoleChild> mList;

    public AssignRoleTextAdapter(Context context, List<AssignRoleChild> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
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
        // A row is inflated only when none is given to reuse, with a null parent, so its root's
        // layout_* attributes are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.free_roles_assignrole_text_item, null);
        }
        TextView nameTx = (TextView) convertView.findViewById(R.id.role_text_tx);
        nameTx.setText(mList.get(position).name);
        // The colour is set on each bind, so a reused row never keeps the previous item's
        // highlight.
        nameTx.setTextColor(mContext.getResources().getColor(mList.get(position).isCheck == 1 ? R.color.wuse37 : R.color.wuse40));
        return convertView;
    }
}
