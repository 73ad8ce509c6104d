/*
 * Lists a customer's follow-up records in a ListView. Each row shows the follower's avatar, name,
 * date and content, an optional next follow date, a reply count, a picture grid and a nested list
 * of replies built by CommentInfoAdapter. Tapping a row opens FollowDetailInfoActivity for that
 * record. Every bind looks the views up again and builds new child adapters.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.activity.FollowDetailInfoActivity;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

/**
 * 客户跟踪记录: 头像 + 跟进人 + 时间 + 内容 + 下次跟进 + 图片 + 点评; 点击进入跟进详情
 */
public class FollowInfoAdapter extends BaseAdapter {
    private Context context;
    private List<FollowBenas> list;

    public FollowInfoAdapter(Context context, List<FollowBenas> list) {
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
        // Rows are reused without a holder, so each view below is found again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_customer_follow_info_item, null);
        }
        final FollowBenas follow = list.get(position);
        CircleImageView headIv = (CircleImageView) convertView.findViewById(R.id.iv_head);
        TextView nameTv = (TextView) convertView.findViewById(R.id.tv_name);
        TextView timeTv = (TextView) convertView.findViewById(R.id.tv_time);
        TextView contentTv = (TextView) convertView.findViewById(R.id.tv_content);
        TextView nextDateTv = (TextView) convertView.findViewById(R.id.tv_next_date);
        TextView replyCountTv = (TextView) convertView.findViewById(R.id.tv_reply_count);
        RecyclerView picRecyv = (RecyclerView) convertView.findViewById(R.id.recyv_picture);
        ListViewScroll commentLv = (ListViewScroll) convertView.findViewById(R.id.commtent_lv);
        // R.drawable.userhead_portrait is passed as the default image for the avatar.
        ImagerLoaderUtil.getInstance(context).displayMyImage(follow.headUrl, headIv, R.drawable.userhead_portrait);
        nameTv.setText(follow.name);
        timeTv.setText(follow.date);
        contentTv.setText(follow.content);
        // Both branches set visibility, so a reused row does not keep the other state. A date is
        // shown after the prefix "下次跟进：".
        if (TextUtils.isEmpty(follow.nextFollow)) {
            nextDateTv.setVisibility(View.GONE);
        } else {
            nextDateTv.setVisibility(View.VISIBLE);
            nextDateTv.setText("下次跟进：" + follow.nextFollow);
        }
        // Only the count shows here, as "点评 " followed by replyCount. The reply rows themselves
        // come from commentContents.
        replyCountTv.setText("点评 " + follow.replyCount);
        picRecyv.setLayoutManager(new GridLayoutManager(context, 3));
        picRecyv.setAdapter(new PictureAdapter(context, follow.commentPics));
        // The nested reply list sits inside a row of this list and gets a new adapter over
        // commentContents on each bind.
        commentLv.setAdapter(new CommentInfoAdapter(context, follow.commentContents));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras use the keys "id" and "projectid", with the second one in lower case.
                Intent intent = new Intent(context, FollowDetailInfoActivity.class);
                intent.putExtra("id", follow.id);
                intent.putExtra("projectid", follow.projectId);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
