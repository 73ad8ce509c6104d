/*
 * Builds the rows of an editable form from a list of CustomAttrs. Each row has a name, an optional
 * required marker, either an EditText or a read-only TextView, an auxiliary button and a separator
 * line. onBindViewHolder chooses the input type, length limits and visible views from each item's
 * keyId, type and isinput values. User actions flow back through one AddCustomerItemClickListener:
 * row and auxiliary clicks, text changes, an 11-character entry in key 1004, and focus loss on
 * keys 1001, 1002 and 1007. Positions travel as view tags set during binding and read back in the
 * callbacks, so a recycled row reports the position it currently shows.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutParams;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.util.List;

/**
 * The adapter is the click and focus listener for every row; callbacks tell views apart by id and
 * recover the position from the view's tag.
 */
public class StaffAddAdapter extends RecycleAdapter implements OnClickListener,OnFocusChangeListener{
	private Context context;
	private List<CustomAttrs> lists;
	private RecyclerViewRelease mRecyView;
	/**
	 * Stays null until setOnItemClickListener is called; every callback checks it first, so events
	 * before then are dropped.
	 */
	private AddCustomerItemClickListener mListener;

	public StaffAddAdapter(Context context, List<CustomAttrs> lists,RecyclerViewRelease mRecyView) {
		super(context, lists);
		this.context = context;
		this.lists = lists;
		this.mRecyView = mRecyView;
	}

	@Override
	protected ViewHolder onCreateViewHolder(ViewGroup parent) {
		return new ViewHolder(inflate(R.layout.home_customer_addcustom_definedadd_item,parent));
	}

