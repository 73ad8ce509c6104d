/*
 * Binds GroupInfo entries to the fixed im_new_chat_group_item row, showing the avatar, name and
 * introduction, with default_group_portrait passed as the avatar's default drawable. Rows are
 * inflated once and reused through a holder stored in the view tag. The list reference is fixed at
 * construction, so the list is changed in place and then followed by notifyDataSetChanged.
 */
package com.mobile.cloudcubic.im.newchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.im.newchat.bean.GroupInfo;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

/**
 * 群组列表（我创建的、我加入的、查找到的群）：每行显示群头像、群名称和群介绍。
 */
public class ImGroupAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<GroupInfo> list;

    public ImGroupAdapter(Context context, ArrayList<GroupInfo> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id; GroupInfo.groupId is not used here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and searched for views; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.im_new_chat_group_item, null);
            holder = new ViewHolder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.imgroup_head_img);
            holder.nameTx = (TextView) convertView.findViewById(R.id.imgroup_name_tx);
            holder.contentTx = (TextView) convertView.findViewById(R.id.imgroup_content_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupInfo item = list.get(position);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(item.groupavatars), holder.headImg, R.drawable.default_group_portrait);
        holder.nameTx.setText(item.groupname);
        holder.contentTx.setText(item.introduce);
        return convertView;
    }

    class ViewHolder {
        ImageView headImg;
        TextView nameTx;
        TextView contentTx;
    }
}
