/*
 * A thin adapter over CopyLetterBar that renames its overlay and letter-change hooks for the
 * contact screens.
 */
package com.mobile.cloudcubic.im.sort;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;

/**
 * 右侧字母索引栏：即 CopyLetterBar，按通讯录页面的叫法提供 setTextView 与触摸字母监听。
 */
public class SideBar extends CopyLetterBar {

	/**
	 * The contact-screen form of CopyLetterBar's letter callback.
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 触摸时显示当前字母的提示框 */
	public void setTextView(TextView textView) {
		setOverlay(textView);
	}

	/**
	 * Wraps the listener so each letter CopyLetterBar reports is forwarded unchanged.
	 */
	public void setOnTouchingLetterChangedListener(final OnTouchingLetterChangedListener listener) {
		setOnLetterChangedListener(new OnLetterChangedListener() {
			@Override
			public void onLetterChanged(String letter) {
				listener.onTouchingLetterChanged(letter);
			}
		});
	}
}
