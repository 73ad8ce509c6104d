package com.mobile.cloudcubic.security.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 手势密码解锁：已开启手势密码时，启动程序后需绘制正确的手势才能继续使用
 */
public class SetGusetureActivity extends BaseActivity implements View.OnClickListener {
	private TextView hintTv;
	private StringBuilder gesture = new StringBuilder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		hintTv = (TextView) findViewById(R.id.tv_gesture_hint);
		for (int i = 0; i < GesturePasswordActivity.POINT_IDS.length; i++) {
			View point = findViewById(GesturePasswordActivity.POINT_IDS[i]);
			point.setTag(i + 1);
			point.setOnClickListener(this);
		}
		findViewById(R.id.tv_gesture_reset).setOnClickListener(this);
		findViewById(R.id.tv_gesture_ok).setOnClickListener(this);
		hintTv.setText("请绘制手势密码解锁");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gesture_reset:
			gesture.setLength(0);
			break;
		case R.id.tv_gesture_ok:
			String saved = SharePreferencesUtils.getBasePreferencesStr(this,
					"permission_params_mine_gesture_cipher" + Utils.getUsername(this));
			if (saved.equals(gesture.toString())) {
				finish();
			} else {
				hintTv.setText("手势密码错误，请重新绘制");
			}
			gesture.setLength(0);
			break;
		default:
			String point = String.valueOf(v.getTag());
			if (gesture.indexOf(point) < 0) {
				gesture.append(point);
			}
			break;
		}
	}

	// 未解锁时返回键回到桌面，不进入程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.security_gesture_activity);
	}

	@Override
	protected void onBackClick(View v) {
		moveTaskToBack(true);
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	protected String setTitleString() {
		return "手势密码解锁";
	}

	@Override
	public void onSuccess(String result, int requestCode) {
	}

	@Override
	public void onFailure(Object error, int requestCode) {
	}
}
