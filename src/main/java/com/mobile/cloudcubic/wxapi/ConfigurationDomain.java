/*
 * On create, fills the form from the saved address and flag. On submit it checks the input, adds a
 * missing scheme, saves both values, applies the choice to Utils and closes. The back button
 * closes without saving anything.
 */
package com.mobile.cloudcubic.wxapi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 设置服务器地址（IP:PORT），保存在cloudiomain中：diomain 地址，isdio 是否使用该地址
 */
public class ConfigurationDomain extends Activity implements View.OnClickListener {
	private EditText mDomainEdit;
	private CheckBox mIsdioCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.login_configuration_domain);
		((TextView) findViewById(R.id.mtitle_text)).setText("设置服务器地址");
		mDomainEdit = (EditText) findViewById(R.id.domain_edit);
		mIsdioCheck = (CheckBox) findViewById(R.id.isdio_check);
		SharedPreferences preferences = getSharedPreferences("cloudiomain", MODE_PRIVATE);
		mDomainEdit.setText(preferences.getString("diomain", ""));
		mIsdioCheck.setChecked(preferences.getBoolean("isdio", false));
		((Button) findViewById(R.id.mback_btn)).setOnClickListener(this);
		((Button) findViewById(R.id.submit_btn)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mback_btn:
			finish();
			break;
		case R.id.submit_btn:
			String domain = mDomainEdit.getText().toString().trim();
			boolean isdio = mIsdioCheck.isChecked();
			// Turning the custom address on requires a non-empty one, but turning it off with an
			// empty field is accepted and saved.
			if (isdio && TextUtils.isEmpty(domain)) {
				ToastUtils.showShortToast(this, "请填写服务器地址");
				return;
			}
			if (!TextUtils.isEmpty(domain) && !domain.startsWith("http")) {
				domain = "http://" + domain;
			}
			// commit writes synchronously, so the values are stored before Utils changes and the
			// screen closes.
			getSharedPreferences("cloudiomain", MODE_PRIVATE).edit().putString("diomain", domain)
					.putBoolean("isdio", isdio).commit();
			// The address is saved even with the flag off, so it reappears in the form next time
			// but is not applied.
			if (isdio) {
				Utils.host = domain;
			} else {
				Utils.sethost("");
			}
			finish();
			break;
		}
	}
}
