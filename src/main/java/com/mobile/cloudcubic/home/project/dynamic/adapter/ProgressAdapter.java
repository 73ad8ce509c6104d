/*
 * Shows progress nodes as expandable parent rows, each holding a nested RecyclerView of its child
 * rows. Expansion state lives in each bean's isExpanded flag inside the shared list. Tapping the
 * node toggle flips that flag and rebinds the row, and tapping the content area opens
 * SinglePlanOrNodeDetailsActivity for the node. After a click is handled, the optional
 * ItemClickListener also receives the clicked position.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

/**
 * 进度父项的listViewAdapter
 */
public class ProgressAdapter extends RecycleAdapter implements View.OnClickListener {
    private Context context;
    private List<ProgressNodeBean> lists;
    /**
     * Passed to every ProgressChildAdapter and to the detail screen, so both act on the same
     * project.
     */
    private int projectId;
    public ProgressAdapter(Context context, List<ProgressNodeBean> dataList,int projectId) {
        super(context, dataList);
        this.context = context;
        this.lists = dataList;
        this.projectId= projectId;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(inflate(R.layout.home_project_dynamic_project_progress_parent_item, parent));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, int type) {
        ViewHolder viewHolder=(ViewHolder)holder;
        ProgressNodeBean group = null;
        if (lists.size() > 0) {
            group = lists.get(position);
        }
        // A node with no children hides its toggle with INVISIBLE rather than GONE, so the toggle
        // keeps its space in the row.
        if (group.chilCount==0) {
            viewHolder.nodeItem.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.nodeItem.setVisibility(View.VISIBLE);
        }
        // A fresh child adapter and layout manager are built on every bind. The layout manager
        // refuses vertical scrolling, so the nested list never scrolls by itself and scrolling is
        // left to the outer list.
        if (group.chilRows.size()>0){
            viewHolder.mListView.setVisibility(View.VISIBLE);
            viewHolder.mListView.setLayoutManager(new LinearLayoutManager(context){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            viewHolder.mListView.setAdapter(new ProgressChildAdapter(context,group.chilRows,projectId));
        }else {
            viewHolder.mListView.setVisibility(View.GONE);
        }
        //设置是否展开
        if (lists.get(position).isExpanded) {
            // This check runs after the child-row check, so isExpanded decides the nested list's
            // final visibility. An expanded node with no child rows still shows an empty list, and
            // the collapsed branch below hides it either way.
            viewHolder.nodeItem.setBackgroundResource(R.mipmap.bth_expand_nor);
            viewHolder.mListView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nodeItem.setBackgroundResource(R.mipmap.bth_put_away_nor);
            viewHolder.mListView.setVisibility(View.GONE);
        }
        viewHolder.progressName.setText(group.name == null ? "" : group.name);

        viewHolder.numberTv.setText(group.chilCount+"");
        //状态:0-未开始,1-已完成,2-进行中
        if (group.status == 1) {
            viewHolder.progressStatus.setBackgroundResource(R.mipmap.icon_completed_dis);
        } else if (group.status == 2) {
            viewHolder.progressStatus.setBackgroundResource(R.mipmap.icon_construction_nor);
        } else {
            viewHolder.progressStatus.setBackgroundResource(R.mipmap.icon_not_started_nor);
        }
        if (!TextUtils.isEmpty(group.exception)) {
            viewHolder.progressTx.setText(group.exception);
        } else {
            viewHolder.progressTx.setText(group.exception);
        }
        if (!TextUtils.isEmpty(group.exceptionColor)){
            // The color is applied only when exceptionColor is non-empty. Otherwise a recycled
            // view keeps whatever color its previous binding set.
            viewHolder.progressTx.setTextColor(Color.parseColor(group.exceptionColor));
        }
        //父项
        viewHolder.nodeItem.setTag(position);
        viewHolder.nodeItem.setOnClickListener(this);
        //点击详情
        viewHolder.contentClick.setTag(position);
        viewHolder.contentClick.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //父项
            case R.id.node_item:
                // The toggle flips isExpanded on the bean itself, and set puts the same object
                // back. notifyItemChanged then rebinds only this row, which shows or hides its
                // nested list through the expansion check.
                int position = (int) v.getTag();
                ProgressNodeBean bean = lists.get(position);
                if (bean.isExpanded) {
                    bean.isExpanded = false;
                } else {
                    bean.isExpanded = true;
                }
                lists.set(position, bean);
                //通知当前的item变化
                notifyItemChanged(position);
                break;
            //子项
            case R.id.item_progress_child:
                // item_progress_child is not tagged anywhere in this adapter. It is handled like
                // content_click_ll: an int position is read from the view's tag, and the node
                // detail opens with type 1 and the node id as cspId.
                position=(int) v.getTag();
                Intent intent=new Intent();
                intent.setClass(context,SinglePlanOrNodeDetailsActivity.class);
                intent.putExtra("projectId",projectId);
                intent.putExtra("cspId",lists.get(position).id);
                intent.putExtra("type",1);
                context.startActivity(intent);
                break;
            case R.id.content_click_ll:
                position=(int) v.getTag();
                intent=new Intent();
                intent.setClass(context,SinglePlanOrNodeDetailsActivity.class);
                intent.putExtra("projectId",projectId);
                intent.putExtra("cspId",lists.get(position).id);
                intent.putExtra("type",1);
                context.startActivity(intent);
                break;
        }
        // Runs after the switch for every click this adapter receives, toggles included, and again
        // reads the view's tag as an int position.
        if (mListener != null) {
            mListener.onItemClick((int) v.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        View contentClick;
        View nodeItem;
        TextView progressName;
        TextView numberTv;
        View progressStatus;
        TextView progressTx;
        RecyclerView mListView;
        public ViewHolder(View itemView) {
            super(itemView);
            nodeItem = itemView.findViewById(R.id.node_item);
            contentClick=itemView.findViewById(R.id.content_click_ll);
            progressName = (TextView) itemView.findViewById(R.id.progress_name);
            numberTv = (TextView) itemView.findViewById(R.id.progress_number);
            progressStatus = itemView.findViewById(R.id.progress_status);
            progressTx = (TextView) itemView.findViewById(R.id.progress_status_tx);
            mListView=(RecyclerView)itemView.findViewById(R.id.listview_projectdynamic);
        }
    }


    /**
     * Optional; while it is null, clicks are handled only by the switch in onClick.
     */
    private ItemClickListener mListener;

    public void setOnItemClickListener(ItemClickListener listener){
        this.mListener=listener;
    }

    public interface ItemClickListener{
        void onItemClick(int position);
    }
}
