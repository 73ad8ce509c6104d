/*
 * Turns a list of ProjectDynamicBean records into cards in a RecyclerView. Each card shows either
 * a project header or a bare time line, the module, the author, three counts, the latest log, a
 * coloured status, and a nested DynamicChildAdapter list when markList has entries. The adapter is
 * the one click listener for several views on a card, and each of those views carries its row
 * position as its tag. onClick and onItemClick read that position back and then open a detail,
 * summary or comment screen chosen by view id and by the record's module. They can also send a
 * collect or uncollect GET request whose reply goes to callIn with request code 732.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.ImeCommentActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddedFollowUpActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.DynamicDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.FollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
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

public class DynamicParentAdapter extends RecyclerView.Adapter<DynamicParentAdapter.ViewHolder> implements View.OnClickListener, MessageMenuItem.onItemClickListenner {

    /**
     * Used to inflate rows, to build the child adapters and to start every screen opened from a
     * card.
     */
    private Context context;
    /**
     * Backing rows, read by position in both click handlers, so it must still match the positions
     * stored in the tags when a click arrives.
     */
    private List<ProjectDynamicBean> lists;
    /**
     * Receiver for the collect and uncollect requests sent from onItemClick.
     */
    private HttpManagerIn callIn;

    public DynamicParentAdapter(Context context, List<ProjectDynamicBean> lists, HttpManagerIn callIn) {
        this.context = context;
        this.lists = lists;
        this.callIn = callIn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the root's layout params are kept.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_parent_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // Positions go into tags at bind time; a row whose data moves without a rebind would send
        // clicks to the wrong record.
        holder.projectItem.setTag(i);
        holder.projectItem.setOnClickListener(this);
        // moduleName must be non-null. For these two module names the describe row is disabled, so
        // it takes no taps.
        if (lists.get(i).moduleName.equals("跟进") || lists.get(i).moduleName.equals("巡检")) {
            holder.describeView.setEnabled(false);
            holder.describeView.setClickable(false);
            holder.describeView.setFocusable(false);
        } else {
            holder.describeView.setEnabled(true);
            holder.describeView.setClickable(true);
            holder.describeView.setFocusable(true);
            holder.describeView.setTag(i);
            holder.describeView.setOnClickListener(this);
        }
        holder.lookDynamic.setTag(i);
        holder.lookDynamic.setOnClickListener(this);
        holder.contentRl.setTag(i);
        holder.contentRl.setOnClickListener(this);
        // An empty or null projectName hides the project header, which holds projectDate, and
        // shows the standalone time line instead. Both views get the same createTime.
        if (TextUtils.isEmpty(lists.get(i).projectName)) {
            holder.itemProject.setVisibility(View.GONE);
            holder.timeProjectDynamic.setVisibility(View.VISIBLE);
        } else {
            holder.itemProject.setVisibility(View.VISIBLE);
            holder.timeProjectDynamic.setVisibility(View.GONE);
        }
        holder.toolsImg.setImageBitmap(Utils.readBitMap(context, R.mipmap.icon_tools_02));
        holder.projectName.setText(lists.get(i).projectName);
        holder.projectDate.setText(lists.get(i).createTime);
        holder.timeProjectDynamic.setText(lists.get(i).createTime);
        holder.moduleName.setText(lists.get(i).moduleName);
        // Appending "" makes these values Strings. If a count is an int, passing it bare to
        // setText would make it be read as a string resource id.
        holder.progressName.setText(lists.get(i).name + "");
        // A null or empty realName shows as blank text.
        holder.nameTv.setText(TextUtils.isEmpty(lists.get(i).realName) ? "" : lists.get(i).realName);
        // avatars is a path relative to Utils.host and is joined to it with no separator added.
        ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.host + lists.get(i).avatars, holder.headIv, R.drawable.userhead_portrait);

        holder.nodeNumTv.setText(lists.get(i).nodeCount + "");
        holder.attachmentNumTv.setText(lists.get(i).attachmentCount + "");
        holder.commentNumTv.setText(lists.get(i).commentCount + "");
        // The log time and the content are separated by a tab.
        holder.logContentTv.setText(lists.get(i).logTime + "\t" + lists.get(i).logContent);
        // statusStr must be non-null. "未开工" is drawn yellow and "施工中" cyan, and every other value
        // uses R.color.wuse40.
        if (lists.get(i).statusStr.equals("未开工")) {
            holder.statusTv.setText(lists.get(i).statusStr, R.color.Yellow);
        } else if (lists.get(i).statusStr.equals("施工中")) {
            holder.statusTv.setText(lists.get(i).statusStr, R.color.Cyan);
        } else {
            holder.statusTv.setText(lists.get(i).statusStr, R.color.wuse40);
        }

        // The nested list and its triangle background appear together, only when markList is
        // non-null and non-empty.
        if (lists.get(i).markList != null && lists.get(i).markList.size() != 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            holder.triangleBgView.setVisibility(View.VISIBLE);
            // Vertical scrolling is turned off so the nested list lays out at full height inside
            // the outer list. A new layout manager and adapter are made on every bind.
            holder.mListView.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // The child rows get the parent's cspId, projectId and module so they can address the
            // same record.
            DynamicChildAdapter adapter = new DynamicChildAdapter(context, lists.get(i).markList, lists.get(i).cspId, lists.get(i).projectId, lists.get(i).module);
            holder.mListView.setAdapter(adapter);
        } else {
            holder.mListView.setVisibility(View.GONE);
            holder.triangleBgView.setVisibility(View.GONE);
        }

        // isCollect == 1 marks a collected record. onItemClick checks the same flag to choose
        // cancelcollect or addcollect.
        if (lists.get(i).isCollect == 1) {
            holder.menuItem.setCollectText("取消");
        } else {
            holder.menuItem.setCollectText("收藏");
        }

        holder.menuItem.setTag(i);
        holder.menuItem.setItemClick(this);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public void onClick(View view) {
        // All four tagged views share this listener, and the view id picks the action.
        switch (view.getId()) {
            case R.id.progress_describe_rl:
                int progressTag = (int) view.getTag();
                // Module 1 opens the plan or node details screen with cspId. Module 2 opens the
                // follow-up details screen with cspId as "id" and type 1. Any other module does
                // nothing.
                switch (lists.get(progressTag).module) {
                    case 1:
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(context, SinglePlanOrNodeDetailsActivity.class);
                        intent.putExtra("projectId", lists.get(progressTag).projectId);
                        intent.putExtra("cspId", lists.get(progressTag).cspId);
                        context.startActivity(intent);
                        break;
                    case 2:
                        Intent intent1 = new Intent();
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.putExtra("projectId", lists.get(progressTag).projectId);
                        intent1.putExtra("id", lists.get(progressTag).cspId);
                        intent1.putExtra("type", 1);
                        intent1.setClass(context, FollowUpDeatilsActivity.class);
                        context.startActivity(intent1);
                        break;
                }
                break;
            // The content area and the look-dynamic view open the same details screen with the
            // same three extras.
            case R.id.content_rl:
                int positionWz = (int) view.getTag();
                Intent wzIntent = new Intent(context, DynamicDetailsActivity.class);
                wzIntent.putExtra("projectId", lists.get(positionWz).projectId);
                wzIntent.putExtra("cspId", lists.get(positionWz).cspId);
                wzIntent.putExtra("module", lists.get(positionWz).module);
                wzIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(wzIntent);
                break;
            case R.id.project_item:
                int positionR = (int) view.getTag();
                // The project header passes only projectId.
                Intent pojectIntent = new Intent(context, ProjectSummaryActivity.class);
                pojectIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pojectIntent.putExtra("projectId", lists.get(positionR).projectId);
                context.startActivity(pojectIntent);
                break;
            case R.id.content_item_project_dynamic:
                int positionXq = (int) view.getTag();
                Intent xIntent = new Intent(context, DynamicDetailsActivity.class);
                xIntent.putExtra("projectId", lists.get(positionXq).projectId);
                xIntent.putExtra("cspId", lists.get(positionXq).cspId);
                xIntent.putExtra("module", lists.get(positionXq).module);
                xIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(xIntent);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int tag) {
        switch (view.getId()) {
            case R.id.collect_menu_item:
                // isCollect is not changed here, so the menu label only changes after the list is
                // refreshed and rebound. For cspId 15, module 2 and projectId 8, the uncollected
                // case requests action=addcollect&id=15&module=2&projectid=8.
                ProjectDynamicBean bean = lists.get(tag);
                if (bean.isCollect == 1) {
                    HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=cancelcollect&id=" + bean.cspId + "&module=" + bean.module + "&projectid=" + bean.projectId
                            , 732, callIn);
                } else {
                    HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=addcollect&id=" + bean.cspId + "&module=" + bean.module + "&projectid=" + bean.projectId
                            , 732, callIn);
                }
                break;
            case R.id.comment_menu_item:
                ProjectDynamicBean bean1 = lists.get(tag);
                Intent intent1 = new Intent();
                // Modules 1 and 2 both open AddedFollowUpActivity and differ only in type, 0 or 1.
                // Module 3 sends id and priid inside a "data" Bundle and sets no CLEAR_TOP flag.
                // Module 4 only shows a toast, and other modules do nothing.
                switch (bean1.module) {
                    case 1:
                        intent1.setClass(context, AddedFollowUpActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.putExtra("type", 0);
                        intent1.putExtra("projectId", lists.get(tag).projectId);// 项目ID
                        intent1.putExtra("id", lists.get(tag).cspId);// 信息ID
                        context.startActivity(intent1);
                        break;
                    case 2:
                        intent1.setClass(context, AddedFollowUpActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.putExtra("type", 1);
                        intent1.putExtra("projectId", lists.get(tag).projectId);// 项目ID
                        intent1.putExtra("id", lists.get(tag).cspId);// 信息ID
                        context.startActivity(intent1);
                        break;
                    case 3:
                        intent1.setClass(context, ImeCommentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", lists.get(tag).cspId);
                        bundle.putInt("priid", lists.get(tag).projectId);
                        intent1.putExtra("data", bundle);
                        context.startActivity(intent1);
                        break;
                    case 4:
                        ToastUtils.showShortToast(context, "暂未开放此功能");
                        break;
                }
                break;
        }
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the item id.
        return i;
    }

    /**
     * Finds every subview once per holder so that binding does no lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView mListView;
        public View projectItem, describeView, lookDynamic, contentRl, itemProject, triangleBgView;
        public TextView projectName, projectDate, moduleName, progressName, nameTv,
                timeProjectDynamic, nodeNumTv, attachmentNumTv, commentNumTv, logContentTv;
        public CircleImageView headIv, toolsImg;
        public RotateTextView statusTv;
        public MessageMenuItem menuItem;

        public ViewHolder(View v) {
            super(v);
            menuItem = (MessageMenuItem) v.findViewById(R.id.menu_item);
            mListView = (RecyclerView) v.findViewById(R.id.list_view);
            projectItem = v.findViewById(R.id.project_item);
            describeView = v.findViewById(R.id.progress_describe_rl);
            lookDynamic = v.findViewById(R.id.content_item_project_dynamic);
            projectName = (TextView) v.findViewById(R.id.project_name);// 工程名
            projectDate = (TextView) v.findViewById(R.id.date_project_dynamic);
            moduleName = (TextView) v.findViewById(R.id.left_lay);
            progressName = (TextView) v.findViewById(R.id.progress_name_project_dynamic);
            headIv = (CircleImageView) v.findViewById(R.id.head_project_dynamic);
            toolsImg = (CircleImageView) v.findViewById(R.id.tools_img);
            nameTv = (TextView) v.findViewById(R.id.name_project_dynamic);
            nodeNumTv = (TextView) v.findViewById(R.id.node_count_proect_dynamic);
            attachmentNumTv = (TextView) v.findViewById(R.id.attachment_count_proect_dynamic);
            commentNumTv = (TextView) v.findViewById(R.id.comment_count_proect_dynamic);
            moduleName = (TextView) v.findViewById(R.id.left_lay);// 功能模块
            logContentTv = (TextView) v.findViewById(R.id.log_content);
            statusTv = (RotateTextView) v.findViewById(R.id.progress_status_project_dynamic);
            itemProject = v.findViewById(R.id.item_project_dynamic);
            contentRl = v.findViewById(R.id.content_rl);
            triangleBgView = v.findViewById(R.id.triangle_bg_view);
            timeProjectDynamic = (TextView) v.findViewById(R.id.time_project_dynamic);
        }
    }
}
