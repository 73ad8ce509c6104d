/*
 * Lists the remarks of one design-phase entry inside its parent row. Each remark shows its author,
 * time and memo, plus an optional non-scrolling attachment list built with
 * ProjectDynamicFileAdapter. Tapping any remark row opens DesignDynamicDetailsActivity for the
 * parent entry. It uses the cspId, projectId and module that the parent adapter passed to the
 * constructor, so no per-row position tag is needed.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.DesignDynamicDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProjectDynamicFileAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicRemarkBean;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

/**
 * 描述 :设计阶段-动态的子项
 */
public class DesignDynamicChildAdapter extends RecyclerView.Adapter<DesignDynamicChildAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<ProjectDynamicRemarkBean> markList;
    /**
     * cspId, projectId and module identify the parent entry. All rows share them, because every
     * tap opens the same details screen.
     */
    private int cspId;
    private int projectId;
    private int module;
    public DesignDynamicChildAdapter(Context context, List<ProjectDynamicRemarkBean> markList, int cspId , int projectId,int module) {
        this.context=context;
        this.markList=markList;
        this.cspId=cspId;
        this.projectId=projectId;
        this.module = module;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_dynamic_child_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        ProjectDynamicRemarkBean bean = markList.get(i);
        // The memo is passed with a leading newline, which puts it on the line after the name and
        // time.
        viewHolder.message.setTimeMessage(bean.realName, bean.time, "\n" + bean.memo);
        // attaRows must not be null, because size() is called on it. An empty list hides the
        // attachment list. The other branch sets VISIBLE again so a recycled row shows its
        // attachments.
        if(bean.attaRows.size() > 0 ) {
            viewHolder.mListView.setVisibility(View.VISIBLE);
            // A new non-scrolling layout manager and a new file adapter are created on every bind,
            // from this remark's own attachments.
            viewHolder.mListView.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            ProjectDynamicFileAdapter adapter=new ProjectDynamicFileAdapter(context,bean.attaRows);
            viewHolder.mListView.setAdapter(adapter);
        } else {
            viewHolder.mListView.setVisibility(View.GONE);
        }
        // This adapter is the listener for every row, and onClick does not use which row was
        // tapped.
        viewHolder.mView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // A null remark list counts as zero rows.
        return markList==null?0:markList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Launches the details screen without intent flags, passing the parent entry's
            // projectId, cspId and module.
            case R.id.item_click://跳转到动态详情页面
                Intent intent=new Intent(context, DesignDynamicDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("cspId", cspId);
                intent.putExtra("module", module);
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        public MessageTextView message;
        public RecyclerView mListView;
        public View mView;

        public ViewHolder(View view) {
            super(view);
            message = (MessageTextView) view.findViewById(R.id.message_child_item);
            mListView = view.findViewById(R.id.listview_projectdynamic);
            mView=view.findViewById(R.id.item_click);
        }
    }
}
