/*
 * The landing screen shown before login: it registers itself with SysApplication, sets its layout,
 * and sends three buttons to the login, registration and password-recovery screens. It starts each
 * of those screens without finishing itself, so pressing back returns here.
 */
package com.mobile.cloudcubic.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;

/**
 * 装修版未登录时的首页：进入登录、注册或找回密码
 */
public class DecorateHomeViewActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.login_decorate_home_view_activity);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.register_btn).setOnClickListener(this);
		findViewById(R.id.forget_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only these three views use this listener, so no other id reaches this switch.
		switch (v.getId()) {
		case R.id.login_btn:
			startActivity(new Intent(this, DecorateLoginActivity.class));
			break;
		case R.id.register_btn:
			startActivity(new Intent(this, DecorateRegisterActivity.class));
			break;
		case R.id.forget_btn:
			startActivity(new Intent(this, InputUserNameActivity.class));
			break;
		}
	}
}
