/*
 * Second step of both flows: shows where the code was sent, can resend it, and forwards the typed
 * code without checking it here. The phone comes from the launching intent, and the type extra
 * picks the next screen. The code is only sent to the server later, as mobilecode, in the register
 * or password-update request.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 输入短信验证码（可重新发送），之后注册时设置密码，找回密码时设置新密码
 */
public class InputCodeActivity extends TransStatusBarActivity implements View.OnClickListener, HttpManagerIn {
	private EditText codeEt;
	private String phone;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		SysApplication.getInstance().addActivity(this);
		View.inflate(this, R.layout.login_input_code_layout, (ViewGroup) findViewById(R.id.tv_head).getParent());
		phone = getIntent().getStringExtra("phone");
		codeEt = (EditText) findViewById(R.id.et_code);
		findViewById(R.id.tv_next).setOnClickListener(this);
		findViewById(R.id.tv_resend).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Resend uses the stored phone from the intent rather than a field. Its reply goes to
		// onSuccess, which only shows the message.
		if (v.getId() == R.id.tv_resend) {
			setLoadingDiaLog(true);
			HttpCilentManager.getInstance().GETCODE_GET("/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile=" + phone,
					DecorateRegisterActivity.GETCODE_CODE, this);
		} else if (codeEt.length() == 0) {
			ToastUtils.showShortToast(this, "验证码不能为空");
		} else {
			// A missing type extra counts as registration (1), and any other value goes to the
			// new-password screen. Only phone and code are passed on, not type.
			Class<?> next = getIntent().getIntExtra("type", 1) == 1 ? InputPassWordActivity.class
					: InputNewsPassWordActivity.class;
			startActivity(new Intent(this, next).putExtra("phone", phone).putExtra("code", codeEt.getText().toString()));
		}
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// The status is not checked. Success or error, the server message is shown and the user
		// stays on this screen.
		JSONObject object = Utils.jsonIsTrue(result);
		ToastUtils.showShortToast(this, object.getString("msg"));
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	protected String setTitleName() {
		return "输入验证码";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the hint is reapplied each time the screen returns to the
		// front.
		setHintTvContent("验证码已发送至 " + phone);
	}

	@Override
	protected void backClick() {
		finish();
	}
}
