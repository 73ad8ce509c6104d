/*
 * Shows a list of Home sections, each row holding a title, a content line and a nested
 * GridViewScroll that gets a new ModularAdapter on every bind. Taps on grid items open a
 * destination through AllHomeIntentEntityUtils for a signed-in user, or else the login screen. The
 * Isname long-press flag is shared by all rows. It can be set from outside with setLong, or from a
 * grid's long-press callback, which also redraws every row and passes the flag on. Add events go
 * to the IsClickAdd listener together with the outer row position and the grid child view.
 */
package com.mobile.cloudcubic.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

public class HomeModularAdapter extends BaseAdapter {
	private ArrayList<Home> home;
	private Context mContext;
	private LayoutInflater inflater;
	private int resourceId;
	/**
	 * Passed unchanged to AllHomeIntentEntityUtils.goToIntent on every grid item tap.
	 */
	private int clientStatus;
	/**
	 * Receives add and long-press events; it is called with no null check, so setOnClick must be
	 * called before those events fire.
	 */
	private IsClickAdd onClickListener;
	private String Isname="C";//判断是否长按
	
	public HomeModularAdapter(Context context,ArrayList<Home> homes,int resourceId,int clientStatus){
		mContext=context;
		home=homes;
		this.resourceId=resourceId;
		this.clientStatus=clientStatus;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Changes the flag handed to each ModularAdapter; it reaches only rows bound afterward, since
	 * no redraw is requested here.
	 */
	public void setLong(String name){
		Isname=name;
	}
	
	@Override
	public int getCount() {
		return home.size();
	}

	@Override
	public Object getItem(int position) {
		return home.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view=null;
		final Home home=(Home) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			view=inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.mineTitle = (TextView) view.findViewById(R.id.mine_title);
			holder.mineContent=(TextView) view.findViewById(R.id.mine_content);
			holder.homeGrid=(GridViewScroll)view.findViewById(R.id.home_grid);
			holder.img_relaa = (FrameLayout) view.findViewById(R.id.img_relaa);
			view.setTag(holder);
		} else {
			view = convertView;
			holder=(ViewHolder) view.getTag();
		}
		holder.mineTitle.setText(home.getMineTitle());
		holder.mineContent.setText(home.getMimeContent());
		// Built from the Home's parallel arrays and the current Isname, so a flag change reaches
		// every grid once notifyDataSetChanged rebinds the rows.
		final ModularAdapter adapter= new ModularAdapter(mContext, R.layout.home_all_modular_item, home.getIdList()
				,home.getDataIdList(),home.getMenuCode(),home.getIconList(),home.getMinePicName(),home.isSelect,home.getMineCount(),Isname);
		holder.homeGrid.setAdapter(adapter);
		final GridViewScroll grid=holder.homeGrid;
		adapter.setOnClick(new ModularAdapter.IsClick() {

			@Override
			public void click(int postion) {
				// Positions at or past the length of getMinePics are ignored; getMenuCode and
				// getMinePicName are read at the same index, so they must be at least that long.
				if (postion < home.getMinePics().length) {
					// mContext is cast to Activity here, so the adapter must be built with an
					// Activity context.
					if (Utils.isUser((Activity)mContext)) {
						AllHomeIntentEntityUtils.goToIntent(mContext, home.getMenuCode()[postion], home.getMinePicName()[postion], clientStatus, true);
					}else {
						Utils.loginError=5;
						mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
					}
				}
			}

			@Override
			public void IsClickc(String isname) { // 长按点击
				// Stores the new flag, redraws every row so each nested grid gets it, then tells
				// the outer listener.
				Isname=isname;
				notifyDataSetChanged();
				onClickListener.IsLong(isname);
			}

			@Override
			public void AddClick(int number, int dataId, String menuCode, String picName,String titleStr,int Isone) {
				// Isone is turned into an index among the grid's attached children by subtracting
				// the first visible position, e.g. Isone 7 with first visible 4 gives child 3;
				// position is the outer row this grid belongs to.
				onClickListener.click(number, dataId, menuCode, picName,titleStr,Isone,position,grid.getChildAt(Isone - grid.getFirstVisiblePosition()));
			}
		});
		return view;
	}
	
	
	public interface IsClickAdd {
		public void click(int number,int dataId,String menuCode,String picName,String titleStr,int Isone,int viewPos,View view);
		public void IsLong(String Isname);
	}
	
	public void setOnClick(IsClickAdd listener) {
		this.onClickListener = listener;
	}

	class ViewHolder {
		private TextView mineTitle, mineContent;
		private GridViewScroll homeGrid;
		private FrameLayout img_relaa;
	}
}
