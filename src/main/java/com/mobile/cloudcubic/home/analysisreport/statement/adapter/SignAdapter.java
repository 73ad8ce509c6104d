/*
 * Shows groups of selectable tags, one row per SignInfo with its title and a FlowLayout of
 * RadioButtons for its children. All buttons from all rows form one single-choice set through the
 * shared checkBoxes list: checking any button unchecks every other, stores its child id in saveId
 * and reports that id through ICheckSign. The first selection comes from an integer preference
 * keyed by FilterStatementActivity's class name, so the context passed in must be an Activity.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.analysisreport.statement.activity.FilterStatementActivity;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.SignChildInfo;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.SignInfo;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.ArrayList;

public class SignAdapter extends RecyclerView.Adapter<SignAdapter.Holder> implements CompoundButton.OnCheckedChangeListener {
	private ArrayList<SignInfo> list;
	private Context context;
	/**
	 * Buttons from every bind are collected here; a row's old buttons are removed when it is
	 * rebound.
	 */
	private ArrayList<RadioButton> checkBoxes = new ArrayList<RadioButton>();
	/**
	 * Id of the selected child; read from preferences at construction and replaced by
	 * onCheckedChanged on each check.
	 */
	private int saveId;

	public SignAdapter(Context context, ArrayList<SignInfo> list) {
		this.context = context;
		this.list = list;
		saveId = SharePreferencesUtils.getBasePreferencesInteger((Activity) context, FilterStatementActivity.class.getName());
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.home_customer_statement_sign_item, null));
	}

	@Override
	public void onBindViewHolder(Holder holder, int i) {
		SignInfo signInfo = list.get(i);
		holder.nameTv.setText(signInfo.title);
		ArrayList<SignChildInfo> childInfos = signInfo.contents;
		for (int k = 0; k < holder.flowLayout.getChildCount(); k ++){
			checkBoxes.remove(holder.flowLayout.getChildAt(k).findViewById(R.id.cb_content));
		}
		holder.flowLayout.removeAllViews();
		for (int j = 0; j < childInfos.size(); j ++){
			View view  = LayoutInflater.from(context).inflate(R.layout.statement_flowlayout_view, null);
			RadioButton checkBox = (RadioButton) view.findViewById(R.id.cb_content);
			checkBox.setText(childInfos.get(j).name);
			// The button is added before the checks below, so a size of 1 means it is the first
			// button across every row currently held, not merely the first of this row.
			checkBoxes.add(checkBox);
			CheckInfo checkInfo = new CheckInfo();
			checkInfo.position = i;
			checkInfo.id = childInfos.get(j).id;
			checkBox.setTag(checkInfo);
			// The listener is attached before setChecked, so checking here at bind time already
			// runs onCheckedChanged: it styles the button, unchecks the others and notifies
			// checkSign.
			checkBox.setOnCheckedChangeListener(this);

			if (checkInfo.id == saveId){
				checkBox.setChecked(true);
			}else if (checkBoxes.size() == 1){
				// The first button is only a default: the saved id is kept, so a later button
				// holding it is still checked over it.
				int savedId = saveId;
				checkBox.setChecked(true);
				saveId = savedId;
			}
			holder.flowLayout.addView(view);
		}
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		// mutate() keeps the stroke change on this button's own background; the background must be
		// a GradientDrawable and the tag a CheckInfo.
		GradientDrawable drawable = (GradientDrawable) compoundButton.getBackground().mutate();
		CheckInfo checkInfo = (CheckInfo) compoundButton.getTag();
		if (b){
			int id = checkInfo.id;
			saveId = id;
			if (checkSign != null){
				checkSign.checked(id);
			}
			// Unchecking a button that was checked calls this method again with false, which
			// restyles it; buttons already unchecked produce no callback.
			for (int i = 0; i < checkBoxes.size(); i ++){
				RadioButton checkBox = checkBoxes.get(i);
				if (checkBox != compoundButton)
				checkBox.setChecked(false);
			}
			drawable.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.buleSky));
			compoundButton.setTextColor(context.getResources().getColor(R.color.buleSky));
		}else {
			drawable.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.wuse34));
			compoundButton.setTextColor(context.getResources().getColor(R.color.wuse40));
		}
	}
	/**
	 * Tag set on each button at bind time, carrying its row position and child id.
	 */
	private class CheckInfo{
		public int position;
		public int id;
	}
	protected class Holder extends RecyclerView.ViewHolder {
		TextView nameTv;
		FlowLayout flowLayout;
		public Holder(View view) {
			super(view);
			nameTv = (TextView) view.findViewById(R.id.tv_name);
			flowLayout = (FlowLayout) view.findViewById(R.id.flow_layout);
		}
	}

	/**
	 * Receives the id of each newly checked child, including checks made during binding.
	 */
	ICheckSign checkSign;
	public void setCheckSign(ICheckSign checkSign) {
		this.checkSign = checkSign;
	}
	public interface ICheckSign{
		void checked(int id);
	}
}
