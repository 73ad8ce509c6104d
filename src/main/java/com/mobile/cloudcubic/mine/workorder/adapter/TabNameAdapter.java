/*
 * Supplies one text row per TabInfo, showing its name, to a list of filter choices.
 */
package com.mobile.cloudcubic.mine.workorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.workorder.bean.TabInfo;

import java.util.List;

/**
 * The names of the work-order list's filter choices.
 */
public class TabNameAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<TabInfo> list;

    public TabNameAdapter(Context context, List<TabInfo> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are never asked for one.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are and only their text is rebound. Inflating with a
        // null parent means the root layout attributes of the item layout are not applied.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mine_workorder_tabname_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).name);
        return convertView;
    }
}
