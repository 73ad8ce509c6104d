/*
 * Lists Speed entries in ListView rows built from the layout id passed in. Each row shows a name,
 * two count texts and a row of small rating images chosen from the entry's image paths. Tapping a
 * row's score area opens ScoreListActivity with a Bundle under "data" holding the entry's id and
 * the adapter-wide id as "priid".
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.ScoreListActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.Speed;
import com.mobile.cloudcubic.mine.entity.ImagePath;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

public class ScoreAdapter extends BaseAdapter {
	private Context mContext;

	/**
	 * Inflated for every row; the layout must contain score_linear, pingfen_ll, gentitle,
	 * left_red_tx and right_red_tx.
	 */
	private int resourceId;

	private LayoutInflater inflater;

	private List<Speed> speed;

	/**
	 * Shared by all rows and sent as "priid" next to each entry's own id.
	 */
	private int id;

	public ScoreAdapter(Context mContext, List<Speed> speed, int resourceId,
	                    int id) {
		super();
		this.mContext = mContext;
		this.speed = speed;
		this.id = id;
		this.resourceId = resourceId;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return speed == null ? 0 : speed.size();
	}

	@Override
	public Object getItem(int position) {
		return speed.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final so the click listener created below captures this row's entity.
		final Speed entity = (Speed) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.scorelinear = (LinearLayout) convertView
					.findViewById(R.id.score_linear);
			holder.pingfen = (LinearLayout) convertView
					.findViewById(R.id.pingfen_ll);
			holder.gentitle = (TextView) convertView.findViewById(R.id.gentitle);
			holder.planDays_tx = (TextView) convertView.findViewById(R.id.left_red_tx);
			holder.actualDays_tx = (TextView) convertView.findViewById(R.id.right_red_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is attached on every bind, so a recycled row opens the entity it
		// currently shows.
		holder.scorelinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent interl = new Intent(mContext, ScoreListActivity.class);
				Bundle bu = new Bundle();
				bu.putInt("id", entity.getId());
				bu.putInt("priid", id);
				interl.putExtra("data", bu);
				mContext.startActivity(interl);
			}
		});
		holder.gentitle.setText(entity.getName());
		holder.planDays_tx.setText(entity.getTotalPerson());
		holder.actualDays_tx.setText(entity.getTotalcomment());
		// Rebuilds the rating images for this row from the entry's list of paths.
		setLinearPingFenView(holder.pingfen, entity.getMyavgstartimgpath());
		return convertView;
	}

	class ViewHolder {
		LinearLayout scorelinear;
		TextView gentitle, planDays_tx, actualDays_tx;
		LinearLayout pingfen;

	}

	/**
	 * 设置评分显示样式
	 *
	 * @param lin      评分布局
	 * @param imagePat 评分图片路径
	 */
	public void setLinearPingFenView(LinearLayout lin, List<ImagePath> imagePat) {
		// Clears images left from an earlier bind so a recycled row does not pile up extra images;
		// imagePat must be non-null.
		lin.removeAllViews();
		for (int i = 0; i < imagePat.size(); i++) {
			ImageView view = new ImageView(mContext);
			// A path containing "xx.png" selects xx1 and one containing "xx2.png" selects xx2; any
			// other path falls back to xx3. "xx2.png" does not contain "xx.png", so the two checks
			// cannot both match.
			if (imagePat.get(i).getPath().contains("xx.png")) {
				ImagerLoaderUtil.getInstance(mContext).setImageResoure(
						R.drawable.xx1, view);
			} else if (imagePat.get(i).getPath().contains("xx2.png")) {
				ImagerLoaderUtil.getInstance(mContext).setImageResoure(
						R.drawable.xx2, view);
			} else {
				ImagerLoaderUtil.getInstance(mContext).setImageResoure(
						R.drawable.xx3, view);
			}
			// The image is added first and then sized to 15 dp square, converted to pixels for the
			// current screen density.
			lin.addView(view);
			DynamicView.dynamicSizeLinear(Utils.dip2px(mContext, 15),
					Utils.dip2px(mContext, 15), view);
		}
	}
}
