/*
 * RecyclerView adapter that shows chosen people as head image and name cells. Each ViewHolder
 * finds its two views once when created, and onBindViewHolder only refills them from the item at
 * the given position. The list is held by reference, so changes made elsewhere appear only after
 * the caller notifies the adapter.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 创建测量时已选的责任人/抄送人：头像与姓名（横向列表）
 */
public class MeasurePeopleAdapter extends RecyclerView.Adapter<MeasurePeopleAdapter.ViewHolder> {
    private Context mContext;
    private List<MeasurePeopleInfo> mList;

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageActi head;
        TextView name;

        /**
         * The views are looked up once per holder, and RecyclerView reuses the holder for other
         * positions.
         */
        ViewHolder(View view) {
            super(view);
            head = (ImageActi) view.findViewById(R.id.people_head_img);
            name = (TextView) view.findViewById(R.id.people_name_tx);
        }
    }

    public MeasurePeopleAdapter(Context context, List<MeasurePeopleInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false keeps the layout params while letting
        // RecyclerView add the view itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_design_details_measure_people_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // userhead_portrait is passed as the default drawable for the head image.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).headUrl, holder.head, R.drawable.userhead_portrait);
        holder.name.setText(mList.get(position).name);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
