/*
 * Binds PeopleModel items to rows of a caller-supplied layout, which must contain the three
 * friend_* views. Rows are recycled through a ViewHolder kept in the view tag. getView fills the
 * avatar and name, and takes the subtitle from content(), a protected hook that subclasses
 * override.
 */
package com.mobile.cloudcubic.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 好友（成员）列表：每行显示头像、姓名和个性签名，行布局由构造时传入。
 */
public class FriendAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The field is protected so subclasses can replace it, and the wildcard lets a list of any
     * PeopleModel subtype, such as SortModel, be passed in.
     */
    protected List<? extends PeopleModel> list;
    private int resourceId;

    public FriendAdapter(Context context, List<? extends PeopleModel> list, int resourceId) {
        this.mContext = context;
        this.list = list;
        this.resourceId = resourceId;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, while getItem and getView assume the list view only asks for
        // positions below this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched for its views; a recycled row brings its holder
        // back through the tag.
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
        PeopleModel item = list.get(position);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(item.getavatars()), holder.headImg, R.drawable.userhead_portrait);
        holder.nameTx.setText(item.getrealname());
        holder.contentTx.setText(content(item));
        return convertView;
    }

    /** 姓名下方显示的文字：个性签名 */
    protected String content(PeopleModel item) {
        return item.getsignature();
    }

    class ViewHolder {
        ImageView headImg;
        TextView nameTx;
        TextView contentTx;
    }
}
