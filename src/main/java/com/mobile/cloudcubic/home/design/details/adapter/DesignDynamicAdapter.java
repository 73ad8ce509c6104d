/*
 * Feeds a RecyclerView of design-phase activity entries. Each entry shows two user avatars,
 * counts, a status badge, an optional log line and a nested list of remarks rendered by
 * DesignDynamicChildAdapter. The adapter itself is the click listener for its rows:
 * onBindViewHolder stores the row position in each clickable view's tag, and onClick reads it back
 * to choose a target screen from the view id and the entry's module code. Menu actions arrive in
 * onItemClick, which sends collect and cancel-collect requests through HttpCilentManager with
 * callIn receiving the response, and allows commenting only for module 1.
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
import com.mobile.cloudcubic.home.project.dynamic.bean.DynamicBean;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageMenuItem;
import com.mobile.cloudcubic.widget.view.RotateTextView;

import java.util.List;

/**
 * 描述 :设计阶段-动态适配器
 */
public class DesignDynamicAdapter extends RecyclerView.Adapter<DesignDynamicAdapter.ViewHolder> implements View.OnClickListener, MessageMenuItem.onItemClickListenner {
    private Context context;
    private List<DynamicBean> lists;
    /**
     * Receives the responses to the collect and cancel-collect requests, which are sent with
     * request code 732.
     */
    private HttpManagerIn callIn;
    /**
     * The project the entries belong to. It is passed to every screen opened from here and to each
     * child adapter.
     */
    private int projectId;

