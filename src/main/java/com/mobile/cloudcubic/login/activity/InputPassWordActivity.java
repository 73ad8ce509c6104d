/*
 * Reads a password, rejects lengths outside 6 to 16, and hands it to onPassword. For registration,
 * onPassword forwards all incoming extras plus the password to SelectUseIdentityActivity.
 * InputNewsPassWordActivity overrides onPassword to reuse this screen for recovery.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 注册：设置登录密码（6到16位），之后选择身份
 */
public class InputPassWordActivity extends TransStatusBarActivity implements View.OnClickListener {
	private EditText passwordEt;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		SysApplication.getInstance().addActivity(this);
		View.inflate(this, R.layout.login_input_password_layout, (ViewGroup) findViewById(R.id.tv_head).getParent());
		passwordEt = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.tv_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String password = passwordEt.getText().toString();
		// For example, 5 characters is refused, 6 and 16 pass, and 17 is refused.
		if (password.length() < 6 || password.length() > 16) {
			ToastUtils.showShortToast(this, "密码为6到16位");
			return;
		}
		onPassword(password);
	}

	protected void onPassword(String password) {
		// putExtras copies the incoming phone and code so that they reach the final register
		// screen.
		startActivity(new Intent(this, SelectUseIdentityActivity.class).putExtras(getIntent()).putExtra("password", password));
	}

	@Override
	protected String setTitleName() {
		return "设置密码";
	}

	@Override
	protected void backClick() {
		finish();
	}
}
