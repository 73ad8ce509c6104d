/*
 * Fills a ListView of design-phase customer projects from AllCustomerList records. getView
 * inflates the item layout only when no recycled view is given, keeps its child views in a
 * ViewHolder stored as the view's tag, and then binds names, staff roles, labels, dates and a row
 * counter. isTextContent shows or hides each staff-role TextView depending on whether its value is
 * empty.
 */
package com.mobile.cloudcubic.home.design;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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

/**
 * 设计阶段列表Adapter
 */
@SuppressLint("InflateParams")
public class DesignPhaseListAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<AllCustomerList> mList;

	public DesignPhaseListAdapter(Context mContext,List<AllCustomerList> mList) {
		
		this.mContext = mContext;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// mList must be non-null, since its size is read directly.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item, so callers read rows from the list they passed in by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View mView, ViewGroup parent) {
		
		ViewHolder holder;
		// A recycled view already carries its ViewHolder as its tag, so the lookups run only once
		// per inflated view.
		if(mView==null) {
			mView = mInflater.inflate(R.layout.home_design_designphaselist_item, null);
			holder = new ViewHolder();
			
			holder.projectName = (TextView) mView.findViewById(R.id.projectName_tx);
			
			holder.custName = (TextView) mView.findViewById(R.id.custName_tx);
			holder.letterTimeTx = (TextView) mView.findViewById(R.id.letterTime_tx);
			
			holder.business = (TextView) mView.findViewById(R.id.business_tx);
			holder.design = (TextView) mView.findViewById(R.id.design_tx);
			holder.service = (TextView) mView.findViewById(R.id.service_tx);
			holder.positionLinear = (LinearLayout) mView.findViewById(R.id.position_linear);
			
			holder.lableLinear = (FlowLayout) mView.findViewById(R.id.lable_linear);
			
			holder.progressDay = (TextView) mView.findViewById(R.id.progress_day);
			holder.blanceTimeStatus = (TextView) mView.findViewById(R.id.blanceTime_status);
			
			holder.dataRecordTx = (TextView) mView.findViewById(R.id.dataRecord_tx);
			mView.setTag(holder);
		} else{
			holder = (ViewHolder) mView.getTag();
		}
		
		holder.projectName.setText(mList.get(position).projectName);
		
		holder.custName.setText(mList.get(position).customerName);
		// business and service must be non-null because equals is called on them. The role row is
		// hidden when both are empty; otherwise each of the three roles is shown or hidden on its
		// own.
		if(mList.get(position).business.equals("")&&mList.get(position).service.equals("")) {
			holder.positionLinear.setVisibility(View.GONE);
		}else {
			holder.positionLinear.setVisibility(View.VISIBLE);
			isTextContent("业务:", mList.get(position).business, holder.business);
			isTextContent("设计:", mList.get(position).design, holder.design);
			isTextContent("客服:", mList.get(position).service, holder.service);
		}
		
		// lables must be non-null; an empty list hides the label area.
		if(mList.get(position).lables.size()==0) {
			holder.lableLinear.setVisibility(View.GONE);
			
		}else {
			holder.lableLinear.setVisibility(View.VISIBLE);
			holder.lableLinear.setLables(mList.get(position).lables);
		}
		
		holder.progressDay.setText(mList.get(position).dayOrTime+"/");
		holder.blanceTimeStatus.setText(mList.get(position).blanceTime);
		holder.letterTimeTx.setText(mList.get(position).letterTime);
		// custType must hold hex color digits: "FF0000" becomes "#FF0000" (red), while other text
		// makes parseColor throw IllegalArgumentException.
		holder.blanceTimeStatus.setTextColor(Color.parseColor("#"+mList.get(position).custType));
		// position is zero-based and is added to 1 before the string concatenation, so the third
		// row with custSum 50 shows "3/50".
		holder.dataRecordTx.setText(position+1+"/"+mList.get(position).custSum);
		return mView;
	}
	
	
	/**
	 * 判断设计,客服是否存在
	 */
	private void isTextContent(String title,String content,TextView mTextView) {
		
		// content must be non-null. Clearing the text as well as hiding the view keeps a recycled
		// row from showing the previous row's value.
		if(content.equals("")) {
			mTextView.setText("");
			mTextView.setVisibility(View.GONE);
		}else{
			mTextView.setText(content);
			mTextView.setVisibility(View.VISIBLE);
		}
	}
	
	class ViewHolder {
		//项目名称
		public TextView projectName;
		//业务
		public TextView business;
		//设计
		public TextView design;
		//客服
		public TextView service;
		
		//客户名称
		public TextView custName;
		//接单日期
		public TextView letterTimeTx;
		
		//业务设计客服
		public LinearLayout positionLinear;
		//标签
		public FlowLayout lableLinear;
		//进度日或到期日
		public TextView progressDay;
		//距离天数
		public TextView blanceTimeStatus;
		//数据记录
		public TextView dataRecordTx;
		
		
	}
}
