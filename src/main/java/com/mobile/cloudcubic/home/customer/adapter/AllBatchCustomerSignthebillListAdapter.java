/*
 * Binds AllCustomerList records to rows of a batch-selection customer list, one row per record.
 * getView reuses a recycled row through its ViewHolder, then resets the row from the record. It
 * sets the selection marker from isSelect, the staff lines and label flow from custTypeInt, an
 * "n/total" counter, and the store marker from treasureId, isExpired and isReach. The list is held
 * by reference, so the caller edits records in place, for example isSelect, and then calls
 * notifyDataSetChanged to redraw.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.List;

@SuppressLint("InflateParams")
public class AllBatchCustomerSignthebillListAdapter extends BaseAdapter{
	/**
	 * Not copied: getCount and getView read the caller's list directly, so it must be non-null,
	 * and so must each record's lables list.
	 */
	private List<AllCustomerList> mList;

	private LayoutInflater mInflater;
	private Context mContext;

	@SuppressLint("InflateParams")
	public AllBatchCustomerSignthebillListAdapter(Context mContext, List<AllCustomerList> data) {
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
		// Returns null, so callers must fetch the record from their own list by position.
		return null;
	}
	@Override
	public long getItemId(int position){
		return position;
	}
	/**
	 * Each branch sets both content and visibility of what it touches, because a recycled row
	 * still carries the previous record's state; skipping a reset would show stale markers or
	 * leave views hidden.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder holder;
		if(convertView == null){
			// Inflated with a null parent, which the InflateParams suppression covers, so the
			// row's root layout params from XML are not applied.
			convertView = mInflater.inflate(R.layout.home_customer_allbatch_signthebill_customerlist_item, null);
			holder = new ViewHolder();
			holder.projectName = (TextView) convertView.findViewById(R.id.projectName_tx);
			holder.custName = (TextView) convertView.findViewById(R.id.custName_tx);
			holder.slipTime = (TextView) convertView.findViewById(R.id.sliptime_tx);
			holder.custTime = (TextView) convertView.findViewById(R.id.custtime_tx);
			holder.business = (TextView) convertView.findViewById(R.id.business_tx);
			holder.design = (TextView) convertView.findViewById(R.id.design_tx);
			holder.service = (TextView) convertView.findViewById(R.id.service_tx);
			holder.gc = (TextView) convertView.findViewById(R.id.gc_tx);
			holder.jl = (TextView) convertView.findViewById(R.id.jl_tx);
			holder.ex = (TextView) convertView.findViewById(R.id.ex_tx);
			holder.positionLinear = (LinearLayout) convertView.findViewById(R.id.position_linear);
			holder.roleLinear = (LinearLayout) convertView.findViewById(R.id.role_linear);
			holder.lableLinear = (FlowLayout) convertView.findViewById(R.id.lable_linear);
			holder.dataRecordTx = (TextView) convertView.findViewById(R.id.dataRecord_tx);
			holder.mStoreView = convertView.findViewById(R.id.store_view);
			holder.mSelectView = convertView.findViewById(R.id.select_view);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		AllCustomerList mAllCustomerList = mList.get(position);
		// Only isSelect equal to 1 counts as selected; any other value shows the unselected
		// drawable.
		if (mAllCustomerList.isSelect==1){
			holder.mSelectView.setBackgroundResource(R.drawable.selected_work);
		}else {
			holder.mSelectView.setBackgroundResource(R.drawable.select_check_nor);
		}

		holder.projectName.setText(mList.get(position).projectName);
		holder.custName.setText("客户:"+mList.get(position).customerName);
		holder.custTime.setText(mList.get(position).time);

		holder.slipTime.setText(mList.get(position).letterTime);
		// With custTypeInt 1, only createName is shown, written into the business view, and the
		// labels, role row, design and service are hidden; a null or empty createName hides the
		// whole staff row too.
		if (mAllCustomerList.custTypeInt==1) {
			holder.lableLinear.setVisibility(View.GONE);
			holder.roleLinear.setVisibility(View.GONE);
			if(TextUtils.isEmpty(mList.get(position).createName)){
				holder.positionLinear.setVisibility(View.GONE);
			}else{
				holder.positionLinear.setVisibility(View.VISIBLE);
				holder.design.setVisibility(View.GONE);
				holder.service.setVisibility(View.GONE);
				isTextContent("", mList.get(position).createName, holder.business);
			}
		}else {
			// Made visible again because a recycled custTypeInt 1 row left them GONE;
			// isTextContent then hides any whose text is empty.
			holder.design.setVisibility(View.VISIBLE);
			holder.service.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(mList.get(position).business)&&TextUtils.isEmpty(mList.get(position).design)
					&&TextUtils.isEmpty(mList.get(position).service)){
				holder.positionLinear.setVisibility(View.GONE);
			}else{
				holder.positionLinear.setVisibility(View.VISIBLE);
				isTextContent("", mList.get(position).business, holder.business);
				isTextContent("", mList.get(position).design, holder.design);
				isTextContent("", mList.get(position).service, holder.service);
			}

			//若过工程师和经理都为空，则不显示
			if(TextUtils.isEmpty(mList.get(position).gcName)&&TextUtils.isEmpty(mList.get(position).jlName)
					&&TextUtils.isEmpty(mList.get(position).exName)){
				holder.roleLinear.setVisibility(View.GONE);
			}else{
				holder.roleLinear.setVisibility(View.VISIBLE);
				isTextContent("", mList.get(position).gcName, holder.gc);
				isTextContent("", mList.get(position).jlName, holder.jl);
				isTextContent("", mList.get(position).exName, holder.ex);

			}
			if(mList.get(position).lables.size()==0){
				holder.lableLinear.setVisibility(View.GONE);
			}else{
				holder.lableLinear.setVisibility(View.VISIBLE);
				holder.lableLinear.setLables(mList.get(position).lables);
			}
		}

		// Java evaluates this left to right, so position+1 is integer addition before
		// concatenation: position 0 with custSum 25 gives "1/25".
		holder.dataRecordTx.setText(position+1+"/"+mList.get(position).custSum);

		// Expiry is checked before isReach: treasureId 7, isExpired 1 and isReach 1 show the
		// icon_customer_store_not_expired image.
		if(mList.get(position).treasureId>0){//表示已收藏
			if(mList.get(position).isExpired == 1) {//表示收藏已失效
				holder.mStoreView.setVisibility(View.VISIBLE);
				holder.mStoreView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext,
						R.mipmap.icon_customer_store_not_expired)));
			}else if(mList.get(position).isReach == 1) {//表示收藏的条目有数据
				holder.mStoreView.setVisibility(View.VISIBLE);
				holder.mStoreView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext,
						R.mipmap.icon_customer_store)));
			}else{
				// Resource 0 clears a bitmap background left by a recycled row before the view is
				// hidden.
				holder.mStoreView.setBackgroundResource(0);
				holder.mStoreView.setVisibility(View.GONE);
			}
		}else{
			holder.mStoreView.setBackgroundResource(0);
			holder.mStoreView.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Null or empty text clears tx and hides it; otherwise tx shows pos followed by text and is
	 * made visible. Visibility is left alone only when pos is "客服：", and every call here passes an
	 * empty prefix, so each call here toggles visibility.
	 */
	private void isTextContent(String pos, String text, TextView tx){
		if(TextUtils.isEmpty(text)){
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
	 * Caches the child views after the first inflate so rebinding a recycled row skips
	 * findViewById.
	 */
	class ViewHolder {
		public TextView projectName, custName, slipTime, custTime, business, design, service, dataRecordTx,gc,jl,ex;
		public LinearLayout positionLinear,roleLinear;
		public FlowLayout lableLinear;
		public View mStoreView;
		public View mSelectView;
	}
}
