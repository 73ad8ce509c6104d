/*
 * Shows each reply of one follow-up as a row in a RecyclerView, and routes taps on that row to
 * other screens. onBindViewHolder turns a FollowUpDeatilsReplyItem into one
 * CommentListTextView.CommentInfo and hands it to the row's view. That view reports taps back to
 * this adapter, because each ViewHolder registers the adapter as its listener. Taps on either
 * nickname, the comment text or the empty area all open ProgressTranslateFollowUpActivity with the
 * type and follow-up id given to the constructor. A tap on the image link opens PhotoViewActivity
 * with that reply's images.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.ProgressTranslateFollowUpActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.CommentListTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProgressFollowUpDetailsItemAdapter extends  RecyclerView.Adapter<ProgressFollowUpDetailsItemAdapter.ViewHolder>
        implements CommentListTextView.onCommentListener{
    /**
     * Backing rows, indexed by adapter position, read on every bind and in onFindImgClick; the
     * list is held, not copied.
     */
    private List<FollowUpDeatilsReplyItem> mList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * mType and id are fixed for the adapter's lifetime and are sent unchanged by every navigation
     * callback, whichever row was tapped.
     */
    private int mType;
    private int id;
    public ProgressFollowUpDetailsItemAdapter(Context context, List<FollowUpDeatilsReplyItem> list,int followId,int Type) {
        this.mList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.id=followId;
        this.mType=Type;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder vh = new ViewHolder(inflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_followup_comment_item, null));
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final int position=i;
        List<CommentListTextView.CommentInfo> data = new ArrayList<>();
        // replyUserName must be non-null here. An empty name marks a plain comment: the talk
        // string is cleared and the author's name carries the trailing colon. Otherwise the colon
        // moves to the reply target.
        if(mList.get(position).replyUserName.equals("")){
            viewHolder.commentMessage.setTalkStr("");
            if(mList.get(position).imageRows.size()==0){
                // With no images the entry is just nickname plus remark; setID(position) stores
                // the row's mList index in the entry.
                data.add(new CommentListTextView.CommentInfo()
                        .setComment(mList.get(position).remark).setNickname(mList.get(position).userName+"：")
                        .setTonickname("").setID(position));
            }else{
                // When the reply has images, a space and the find string are appended after the
                // remark. This gives the view a piece of text to show as the image link.
                data.add(new CommentListTextView.CommentInfo().setComment(mList.get(position).remark+" ").setFindStr("的查看图片").setNickname(mList.get(position).userName+"：")
                        .setTonickname("").setID(position));
                // The 17dp square icon bounds are set only in the image branches.
                viewHolder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(context,17), Utils.dip2px(context,17)));}
        }else{
            // A non-empty reply target switches the view into reply form with the "回复" talk string
            // between the two nicknames.
            viewHolder.commentMessage.setTalkStr("回复");
            if(mList.get(position).imageRows.size()==0){
                data.add(new CommentListTextView.CommentInfo()
                        .setComment(mList.get(position).remark)
                        .setNickname(mList.get(position).userName).setTonickname(mList.get(position).replyUserName+"：")
                        .setID(position));}
            else{
                data.add(new CommentListTextView.CommentInfo().setComment(mList.get(position).remark+" ").setFindStr("的查看图片").setNickname(mList.get(position).userName)
                        .setTonickname(mList.get(position).replyUserName+"：").setID(position));
                viewHolder.commentMessage.setIconSize(new Rect(0, 0, Utils.dip2px(context,17), Utils.dip2px(context,17)));}
        }

        // Exactly one CommentInfo is built per row, so every row renders a single comment line.
        viewHolder.commentMessage.setData(data);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public CommentListTextView commentMessage;
        public ViewHolder(View convertView) {
            super(convertView);
            commentMessage= (CommentListTextView) convertView.findViewById(R.id.follow_up_comment_message);
            // The listener is wired once per holder, not per bind. Every recycled row reports to
            // this same adapter, which ignores the position for navigation.
            commentMessage.setonCommentListener(ProgressFollowUpDetailsItemAdapter.this);
        }
    }

    @Override
    public void onNickNameClick(int position, CommentListTextView.CommentInfo data) {
        // The callbacks ignore position and data and all open the same follow-up screen, so any
        // tap on a row leads to the whole thread.
        Intent intent = new Intent(context, ProgressTranslateFollowUpActivity.class);
        intent.putExtra("type",mType);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    public void onToNickNameClick(int position, CommentListTextView.CommentInfo data) {
        Intent intent = new Intent(context, ProgressTranslateFollowUpActivity.class);
        intent.putExtra("type",mType);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    public void onCommentItemClick(int position, CommentListTextView.CommentInfo info) {
        Intent intent = new Intent(context, ProgressTranslateFollowUpActivity.class);
        intent.putExtra("type",mType);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    public void onFindImgClick(int position) {
        // Builds the viewer list from the tapped row's imageRows in order, passing each url
        // through Utils.getImageFileUrl. A reply with two images yields two PicsItems.
        List<PicsItems> list = new ArrayList<>();
        for (int i = 0; i < mList.get(position).imageRows.size(); i ++) {
            PicsItems items = new PicsItems();
            items.setImg_url(Utils.getImageFileUrl(mList.get(position).imageRows.get(i).url));
            list.add(items);
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Position 0 makes the viewer open on the first image of the reply.
        bundle.putInt("position",0);
        bundle.putString("title", "文件预览");
        intent.putExtra("data", bundle);
        // The list is an ArrayList, so the Serializable cast holds for the extra.
        intent.putExtra("img_data", (Serializable) list);
        intent.setClass(context, PhotoViewActivity.class);
        context.startActivity(intent);

    }

    /**
     * 点击其他区域的响应事件
     */
    @Override
    public void onOtherClick() {
        Intent intent = new Intent(context, ProgressTranslateFollowUpActivity.class);
        intent.putExtra("type",mType);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }



}
