/*
 * Fills a ListView with order replies. Each row shows the sender's name, time, text and avatar,
 * plus a three-column grid of pictures drawn by a nested RecyclerView. The name's color depends on
 * info.issys, and the avatar is loaded through ImagerLoaderUtil. A row's child views are cached in
 * a ViewHolder kept in its tag.
 */
package com.mobile.cloudcubic.mine.workorder.adapter;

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
import com.mobile.cloudcubic.mine.workorder.bean.OrderReplyInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.RatingView;

import java.util.List;

public class ReplyAdapter extends BaseAdapter {

    private Context context;
    private List<OrderReplyInfo> list;
    private LayoutInflater inflater;

    public ReplyAdapter(Context context, List<OrderReplyInfo> list) {
        this.context = context;
        this.list = list;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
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
        ViewHolder holder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.mine_workorder_detail_item,null);
            holder=new ViewHolder();
            holder.pictureRecyv=(RecyclerView)convertView.findViewById(R.id.recyv_picture);
            holder.ratingView=(RatingView)convertView.findViewById(R.id.ratingView);
            holder.ivHead=(CircleImageView)convertView.findViewById(R.id.iv_head);
            holder.nameTv=(TextView)convertView.findViewById(R.id.tv_name);
            holder.timeTv=(TextView)convertView.findViewById(R.id.tv_time);
            holder.contentTv=(TextView)convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        OrderReplyInfo info=list.get(position);
        holder.nameTv.setText(info.name);
        holder.timeTv.setText(info.time);
        holder.contentTv.setText(info.content);
        // issys must not be null, since a switch on a null String throws NullPointerException;
        // only "0" and "1" set a color, and other values leave the name's current color.
        switch(info.issys){
            case "0":
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse44));
                break;
            case "1":
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.red));
                break;
        }
        // The avatar load goes through the shared ImagerLoaderUtil instance for this context, with
        // userhead_portrait passed along with the head URL.
        ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl,holder.ivHead,R.drawable.userhead_portrait);
        // A new three-span GridLayoutManager and a new PictureAdapter over info.pisList are
        // created on every bind, so a reused row shows the current reply's pictures.
        holder.pictureRecyv.setLayoutManager(new GridLayoutManager(context,3));
        holder.pictureRecyv.setAdapter(new PictureAdapter(context,info.pisList));
        return convertView;
    }

    /**
     * Holds the row's child views, found once at inflation; ratingView is looked up but not bound
     * here.
     */
    private class ViewHolder{
        RecyclerView pictureRecyv;
        RatingView ratingView;
        CircleImageView ivHead;
        TextView nameTv;
        TextView timeTv;
        TextView contentTv;
    }
}
