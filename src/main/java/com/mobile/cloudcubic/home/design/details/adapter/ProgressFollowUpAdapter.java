/*
 * Shows follow-up groups (FollowUpDetails), one row each. A row has a title with the group's
 * count, a nested ListViewScroll filled by a ProgressFollowUpDetailsAdapter, and a "view more"
 * link. This adapter is the listener for each nested adapter's reply taps and also for its own
 * link. Both paths open ProgressTranslateFollowUpActivity with a type and the shared mId.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.ProgressTranslateFollowUpActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDetails;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class ProgressFollowUpAdapter extends BaseAdapter implements ProgressFollowUpDetailsAdapter.ReplyCommentListener, View.OnClickListener {
    private LayoutInflater mInflater;
    private Context context;
    private List<FollowUpDetails> lists;
    /**
     * Passed to each nested adapter and put as the "id" extra of every activity this adapter
     * starts.
     */
    private int mId;

    public ProgressFollowUpAdapter(Context context, List<FollowUpDetails> lists, int id) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
        mId = id;
    }

    @Override
    public int getCount() {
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater
                    .inflate(R.layout.home_design_details_progressdetails_followup_item, null);
            holder = new ViewHolder();
            holder.mTitle = (TextView) convertView
                    .findViewById(R.id.rectification_title);
            holder.mList = (ListViewScroll) convertView
                    .findViewById(R.id.rectification_list);
            holder.mFindAllFollowup = (TextView) convertView.findViewById(R.id.find_all_followup);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // typeStr must be non-null. Exactly "跟进" gets the bare count, and any other value gets
        // "结果" added. For example, typeStr "X" with count 4 shows "X结果 4".
        if(lists.get(position).typeStr.equals("跟进")){
            holder.mTitle.setText(lists.get(position).typeStr + " " + lists.get(position).count);
        }else{
            holder.mTitle.setText(lists.get(position).typeStr + "结果 " + lists.get(position).count);
        }
        // A new nested adapter is built on every bind from the group's chilRows and type.
        // setReplyCommentListener returns that adapter, so it can be passed straight to
        // setAdapter.
        holder.mList.setAdapter(new ProgressFollowUpDetailsAdapter(context, lists.get(position).chilRows, lists.get(position).type, mId).setReplyCommentListener(this));
        // The link needs both a count above 3 and a type other than 2. For example, count 4 with
        // type 1 shows it, while count 4 with type 2 or count 3 with any type hides it.
        if (lists.get(position).count > 3 && lists.get(position).type != 2) {//条数大于3的显示查看更多
            holder.mFindAllFollowup.setVisibility(View.VISIBLE);
            // The position goes in the tag because a single listener serves every row and has to
            // find the group.
            holder.mFindAllFollowup.setTag(position);
            holder.mFindAllFollowup.setOnClickListener(this);
        } else {
            holder.mFindAllFollowup.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClickInfo(int type, int id) {
        Intent intent = new Intent(context, ProgressTranslateFollowUpActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", mId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only find_all_followup registers this listener, and it is always tagged with an int
        // position first.
        int pos = (int)v.getTag();
        switch (v.getId()) {
            case R.id.find_all_followup://查看更多
                Intent intent = new Intent(context, ProgressTranslateFollowUpActivity.class);
                // The group's type, read by tagged position, decides which follow-ups the started
                // activity is given.
                intent.putExtra("type", lists.get(pos).type);
                intent.putExtra("id", mId);
                context.startActivity(intent);
                break;
        }
    }

    class ViewHolder {
        public TextView mTitle;
        public ListViewScroll mList;
        public TextView mFindAllFollowup;
    }
}
