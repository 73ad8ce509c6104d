/*
 * Shows follow-up entries (FollowUpDeatilsItem), one row each: avatar, name, time, remark, an
 * optional three-column image grid, a nested reply list backed by
 * ProgressFollowUpDetailsItemAdapter, a reply-count link and a stamp image. mType and mId are
 * fixed for the adapter. mType controls whether the add-reply view and the stamp appear, and both
 * values are passed to the nested reply adapter and to the started activity. The adapter handles
 * every click itself and finds the row from the position stored in the clicked view's tag. The
 * add-reply view opens ProgressAddFollowUpActivity, while the reply count and reply area go to the
 * optional ReplyCommentListener.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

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
import com.mobile.cloudcubic.home.design.details.ProgressAddFollowUpActivity;
import com.mobile.cloudcubic.home.project.rectification.adapter.DynamicImgItemAdapter;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

public class ProgressDetailsCustomContentFollowUpAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater mInflater;
    private List<FollowUpDeatilsItem> lists;
    /**
     * Optional. While it is null, taps on the reply count or reply area do nothing.
     */
    private ReplyCommentListener listener;
    /**
     * Type 2 or 5 hides the add-reply view. Type 1 shows the receipt stamp, type 2 shows a pass or
     * fail stamp, and any other type shows no stamp.
     */
    private int mType;
    private int mId;

    public ProgressDetailsCustomContentFollowUpAdapter(Context context, List<FollowUpDeatilsItem> lists, int type, int id) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
        mType = type;
        mId = id;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of an exception.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The entry is read before the row is inflated or recycled, so position must be within the
        // list.
        FollowUpDeatilsItem item = lists.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_progress_customcontent_followup_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mMsgTv = (MessageTextView) convertView.findViewById(R.id.msg_tv_coment_message);
            viewHolder.mGridView = (RecyclerView) convertView.findViewById(R.id.gridview_comment_message);
            viewHolder.mListView = (RecyclerView) convertView.findViewById(R.id.listview_comment_message);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_dynamic);
            viewHolder.headIv = (CircleImageView) convertView.findViewById(R.id.head_dynamic);
            viewHolder.dateTv = (TextView) convertView.findViewById(R.id.date_dynamic);
            viewHolder.mReplycount = (TextView) convertView.findViewById(R.id.replycount);
            viewHolder.mReplyLinear = (LinearLayout) convertView.findViewById(R.id.reply_linear);
            viewHolder.mReplyFollowView = convertView.findViewById(R.id.reply_follow_view);
            viewHolder.mStatusView = convertView.findViewById(R.id.status_view);
            // Click listeners are attached only once, at inflation, because onClick tells the
            // views apart by id. The position they need is re-tagged on every bind.
            viewHolder.mReplyFollowView.setOnClickListener(this);
            viewHolder.mReplyLinear.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The tag must be refreshed on every bind, since a recycled row may have last shown
        // another position. onClick casts this tag to int.
        viewHolder.mReplyFollowView.setTag(position);
        viewHolder.mReplyLinear.setTag(position);
        if (mType == 2 || mType == 5) {
            viewHolder.mReplyFollowView.setVisibility(View.GONE);
        } else {
            viewHolder.mReplyFollowView.setVisibility(View.VISIBLE);
        }
        ImagerLoaderUtil.getInstance(context).displayMyImage(item.avatar, viewHolder.headIv, R.drawable.userhead_portrait);
        viewHolder.nameTv.setText(item.userName);
        viewHolder.dateTv.setText(item.createTime);
        viewHolder.mMsgTv.setText(item.remark);
        // The count link appears only above two replies. For example, replyCount 5 shows "共5条回复",
        // and 2 or fewer hides it and clears its text.
        if (item.replyCount > 2) {
            viewHolder.mReplycount.setVisibility(View.VISIBLE);
            viewHolder.mReplycount.setText("共" + item.replyCount + "条回复");
            viewHolder.mReplycount.setTag(position);
            viewHolder.mReplycount.setOnClickListener(this);
        } else {
            viewHolder.mReplycount.setVisibility(View.GONE);
            viewHolder.mReplycount.setText("");
        }
        if (item.imageRows != null && item.imageRows.size() > 0) {
            viewHolder.mGridView.setVisibility(View.VISIBLE);
            // A new layout manager and image adapter are made on every bind, which replaces
            // whatever the recycled grid held.
            viewHolder.mGridView.setLayoutManager(new GridLayoutManager(context, 3));
            // The context is cast to Activity, so this adapter must be built with an Activity when
            // any entry has images.
            viewHolder.mGridView.setAdapter(new DynamicImgItemAdapter((Activity) context, item.imageRows));
            viewHolder.mGridView.setTag(position);
        } else
            viewHolder.mGridView.setVisibility(View.GONE);

        if (item.replyRows != null && item.replyRows.size() > 0) {
            viewHolder.mListView.setVisibility(View.VISIBLE);
            viewHolder.mListView.setLayoutManager(new LinearLayoutManager(context));
            // This constructor takes mId before mType, the reverse of this adapter's own (type,
            // id) order.
            viewHolder.mListView.setAdapter(new ProgressFollowUpDetailsItemAdapter(context, item.replyRows, mId, mType));
        } else
            viewHolder.mListView.setVisibility(View.GONE);

        if (mType == 1) {//显示收函章
            viewHolder.mStatusView.setVisibility(View.VISIBLE);
            viewHolder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_receipt_stamp_nor)));
        } else if (mType == 2) {
            viewHolder.mStatusView.setVisibility(View.VISIBLE);
            // A null stateStr, or any text other than "通过", shows the second stamp.
            if (item.stateStr != null && item.stateStr.equals("通过"))
                viewHolder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_by_seal_nor)));//通过章
            else
                viewHolder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_pass_stamp_nor)));//不通过章
        } else {//其他不显示章
            viewHolder.mStatusView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Both tagged click targets store an int position, so the cast holds for every view
        // registered in getView.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.reply_follow_view:
                Intent intent = new Intent(context, ProgressAddFollowUpActivity.class);
                // typeId is always 2 here, and moduleid carries the tapped entry's own id,
                // separate from the adapter-wide mId.
                intent.putExtra("typeId", 2);
                intent.putExtra("id", mId);
                intent.putExtra("moduleid", lists.get(position).id);
                context.startActivity(intent);
                break;
            case R.id.replycount:
            case R.id.reply_linear:
                if (listener != null)
                    listener.onClickInfo(mType, lists.get(position).id);
                break;
        }
    }

    class ViewHolder {

        public MessageTextView mMsgTv;

        public RecyclerView mGridView;

        public RecyclerView mListView;

        public TextView nameTv;

        public CircleImageView headIv;

        public TextView dateTv;

        public View mReplyFollowView;

        public TextView mReplycount;

        public LinearLayout mReplyLinear;

        public View mStatusView;

    }

    public interface ReplyCommentListener {
        void onClickInfo(int type, int id);
    }

    /**
     * Returns this so the setter can be chained onto the constructor inside an expression.
     */
    public ProgressDetailsCustomContentFollowUpAdapter setReplyCommentListener(ReplyCommentListener listener) {
        this.listener = listener;
        return this;
    }
}
