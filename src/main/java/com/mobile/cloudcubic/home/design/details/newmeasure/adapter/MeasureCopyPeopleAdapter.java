/*
 * Backs a ListView of copied people, each row showing a head image and a name. It keeps no
 * ViewHolder, so every getView looks up both views again on the reused or new row. The list is
 * held by reference, and callers must call notifyDataSetChanged after changing it.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 测量抄送人列表：头像与姓名
 */
public class MeasureCopyPeopleAdapter extends BaseAdapter {
    private Context mContext;
    private List<MeasurePeopleInfo> mList;

    public MeasureCopyPeopleAdapter(Context context, List<MeasurePeopleInfo> list) {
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
            // A row is inflated only when no recycled view is offered; otherwise the old row is
            // refilled.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_design_details_measure_copy_people_item, null);
        }
        // userhead_portrait is passed as the default drawable for the head image.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).headUrl,
                (ImageActi) convertView.findViewById(R.id.copy_head_img), R.drawable.userhead_portrait);
        ((TextView) convertView.findViewById(R.id.copy_name_tx)).setText(mList.get(position).name);
        return convertView;
    }
}
