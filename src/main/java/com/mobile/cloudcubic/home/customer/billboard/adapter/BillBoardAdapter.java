/*
 * Binds a list of BillBoard rows to the ranking item layout, reusing recycled rows through a
 * ViewHolder kept in each row's tag. The list is held by reference, so its owner fills it and then
 * calls notifyDataSetChanged. getView picks the title, subtitle and icon by isType, the crown and
 * ranking color by isPrize, and shows the "mine" marker only on the first row when its isHas is 1.
 */
package com.mobile.cloudcubic.home.customer.billboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.billboard.entity.BillBoard;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Description: 集团排行榜列表适配器
 **/

public class BillBoardAdapter extends BaseAdapter {
	private Activity mContext;
	/**
	 * Stored as passed, so the fragment's later changes to its own list show up here once it
	 * notifies the adapter.
	 */
	private List<BillBoard> mList;
	private LayoutInflater inflater;

	public BillBoardAdapter(Activity mContext, List<BillBoard> mList) {
		this.mList = mList;
		this.mContext = mContext;
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the item id; the id field of each row is not used here.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means a new row: inflate it, look up each child once and cache them
		// in the tag; otherwise reuse the cached holder. Because rows are recycled, every branch
		// below must set each property it touches, or a reused row keeps values from its previous
		// item.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.home_customer_billboard_fragment_board_item, null);
			holder = new ViewHolder();
			holder.boardRanking = (TextView) convertView
					.findViewById(R.id.board_ranking_tx);
			holder.boardImg = (CircleImageView) convertView
					.findViewById(R.id.board_img);
			holder.boardName = (TextView) convertView
					.findViewById(R.id.name_tx);
			holder.boardPosition = (TextView) convertView
					.findViewById(R.id.position_tx);
			holder.boardCount = (TextView) convertView
					.findViewById(R.id.count_tx);
			holder.boardUnitTx = (TextView) convertView
					.findViewById(R.id.count_unit_tx);
			holder.boardProgress = (ProgressBar) convertView
					.findViewById(R.id.board_progress);
			holder.mUserInfoMineView = convertView
					.findViewById(R.id.userinfo_mine_view);
			holder.mRankingCrownView = convertView
					.findViewById(R.id.ranking_crown_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.boardRanking.setText(mList.get(position).ranking);
		// isType 2 and 3 show positionStr as the title with a fixed local icon; any other value,
		// including the default 0, shows a person with name, a "company-position" subtitle and a
		// loaded avatar that falls back to userhead_portrait.
		if (mList.get(position).isType == 2) {
			holder.boardName.setText(mList.get(position).positionStr);
			holder.boardPosition.setText(mList.get(position).companyName);
			Picasso.with(mContext).load(R.mipmap.icon_billboard_department)
					.into(holder.boardImg);
		} else if (mList.get(position).isType == 3) {
			holder.boardName.setText(mList.get(position).positionStr);
			holder.boardPosition.setText(mList.get(position).companyName);
			Picasso.with(mContext).load(R.mipmap.icon_billboard_branch)
					.into(holder.boardImg);
		} else {
			holder.boardName.setText(mList.get(position).name);
			holder.boardPosition.setText(mList.get(position).companyName + "-"
					+ mList.get(position).positionStr);
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(
					mList.get(position).img, holder.boardImg,
					R.drawable.userhead_portrait);
		}

		holder.boardUnitTx.setText(mList.get(position).unitStr);
		holder.boardCount.setText(mList.get(position).countStr);
		holder.boardProgress.setProgress(mList.get(position).progressCount);
        // The crown shows on rows whose isPrize is 1 to 3, wherever they sit in the list.
        if (mList.get(position).isPrize >= 1 && mList.get(position).isPrize <= 3) {
            holder.mRankingCrownView.setVisibility(View.VISIBLE);
        } else {
            holder.mRankingCrownView.setVisibility(View.GONE);
        }

        // Each isPrize from 1 to 3 gets its own text color and crown image, e.g. isPrize 2 shows
        // the crown drawn from icon_billboard_second; the else branch resets the color for
        // recycled rows, while the crown is already hidden above.
        if (mList.get(position).isPrize == 1) {
			holder.boardRanking.setTextColor(Color.parseColor("#ffb739"));
            holder.mRankingCrownView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext, R.mipmap.icon_billboard_first)));
		} else if (mList.get(position).isPrize == 2) {
			holder.boardRanking.setTextColor(Color.parseColor("#b5bcc1"));
            holder.mRankingCrownView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext, R.mipmap.icon_billboard_second)));
		} else if (mList.get(position).isPrize == 3) {
			holder.boardRanking.setTextColor(Color.parseColor("#c4976c"));
            holder.mRankingCrownView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext, R.mipmap.icon_billboard_third)));
		} else {
			holder.boardRanking.setTextColor(Color.parseColor("#565656"));
		}

		// The marker belongs to the caller's own entry, which the fragment inserts at index 0 with
		// isHas 1; every other position hides it so a recycled view does not carry it over.
		if (position != 0) {
			holder.mUserInfoMineView.setVisibility(View.GONE);
		} else {
			if (mList.get(position).isHas == 1) {
				holder.mUserInfoMineView.setVisibility(View.VISIBLE);
			} else {
				holder.mUserInfoMineView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Child views of one row, found once at inflation and fetched from the tag on reuse.
	 */
	class ViewHolder {
		public TextView boardRanking;
		public CircleImageView boardImg;
		public TextView boardName;
		public TextView boardPosition;
		public TextView boardCount;
		public TextView boardUnitTx;
        public ProgressBar boardProgress;
		public View mUserInfoMineView;
        public View mRankingCrownView;
	}
}
