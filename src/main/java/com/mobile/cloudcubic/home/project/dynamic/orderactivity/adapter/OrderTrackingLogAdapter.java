/*
 * Feeds a ListView of order tracking logs grouped by month. Each NewLog row shows its month and
 * year, and a nested OrderTrackingLogItemAdapter lists its memos in a ListViewScroll. The caller
 * passes in the row layout id, so that layout must contain the monthlogtime, yearlogtime and
 * docu_list views looked up here. projectId is only passed on to the nested adapter.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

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

/**
 * 订单跟踪日志：按月分组，每组的日志由 OrderTrackingLogItemAdapter 显示
 */
public class OrderTrackingLogAdapter extends BaseAdapter {
	private Activity mContext;
	private LayoutInflater inflater;
	private int resourceId;
	private List<NewLog> newlog;
	private int projectId;

	public OrderTrackingLogAdapter(Activity mContext, List<NewLog> newlog, int resourceId, int projectId) {
		this.mContext = mContext;
		this.resourceId = resourceId;
		this.newlog = newlog;
		this.projectId = projectId;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list given at construction must not be null, since its size is read with no check.
		return newlog.size();
	}

	@Override
	public Object getItem(int position) {
		return newlog.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewLog log = newlog.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.monthTx = (TextView) convertView.findViewById(R.id.monthlogtime);
			holder.yearTx = (TextView) convertView.findViewById(R.id.yearlogtime);
			holder.list = (ListViewScroll) convertView.findViewById(R.id.docu_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The month text ends with "月"; that last character is drawn larger.
		SpannableStringBuilder style = new SpannableStringBuilder(log.month);
		// The span sets a text size of 30 pixels on the last character only. The month must not be
		// empty, because an empty one gives a start index of -1.
		style.setSpan(new TextAppearanceSpan(null, 0, 30, null, null), log.month.length() - 1, log.month.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.monthTx.setText(style);
		holder.yearTx.setText(log.year);
		holder.list.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.wuse24)));
		holder.list.setDividerHeight(1);
		// A new item adapter is built on every bind, so a recycled row always shows the memos of
		// this month's log.
		holder.list.setAdapter(new OrderTrackingLogItemAdapter(mContext, log.memos, R.layout.home_customer_documentarylog_newdoculog, projectId));
		return convertView;
	}

	class ViewHolder {
		TextView monthTx, yearTx;
		ListViewScroll list;
	}
}
