/*
 * Lists sub-projects of a construction schedule, one row per ConstrGress. The caller passes the
 * layout's resource id, and that layout must contain the avatar and the four text views used here.
 * getView inflates a row only when none is recycled, keeps the views in a ViewHolder tag, and on
 * every bind loads the picture through ImagerLoaderUtil and fills the name, planned period,
 * responsible person and overdue text.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.ConstrGress;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 功能描述:分部工程
 **/
public class ConstrgressAdapter extends BaseAdapter {
    private List<ConstrGress> list;//数据集合
    private Context mContext;
    private LayoutInflater inflater;
    private int resourceId;//资源ID

    public ConstrgressAdapter(Context context, List<ConstrGress> list, int resourceId) {
        this.mContext = context;
        this.list = list;
        this.resourceId = resourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        ConstrGress item = (ConstrGress) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.avatar_img = (ImageActi) convertView.findViewById(R.id.avatar_img);
            holder.name_tx = (TextView) convertView.findViewById(R.id.name_tx);
            holder.time_tx = (TextView) convertView.findViewById(R.id.time_tx);
            holder.user_tx = (TextView) convertView.findViewById(R.id.user_tx);
            holder.overdue_tx = (TextView) convertView.findViewById(R.id.overdue_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The defaultproject drawable serves as the placeholder image.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(item.getAvatar(), holder.avatar_img, R.drawable.defaultproject);
        holder.name_tx.setText(item.getName());
        // The planned start and completion are joined with " ~ ", and because this is string
        // concatenation, a null value prints as the text null.
        holder.time_tx.setText(item.getPlansToStart() + " ~ " + item.getPlannedCompletion());
        // Name and phone share one line, separated by a space.
        holder.user_tx.setText(item.getUserName() + " " + item.getMobile());
        holder.overdue_tx.setText(item.getIsOverDueStr());
        return convertView;
    }

    class ViewHolder {
        ImageActi avatar_img;
        TextView name_tx, time_tx, user_tx, overdue_tx;
    }
}
