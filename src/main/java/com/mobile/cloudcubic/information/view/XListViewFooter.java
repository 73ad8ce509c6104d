/*
 * A footer row built in code: a small progress spinner, hidden at first, and a hint TextView side
 * by side, centred with 12 dp of vertical padding. setState switches both views together, and any
 * state other than STATE_LOADING, not just STATE_NORMAL, shows the idle look.
 */
package com.mobile.cloudcubic.information.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的“查看更多”：普通状态显示提示文字，加载中显示进度圈和“正在加载...”。
 */
public class XListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_LOADING = 2;

	private ProgressBar mProgressBar;
	private TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setGravity(Gravity.CENTER);
		// The dp value becomes pixels and is truncated; density 2 gives 24 px at the top and at
		// the bottom.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(0, padding, 0, padding);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgressBar.setVisibility(View.GONE);
		addView(mProgressBar);
		mHintView = new TextView(context);
		mHintView.setText("查看更多");
		addView(mHintView);
	}

	public void setState(int state) {
		mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mHintView.setText(state == STATE_LOADING ? "正在加载..." : "查看更多");
	}
}
