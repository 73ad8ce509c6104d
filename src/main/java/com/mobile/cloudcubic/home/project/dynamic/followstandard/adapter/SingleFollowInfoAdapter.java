/*
 * A ListView adapter that lists follow records, one row per FollowInfo. Each row shows the user
 * name, creation time, and head image, plus a nested list built from the record's standardInfoList
 * through StandardInfoAdapter. Item views are reused through a holder stored in the view's tag.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class SingleFollowInfoAdapter extends BaseAdapter {

    private List<FollowInfo> followInfoList;
    private LayoutInflater layoutInflater;
    private Context context;

    public SingleFollowInfoAdapter(Context context, List<FollowInfo> followInfoList) {
        this.followInfoList = followInfoList;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return followInfoList == null ? 0 : followInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object or id is provided; callers get null and 0.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowViewHolder holder;
        // The views are looked up once per inflated view, and later calls reuse them through the
        // tag.
        if (convertView == null) {
            holder = new FollowViewHolder();
            convertView = layoutInflater.inflate(R.layout.home_project_dynamic_single_flollow_item, null);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.createTimeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.headIv = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holder.standardInfoLv = (ListViewScroll) convertView.findViewById(R.id.lv_standard_info);
            convertView.setTag(holder);
        } else {
            holder = (FollowViewHolder) convertView.getTag();
        }
        // The nested list is disabled and gets a new StandardInfoAdapter on every call, so a
        // reused row always shows the current record's items.
        holder.standardInfoLv.setEnabled(false);
        holder.standardInfoLv.setAdapter(new StandardInfoAdapter(context, followInfoList.get(position).standardInfoList));
        holder.nameTv.setText(followInfoList.get(position).userName);
        holder.createTimeTv.setText(followInfoList.get(position).createTime);
        // The head image is loaded from headUrl into the circle view, with the userhead_portrait
        // drawable passed as the third argument.
        ImagerLoaderUtil.getInstance(context).displayMyImage(followInfoList.get(position).headUrl, holder.headIv, R.drawable.userhead_portrait);
        return convertView;
    }

    private class FollowViewHolder {
        TextView nameTv, createTimeTv;
        ListViewScroll standardInfoLv;
        CircleImageView headIv;
    }
}
