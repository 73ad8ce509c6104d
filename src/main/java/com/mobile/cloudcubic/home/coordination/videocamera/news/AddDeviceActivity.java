/*
 * Collects a device serial number, a bind password and a device nickname, then posts them to the
 * camera handler's add action for the project id taken from the launching intent. The serial can
 * be typed or filled in from the scan screen. Input is checked locally before the request goes
 * out. An isSubmit flag blocks repeated taps until a check fails or the request fails or is
 * rejected. On success the activity sends the VideoRefresh broadcast and shows the server's
 * message.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class AddDeviceActivity extends BaseActivity implements View.OnClickListener {

	private Button submit;
	private View mDeviceSweenView;
	private TextView inputNumberTx;
	private EditText contactname;
	private EditText contactId;
	private EditText contactpwd;
	private int projectId; //项目ID
	/**
	 * Set on the first tap and cleared by each failed check, rejected response or network failure.
	 * It stays set after a successful add, so the form is not sent twice.
	 */
	private boolean isSubmit;//是否防抖提交

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		SysApplication.getInstance().addActivity(this);
		
		projectId = getIntent().getIntExtra("projectId", 0);
		submit = (Button) findViewById(R.id.submit_btn);
		inputNumberTx = (TextView) findViewById(R.id.input_number_tx);
		inputNumberTx.setText("0/30");
		contactId = (EditText) findViewById(R.id.input_contactId);
		contactname = (EditText) findViewById(R.id.input_contactname);
		// The listener is attached before the name is prefilled from the intent, so the counter
		// already shows the prefilled length, for example 8/30 for an eight-character name.
		contactname.addTextChangedListener(new EditChangedListener());

		contactname.setText(getIntent().getStringExtra("deviceName"));
		Utils.setEditCursorLast(contactname);
		contactpwd = (EditText) findViewById(R.id.input_contactpwd);
		contactpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		mDeviceSweenView = findViewById(R.id.device_sween_view);
		mDeviceSweenView.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		JSONObject json = Utils.jsonIsTrue(result);
		switch (requestCode) {
			case 20872:
				if (json.getIntValue("status") == 200) {
					// The isSubmit flag is left set on this path.
					BRConstants.sendBroadcastActivity(AddDeviceActivity.this, new String[] {"VideoRefresh"});
					DialogBox.alertFins(AddDeviceActivity.this,json.getString("msg"), "Refresh");
				}else {
					isSubmit = false;
					DialogBox.alert(this, json.getString("msg"));
				}
				break;

			default:
				break;
		}
	}


	@Override
	public void onFailure(Object error, int requestCode) {
		isSubmit = false;
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_videocamera_news_add_device_activity);
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.device_sween_view: {
				Intent intent = new Intent(this, CaptuActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("num", 10);
				intent.putExtra("data", bundle);
				// 294 is the request code that onActivityResult matches. The num value travels to
				// the scan screen inside the data bundle.
				startActivityForResult(intent, 294);
			}
			break;
			case R.id.submit_btn: {
				if (!isSubmit) {
					isSubmit = true;
					submitPost();
				}
			}
			break;
		}
	}

	/**
	 * 扫码返回后填入设备序列号
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A scan comes back with result code 291 and the scanned text under result. Any other
		// code, such as a cancel, leaves the field unchanged.
		if (requestCode == 294 && resultCode == 291) {
			contactId.setText(data.getStringExtra("result"));
			Utils.setEditCursorLast(contactId);
		}
	}

	class EditChangedListener implements TextWatcher {
		private CharSequence temp = ""; //监听前的文本

		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			// Runs for typed edits and for setText alike, showing the current length over 30.
			inputNumberTx.setText(arg0.length()+"/30");
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			try {
				if (temp.length() > 999) {
					ToastUtils.showShortToast(AddDeviceActivity.this, "您输入的字数已经超过了30限制！");
				}
			} catch (Exception e) {
				
			}
		}
	}

	void submitPost() {

		// Checks run in order and stop at the first failure, which clears isSubmit so the user can
		// correct the form and resend. A 5-character password fails the 6 minimum, and a
		// 16-character one fails the 15 maximum.
		if (contactId.length() < 1) {
			isSubmit = false;
			DialogBox.alert(this, "序列号不能为空");
			return;
		}

		if (contactpwd.length() < 1) {
			isSubmit = false;
			DialogBox.alert(this, "绑定密码不能为空");
			return;
		}
		if (contactpwd.length() < 6) {
			isSubmit = false;
			DialogBox.alert(this, "绑定密码不能低于6位");
			return;
		}
		//密码格式过滤
		if (contactpwd.length() > 15) {
			isSubmit = false;
			DialogBox.alert(this, "绑定密码不能大于15位");
			return;
		}
		// The nickname must be 1 to 30 characters, the same limit the counter shows.
		if (contactname.length() < 1) {
			isSubmit = false;
			DialogBox.alert(this, "设备昵称不能为空");
			return;
		}
		if (contactname.length() > 30) {
			isSubmit = false;
			DialogBox.alert(this, "设备昵称不能超过30个字符");
			return;
		}
		//参数
		Map<String, String> params = new HashMap<>();
		params.put("deviceCode", contactId.getText().toString());
		params.put("password", contactpwd.getText().toString());
		params.put("deviceName", contactname.getText().toString());
		setLoadingDiaLog(true);
		// The project id goes in the query string and the form fields go in the POST body. The
		// response comes back to onSuccess under request code 20872.
		_Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=add&projectid="+projectId,
				20872, params, this);

	}


	@Override
	protected String setTitleString() {
		return "添加监控";
	}

}
