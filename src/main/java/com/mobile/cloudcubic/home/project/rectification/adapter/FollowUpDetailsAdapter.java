/*
 * Binds each FollowUpDeatilsItem of a section into one row: avatar, name, time and text, an
 * optional image grid, an optional reply list, and a stamp image picked by mType. Row views keep
 * their position in view tags, and onClick reads it back. A tap either opens
 * AddRectificationFollowOfReviewOfReceiptActivity to reply, or hands the module type and item id
 * to the ReplyCommentListener set through the chaining setter. FollowUpAdapter creates one
 * instance per section and acts as that listener.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import com.mobile.cloudcubic.home.project.rectification.AddRectificationFollowOfReviewOfReceiptActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

/**
 * 详情里面
 */
public class FollowUpDetailsAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private Context context;
    private List<FollowUpDeatilsItem> lists;
    private ReplyCommentListener listener;
    /**
     * This module type applies to the whole list. It chooses the stamp, is sent as moduleid with
     * replies and is the first argument of onClickInfo. Any value other than 1 or 2 hides the
     * stamp.
     */
    private int mType;//type=1：整改结果 ；type=2：复验结果

    public FollowUpDetailsAdapter(Context context, List<FollowUpDeatilsItem> lists, int mType) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
        this.mType = mType;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        FollowUpDeatilsItem mFollowItem = lists.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_followup_item, null);
            holder = new ViewHolder();
            holder.mMsgTv = (MessageTextView) convertView.findViewById(R.id.msg_tv_coment_message);
            holder.mGridView = (RecyclerView) convertView.findViewById(R.id.gridview_comment_message);
            holder.mListView = (RecyclerView) convertView.findViewById(R.id.listview_comment_message);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_dynamic);
            holder.headIv = (CircleImageView) convertView.findViewById(R.id.head_dynamic);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_dynamic);
            holder.mReplycount = (TextView) convertView.findViewById(R.id.replycount);
            holder.mReplyLinear = (LinearLayout) convertView.findViewById(R.id.reply_linear);
            holder.mReplyFollowView = convertView.findViewById(R.id.reply_follow_view);
            holder.mStatusView = convertView.findViewById(R.id.status_view);
            // Listeners are set only when a row is first inflated; the tags below are set on every
            // bind, so a recycled row reports its current position.
            holder.mReplyFollowView.setOnClickListener(this);
            holder.mReplyLinear.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mReplyFollowView.setTag(position);
        holder.mReplyLinear.setTag(position);
        ImagerLoaderUtil.getInstance(context).displayMyImage(mFollowItem.avatar, holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv.setText(mFollowItem.userName);
        holder.dateTv.setText(mFollowItem.createTime);
        holder.mMsgTv.setText(mFollowItem.remark);
        // The reply-count label appears only above two replies, e.g. replyCount 5 shows "共5条回复".
        // With 2 or fewer it is hidden and cleared, and its click listener is attached only when
        // it is visible.
        if (mFollowItem.replyCount > 2) {
            holder.mReplycount.setVisibility(View.VISIBLE);
            holder.mReplycount.setText("共" + mFollowItem.replyCount + "条回复");
            holder.mReplycount.setTag(position);
            holder.mReplycount.setOnClickListener(this);
        } else {
            holder.mReplycount.setVisibility(View.GONE);
            holder.mReplycount.setText("");
        }
        //图片九宫格
        if (mFollowItem.imageRows != null && mFollowItem.imageRows.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            // A new three-column grid manager and DynamicImgItemAdapter are set on each bind. The
            // adapter casts context to Activity, so this list needs an Activity context.
            holder.mGridView.setLayoutManager(new GridLayoutManager(context, 3));
            holder.mGridView.setAdapter(new DynamicImgItemAdapter((Activity) context, mFollowItem.imageRows));
            holder.mGridView.setTag(position);
        } else {
            holder.mGridView.setVisibility(View.GONE);
        }
        //回复列表
        if (mFollowItem.replyRows != null && mFollowItem.replyRows.size() > 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            holder.mListView.setLayoutManager(new LinearLayoutManager(context));
            // Replies are bound by FollowUpDetailsItemAdapter, which also receives this item's id
            // and mType.
            holder.mListView.setAdapter(new FollowUpDetailsItemAdapter(context, mFollowItem.replyRows, mFollowItem.id, mType));
        } else {
            holder.mListView.setVisibility(View.GONE);
        }
        // mType 1 always uses one stamp. mType 2 picks between two stamps by whether stateStr
        // equals "通过". Any other type hides the stamp view.
        if (mType == 1) {
            holder.mStatusView.setVisibility(View.VISIBLE);
            holder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_receipt_stamp_nor)));
        } else if (mType == 2) {
            holder.mStatusView.setVisibility(View.VISIBLE);
            if (mFollowItem.stateStr.equals("通过")) {
                holder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_by_seal_nor)));
            } else {
                holder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_pass_stamp_nor)));
            }
        } else {
            holder.mStatusView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Each of the three clickable views gets its row position as a tag in getView, so this
        // cast finds an Integer for each of them.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.reply_follow_view:
                Intent upintent = new Intent(context, AddRectificationFollowOfReviewOfReceiptActivity.class);
                // The reply screen gets typeId 4, this item's id, and mType as moduleid.
                upintent.putExtra("typeId", 4);
                upintent.putExtra("id", lists.get(position).id);
                upintent.putExtra("moduleid", mType);
                context.startActivity(upintent);
                break;
            // The detail link and the reply-count label behave the same: they forward mType and
            // the item id to the listener. Without a listener the tap is ignored.
            case R.id.reply_linear:
                //查看详情执行跳转
                if (listener != null) {
                    listener.onClickInfo(mType, lists.get(position).id);
                }
                break;
            case R.id.replycount:
                //回复更多
                if (listener != null) {
                    listener.onClickInfo(mType, lists.get(position).id);
                }
                break;
        }
    }

    class ViewHolder {
        public CircleImageView headIv;//头像
        public TextView nameTv;//名字
        public TextView dateTv;//发表日期
        public TextView mReplycount;//回复条数
        public LinearLayout mReplyLinear;//查看详情
        public View mReplyFollowView;//回复跟进
        public View mStatusView;//戳子
        public MessageTextView mMsgTv;//文本
        public RecyclerView mGridView;//九宫格
        public RecyclerView mListView;//回复列表
    }

    /**
     * Callback for opening the detail screen of one entry. moduleId is the adapter's mType and
     * trackId is the entry id.
     */
    public interface ReplyCommentListener {
        void onClickInfo(int moduleId, int trackId);
    }

    /**
     * Returns this so the call can be chained onto the constructor, as FollowUpAdapter does.
     */
    public FollowUpDetailsAdapter setReplyCommentListener(ReplyCommentListener listener) {
        this.listener = listener;
        return this;
    }

}
