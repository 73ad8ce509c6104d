/*
 * Lists sections of FollowUpDetails, each shown as a title and a nested ListViewScroll of its
 * chilRows bound by FollowUpDetailsAdapter. This adapter registers itself as the
 * ReplyCommentListener of every nested adapter. A detail or reply-count tap in any section
 * therefore arrives at onClickInfo, which opens RectificationInfoDetailsActivity for that entry.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.rectification.RectificationInfoDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDetails;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class FollowUpAdapter extends BaseAdapter implements FollowUpDetailsAdapter.ReplyCommentListener {
    private LayoutInflater mInflater;
    private Context context;
    private List<FollowUpDetails> lists;
    private int mRectificationId;//整改单id

    public FollowUpAdapter(Context context, List<FollowUpDetails> lists, int mRectificationId) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
        this.mRectificationId = mRectificationId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return lists == null ? 0 : lists.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_item, null);
            holder = new ViewHolder();
            holder.mTitle = (TextView) convertView.findViewById(R.id.rectification_title);
            holder.mList = (ListViewScroll) convertView.findViewById(R.id.rectification_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置title
        if (lists.get(position).typeStr.equals("跟进")) {
            holder.mTitle.setText(lists.get(position).typeStr + " " + lists.get(position).count);
        } else {
            holder.mTitle.setText(lists.get(position).typeStr + "结果 " + lists.get(position).count);
        }
        // A new nested adapter is built on each bind, so a recycled row always shows the chilRows
        // and type of its current section.
        FollowUpDetailsAdapter adapter = new FollowUpDetailsAdapter(context, lists.get(position).chilRows, lists.get(position).type).setReplyCommentListener(this);
        holder.mList.setAdapter(adapter);
        return convertView;
    }

    /**
     * The module type goes as "type" and the entry id as "trackId", which
     * RectificationInfoDetailsActivity reads to choose its title and its request. The
     * rectification order id goes along as "id".
     */
    @Override
    public void onClickInfo(int type, int trackId) {
        Intent upintent = new Intent(context, RectificationInfoDetailsActivity.class);
        upintent.putExtra("type", type);
        upintent.putExtra("id", mRectificationId);
        upintent.putExtra("trackId", trackId);
        context.startActivity(upintent);
    }

    class ViewHolder {
        public TextView mTitle;//标题
        public ListViewScroll mList;//跟进列表
    }

}
