/*
 * Shows a plan's or node's attached files as a grid of thumbnails in a RecyclerView hosted by an
 * Activity. An entry with fileType 1 acts as an add-attachment button: tapping it opens the
 * watermark image selector for a result, and the host Activity must handle that result. Tapping
 * any other entry previews the non-button files through FileLoaderUtil. Click and long-click
 * handling share the adapter as one listener and find the row from the position tagged on the
 * image view at bind time.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.squareup.picasso.Picasso;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划/节点详情图片列表适配器
 */
public class SinglePlanOrNodeDetailsImgItemAdapter extends RecyclerView.Adapter<SinglePlanOrNodeDetailsImgItemAdapter.ViewHolder> implements
		View.OnClickListener,View.OnLongClickListener{
	
    private LayoutInflater inflater;
	/**
	 * Must be an Activity, because the add button calls startActivityForResult on it.
	 */
	private Activity context;
	private List<FileProjectDynamic> mList;
	public SinglePlanOrNodeDetailsImgItemAdapter(Activity context,List<FileProjectDynamic> mList) {
		this.mList=mList;
		this.context=context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view=inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null);
		ViewHolder holder=new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The position tag is refreshed on each bind, so a reused holder points at its new row.
		holder.imageView.setTag(position);
		holder.imageView.setOnClickListener(this);
		holder.imageView.setOnLongClickListener(this);
		final int imgwidth=Utils.getUISize(context, 0.2100);
		DynamicView.dynamicSizeRela(imgwidth,imgwidth,holder.imageView);
		// A null url is passed to ImagerLoaderUtil with defaultproject as the placeholder, and
		// fileType is checked only when a url is present.
		if(mList.get(position).url==null){
			ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).url, holder.imageView,R.drawable.defaultproject);
		}else{
			if(mList.get(position).fileType==1){//添加附件按钮
				Picasso.with(context).load(R.mipmap.icon_adjunction_nor).into(holder.imageView);
			}else{
				ImageFileIconUtils.mImageViewMainIcon(context, mList.get(position).url,holder.imageView);
			}
		}
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
		public ViewHolder(View view){
			super(view);
			imageView=(ImageView)view.findViewById(R.id.indiv_img);
			// Three tiles share the width after a 10dp allowance and two 5dp gaps. For example, if
			// dynamicWidth returns 1080 and 10dp and 5dp convert to 30 and 15, then (1080-30-30)/3
			// = 340. onBindViewHolder then passes its own size to DynamicView.dynamicSizeRela on
			// every bind.
			int width=(DynamicView.dynamicWidth(context)-Utils.dip2px(context, 10)-Utils.dip2px(context, 5.0f)*2)/3;
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width,width);
			params.rightMargin=Utils.dip2px(context, 5.0f);
			params.bottomMargin =Utils.dip2px(context, 5.0f);
			imageView.setLayoutParams(params);
		}
	}

	@Override
	public void onClick(View view) {
		int position=(Integer)view.getTag();
		if(mList.get(position).fileType==1){//添加附件按钮
			Intent intent = new Intent(context, WaterMarkImagesSelectorActivity.class);
			// The selector is asked for up to 9 images with a minimum size of 100000, with the
			// camera offered and nothing preselected. Its result reaches the Activity under
			// request code 732.
			int REQUEST_IMAGE = 732;
			int maxNum = 9;
			int minSize = 100000;
			intent.putExtra("selector_max_image_number", maxNum);
			intent.putExtra("selector_min_image_size", minSize);
			intent.putExtra("selector_show_camera", true);
			List<String> paths=new ArrayList<String>();
			intent.putStringArrayListExtra("selector_initial_selected_list", (ArrayList<String>) paths);
			context.startActivityForResult(intent, REQUEST_IMAGE);
		}else{
			// Add buttons are filtered out before preview, but position still indexes mList. It
			// therefore matches the same file in lists only when no fileType 1 entry comes before
			// the tapped one.
			List<FileProjectDynamic> lists=new ArrayList<FileProjectDynamic>();
			for(int i=0;i<mList.size();i++){
				if(mList.get(i).fileType!=1){
					lists.add(mList.get(i));
				}
			}
			FileLoaderUtil.getInstance(context).mFindFile(lists, position, "文件预览");
		}
	}

	@Override
	public boolean onLongClick(View view) {
		int position=(Integer)view.getTag();
		int fileType=mList.get(position).fileType;
		// Returning false leaves long presses unconsumed.
		return false;
	}
}
