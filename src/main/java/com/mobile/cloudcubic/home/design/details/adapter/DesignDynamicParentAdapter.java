/*
 * Binds a list of ProjectDynamicBean records to RecyclerView rows. Each row shows the project name
 * or a bare timestamp, the module, the node name, the author's avatar, three counters, the log
 * text, a status badge and an optional nested list of marks drawn by DesignDynamicChildAdapter.
 * onBindViewHolder stores the row position as a tag on each clickable view and registers this
 * adapter as their listener, so onClick and onItemClick read the position back and index into
 * lists; that list must still match the rows when a tap arrives. Taps open detail activities
 * chosen by view id and by the bean's module. The menu's collect action sends a GET through
 * HttpCilentManager whose reply goes to the caller's callIn, and its comment action opens a
 * follow-up screen.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.BudgetDetailsActivity;
import com.mobile.cloudcubic.home.design.details.DesignDynamicDetailsActivity;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.design.details.ProgressAddFollowUpActivity;
import com.mobile.cloudcubic.home.design.details.ProgressDelayDeclarationActivity;
import com.mobile.cloudcubic.home.design.details.ProgressDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicBean;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageMenuItem;
import com.mobile.cloudcubic.widget.view.RotateTextView;

import java.util.List;

public class DesignDynamicParentAdapter extends RecyclerView.Adapter<DesignDynamicParentAdapter.ViewHolder> implements View.OnClickListener, MessageMenuItem.onItemClickListenner
{
    private Context context;
    /**
     * Held by reference, not copied, so later changes the caller makes to it show up on the next
     * bind and in every click handler.
     */
    private List<ProjectDynamicBean> lists;
    /**
     * Receives the replies to the collect and cancel requests sent from onItemClick; this adapter
     * never reads it itself.
     */
    private HttpManagerIn callIn;

    public DesignDynamicParentAdapter(Context context,List<ProjectDynamicBean> lists, HttpManagerIn callIn) {
        this.context = context;
        this.lists = lists;
        this.callIn = callIn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding it to the parent a second time.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_design_details_designdynamic_parent_item,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  int position) {
        // Views are recycled, so the Integer position tag is rewritten on every bind and a click
        // resolves to the row last bound into this holder.
        holder.projectItem.setTag(position);
        holder.projectItem.setOnClickListener(this);
        holder.describeView.setTag(position);
        holder.describeView.setOnClickListener(this);
        holder.lookDynamic.setTag(position);
        holder.lookDynamic.setOnClickListener(this);
        holder.contentRl.setTag(position);
        holder.contentRl.setOnClickListener(this);
        // With no project name the project header is hidden and the bare timestamp is shown in its
        // place, so exactly one of the two is visible per row.
        if (TextUtils.isEmpty(lists.get(position).projectName)) {
            holder.itemProject.setVisibility(View.GONE);
            holder.timeProjectDynamic.setVisibility(View.VISIBLE);
        } else {
            holder.itemProject.setVisibility(View.VISIBLE);
            holder.timeProjectDynamic.setVisibility(View.GONE);
        }
        holder.toolsImg.setImageBitmap(Utils.readBitMap(context,R.mipmap.icon_tools_02));
        holder.projectName.setText(lists.get(position).projectName);
        holder.projectDate.setText(lists.get(position).createTime);
        holder.timeProjectDynamic.setText(lists.get(position).createTime);
        holder.moduleName.setText(lists.get(position).moduleName); /**模块名*/
        // Concatenating with an empty string turns a null name into the text null instead of
        // throwing.
        holder.progressName.setText(lists.get(position).name + "");
        holder.nameTv.setText(TextUtils.isEmpty(lists.get(position).realName)?"":lists.get(position).realName);
        // The avatar path is relative and is prefixed with Utils.host before loading.
        ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.host + lists.get(position).avatars, holder.headIv, R.drawable.userhead_portrait);
        holder.nodeNumTv.setText(lists.get(position).nodeCount + ""); /**节点数*/
        holder.attachmentNumTv.setText(lists.get(position).attachmentCount + ""); /*附件数*/
        holder.commentNumTv.setText(lists.get(position).commentCount + ""); /*评论数*/
        // Log time and log content share one text view, separated by a tab.
        holder.logContentTv.setText(lists.get(position).logTime + "\t" + lists.get(position).logContent);
        // A # is prefixed to textColor here, while backColor is passed to RotateTextView
        // unchanged.
        holder.statusTv.setText(lists.get(position).statusStr,lists.get(position).backColor,"#" + lists.get(position).textColor);
        // A null or empty markList hides both the nested list and its triangle background;
        // otherwise a new DesignDynamicChildAdapter is built for this row's marks on every bind.
        if(lists.get(position).markList==null||lists.get(position).markList.size()==0){
            holder.mListView.setVisibility(View.GONE);
            holder.triangleBgView.setVisibility(View.GONE);
        }else {
            holder.mListView.setVisibility(View.VISIBLE);
            holder.triangleBgView.setVisibility(View.VISIBLE);
            // Vertical scrolling is switched off in the nested list, so vertical drags are left to
            // the outer RecyclerView.
            holder.mListView.setLayoutManager(new LinearLayoutManager(context){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            holder.mListView.setAdapter(new DesignDynamicChildAdapter(context,lists.get(position).markList,
                    lists.get(position).cspId,lists.get(position).projectId,lists.get(position).module));
        }
        // An isCollect value of 1 gives the menu the cancel label and any other value gives the
        // collect label, the same check onItemClick uses to pick its request.
        if (lists.get(position).isCollect==1) {
            holder.menuItem.setCollectText("取消");
        } else {
            holder.menuItem.setCollectText("收藏");
        }
        // The menu gets the position tag and this adapter as its listener; onItemClick then uses
        // the position it receives to index lists.
        holder.menuItem.setTag(position);
        holder.menuItem.setItemClick(this);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public void onClick(View v)
    {
        // Views are told apart by resource id, and each branch reads back the Integer position tag
        // set in onBindViewHolder.
        switch (v.getId())
        {
            case R.id.project_item : /**项目的点击事件*/
                int projectTag =  (Integer) v.getTag();
                Intent projectDetail = new Intent(context, DesignSummaryActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing DesignSummaryActivity in the task to
                // the top and finishes the activities above it, instead of stacking a new copy.
                projectDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                projectDetail.putExtra("projectId",lists.get(projectTag).projectId);
                context.startActivity(projectDetail);
                break;
            case R.id.progress_describe_rl : /**按模块打开对应详情*/
                int tag = (Integer) v.getTag();
                // Modules 1, 2 and 7 all open ProgressDetailsActivity with the same extras. Module
                // 3 opens the budget screen and module 6 the delay declaration; any other module
                // value starts nothing.
                switch (lists.get(tag).module)
                {
                    case 1:
                        Intent intent1 = new Intent();
                        intent1.putExtra("projectId",lists.get(tag).projectId);
                        intent1.putExtra("cspId",lists.get(tag).cspId);
                        intent1.putExtra("type",1);
                        intent1.setClass(context,ProgressDetailsActivity.class);
                        context.startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent();
                        intent2.putExtra("projectId",lists.get(tag).projectId);
                        intent2.putExtra("cspId",lists.get(tag).cspId);
                        intent2.putExtra("type",1);
                        intent2.setClass(context,ProgressDetailsActivity.class);
                        context.startActivity(intent2);
                        break;
                    case 3: /**预算*/
                        Intent intent3 = new Intent(context, BudgetDetailsActivity.class);
                        intent3.putExtra("projectId",lists.get(tag).projectId);
                        intent3.putExtra("isStatus",lists.get(tag).status);
                        // The budget screen receives the bean's own id, not cspId as the progress
                        // cases do.
                        intent3.putExtra("id",lists.get(tag).id);
                        context.startActivity(intent3);
                        break;
                    case 6: /**进度延期申请*/
                        Intent intent6 = new Intent(context, ProgressDelayDeclarationActivity.class);
                        intent6.putExtra("isFree", 0);
                        intent6.putExtra("projectId", lists.get(tag).projectId);
                        // The delay screen receives cspId under the key id, with isFree fixed at
                        // 0.
                        intent6.putExtra("id", lists.get(tag).cspId);
                        intent6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent6);
                        break;
                    case 7:
                        Intent intent7 = new Intent();
                        intent7.putExtra("projectId",lists.get(tag).projectId);
                        intent7.putExtra("cspId",lists.get(tag).cspId);
                        intent7.putExtra("type",1);
                        intent7.setClass(context,ProgressDetailsActivity.class);
                        context.startActivity(intent7);
                        break;
                }
                break;
            // Both the look-dynamic view and the content area open the same detail screen; here
            // the bean's id, not its cspId, is sent under the cspId key.
            case R.id.content_item_project_dynamic: /**动态节点的选择*/
            case R.id.content_rl:
                int tagindex = (Integer) v.getTag();
                Intent in = new Intent(context, DesignDynamicDetailsActivity.class);
                in.putExtra("projectId",lists.get(tagindex).projectId);
                in.putExtra("cspId",lists.get(tagindex).id);
                in.putExtra("module",lists.get(tagindex).module);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(in);
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        switch (v.getId()) {
            case R.id.collect_menu_item:
                ProjectDynamicBean dynamicBean = lists.get(position);
                // Both requests use request code 732 and report to callIn. isCollect is not
                // changed here, so the menu label stays as it is until the row is bound again with
                // new data.
                if (dynamicBean.isCollect==1) {
                    // The query sends cspId as id, together with module and projectid, all taken
                    // from the tapped bean.
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=cancelcollect" + "&id=" + dynamicBean.cspId + "&module=" + dynamicBean.module
                            + "&projectid=" + dynamicBean.projectId, 732, callIn);
                } else {
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=addcollect"+ "&id=" + dynamicBean.cspId + "&module=" + dynamicBean.module
                            + "&projectid=" + dynamicBean.projectId, 732, callIn);
                }
                break;
            case R.id.comment_menu_item:
                ProjectDynamicBean dynamicBean2 = lists.get(position);
                // Only module 1 can be commented on; any other module shows a short toast and
                // returns before any screen opens.
                if (dynamicBean2.module != 1) {
                    ToastUtils.showShortToast(context, "该项暂不能评论");
                    return;
                }
                Intent intent = new Intent(context, ProgressAddFollowUpActivity.class);
                // typeId is fixed at 1, and the bean's cspId is sent as id.
                intent.putExtra("typeId", 1);
                intent.putExtra("id", dynamicBean2.cspId);
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Looks up each child view once per holder, so onBindViewHolder only fills them in.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            menuItem = (MessageMenuItem) itemView.findViewById(R.id.menu_item);
            mListView = (RecyclerView) itemView.findViewById(R.id.list_view);
            projectItem = itemView.findViewById(R.id.project_item);
            describeView = itemView.findViewById(R.id.progress_describe_rl);
            lookDynamic = itemView.findViewById(R.id.content_item_project_dynamic);
            projectName = (TextView) itemView.findViewById(R.id.project_name);
            projectDate = (TextView) itemView.findViewById(R.id.date_project_dynamic);
            moduleName = (TextView) itemView.findViewById(R.id.left_lay);
            progressName = (TextView) itemView.findViewById(R.id.progress_name_project_dynamic);
            headIv = (CircleImageView) itemView.findViewById(R.id.head_project_dynamic);
            toolsImg = (CircleImageView) itemView.findViewById(R.id.tools_img);
            nameTv = (TextView) itemView.findViewById(R.id.name_project_dynamic);
            nodeNumTv = (TextView) itemView.findViewById(R.id.node_count_proect_dynamic);
            attachmentNumTv = (TextView) itemView.findViewById(R.id.attachment_count_proect_dynamic);
            commentNumTv = (TextView) itemView.findViewById(R.id.comment_count_proect_dynamic);
            moduleName = (TextView) itemView.findViewById(R.id.left_lay);
            logContentTv = (TextView) itemView.findViewById(R.id.log_content);
            statusTv = (RotateTextView) itemView.findViewById(R.id.progress_status_project_dynamic);
            itemProject = itemView.findViewById(R.id.item_project_dynamic);
            contentRl = itemView.findViewById(R.id.content_rl);
            triangleBgView = itemView.findViewById(R.id.triangle_bg_view);
            timeProjectDynamic = (TextView) itemView.findViewById(R.id.time_project_dynamic);
        }
        public MessageMenuItem menuItem;
        public RecyclerView mListView;
        public View projectItem; /**项目*/
        public View describeView; /**进度描述*/
        public View lookDynamic;
        public TextView timeProjectDynamic; /**时间*/
        public TextView projectName; /**项目名*/
        public TextView projectDate; /**时间*/
        public TextView moduleName; /**模块名*/
        public TextView progressName; /** 节点名*/
        public CircleImageView headIv; /**头像*/
        public CircleImageView toolsImg; /**工具图标*/
        public TextView nameTv; /**名字*/
        public TextView nodeNumTv; /**节点数*/
        public TextView attachmentNumTv; /**附件数*/
        public TextView commentNumTv; /**评论数*/
        public TextView logContentTv; /**日志内容*/
        /**
         * The status badge, which takes its text, background colour and text colour together in
         * onBindViewHolder.
         */
        public RotateTextView statusTv;
        public View itemProject;
        public View contentRl;
        public View triangleBgView; /**小三角和背景*/
    }

}
