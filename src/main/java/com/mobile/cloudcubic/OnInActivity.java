/*
 * Registers with SysApplication, then shows an alert that the account signed in on another device
 * and this session was forced offline.
 */
package com.mobile.cloudcubic;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.cloudcubic.utils.assist.DialogBox;

public class OnInActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.main_onin_activity);
		
		DialogBox.alertInten(this, "您的帐号在别的设备上登录，您被迫下线！");
		
	}

}
