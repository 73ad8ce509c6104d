/*
 * Lists construction sites, one row per AllCustomerList entry, showing project name, owner, time,
 * up to three role lines and a row of tags. The caller's list is kept by reference and read by
 * position on every bind. It must therefore be non-null, and the caller must call
 * notifyDataSetChanged after changing it. Role lines go through isTextContent, which labels
 * non-empty values and blanks empty ones. The whole role panel is hidden when all three roles are
 * empty.
 */
package com.mobile.cloudcubic.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.List;

@SuppressLint("InflateParams")
public class MyConstructionSiteListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<AllCustomerList> mList;

	public MyConstructionSiteListAdapter(Context context, List<AllCustomerList> val){
		mContext=context;
		mList=val;
		mInflater=LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		// The list must be non-null; an empty list yields no rows.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so the entry cannot be fetched through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Rows are recycled, so the child lookups run only on first inflation, and the holder
		// rides in the view's tag.
		if (convertView==null) {
			convertView=mInflater.inflate(R.layout.home_project_construction_sitelist_item, null);
			holder=new ViewHolder();
			holder.projectName=(TextView)convertView.findViewById(R.id.projectName_tx);
			holder.custName=(TextView)convertView.findViewById(R.id.custName_tx);
			holder.custTime=(TextView)convertView.findViewById(R.id.custtime_tx);
			holder.business=(TextView)convertView.findViewById(R.id.business_tx);
			holder.design=(TextView)convertView.findViewById(R.id.design_tx);
			holder.service=(TextView)convertView.findViewById(R.id.service_tx);
			holder.positionLinear=(LinearLayout)convertView.findViewById(R.id.position_linear);
			holder.lableLinear=(FlowLayout) convertView.findViewById(R.id.lable_linear);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		holder.projectName.setText(mList.get(position).projectName);
		holder.custName.setText("业主："+mList.get(position).customerName);
		holder.custTime.setText(mList.get(position).time);
		// business, design and service must be non-null, since equals is called on each. When all
		// three are "" the panel is hidden and the role views are left as they were, so a recycled
		// row's old text stays inside the hidden panel.
		if (mList.get(position).business.equals("")&&mList.get(position).design.equals("")&&mList.get(position).service.equals("")) {
			holder.positionLinear.setVisibility(View.GONE);
		}else {
			holder.positionLinear.setVisibility(View.VISIBLE);
			isTextContent("业务：",mList.get(position).business,holder.business);
			isTextContent("设计：",mList.get(position).design,holder.design);
			isTextContent("客服：",mList.get(position).service,holder.service);
		}
		// The entry's tag list is handed to the FlowLayout on every bind, recycled rows included.
		holder.lableLinear.setLables(mList.get(position).lables);
		return convertView;
	}

	/**
	 * 判断需要显示的内容是否有内容
	 * @param title 内容标题
	 * @param text 内容文字
	 * @param textView 显示内容的控件
     */
	private void isTextContent(String title, String text, TextView textView){
		// Empty text clears the view. Only the customer-service line keeps its visibility
		// unchanged, so it holds its place in the layout when blank, while business and design
		// collapse. Example: title "业务：" with text "abc" shows "业务：abc" and makes the view
		// visible.
		if (text.equals("")) {
			textView.setText("");
			if (!title.equals("客服："))
				textView.setVisibility(View.GONE);
		} else {
			textView.setText(title+text);
			if (!title.equals("客服："))
				textView.setVisibility(View.VISIBLE);
		}
	}
	
	class ViewHolder{
		public TextView projectName;//项目名称
		public TextView custName;//业主名称
		public TextView custTime;//客户时间
		public TextView business;//业务
		public TextView design;//设计
		public TextView service;//客服
		public LinearLayout positionLinear;//业务职位
		public FlowLayout lableLinear;//工地标签
	}

}
