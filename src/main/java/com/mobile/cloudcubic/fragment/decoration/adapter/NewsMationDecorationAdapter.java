/*
 * Builds list rows for a news and decoration feed from a list of DiaryItem objects. An itemType of
 * 0 yields a header row whose two panels open the picture-wall and news activities; an itemType of
 * 1 yields a news card. Each card's layout is then chosen by its data type (0 to 3): that type
 * decides which image and body views are shown, loads the image through ImagerLoaderUtil and
 * renders escaped HTML in the title and body. setDataSource replaces the backing list and cleanAll
 * empties it; neither calls notifyDataSetChanged, so callers must do that themselves. The context
 * must be an Activity, because the card branch casts it to read the display width.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.DiaryItem;
import com.mobile.cloudcubic.information.MapImageStaggeredActivity;
import com.mobile.cloudcubic.information.NewsActivity;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.RecyclableImageView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文档适配器
 */
public class NewsMationDecorationAdapter extends BaseAdapter {
	private static String tag = "HolderAdapter";
	public static final String SER_KEY = "maininfo";
	private Context context;
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<DiaryItem> diaryItems;
	/**
	 * Upper bound for view types: ListView requires every value returned by getItemViewType to lie
	 * between 0 and 3.
	 */
	private final int MEX_ITEM_TYPE=4;
	
