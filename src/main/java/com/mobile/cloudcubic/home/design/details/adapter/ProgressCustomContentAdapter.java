/*
 * Lists the custom content sections of a design progress entry. Each row shows a title and either
 * a nested list of follow-up records, built with ProgressDetailsCustomContentFollowUpAdapter, or a
 * hint when the section has none. Tapping a row's edit view opens AddDesignConceptActivity for
 * items whose state is 0 and AddCommunicationActivity otherwise. Both screens get the
 * constructor's id as "cspId" and the item's id as "id".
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
import com.mobile.cloudcubic.home.design.details.AddCommunicationActivity;
import com.mobile.cloudcubic.home.design.details.AddDesignConceptActivity;
import com.mobile.cloudcubic.home.design.details.entity.DesignCustomContent;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class ProgressCustomContentAdapter extends BaseAdapter implements View.OnClickListener {

    private List<DesignCustomContent> lists;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * The progress id from the constructor; it goes to every nested adapter and is sent as "cspId"
     * when an add screen opens.
     */
    private int mId;

    public ProgressCustomContentAdapter(Context context, List<DesignCustomContent> lists, int id) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
        this.mId = id;
    }

    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_progress_details_custom_content_item, null);
            holder = new ViewHolder();
            holder.mTitle = (TextView) convertView.findViewById(R.id.design_concept_tx);
            holder.mHint = (TextView) convertView.findViewById(R.id.design_hint_content_tx);
            holder.editView = convertView.findViewById(R.id.design_communication_edit_view);
            holder.mList = (ListViewScroll) convertView.findViewById(R.id.design_communication_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTitle.setText(lists.get(position).title);
        // Rows with follow-up records show the nested list and hide the hint, and empty sections
        // do the reverse. Both visibilities are set every time, so a recycled row doesn't keep the
        // other state.
        if (lists.get(position).markRows.size() > 0) {
            holder.mList.setVisibility(View.VISIBLE);
            holder.mHint.setVisibility(View.GONE);
            // A new nested adapter is built on every bind, so a recycled row shows this item's
            // markRows rather than the previous item's.
            holder.mList.setAdapter(new ProgressDetailsCustomContentFollowUpAdapter(context, lists.get(position).markRows, 5, mId));
        } else {
            holder.mList.setVisibility(View.GONE);
            holder.mHint.setVisibility(View.VISIBLE);
        }
        // The tag carries the row position to onClick.
        holder.editView.setTag(position);
        holder.editView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    class ViewHolder {
        public TextView mTitle, mHint;
        public View editView;
        public ListViewScroll mList;
    }

    @Override
    public void onClick(View arg0) {
        // The position stored in the tag comes from the latest bind of the tapped row.
        int position = (Integer) arg0.getTag();
        // State 0 opens the design-concept screen and any other state opens the communication
        // screen; both get the same two extras.
        if (lists.get(position).state == 0) {
            Intent intent = new Intent(context, AddDesignConceptActivity.class);
            intent.putExtra("cspId", mId);
            intent.putExtra("id", lists.get(position).id);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, AddCommunicationActivity.class);
            intent.putExtra("cspId", mId);
            intent.putExtra("id", lists.get(position).id);
            context.startActivity(intent);
        }
    }
}
