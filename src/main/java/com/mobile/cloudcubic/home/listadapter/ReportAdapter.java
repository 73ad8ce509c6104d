/*
 * Binds a list of ProjectGen records to ListView rows for the report list, using the same holder
 * pattern as the notice list. A new row is inflated from the given layout id and its child views
 * are cached as the tag. Each getView call then refills the image, an address line built from
 * property, floor and room, the client name with mobile number, and an expected meeting date, and
 * it empties the right-hand counter views.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 报备
 * **/

public class ReportAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Held by reference; its size and order define the rows shown.
	 */
	private List<ProjectGen> mProject;
	private int resourceId;
	private Resources  resources;
	public ReportAdapter(Context context,List<ProjectGen> mProject, int resourceId) {
		super();
		mContext=context;
		this.mProject = mProject;
		this.resourceId=resourceId;
		resources=context.getResources();
		inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return mProject.size();
	}
	@Override
	public Object getItem(int position) {
		return mProject.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when the list changes.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ProjectGen project = (ProjectGen)getItem(position);
		ViewHolder holder = null;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null){
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
			holder.cohetitle_tx = (TextView)convertView.findViewById(R.id.cohetitle_tx);
			holder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);
			holder.zaojiaoname = (TextView)convertView.findViewById(R.id.left_wuse_tx);
			holder.zaojiamoney = (TextView)convertView.findViewById(R.id.left_red_tx);
			holder.center_wuse_tx = (TextView)convertView.findViewById(R.id.center_wuse_tx);
			holder.yjinname = (TextView)convertView.findViewById(R.id.right_wuse_tx);
			holder.yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);
			holder.comptis_rela= (RelativeLayout)convertView.findViewById(R.id.comptis_rela); //完成状态背景
			holder.comp_tx = (TextView) convertView.findViewById(R.id.comp_tx);//  文字
			holder.redyuan_img = (ImageView) convertView.findViewById(R.id.redyuan_img);//红色圆点
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(project.getImgPath(), holder.coherent_img,R.drawable.defaultproject);
		// The parts are joined with no separator, e.g. property "A", floor "3" and room "301" give
		// "A3301"; a null part appears as the text "null".
		holder.cohetitle_tx.setText(project.getPropertyName()+project.getFloorCode()+project.getRoomCode());
		// Name and mobile number are separated by a single space.
		holder.coheconter_tx.setText(project.getClientname()+" "+project.getContactMobile());
		holder.zaojiaoname.setText("预计见面时间 ");
		holder.zaojiamoney.setText(project.getTreasureDate());
		// The label and the value get the same color on every bind, so the color never depends on
		// which row the view was recycled from.
		holder.zaojiamoney.setTextColor(resources.getColor(R.color.wuse6));
		holder.zaojiaoname.setTextColor(resources.getColor(R.color.wuse6));
		// The right-hand views are emptied, not hidden; this list shows no counter.
		holder.yjinname.setText("");
		holder.yjinmoney.setText("");
		return convertView;
	}
	/**
	 * Holds the child views found for one row, stored as the row's tag.
	 */
	class ViewHolder{
		ImageActi coherent_img;
		TextView cohetitle_tx, coheconter_tx, zaojiaoname,zaojiamoney,center_wuse_tx,
		yjinname,yjinmoney,comp_tx;
		RelativeLayout comptis_rela;
		ImageView redyuan_img;
	}
}
