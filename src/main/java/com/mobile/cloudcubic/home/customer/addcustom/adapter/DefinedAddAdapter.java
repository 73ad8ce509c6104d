/*
 * Binds a list of CustomAttrs to the rows of an add-customer form. Each row shows a name, a
 * required marker, and either an editable field or a read-only label. onBindViewHolder picks the
 * field's filters and input type from the entity's type and keyId, and stores the row position as
 * a tag on the row, the field and the auxiliary button. Clicks and text edits read that tag back
 * and forward the position, together with the RecyclerViewRelease given at construction, to the
 * one AddCustomerItemClickListener set through setOnItemClickListener. Nothing is forwarded until
 * that listener is set.
 */
package com.mobile.cloudcubic.home.customer.addcustom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.util.List;

public class DefinedAddAdapter extends RecycleAdapter implements View.OnClickListener{

	private Context context;
	private List<CustomAttrs> lists;
	/**
	 * Passed back unchanged in every listener call, so the receiver can tell which list raised the
	 * event.
	 */
	private RecyclerViewRelease mRecyView;
	
	public DefinedAddAdapter(Context context, List<CustomAttrs> lists,RecyclerViewRelease mRecyView) {
		
		super(context, lists);
		this.context = context;
		this.lists = lists;
		this.mRecyView = mRecyView;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = inflate(R.layout.home_customer_addcustom_definedadd_item, parent);
		return new ViewHolder(view);
	}

