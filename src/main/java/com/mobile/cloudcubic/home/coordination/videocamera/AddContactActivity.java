/*
 * Collects a device ID, nickname and password, validates them, and posts a new camera contact to
 * the server's add action. onClick starts submitPost only when no submission is in flight.
 * submitPost validates the fields, fills saveContact, encrypts the password through P2PHandler and
 * sends the request. The reply arrives in onSuccess or onFailure, which both hide the loading
 * dialog. On a 200 status, sendSuccessBroadcast tells other screens in the app about saveContact.
 */
package com.mobile.cloudcubic.home.coordination.videocamera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.camera.data.Contact;
import com.mobile.cloudcubic.home.coordination.camera.global.NpcCommon;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.p2p.core.P2PHandler;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class AddContactActivity extends BaseActivity implements View.OnClickListener {
	private Button submit;// 提交
	/**
	 * Guards against double submits. It is set in onClick and cleared on every validation failure,
	 * non-200 reply or request failure. It stays true after a 200 reply, so further taps do
	 * nothing.
	 */
	private boolean isSubmit;// 是否提交中

	private EditText contactId;// 设备ID
	private EditText contactname;// 设备昵称
	private EditText contactpwd;// 设备密码
	/**
	 * Filled in submitPost just before the request and read later by sendSuccessBroadcast, so the
	 * broadcasts carry the values that were posted.
	 */
	private Contact saveContact = new Contact();// 要保存的联系人;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		submit = (Button) findViewById(R.id.submit_btn);
		contactId = (EditText) findViewById(R.id.input_contactId);
		contactname = (EditText) findViewById(R.id.input_contactname);
		contactpwd = (EditText) findViewById(R.id.input_contactpwd);
		contactpwd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		submit.setOnClickListener(this);
	}

	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		JSONObject json = Utils.jsonIsTrue(result);
		// Only status 200 counts as success; any other status shows the server's msg and
		// re-enables submitting.
		if (json.getIntValue("status") == 200) {
			Utils.ISDISCIP = 1;
			sendSuccessBroadcast();
			DialogBox.alertFins(this, json.getString("msg"));
		} else {
			isSubmit = false;
			DialogBox.alert(this, json.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object error, int tag) {
		// A request failure re-enables submitting so the user can retry with the same input.
		isSubmit = false;
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	protected String setTitleString() {
		return "添加已联网设备";
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_videocamera_add_contact_main);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			if (!isSubmit) {
				isSubmit = true;
				submitPost();
			}
			break;
		default:
			break;
		}
	}

	// 提交
	void submitPost() {
		// This emptiness check must come before the ID rule below, because charAt(0) would throw
		// on an empty string.
		if (contactId.length() < 1) {
			isSubmit = false;
			DialogBox.alert(this, "设备ID不能为空");
			return;
		}
		// An ID passes when it does not start with '0', has at most 9 characters and is accepted
		// by isNumeric. For example, "7235105" passes, "0723" fails on its first character and
		// "1234567890" fails on length.
		if (contactId.getText().toString().charAt(0) != '0'
				&& contactId.getText().toString().length() <= 9
				&& com.mobile.cloudcubic.home.coordination.camera.utils.Utils.isNumeric(contactId.getText().toString())) {
		} else {
			isSubmit = false;
			DialogBox.alert(this, "设备ID无效");
			return;
		}
		
		if (contactname.length() < 1) {
			isSubmit = false;
			DialogBox.alert(this, "设备昵称不能为空");
			return;
		}
		
		if (contactpwd.length() < 1) {
			isSubmit = false;
			DialogBox.alert(this, "设备密码不能为空");
			return;
		}

		saveContact.contactId = contactId.getText().toString();
		saveContact.contactType = 7;
		saveContact.activeUser = NpcCommon.mThreeNum;
		saveContact.messageCount = 0;
		saveContact.contactName = contactname.getText().toString();
		saveContact.userPassword = contactpwd.getText().toString();
		// The encrypted result goes into contactPassword and the contactpassword parameter, while
		// the typed text is kept in userPassword and also sent as userPassword.
		String strPWD = P2PHandler.getInstance().EntryPassword(
				contactpwd.getText().toString());
		saveContact.contactPassword = strPWD;

		Map<String, String> params = new HashMap<String, String>();
		params.put("contactId", contactId.getText().toString());
		params.put("contactName", contactname.getText().toString());
		params.put("contactpassword", strPWD);
		params.put("contactpassType", "7");
		params.put("messageCount", "0");
		params.put("onlinestate", "1");
		params.put("activeUser", saveContact.activeUser);
		params.put("userPassword", contactpwd.getText().toString());

		setLoadingDiaLog(true);
		// Passing this as the callback routes the response to onSuccess or onFailure, which hide
		// the loading dialog shown just above.
		_Volley().volleyStringRequest_POST(
				"/mobileHandle/camera/camera.ashx?action=add", 20872, params,
				this);
	}

	/**
	 * Sends four broadcasts in turn. Two carry saveContact as the "contact" extra, and one carries
	 * only the device ID as "threeNum". The first three are limited to this app's package by
	 * setPackage.
	 */
	public void sendSuccessBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.mobile.cloudcubic.home.coordination.videocamera.refresh.contants");
		intent.setPackage(getPackageName());
		intent.putExtra("contact", saveContact);
		sendBroadcast(intent);

		Intent intent2 = new Intent();
		intent2.setAction("com.mobile.cloudcubic.home.coordination.videocamera.UPDATE_DEVICE_FALG");
		intent2.setPackage(getPackageName());
		intent2.putExtra("threeNum", saveContact.contactId);
		sendBroadcast(intent2);

		Intent intentAddContact = new Intent();
		intentAddContact.setAction("com.mobile.cloudcubic.home.coordination.videocamera.ADD_CONTACT_SUCCESS");
		intentAddContact.setPackage(getPackageName());
		intentAddContact.putExtra("contact", saveContact);
		sendBroadcast(intentAddContact);

		// Unlike the other three, this intent has no package set and no extras.
		Intent alarmIntent = new Intent();
		alarmIntent.setAction("com.mobile.cloudcubic.home.coordination.videocamera.ACTION_REFRESH_NEARLY_TELL");
		sendBroadcast(alarmIntent);
	}
}
