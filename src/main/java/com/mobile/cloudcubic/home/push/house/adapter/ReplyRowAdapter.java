/*
 * Lists the comments of one housing post, each with its replies drawn as extra text views inside
 * the row. Every comment and reply view carries its own id as a tag and shares one click listener,
 * which opens PostReplyActivity with the constructor's post id and the tapped id, so answering a
 * comment and answering a reply take the same path.
 */
package com.mobile.cloudcubic.home.push.house.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workplan.old.PostReplyActivity;
import com.mobile.cloudcubic.home.push.house.entity.ReplyRows;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * Comments of a housing post: avatar, nick name, time, text and the replies under it. A tap on
 * a comment opens the reply screen for it (num 4 with its replyId, on the post houseId).
 */
public class ReplyRowAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<ReplyRows> mList;
    private int resourceId;
    /**
     * Post id sent as "id" with every reply screen this adapter opens.
     */
    private int houseId;
    private LayoutInflater mInflater;

    public ReplyRowAdapter(Context context, List<ReplyRows> list, int resourceId, int houseId) {
        this.mContext = context;
        this.mList = list;
        this.resourceId = resourceId;
        this.houseId = houseId;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row takes them from
        // the holder in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.reply_head_img);
            holder.name = (TextView) convertView.findViewById(R.id.reply_name_tx);
            holder.time = (TextView) convertView.findViewById(R.id.reply_time_tx);
            holder.content = (TextView) convertView.findViewById(R.id.reply_content_tx);
            holder.children = (LinearLayout) convertView.findViewById(R.id.reply_child_linear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReplyRows item = mList.get(position);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(item.avatar, holder.head, R.drawable.userhead_portrait);
        holder.name.setText(item.nickName);
        holder.time.setText(item.createtime);
        holder.content.setText(item.content);
        // onClick reads this id tag, so it is set again for each position, recycled rows included.
        holder.content.setTag(item.id);
        holder.content.setOnClickListener(this);
        // A recycled row still holds the reply views of the comment it showed before, so they are
        // removed before this comment's replies are added.
        holder.children.removeAllViews();
        for (ReplyRows child : item.childRow) {
            TextView childTx = new TextView(mContext);
            // Each reply becomes one line of the replier's nick name, a full-width colon and the
            // text; replies nested under a reply are not drawn.
            childTx.setText(child.nickName + "：" + child.content);
            childTx.setTag(child.id);
            childTx.setOnClickListener(this);
            holder.children.addView(childTx);
        }
        // With no replies the container is hidden, so an empty box takes no space.
        holder.children.setVisibility(item.childRow.size() == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, PostReplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", houseId);
        bundle.putInt("num", 4);
        // getView set the tag to an int id, so the cast unboxes it; the tapped view decides
        // whether a comment id or a reply id is sent.
        bundle.putInt("replyId", (int) v.getTag());
        intent.putExtra("data", bundle);
        mContext.startActivity(intent);
    }

    class ViewHolder {
        ImageView head;
        TextView name, time, content;
        LinearLayout children;
    }
}
