/*
 * Shows progress nodes in a RecyclerView, one im_todayplan_item row each, and opens the node's
 * detail screen on tap. Binding reads the bean's public fields directly. The colour strip uses the
 * node's colour string when it parses and grey when it does not. The list is held by reference, so
 * changes go into it, followed by a notify call.
 */
package com.mobile.cloudcubic.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 今日计划（及已逾期）的节点列表：每行显示节点名称、计划起止时间、负责人和状态色条，
 * 点击打开该节点的详情。
 */
public class TodayPlanAdapter extends RecyclerView.Adapter<TodayPlanAdapter.ViewHolder> {
    private Context mContext;
    private List<ProgressNodeBean> mList;

    public TodayPlanAdapter(Context context, List<ProgressNodeBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets RecyclerView attach the row itself
        // while the parent's layout params still apply.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.im_todayplan_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ProgressNodeBean bean = mList.get(position);
        holder.nameTx.setText(bean.name);
        // The start and planned completion are joined by " ~ ", so start X and end Y show as "X ~
        // Y".
        holder.timeTx.setText(bean.plansToStart + " ~ " + bean.plannedCompletion);
        holder.peopleTx.setText(bean.realname);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(bean.avatars), holder.headImg, R.drawable.userhead_portrait);
        if (!TextUtils.isEmpty(bean.colourvalue)) {
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB. Anything it rejects
            // throws IllegalArgumentException, which falls back to grey instead of failing the
            // bind.
            try {
                holder.colorView.setBackgroundColor(Color.parseColor(bean.colourvalue));
            } catch (IllegalArgumentException e) {
                holder.colorView.setBackgroundColor(Color.GRAY);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this row's bean, so a tap opens the node bound at bind
                // time, passing the project id, the node id as cspId, and type 1.
                Intent intent = new Intent(mContext, SinglePlanOrNodeDetailsActivity.class);
                intent.putExtra("projectId", bean.projectId);
                intent.putExtra("cspId", bean.id);
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // mList must not be null, since there is no null check here.
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View colorView;
        TextView nameTx;
        TextView timeTx;
        TextView peopleTx;
        ImageView headImg;

        ViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.todayplan_color_view);
            nameTx = (TextView) itemView.findViewById(R.id.todayplan_name_tx);
            timeTx = (TextView) itemView.findViewById(R.id.todayplan_time_tx);
            peopleTx = (TextView) itemView.findViewById(R.id.todayplan_people_tx);
            headImg = (ImageView) itemView.findViewById(R.id.todayplan_head_img);
        }
    }
}
