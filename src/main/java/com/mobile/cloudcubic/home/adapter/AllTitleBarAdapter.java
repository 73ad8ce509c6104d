/*
 * Renders a horizontal row of title tabs from a list of AllTitleBar entries in a RecyclerView and
 * reports tab taps by position. Each item's text colour and background are picked from two things:
 * where the item sits (only item, first, middle or last) and whether its isCheck flag is 1. This
 * lets the tabs look like one joined segmented bar. The adapter itself listens for every click,
 * reads the position stored in the button's tag and passes it to the AllTitleBarFace set through
 * setAllTitleBarFace. Changing which tab is selected is left to the caller, which updates isCheck
 * and refreshes the adapter.
 */
package com.mobile.cloudcubic.home.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 全部项目title
 */
public class AllTitleBarAdapter extends RecyclerView.Adapter<AllTitleBarAdapter.ViewHolder>
		implements View.OnClickListener {

	private Activity context;
	private LayoutInflater inflater;
	private List<AllTitleBar> mList;
	/**
	 * Receives tab taps; it stays null until setAllTitleBarFace is called, and taps are dropped
	 * until then.
	 */
	private AllTitleBarFace lisFace;

	public interface AllTitleBarFace {
		void getClick(int position);
	}

	public AllTitleBarAdapter(Activity context, List<AllTitleBar> mList) {
		this.mList = mList;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * All items share one layout, so viewType is never read.
	 */
	public AllTitleBarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(this.inflater.inflate(R.layout.all_title_bar_recy_item, null));
	}

	public void onBindViewHolder(ViewHolder holder, int position) {
		// The position is stored as a tag so that the single shared OnClickListener (this adapter)
		// can tell which tab was tapped.
		holder.titleItem.setTag(Integer.valueOf(position));
		holder.titleItem.setOnClickListener(this);
		holder.titleItem.setText(mList.get(position).name);
		// The width is given in dp and converted to pixels, with the height fixed at 29dp. A width
		// of 0 or less keeps the size set by the layout, for example width 80 gives an 80dp by
		// 29dp button.
		if(mList.get(position).width>0){
			DynamicView.dynamicSizeLinear(Utils.dp2px(context, mList.get(position).width),Utils.dip2px(context, 29f),holder.titleItem);
		}
		// Holders are recycled, so the divider is hidden first and shown again only for an
		// unchecked first item and for every middle item. Without this reset, a reused view would
		// keep its old divider.
		holder.verLineView.setVisibility(View.GONE);
		// Background shape by position. For a list of 3, position 0 gets a left-edge drawable,
		// position 1 gets a plain colour, and position 2 gets a right-edge drawable. A single-item
		// list gets the all-round shape instead.
		if(mList.size() == 1){
			if (mList.get(position).isCheck == 1) {
				holder.titleItem.setTextColor(context.getResources().getColor(R.color.colorTitleBar_bordertextcolor));
				holder.titleItem.setBackgroundResource(R.drawable.shape_materials_top_all_stroke);
			} else {
				holder.titleItem.setTextColor(context.getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
				holder.titleItem.setBackgroundResource(R.drawable.transparent);
			}
		} else if (position == 0) {
			if (mList.get(position).isCheck == 1) {
				holder.titleItem.setTextColor(context.getResources().getColor(R.color.colorTitleBar_bordertextcolor));
				holder.titleItem.setBackgroundResource(R.drawable.shape_materials_top_left_stroke);
			} else {
				holder.titleItem.setTextColor(context.getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
				holder.titleItem.setBackgroundResource(R.drawable.shape_materials_top_left_hide);
				holder.verLineView.setVisibility(View.VISIBLE);
			}
		} else if (position != mList.size() - 1) {
			if (mList.get(position).isCheck == 1) {
				holder.titleItem.setTextColor(context.getResources().getColor(R.color.colorTitleBar_bordertextcolor));
				// A selected middle tab takes the reversal colour as its fill while its text takes
				// the border colour, so text and fill colours swap compared with an unselected
				// tab.
				holder.titleItem.setBackgroundColor(context.getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
			} else {
				holder.titleItem.setTextColor(context.getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
				holder.titleItem.setBackgroundColor(Color.parseColor("#00000000"));
			}
			holder.verLineView.setVisibility(View.VISIBLE);
		} else if (mList.get(position).isCheck == 1) {
			holder.titleItem.setTextColor(context.getResources().getColor(R.color.colorTitleBar_bordertextcolor));
			holder.titleItem.setBackgroundResource(R.drawable.topbkright);
		} else {
			holder.titleItem.setTextColor(context.getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
			holder.titleItem.setBackgroundResource(R.drawable.shape_materials_top_right_stroke);
		}
	}

	public int getItemCount() {
		return mList.size();
	}

	/**
	 * The id is just the position, so ids follow positions and not the entries themselves.
	 */
	public long getItemId(int position) {
		return position;
	}
	class ViewHolder extends RecyclerView.ViewHolder{
		public Button titleItem;// 标签

		public View verLineView;

		public ViewHolder(View itemView) {
			super(itemView);

			this.titleItem = (Button) itemView.findViewById(R.id.title_item);
			this.verLineView = itemView.findViewById(R.id.ver_line_view);
		}
	}

	/**
	 * Unboxes the position tag set in onBindViewHolder and forwards it; this only works for views
	 * bound by this adapter.
	 */
	public void onClick(View v) {
		int index = ((Integer) v.getTag()).intValue();
		if (lisFace != null){
			lisFace.getClick(index);
		}
	}
	/**
	 * 调用指针
	 * @param sl
	 */
	public void setAllTitleBarFace(AllTitleBarFace sl) {
		this.lisFace = sl;
	}
}
