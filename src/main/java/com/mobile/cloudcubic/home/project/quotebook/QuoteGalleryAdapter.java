/*
 * Binds a list of Attach entries into a RecyclerView grid. A "pdf" suffix shows a framed PDF icon,
 * and paths containing .ppt, .doc, .xls, .dwg or .html get a matching type icon. Any other path is
 * loaded as an image. Each item view stores its position as a tag, and taps are forwarded with the
 * owning RecyclerView to a listener set through setFileOnItemClickListener.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewOnItemListener;

import java.util.List;

/**
 * 图片或文档
 */
public class QuoteGalleryAdapter extends RecycleAdapter {
	private List<Attach> general;
	private Context mContext;
	private RecyclerView picsGrid;
	public RecyclerViewOnItemListener onItemm = null;
	public QuoteGalleryAdapter(Context mContext, List<Attach> general,RecyclerView picsGrid) {
		super(mContext, general);
		this.mContext = mContext;
		this.general = general;
		this.picsGrid=picsGrid;
	}
	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		// One layout is used for every cell, so the type argument in onBindViewHolder does not
		// affect the view.
		View itemView = inflate(R.layout.home_project_quotebook_quoteimage_item, parent);
		ViewHolder holder = new ViewHolder(itemView);
		return holder;
	}
	@Override
	protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int type) {
		ViewHolder h = (ViewHolder) holder;
		Attach operators = general.get(position);
		// The suffix check runs first, so a pdf entry never reaches the path tests. Those tests
		// use contains, so "plan.docx" matches ".doc".
		if (operators.getHouzhui().equals("pdf")) {
			h.gallery_item_img.setScaleType(ImageView.ScaleType.CENTER);
			h.gallery_item_img.setImageResource(R.drawable.icon_pdf_nor);
			h.gallery_item_img.setBackgroundResource(R.drawable.quoteframe);
		} else if (operators.getImagePath().contains(".ppt")) {//PPT
			h.gallery_item_img.setImageResource(R.drawable.icon_ppt_nor);
		} else if (operators.getImagePath().contains(".doc")) {
			h.gallery_item_img.setImageResource(R.drawable.icon_word_nor);
		} else if (operators.getImagePath().contains(".xls")) {
			h.gallery_item_img.setImageResource(R.drawable.icon_excel_nor);
		}else if (operators.getImagePath().contains(".dwg")) {
			h.gallery_item_img.setImageResource(R.mipmap.icon_cad_nor);
		}else if (operators.getImagePath().contains(".html")) {
			h.gallery_item_img.setImageResource(R.mipmap.icon_html_nor);
		} else {
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(operators.getImagePath(),h.gallery_item_img);
		}		
		// The position stored here is what onClick reads back as an Integer.
		holder.itemView.setTag(position);
		// The adapter itself is the click handler, so all items go through the same onClick.
		h.view.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			// With no listener set, taps are dropped.
			if (onItemm!=null) {
				onItemm.onItemClick(picsGrid, (Integer) view.getTag());
			}
			break; 
		}
	}
	public void setFileOnItemClickListener(RecyclerViewOnItemListener listener) {  
		this.onItemm = listener;  
    }  
	class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView gallery_item_img;
		public View view;
		public ViewHolder(View itemView) {
			super(itemView);
			view=itemView;
			gallery_item_img=(ImageView)itemView.findViewById(R.id.gallery_item_img);
			// The context must be an Activity because of this cast. The image is a square 30% of
			// the dynamic width, for example 324 for 1080.
			DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth((Activity) mContext) * 0.300),(int) (DynamicView.dynamicWidth((Activity) mContext)*0.300), gallery_item_img);
		}
	}
}
