/*
 * Shows a grid of 45 form icon names, each drawn from the drawable resource of the same name, and
 * returns the tapped name to the caller. onCreate builds the name list once and hands it to
 * FormIconAdapter, which looks up each drawable by name when a cell is bound. onItemClick reads
 * the same list by grid position. The chosen name goes back under the extra "iconStr" with result
 * code 1848, and then the activity finishes.
 */
package com.mobile.cloudcubic.free.process;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CheckFormIconActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Names in grid order. The adapter is given this same list, so one grid position indexes both.
	 * onDestroy clears it and sets it to null.
	 */
	private ArrayList<String> mIconList = new ArrayList<String>();// 表单图标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		GridView formicon_list = (GridView) findViewById(R.id.formicon_list);

		if (mIconList == null) {
			mIconList = new ArrayList<>();
		}

		// Names are zero-padded to two digits: i = 8 gives "icon09" and i = 9 gives "icon10", so
		// the list runs from icon01 to icon45.
		for (int i = 0; i < 45; i++) {
			if (i < 9) {
				mIconList.add("icon0" + (i + 1));
			} else {
				mIconList.add("icon" + (i + 1));
			}
		}

		formicon_list.setAdapter(new FormIconAdapter(CheckFormIconActivity.this, mIconList));
		formicon_list.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIconList.clear();
		mIconList = null;
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_process_checkformicon_activity);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {

	}

	@Override
	protected String setTitleString() {
		return "表单图标";
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(CheckFormIconActivity.this, error);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent iconInten = new Intent();
		// The position comes straight from the grid and equals the list index, because the adapter
		// maps each position to this same list.
		iconInten.putExtra("iconStr", mIconList.get(position));
		// The caller must check for result code 1848 and read "iconStr" from the returned intent.
		CheckFormIconActivity.this.setResult(1848, iconInten);
		finish();
	}

	private class FormIconAdapter extends BaseAdapter {
		private Activity mContext;
		private List<String> general;

		public FormIconAdapter(Activity mContext, List<String> general) {
			this.mContext = mContext;
			this.general = general;
		}

		@Override
		public int getCount() {
			return general.size();
		}

		@Override
		public Object getItem(int position) {
			return general.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams") 
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			// Sizes are set only when a cell view is first inflated. Recycled views keep the sizes
			// and holder set here, and only the image is rebound below.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.free_process_checkformicon_item, null);
				holder = new ViewHolder();
				holder.iconRela = (RelativeLayout) convertView.findViewById(R.id.icon_rela);
				holder.icon = (ImageView) convertView.findViewById(R.id.form_icon_img);
				DynamicView.dynamicSizeLinear(Utils.getUISize(mContext,0.2), Utils.getUISize(mContext,0.2), holder.iconRela);
				DynamicView.dynamicSizeRela(Utils.getUISize(mContext,0.15), Utils.getUISize(mContext,0.15), holder.icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Drawable drawable;
			try {
				// getIdentifier returns 0 when no drawable has this name in the package from
				// ProjectDisUtils.getPackName(), and getDrawable(0) throws. The catch then loads
				// ic_launcher, so any missing icon shows that image instead.
				drawable = mContext.getResources().getDrawable(mContext.getResources().
						getIdentifier(general.get(position),
								"drawable", ProjectDisUtils.getPackName()));
			} catch (Exception e) {
				drawable = mContext.getResources().getDrawable(mContext.getResources().
						getIdentifier("ic_launcher",
								"drawable", ProjectDisUtils.getPackName()));
			}

			holder.icon.setImageDrawable(drawable);
			return convertView;
		}

		class ViewHolder {
			public RelativeLayout iconRela;
			public ImageView icon;
		}
	}
}
