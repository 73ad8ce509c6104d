/*
 * Password-recovery variant of InputPassWordActivity. The inherited screen checks the 6 to 16
 * length, then this onPassword sends the new password with the phone and SMS code as an update
 * request instead of moving on to identity selection. On status 200 it logs in with the new
 * password. That login reply is handled in the same onSuccess by request code, matching what
 * InputCompanyInfoActivity does after registering.
 */
package com.mobile.cloudcubic.login.activity;

import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码：用验证码设置新密码，成功后直接登录
 */
public class InputNewsPassWordActivity extends InputPassWordActivity implements HttpManagerIn {
	private static final int UPDATE_CODE = 293, LOGIN_CODE = 291;
	/**
	 * Kept from onPassword because the login request in onSuccess needs it after the update reply
	 * arrives.
	 */
	private String password;

	@Override
	protected void onPassword(String password) {
		this.password = password;
		String phone = getIntent().getStringExtra("phone");
		setLoadingDiaLog(true);
		Utils.sethost(phone);
		Map<String, String> params = new HashMap<String, String>();
		// Only newpass goes in the body. updateType=find and the code go in the query string.
		params.put("newpass", password);
		HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/users/UsersInfo.ashx?action=updatepass&mobile="
				+ phone + "&updateType=find&mobilecode=" + getIntent().getStringExtra("code"),
				UPDATE_CODE, params, this);
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		String phone = getIntent().getStringExtra("phone");
		if (requestCode == UPDATE_CODE) {
			JSONObject object = Utils.jsonIsTrue(result);
			if (object.getIntValue("status") == 200) {
				// Login starts from LoginUtils' model params plus the stored new password.
				Map<String, String> params = LoginUtils.getLoginFromModel(this);
				params.put("newpass", password);
				HttpCilentManager.getInstance().Login_GET("/mobileHandle/users/UsersInfo.ashx?action=login&mobile=" + phone
						+ "&date=" + new Date().getTime(), LOGIN_CODE, params, this);
			} else {
				// The dialog is closed only on the paths that end the chain; a 200 reply keeps it
				// open for the login request.
				setLoadingDiaLog(false);
				ToastUtils.showShortToast(this, object.getString("msg"));
			}
		} else {
			setLoadingDiaLog(false);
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
		return "设置新密码";
	}
}
