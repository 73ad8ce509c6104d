/*
 * Binds PrizeModel items to rows inflated from a caller-given layout: winner avatar, user name,
 * prize text taken from remarks, and time. It uses the same ViewHolder-in-tag reuse as the other
 * list adapters here: views are looked up once per inflated row and refilled on each bind.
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
import com.mobile.cloudcubic.event.entity.PrizeModel;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 中奖记录列表：每行显示中奖人的头像、名字、奖品和中奖时间，行布局由构造时传入。
 */
public class PrizeAdapter extends BaseAdapter {
    private Context mContext;
    private List<PrizeModel> prizes;
    private int resourceId;

    public PrizeAdapter(Context context, List<PrizeModel> prizes, int resourceId) {
        this.mContext = context;
        this.prizes = prizes;
        this.resourceId = resourceId;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return prizes == null ? 0 : prizes.size();
    }

    @Override
    public Object getItem(int position) {
        return prizes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row gets inflated and has its winning_* views looked up. A reused row takes
        // its ViewHolder back from the tag.
        if (convertView == null) {
            // A null parent means the root's layout_* attributes are ignored.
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
        PrizeModel prize = prizes.get(position);
        // The avatar path is turned into a URL by Utils.getImageFileUrl, with userhead_portrait as
        // the default image.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(prize.getAvatars()), holder.headImg, R.drawable.userhead_portrait);
        holder.nameTx.setText(prize.getuserName());
        // The prize description is shown from the remarks field.
        holder.contentTx.setText(prize.getremarks());
        holder.timeTx.setText(prize.gettime());
        return convertView;
    }

    /**
     * Holds the four views of one row so a reused row skips the lookups.
     */
    class ViewHolder {
        ImageView headImg;
        TextView nameTx;
        TextView contentTx;
        TextView timeTx;
    }
}