    public DesignDynamicAdapter(Context context, List<DynamicBean> lists,int projectId,HttpManagerIn callIn) {
        this.context = context;
        this.lists = lists;
        this.projectId = projectId;
        this.callIn=callIn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_design_details_fragment_designdynamic_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final DynamicBean bean = lists.get(i);
        // The position tag tells the shared menu handler which entry onItemClick should act on.
        viewHolder.menuItemTv.setTag(i);
        viewHolder.menuItemTv.setItemClick(this);
        // Only follow-up items get these listeners; other items have them cleared so a recycled
        // view does not keep an earlier listener and tag.
        if (lists.get(i).moduleName.equals("跟进")) {//跟进项可点击查看动态详情
            viewHolder.lookDynamic.setTag(i);
            viewHolder.lookDynamic.setOnClickListener(this);
            viewHolder.contentRl.setTag(i);
            viewHolder.contentRl.setOnClickListener(this);
        } else {
            viewHolder.lookDynamic.setOnClickListener(null);
            viewHolder.contentRl.setOnClickListener(null);
        }
        // isCollect 1 means the entry is already collected, so the menu offers cancel. Any other
        // value offers collect.
        if (lists.get(i).isCollect == 1) {
            viewHolder.menuItemTv.setCollectText("取消");
        } else {
            viewHolder.menuItemTv.setCollectText("收藏");
        }

        // describeView gets a listener on every row, so onClick's progress_item_project_ll branch
        // can be reached whatever the entry's module is.
        viewHolder.describeView.setTag(i);
        viewHolder.describeView.setOnClickListener(this);
        viewHolder.moduleName.setText(bean.moduleName);
        viewHolder.progressName.setText(bean.name);
        viewHolder.titleTv.setText(bean.title);
        // A null or empty name is replaced with an empty string before display.
        String toUsername = TextUtils.isEmpty(bean.realName) ? "" : bean.realName;
        viewHolder.nameTv.setText(toUsername);
        ImagerLoaderUtil loaderUtil = ImagerLoaderUtil.getInstance(context);
        // Each avatar path is appended to Utils.host before loading, and userhead_portrait is
        // passed along with it. The same is done for the second user below.
        loaderUtil.displayMyImage(Utils.host + bean.avatars, viewHolder.headIv, R.drawable.userhead_portrait);
        String toUsername02 = TextUtils.isEmpty(bean.realName1) ? "" : bean.realName1;
        viewHolder.nameTv02.setText(toUsername02);
        loaderUtil.displayMyImage(Utils.host + bean.avatars1, viewHolder.headIv02, R.drawable.userhead_portrait);
        //各种数量
        viewHolder.nodeNumTv.setText(bean.nodeCount + "");
        viewHolder.attachmentNumTv.setText(bean.attachmentCount + "");
        viewHolder.commentNumTv.setText(bean.commentCount + "");
        viewHolder.dateTv.setText(bean.createTime);
        // The log line is hidden when logContent is empty. Otherwise it shows the log time, a tab
        // and the content: a time of 09:30 with content done gives "09:30\tdone".
        if (TextUtils.isEmpty(bean.logContent) && TextUtils.isEmpty(bean.logContent)) {
            viewHolder.logContentTv.setVisibility(View.GONE);
        } else {
            viewHolder.logContentTv.setVisibility(View.VISIBLE);
            String content = bean.logTime + "\t" + bean.logContent;
            viewHolder.logContentTv.setText(content);
        }
        // textColor gets a # prefix, so it must arrive as bare hex digits such as 333333.
        // backColor is passed on unchanged.
        viewHolder.statusTv.setText(bean.statusStr, bean.backColor, "#" + bean.textColor);
        // A null remark list and an empty one both hide the whole content block.
        if (bean.markList == null || bean.markList.size() == 0) {
            viewHolder.contentRl.setVisibility(View.GONE);
        }else{
            viewHolder.contentRl.setVisibility(View.VISIBLE);
            // With vertical scrolling off, the nested list lays out all of its items and scrolls
            // along with the outer list.
            viewHolder.mListView.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // A fresh child adapter is built on each bind and carries this entry's cspId and
            // module, so tapping a remark opens this entry's details.
            DesignDynamicChildAdapter adapter = new DesignDynamicChildAdapter(context, bean.markList, lists.get(i).cspId, projectId,lists.get(i).module);
            viewHolder.mListView.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public void onClick(View v) {
        // Every clickable row view carries its adapter position in its tag, set during binding.
        // The view id chooses the branch.
        switch (v.getId()) {
            case R.id.progress_item_project_ll:
                int tag = (int) v.getTag();
                // Modules 1, 2 and 7 open progress details with type 1 and the entry's cspId.
                // Module 3 opens budget details and passes the entry's status. Modules 4 and 5
                // switch the summary pager to page 1 or page 4. Module 6 opens the delay
                // declaration using the entry's id rather than its cspId. Any other module value
                // does nothing.
                switch (lists.get(tag).module) {
                    case 1:
                        Intent intent = new Intent();
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("cspId", lists.get(tag).cspId);
                        intent.putExtra("type", 1);
                        intent.setClass(context, ProgressDetailsActivity.class);
                        context.startActivity(intent);
                        break;
                    case 2:
                        Intent intent02 = new Intent();
                        intent02.putExtra("projectId", projectId);
                        intent02.putExtra("cspId", lists.get(tag).cspId);
                        intent02.putExtra("type", 1);
                        intent02.setClass(context, ProgressDetailsActivity.class);
                        context.startActivity(intent02);
                        break;
                    case 3:
                        Intent intent03 = new Intent(context, BudgetDetailsActivity.class);
                        intent03.putExtra("projectId", projectId);
                        intent03.putExtra("isStatus", lists.get(tag).status);
                        intent03.putExtra("id", lists.get(tag).cspId);
                        context.startActivity(intent03);
                        break;
                    case 4:
                        // mPager is a static field of DesignSummaryActivity. The page switch is
                        // skipped whenever it is null.
                        if (DesignSummaryActivity.mPager != null) {
                            DesignSummaryActivity.mPager.setCurrentItem(1);
                        }
                        break;
                    case 5:
                        if (DesignSummaryActivity.mPager != null) {
                            DesignSummaryActivity.mPager.setCurrentItem(4);
                        }
                        break;
                    case 6:
                        Intent intent05 = new Intent(context, ProgressDelayDeclarationActivity.class);
                        intent05.putExtra("isFree", 0);
                        intent05.putExtra("projectId", projectId);
                        intent05.putExtra("id", lists.get(tag).id);
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target
                        // activity in the task to the top, finishing the activities above it,
                        // instead of stacking another copy.
                        intent05.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent05);
                        break;
                    case 7:
                        Intent intent07 = new Intent();
                        intent07.putExtra("projectId", projectId);
                        intent07.putExtra("cspId", lists.get(tag).cspId);
                        intent07.putExtra("type", 1);
                        intent07.setClass(context, ProgressDetailsActivity.class);
                        context.startActivity(intent07);
                        break;
                }
                break;
            // Reached only for follow-up entries, since content_rl has no listener on other
            // entries.
            case R.id.content_rl:
                int msg = (int) v.getTag();
                Intent intent06 = new Intent(context, DesignDynamicDetailsActivity.class);
                intent06.putExtra("projectId", projectId);
                intent06.putExtra("cspId", lists.get(msg).cspId);
                intent06.putExtra("module", lists.get(msg).module);
                intent06.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent06);
                break;
            // Opens the same details screen as content_rl. Like content_rl, this view has a
            // listener only on follow-up entries.
            case R.id.ll_dynamic_parent:
                int tag8 = (int) v.getTag();
                Intent intent08 = new Intent(context, DesignDynamicDetailsActivity.class);
                intent08.putExtra("projectId", projectId);
                intent08.putExtra("cspId", lists.get(tag8).cspId);
                intent08.putExtra("module", lists.get(tag8).module);
                intent08.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent08);
                break;


        }
    }

    @Override
    public void onItemClick(View v, int p) {
        switch (v.getId()) {
            // The local isCollect flag is not changed here. The server's answer goes to callIn
            // under request code 732.
            case R.id.collect_menu_item://收藏、取消
                DynamicBean bean=lists.get(p);
                if(bean.isCollect==1){
                    // Both requests send the entry's cspId as id, together with its module and the
                    // project id. Only the action parameter differs.
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=cancelcollect&id="+bean.cspId+"&module="+bean.module+"&projectid="+projectId, 732,callIn);
                }else{
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=addcollect&id="+bean.cspId+"&module="+bean.module+"&projectid="+projectId, 732,callIn);
                }
                break;
            case R.id.comment_menu_item://发表评论
                final DynamicBean bean2 = lists.get(p);
                // Only module 1 entries accept comments. Any other entry gets a short toast and
                // nothing else happens.
                if(bean2.module!=1){
                    ToastUtils.showShortToast(context, "该项暂不能评论");
                    return;
                }
                Intent intent2 = new Intent(context, ProgressAddFollowUpActivity.class);
                intent2.putExtra("typeId", 1);
                intent2.putExtra("id", bean2.cspId);
                context.startActivity(intent2);
                break;
        }
    }

    @Override
    public long getItemId(int i) {
        // The id equals the position.
        return i;
    }

    /**
     * Looks up every row view once, when the holder is created, so binding only sets content and
     * listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView headIv;
        public CircleImageView headIv02;
        public RecyclerView mListView;
        public TextView nameTv;
        public TextView nameTv02;
        public TextView dateTv;
        public TextView titleTv;
        public TextView moduleName;
        public TextView progressName;
        public TextView nodeNumTv;
        public TextView attachmentNumTv;
        public TextView commentNumTv;
        public MessageMenuItem menuItemTv;
        public RotateTextView statusTv;
        public View describeView;//跳转按钮
        public TextView logContentTv;
        public View contentRl;
        public View lookDynamic;
        public TextView projectName;
        public TextView projectDate;

        public ViewHolder(View view) {
            super(view);
            headIv = (CircleImageView) view.findViewById(R.id.head_project_details);
            mListView= (RecyclerView)view.findViewById(R.id.list_view_project_details_dynamic);
            nameTv = (TextView) view.findViewById(R.id.person_release_task);
            dateTv = (TextView) view.findViewById(R.id.release_date_project_dynamic);
            moduleName=(TextView)view.findViewById(R.id.left_lay);
            progressName = (TextView) view.findViewById(R.id.task_name_project_dynamic);
            headIv02 = (CircleImageView) view.findViewById(R.id.head_task_project_dynamic);
            nameTv02 = (TextView) view.findViewById(R.id.name_task_project_dynamic);
            nodeNumTv = (TextView) view.findViewById(R.id.nodeCount_project_dynamic);
            attachmentNumTv = (TextView) view.findViewById(R.id.attachmentCount_project_dynamic);
            commentNumTv = (TextView) view.findViewById(R.id.commentCount_project_dynamic);
            logContentTv = (TextView) view.findViewById(R.id.content_hit_project_dynamic);
            menuItemTv = (MessageMenuItem) view.findViewById(R.id.menu_item);
            describeView = view.findViewById(R.id.progress_item_project_ll);
            lookDynamic = view.findViewById(R.id.ll_dynamic_parent);
            statusTv=(RotateTextView)view.findViewById(R.id.progress_status_project_dynamic);
            titleTv=(TextView)view.findViewById(R.id.title);
            contentRl=view.findViewById(R.id.content_rl);
        }
    }
}
