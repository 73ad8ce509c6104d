/*
 * Fills each row of a member-picking list from a DepartmentMember: check mark, head image, name,
 * company and an optional position badge. Row views are recycled through a ViewHolder kept in the
 * view tag, so every bind resets each field, including the badge's visibility, instead of relying
 * on what the previous row left.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.DepartmentMember;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class SmsNextLevelPeopleAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<DepartmentMember> mList;
	private Context mContext;
	
	public SmsNextLevelPeopleAdapter(Context context,List<DepartmentMember> list) {
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public Object getItem(int position) {
		// Returns null for every position; row data comes only from mList by index.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.home_sms_pass_on_people_people_item, null);
			viewHolder = new ViewHolder();
			viewHolder.checkedIv = (ImageView) convertView.findViewById(R.id.checked_selected_item);
			viewHolder.memberHead = (ImageActi) convertView.findViewById(R.id.member_head);
			viewHolder.name = (TextView) convertView.findViewById(R.id.member_name);
			viewHolder.company = (TextView) convertView.findViewById(R.id.company_tx);
			viewHolder.posi = (TextView)convertView.findViewById(R.id.position_tx);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only checkId equal to 1 counts as checked; any other value shows the unchecked image.
		if (mList.get(position).checkId == 1) {
			viewHolder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.selected_work));
		}else {
			viewHolder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.uncheck_work));
		}
		// Loads the member's head image, passing the default portrait resource alongside it.
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).img,viewHolder.memberHead,R.drawable.userhead_portrait);
		viewHolder.name.setText(mList.get(position).name);
		viewHolder.company.setText(mList.get(position).company);
		// positionStr must be non-null here; an empty string hides the badge, and GONE also frees
		// its space in the row.
		if(mList.get(position).positionStr.equals("")){
			viewHolder.posi.setVisibility(View.GONE);
		}else{
			viewHolder.posi.setVisibility(View.VISIBLE);
			viewHolder.posi.setText(mList.get(position).positionStr);
			viewHolder.posi.setBackgroundResource(R.drawable.shape_depart_green);
			// mutate() gives this view its own drawable state, so setting the fill color does not
			// recolor other views built from the same shape resource; the fill comes from the
			// member's colorR, colorG and colorB, e.g. 0, 150, 0 gives a mid green.
			GradientDrawable myGrad = (GradientDrawable)viewHolder.posi.getBackground().mutate();
			myGrad.setColor(Color.rgb(mList.get(position).colorR, mList.get(position).colorG, mList.get(position).colorB)); //内部填充区域的颜色
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView checkedIv;
		public ImageActi memberHead;
		public TextView name,company,posi;
	}
}
