/*
 * Binds a list of project members to RecyclerView rows. When the avatar URL is empty, each row
 * shows a text badge of the user's xing, with a background parsed from color; otherwise it shows
 * the loaded avatar. The member's name and job follow. The adapter keeps the caller's list by
 * reference, so changes made to that list appear only after a notify call on the adapter.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.entity.ProjectUser;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

/**
 * 客户动态 参与成员: 头像 (无头像时显示姓, 底色为 color) + 姓名 + 岗位
 */
public class AllocationAdapter extends RecyclerView.Adapter<AllocationAdapter.AllocationHolder> {
    private Context context;
    private List<ProjectUser> list;

    public AllocationAdapter(Context context, List<ProjectUser> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public AllocationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AllocationHolder(LayoutInflater.from(context).inflate(R.layout.home_customer_allocation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AllocationHolder holder, int position) {
        ProjectUser user = list.get(position);
        // Each branch sets both visibilities, so exactly one of the two head views shows even when
        // the holder is reused and carries the other state.
        if (TextUtils.isEmpty(user.avatar)) {
            holder.avatarIv.setVisibility(View.GONE);
            holder.xingTv.setVisibility(View.VISIBLE);
            holder.xingTv.setText(user.xing);
            // Without a color, the badge keeps whatever background it already had.
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            if (!TextUtils.isEmpty(user.color)) {
                holder.xingTv.setBackgroundColor(Color.parseColor(user.color));
            }
        } else {
            holder.xingTv.setVisibility(View.GONE);
            holder.avatarIv.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(context).displayMyImage(user.avatar, holder.avatarIv, R.drawable.userhead_portrait);
        }
        holder.nameTv.setText(user.username);
        holder.jobTv.setText(user.projectJobStr);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class AllocationHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarIv;
        TextView xingTv, nameTv, jobTv;

        public AllocationHolder(View itemView) {
            super(itemView);
            avatarIv = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            xingTv = (TextView) itemView.findViewById(R.id.tv_xing);
            nameTv = (TextView) itemView.findViewById(R.id.tv_username);
            jobTv = (TextView) itemView.findViewById(R.id.tv_job);
        }
    }
}
