/*
 * Binds each tracking-log entry to a row layout: avatar, author, time, memo, an optional reply
 * block and two image grids, one for the entry's images and one for the reply's. The adapter is
 * also the click listener for both grids and for each row's reply area. Views therefore carry tags
 * (image URL arrays, row position) that the click handlers read back to open the photo viewer, or
 * the add-log screen, for that entry.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.adapter.GalleryImageAdapter;
import com.mobile.cloudcubic.home.customer.entity.DocuLog;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderTrackingLogAddActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

public class OrderTrackingLogItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener{
	/**
	 * Layout inflated for each new row; it must contain every view id looked up in getView.
	 */
	private int resourceId;
	private Activity mContext;
	LayoutInflater inflater;
	/**
	 * Backing list read by getCount, getItem and onClick; a row's position tag indexes into it.
	 */
	private List<DocuLog> newlog;
	/**
	 * Passed unchanged to the add-log screen in onClick.
	 */
	private int projectId;

	public OrderTrackingLogItemAdapter(Activity context, List<DocuLog> newlog,
			int resourceId,int projectId) {
		this.mContext = context;
		this.resourceId = resourceId;
		this.newlog = newlog;
		this.projectId=projectId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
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
		View view;
		ViewHolder holder;
		final DocuLog log = (DocuLog) getItem(position);
		// Rows are inflated and their views looked up only once; recycled rows reuse the
		// ViewHolder stored as the view's tag, so every field below is reset on each bind.
		if (convertView == null) {
			view = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.imgavatars = (CircleImageView) view
					.findViewById(R.id.img_circle);
			holder.tx1 = (TextView) view.findViewById(R.id.text_mname);
			holder.tx2 = (TextView) view.findViewById(R.id.text_time);
			holder.tx3 = (TextView) view.findViewById(R.id.text_conten);
			holder.tx4 = (TextView) view.findViewById(R.id.text_nexttime);
			holder.tx5 = (TextView) view.findViewById(R.id.textup_conten);
			holder.tx6 = (TextView) view.findViewById(R.id.textup_nexttime);
			holder.huifu=(LinearLayout)view.findViewById(R.id.huifu_linear);
			holder.list1=(GridViewScroll)view.findViewById(R.id.newdoculog_grid);
			holder.list2=(GridViewScroll)view.findViewById(R.id.newdoculogup_grid);
			holder.reply_rela=(RelativeLayout)view.findViewById(R.id.reply_rela);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(log.avatars, holder.imgavatars, R.drawable.userhead_portrait);
		holder.tx1.setText(log.userName);//人名
		holder.tx2.setText(log.createTime);//时间
		// Memo text that starts with the reply prefix gets colour from the "@" up to the
		// full-width colon; without that colon the memo is shown as plain text.
		if(log.memo.indexOf("回复@")==0&&log.memo.indexOf("：")>0){
			SpannableStringBuilder style=new SpannableStringBuilder(log.memo);
			// The span end is exclusive: for the memo 回复@X：ok, '@' is at index 2 and the colon at
			// 4, so only "@X" is coloured.
			style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.wuse37)),log.memo.indexOf("@"),log.memo.indexOf("："),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tx3.setText(style);//备注
		}else{
			holder.tx3.setText(Utils.isContentHtml(log.memo));//备注
		}
	
		// The reply block is hidden when replyMemo is empty; visibility is set on every bind
		// because the row may be recycled from one that had a reply.
		if(log.replyMemo.length()>0){
			holder.huifu.setVisibility(View.VISIBLE);
		}else{
			holder.huifu.setVisibility(View.GONE);
		}
		
		
		holder.tx4.setText(log.nextTrackingDate);//折线下面的时间
		holder.tx5.setText(log.replyMemo);//返回提示
		holder.tx6.setText(log.replyNextTrackingDate);//折线下面的返回时间
		
		if (log.imageRows.length>0) {
			holder.list1.setVisibility(View.VISIBLE);
			// The image URLs ride on the grid as its tag so onItemClick can rebuild the photo list
			// without knowing the row.
			holder.list1.setTag(log.imageRows);
			// Thumbnails are square, each side 20% of DynamicView.dynamicWidth; with 1080 that is
			// 216.
			holder.list1.setAdapter(new GalleryImageAdapter(mContext, log.imageRows, R.layout.home_push_subord_cardbusiness_item, (int) (DynamicView.dynamicWidth(mContext)* 0.2),(int) (DynamicView.dynamicWidth(mContext)* 0.2),R.drawable.loadin));
			holder.list1.setOnItemClickListener(this);
		}else{
			holder.list1.setVisibility(View.GONE);
		}
		
		if (log.replyImageRows.length>0) {
			holder.list2.setVisibility(View.VISIBLE);
			holder.list2.setTag(log.replyImageRows);
			// Reply thumbnails use 19%, so 205 for the same 1080 width.
			holder.list2.setAdapter(new GalleryImageAdapter(mContext, log.replyImageRows, R.layout.home_push_subord_cardbusiness_item, (int) (DynamicView.dynamicWidth(mContext)* 0.19),(int) (DynamicView.dynamicWidth(mContext)* 0.19),R.drawable.loadin));
			holder.list2.setOnItemClickListener(this);
		}else{
			holder.list2.setVisibility(View.GONE);
		}
		// The row position tag lets the single onClick find which log the reply area belongs to.
		holder.reply_rela.setTag(position);
		holder.reply_rela.setOnClickListener(this);
		return view;
	}

	private ArrayList<PicsItems> thedatas;
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,long id) {
		switch (parent.getId()) {
		case R.id.newdoculog_grid:
			String[] strs = (String[]) parent.getTag();
			thedatas = new ArrayList<PicsItems>();
			for (String str : strs) {
				PicsItems item = new PicsItems();
				item.setImg_url(str+"");
				thedatas.add(item);
			}

			break;
		case R.id.newdoculogup_grid:
			String[] strups = (String[]) parent.getTag();
			thedatas = new ArrayList<PicsItems>();
			for (String str : strups) {
				PicsItems item = new PicsItems();
				item.setImg_url(str+"");
				thedatas.add(item);
			}
			break;
		}
		// PhotoViewActivity receives the start index and title inside the "data" Bundle and the
		// picture list as "img_data".
		Intent intent = new Intent(mContext, PhotoViewActivity.class);
		Bundle data = new Bundle();
		data.putInt("position", position);
		data.putString("title", "跟踪日志");
		intent.putExtra("data", data);
		intent.putExtra("img_data", thedatas);
		mContext.startActivity(intent);
	}

	/**
	 * Per-row view cache, stored as the row view's tag in getView.
	 */
	class ViewHolder {
		CircleImageView imgavatars;
		TextView tx1;
		TextView tx2;
		TextView tx3;
		TextView tx4;//折线下面的时间
		TextView tx5;//折线下面的返回提示
		TextView tx6;//折线下面的返回时间
		GridViewScroll list1;
		GridViewScroll list2;
		LinearLayout huifu;
		RelativeLayout reply_rela;
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent(mContext, OrderTrackingLogAddActivity.class);
		intent.putExtra("logType", 2);
		intent.putExtra("projectId", projectId);
		intent.putExtra("replyId", newlog.get((Integer)v.getTag()).trackingLogId);
		mContext.startActivity(intent);
	}
}
