/*
 * Shows each FollowUpWords entry as a single text line with its remark, reusing the process-item
 * layout and its name_tx view.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;

import java.util.List;

public class FollowUpWordAdapter extends BaseAdapter {
    private Activity mContext;
    private List<FollowUpWords> general;
    public FollowUpWordAdapter(Activity context, List<FollowUpWords> list) {
        this.mContext = context;
        this.general = list;

    }
    @Override
    public int getCount() {
        // The list must be non-null, because size() is called with no null check.
        return general.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Unlike the sibling adapters, getItem returns the real entry and getItemId the position.
        // An AdapterView click listener can therefore get the tapped entry through
        // getItemAtPosition.
        return general.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder vh = null;
        if (view == null) {
            // Inflates with the parent's context rather than the stored activity, and with no
            // root, so recycled views are reused through the holder tag.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
            vh = new ViewHolder();
            vh.name = (TextView) view
                    .findViewById(R.id.name_tx);
            view.setTag(vh);
        } else
            vh = (ViewHolder) view.getTag();

        vh.name.setText(general.get(position).remark);
        return view;
    }
    class ViewHolder {
        public TextView name;
    }
}
