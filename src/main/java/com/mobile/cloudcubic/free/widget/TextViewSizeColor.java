/*
 * TextView helpers that restyle part of the current text, plus a static sp-to-pixel conversion.
 * Each styling call rebuilds the text from getText().toString(), which drops any earlier spans, so
 * calling size and then color leaves only the color.
 */
package com.mobile.cloudcubic.free.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewSizeColor extends TextView {
	private Context mContext;

	public TextViewSizeColor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public TextViewSizeColor(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * 设置一段文字的字号
	 * 
	 * @param start 起始位置
	 * @param end 结束位置
	 * @param size 字号，单位px
	 * @throws java.lang.Exception
	 */
	public void setTextSectionSize(int start, int end, int size)
			throws Exception {
		SpannableString mSpannableString = new SpannableString(getText()
				.toString());

		// start and end must satisfy 0 <= start <= end <= text length, or setSpan throws
		// IndexOutOfBoundsException. AbsoluteSizeSpan with one argument takes pixels.
		mSpannableString.setSpan(new AbsoluteSizeSpan(size), start, end,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		setText(mSpannableString);
	}

	/**
	 * 设置一段文字的颜色
	 */
	public void setTextSectionColor(int start, int end, int color)
			throws Exception {
		SpannableString mSpannableString = new SpannableString(getText()
				.toString());

		mSpannableString.setSpan(new ForegroundColorSpan(color), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		setText(mSpannableString);

	}

	/**
	 * sp 转 px
	 * 
	 * @param context
	 * @param spValue
	 * @return 单位px
	 */

	public static int sp2px(Context context, float spValue) {

		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;

		// Adding 0.5 before truncating rounds to the nearest pixel for positive values: 15sp at
		// scaledDensity 1.5 gives 22.5 + 0.5 = 23.
		return (int) (spValue * fontScale + 0.5f);

	}
}
