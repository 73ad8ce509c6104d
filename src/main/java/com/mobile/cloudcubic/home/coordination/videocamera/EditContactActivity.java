/*
 * Edits the nickname and password of an existing camera contact passed in the "contact" extra,
 * with both fields prefilled from it. submitPost validates the input and writes the new values,
 * plus an encrypted password, back into the same object. It then updates FList, broadcasts the
 * change and posts the name and encrypted password to the edit action keyed by the contact's id.
 * onSuccess and onFailure only report the server outcome and hide the loading dialog.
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
import com.mobile.cloudcubic.home.coordination.camera.global.FList;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.p2p.core.P2PHandler;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class EditContactActivity extends BaseActivity implements
		View.OnClickListener {
	private Button submit;// 提交
	/**
	 * Cleared on every validation failure, non-200 reply or request failure; left true after a 200
	 * reply so no second edit is sent.
	 */
	private boolean isSubmit;// 是否提交中

	private EditText contactname;// 设备昵称
	private EditText contactpwd;// 设备密码
	/**
	 * Taken from the intent in onCreate and changed in place by submitPost. onCreate reads its
	 * fields straight away, so the extra must be present.
	 */
	private Contact mModifyContact;// 要修改的联系人

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		mModifyContact = (Contact) getIntent().getSerializableExtra("contact");
		submit = (Button) findViewById(R.id.submit_btn);
		contactname = (EditText) findViewById(R.id.input_editcontactname);
		contactpwd = (EditText) findViewById(R.id.input_editcontactpwd);
		contactpwd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());

		contactname.setText(mModifyContact.contactName);
		// The plain password is shown in the field, masked by the transformation set above.
		contactpwd.setText(mModifyContact.userPassword);

		submit.setOnClickListener(this);
	}

	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		JSONObject json = Utils.jsonIsTrue(result);
		// A 200 status only reports success, because the local list and broadcast were already
		// updated in submitPost before the request was sent.
		if (json.getIntValue("status") == 200) {
			Utils.ISDISCIP = 1;
			DialogBox.alertFins(EditContactActivity.this, json.getString("msg"));
		} else {
			isSubmit = false;
			DialogBox.alert(EditContactActivity.this, json.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object error, int tag) {
		// A request failure re-enables submitting, but the local changes made in submitPost
		// remain.
		isSubmit = false;
		setLoadingDiaLog(false);
		Config.setRequestFailure(EditContactActivity.this, error);
	}

	@Override
	protected String setTitleString() {
		return "编辑设备";
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_videocamera_edit_contact_main);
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
		if (contactname.length() < 1) {
			isSubmit = false;
			DialogBox.alert(this, "设备昵称不能为空");
			return;
		}

		// This emptiness check must come before the rule below, because charAt(0) on an empty
		// string would throw.
		if (contactpwd.length() < 1) {
			isSubmit = false;
			DialogBox.alert(this, "设备密码不能为空");
			return;
		}
		
		// A password passes when it does not start with '0' and has at most 30 characters. For
		// example, "abc123" passes, "0abc" fails on its first character, and a 31-character
		// password fails on length.
		if (contactpwd.getText().toString().charAt(0) != '0'
				&& contactpwd.getText().toString().length() <= 30) {
		} else {
			isSubmit = false;
			DialogBox.alert(this, "设备密码无效");
			return;
		}

		mModifyContact.contactName = contactname.getText().toString();
		mModifyContact.userPassword = contactpwd.getText().toString();
		mModifyContact.contactPassword = P2PHandler.getInstance().EntryPassword(
				contactpwd.getText().toString());
		mModifyContact.defenceState = 2;
		// The local update and broadcast run before the POST, so they reflect the edit whatever
		// the server replies.
		FList.getInstance().update(mModifyContact);

		Intent intent = new Intent();
		intent.setAction("com.mobile.cloudcubic.home.coordination.videocamera.refresh.contants");
		intent.setPackage(getPackageName());
		intent.putExtra("contact", mModifyContact);
		sendBroadcast(intent);

		// Only the name and encrypted password are sent; the plain password stays local in
		// userPassword.
		Map<String, String> params = new HashMap<String, String>();
		params.put("contactName", contactname.getText().toString());
		params.put("contactPassword", mModifyContact.contactPassword);

		setLoadingDiaLog(true);
		// The contact's id in the query string selects which server record is edited.
		_Volley().volleyStringRequest_POST(
				"/mobileHandle/camera/camera.ashx?action=edit&id="
						+ mModifyContact.id, 20872, params, this);
	}
}
