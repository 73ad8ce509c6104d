/*
 * Binds AllCustomerList records to rows of the customer list, filling project, owner name, time, a
 * staff row, a row of type, stress, measure and negotiation labels, and an "n/total" counter.
 * getView reuses recycled rows through ViewHolder and sets each view's visibility from the
 * record's current fields. isTextContent writes one prefixed staff line. Fields are tested with
 * equals(""), so business, design, service, custType, stress and measure must be non-null.
 */
package com.mobile.cloudcubic.home.customer.adapter;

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

import java.util.List;

@SuppressLint("InflateParams")
public class AllCustomerListAdapter extends BaseAdapter{
	private List<AllCustomerList> mList;

	private LayoutInflater mInflater;
	private Context mContext;

	@SuppressLint("InflateParams")
	public AllCustomerListAdapter(Context mContext, List<AllCustomerList> data) {
		this.mContext = mContext;
		this.mList = data;
		mInflater = LayoutInflater.from(this.mContext);
	}
	@Override
	public int getCount(){
		return mList.size();
	}
	@Override
	public Object getItem(int position){
		// Returns null; callers read records from their own list by position.
		return null;
	}
	@Override
	public long getItemId(int position){
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder holder;
		if(convertView == null){
			// Null parent, covered by the InflateParams suppression, so XML root layout params are
			// ignored.
			convertView = mInflater.inflate(R.layout.home_customer_allcustomerlist_item, null);
			holder = new ViewHolder();
			holder.projectName = (TextView) convertView.findViewById(R.id.projectName_tx);
			holder.custName = (TextView) convertView.findViewById(R.id.custName_tx);
			holder.custTime = (TextView) convertView.findViewById(R.id.custtime_tx);
			holder.business = (TextView) convertView.findViewById(R.id.business_tx);
			holder.design = (TextView) convertView.findViewById(R.id.design_tx);
			holder.service = (TextView) convertView.findViewById(R.id.service_tx);
			holder.custtype = (TextView) convertView.findViewById(R.id.custtype_tx);
			holder.stress = (TextView) convertView.findViewById(R.id.stress_tx);
			holder.meaure = (TextView) convertView.findViewById(R.id.measure_tx);
			holder.negotiate = (TextView) convertView.findViewById(R.id.negotiate_tx);
			holder.customerNumber = (TextView) convertView.findViewById(R.id.customer_number_tx);
			holder.positionLinear = (LinearLayout) convertView.findViewById(R.id.position_linear);
			holder.lableLinear = (LinearLayout) convertView.findViewById(R.id.lable_linear);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.projectName.setText(mList.get(position).projectName);
		holder.custName.setText("业主："+mList.get(position).customerName);
		holder.custTime.setText(mList.get(position).time);

		// The staff row is hidden only when all three strings are empty; otherwise each line is
		// filled on its own.
		if(mList.get(position).business.equals("")&&mList.get(position).design.equals("")&&mList.get(position).service.equals("")){
			holder.positionLinear.setVisibility(View.GONE);
		}else{
			holder.positionLinear.setVisibility(View.VISIBLE);
			isTextContent("业务：", mList.get(position).business, holder.business);
			isTextContent("设计：", mList.get(position).design, holder.design);
			// Under the "客服：" prefix, isTextContent sets only the text, so the service view keeps
			// its layout visibility even when empty.
			isTextContent("客服：", mList.get(position).service, holder.service);
		}

		//客户类型等标签
		if(mList.get(position).custType.equals("")&&mList.get(position).stress.equals("")
				&&mList.get(position).measure.equals("")&&mList.get(position).negotiateCount<=0){
			holder.lableLinear.setVisibility(View.GONE);
		}else{
			// The group shows when any label applies, and each chip is then shown or hidden on its
			// own: custType "A" with empty stress and measure and negotiateCount 0 shows only the
			// type chip.
			holder.lableLinear.setVisibility(View.VISIBLE);
			if(mList.get(position).custType.equals("")){
				holder.custtype.setVisibility(View.GONE);
			}else{
				holder.custtype.setVisibility(View.VISIBLE);
				holder.custtype.setText(mList.get(position).custType);
			}

			// A stress equal to "普通客户" is treated like an empty one and hidden.
			if(mList.get(position).stress.equals("")||mList.get(position).stress.equals("普通客户")){
				holder.stress.setVisibility(View.GONE);
			}else{
				holder.stress.setVisibility(View.VISIBLE);
				holder.stress.setText(mList.get(position).stress);
			}

			if(mList.get(position).measure.equals("")){
				holder.meaure.setVisibility(View.GONE);
			}else{
				holder.meaure.setVisibility(View.VISIBLE);
				holder.meaure.setText(mList.get(position).measure);
			}

			// Visibility follows negotiateCount > 0, but the text shown is the negotiate string,
			// not the count.
			if(mList.get(position).negotiateCount>0){
				holder.negotiate.setVisibility(View.VISIBLE);
				holder.negotiate.setText(mList.get(position).negotiate);
			}else{
				holder.negotiate.setVisibility(View.GONE);
			}
		}
		// 1-based counter: position 4 with custSum 30 gives "5/30".
		holder.customerNumber.setText((position+1)+"/"+mList.get(position).custSum);
		return convertView;
	}
	private void isTextContent(String pos, String text, TextView tx){
		// text must be non-null. Empty text clears tx and, except under the service prefix, hides
		// it.
		if(text.equals("")){
			tx.setText("");
			if(!pos.equals("客服：")){
				tx.setVisibility(View.GONE);
			}
		}else{
			tx.setText(pos+text);
			if(!pos.equals("客服：")){
				tx.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Row child views cached on the first inflate so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView projectName, custName, custTime, business, design, service, custtype, 
			stress, meaure, negotiate, customerNumber;
		public LinearLayout positionLinear, lableLinear;
	}
}
