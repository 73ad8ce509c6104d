/*
 * Builds a grid of square image thumbnails from a list of FileProjectDynamic entries and loads
 * each entry's url into its cell through ImageFileIconUtils. A ViewHolder stored as the view's tag
 * lets recycled cells skip inflation and sizing, so the thumbnail size is computed only when a
 * cell is first inflated.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.ArrayList;

/**
 * 分录图片
 */
public class RewardImgGridAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<FileProjectDynamic> imageRows;// 图片

	class ViewHolder {
		public ImageView imageView;
	}

	public RewardImgGridAdapter(Context context,
			ArrayList<FileProjectDynamic> imageRows) {
		this.context = context;
		this.imageRows = imageRows;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells.
		return imageRows == null ? 0 : imageRows.size();
	}

	@Override
	public Object getItem(int position) {
		// Items have no object or id here, so the position in imageRows is the only way to reach
		// an entry.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.indiv_img);
			// The thumbnail size is taken from the full screen width; the height is only logged.
			int w = context.getResources().getDisplayMetrics().widthPixels;
			int h = context.getResources().getDisplayMetrics().heightPixels;
			Log.i("TAG", h+"屏幕的宽高:"+w );
			int gridRight = (int) context.getResources().getDimension(R.dimen.grid_right);
			int gridLeft = (int) context.getResources().getDimension(R.dimen.grid_left);
			int followUpWidth = (int) context.getResources().getDimension(R.dimen.follow_up_w);
			int gridHeight = (int) context.getResources().getDimension(R.dimen.grid_h);
			// 按屏幕宽度减去边距后均分，得到正方形图片边长
			int whi = (int)((w-followUpWidth-gridLeft-gridRight-gridHeight*2)/3.5);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(whi, whi);
			viewHolder.imageView.setLayoutParams(params);
			convertView.setTag(viewHolder);
		} else {
			// A recycled cell already has its size, so only its image is replaced.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The url is loaded on every call, so a recycled cell always shows the image for its
		// current position.
		ImageFileIconUtils.mImageViewMainIcon(context,
				imageRows.get(position).url, viewHolder.imageView);

		return convertView;
	}

}
