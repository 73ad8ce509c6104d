/*
 * Recovery entry point: the parent screen with type 2 and its own title.
 */
package com.mobile.cloudcubic.login.activity;

/**
 * 找回密码第一步：输入手机号并发送验证码
 */
public class InputUserNameActivity extends DecorateRegisterActivity {

	@Override
	protected int getType() {
		return 2;
	}

	@Override
	protected String setTitleName() {
		return "找回密码";
	}
}
