/*
 * Shows the replies under one follow-up entry, turning each reply into a single entry of its own
 * CommentListTextView. Every holder registers this adapter as that view's listener, so all
 * callbacks arrive here with the entry's ID, which is set to the adapter position. Taps on names,
 * text or elsewhere open RectificationInfoDetailsActivity with this adapter's id as trackId. A tap
 * on the image link builds the reply's image list and opens PhotoViewActivity.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.rectification.RectificationInfoDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.CommentListTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:跟进详情回复列表
 */
public class FollowUpDetailsItemAdapter extends RecyclerView.Adapter<FollowUpDetailsItemAdapter.ViewHolder> implements CommentListTextView.onCommentListener {
    private LayoutInflater inflater;
    private List<FollowUpDeatilsReplyItem> mList;
    private Context context;
    /**
     * Id of the parent follow-up entry; it is sent as the "trackId" extra on every details launch.
     */
    private int id;
    /**
     * Passed through unchanged as the "type" extra of the details screen.
     */
    private int mType;

    public FollowUpDetailsItemAdapter(Context context, List<FollowUpDeatilsReplyItem> list, int id, int type) {
        this.mList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.id = id;
        this.mType = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent given, layout params on the inflated root are not taken from a parent.
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_followup_comment_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        List<CommentListTextView.CommentInfo> commentList = new ArrayList<CommentListTextView.CommentInfo>();
        // replyUserName must be non-null, since equals is called on it; an empty name means a
        // plain comment rather than a reply.
        if (mList.get(position).replyUserName.equals("")) {
            // Holders are recycled, so the reply label set by the other branch must be cleared
            // here.
            holder.commentMessage.setTalkStr("");
            // imageRows must be non-null; only its size picks the text variant.
            if (mList.get(position).imageRows.size() == 0) {
                commentList.add(
                        new CommentListTextView.CommentInfo()
                                .setComment(mList.get(position).remark)
                                .setNickname(mList.get(position).userName + "：")
                                .setTonickname("")
                                .setID(position));
            } else {
                // When images exist, a trailing space and a find string are added after the remark
                // so the view has a marker for the image link.
                commentList.add(
                        new CommentListTextView.CommentInfo()
                                .setComment(mList.get(position).remark + " ")
                                .setFindStr("的查看图片")
                                .setNickname(mList.get(position).userName + "：")
                                .setTonickname("")
                                .setID(position));
                // Icon bounds are 17dp by 17dp, converted to pixels for the current screen
                // density.
                holder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(context, 17), Utils.dip2px(context, 17)));
            }
        } else {
            // Reply form: the colon moves from the author's name to the target's name, giving
            // "author 回复 target：remark".
            holder.commentMessage.setTalkStr("回复");
            if (mList.get(position).imageRows.size() == 0) {
                commentList.add(
                        new CommentListTextView.CommentInfo()
                                .setComment(mList.get(position).remark)
                                .setNickname(mList.get(position).userName)
                                .setTonickname(mList.get(position).replyUserName + "：")
                                .setID(position));
            } else {
                commentList.add(
                        new CommentListTextView.CommentInfo()
                                .setComment(mList.get(position).remark + " ")
                                .setFindStr("的查看图片")
                                .setNickname(mList.get(position).userName)
                                .setTonickname(mList.get(position).replyUserName + "：")
                                .setID(position));
                holder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(context, 17), Utils.dip2px(context, 17)));
            }
        }
        // Each row holds exactly one entry, so the list passed here always has size one.
        holder.commentMessage.setData(commentList);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public CommentListTextView commentMessage;

        public ViewHolder(View v) {
            super(v);
            commentMessage = (CommentListTextView) v.findViewById(R.id.follow_up_comment_message);
            // Registered once per holder, so a single adapter instance handles clicks for every
            // row.
            commentMessage.setonCommentListener(FollowUpDetailsItemAdapter.this);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public void onNickNameClick(int commentID, CommentListTextView.CommentInfo comment) {
        // All four text and area callbacks ignore commentID and launch the same screen with id 0
        // and the parent's trackId.
        Intent intent = new Intent(context, RectificationInfoDetailsActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("id", 0);
        intent.putExtra("trackId", this.id);
        context.startActivity(intent);
    }

    @Override
    public void onToNickNameClick(int commentID, CommentListTextView.CommentInfo comment) {
        Intent intent = new Intent(context, RectificationInfoDetailsActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("id", 0);
        intent.putExtra("trackId", this.id);
        context.startActivity(intent);
    }

    @Override
    public void onCommentItemClick(int commentID, CommentListTextView.CommentInfo comment) {
        Intent intent = new Intent(context, RectificationInfoDetailsActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("id", 0);
        intent.putExtra("trackId", this.id);
        context.startActivity(intent);
    }

    @Override
    public void onFindImgClick(int commentID) {
        List<PicsItems> imgList = new ArrayList<PicsItems>();
        // commentID is the position given to setID during binding, so it indexes the reply that
        // was tapped.
        for (int i = 0; i < mList.get(commentID).imageRows.size(); i++) {
            PicsItems picsItems = new PicsItems();
            // Each stored URL goes through Utils.getImageFileUrl before being handed to the
            // viewer.
            picsItems.setImg_url(Utils.getImageFileUrl(mList.get(commentID).imageRows.get(i).url));
            imgList.add(picsItems);
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The viewer opens at the first image, whichever image marker was tapped.
        bundle.putInt("position", 0);
        bundle.putString("title", "整改预览");
        intent.putExtra("data", bundle);
        // ArrayList implements Serializable; the cast selects the Serializable overload of
        // putExtra.
        intent.putExtra("img_data", (Serializable) imgList);
        intent.setClass(context, PhotoViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onOtherClick() {
        Intent intent = new Intent(context, RectificationInfoDetailsActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("id", 0);
        intent.putExtra("trackId", this.id);
        context.startActivity(intent);
    }
}
