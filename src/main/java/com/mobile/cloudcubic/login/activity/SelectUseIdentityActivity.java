/*
 * Lets the user pick company or owner, then forwards all incoming extras to SelectUseAreaActivity
 * with identity set to 1 or 2.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;

/**
 * 注册：选择使用身份（1 装修公司，2 业主），之后选择所在地区
 */
public class SelectUseIdentityActivity extends TransStatusBarActivity implements View.OnClickListener {

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		SysApplication.getInstance().addActivity(this);
		View.inflate(this, R.layout.login_select_identity_layout, (ViewGroup) findViewById(R.id.tv_head).getParent());
		findViewById(R.id.tv_identity_company).setOnClickListener(this);
		findViewById(R.id.tv_identity_owner).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only two views get this listener, so any click that is not on the company view means
		// owner (2).
		int identity = v.getId() == R.id.tv_identity_company ? 1 : 2;
		startActivity(new Intent(this, SelectUseAreaActivity.class).putExtras(getIntent()).putExtra("identity", identity));
	}

	@Override
	protected String setTitleName() {
		return "选择身份";
	}

	@Override
	protected void backClick() {
		finish();
	}
}
