/*
 * Builds the rows of a news list from NewsModel entries, choosing the layout from each item's
 * type. Type 1 inflates a header with a banner sized from DynamicView's width; tapping the banner
 * opens NewsinfoActivity with the item serialized in the extras. Type 0 inflates a plain list row.
 * Every call inflates a new view instead of reusing the one passed in. Rows after the first are
 * then filled with title, HTML body, date and thumbnail.
 */
package com.mobile.cloudcubic.information.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.NewsinfoActivity;
import com.mobile.cloudcubic.information.entity.NewsModel;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
    private static final String tag = "HolderAdapter";
	private LayoutInflater mInflater;
	public ArrayList<NewsModel> model;
	private Activity mContext;
	/**
	 * Extras key for the serialized NewsModel; the detail screen has to read the same key.
	 */
	public static final String SER_KEY = "com.tutor.objecttran.ser";
    /**
     * Returned from getViewTypeCount as the number of row layouts.
     */
    private final int MEX_ITEM_TYPE = 4;// 布局类型
	private NewsListAdapter NewsListAdapter;

	public NewsAdapter(Activity ctx, ArrayList<NewsModel> sourceDieit) {
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
		model = sourceDieit;

	}
	@Override
	public int getCount() {
		return model.size();
	}

	@Override
	public NewsModel getItem(int position) {
		return model.get(position);
	}

	/**
	 * Swaps the list reference only; the caller still has to refresh the view.
	 */
	public void setDataSource(ArrayList<NewsModel> data) {
		model = data;
	}

	/**
	 * Clears the list in place, which also empties the caller's list, since it is the same object.
	 */
	public void cleanAll() {
		model.clear();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		final NewsModel nmodel=model.get(position);
		ViewHolder ViewHolder = null;
		ViewHolderhead holderhead = null;
		// 1 selects the header layout and 0 the list row layout.
		int ItemType = model.get(position).getItemType();
			// A new holder is made on every call, because the view is always inflated fresh rather
			// than recycled.
			ViewHolder = new ViewHolder();
			switch (ItemType) {
			case 1:
				// 加载布局
				v = mInflater.inflate(R.layout.mation_could_news_head, null,false);
				// 加载控件
				holderhead = new ViewHolderhead();
				holderhead.imgnewshead = (ImageView) v
						.findViewById(R.id.img_news_head);
				holderhead.txtnewsdate = (TextView) v
						.findViewById(R.id.txt_news_date);
				holderhead.txtnewsheadtext = (TextView) v
						.findViewById(R.id.txt_news_headtext);
				// Height is 48% of the width, truncated to an int; for example, a width of 1080
				// gives (int)518.4 = 518.
				DynamicView.dynamicSizeFram(DynamicView.dynamicWidth(mContext),
						(int) (DynamicView.dynamicWidth(mContext) * 0.48),
						holderhead.imgnewshead);
				
				holderhead.imgnewshead.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 传值至资讯详情
						Bundle ib = new Bundle();
						// nmodel is captured per row, so each banner click sends its own item.
						ib.putSerializable(SER_KEY, nmodel);
						Intent it = new Intent();
						it.putExtras(ib);
						it.setClass(mContext, NewsinfoActivity.class);
						mContext.startActivity(it);
					}
				});
				// 加载数据
				holderhead.txtnewsdate.setText(nmodel.gettoptime());
					holderhead.txtnewsheadtext.setText(nmodel.gettoptitle());
				ImagerLoaderUtil.getInstance(mContext).displayMyImage(nmodel.gettopimg(), holderhead.imgnewshead,R.drawable.ic_launcher);
				break;
			case 0:
				v = mInflater.inflate(R.layout.mation_could_news_listcont, null,false);
				// 加载控件
				ViewHolder.leftnewsimg = (ImageActi) v.findViewById(R.id.left_news_img);
				ViewHolder.txtnewsconttitle = (TextView) v.findViewById(R.id.txt_news_conttitle);
				ViewHolder.txtnewscont = (TextView) v.findViewById(R.id.txt_news_cont);
				ViewHolder.txtnewsdate = (TextView) v.findViewById(R.id.txt_news_date);
				v.setTag(ViewHolder);
				break;

			}
		// Position 0 is skipped; every later row must be type 0, because only that branch finds
		// the list holder's views.
		if(position>0){
			Log.d("title",model.get(position).getTitle()+"11");
			ViewHolder.txtnewsconttitle.setText(model.get(position).getTitle());
			// Decodes escaped angle brackets before HTML parsing. Removing "amp;" turns "&amp;"
			// into "&".
			ViewHolder.txtnewscont.setText(Html.fromHtml(model.get(position).getText()
					.replace("&lt;","<").replace("&gt;",">").replace("amp;","")));
			ViewHolder.txtnewsdate.setText(model.get(position).getDate());
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(model.get(position).getImgurl(), ViewHolder.leftnewsimg,R.drawable.ic_launcher);
		}
		return v;
	}
	/* 布局类型的数量 */
	@Override
	public int getViewTypeCount() {
		// Reports 4 layout types even though getView only builds two.
		return MEX_ITEM_TYPE;
	}

	class ViewHolderhead implements Serializable {//控件类1
		ImageView imgnewshead;//[文字标题]图标
		TextView txtnewsdate;//[文字]时间
		TextView txtnewsheadtext;//[文字]标题文字
	}
	class ViewHolder implements Serializable {//控件类2
		TextView txtnewsconttitle;//[文字]标题
		TextView txtnewscont;//[文字]内容文字
		TextView txtnewsdate;//[文字]时间
		ImageActi leftnewsimg;//[文字标题]图标
	}
}
