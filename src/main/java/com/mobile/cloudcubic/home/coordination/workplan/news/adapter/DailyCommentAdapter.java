/*
 * Shows a list of comments, each row with avatar, name, time, HTML-aware text, an optional image
 * grid and a nested list of replies drawn by DailyCommentItemAdapter. getView inflates a row once,
 * caches its views in a ViewHolder and, on every bind, stores the row position as the tag of the
 * clickable views. The shared onClick reads that tag back to find the comment in lists. The reply
 * button opens AddCommentActivity directly. Taps on the reply count and the reply area go to the
 * listener set through setReplyCommentListener, and do nothing until one is set.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddCommentActivity;
import com.mobile.cloudcubic.home.project.rectification.adapter.DynamicImgItemAdapter;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

/**
 * 评论列表
 */
public class DailyCommentAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<FollowUpDeatilsItem> lists;
    private LayoutInflater mInflater;
    /**
     * Sent as the "id" extra to AddCommentActivity and passed down to every nested reply adapter,
     * so all reply screens from this list target the same daily entry.
     */
    private int mDailyId;
    /**
     * Stays null until setReplyCommentListener is called, and onClick checks for null before using
     * it.
     */
    private DailyCommentAdapter.ReplyCommentListener listener;

    public DailyCommentAdapter(Context context, List<FollowUpDeatilsItem> lists, int mDailyId) {
        super();
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
        this.mDailyId = mDailyId;
    }

    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of throwing.
        return lists == null ? 0 : lists.size();
    }

    /**
     * getView and onClick read rows straight from lists by position, not through getItem or
     * getItemId.
     */
    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DailyCommentAdapter.ViewHolder holder = null;
        FollowUpDeatilsItem item = lists.get(position);
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.home_design_details_progress_customcontent_followup_item, null);
            holder = new DailyCommentAdapter.ViewHolder();
            holder.mMsgTv = convertView.findViewById(R.id.msg_tv_coment_message);
            holder.mGridView = convertView.findViewById(R.id.gridview_comment_message);
            holder.mListView = convertView.findViewById(R.id.listview_comment_message);
            holder.nameTv = convertView.findViewById(R.id.name_dynamic);
            holder.headIv = convertView.findViewById(R.id.head_dynamic);
            holder.dateTv = convertView.findViewById(R.id.date_dynamic);
            holder.mReplycount = convertView.findViewById(R.id.replycount);
            holder.mReplyLinear = convertView.findViewById(R.id.reply_linear);
            holder.mReplyFollowView = convertView.findViewById(R.id.reply_follow_view);
            holder.mStatusView = convertView.findViewById(R.id.status_view);
            // The adapter is the one listener for every row, so listeners are attached only when a
            // row is first inflated; rebinding only changes the position tags.
            holder.mReplyFollowView.setOnClickListener(this);
            holder.mReplyLinear.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (DailyCommentAdapter.ViewHolder) convertView.getTag();
        }
        // Recycled rows must point at the current position
        holder.mReplyFollowView.setTag(position);
        holder.mReplyLinear.setTag(position);
        // INVISIBLE rather than GONE keeps the button's space, so rows with and without the reply
        // button line up the same way.
        if (item.isReply == 1) {
            holder.mReplyFollowView.setVisibility(View.INVISIBLE);
        } else {
            holder.mReplyFollowView.setVisibility(View.VISIBLE);
        }
        ImagerLoaderUtil.getInstance(context).displayMyImage(item.avatar, holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv.setText(item.userName);
        holder.dateTv.setText(item.createTime);
        holder.mMsgTv.setText(Utils.isContentHtml(item.remark));
        // The reply count link appears only above two replies: replyCount 5 shows "共5条回复", while 2
        // or fewer hides it with GONE. Its tag and listener are set only in this branch, so a
        // hidden link is never clicked without a tag.
        if (item.replyCount > 2) {
            holder.mReplycount.setVisibility(View.VISIBLE);
            holder.mReplycount.setText("共" + item.replyCount + "条回复");
            holder.mReplycount.setTag(position);
            holder.mReplycount.setOnClickListener(this);
        } else {
            holder.mReplycount.setVisibility(View.GONE);
            holder.mReplycount.setText("");
        }
        // Each bind builds a fresh three-column layout manager and image adapter. The cast needs
        // the context to be an Activity, or it throws ClassCastException.
        if (null != item.imageRows && item.imageRows.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            holder.mGridView.setLayoutManager(new GridLayoutManager(context, 3));
            holder.mGridView.setAdapter(new DynamicImgItemAdapter((Activity) context, item.imageRows));
            holder.mGridView.setTag(position);
        } else {
            holder.mGridView.setVisibility(View.GONE);
        }
        // Replies get a new DailyCommentItemAdapter on each bind, so a recycled row never shows
        // the previous comment's replies.
        if (null != item.replyRows && item.replyRows.size() > 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            holder.mListView.setLayoutManager(new LinearLayoutManager(context));
            holder.mListView.setAdapter(new DailyCommentItemAdapter(context, item.replyRows, mDailyId));
        } else {
            holder.mListView.setVisibility(View.GONE);
        }
        // The status view is hidden on every row.
        holder.mStatusView.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        public RecyclerView mGridView;
        public MessageTextView mMsgTv;
        public TextView nameTv,dateTv,mReplycount;
        public CircleImageView headIv;
        public RecyclerView mListView;
        public LinearLayout mReplyLinear;
        public View mStatusView,mReplyFollowView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position stored in getView. Each of the three handled views gets
        // it before it can be clicked.
        int mPos = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.reply_follow_view://回复评论
                // Passes the daily id plus this comment's id, so the new comment is posted as a
                // reply to it.
                context.startActivity(new Intent(context, AddCommentActivity.class).putExtra("id", mDailyId).putExtra("replyId", lists.get(mPos).id));
                break;
            case R.id.replycount:
                if (null != listener)
                    listener.onClickInfo(0, lists.get(mPos).id);
                break;
            case R.id.reply_linear:
                if (null != listener)
                    listener.onClickInfo(0, lists.get(mPos).id);
                break;
        }
    }

    /**
     * Returns the adapter so that the call can be chained after construction.
     */
    public DailyCommentAdapter setReplyCommentListener(DailyCommentAdapter.ReplyCommentListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ReplyCommentListener {
        void onClickInfo(int typePos, int id);
    }
}
