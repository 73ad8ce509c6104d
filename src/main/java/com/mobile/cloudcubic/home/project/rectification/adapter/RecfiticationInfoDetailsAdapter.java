/*
 * Fills a ListView of follow-up entries, each row showing avatar, name, date, message, an image
 * grid and a nested list of replies driven by FollowUpDetailsItemAdapter. Row views are reused
 * through a ViewHolder stored as the row tag. Click targets store their row position in their own
 * tag, and onClick reads that tag to find the entry. The reply button opens
 * AddRectificationFollowOfReviewOfReceiptActivity directly. The reply-count label and the reply
 * area report to a ReplyCommentListener set through the chained setter.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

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
import com.mobile.cloudcubic.home.project.rectification.AddRectificationFollowOfReviewOfReceiptActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

/**
 * Description:跟进详情列表
 */
public class RecfiticationInfoDetailsAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private List<FollowUpDeatilsItem> lists;
    /**
     * Module type, forwarded to nested reply adapters, to the add-follow screen and to the
     * listener.
     */
    private int mType;
    private Context context;

    public RecfiticationInfoDetailsAdapter(Context context, List<FollowUpDeatilsItem> lists, int type) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.lists = lists;
        this.mType = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        FollowUpDeatilsItem item = lists.get(position);
        // Listeners are attached only when a row is first inflated; they stay valid on reuse
        // because the positions come from tags rebound below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_followup_item, null);
            mHolder = new ViewHolder();
            mHolder.mMsgTv = (MessageTextView) convertView
                    .findViewById(R.id.msg_tv_coment_message);
            mHolder.mGridView = (RecyclerView) convertView
                    .findViewById(R.id.gridview_comment_message);
            mHolder.mListView = (RecyclerView) convertView.findViewById(R.id.listview_comment_message);
            mHolder.nameTv = (TextView) convertView.findViewById(R.id.name_dynamic);
            mHolder.headIv = (CircleImageView) convertView.findViewById(R.id.head_dynamic);
            mHolder.dateTv = (TextView) convertView.findViewById(R.id.date_dynamic);
            mHolder.mReplycount = (TextView) convertView.findViewById(R.id.replycount);
            mHolder.mReplyLinear = (LinearLayout) convertView.findViewById(R.id.reply_linear);
            mHolder.mReplyFollowView = convertView.findViewById(R.id.reply_follow_view);
            mHolder.mStatusView = convertView.findViewById(R.id.status_view);
            mHolder.mReplyFollowView.setOnClickListener(this);
            mHolder.mReplyLinear.setOnClickListener(this);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // recycled rows must point their click targets at the current position
        mHolder.mReplyFollowView.setTag(position);
        mHolder.mReplyLinear.setTag(position);

        ImagerLoaderUtil.getInstance(context).displayMyImage(item.avatar, mHolder.headIv,
                R.drawable.userhead_portrait);
        mHolder.nameTv.setText(item.userName);
        mHolder.dateTv.setText(item.createTime);
        // replyUserName must be non-null; when it is set, the message is shown with the reply
        // label and target name before the remark.
        if (item.replyUserName.equals("")) {
            mHolder.mMsgTv.setText(item.remark);
        } else {
            mHolder.mMsgTv.setCommentMessage("回复" + item.replyUserName, "", item.remark);
        }
        // The count label appears only above two replies; for example replyCount 5 shows "共5条回复",
        // while 2 or fewer hides it.
        if (item.replyCount > 2) {
            mHolder.mReplycount.setVisibility(View.VISIBLE);
            mHolder.mReplycount.setText("共" + item.replyCount + "条回复");
            mHolder.mReplycount.setTag(position);
            // The listener is set on each bind because this label gets its position tag only while
            // it is visible.
            mHolder.mReplycount.setOnClickListener(this);

        } else {
            mHolder.mReplycount.setVisibility(View.GONE);
            mHolder.mReplycount.setText("");
        }
        if (item.imageRows != null && item.imageRows.size() > 0) {
            mHolder.mGridView.setVisibility(View.VISIBLE);
            // A new 3-column layout manager and image adapter are built on every bind; the context
            // must be an Activity for this cast to succeed.
            mHolder.mGridView.setLayoutManager(new GridLayoutManager(context, 3));
            mHolder.mGridView.setAdapter(new DynamicImgItemAdapter(((Activity) context), item.imageRows));
            mHolder.mGridView.setTag(position);
        } else {
            mHolder.mGridView.setVisibility(View.GONE);
        }
        if (item.replyRows != null && item.replyRows.size() > 0) {
            mHolder.mListView.setVisibility(View.VISIBLE);
            mHolder.mListView.setLayoutManager(new LinearLayoutManager(context));
            // The entry's id becomes the nested adapter's id, which its clicks send as "trackId".
            mHolder.mListView.setAdapter(new FollowUpDetailsItemAdapter(context, item.replyRows, item.id, mType));
        } else {
            mHolder.mListView.setVisibility(View.GONE);
        }
        // The status view is hidden on every row.
        mHolder.mStatusView.setVisibility(View.GONE);
        // Only the first row gets the white background; every later row uses the general
        // background color.
        if (position == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.background_white));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.background_all));
        }
        return convertView;
    }

    class ViewHolder {
        CircleImageView headIv;
        TextView nameTv;
        TextView dateTv;
        MessageTextView mMsgTv;
        TextView mReplycount;
        public LinearLayout mReplyLinear;
        private View mReplyFollowView;
        public RecyclerView mGridView, mListView;
        public View mStatusView;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a boxed int position; every view registered with this listener sets one
        // before it can be clicked.
        int postion = (int) (v.getTag());
        switch (v.getId()) {
            case R.id.reply_follow_view:
                Intent intent = new Intent(context, AddRectificationFollowOfReviewOfReceiptActivity.class);
                // Opens the add-follow screen with "typeId" 4, the entry's id, and mType as
                // "moduleid".
                intent.putExtra("typeId", 4);
                intent.putExtra("id", lists.get(postion).id);
                intent.putExtra("moduleid", mType);
                context.startActivity(intent);
                break;
            // The count label and the reply area report the same thing; if no listener is set, the
            // click does nothing.
            case R.id.replycount:
                if (listener != null) {
                    listener.onClickInfo(mType, lists.get(postion).id);
                }
                break;
            case R.id.reply_linear:
                if (listener != null) {
                    listener.onClickInfo(mType, lists.get(postion).id);
                }
                break;
        }
    }

    public interface ReplyCommentListener {
        void onClickInfo(int type, int id);
    }

    private ReplyCommentListener listener;

    /**
     * Returns this so the listener can be set in the same expression as the constructor.
     */
    public RecfiticationInfoDetailsAdapter setReplyCommentListener(ReplyCommentListener listener) {
        this.listener = listener;
        return this;
    }
}
