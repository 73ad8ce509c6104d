/*
 * Binds CommentModel items to rows inflated from the layout id given at construction: avatar,
 * shown name, content and time. getView reuses a row by reading the ViewHolder stored in its tag
 * and only looks up views when it inflates a new row. setdata swaps the whole list in.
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
import com.mobile.cloudcubic.event.entity.CommentModel;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

/**
 * 评论列表：每行显示评论人的头像、名字、评论内容和时间，行布局由构造时传入。
 */
public class MunicationAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CommentModel> comments;
    private int resourceId;

    public MunicationAdapter(Context context, ArrayList<CommentModel> comments, int resourceId) {
        this.mContext = context;
        this.comments = comments;
        this.resourceId = resourceId;
    }

    /**
     * Only replaces the list reference. The view picks up the new rows once the caller notifies
     * the adapter that the data changed.
     */
    public void setdata(ArrayList<CommentModel> comments) {
        this.comments = comments;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows instead of failing.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its four views are looked up once; their references are kept
        // in a ViewHolder set as the row's tag.
        if (convertView == null) {
            // With a null parent, the layout_* attributes on the row layout's root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(resourceId, null);
            holder = new ViewHolder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.comment_head_img);
            holder.nameTx = (TextView) convertView.findViewById(R.id.comment_name_tx);
            holder.contentTx = (TextView) convertView.findViewById(R.id.comment_content_tx);
            holder.timeTx = (TextView) convertView.findViewById(R.id.comment_time_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentModel comment = comments.get(position);
        // The avatar path goes through Utils.getImageFileUrl before loading, with
        // userhead_portrait passed as the default image.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(comment.getavatars()), holder.headImg, R.drawable.userhead_portrait);
        holder.nameTx.setText(comment.getshowName());
        holder.contentTx.setText(comment.getcommentContent());
        holder.timeTx.setText(comment.getcreateTime());
        return convertView;
    }

    /**
     * Caches the row's views so reused rows skip findViewById.
     */
    class ViewHolder {
        ImageView headImg;
        TextView nameTx;
        TextView contentTx;
        TextView timeTx;
    }
}
