/*
 * Fills one row per reminder record from a list of FlowItem, reusing recycled rows. Each row gets
 * the reminder text, its time and a status label. The label is tinted when the item carries a
 * colour string.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;

import java.util.List;

/**
 * Records of reminders sent for an approval: content (held in userName), time and read state in
 * its colour.
 */
public class ApprovalUrgeNoticeAdapter extends BaseAdapter {
    private Activity mContext;
    private List<FlowItem> mList;
    private int resourceId;

    public ApprovalUrgeNoticeAdapter(Activity mContext, List<FlowItem> mList, int resourceId) {
        this.mContext = mContext;
        this.mList = mList;
        this.resourceId = resourceId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions; the rows have no stable id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated without a parent, so the layout parameters on the row layout's
            // root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(resourceId, null);
        }
        FlowItem item = mList.get(position);
        ((TextView) convertView.findViewById(R.id.content_tx)).setText(item.userName);
        ((TextView) convertView.findViewById(R.id.time_tx)).setText(item.addtime);
        TextView statusTx = (TextView) convertView.findViewById(R.id.status_tx);
        statusTx.setText(item.statusStr);
        // An empty or null colour leaves the label's colour untouched. A non-empty string must be
        // one that Color.parseColor accepts, such as "#FF8800", or parseColor throws
        // IllegalArgumentException.
        if (!TextUtils.isEmpty(item.readStrColor)) {
            statusTx.setTextColor(Color.parseColor(item.readStrColor));
        }
        return convertView;
    }
}
