package com.mobile.cloudcubic.security.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 设置手势密码：依次点选九宫格的点，绘制两次一致后保存并开启手势密码
 */
public class GesturePasswordActivity extends BaseActivity implements View.OnClickListener {
	static final int[] POINT_IDS = { R.id.gesture_point1, R.id.gesture_point2, R.id.gesture_point3, R.id.gesture_point4,
			R.id.gesture_point5, R.id.gesture_point6, R.id.gesture_point7, R.id.gesture_point8, R.id.gesture_point9 };
	private TextView hintTv;
	private StringBuilder gesture = new StringBuilder();
	private String firstGesture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		hintTv = (TextView) findViewById(R.id.tv_gesture_hint);
		for (int i = 0; i < POINT_IDS.length; i++) {
			View point = findViewById(POINT_IDS[i]);
			point.setTag(i + 1);
			point.setOnClickListener(this);
		}
		findViewById(R.id.tv_gesture_reset).setOnClickListener(this);
		findViewById(R.id.tv_gesture_ok).setOnClickListener(this);
		hintTv.setText("请绘制手势密码，至少连接4个点");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gesture_reset:
			gesture.setLength(0);
			firstGesture = null;
			hintTv.setText("请绘制手势密码，至少连接4个点");
			break;
		case R.id.tv_gesture_ok:
			submit();
			break;
		default:
			// 每个点只能连接一次
			String point = String.valueOf(v.getTag());
			if (gesture.indexOf(point) < 0) {
				gesture.append(point);
			}
			break;
		}
	}

	private void submit() {
		String current = gesture.toString();
		gesture.setLength(0);
		if (current.length() < 4) {
			ToastUtils.showShortToast(this, "至少连接4个点，请重新绘制");
			return;
		}
		if (firstGesture == null) {
			firstGesture = current;
			hintTv.setText("请再次绘制手势密码");
		} else if (firstGesture.equals(current)) {
			String username = Utils.getUsername(this);
			SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_mine_gesture_cipher" + username, current);
			SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_mine_is_gesture_cipher" + username, "open");
			ToastUtils.showShortToast(this, "手势密码设置成功");
			finish();
		} else {
			firstGesture = null;
			hintTv.setText("两次绘制不一致，请重新绘制");
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.security_gesture_activity);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	protected String setTitleString() {
		return "设置手势密码";
	}

	@Override
	public void onSuccess(String result, int requestCode) {
	}

	@Override
	public void onFailure(Object error, int requestCode) {
	}
}