	public NewsMationDecorationAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		diaryItems = new ArrayList<>();
	}
	
	public int getCount() {
		return diaryItems.size();
	}

	/**
	 * Returns the item's own itemType, so ListView only recycles views of the same kind into each
	 * other; a null item keeps the BaseAdapter default of 0.
	 */
	public int getItemViewType(int position){
		int type=super.getItemViewType(position);
		DiaryItem diItem = diaryItems.get(position);
		if(diItem != null){
			type= diItem.getItemType();
		}
		return type;
	}

	public int getViewTypeCount() {
		return MEX_ITEM_TYPE;
	}

	@Override
	public DiaryItem getItem(int position) {
		return diaryItems.get(position);
	}

	/**
	 * Reads from the list passed in rather than from the field; getView passes diaryItems, so both
	 * give the same item.
	 */
	public DiaryItem getDIItem(int position, ArrayList<DiaryItem> data) {
		return data.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * Keeps the caller's list itself, not a copy, so cleanAll and any later change act on the
	 * caller's object.
	 */
	public void setDataSource(ArrayList<DiaryItem> diaryItem) {
		this.diaryItems = diaryItem;
	}
	
	public void cleanAll() { 
		this.diaryItems.clear();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DiaryItem diItem=getDIItem(position, diaryItems);
		// Item types other than 0 and 1 match no case and return convertView as it was passed in.
		switch (diItem.getItemType()) {
		case 0:
			// The header is inflated fresh on each call and the passed convertView is not reused,
			// so both click listeners are bound to a new view every time.
			convertView = mInflater.inflate(R.layout.main_news_decoration_cloud_head, null);
			ViewHolderhead holderhead = new ViewHolderhead();
			holderhead.info_picturesimg = (LinearLayout) convertView.findViewById(R.id.r_pictures);
			holderhead.info_newsimg = (LinearLayout) convertView.findViewById(R.id.r_news);
			holderhead.info_picturesimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mContext.startActivity(new Intent(mContext, MapImageStaggeredActivity.class));
				}
			});
			holderhead.info_newsimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(mContext, NewsActivity.class);
					mContext.startActivity(intent);
				}
			});
			break;
		case 1:
		    ViewHolder holder;
            // Casting a recycled view's tag relies on getItemViewType: ListView hands back only
            // views built for type 1, and this branch always tags those with a ViewHolder.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.main_news_infor_item, null);
                holder.acontimg = (RecyclableImageView) convertView.findViewById(R.id.infor_contimg);
                holder.txt_middtext = (TextView) convertView.findViewById(R.id.infor_middtext);
                holder.headtile = (TextView) convertView.findViewById(R.id.infor_headtile);
                holder.leftname = (TextView) convertView.findViewById(R.id.infor_leftname);
                holder.rightdate = (TextView) convertView.findViewById(R.id.infor_rightdate);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Tagging after both branches keeps the holder attached to the view for its next
            // reuse.
            convertView.setTag(holder);
			if (position < 0) {}
			else{
				float height = 0;
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.acontimg.getLayoutParams();
				// Image height follows screen width: on a display 1080 pixels wide, 1080 × 0.55 −
				// 54 = 540 pixels. The cast requires mContext to be an Activity.
				height = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
				param.height = (int) (height * 0.55f - 54);
				holder.acontimg.setLayoutParams(param);
				Log.d("pos",position+diItem.getData().content);
				// data.type picks the card style: 1 shows an image plus the body, 2 is text only
				// with the body merged into the title, 3 shows an image with a picture count, and
				// 0 shows the body with an article count.
				switch (diItem.getData().type) {
					case 1:
						holder.acontimg.setVisibility(View.VISIBLE);
						holder.txt_middtext.setVisibility(View.VISIBLE);
						ImagerLoaderUtil.getInstance(mContext).displayMyImage(diItem.getData().ImagePath,
								holder.acontimg, R.drawable.loadin);
						// Entities arrive escaped, so they are restored to tags before
						// Html.fromHtml renders them. "amp;" is removed anywhere in the text, not
						// only inside "&amp;".
						holder.txt_middtext.setText(android.text.Html.fromHtml(diItem.getData().getcontent().replace("&lt;", "<")
								.replace("&gt;", ">").replace("amp;", "")));
						// Concatenating with a String turns the Spanned into plain text, so tags
						// in the title are stripped rather than styled; 【 is also removed before
						// parsing.
						holder.headtile.setText("  "+android.text.Html.fromHtml(diItem.getData().title.replace("&lt;", "<")
								.replace("&gt;", ">").replace("amp;", "").replace("【", "")));
						holder.leftname.setText(diItem.getData().username);
						holder.rightdate.setText(diItem.getData().timeStr);
						break;
					case 2:
						holder.txt_middtext.setVisibility(View.VISIBLE);
                        // Clearing the bitmap stops a recycled card from keeping an image left
                        // over from a type 1 or type 3 row.
                        holder.acontimg.setImageBitmap(null);
                        holder.acontimg.setVisibility(View.GONE);

						// Title and body are joined before parsing, so a single fromHtml pass
						// renders both and the body ends up in the title view while the body view
						// ends hidden.
						Spanned sp2=android.text.Html.fromHtml(diItem.getData().title.replace("&lt;", "<")
								.replace("&gt;", ">").replace("amp;", "").replace("【", "")+diItem.getData().getcontent().replace("&lt;", "<")
								.replace("&gt;", ">").replace("amp;", ""));
						holder.txt_middtext.setVisibility(View.GONE);
						holder.headtile.setText("  "+sp2);
						holder.leftname.setText(diItem.getData().username);
						holder.rightdate.setText(diItem.getData().timeStr);

						break;
					case 3:
						holder.acontimg.setVisibility(View.VISIBLE);
						// The text is cleared so that body text from an earlier row does not
						// linger in the hidden view.
						holder.txt_middtext.setText(null);
                        holder.txt_middtext.setVisibility(View.GONE);
						ImagerLoaderUtil.getInstance(mContext).displayMyImage(diItem.getData().ImagePath,
								holder.acontimg, R.drawable.loadin);
						// The count from the data is appended after the plain-text title, followed
						// by 张.
						holder.headtile.setText("  "+android.text.Html.fromHtml(diItem.getData().title.replace("&lt;", "<")
								.replace("&gt;", ">").replace("amp;", "").replace("【", "")) + "("+diItem.getData().count +"张)");
						holder.leftname.setText(diItem.getData().username);
						holder.rightdate.setText(diItem.getData().timeStr);
						break;
					case 0:
                        holder.txt_middtext.setVisibility(View.VISIBLE);
                        holder.acontimg.setImageBitmap(null);
                        holder.acontimg.setVisibility(View.GONE);
						holder.txt_middtext.setText(android.text.Html.fromHtml(diItem.getData().getcontent().replace("&lt;", "<")
								.replace("&gt;", ">").replace("amp;", "")));
						// Same title handling as type 1, plus the count followed by 篇.
						holder.headtile.setText("  "+android.text.Html.fromHtml(diItem.getData().title.replace("&lt;", "<")
								.replace("&gt;", ">").replace("amp;", "").replace("【", "")) + "("+diItem.getData().count +"篇)");
						holder.leftname.setText(diItem.getData().username);
						holder.rightdate.setText(diItem.getData().timeStr);
						break;
				}
			}
			break;
		}

		return convertView;
	}


	class ViewHolder implements Serializable {
	    RecyclableImageView acontimg;
        TextView txt_middtext;
        TextView headtile, leftname, rightdate;
		ImageView arowimg;
	}
	
	class ViewHolderhead implements Serializable {
		LinearLayout info_newsimg, info_picturesimg;
	}

}
