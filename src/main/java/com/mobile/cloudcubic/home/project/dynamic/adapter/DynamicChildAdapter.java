/*
 * Lists the remarks of one dynamic entry, each showing the author and time above the memo text.
 * When a remark has attachments, a further nested list is filled through
 * ProjectDynamicFileAdapter. Every remark row opens the same dynamic details screen, using the
 * cspId, projectId and module the parent row passed into the constructor.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.DynamicDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicRemarkBean;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

public class DynamicChildAdapter extends RecyclerView.Adapter<DynamicChildAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<ProjectDynamicRemarkBean> markList;
    /**
     * All three come from the parent entry, so the whole list shares one details target rather
     * than using per-remark values.
     */
    private int cspId,projectId,module;

    class ViewHolder extends RecyclerView.ViewHolder {
        public MessageTextView message;
        public RecyclerView mListView;
        public View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            message = (MessageTextView) itemView.findViewById(R.id.message_child_item);
            mListView = (RecyclerView) itemView.findViewById(R.id.listview_projectdynamic);
            mView = itemView.findViewById(R.id.item_click);
        }
    }

    public DynamicChildAdapter(Context context, List<ProjectDynamicRemarkBean> markList,int cspId,int projectId,int module) {
        this.context = context;
        this.markList = markList;
        this.cspId = cspId;
        this.projectId = projectId;
        this.module = module;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_dynamic_child_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProjectDynamicRemarkBean bean = markList.get(position);
        // The leading newline puts the memo on its own line below the name and time.
        holder.message.setTimeMessage(bean.realName, bean.time, "\n" + bean.memo);
        // Attachment list is shown only when attaRows has at least one file, and uses a layout
        // manager with vertical scrolling turned off so the outer lists do the scrolling.
        if (bean.attaRows.size() > 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context){
                @Override
                public boolean canScrollVertically() {//禁止竖直方向上滑动
                    return false;
                }
            };
            holder.mListView.setLayoutManager(layoutManager);
            holder.mListView.setAdapter(new ProjectDynamicFileAdapter(context,bean.attaRows));
        } else {
             holder.mListView.setVisibility(View.GONE);
        }
        // No position tag is needed, because every row opens the same entry.
        holder.mView.setOnClickListener(this);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return markList == null ? 0 : markList.size();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Unlike the parent adapter, no CLEAR_TOP flag is set, so the details screen is
            // stacked as a new activity.
            case R.id.item_click:	//进入动态详情
                Intent intent = new Intent(context, DynamicDetailsActivity.class);
                intent.putExtra("projectId",projectId );
                intent.putExtra("cspId",cspId );
                intent.putExtra("module",module );
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