	@Override
	protected void onBindViewHolder(RecyclerView.ViewHolder h, int position, int type) {
		final ViewHolder holder = ((ViewHolder)h);
		CustomAttrs customAttrs=lists.get(position);
		// The row's tag holds its position so that onClick can pass it to onItemClick.
		holder.view.setTag(position);
		holder.view.setOnClickListener(this);

		
		//设置editext监听
		if(holder.textWatcher==null){
			holder.textWatcher=new AttTextWatcher(holder);
			holder.inputEdit.addTextChangedListener(holder.textWatcher);
		}
		holder.inputEdit.setTag(position);
		
		//设置焦点变化事件
		holder.inputEdit.setOnFocusChangeListener(this);
		holder.inputEdit.setTag(position);
		
		//设置隐藏项操作
		if(customAttrs.isShow==1){
			holder.setVisibility(false);
		}else{
			holder.setVisibility(true);
		}
		
		//名字
		holder.nameTv.setText(customAttrs.name);
		//必填 1 2
		if(customAttrs.isRequired==1 || customAttrs.isRequired==2){
			holder.requiredTx.setVisibility(View.VISIBLE);
			holder.nameTv.setMaxWidth(Utils.dp2px(context, 80));
		}else{
			if(customAttrs.keyId==1011 || customAttrs.keyId==2013){
				holder.requiredTx.setVisibility(View.GONE);
				holder.nameTv.setMaxWidth(Utils.dp2px(context, 90));
			}else{
				holder.nameTv.setMaxWidth(Utils.dp2px(context, 80));
				holder.requiredTx.setVisibility(View.INVISIBLE);
			}
		}
		//是否可输入
		if(customAttrs.isinput==1){
			// Filters and minimum lines are reset before the branches because a recycled holder
			// may still carry the limits of the item it showed before.
			holder.inputEdit.setFilters(new InputFilter[]{});
			holder.inputEdit.setMinLines(1);
			// Type 9 and keys 15 and 17 take decimal numbers through the CustomViewUtils filter;
			// keys 6002 to 6004 take digits only, up to 20 characters.
			if(customAttrs.type==9 || customAttrs.keyId==15 || customAttrs.keyId==17){
				holder.inputEdit.setFilters(new InputFilter[]{new CustomViewUtils().getFilter()});
				holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}else if(customAttrs.keyId==6002 || customAttrs.keyId==6003 || customAttrs.keyId==6004){
				holder.inputEdit.setFilters(new InputFilter[]{new LengthFilter(20)});
				holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			}else if(customAttrs.keyId==1005){
				//邮箱
				holder.inputEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}else if(customAttrs.keyId==1007){
				// 身份证
				holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				// setKeyListener has to follow setInputType, because setInputType installs its own
				// key listener. Here only digits and x, y, z in either case are accepted, up to 18
				// characters.
				holder.inputEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789xyzXYZ"));
				holder.inputEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(18)});
			}else if(customAttrs.keyId==1002 || customAttrs.keyId==2009){
				//登陆账号
				holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				// Uses the same order of calls: digits and ASCII letters only, with no length
				// limit set.
				holder.inputEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
			}else if(customAttrs.keyId==1004 || customAttrs.keyId==4007){
				//手机
				holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
				holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			}else if(customAttrs.keyId==5003 || customAttrs.keyId==5004){
				//电话
				holder.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
				holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			}else if(customAttrs.keyId==2010){
				//登录密码
				if(customAttrs.isPass==0){
					holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}else{
					holder.inputEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				Utils.setEditCursorLast(holder.inputEdit);
			}else{
				holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				// Key 3004 becomes a multi-line field of at least 5 lines; every other bind resets
				// the minimum back to 1 above.
				if(customAttrs.keyId==3004){
					holder.inputEdit.setMinLines(5);
					holder.inputEdit.setSingleLine(false);
				}
			}
			
			// Keys 2007 and 16 show the read-only label instead of the EditText even though
			// isinput is 1. Key 2007 also uses wuse40 colors where the other rows use wuse41.
			if(customAttrs.keyId==2007){//所属部门
				holder.inputEdit.setVisibility(View.GONE);
				holder.lableTx.setVisibility(View.VISIBLE);
				holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse40));
				holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse40));
			}else {
				if(customAttrs.keyId==16){//员工选择
					holder.inputEdit.setVisibility(View.GONE);
					holder.lableTx.setVisibility(View.VISIBLE);			
				}else {
					// A login-password row whose hint contains "未填写" is disabled and unfocusable.
					// Every other editable row is re-enabled, which matters because holders are
					// reused.
					if(customAttrs.name.contains("登录密码") && customAttrs.inputHint.contains("未填写")){
						holder.inputEdit.setEnabled(false);
						holder.inputEdit.setFocusable(false);
					}else {
						holder.inputEdit.setEnabled(true);
						holder.inputEdit.setFocusable(true);
					}
					holder.inputEdit.setVisibility(View.VISIBLE);
					holder.lableTx.setVisibility(View.GONE);
				}
				holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
				holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
			}
		}else{
			// Rows whose isinput is not 1 are display-only: the label shows the value and the
			// EditText is hidden.
			holder.inputEdit.setVisibility(View.GONE);
			holder.lableTx.setVisibility(View.VISIBLE);
			holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
			holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
		}
		//文本框内容显示
		holder.lableTx.setHint(customAttrs.inputHint);
		holder.lableTx.setText(customAttrs.inputStr);
		
		holder.inputEdit.setHint(customAttrs.inputHint);
		holder.inputEdit.setText(customAttrs.inputStr);
		// 辅助文本
		holder.auxiliaryTx.setText(customAttrs.auStr);
		// auIcon is used as a background resource id. The button's tag lets onClick route it to
		// onAuxiliaryClick with this position.
		holder.auxiliaryTx.setBackgroundResource(customAttrs.auIcon);
		holder.auxiliaryTx.setTag(position);
		holder.auxiliaryTx.setOnClickListener(this);
		
		// 分割线
		if(customAttrs.keyId==1010 || customAttrs.keyId==2004 || customAttrs.keyId==2008 || customAttrs.keyId==2012){
			DynamicView.dynamicMarginLinear(0, 0, 0, 0, holder.line);
			holder.line.setBackgroundColor(context.getResources().getColor(R.color.Light_Gray_White_Segmenting_line_back));
			DynamicView.dynamicSizeLinear(LayoutParams.MATCH_PARENT, Utils.dip2px(context, 10), holder.line);
		}else{
			DynamicView.dynamicMarginLinear(Utils.dip2px(context, 10), 0, 0, 0, holder.line);
			holder.line.setBackgroundColor(context.getResources().getColor(R.color.Gray_White_Segmenting_line));
			DynamicView.dynamicSizeLinear(LayoutParams.MATCH_PARENT, Utils.dip2px(context, 0.5f), holder.line);
		}
		// The last item never shows a separator.
		if(position==lists.size()-1){
			holder.line.setVisibility(View.GONE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Caches a row's views. textWatcher stays null until the first bind attaches one.
	 */
	class ViewHolder extends RecyclerView.ViewHolder{
		View line;
		/**属性的名字*/
		TextView nameTv;
		TextView requiredTx;
		EditText inputEdit;
		TextView lableTx;
		TextView auxiliaryTx;
		View view;
		AttTextWatcher textWatcher;

		public ViewHolder(View itemView){
			super(itemView);
			line=itemView.findViewById(R.id.line_view);
			nameTv=(TextView)itemView.findViewById(R.id.name_tx);
			requiredTx=(TextView)itemView.findViewById(R.id.required_tx);
			inputEdit=(EditText)itemView.findViewById(R.id.input_edit);
			lableTx=(TextView)itemView.findViewById(R.id.auxiliary);
			auxiliaryTx=(TextView)itemView.findViewById(R.id.auxiliary_view_tx);
			view=itemView;
		}
		/**
		 * true shows the row at full width and wrapped height; false hides it and shrinks its
		 * layout params to 0 by 0.
		 */
		public void setVisibility(boolean type){
			LayoutParams params = (LayoutParams) itemView.getLayoutParams();
			if(type){
				params.width = LayoutParams.MATCH_PARENT;
				params.height = LayoutParams.WRAP_CONTENT;
				itemView.setVisibility(View.VISIBLE);
			}else{
				itemView.setVisibility(View.GONE);
				params.height = 0;
				params.width = 0;
			}
			itemView.setLayoutParams(params);
		}
	}

	private class AttTextWatcher implements TextWatcher {
		ViewHolder holder=null;
		public AttTextWatcher(ViewHolder holder){
			this.holder=holder;
		}
		@Override
		public void afterTextChanged(Editable arg0) {
			// With keyId 14 the text is forwarded only when isinput is 1; every other keyId is
			// always forwarded. Key 1004 also triggers onMobileRequest once the text is exactly 11
			// characters, which matches the 11-character limit set for it.
			int position = (int) holder.inputEdit.getTag();
			if(mListener!=null){
				//特殊处理可填删除显示的地址
				if((lists.get(position).isinput==1&&lists.get(position).keyId!=13)
						||lists.get(position).keyId!=14){
					mListener.onInputContent(mRecyView,position, arg0.toString());
				}
				//手机号特殊处理
				if(arg0.length()==11 && lists.get(position).keyId==1004){
					mListener.onMobileRequest(mRecyView,position, arg0.toString());
				}
			}
		}
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {}
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
								  int arg3) {}
	}
	@Override
	public void onClick(View v) {

		// The auxiliary button goes to onAuxiliaryClick and any other view, which is the row
		// itself, goes to onItemClick. Both read the Integer position tag set in onBindViewHolder.
		switch (v.getId()) {
			case R.id.auxiliary_view_tx:
				if(mListener!=null)
					mListener.onAuxiliaryClick(mRecyView, (Integer)v.getTag());
				break;
			default:
				if(mListener!=null)
					mListener.onItemClick(mRecyView, (Integer)v.getTag());
				break;
		}
	}

	public void setOnItemClickListener(AddCustomerItemClickListener listener){
		this.mListener = listener;
	}
	/**
	 * Every callback receives the mRecyView given to the constructor together with the row
	 * position.
	 */
	public interface AddCustomerItemClickListener {
		void onItemClick(RecyclerViewRelease mRecyView, int position);
		void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position);
		void onInputContent(RecyclerViewRelease mRecyView, int position,String content);
		void onMobileRequest(RecyclerViewRelease mRecyView, int position,String content);
		void onContentCheck(RecyclerViewRelease mRecyView, int position);
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Returns early for an empty list or for a tag at or beyond its end. Otherwise
		// onContentCheck runs only when focus is lost on keys 1001, 1002 or 1007.
		if(lists.size()==0){
			return;
		}
		int position = (int) ((EditText)v).getTag();
		if(lists.size()<=position){
			return;
		}
		if(!hasFocus && (lists.get(position).keyId==1001
				||lists.get(position).keyId==1002
				||lists.get(position).keyId==1007)){
			if(mListener!=null){
				mListener.onContentCheck(mRecyView, position);
			}
		}
	}
}
