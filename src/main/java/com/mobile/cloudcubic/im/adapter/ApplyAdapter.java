package com.mobile.cloudcubic.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

/**
 * 好友/入群申请列表：每行显示申请人的头像、姓名和附言，行布局由构造时传入。
 */
public class ApplyAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SortModel> list;
    private int resourceId;

    public ApplyAdapter(Context context, ArrayList<SortModel> list, int resourceId) {
        this.mContext = context;
        this.list = list;
        this.resourceId = resourceId;
    }

    public void setdata(ArrayList<SortModel> list) {
        this.list = list;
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
            convertView = LayoutInflater.from(mContext).inflate(resourceId, null);
            holder = new ViewHolder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.friend_head_img);
            holder.nameTx = (TextView) convertView.findViewById(R.id.friend_name_tx);
            holder.contentTx = (TextView) convertView.findViewById(R.id.friend_content_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel item = list.get(position);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(item.getavatars()), holder.headImg, R.drawable.userhead_portrait);
        holder.nameTx.setText(item.getrealname());
        holder.contentTx.setText(item.getMessage());
        return convertView;
    }

    class ViewHolder {
        ImageView headImg;
        TextView nameTx;
        TextView contentTx;
    }
}
