/*
 * Shows the replies under one comment, turning each reply into a one-entry CommentListTextView.
 * onBindViewHolder picks one of four layouts: with or without a reply target, and with or without
 * attached images. A tap on the row, the nickname, the target nickname or the comment text opens
 * AddCommentActivity with the daily id and that reply's replyId. Image-link and other clicks do
 * nothing.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddCommentActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.CommentListTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */
public class DailyCommentItemAdapter extends RecyclerView.Adapter<DailyCommentItemAdapter.ViewHolder> implements View.OnClickListener, CommentListTextView.onCommentListener {

    private LayoutInflater inflater;
    private List<FollowUpDeatilsReplyItem> mList;
    private Context context;
    /**
     * The daily entry id from the parent comment adapter, sent as the "id" extra.
     */
    private int id;

    public DailyCommentItemAdapter(Context context, List<FollowUpDeatilsReplyItem> mList, int id) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.id = id;
    }

    @Override
    public DailyCommentItemAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int arg1) {
        return new DailyCommentItemAdapter.ViewHolder(inflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_followup_comment_item, null));
    }

    @Override
    public void onBindViewHolder(DailyCommentItemAdapter.ViewHolder myViewHolder, int position) {
        // A new list is built on every bind, so a recycled holder's CommentListTextView gets only
        // this row's single entry.
        List<CommentListTextView.CommentInfo> mLists = new ArrayList<CommentListTextView.CommentInfo>();
        // An empty replyUserName means a plain reply: no talk string, and the colon goes after the
        // author's name, e.g. "Name：text". Otherwise the talk string is "回复" and the colon moves
        // to the target's name. replyUserName and imageRows must not be null, or this method
        // throws.
        if (mList.get(position).replyUserName.equals("")) {
            myViewHolder.commentMessage.setTalkStr("");
            if (mList.get(position).imageRows.size() == 0) {
                mLists.add(new CommentListTextView.CommentInfo().setComment(mList.get(position).remark).setNickname(mList.get(position).userName + "："
                ).setTonickname("").setID(position));
            } else {
                // With images, the text gets a trailing space before the find string, so the link
                // text is kept apart from the remark.
                mLists.add(new CommentListTextView.CommentInfo().setComment(mList.get(position).remark + " ").setFindStr("的查看图片").setNickname(mList.get(position).userName + "："
                ).setTonickname("").setID(position));
                // Image rows set the icon bounds to a 17dp square converted to pixels. Rows
                // without images leave the holder's previous setting in place.
                myViewHolder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(context, 17), Utils.dip2px(context, 17)));
            }
        } else {
            myViewHolder.commentMessage.setTalkStr("回复");
            if (mList.get(position).imageRows.size() == 0) {
                mLists.add(new CommentListTextView.CommentInfo().setComment(mList.get(position).remark).setNickname(mList.get(position).userName
                ).setTonickname(mList.get(position).replyUserName + "：").setID(position));
            } else {
                mLists.add(new CommentListTextView.CommentInfo().setComment(mList.get(position).remark + " ").setFindStr("的查看图片")
                        .setNickname(mList.get(position).userName).setTonickname(mList.get(position).replyUserName + "：").setID(position));
                myViewHolder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(context, 17), Utils.dip2px(context, 17)));
            }
        }
        myViewHolder.commentMessage.setData(mLists);
        myViewHolder.commentMessage.setonCommentListener(this);
        // The position tag lets the shared onClick find the reply again.
        myViewHolder.view.setTag(position);
        myViewHolder.view.setOnClickListener(this);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public CommentListTextView commentMessage;
        public View view;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            commentMessage = view.findViewById(R.id.follow_up_comment_message);
        }
    }

    @Override
    public int getItemCount() {
        // mList must not be null; unlike the parent adapter, there is no null check here.
        return mList.size();
    }

    @Override
    public void onFindImgClick(int id) {

    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        // Sends the reply's replyId, not its own id, so a new comment is attached to the reply
        // thread.
        context.startActivity(new Intent(context, AddCommentActivity.class).putExtra("id", id).putExtra("replyId", mList.get(pos).replyId));
    }

    @Override
    public void onNickNameClick(int commentPos, CommentListTextView.CommentInfo ni) {
        // commentPos is used directly as an index into mList.
        context.startActivity(new Intent(context, AddCommentActivity.class).putExtra("id", id).putExtra("replyId", mList.get(commentPos).replyId));
    }

    @Override
    public void onToNickNameClick(int commentPos, CommentListTextView.CommentInfo ni) {
        context.startActivity(new Intent(context, AddCommentActivity.class).putExtra("id", id).putExtra("replyId", mList.get(commentPos).replyId));
    }

    @Override
    public void onCommentItemClick(int commentPos, CommentListTextView.CommentInfo ni) {
        context.startActivity(new Intent(context, AddCommentActivity.class).putExtra("id", id).putExtra("replyId", mList.get(commentPos).replyId));
    }

    @Override
    public void onOtherClick() {

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

}
