/*
 * Lists opinions on a measure, one row per MeasureOpinion showing the author's avatar, name, time
 * and opinion text. Rows are recycled through a ViewHolder stored in the view's tag. The avatar is
 * handed to ImagerLoaderUtil, which loads it into the circular image view.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

public class MeasureOpinionAdapter extends BaseAdapter {

    private List<MeasureOpinion> lists;
    private LayoutInflater mInflater;
    private Context context;

    public MeasureOpinionAdapter(Context context, List<MeasureOpinion> lists) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    public int getCount() {
        // A null list is treated as empty.
        return lists == null ? 0 : lists.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only for a newly inflated row; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_measure_freagment_opinion_item, null);
            holder = new ViewHolder();
            holder.mImg = (CircleImageView) convertView.findViewById(R.id.project_name_img);
            holder.mName = (TextView) convertView.findViewById(R.id.project_name);
            holder.mTime = (TextView) convertView.findViewById(R.id.time);
            holder.mOpinion = (TextView) convertView.findViewById(R.id.opinion_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Called on every bind, recycled rows included, with this row's headImg, the target view
        // and the userhead_portrait drawable.
        ImagerLoaderUtil.getInstance(context).displayMyImage(lists.get(position).headImg, holder.mImg, R.drawable.userhead_portrait);
        holder.mName.setText(lists.get(position).name);
        holder.mTime.setText(lists.get(position).time);
        holder.mOpinion.setText(lists.get(position).opinion);
        return convertView;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // Every item reports id 0, so ids don't tell rows apart.
        return 0;
    }

    class ViewHolder {
        public CircleImageView mImg;
        public TextView mName;
        public TextView mTime, mOpinion;
    }
}
