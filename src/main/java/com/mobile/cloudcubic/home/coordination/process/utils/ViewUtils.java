/*
 * Builds Android views in code for the approval form screens. Each static method creates one
 * widget or layout, styles it with colours from R.color, and sizes it in dp through dip2px. The
 * methods share no state, and callers add the returned views to their own parents. The exceptions
 * are getDropDownOption, which assembles a label-and-input row itself, and
 * getHorizontalScrollView, which attaches a scrolling grid to the layout passed in and returns the
 * grid for the caller to fill.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

public class ViewUtils {

	/**
	 * 代填写 页面 下拉选项 布局
	 * 
	 * @param context
	 * @return
	 */
	public static RelativeLayout getDropDownOption(Activity context) {
		// Full-width row with 15dp padding on every side; both children below are vertically
		// centred so the label and the input line up whatever their text size.
		RelativeLayout rela = new RelativeLayout(context);
		rela.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		rela.setBackgroundColor(context.getResources().getColor(R.color.white));
		rela.setPadding(dip2px(context, 15), dip2px(context, 15),dip2px(context, 15), dip2px(context, 15));

		TextView textView = new TextView(context);
		// The fixed id lets the EditText below anchor itself with RIGHT_OF, so the two values must
		// stay equal.
		textView.setId(100000001);
		textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		textView.setTextColor(context.getResources().getColor(R.color.wuse41));
		textView.setTextSize(15);
		textView.setText("旅游事由");
		// The cast requires the passed Activity to implement OnClickListener; otherwise this line
		// throws ClassCastException.
		textView.setOnClickListener((OnClickListener) context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, the value addRule expects for rules that take no anchor view.
		params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		rela.addView(textView, params);

		EditText editText = new EditText(context);
		editText.setBackgroundColor(context.getResources().getColor(R.color.no_color));
		editText.setTextColor(context.getResources().getColor(R.color.wuse41));
		editText.setTextSize(15);
		editText.setHint("请输入文本");
		// A new params object is needed here, because addView keeps the instance it is given, so
		// changing the label's object would also move the label.
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.leftMargin = dip2px(context, 20);
		params.addRule(RelativeLayout.RIGHT_OF, 100000001);
		params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		rela.addView(editText, params);

		return rela;
	}

	/**
	 * 分割线
	 * 
	 * @param context
	 * @param margin
	 * @return
	 */
	public static View getLinesView(Activity context, int margin) {
		View view = new View(context);
		view.setBackgroundColor(context.getResources().getColor(R.color.wuse34));
		// A height of 0.5dp gives a hairline: at density 2.0, 0.5*2+0.5 = 1.5, truncated to 1px.
		// The left margin here is in dp and is converted.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 0.5f));
		layoutParams.leftMargin = dip2px(context, margin);
		view.setLayoutParams(layoutParams);
		return view;
	}

	/**
	 * 分割线
	 * 
	 * @param margin
	 * @return
	 */
	public static View getLeftLinesView(Activity context, int margin) {
		View view = new View(context);
		view.setBackgroundColor(context.getResources().getColor(R.color.wuse34));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 0.5f));
		// Unlike getLinesView, margin is used as raw pixels and is not passed through dip2px.
		layoutParams.leftMargin = margin;
		view.setLayoutParams(layoutParams);
		return view;
	}

	/**
	 * 分割线
	 * 
	 * @param margin
	 * @return
	 */
	public static View getLeftLinesView(Activity context, int margin,int size) {
		View view = new View(context);
		view.setBackgroundColor(context.getResources().getColor(R.color.wuse34));
		// size is the line height in dp, so size 1 at density 3.0 gives 3px; margin is raw pixels,
		// as in the overload above.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, size));
		layoutParams.leftMargin = margin;
		view.setLayoutParams(layoutParams);
		return view;
	}

	/**
	 * TextView
	 * 
	 * @param context
	 * @param id
	 * @param color
	 * @param size
	 * @param width
	 * @param height
	 * @return
	 */
	public static TextView getTextView(Activity context, int id, int color,int size, int width, int height, String hint) {
		TextView textView = new TextView(context);
		textView.setId(id);
		// width and height are taken as dp and always converted, so only real sizes should be
		// passed, not layout constants such as MATCH_PARENT.
		textView.setLayoutParams(new LayoutParams(dip2px(context, width), dip2px(context, height)));
		textView.setTextColor(color);
		textView.setTextSize(size);
		textView.setHint(hint);
		textView.setHintTextColor(context.getResources().getColor(R.color.wuse40));
		return textView;
	}

	/**
	 * TextView
	 * 
	 * @param context
	 * @param id
	 * @param color
	 * @param size
	 * @param width
	 * @param height
	 * @return
	 */
	public static TextView getHintTextView(Activity context, int id, int color,int size, int width, int height, String hint) {
		TextView textView = new TextView(context);
		textView.setId(id);
		textView.setLayoutParams(new LayoutParams(dip2px(context, width), dip2px(context, height)));
		textView.setTextColor(color);
		textView.setTextSize(size);
		// The hint argument becomes the visible text and no hint colour is applied, which is what
		// separates this method from getTextView.
		textView.setText(hint);
		return textView;
	}

	/**
	 * TextView 单行
	 * 
	 * @param context
	 * @param id
	 * @param color
	 * @param size
	 * @param width
	 * @param height
	 * @return
	 */
	public static TextView getSingleTextView(Activity context, int id,int color, int size, int width, int height, String hint) {
		TextView textView = new TextView(context);
		textView.setId(id);
		// Single line with an end ellipsis, so text wider than the view is cut off with "…" at the
		// end.
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setLayoutParams(new LayoutParams(dip2px(context, width), dip2px(context, height)));
		textView.setTextColor(color);
		textView.setTextSize(size);
		textView.setHint(hint);
		textView.setHintTextColor(context.getResources().getColor(R.color.wuse40));
		return textView;
	}

	/**
	 * 小竖线
	 * 
	 * @param context
	 * @param id
	 * @param width
	 * @param height
	 * @return
	 */
	public static View getDrawView(Activity context, int id, int width,int height, int drawable) {
		View view = new View(context);
		view.setId(id);
		view.setLayoutParams(new LayoutParams(dip2px(context, width), dip2px(context, height)));
		// drawable is a resource id used as the background; the view has no content of its own, so
		// its look comes entirely from that drawable at the given dp size.
		view.setBackgroundResource(drawable);
		return view;
	}

	/**
	 * 输入框
	 * 
	 * @param context
	 * @param id
	 * @param color
	 * @param size
	 * @param width
	 * @param height
	 * @param hint
	 * @return
	 */
	@SuppressLint("NewApi")
	public static EditText getEditText(Activity context, int id, int color,int size, int width, int height, String hint, int lines) {
		EditText edittext = new EditText(context);
		edittext.setId(id);
		edittext.setBackgroundResource(R.drawable.approval_edit_line);
		// Top gravity keeps the first line of a multi-line box at the top instead of centring the
		// text vertically.
		edittext.setGravity(Gravity.TOP);
		edittext.setTextColor(color);
		edittext.setTextSize(size);
		edittext.setHint(hint);
		// lines == 1 forces a single-line field; any other value becomes a minimum line count, so
		// 3 gives a box at least three lines tall that can still grow.
		if (lines == 1) {
			edittext.setSingleLine();
		} else {
			edittext.setMinLines(lines);
		}
		edittext.setHintTextColor(context.getResources().getColor(R.color.wuse40));
		return edittext;
	}

	/**
	 * RelativeLayout
	 * 
	 * @param context
	 * @param width
	 * @param height
	 * @param color
	 * @return
	 */
	public static RelativeLayout getRelaLayout(Activity context, int width,int height, int color) {
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new LayoutParams(dip2px(context, width),dip2px(context, height)));
		layout.setBackgroundColor(color);
		return layout;
	}

	/**
	 * RelativeLayout
	 * 
	 * @param context
	 * @param color
	 * @return
	 */
	public static RelativeLayout getRelaLayout(Activity context, int color) {
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		layout.setBackgroundColor(color);
		return layout;
	}

	/**
	 * LinearLayout
	 * 
	 * @param context
	 * @param width
	 * @param height
	 * @param color
	 * @return
	 */
	public static LinearLayout getLinearLayout(Activity context, int width,int height, int color) {
		LinearLayout layout = new LinearLayout(context);
		// No orientation is set, so the layout keeps LinearLayout's default horizontal
		// orientation.
		layout.setLayoutParams(new LayoutParams(dip2px(context, width),dip2px(context, height)));
		layout.setBackgroundColor(color);
		return layout;
	}

	/**
	 * Nests a GridView in a horizontal LinearLayout inside a HorizontalScrollView, adds the scroll
	 * view to layout, and returns the grid so the caller can set its adapter and column settings.
	 */
	public static GridView getHorizontalScrollView(Activity context,int layoutId, int colorId, RelativeLayout layout) {
		HorizontalScrollView scrollView = new HorizontalScrollView(context);
		// The height is 0.2 of DynamicView.dynamicWidth(context); if that returns 1080, the strip
		// is 216px tall.
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (DynamicView.dynamicWidth(context) * 0.2)));

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setBackgroundColor(colorId);
		scrollView.addView(linearLayout);

		GridView grid = new GridView(context);
		// This spacing is in raw pixels, not dp; the transparent selector below removes the
		// highlight on a pressed cell.
		grid.setHorizontalSpacing(20);
		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		linearLayout.addView(grid);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.getUISize(context, 0.55), LayoutParams.WRAP_CONTENT);
		// Places the strip to the right of a sibling with id 100000003, which must already be in
		// layout because this method does not create it. The width comes from Utils.getUISize with
		// factor 0.55.
		params.addRule(RelativeLayout.RIGHT_OF, 100000003);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addView(scrollView, params);

		return grid;
	}

	/**
	 * Converts dp to pixels, rounding to the nearest pixel for non-negative values: 15dp at
	 * density 2.0 gives 15*2+0.5 = 30.5, truncated to 30.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px: 45px at density 3.0 gives 15+0.5 = 15.5, truncated to 15.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
