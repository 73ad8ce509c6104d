/*
 * Last registration step: submits the phone, code, password, identity, province, city and company
 * name gathered by the earlier screens, then logs in with the same password. Two requests are
 * chained: the register POST and, only if its status is 200, the login request. Both are answered
 * in onSuccess and told apart by request code. The loading dialog stays open across both and
 * closes on a non-200 register reply, on the login reply, or on any failure.
 */
package com.mobile.cloudcubic.login.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册最后一步：装修公司填写公司名称（业主不需要），提交注册，成功后直接登录
 */
public class InputCompanyInfoActivity extends TransStatusBarActivity implements View.OnClickListener, HttpManagerIn {
	/**
	 * Compared in onSuccess, where any code other than REGISTER_CODE is treated as the login
	 * reply.
	 */
	private static final int REGISTER_CODE = 292, LOGIN_CODE = 291;
	private EditText companyEt;
	private boolean isCompany;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		SysApplication.getInstance().addActivity(this);
		View.inflate(this, R.layout.login_input_company_layout, (ViewGroup) findViewById(R.id.tv_head).getParent());
		// Identity 1 means company. A missing extra defaults to 2, the owner case, which hides the
		// company field.
		isCompany = getIntent().getIntExtra("identity", 2) == 1;
		companyEt = (EditText) findViewById(R.id.et_company_name);
		companyEt.setVisibility(isCompany ? View.VISIBLE : View.GONE);
		findViewById(R.id.tv_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Owners skip this check, and the empty field text is still sent as companyName for them.
		if (isCompany && companyEt.length() == 0) {
			ToastUtils.showShortToast(this, "请填写公司名称");
			return;
		}
		String phone = getIntent().getStringExtra("phone");
		String password = getIntent().getStringExtra("password");
		setLoadingDiaLog(true);
		// Called with the phone before the register request, as in InputNewsPassWordActivity
		// before its update request.
		Utils.sethost(phone);
		Map<String, String> params = new HashMap<String, String>();
		// The password goes in the POST body under both newpass and newpass2, while every other
		// field travels in the query string.
		params.put("newpass2", password);
		params.put("newpass", password);
		// Province, city and company name are URI-encoded. The date parameter carries the current
		// time in milliseconds, so each request URL differs.
		HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/users/UsersInfo.ashx?action=reg&mobile=" + phone
				+ "&mobilecode=" + getIntent().getStringExtra("code")
				+ "&identity=" + getIntent().getIntExtra("identity", 2) + "&province=" + Uri.encode(getIntent().getStringExtra("province"))
				+ "&city=" + Uri.encode(getIntent().getStringExtra("city")) + "&companyName=" + Uri.encode(companyEt.getText().toString())
				+ "&date=" + new Date().getTime(), REGISTER_CODE, params, this);
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		String phone = getIntent().getStringExtra("phone");
		if (requestCode == REGISTER_CODE) {
			JSONObject object = Utils.jsonIsTrue(result);
			if (object.getIntValue("status") == 200) {
				// The login params start from LoginUtils' model and take the password from the
				// same intent extra that was just registered.
				Map<String, String> params = LoginUtils.getLoginFromModel(this);
				params.put("newpass", getIntent().getStringExtra("password"));
				HttpCilentManager.getInstance().Login_GET("/mobileHandle/users/UsersInfo.ashx?action=login&mobile=" + phone
						+ "&date=" + new Date().getTime(), LOGIN_CODE, params, this);
			} else {
				setLoadingDiaLog(false);
				ToastUtils.showShortToast(this, object.getString("msg"));
			}
		} else {
			setLoadingDiaLog(false);
			// The raw login reply is handed to LoginUtils together with the phone, and the dialog
			// is closed first.
			LoginUtils.loginSuccess(this, result, 2, phone);
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	protected String setTitleName() {
		return isCompany ? "公司信息" : "完成注册";
	}

	@Override
	protected void backClick() {
		finish();
	}
}
