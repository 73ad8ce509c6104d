/*
 * Binds project dynamic entries into list rows: the publisher, module, task, counts, latest log
 * text and a colored status badge, plus a nested list of remarks through DynamicChildAdapter. Each
 * bind tags the clickable views with the row position. The single onClick handler and the menu
 * callback onItemClick read that tag to find the entry in lists. Taps open the dynamic details
 * screen or a plan or follow-up details screen. The row menu either opens the follow-up entry
 * screen for commenting or sends a collect/uncollect GET whose response is delivered to the
 * HttpManagerIn passed in by the caller.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddedFollowUpActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.DynamicDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.FollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.DynamicBean;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageMenuItem;
import com.mobile.cloudcubic.widget.view.RotateTextView;

import java.util.List;

/**
 * 项目动态
 */
public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.ViewHolder>
        implements View.OnClickListener, MessageMenuItem.onItemClickListenner {

    private Context context;
    /**
     * Kept by reference, not copied, so positions from tags index straight into the caller's list;
     * changes the caller makes show up after the next bind.
     */
    private List<DynamicBean> lists;
    /**
     * Receives the responses of the collect and uncollect requests sent from onItemClick.
     */
    private HttpManagerIn callIn;
    /**
     * Passed along in every intent and request this adapter makes.
     */
    private int projectId;

    class ViewHolder extends RecyclerView.ViewHolder {

        public View lookDynamic;
        public MessageMenuItem menuItemTv;
        public CircleImageView headIv;
        public TextView nameTv;
        public TextView dateTv;
        public TextView moduleName;
        public TextView progressName;
        public CircleImageView headIv02;
        public TextView nameTv02;
        public View describeView;
        public RecyclerView mListView;
        public TextView nodeNumTv, attachmentNumTv, commentNumTv;
        public TextView logContentTv;		//跟进内容
        public RotateTextView statusTv;
        public TextView titleTv,projectName,projectDate;
        public View contentRl;
        public ViewHolder(View itemView) {
            super(itemView);
            headIv = (CircleImageView) itemView.findViewById(R.id.head_project_details);
            mListView=(RecyclerView)itemView.findViewById(R.id.list_view_project_details_dynamic);
            nameTv = (TextView)itemView.findViewById(R.id.person_release_task);
            dateTv = (TextView)itemView.findViewById(R.id.release_date_project_dynamic);
            moduleName = (TextView)itemView.findViewById(R.id.left_lay);
            progressName = (TextView)itemView.findViewById(R.id.task_name_project_dynamic);
            headIv02 = (CircleImageView)itemView.findViewById(R.id.head_task_project_dynamic);
            nameTv02 = (TextView)itemView.findViewById(R.id.name_task_project_dynamic);
            nodeNumTv = (TextView)itemView.findViewById(R.id.nodeCount_project_dynamic);
            attachmentNumTv = (TextView)itemView.findViewById(R.id.attachmentCount_project_dynamic);
            commentNumTv = (TextView)itemView.findViewById(R.id.commentCount_project_dynamic);
            logContentTv = (TextView)itemView.findViewById(R.id.content_hit_project_dynamic);
            menuItemTv = (MessageMenuItem)itemView.findViewById(R.id.menu_item);
            describeView = itemView.findViewById(R.id.progress_item_project_ll);
            lookDynamic = itemView.findViewById(R.id.ll_dynamic_parent);
            statusTv=(RotateTextView)itemView.findViewById(R.id.progress_status_project_dynamic);
            titleTv=(TextView)itemView.findViewById(R.id.title);
            contentRl=itemView.findViewById(R.id.content_rl);
        }
    }

    public DynamicAdapter(Context context, List<DynamicBean> lists, int projectId, HttpManagerIn callIn) {
        this.context = context;
        this.lists = lists;
        this.projectId = projectId;
        this.callIn = callIn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_dynamic_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position
    ) {
        // Holders are recycled, so every tag, listener and text below is set again on each bind
        // rather than only on first creation.
        DynamicBean bean = lists.get(position);
        // The menu reports this position back through onItemClick, which uses it to index lists.
        holder.menuItemTv.setTag(position);
        holder.menuItemTv.setItemClick(this);
        holder.lookDynamic.setTag(position);
        holder.lookDynamic.setOnClickListener(this);
        holder.contentRl.setTag(position);
        holder.contentRl.setOnClickListener(this);
        // Only isCollect == 1 counts as collected; any other value offers the collect action
        // instead of cancel.
        if (lists.get(position).isCollect == 1){
            holder.menuItemTv.setCollectText("取消");
        }else{
            holder.menuItemTv.setCollectText("收藏");
        }
        /**跟进和巡检没有详情  所以灰掉*/
        if(bean.moduleName.equals("跟进")||bean.moduleName.equals("巡检")){
            // Disabling is what blocks the tap here: a recycled holder keeps the click listener
            // from an earlier "other module" binding, because this branch does not remove it.
            holder.describeView.setEnabled(false);
            holder.describeView.setClickable(false);
            holder.describeView.setFocusable(false);
        }else{//其他模块有详情
            holder.describeView.setEnabled(true);
            holder.describeView.setClickable(true);
            holder.describeView.setFocusable(true);
            holder.describeView.setTag(position);
            holder.describeView.setOnClickListener(this);
        }
        holder.moduleName.setText(bean.moduleName);
        holder.progressName.setText(bean.name);
        holder.titleTv.setText(bean.title);
        // Empty or null names show as an empty string instead of being passed straight to setText.
        holder.nameTv.setText(TextUtils.isEmpty(bean.realName)?"":bean.realName);
        ImagerLoaderUtil util = ImagerLoaderUtil.getInstance(context);
        util.displayMyImage(bean.avatars, holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv02.setText(TextUtils.isEmpty(bean.realName1)?"":bean.realName1);
        util.displayMyImage(bean.avatars1, holder.headIv02, R.drawable.userhead_portrait);

        // Counts are turned into strings first, because TextView.setText(int) would treat a bare
        // int as a string resource id.
        holder.nodeNumTv.setText(bean.nodeCount + "");
        holder.attachmentNumTv.setText(bean.attachmentCount + "");
        holder.commentNumTv.setText(bean.commentCount + "");
        holder.dateTv.setText(bean.createTime);
        // The log line is hidden when there is no log content; otherwise it reads as time, a tab,
        // then content, e.g. "09:30\tchecked wiring".
        if(TextUtils.isEmpty(bean.logContent)&&TextUtils.isEmpty(bean.logContent)){
            holder.logContentTv.setVisibility(View.GONE);
        }else{
            holder.logContentTv.setVisibility(View.VISIBLE);
            holder.logContentTv.setText(bean.logTime+"\t"+bean.logContent);
        }
        // Status text picks the badge color: "未开工" (not started) is yellow, "施工中" (under
        // construction) is cyan, and every other status uses wuse40.
        if(bean.statusStr.equals("未开工")){
            holder.statusTv.setText(bean.statusStr,R.color.Yellow);
        }else if(bean.statusStr.equals("施工中")){
            holder.statusTv.setText(bean.statusStr,R.color.Cyan);
        }else {
            holder.statusTv.setText(bean.statusStr,R.color.wuse40);
        }

        if(bean.markList != null && bean.markList.size() != 0){
            holder.mListView.setVisibility(View.VISIBLE);
            // Vertical scrolling is turned off so the nested remark list lays out all its rows and
            // the outer list handles the scrolling.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context){
                @Override
                public boolean canScrollVertically() {//禁止竖直方向上滑动
                    return false;
                }
            };
            holder.mListView.setLayoutManager(layoutManager);
            // A new child adapter is built on every bind and carries this entry's cspId and
            // module, so tapping a remark opens the same details screen as tapping the row.
            holder.mListView.setAdapter(new DynamicChildAdapter(context,bean.markList,lists.get(position).cspId,projectId,lists.get(position).module));
        }else{
            holder.mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable once rows are inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    /**
     * Serves all rows; the view id selects the action and the position tag set in onBindViewHolder
     * selects the entry.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_dynamic_parent:
                int pos = (int) view.getTag();
                Intent mIntent = new Intent(context, DynamicDetailsActivity.class);
                mIntent.putExtra("projectId", projectId);
                mIntent.putExtra("cspId", lists.get(pos).cspId);
                mIntent.putExtra("module", lists.get(pos).module);
                // With CLEAR_TOP, an existing DynamicDetailsActivity in the task has the
                // activities above it cleared instead of another instance being stacked.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(mIntent);
                break;
            // Same navigation as the parent-area tap, so tapping either area of the row opens the
            // same details screen.
            case R.id.content_rl:
                int position = (int) view.getTag();
                Intent mIntent1 = new Intent(context, DynamicDetailsActivity.class);
                mIntent1.putExtra("projectId", projectId);
                mIntent1.putExtra("cspId", lists.get(position).cspId);
                mIntent1.putExtra("module", lists.get(position).module);
                mIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(mIntent1);
                break;
            // Reached only for modules other than "跟进" and "巡检", since only those rows get this
            // listener while enabled.
            case R.id.progress_item_project_ll:
                int pos1 = (int) view.getTag();
                // Only module 1 (plan) and module 2 (follow-up log) have a target; other module
                // values do nothing.
                switch (lists.get(pos1).module) {
                    case 1://计划
                        Intent intent = new Intent();
                        intent.setClass(context,SinglePlanOrNodeDetailsActivity.class);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("cspId",lists.get(pos1).cspId);
                        context.startActivity(intent);
                        break;
                    case 2://跟进日志
                        Intent  intent01 = new Intent();
                        intent01.putExtra("projectId", projectId);
                        // Type 1 together with the id tells the follow-up details screen which
                        // record to load.
                        intent01.putExtra("type", 1);
                        intent01.putExtra("id", lists.get(pos1).cspId);
                        intent01.setClass(context, FollowUpDeatilsActivity.class);
                        context.startActivity(intent01);
                        break;
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int posi) {
        Log.i("TAG", "MenuItemClick:" + posi);
        switch (view.getId()) {
            case R.id.comment_menu_item:
                DynamicBean bean = lists.get(posi);
                Intent mIntent = new Intent();
                // Module 1 opens the follow-up entry screen with type 0 and module 2 with type 1,
                // both keyed by cspId. Modules 3 and 4 only show a toast saying the item has no
                // comments yet.
                switch (bean.module) {
                    case 1:
                        mIntent.setClass(context, AddedFollowUpActivity.class);
                        mIntent.putExtra("type", 0);
                        mIntent.putExtra("projectId", projectId);
                        mIntent.putExtra("id", lists.get(posi).cspId);
                        context.startActivity(mIntent);
                        break;
                    case 2:
                        mIntent.setClass(context, AddedFollowUpActivity.class);
                        mIntent.putExtra("type", 1);
                        mIntent.putExtra("projectId", projectId);
                        mIntent.putExtra("id", lists.get(posi).cspId);
                        context.startActivity(mIntent);
                        break;
                    case 3:
                        ToastUtils.showShortToast(context,"该项暂无评论");
                        break;
                    case 4:
                        ToastUtils.showShortToast(context,"该项暂无评论");
                        break;
                    default:
                        break;
                }
                break;
            case R.id.collect_menu_item:
                DynamicBean dynamicBean = lists.get(posi);
                // Toggles collection on the server: a collected entry sends the cancel action, any
                // other entry sends the add action, both with cspId, module and projectId. Request
                // code 732 goes to callIn. This method does not update isCollect, so the menu
                // label changes only after the caller updates the bean and the row is bound again.
                if (dynamicBean.isCollect == 1){//1 是已收藏
                    HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=cancelcollect&id="+dynamicBean.cspId+"&module="+dynamicBean.module+"&projectid="+projectId,732,callIn);
                }else{
                    HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=addcollect&id="+dynamicBean.cspId+"&module="+dynamicBean.module+"&projectid="+projectId,732,callIn);
                }
                break;
            default:
                break;
        }
    }

}
