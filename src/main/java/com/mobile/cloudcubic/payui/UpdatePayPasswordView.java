package com.mobile.cloudcubic.payui;

import android.content.Context;

/**
 * 修改提现密码时嵌在页面中的6位密码输入视图
 */
public class UpdatePayPasswordView extends PayPasswordView {

	public interface OnPayListener extends PayPasswordView.OnPayListener {
	}

	protected UpdatePayPasswordView(int height, Context context, OnPayListener listener) {
		super(height, context, listener);
	}

	public static UpdatePayPasswordView getInstance(int height, Context context, OnPayListener listener) {
		return new UpdatePayPasswordView(height, context, listener);
	}
}
