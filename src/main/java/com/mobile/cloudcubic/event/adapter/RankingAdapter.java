/*
 * Binds SignModel ranking entries to rows from a caller-given layout: avatar, user name, grade and
 * sign-in count. It looks up the same winning_* view ids as the prize list, so the row layout
 * passed in must contain them. Reuse works through a ViewHolder kept in each row's tag.
 */
package com.mobile.cloudcubic.event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.event.entity.SignModel;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 签到排行：每行显示用户的头像、名字、等级和签到次数，行布局由构造时传入。
 */
public class RankingAdapter extends BaseAdapter {
    private Context mContext;
    private List<SignModel> signs;
    private int resourceId;

    public RankingAdapter(Context context, List<SignModel> signs, int resourceId) {
        this.mContext = context;
        this.signs = signs;
        this.resourceId = resourceId;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return signs == null ? 0 : signs.size();
    }

    @Override
    public Object getItem(int position) {
        return signs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only for a newly inflated row; the layout must define the winning_*
        // ids.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(resourceId, null);
            holder = new ViewHolder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.winning_head_img);
            holder.nameTx = (TextView) convertView.findViewById(R.id.winning_name_tx);
            holder.contentTx = (TextView) convertView.findViewById(R.id.winning_content_tx);
            holder.timeTx = (TextView) convertView.findViewById(R.id.winning_time_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SignModel sign = signs.get(position);
        // The avatar path goes through Utils.getImageFileUrl, with userhead_portrait as the
        // default image.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(sign.getAvatars()), holder.headImg, R.drawable.userhead_portrait);
        holder.nameTx.setText(sign.getusername());
        // The grade is shown in the content slot.
        holder.contentTx.setText(sign.getgrade());
        // The count is a String, so setText shows it as text. An int here would be taken as a
        // resource id.
        holder.timeTx.setText(sign.getcount());
        return convertView;
    }

    class ViewHolder {
        ImageView headImg;
        TextView nameTx;
        TextView contentTx;
        TextView timeTx;
    }
}
