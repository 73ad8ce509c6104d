/*
 * Dialog that shows a given view pinned to the bottom of the screen, at full width and at the
 * view's own height.
 */
package com.mobile.cloudcubic.payui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 从底部弹出、显示给定视图（如支付密码输入）的对话框
 */
public class DialogWidget extends Dialog {

	public DialogWidget(Activity activity, View contentView) {
		super(activity);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Full width with wrapped height replaces the dialog's default window size.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
