package com.mobile.cloudcubic.security.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 更换绑定的手机号：向新手机号发送验证码，验证后提交；成功后重新登录
 */
public class ChangeNumberActivity extends BaseActivity implements View.OnClickListener {
	private static final int GETCODE_CODE = 292, SUBMIT_CODE = 293;
	private EditText phoneEt, codeEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		phoneEt = (EditText) findViewById(R.id.et_new_phone);
		codeEt = (EditText) findViewById(R.id.et_code);
		findViewById(R.id.tv_get_code).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phone = phoneEt.getText().toString();
		if (!Validator.isMobile(phone)) {
			ToastUtils.showShortToast(this, "请填写正确的手机号码");
			return;
		}
		switch (v.getId()) {
		case R.id.tv_get_code:
			setLoadingDiaLog(true);
			_Volley().GETCODE_GET("/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile=" + phone, GETCODE_CODE, this);
			break;
		case R.id.tv_submit:
			if (codeEt.length() == 0) {
				ToastUtils.showShortToast(this, "验证码不能为空");
				return;
			}
			setLoadingDiaLog(true);
			_Volley().SUBMITCODE_GET("/mobileHandle/users/UsersInfo.ashx?action=updatemobile&mobile=" + phone
					+ "&mobilecode=" + codeEt.getText().toString(), SUBMIT_CODE, this);
			break;
		}
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		JSONObject object = Utils.jsonIsTrue(result);
		if (requestCode == SUBMIT_CODE && object.getIntValue("status") == 200) {
			SharedPreferences.Editor editor = getSharedPreferences("cloudcubic", MODE_PRIVATE).edit();
			editor.putString("username", "");
			editor.putString("userpwd", "");
			editor.putString("token", "");
			editor.commit();
			DialogBox.alertIntentoo(this, "手机号修改成功，请重新登录", new Intent(this, DecorateLoginActivity.class));
		} else {
			ToastUtils.showShortToast(this, object.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.security_change_number_activity);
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
		return "更换手机号";
	}
}
