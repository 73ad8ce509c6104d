package com.mobile.cloudcubic.security.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入收到的验证码和新密码（titleNameType 1：修改登录密码），验证码已发送到phoneStr
 */
public class InputNewCodeActivity extends BaseActivity implements View.OnClickListener {
	private static final int SUBMIT_CODE = 20872;
	private EditText codeEt, newPwdEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_phone_hint)).setText("验证码已发送至 " + getIntent().getStringExtra("phoneStr"));
		codeEt = (EditText) findViewById(R.id.et_code);
		newPwdEt = (EditText) findViewById(R.id.et_new_password);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (codeEt.length() == 0) {
			DialogBox.alert(this, "请输入验证码");
		} else if (newPwdEt.length() < 6 || newPwdEt.length() > 16) {
			DialogBox.alert(this, "新密码为6到16位");
		} else {
			setLoadingDiaLog(true);
			Map<String, String> params = new HashMap<String, String>();
			params.put("newpass", newPwdEt.getText().toString());
			_Volley().volleyStringRequest_POST("/mobileHandle/users/UsersInfo.ashx?action=updatepass&mobilecode="
					+ codeEt.getText().toString(), SUBMIT_CODE, params, this);
		}
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		JSONObject object = Utils.jsonIsTrue(result);
		if (object.getIntValue("status") == 200) {
			SharedPreferences.Editor editor = getSharedPreferences("cloudcubic", MODE_PRIVATE).edit();
			editor.putString("username", "");
			editor.putString("userpwd", "");
			editor.putString("token", "");
			editor.commit();
			DialogBox.alertIntentoo(this, "密码修改成功，请重新登录", new Intent(this, DecorateLoginActivity.class));
		} else {
			DialogBox.alert(this, object.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.security_input_new_code_activity);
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
		return getIntent().getIntExtra("titleNameType", 1) == 1 ? "修改密码" : "输入验证码";
	}
}
