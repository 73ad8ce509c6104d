/*
 * Builds, in code, a six-digit payment password pad: a title, six dots showing how many digits are
 * entered, a forgot-password link and a 4 x 3 keypad. Every key and the link share one click
 * handler that dispatches on the view's tag. When the sixth digit is entered, the buffer is
 * cleared and the password is passed to onSurePay; cancel and forget are forwarded as they are.
 */
package com.mobile.cloudcubic.payui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 6位支付密码输入视图：密码框、数字键盘、取消和忘记密码；输满6位时回调onSurePay
 */
public class PayPasswordView implements View.OnClickListener {
	private static final int PASSWORD_LENGTH = 6;
	/**
	 * Keypad labels in row-major order for the 4 x 3 grid: key (row, col) is KEYS[row * 3 + col],
	 * so row 3, col 2 is the delete key. The labels also serve as the tags onClick matches on.
	 */
	private static final String[] KEYS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "取消", "0", "删除" };

	public interface OnPayListener {
		void onSurePay(String password);

		void onCancelPay();

		void onForget();
	}

	private LinearLayout mView;
	/**
	 * One dot per digit; onClick fills the first mPassword.length() of them.
	 */
	private TextView[] mDots = new TextView[PASSWORD_LENGTH];
	private StringBuilder mPassword = new StringBuilder();
	private OnPayListener mListener;

	/**
	 * height sets the whole view's height; callers outside the package go through getInstance.
	 */
	protected PayPasswordView(int height, Context context, OnPayListener listener) {
		mListener = listener;
		mView = new LinearLayout(context);
		mView.setOrientation(LinearLayout.VERTICAL);
		mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		TextView title = new TextView(context);
		title.setText("请输入支付密码");
		title.setGravity(Gravity.CENTER);
		mView.addView(title);
		LinearLayout dots = new LinearLayout(context);
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			mDots[i] = new TextView(context);
			mDots[i].setGravity(Gravity.CENTER);
			mDots[i].setText("○");
			dots.addView(mDots[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		mView.addView(dots);
		TextView forget = new TextView(context);
		forget.setText("忘记密码？");
		forget.setGravity(Gravity.RIGHT);
		// Its tag is not a key label, so onClick can tell the link apart from the keypad.
		forget.setTag("forget");
		forget.setOnClickListener(this);
		mView.addView(forget);
		for (int row = 0; row < 4; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 3; col++) {
				Button key = new Button(context);
				key.setText(KEYS[row * 3 + col]);
				key.setTag(KEYS[row * 3 + col]);
				key.setOnClickListener(this);
				line.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			mView.addView(line);
		}
	}

	public static PayPasswordView getInstance(int height, Context context, OnPayListener listener) {
		return new PayPasswordView(height, context, listener);
	}

	public View getView() {
		return mView;
	}

	@Override
	public void onClick(View v) {
		String key = (String) v.getTag();
		if (key.equals("forget")) {
			mListener.onForget();
		} else if (key.equals("取消")) {
			// Cancel leaves the typed digits in place.
			mListener.onCancelPay();
		} else if (key.equals("删除")) {
			if (mPassword.length() > 0) {
				mPassword.deleteCharAt(mPassword.length() - 1);
			}
		} else if (mPassword.length() < PASSWORD_LENGTH) {
			mPassword.append(key);
		}
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			mDots[i].setText(i < mPassword.length() ? "●" : "○");
		}
		// Submitting clears the buffer before calling back, so the next entry starts empty. The
		// dots are not redrawn after clearing and still show six filled until the next key press.
		if (mPassword.length() == PASSWORD_LENGTH && !key.equals("删除")) {
			String password = mPassword.toString();
			mPassword.setLength(0);
			mListener.onSurePay(password);
		}
	}
}
