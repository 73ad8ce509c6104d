/*
 * Builds contract detail rows in code. getDetailsGroup makes a white RelativeLayout with a label
 * and a value placed to its right, vertically centred, and sends the row's clicks to the activity.
 * getDetailsLinear puts two such rows side by side at equal width.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;

public class ContractConfigView {
	/**
	 * 配置 类型和统计值
	 * @param activity   需实现 View.OnClickListener
	 * @param condition1     类型
	 * @param condition2     统计值
	 */
	public static RelativeLayout getDetailsGroup(Activity activity,
			String condition1, String condition2) {
		// The activity must implement View.OnClickListener, otherwise the cast at the end throws
		// ClassCastException.
		RelativeLayout rela = ViewUtils.getRelaLayout(activity,
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT, activity
						.getResources().getColor(R.color.white));
		// The label gets view id 100000003 so the value's RIGHT_OF rule can anchor to it; each
		// group reuses that id, but the rules resolve only within their own RelativeLayout.
		TextView headtx = ViewUtils.getHintTextView(activity,
				100000003, activity.getResources().getColor(R.color.wuse40),
				13, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
				condition1);
		rela.addView(headtx,new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams parama = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		parama.addRule(RelativeLayout.RIGHT_OF, 100000003);
		parama.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView healthbodynum = ViewUtils.getTextView(activity,
				10000005, activity.getResources().getColor(R.color.wuse41),
				13, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
				condition2);
		healthbodynum.setText(condition2);
		rela.addView(healthbodynum, parama);
		// Padding is 10dp left, right and bottom and 9dp top, each converted to pixels.
		rela.setPadding(ViewUtils.dip2px(activity, 10), ViewUtils.dip2px(
				activity, 9), ViewUtils.dip2px(activity, 10), ViewUtils.dip2px(
				activity, 10));
		rela.setOnClickListener((View.OnClickListener) activity);
		return rela;
	}

	public static LinearLayout getDetailsLinear(Activity activity,
			RelativeLayout rela1, RelativeLayout rela2) {
		LinearLayout returnlinear = ViewUtils.getLinearLayout(activity,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, activity
						.getResources().getColor(R.color.white));
		returnlinear.setOrientation(LinearLayout.HORIZONTAL);
		// Width 0 with weight 1 for both children splits the row into equal halves; one params
		// object is shared by both.
		LinearLayout.LayoutParams parama = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		returnlinear.addView(rela1, parama);
		returnlinear.addView(rela2, parama);
		return returnlinear;
	}
}
