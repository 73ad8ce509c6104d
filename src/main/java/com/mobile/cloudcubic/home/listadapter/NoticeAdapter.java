/*
 * Binds a list of Notice entries to the rows of a ListView for the home notice list. The
 * constructor keeps the list and a row layout id, and getCount and getItem read that list
 * directly. getView inflates a row only when no recycled view is given, caches its child views in
 * a ViewHolder stored as the row's tag, and then on every call fills in the image, title, project
 * name, the rounded amount and a "position/total" counter.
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
import com.mobile.cloudcubic.home.entity.Notice;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.math.BigDecimal;
import java.util.List;

/**
 * 首页通知
 * **/

public class NoticeAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Held by reference, not copied; its size is the row count, and each index is a position
	 * passed to getView.
	 */
	private List<Notice> notice;
	/**
	 * Layout inflated for each new row; it must contain every id looked up in getView whose view
	 * is written, or that view is null and setText throws.
	 */
	private int resourceId;
	private Resources  resources;
	public NoticeAdapter(Context context,List<Notice> notice, int resourceId) {
		super();
		mContext=context;
		this.notice = notice;
		this.resourceId=resourceId;
		resources=context.getResources();
		inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return notice.size();
	}
	@Override
	public Object getItem(int position) {
		return notice.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Notice project = (Notice)getItem(position);
		ViewHolder holder = null;
		// Only a fresh row is inflated and searched; a recycled convertView already carries its
		// ViewHolder as tag, which skips the findViewById lookups.
		if (convertView == null){
			// With a null parent the inflater does not apply the root layout params from the XML.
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
		// The image is reloaded on every bind, with a default drawable passed as the fallback, so
		// a recycled row is given this row's picture rather than the previous one.
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(project.getImgPath(), holder.coherent_img,R.drawable.defaultproject);
		holder.cohetitle_tx.setText(project.getSkqs());
		holder.coheconter_tx.setText(project.getProjectname());
		holder.zaojiaoname.setText("金额: ");
		// Rounds the amount half-up to two decimals before showing it, e.g. 12.345 becomes 12.35;
		// shown as a double, whole values print as "12.0".
		BigDecimal bg=new BigDecimal(project.getAddmoney());
		double value=bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		holder.zaojiamoney.setText(value+"");
		holder.zaojiamoney.setTextColor(resources.getColor(R.color.wuse7));
		// The counter is one-based: position 0 shows "1", and with Utils.TOTALCOUNT at 5 the two
		// views read "1" and "/5".
		holder.yjinname.setText((position+1) + "");//第几个
		holder.yjinmoney.setText("/"+Utils.TOTALCOUNT);
		return convertView;
	}
	/**
	 * Cache of one row's child views, kept as the row's tag so that recycled rows need no further
	 * lookups.
	 */
	class ViewHolder{
		ImageActi coherent_img;
		TextView cohetitle_tx, coheconter_tx, zaojiaoname,zaojiamoney,center_wuse_tx,
		yjinname,yjinmoney,comp_tx;
		RelativeLayout comptis_rela;
		ImageView redyuan_img;
	}
}
