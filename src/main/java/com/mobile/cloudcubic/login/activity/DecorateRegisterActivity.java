/*
 * Collects a phone number, asks the server to send an SMS code to it and, when the reply status is
 * 200, opens InputCodeActivity with the phone and getType(). The same screen serves two flows.
 * getType() returns 1 here for registration, and InputUserNameActivity overrides it to 2 for
 * password recovery, which also hides the agreement link. Replies come back through onSuccess or
 * onFailure, and both close the loading dialog that onClick opens.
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
import com.mobile.cloudcubic.mine.RegistrationAgreementActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 注册第一步：输入手机号并发送验证码，之后进入输入验证码页面（type 1 注册）；
 * 输入用户名页面(InputUserNameActivity)以同样方式开始找回密码（type 2）
 */
public class DecorateRegisterActivity extends TransStatusBarActivity implements View.OnClickListener, HttpManagerIn {
	/**
	 * Package-visible so that InputCodeActivity's resend request uses the same request code.
	 */
	static final int GETCODE_CODE = 297;
	private EditText phoneEt;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		SysApplication.getInstance().addActivity(this);
		// Inflates the page layout into the same parent view that holds the base screen's tv_head
		// header.
		View.inflate(this, R.layout.login_input_phone_layout, (ViewGroup) findViewById(R.id.tv_head).getParent());
		phoneEt = (EditText) findViewById(R.id.et_phone);
		findViewById(R.id.tv_next).setOnClickListener(this);
		findViewById(R.id.tv_agreement).setOnClickListener(this);
		// The agreement link is shown only when registering; for type 2 it is removed from the
		// layout.
		findViewById(R.id.tv_agreement).setVisibility(getType() == 1 ? View.VISIBLE : View.GONE);
	}

	// 1 注册，2 找回密码
	protected int getType() {
		return 1;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_agreement) {
			Bundle agreement = new Bundle();   // the agreement screen reads its title from "data"
			agreement.putString("title", "用户注册协议");
			startActivity(new Intent(this, RegistrationAgreementActivity.class).putExtra("data", agreement));
			return;
		}
		// The field text is read again in onSuccess, so the phone passed to the next screen is
		// whatever the field holds when the reply arrives.
		if (!Validator.isMobile(phoneEt.getText().toString())) {
			ToastUtils.showShortToast(this, "请填写正确的手机号码");
			return;
		}
		// Stays open until onSuccess or onFailure, whichever answers.
		setLoadingDiaLog(true);
		HttpCilentManager.getInstance().GETCODE_GET("/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile="
				+ phoneEt.getText().toString(), GETCODE_CODE, this);
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		JSONObject object = Utils.jsonIsTrue(result);
		ToastUtils.showShortToast(this, object.getString("msg"));
		// Only status 200 moves on. Any other status keeps the user here, with the server message
		// already shown by the toast above.
		if (object.getIntValue("status") == 200) {
			startActivity(new Intent(this, InputCodeActivity.class).putExtra("phone", phoneEt.getText().toString())
					.putExtra("type", getType()));
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	protected String setTitleName() {
		return "注册";
	}

	@Override
	protected void backClick() {
		finish();
	}
}
