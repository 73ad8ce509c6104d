/*
 * Builds form rows for an Activity as white RelativeLayouts, each with a grey hint label on the
 * left and an input or value view to its right, and offers a date picker that fills those rows.
 * Choice and detail rows register the Activity itself as their click listener, so the Activity
 * must implement View.OnClickListener. Input rows can put their EditText into a caller-owned map
 * keyed by view id. showDataTimeDialog later reads that same map to write an inclusive day count,
 * which main computes from two yyyy-MM-dd strings.
 */
package com.mobile.cloudcubic.home.project.rectification;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 配置界面视图
 */
public class NoticeConfigView {
	/**
	 * 获取单个输入栏
	 */
	public static RelativeLayout getSingleInputGroup(Activity context,
			int editTextId, String tintString, String string, int lines,
			HashMap<Integer, EditText> editTexts) {
		// The row stretches to the parent's width and wraps its height. The children placed below
		// decide its layout.
		RelativeLayout allLinearLayout = ViewUtils.getRelaLayout(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, context.getResources().getColor(R.color.white));
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlParams.addRule(RelativeLayout.CENTER_VERTICAL);

		// The label is sized with a 0.2 factor through Utils.getUISize, and the input gets 0.8, so
		// together they span the row.
		RelativeLayout.LayoutParams linearLayoutParamTip = new RelativeLayout.LayoutParams(Utils.getUISize(context, 0.2), LayoutParams.WRAP_CONTENT);
		linearLayoutParamTip.addRule(RelativeLayout.RIGHT_OF, 100000048);
		linearLayoutParamTip.addRule(RelativeLayout.CENTER_VERTICAL);
		int wuse=context.getResources().getColor(R.color.wuse41);
		// The label is given id 100000049 so that the RIGHT_OF rule on the input can anchor to it.
		// Changing one of the two ids without the other breaks that placement.
		TextView tv_v = ViewUtils.getHintTextView(context, 100000049, context.getResources().getColor(R.color.wuse40), 13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, tintString);
		allLinearLayout.addView(tv_v, linearLayoutParamTip);

		RelativeLayout.LayoutParams linearLayoutParamNum = new RelativeLayout.LayoutParams(Utils.getUISize(context, 0.8), LayoutParams.WRAP_CONTENT);
		linearLayoutParamNum.addRule(RelativeLayout.RIGHT_OF, 100000049); //id
		linearLayoutParamNum.addRule(RelativeLayout.CENTER_VERTICAL);
		EditText et_ = ViewUtils.getEditText(context, editTextId, wuse, 13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, string, lines);
		// Registering the EditText under its own id is what lets showDataTimeDialog find it later
		// by targetId. Reusing an id replaces the earlier entry in the map.
		if (editTexts != null)
			editTexts.put(editTextId, et_);
		allLinearLayout.addView(et_, linearLayoutParamNum);

		// The row gets 15dp of padding on every side. The detail rows further down use 10dp.
		allLinearLayout.setPadding(ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15));
		return allLinearLayout;
	}

	/**
	 * 获取点击选择栏
	 */
	public static RelativeLayout getChoiceGroup(Activity context, int contentId, int echoId, View rightTextView, String hintStr, String echoStr) {
		RelativeLayout allLinearLayout = ViewUtils.getRelaLayout(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, context.getResources().getColor(R.color.white));
		// Every row shares the Activity as its one click listener, so the clicked view's id,
		// contentId, is what tells rows apart. Each row therefore needs its own distinct
		// contentId.
		allLinearLayout.setId(contentId);
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlParams.addRule(RelativeLayout.CENTER_VERTICAL);


		RelativeLayout.LayoutParams linearLayoutParamTip = new RelativeLayout.LayoutParams(Utils.getUISize(context, 0.2), LayoutParams.WRAP_CONTENT);
		linearLayoutParamTip.addRule(RelativeLayout.RIGHT_OF, 100000048);
		linearLayoutParamTip.addRule(RelativeLayout.CENTER_VERTICAL);
		int wuse=context.getResources().getColor(R.color.wuse41);
		// The label takes id 100000003, and the echo text's RIGHT_OF rule anchors to that id.
		TextView tv_v = ViewUtils.getHintTextView(context, 100000003, context.getResources().getColor(R.color.wuse40), 13, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, hintStr);
		allLinearLayout.addView(tv_v, linearLayoutParamTip);

		RelativeLayout.LayoutParams linearLayoutParamNum = new RelativeLayout.LayoutParams(Utils.getUISize(context, 0.55), LayoutParams.WRAP_CONTENT);
		linearLayoutParamNum.addRule(RelativeLayout.RIGHT_OF, 100000003); //id
		linearLayoutParamNum.addRule(RelativeLayout.CENTER_VERTICAL);
		// echoId lets a caller find this text later with findViewById and update it.
		// showDataTimeDialog does this with its textViewId.
		TextView tv_ = ViewUtils.getTextView(context, echoId, wuse, 13, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, echoStr);
		allLinearLayout.addView(tv_, linearLayoutParamNum);

		// The view is added before its params are read. addView converts any missing or foreign
		// params into RelativeLayout.LayoutParams, so the cast holds. The rules then pin the view
		// to the right edge, centred vertically.
		if (rightTextView != null) {
			allLinearLayout.addView(rightTextView);
			RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) rightTextView.getLayoutParams();
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			rightTextView.setLayoutParams(lp);
		}

		allLinearLayout.setPadding(ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15));
		// The cast throws ClassCastException while the row is being built if the Activity does not
		// implement View.OnClickListener.
		allLinearLayout.setOnClickListener((View.OnClickListener) context);
		return allLinearLayout;
	}


	/**
	 * 获取点击选择栏
	 */
	public static RelativeLayout getChoiceGroup1(Activity context, int contentId, int echoId, View rightTextView, String hintStr, String echoStr) {
		RelativeLayout allLinearLayout = ViewUtils.getRelaLayout(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, context.getResources().getColor(R.color.white));
		allLinearLayout.setId(contentId);
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlParams.addRule(RelativeLayout.CENTER_VERTICAL);


		RelativeLayout.LayoutParams linearLayoutParamTip = new RelativeLayout.LayoutParams(Utils.getUISize(context, 0.2), LayoutParams.WRAP_CONTENT);
		linearLayoutParamTip.addRule(RelativeLayout.RIGHT_OF, 100000048);
		linearLayoutParamTip.addRule(RelativeLayout.CENTER_VERTICAL);
		int wuse1=context.getResources().getColor(R.color.wuse41);
		// This row is the same as getChoiceGroup except for the label colour. Here the label uses
		// the same wuse41 colour as the echo text, where the other method uses wuse40.
		TextView tv_v = ViewUtils.getHintTextView(context, 100000003, wuse1, 13, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, hintStr);
		allLinearLayout.addView(tv_v, linearLayoutParamTip);

		RelativeLayout.LayoutParams linearLayoutParamNum = new RelativeLayout.LayoutParams(Utils.getUISize(context, 0.55), LayoutParams.WRAP_CONTENT);
		linearLayoutParamNum.addRule(RelativeLayout.RIGHT_OF, 100000003); //id
		linearLayoutParamNum.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView tv_ = ViewUtils.getTextView(context, echoId, wuse1, 13, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, echoStr);
		allLinearLayout.addView(tv_, linearLayoutParamNum);

		if (rightTextView != null) {
			allLinearLayout.addView(rightTextView);
			RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) rightTextView.getLayoutParams();
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			rightTextView.setLayoutParams(lp);
		}

		allLinearLayout.setPadding(ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15));
		allLinearLayout.setOnClickListener((View.OnClickListener) context);
		return allLinearLayout;
	}

	/**
	 * 获取配置选项信息栏
	 */
	public static RelativeLayout getDetailsGroup(Activity context, String hintStr, String dataStr) {
		RelativeLayout allLinearLayout = ViewUtils.getRelaLayout(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				context.getResources().getColor(R.color.white));
		RelativeLayout.LayoutParams linearLayoutParamTip = new RelativeLayout.LayoutParams(Utils.getUISize(context, 0.2),
				LayoutParams.WRAP_CONTENT);
		linearLayoutParamTip.addRule(RelativeLayout.CENTER_VERTICAL);
		int wuse1=context.getResources().getColor(R.color.wuse41);
		// Detail rows set no row id and use fixed child ids (100000003 and 10000005). A click on
		// any of them reaches the Activity without a contentId to identify the row.
		TextView tv_ = ViewUtils.getHintTextView(context, 100000003, context.getResources().getColor(R.color.wuse40), 13, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, hintStr);
		allLinearLayout.addView(tv_, linearLayoutParamTip);

		RelativeLayout.LayoutParams linearLayoutParamNum = new RelativeLayout.LayoutParams(Utils.getUISize(context, 0.8),
				LayoutParams.WRAP_CONTENT);
		linearLayoutParamNum.addRule(RelativeLayout.RIGHT_OF, 100000003);
		linearLayoutParamNum.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView infoNum1 = ViewUtils.getTextView(context, 10000005, wuse1, 13,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, dataStr);
		infoNum1.setText(dataStr);
		allLinearLayout.addView(infoNum1, linearLayoutParamNum);

		allLinearLayout.setPadding(ViewUtils.dip2px(context, 10), ViewUtils.dip2px(context, 10), ViewUtils.dip2px(context, 10),
				ViewUtils.dip2px(context, 10));
		allLinearLayout.setOnClickListener((android.view.View.OnClickListener) context);
		return allLinearLayout;
	}

	/**
	 * 获取配置选项信息栏
	 */
	public static RelativeLayout getDetailsGroup1(Activity context, String hintStr, String dataStr) {
		RelativeLayout allLinearLayout = ViewUtils.getRelaLayout(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				context.getResources().getColor(R.color.white));
		// Unlike getDetailsGroup, these label params add no CENTER_VERTICAL rule. The label
		// therefore sits at the top of the row when the value text wraps onto several lines.
		RelativeLayout.LayoutParams linearLayoutParamTip = new RelativeLayout.LayoutParams(Utils.getUISize(context, 0.2),
				LayoutParams.WRAP_CONTENT);

		int wuse1=context.getResources().getColor(R.color.wuse41);
		TextView tv_ = ViewUtils.getHintTextView(context, 100000003, context.getResources().getColor(R.color.wuse40), 13, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, hintStr);
		allLinearLayout.addView(tv_, linearLayoutParamTip);

		RelativeLayout.LayoutParams linearLayoutParamNum = new RelativeLayout.LayoutParams(Utils.getUISize(context, 0.8),
				LayoutParams.WRAP_CONTENT);
		linearLayoutParamNum.addRule(RelativeLayout.RIGHT_OF, 100000003);
		linearLayoutParamNum.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView infoNum1 = ViewUtils.getTextView(context, 10000005, wuse1, 13,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, dataStr);
		infoNum1.setText(dataStr);
		allLinearLayout.addView(infoNum1, linearLayoutParamNum);

		allLinearLayout.setPadding(ViewUtils.dip2px(context, 10), ViewUtils.dip2px(context, 10), ViewUtils.dip2px(context, 10),
				ViewUtils.dip2px(context, 10));
		allLinearLayout.setOnClickListener((android.view.View.OnClickListener) context);
		return allLinearLayout;
	}

	// 选择日期
	@SuppressWarnings("deprecation")
	public static void showDataTimeDialog(final Activity activity,final  int textViewId, final String startDate, final int targetId, final HashMap<Integer, EditText> editTexts) {
		// This sets the process-wide default Locale from the resources configuration before the
		// Calendar and dialog are created, so both use that locale. The deprecated
		// Configuration.locale field is why the warning is suppressed.
		Locale.setDefault(activity.getResources().getConfiguration().locale);
		// The calendar starts at the current time, so the dialog opens on today. The listener then
		// overwrites it with the chosen date, and the same instance is reused if the dialog is
		// picked again.
		final Calendar calendar = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
			// 选择的日期
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {
				// DatePicker passes a 0-based month, which matches what Calendar.set expects, so
				// no adjustment is needed.
				calendar.set(year, month, day);
				TextView tv = (TextView) activity.findViewById(textViewId);
				// The day count is computed only when startDate is non-empty and targetId is
				// positive. Otherwise only the date label is set. editTexts
				// must hold an EditText under targetId, or the get call fails.
				if (startDate.length() > 0 && targetId > 0)
					try {
						// The picked date is formatted and passed to main as the current date,
						// with startDate as the start. For example, picking the 10th when the
						// start is the 8th of the same month stores "3".
						editTexts.get(targetId).setText(main((String) DateFormat.format("yyy-MM-dd", calendar),
								startDate) + "");
						// main returns 0 only when the picked date is before the start; the same
						// day gives 1. A "0" therefore marks a rejected pick: the field is
						// cleared, a toast is shown, and the date label keeps its previous text.
						if (editTexts.get(targetId).getText().toString().equals("0")) {
							editTexts.get(targetId).setText("");
							ToastUtils.showShortToast(activity, "结束时间应大于或等于开始当天时间");
						} else
							tv.setText(DateFormat.format("yyy-MM-dd", calendar));
					} catch (ParseException e) {
						// If either date fails to parse, the exception is thrown inside main
						// before setText runs. Both the field and the label stay unchanged.
						e.printStackTrace();
					}
				else
					tv.setText(DateFormat.format("yyy-MM-dd", calendar));
			}
		};
		// The Holo light dialog theme is used, with year, month and day taken from the calendar,
		// which is the current date on first open.
		DatePickerDialog dialog = new DatePickerDialog(activity, android.R.style.Theme_Holo_Light_Dialog, onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		// The window background is made transparent so only the themed dialog content is drawn.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setTitle("选择时间");
		dialog.show();
	}

	// 所用时间
	public static long main(String current, String start) throws ParseException {
		// Both strings must match yyyy-MM-dd. A ParseException is not caught here and passes to
		// the caller.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = sdf.parse(current);
		Date date1 = sdf.parse(start);
		// A current date earlier than the start returns 0 instead of a negative count.
		if (date.getTime() < date1.getTime())
			return 0;
		// The millisecond difference is divided by one day and truncated, and then 1 is added so
		// both ends are counted. Equal dates give 0 + 1 = 1. Dates two days apart give 172800000 /
		// 86400000 + 1 = 3.
		return (date.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24) + 1;
	}
}
