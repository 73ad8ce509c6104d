/*
 * Reads province and city as free text and requires both to be non-empty. It then forwards every
 * incoming extra, plus the two values, to InputCompanyInfoActivity.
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
 * 注册：填写所在地区（省、市），之后填写公司信息并完成注册
 */
public class SelectUseAreaActivity extends TransStatusBarActivity implements View.OnClickListener {
	private EditText provinceEt, cityEt;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		SysApplication.getInstance().addActivity(this);
		View.inflate(this, R.layout.login_select_area_layout, (ViewGroup) findViewById(R.id.tv_head).getParent());
		provinceEt = (EditText) findViewById(R.id.et_province);
		cityEt = (EditText) findViewById(R.id.et_city);
		findViewById(R.id.tv_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Either field being empty blocks the step with a single shared message.
		if (provinceEt.length() == 0 || cityEt.length() == 0) {
			ToastUtils.showShortToast(this, "请填写所在地区");
			return;
		}
		// Province and city are passed here as typed; InputCompanyInfoActivity URI-encodes them
		// when it builds the register URL.
		startActivity(new Intent(this, InputCompanyInfoActivity.class).putExtras(getIntent())
				.putExtra("province", provinceEt.getText().toString()).putExtra("city", cityEt.getText().toString()));
	}

	@Override
	protected String setTitleName() {
		return "所在地区";
	}

	@Override
	protected void backClick() {
		finish();
	}
}
