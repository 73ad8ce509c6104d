/*
 * Builds the rows of a complaint's reply thread from the mine_workorder_detail_item layout.
 * getView reuses a row's widgets through a ViewHolder tag and sets the name, time, text and head
 * picture. It shows a read-only star rating only for entries with a positive score and gives each
 * row its own three-column picture grid.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.mine.ownercomplaint.bean.OrderReplyInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.RatingView;

import java.util.List;

/**
 * The replies to an owner's complaint, each with head picture, name, time, text and pictures; the
 * owner's evaluation shows its score as stars.
 */
public class ComplaintAdapter extends BaseAdapter {

    private Context context;
    private List<OrderReplyInfo> list;
    private LayoutInflater inflater;

    public ComplaintAdapter(Context context, List<OrderReplyInfo> list) {
        this.context = context;
        this.list = list;
        // The inflater is created once here and shared by every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mine_workorder_detail_item, null);
            holder = new ViewHolder();
            holder.pictureRecyv = (RecyclerView) convertView.findViewById(R.id.recyv_picture);
            holder.ratingView = (RatingView) convertView.findViewById(R.id.ratingView);
            holder.ivHead = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderReplyInfo info = list.get(position);
        holder.nameTv.setText(info.name);
        holder.timeTv.setText(info.time);
        holder.contentTv.setText(info.content);
        // A score of 0 or less hides the stars, so plain replies show none; e.g. a score of 4
        // shows the rating view set to 4.
        holder.ratingView.setVisibility(info.score > 0 ? View.VISIBLE : View.GONE);
        // Touch is turned off so the stars only display the stored score and cannot be changed
        // from the list.
        holder.ratingView.setCanTouch(false);
        holder.ratingView.setSelection(info.score);
        ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl, holder.ivHead, R.drawable.userhead_portrait);
        // A new three-column layout manager and a new PictureAdapter are set on every bind,
        // replacing the recycled row's pictures; e.g. seven pictures fill rows of 3, 3 and 1.
        holder.pictureRecyv.setLayoutManager(new GridLayoutManager(context, 3));
        holder.pictureRecyv.setAdapter(new PictureAdapter(context, info.pisList));
        return convertView;
    }

    private class ViewHolder {
        RecyclerView pictureRecyv;
        RatingView ratingView;
        CircleImageView ivHead;
        TextView nameTv, timeTv, contentTv;
    }
}
