/*
 * Lists the replies under one follow-up record in a ListView. Each row shows the writer, the
 * person replied to (if any), the text, the time and a three-column picture grid. Tapping a row
 * opens AddNewLogActivity with a bundle under "data" holding the reply's id, its replyId and num
 * 2.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AddNewLogActivity;
import com.mobile.cloudcubic.home.customer.news.entity.ReplyRows;

import java.util.List;

/**
 * 跟进的点评列表: 点评人(回复谁) + 内容 + 图片; 点击回复该条点评
 */
public class CommentInfoAdapter extends BaseAdapter {
    private Context context;
    private List<ReplyRows> list;

    public CommentInfoAdapter(Context context, List<ReplyRows> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated with no parent and reused as they are. No holder is kept, so every
        // view is looked up again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_customer_comment_info_item, null);
        }
        final ReplyRows reply = list.get(position);
        TextView nameTv = (TextView) convertView.findViewById(R.id.tv_comment_name);
        TextView contentTv = (TextView) convertView.findViewById(R.id.tv_comment_content);
        TextView timeTv = (TextView) convertView.findViewById(R.id.tv_comment_time);
        RecyclerView picRecyv = (RecyclerView) convertView.findViewById(R.id.recyv_comment_picture);
        // With replyUserName empty, the label reads "name：". Otherwise it reads "name 回复
        // replyUserName：".
        if (TextUtils.isEmpty(reply.replyUserName)) {
            nameTv.setText(reply.userName + "：");
        } else {
            nameTv.setText(reply.userName + " 回复 " + reply.replyUserName + "：");
        }
        contentTv.setText(reply.remark);
        timeTv.setText(reply.replyTime);
        // A new layout manager and PictureAdapter are set on every bind, replacing whatever a
        // reused row showed before.
        picRecyv.setLayoutManager(new GridLayoutManager(context, 3));
        picRecyv.setAdapter(new PictureAdapter(context, reply.picList));
        // The listener is replaced on each bind and captures this position's reply, so a reused
        // row opens the right record.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddNewLogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", reply.id);
                bundle.putInt("replyId", reply.replyId);
                bundle.putInt("num", 2);
                intent.putExtra("data", bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
