/*
 * Lists log entries grouped by month. Each row shows the group's month and year above a nested
 * ListViewScroll. That nested list gets a new DocuLogAdapter over the group's memos on every bind,
 * with the project id passed down for reply navigation.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.NewLog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class NewLogAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater inflater;
    private int resourceId;
    private List<NewLog> newlog;
    /**
     * Not used here apart from being passed to each nested DocuLogAdapter.
     */
    private int projectId;//项目ID


    public NewLogAdapter(Activity mContext, List<NewLog> newlog, int resourceId, int id) {
        super();
        this.mContext = mContext;
        this.resourceId = resourceId;
        this.newlog = newlog;
        projectId = id;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return newlog.size();
    }

    @Override
    public Object getItem(int position) {
        return newlog.get(position);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewLog log = (NewLog) getItem(position);
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.tx1 = (TextView) view.findViewById(R.id.monthlogtime);
            holder.tx2 = (TextView) view.findViewById(R.id.yearlogtime);
            holder.list = (ListViewScroll) view.findViewById(R.id.docu_list);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Only the last character of the month gets the span, at text size 30 in pixels. A
        // three-character month spans indexes 2 to 3. An empty month would give a start of -1,
        // which setSpan rejects with an exception.
        SpannableStringBuilder style = new SpannableStringBuilder(log.month);
        style.setSpan(new TextAppearanceSpan(null, 0, 30,
                        null, null), log.month.length() - 1, log.month.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.tx1.setText(style);
        holder.tx2.setText(log.year);
        // The divider color and the one-pixel height are set again on every bind, together with
        // the adapter below.
        holder.list.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.wuse24)));
        holder.list.setDividerHeight(1);
        // A new adapter per bind makes a recycled row show the current group's memos. The layout
        // id passed here decides the nested rows, and it must contain the ids DocuLogAdapter looks
        // up.
        holder.list.setAdapter(new DocuLogAdapter(mContext, log.memos, R.layout.home_customer_documentarylog_newdoculog, projectId));
        return view;
    }

    class ViewHolder {
        TextView tx1, tx2;
        ListViewScroll list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
