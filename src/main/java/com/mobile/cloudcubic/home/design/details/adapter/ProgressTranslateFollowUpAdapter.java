/*
 * Lists follow-up entries in a ListView, one row per FollowUpDeatilsItem. Each row shows the
 * author, the date, the message, an optional reply count, a nested 3-column image grid and a
 * nested reply list. Views are reused through the holder pattern, so every bind resets visibility,
 * tags and nested adapters. Taps on the reply area or the reply count go to an optional
 * ReplyCommentListener. Tapping the follow-up button opens ProgressAddFollowUpActivity for that
 * entry. mType is passed down to the nested reply adapter and out through the listener.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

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
import com.mobile.cloudcubic.home.design.details.ProgressAddFollowUpActivity;
import com.mobile.cloudcubic.home.project.rectification.adapter.DynamicImgItemAdapter;
import com.mobile.cloudcubic.home.project.rectification.adapter.FollowUpDetailsItemAdapter;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

public class ProgressTranslateFollowUpAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private List<FollowUpDeatilsItem> lists;
    private Context context;
    private int mType;
    /**
     * Optional; stays null until setReplyCommentListener is called, and the click handlers skip it
     * when it is null.
     */
    private ReplyCommentListener listener;
    public ProgressTranslateFollowUpAdapter(Context context, List<FollowUpDeatilsItem> list,int type) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.lists = list;
        this.mType=type;
    }
    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows instead of failing.
        return lists ==null?0:lists.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        FollowUpDeatilsItem items = lists.get(position);
        // Views and click listeners are set up only when a row is first inflated; recycled rows
        // reuse the holder stored in the view's tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_followup_item,null);
            holder = new ViewHolder();
            holder.mMsgTv = (MessageTextView) convertView.findViewById(R.id.msg_tv_coment_message);
            holder.mGridView= (RecyclerView) convertView.findViewById(R.id.gridview_comment_message);
            holder.mListView= (RecyclerView) convertView.findViewById(R.id.listview_comment_message);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_dynamic);
            holder.headIv = (CircleImageView) convertView.findViewById(R.id.head_dynamic);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_dynamic);
            holder.mReplycount= (TextView) convertView.findViewById(R.id.replycount);
            holder.mReplyLinear= (LinearLayout) convertView.findViewById(R.id.reply_linear);
            holder.mReplyFollowView= convertView.findViewById(R.id.reply_follow_view);
            holder.mStatusView =  convertView.findViewById(R.id.status_view);
            // This adapter is the one listener for both views; which action runs is decided by
            // view id in onClick.
            holder.mReplyFollowView.setOnClickListener(this);
            holder.mReplyLinear.setOnClickListener(this);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags are refreshed on every bind because a recycled row may now show a different
        // position, and onClick reads the position from the tag.
        holder.mReplyFollowView.setTag(position);//填写跟进view
        holder.mReplyLinear.setTag(position);//查看回复列表
        ImagerLoaderUtil.getInstance(context).displayMyImage(items.avatar, holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv.setText(items.userName);
        holder.dateTv.setText(items.createTime);
        // replyUserName must be non-null. An empty name shows the remark alone; otherwise the
        // message is prefixed with "回复" and the reply target's name.
        if(items.replyUserName.equals("")){
            holder.mMsgTv.setText(items.remark);}
        else{
            holder.mMsgTv.setCommentMessage("回复"+items.replyUserName,
                    "",items.remark);}

        // The count link appears only when there are more than two replies. For replyCount 5 it
        // reads "共5条回复"; for 2 or fewer it is hidden and cleared.
        if(items.replyCount>2){
            holder.mReplycount.setVisibility(View.VISIBLE);
            holder.mReplycount.setText("共"+items.replyCount+"条回复");
            holder.mReplycount.setTag(position);//回复数
            // The click listener is attached only in the visible branch, because a hidden view
            // takes no taps.
            holder.mReplycount.setOnClickListener(this);
        }else{
            holder.mReplycount.setVisibility(View.GONE);
            holder.mReplycount.setText("");
        }
        if(items.imageRows!=null&&items.imageRows.size()>0){
            holder.mGridView.setVisibility(View.VISIBLE);
            // A new GridLayoutManager and DynamicImgItemAdapter are made on each bind so the
            // recycled grid shows only this entry's images; the context must be an Activity for
            // the cast.
            holder.mGridView.setLayoutManager(new GridLayoutManager(context,3));
            DynamicImgItemAdapter adapter = new DynamicImgItemAdapter((Activity) context,items.imageRows);
            holder.mGridView.setAdapter(adapter);
            holder.mGridView.setTag(position);
        }else{
            holder.mGridView.setVisibility(View.GONE);
        }
        if(items.replyRows!=null&&items.replyRows.size()>0){
            holder.mListView.setVisibility(View.VISIBLE);
            holder.mListView.setLayoutManager(new LinearLayoutManager(context));
            // The nested reply list gets this entry's id and mType, so taps inside it open the
            // thread for the matching follow-up.
            FollowUpDetailsItemAdapter followAdapter=new FollowUpDetailsItemAdapter(context,items.replyRows,items.id,mType);
            holder.mListView.setAdapter(followAdapter);}
        else{
            holder.mListView.setVisibility(View.GONE);
        }

        // The status view is always hidden and the background reset to white, so nothing left from
        // another row shows through.
        holder.mStatusView.setVisibility(View.GONE);
        convertView.setBackgroundColor(context.getResources().getColor(R.color.background_white));
        return convertView;
    }
    @Override
    public void onClick(View v) {
        int position =(int) v.getTag();
        switch (v.getId()){
            case R.id.reply_linear:
                if (listener!=null)listener.onClickInfo(mType,lists.get(position).id);
                break;
            case R.id.reply_follow_view:
                Intent intent = new Intent(context, ProgressAddFollowUpActivity.class);
                // typeId 2 and the entry's id are the extras sent to the add follow-up screen.
                intent.putExtra("typeId",2);
                intent.putExtra("id",lists.get(position).id);
                context.startActivity(intent);
                break;
            // The reply count and the reply area trigger the same callback, passing mType and the
            // entry id.
            case R.id.replycount:
                if (listener!=null)listener.onClickInfo(mType,lists.get(position).id);
                break;
        }
    }

    static class ViewHolder {
        public MessageTextView mMsgTv;
        public CircleImageView headIv;
        public TextView nameTv;
        public TextView dateTv;
        public RecyclerView mListView;
        public RecyclerView mGridView;
        public TextView mReplycount;
        public View mReplyFollowView;
        public LinearLayout mReplyLinear;
        public View mStatusView;
    }

    /**
     *  回复列表接口回调
     * */
    public interface ReplyCommentListener{
        void onClickInfo(int mType,int id);
    }
    /**
     *  回复列表接口回调
     * */
    public ProgressTranslateFollowUpAdapter setReplyCommentListener(ReplyCommentListener listener){
        // Returns this so the setter can be chained onto the constructor.
        this.listener=listener;
        return this;
    }
}
