/*
 * Runs the same add-device flow as the plain add screen, except that the request also carries the
 * projectId the activity was started with. onClick runs submitPost only when no submission is in
 * flight. submitPost validates the three fields, fills saveContact, encrypts the password via
 * P2PHandler and posts to the add action. onSuccess and onFailure hide the loading dialog, and a
 * 200 status triggers sendSuccessBroadcast to other screens in the app.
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
public class AddProjectContactActivity extends BaseActivity implements View.OnClickListener {
	private Button submit;// 提交
	/**
	 * Set in onClick and cleared on each validation failure, non-200 reply or request failure. It
	 * stays true after a 200 reply, so the button no longer submits.
	 */
	private boolean isSubmit;// 是否提交中

	private EditText contactId;// 设备ID
	private EditText contactname;// 设备昵称
	private EditText contactpwd;// 设备密码
	/**
	 * Filled only after all checks pass, then read by sendSuccessBroadcast, so the broadcasts
	 * carry exactly what was posted.
	 */
	private Contact saveContact = new Contact();// 要保存的联系人;
	
	/**
	 * Read from the "projectId" extra in onCreate. It is 0 when the extra is missing, in which
	 * case "0" is sent as projectid.
	 */
	private int projectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		projectId = getIntent().getIntExtra("projectId",0);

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
		// Any status other than 200 shows the server's msg and lets the user submit again.
		if (json.getIntValue("status") == 200) {
			Utils.ISDISCIP = 1;
			sendSuccessBroadcast();
			DialogBox.alertFins(AddProjectContactActivity.this, json.getString("msg"));
		} else {
			isSubmit = false;
			DialogBox.alert(AddProjectContactActivity.this, json.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object error, int tag) {
		// A request failure re-enables submitting so the same input can be retried.
		isSubmit = false;
		setLoadingDiaLog(false);
		Config.setRequestFailure(AddProjectContactActivity.this, error);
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
		// This check must come first: the next condition calls charAt(0), which throws on an empty
		// string.
		if (contactId.length() < 1) {
			isSubmit = false;
			DialogBox.alert(this, "设备ID不能为空");
			return;
		}

		// Rejects an ID that starts with '0', exceeds 9 characters or fails isNumeric. For
		// example, "123456789" passes, "0123" fails on its first character and "1234567890" fails
		// on length.
		if (contactId.getText().toString().charAt(0) == '0'
				|| contactId.getText().toString().length() > 9
				|| !com.mobile.cloudcubic.home.coordination.camera.utils.Utils.isNumeric(contactId.getText().toString())) {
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
		// The encrypted form is stored in contactPassword and sent as contactpassword; the typed
		// text is kept in userPassword and sent under that name too.
		String strPWD = P2PHandler.getInstance().EntryPassword(
				contactpwd.getText().toString());
		saveContact.contactPassword = strPWD;

		Map<String, String> params = new HashMap<String, String>();
		// The only parameter that differs from the plain add request; the int is turned into a
		// string by concatenation.
		params.put("projectid", "" + projectId);
		params.put("contactId", contactId.getText().toString());
		params.put("contactName", contactname.getText().toString());
		params.put("contactpassword", strPWD);
		params.put("contactpassType", "7");
		params.put("messageCount", "0");
		params.put("onlinestate", "1");
		params.put("activeUser", saveContact.activeUser);
		params.put("userPassword", contactpwd.getText().toString());

		setLoadingDiaLog(true);
		// Passing this as the callback delivers the reply to onSuccess or onFailure, which close
		// the loading dialog opened just above.
		_Volley().volleyStringRequest_POST("/mobileHandle/camera/camera.ashx?action=add", 20872, params, this);
	}

	/**
	 * Sends four broadcasts in turn: two carry saveContact as "contact", and one carries the
	 * device ID as "threeNum". The first three are restricted to this app's package.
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

		// This last intent sets no package and no extras.
		Intent alarmIntent = new Intent();
		alarmIntent.setAction("com.mobile.cloudcubic.home.coordination.videocamera.ACTION_REFRESH_NEARLY_TELL");
		sendBroadcast(alarmIntent);
	}
	
}
