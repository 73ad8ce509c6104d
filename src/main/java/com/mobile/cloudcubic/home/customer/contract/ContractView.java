/*
 * Builds form rows in code for contract screens: labelled text inputs, clickable label-and-value
 * rows, and a date picker that writes into views found on the Activity. Every row is a white
 * RelativeLayout with 15dp padding. Its label TextView gets the fixed id 100000003, and the value
 * view is placed RIGHT_OF that id. Many rows can share the id because RelativeLayout resolves
 * rules among each row's own children. Clickable rows send clicks to the Activity, which must
 * implement View.OnClickListener and tell rows apart by the ids passed in.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Utils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 合同界面的输入栏、选择栏和日期选择
 */
public class ContractView {

	/**
	 * 单行输入栏
	 *
	 * @param editTextId 输入框id, 存入 editTexts
	 * @param tipString  左侧名称
	 * @param hint       输入提示
	 * @param lines      1 单行, 其它为最少行数
	 * @param isMust     1 必填 (名称前加红色*)
	 */
	public static RelativeLayout getSingleInputGroup(Activity context, int editTextId, String tipString, String hint,
			int lines, int isMust, HashMap<Integer, EditText> editTexts) {
		// The label gets the factor 0.25, which leaves 0.9 - 0.25 = 0.65 for the input.
		return getInputGroup(context, editTextId, tipString, hint, lines, isMust, editTexts, 0.25);
	}

	/**
	 * 单行输入栏, 名称栏更窄, 输入栏更宽 (用于较长的输入提示)
	 */
	public static RelativeLayout getSingleInputGroupDist(Activity context, int editTextId, String tipString, String hint,
			int lines, int isMust, HashMap<Integer, EditText> editTexts) {
		// A label factor of 0.2 leaves 0.7 for the input.
		return getInputGroup(context, editTextId, tipString, hint, lines, isMust, editTexts, 0.2);
	}

	private static RelativeLayout getInputGroup(Activity context, int editTextId, String tipString, String hint,
			int lines, int isMust, HashMap<Integer, EditText> editTexts, double tipWidth) {
		RelativeLayout layout = ViewUtils.getRelaLayout(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				context.getResources().getColor(R.color.white));
		RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(Utils.getUISize(context, tipWidth),
				LayoutParams.WRAP_CONTENT);
		tipParams.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView tipView = getTipView(context, tipString, isMust);
		layout.addView(tipView, tipParams);

		RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(Utils.getUISize(context, 0.9 - tipWidth),
				LayoutParams.WRAP_CONTENT);
		// Ties the input to the label through the fixed id set in getTipView; changing one without
		// the other breaks the placement.
		editParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
		editParams.addRule(RelativeLayout.CENTER_VERTICAL);
		EditText editText = ViewUtils.getEditText(context, editTextId, context.getResources().getColor(R.color.wuse41), 13,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, hint, lines);
		// A null map just skips registration; a repeated id replaces the earlier EditText stored
		// under it.
		if (editTexts != null)
			editTexts.put(editTextId, editText);
		layout.addView(editText, editParams);
		setPadding(context, layout);
		return layout;
	}

	/**
	 * 点击选择栏 (名称 + 选择结果 + 右侧图标), 点击由 Activity 的 onClick 按 contentId 处理
	 *
	 * @param echoId 显示选择结果的 TextView id
	 * @param hint   未选择时的提示
	 */
	public static RelativeLayout getChoiceGroup(Activity context, int contentId, int echoId, View rightView,
			String tipString, String hint, int isMust) {
		// The row starts with empty text, so this hint shows until the Activity fills echoId.
		RelativeLayout layout = getPositionGroup(context, contentId, echoId, rightView, tipString, "", isMust);
		((TextView) layout.findViewById(echoId)).setHint(hint);
		return layout;
	}

	/**
	 * 信息栏 (名称 + 文字 + 右侧图标), 点击由 Activity 的 onClick 按 id 处理
	 */
	public static RelativeLayout getPositionGroup(Activity context, int id, int txId, View rightView, String tipString,
			String text, int isMust) {
		RelativeLayout layout = ViewUtils.getRelaLayout(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				context.getResources().getColor(R.color.white));
		// This id is what the Activity's onClick switches on.
		layout.setId(id);
		RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(Utils.getUISize(context, 0.25),
				LayoutParams.WRAP_CONTENT);
		tipParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addView(getTipView(context, tipString, isMust), tipParams);

		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(Utils.getUISize(context, 0.55),
				LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView textView = ViewUtils.getTextView(context, txId, context.getResources().getColor(R.color.wuse41), 13,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, "");
		textView.setText(text);
		layout.addView(textView, textParams);

		if (rightView != null) {
			// Copies the right view's own params when it has them, keeping its width and height,
			// then adds the centring and right-align rules.
			RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(rightView.getLayoutParams() != null
					? rightView.getLayoutParams() : new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// -1 is RelativeLayout.TRUE, the value that rules without an anchor expect.
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			// The right view must not already have a parent, or addView rejects it.
			layout.addView(rightView, rightParams);
		}
		setPadding(context, layout);
		// This cast fails at runtime if the Activity does not implement View.OnClickListener.
		layout.setOnClickListener((View.OnClickListener) context);
		return layout;
	}

	private static TextView getTipView(Activity context, String tipString, int isMust) {
		TextView tipView = ViewUtils.getHintTextView(context, 100000003, context.getResources().getColor(R.color.wuse40), 13,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, "");
		if (isMust == 1) {
			// Color.RED & 0xffffff drops the alpha byte, giving ff0000, so required rows show a
			// red * before the plain label text.
			tipView.setText(Html.fromHtml("<font color='#" + Integer.toHexString(Color.RED & 0xffffff) + "'>*</font>" + tipString));
		} else {
			tipView.setText(tipString);
		}
		return tipView;
	}

	private static void setPadding(Activity context, View view) {
		int padding = ViewUtils.dip2px(context, 15);
		view.setPadding(padding, padding, padding, padding);
	}

	/**
	 * 选择日期写入 textViewId; days > 0 且 targetId > 0 时, 把 日期 + days 天 写入 targetId (如计划完工)
	 */
	public static void showDataTimeDialog(final Activity activity, final int textViewId, final int days, final int targetId) {
		// One Calendar is shared with the callback, and the picker opens on today.
		final Calendar calendar = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {
				// Only the date part changes; the time of day stays, but the output shows only
				// yyyy-MM-dd.
				calendar.set(year, month, day);
				((TextView) activity.findViewById(textViewId)).setText(DateFormat.format("yyyy-MM-dd", calendar));
				// If either argument is 0 or below, only the first date is written.
				if (days > 0 && targetId > 0) {
					// Adds the days to the same Calendar after the start date is written, so month
					// and year roll over; for example, the 30th of a 30-day month plus 3 days
					// gives the 3rd of the next month.
					calendar.add(Calendar.DAY_OF_MONTH, days);
					((TextView) activity.findViewById(targetId)).setText(DateFormat.format("yyyy-MM-dd", calendar));
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle("选择时间");
		dialog.show();
	}
}
