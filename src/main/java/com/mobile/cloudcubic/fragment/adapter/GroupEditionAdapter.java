/*
 * Binds a list of GroupEdition choices to rows showing the company name and a check image that is
 * visible when ischeck is true. The ischeck flags are read from the items on each bind; the
 * adapter keeps no selection of its own, so the list's owner changes the flags and refreshes the
 * view.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.GroupEdition;

import java.util.List;

/**
 * 单选弹框列表（分公司、流程等）：显示名称，ischeck 为选中
 */
public class GroupEditionAdapter extends BaseAdapter {
    private List<GroupEdition> mList;
    private int resourceId;
    private LayoutInflater inflater;

    public GroupEditionAdapter(Context context, int resourceId, List<GroupEdition> list) {
        this.resourceId = resourceId;
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null, since size() is called on it directly.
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
        ViewHolder holder;
        // A new row is inflated and its name and check views are cached in a ViewHolder tag; a
        // reused row reads them back.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.edition_name_tx);
            holder.check = (ImageView) convertView.findViewById(R.id.edition_check_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupEdition item = mList.get(position);
        holder.name.setText(item.company);
        // INVISIBLE keeps the image's space, so rows line up whether checked or not.
        holder.check.setVisibility(item.ischeck ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView check;
    }
}
