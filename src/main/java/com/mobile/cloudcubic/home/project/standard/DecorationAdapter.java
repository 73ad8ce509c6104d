/*
 * Feeds a list one row per EntityDecoration, inflating the row layout given to the constructor and
 * filling one image and two texts. Rows are recycled through a ViewHolder kept in the view tag,
 * and a null list shows as no rows.
 */
package com.mobile.cloudcubic.home.project.standard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 施工标准列表：图片、标题和摘要
 */
public class DecorationAdapter extends BaseAdapter {
	private Context mContext;
	private List<EntityDecoration> mList;
	/**
	 * Layout id for every row; it must contain decoration_img, decoration_title and
	 * decoration_content, which getView looks up.
	 */
	private int resourceId;

	public DecorationAdapter(Context context, List<EntityDecoration> list, int resourceId) {
		this.mContext = context;
		this.mList = list;
		this.resourceId = resourceId;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and searched for its views; a recycled row hands back the
		// holder stored in its tag, so the lookups happen once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(resourceId, null);
			holder = new ViewHolder();
			holder.headImg = (ImageView) convertView.findViewById(R.id.decoration_img);
			holder.titleTx = (TextView) convertView.findViewById(R.id.decoration_title);
			holder.contentTx = (TextView) convertView.findViewById(R.id.decoration_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EntityDecoration entity = mList.get(position);
		// urlHead goes through Utils.getImageFileUrl before loading, with empty_photo as the
		// placeholder image.
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(entity.urlHead), holder.headImg, R.drawable.empty_photo);
		holder.titleTx.setText(entity.dTitle);
		holder.contentTx.setText(entity.dContent);
		return convertView;
	}

	class ViewHolder {
		ImageView headImg;
		TextView titleTx;
		TextView contentTx;
	}
}