	@Override
	protected void onBindViewHolder(RecyclerView.ViewHolder holders,final int position,int viewType) {
		ViewHolder holder = (ViewHolder) holders;
		// position must lie within lists; the entity is read fresh on every bind, so the row
		// always reflects the list's current values.
		final CustomAttrs entity = lists.get(position);
		// The row's position tag is read back in onClick to report onItemClick.
		holder.view.setTag(position);
		holder.view.setOnClickListener(this);
		//监听输入框的变化
		if (holder.textWatcher == null) {
			holder.textWatcher = new AttTextWatcher(holder);
			holder.inputEdit.addTextChangedListener(holder.textWatcher);
		}
		holder.inputEdit.setTag(position);

		// An isShow of 1 collapses the row to zero size; any other value shows it at full width.
		if(entity.isShow == 1){
			holder.setVisibility(false);
		}else{
			holder.setVisibility(true);
		}
		
		holder.nameTv.setText(entity.name);
		//设置是否必填
		if(entity.isRequired == 1 || entity.isRequired == 2){
			holder.requiredTx.setVisibility(View.VISIBLE);
		}else{
			//设置不可见，但是需要占位
			holder.requiredTx.setVisibility(View.INVISIBLE);
		}
		
		if(entity.isinput == 1){
			// Clears filters and multi-line settings left by a recycled holder before the branches
			// below set new ones. Rows that reach the final else therefore keep no length limit.
			holder.inputEdit.setFilters(new InputFilter[]{  } );	
			holder.inputEdit.setMinLines(1);
			if(entity.type == 9 || entity.keyId == 15 || entity.keyId == 17){
				holder.inputEdit.setFilters(new InputFilter[]{new CustomViewUtils().getFilter()});//通过setFilters来设置
				holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}else if(entity.keyId == 4){ //座机
				holder.inputEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(11)} );  
				holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			}else if(entity.keyId == 5){ //邮箱
				holder.inputEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}else if(entity.keyId == 31){ //身份证号
				holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				// The key listener narrows the accepted characters to digits and x, y, z in either
				// case, while LengthFilter caps the value at 18 characters.
				holder.inputEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789xyzXYZ"));
				holder.inputEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(18)} ); 
			}else if(entity.keyId == 3 || entity.keyId == 19){ //手机号码
				holder.inputEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(11)} );
				holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			}else if(entity.keyId == 9){ //传真
				holder.inputEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(13)} );
				holder.inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			}else{
				holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				if(entity.type == 2|| entity.keyId == 30){ //多行文本
					holder.inputEdit.setMinLines(5);
					holder.inputEdit.setSingleLine(false);
				}
			}
			// keyId 13 and 14 rows hide the edit field and show lableTx instead, even though
			// isinput is 1, so their value cannot be typed.
			if(entity.keyId == 13 || entity.keyId == 14){ //行业、职位
				holder.inputEdit.setVisibility(View.GONE);
				holder.lableTx.setVisibility(View.VISIBLE);
				holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse40));
				holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse40));
			}else{
				holder.inputEdit.setVisibility(View.VISIBLE);
				holder.lableTx.setVisibility(View.GONE);
				holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
				holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
			}
		}else{
			// Rows whose isinput is not 1 always show the label and never the edit field.
			holder.inputEdit.setVisibility(View.GONE);
			holder.lableTx.setVisibility(View.VISIBLE);
			holder.nameTv.setTextColor(context.getResources().getColor(R.color.wuse41));
			holder.lableTx.setTextColor(context.getResources().getColor(R.color.wuse41));
		}
		
		holder.lableTx.setHint(entity.inputHint);
		holder.lableTx.setText(entity.inputStr);
		holder.inputEdit.setHint(entity.inputHint);
		holder.inputEdit.setText(entity.inputStr);
		holder.auxiliaryTx.setText(entity.auStr);
		holder.auxiliaryTx.setBackgroundResource(entity.auIcon);
		holder.auxiliaryTx.setTag(position);
		holder.auxiliaryTx.setOnClickListener(this);
		// Only the row at position 5 gets a full-width 10dp divider with no margin; every other
		// row gets a 0.5dp line indented 10dp. Both branches set margin and size, so recycled
		// dividers are reset.
		if(position==5){
			DynamicView.dynamicMarginLinear(0,0,0,0,holder.line);
			DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT,Utils.dip2px(context, 10),holder.line);
		}else{
			DynamicView.dynamicMarginLinear(Utils.dip2px(context,10),0,0,0,holder.line);
			DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT,Utils.dip2px(context, 0.5f),holder.line);
		}
		// The last row hides its divider; all others show it.
		if(position == lists.size() - 1){
			holder.line.setVisibility(View.GONE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}
		
	}
	
	class ViewHolder extends RecyclerView.ViewHolder {
		TextView nameTv, requiredTx, lableTx,auxiliaryTx;
		EditText inputEdit;
		View line,view;
		AttTextWatcher textWatcher;
		
		public ViewHolder(View view) {
			super(view);
			line = view.findViewById(R.id.line_view);
			nameTv = (TextView) view.findViewById(R.id.name_tx);
			requiredTx = (TextView) view.findViewById(R.id.required_tx);
			inputEdit = (EditText) view.findViewById(R.id.input_edit);
			lableTx = (TextView) view.findViewById(R.id.auxiliary);
			auxiliaryTx = (TextView) view.findViewById(R.id.auxiliary_view_tx);
			this.view = view;
		}
		
		/**
		 * 改变显示、隐藏
		 */
		public void setVisibility(boolean isVisible) {
			// Both visibility and layout size change and are written back with setLayoutParams. A
			// hidden row is sized 0×0, and a shown row is restored to full width and wrapped
			// height.
			RecyclerView.LayoutParams param = (RecyclerView.LayoutParams)itemView.getLayoutParams();
			if (isVisible) { //显示
				param.width = ViewGroup.LayoutParams.MATCH_PARENT;
				param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				itemView.setVisibility(View.VISIBLE);
			} else {  //隐藏
				itemView.setVisibility(View.GONE);
				param.height = 0; 
				param.width = 0;
			}
			itemView.setLayoutParams(param);
		}
	}
	
	/**
	 * Text值改变监听事件
	 */
	private class AttTextWatcher implements TextWatcher {
        ViewHolder holder = null;
		public AttTextWatcher(ViewHolder holder) {
			super();
			this.holder = holder;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// The position comes from the field's tag, so it follows whichever row this holder is
			// currently bound to.
			int position = (Integer)holder.inputEdit.getTag();
			if (mListener != null) {
				if (lists.get(position).isinput == 1 && lists.get(position).keyId != 13 || lists.get(position).keyId != 14) {
					mListener.onInputContent(mRecyView,position,s.toString());
				}
				// Only an 11-character value triggers onMobileRequest, and only for keyId 3, 9 or
				// 19. Other lengths send only the input update above.
				if (s.length() == 11) {           // 验证是否手机号码
					if (lists.get(position).keyId == 3 || lists.get(position).keyId == 9 || lists.get(position).keyId == 19) {
						mListener.onMobileRequest(mRecyView,position,s.toString());          //  验证手机号码重复性
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The auxiliary button is told apart by its id. Any other view using this listener is the
		// row itself, and both carry their position as an Integer tag.
		if (v.getId() == R.id.auxiliary_view_tx) {
			if (mListener != null) {
				mListener.onAuxiliaryClick(mRecyView,(Integer)v.getTag());
			}
		} else {
			if (mListener != null) {
				mListener.onItemClick(mRecyView, (Integer)v.getTag());
			}
		}
	}
	
	public interface AddCustomerItemClickListener {
		public void onItemClick(RecyclerViewRelease recyclerViewRelease, int position); //Item点击事件
		public void onAuxiliaryClick(RecyclerViewRelease recyclerViewRelease, int position); //辅助点击事件
		public void onMobileRequest(RecyclerViewRelease recyclerViewRelease,int position, String content); //手机号码验证
		public void onInputContent(RecyclerViewRelease recyclerViewRelease,int position, String content); //手动输入文本
	}
	
	/**
	 * Stays null until setOnItemClickListener is called; every callback checks it first.
	 */
	private AddCustomerItemClickListener mListener;
	
	public void setOnItemClickListener(AddCustomerItemClickListener listener) {
		this.mListener = listener;
	}
}
