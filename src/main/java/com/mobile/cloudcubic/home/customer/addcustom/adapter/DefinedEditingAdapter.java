/*
 * Binds a list of CustomAttrs to rows where each field's required flag and hide flag can be
 * toggled. Taps on the required marker and the Switch write new values straight into the list's
 * entities, so the caller reads the settings from the same list it passed in. A value of 2 in
 * isRequired or ishide marks a locked setting: tapping the marker only shows a toast, and the
 * switch is bound disabled.
 */
package com.mobile.cloudcubic.home.customer.addcustom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.ArrayList;
import java.util.List;

public class DefinedEditingAdapter extends RecycleAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	private Context context;
	private List<CustomAttrs> lists;
	
	public DefinedEditingAdapter(Context context, List<CustomAttrs> lists) {
		
		super(context, lists);
		this.context = context;
		this.lists = lists;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = inflate(R.layout.home_customer_addcustom_definedediting_item, parent);
		return new ViewHolder(view);
	}

	@Override
	protected void onBindViewHolder(RecyclerView.ViewHolder holders,final int position,int viewType) {
		ViewHolder holder = (ViewHolder) holders;
		CustomAttrs entity = null;
		if(lists.size() > 0){
			entity = lists.get(position);
		}
		holder.nameTv.setText(entity.name);
		//设置是否必填
		if(entity.isRequired == 1 || entity.isRequired == 2){
			holder.requiredTx.setTextColor(context.getResources().getColor(R.color.wuse37));
			holder.requiredTx.setBackgroundResource(R.drawable.munifameblueborder2);
		}else{
			holder.requiredTx.setTextColor(context.getResources().getColor(R.color.wuse34));
			holder.requiredTx.setBackgroundResource(R.drawable.shape_addcustomer_gray_border);
		}
		// The tag holds the marker view and the position together, so onClick can restyle that
		// exact view and update the matching entity.
		List<Object> list = new ArrayList<Object>();
		list.add(holder.requiredTx);
		list.add(position);
		holder.requiredTx.setTag(list);
		holder.requiredTx.setOnClickListener(this);
		
		// The switch keeps its last bound position as a tag. When that equals the current
		// position, its state and listener are left alone. Otherwise the listener is detached
		// first, so that setChecked below does not fire onCheckedChanged and flip the entity's
		// ishide.
		int tag = holder.hideSw.getTag() == null ? -1 : (Integer) holder.hideSw.getTag();
		if(position==tag){
			//不执行
		}else{
			holder.hideSw.setOnCheckedChangeListener(null);
			// Clickable and enabled are restored because a recycled holder may have been locked by
			// an ishide of 2.
			holder.hideSw.setClickable(true);
			holder.hideSw.setEnabled(true);
			//设置是否隐藏
			if(entity.ishide == 1){
				//设置开启
				holder.hideSw.setChecked(true);
			}else if(entity.ishide == 2){
				//设置开启，不可编辑
				holder.hideSw.setClickable(false);
				holder.hideSw.setEnabled(false);
				holder.hideSw.setChecked(true);
			}else{
				//设置关闭
				holder.hideSw.setChecked(false);
			}
			// The listener is reattached only after the state is set. The tag is stored last, so
			// the next bind for the same position skips this block.
			holder.hideSw.setOnCheckedChangeListener(this);
			holder.hideSw.setTag(position);
		}
		
		// The divider rules match the add adapter: position 5 gets a thick line with no margin,
		// the others a thin indented line, and the last row gets none.
		if(position==5){
			DynamicView.dynamicMarginLinear(0,0,0,0,holder.line);
			DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT,Utils.dip2px(context, 10),holder.line);
		}else{
			DynamicView.dynamicMarginLinear(Utils.dip2px(context,10),0,0,0,holder.line);
			DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT,Utils.dip2px(context, 0.5f),holder.line);
		}
		if(position == lists.size() - 1){
			holder.line.setVisibility(View.GONE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}
		
	}
	
	class ViewHolder extends RecyclerView.ViewHolder {
		TextView nameTv, requiredTx;
		Switch hideSw;
		View line;
		
		public ViewHolder(View view) {
			super(view);
			line = view.findViewById(R.id.line_view);
			nameTv = (TextView) view.findViewById(R.id.name);
			requiredTx = (TextView) view.findViewById(R.id.required_tx);
			hideSw = (Switch) view.findViewById(R.id.open_hide_sw);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The Switch's isChecked value is not read; ishide is flipped instead. A 1 becomes 0, and
		// any value other than 1 or 2 becomes 1. For 2, only a toast is shown.
		int position = (Integer) buttonView.getTag();
		if (lists.get(position).ishide == 2) {
			ToastUtils.showShortCenterToast(context, "系统默认开启不可关闭");
		} else if (lists.get(position).ishide == 1) {
			CustomAttrs customAttrs = lists.get(position);
			customAttrs.ishide = 0;
			lists.set(position, customAttrs);
		} else {
			CustomAttrs customAttrs = lists.get(position);
			customAttrs.ishide = 1;
			lists.set(position, customAttrs);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.required_tx:
				List<Object> list = (List<Object>) v.getTag();
				// A tag without exactly two elements is ignored.
				if (list.size() == 2) {
					TextView tv = (TextView) list.get(0);
					int position = (Integer) list.get(1);
					// isRequired flips the same way as ishide. The tapped view is restyled
					// directly with the same colors and borders used in onBindViewHolder, so the
					// change shows without a rebind.
					if (lists.get(position).isRequired == 2) {
						ToastUtils.showShortCenterToast(context, "系统默认必填不可编辑");
					} else if (lists.get(position).isRequired == 1) {
						CustomAttrs customAttrs = lists.get(position);
						customAttrs.isRequired = 0;
						tv.setTextColor(context.getResources().getColor(R.color.wuse34));
						tv.setBackgroundResource(R.drawable.shape_addcustomer_gray_border);
						lists.set(position, customAttrs);
					} else {
						CustomAttrs customAttrs = lists.get(position);
						customAttrs.isRequired = 1;
						tv.setTextColor(context.getResources().getColor(R.color.wuse37));
						tv.setBackgroundResource(R.drawable.munifameblueborder2);
						lists.set(position, customAttrs);
					}
				}
				break;
		}
	}
	
	public interface ItemClickListener {
		public void onItemClick(int position);
	}
	
	private ItemClickListener mListener;
	
	public void setOnItemClickListener(ItemClickListener listener) {
		this.mListener = listener;
	}
	
}
