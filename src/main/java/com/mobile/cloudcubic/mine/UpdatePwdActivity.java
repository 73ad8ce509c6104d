/*
 * Shows the signed-in user's mobile number and lets them change their password with an SMS code.
 * On creation it requests the number from the server, and Bind shows it. The send button asks the
 * server to text a code to the username taken from the launching intent. The submit button checks
 * the code and the new password locally, then posts them. onSuccess and onFailure route each reply
 * by its request code. On success the saved credentials are blanked and a dialog leads to the
 * login screen. The `type` flag stops a second password post from being sent while one is pending.
 */
package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.HashMap;
import java.util.Map;

/****
 * 修改密码
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener{
    
	private Button sendout_btn, update_tijiao;
	private EditText identcode_ed, newpwd_ed, chongnewpwd_ed;
	private TextView numphone_text;
	private String username;
	/**
	 * Request code for the SMS-send call; onFailure checks the same value as the literal 291.
	 */
	private final int GET_CODE = 291;
	/**
	 * Cleared when the password post goes out. It is set back to true by the password or SMS reply
	 * in onSuccess, and by any failure, so one change request is in flight at a time.
	 */
	private Boolean type = true;

	@Override
	protected String setTitleString() {
		return "修改密码";
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		this.setContentView(R.layout.mine_updatepwd_main);
	}

	@Override
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		SysApplication.getInstance().addActivity(this);
		//获取传递过来的手机号
		Intent intent = this.getIntent();
		Bundle bundle = intent.getBundleExtra("data");
		// Precondition: the launching intent must carry a "data" bundle with "username"; that
		// value, not the number shown on screen, is the one the SMS code is sent to.
		username = bundle.getString("username");
		//初始化
		sendout_btn = (Button) findViewById(R.id.sendout_btn);
		update_tijiao = (Button) findViewById(R.id.update_tijiao);
		numphone_text = (TextView) findViewById(R.id.numphone_text);
		identcode_ed = (EditText) findViewById(R.id.identcode_ed);
		newpwd_ed = (EditText) findViewById(R.id.newpwd_ed);
		chongnewpwd_ed = (EditText) findViewById(R.id.chongnewpwd_ed);
		//监听
		sendout_btn.setOnClickListener(this);
		update_tijiao.setOnClickListener(this);
		
		setLoadingDiaLog(true);
		// The reply returns through onSuccess with code 355, which hands it to Bind to fill
		// numphone_text.
		_Volley().volleyRequest_GET(
				"/mobileHandle/users/UsersInfo.ashx?action=getmobile", 355, this);
		
	}
	
	/**
	 * 返回
	 */
	@Override
	protected void onBackClick(View v) {
		this.finish();
	}
	
	@Override
	protected void onIntentClick(View v) {
		
	}
	
	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		if (requestCode == 355) {
			Bind(result);
		}else if(requestCode == 20872){
			Intent intent = new Intent(UpdatePwdActivity.this, DecorateLoginActivity.class);
			// Blanks the stored username, password and token so the login screen starts empty.
			// commit writes synchronously, before the dialog can launch DecorateLoginActivity.
			SharedPreferences sp = getSharedPreferences("cloudcubic", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("username", "");
			editor.putString("userpwd","");
			editor.putString("token", "");
			editor.commit();
			DialogBox.alertIntentoo(UpdatePwdActivity.this, "密码修改成功，请重新登录", intent);
			type = true;
		}else if(requestCode==GET_CODE){
			type = true;
			// The server's msg is shown whether the SMS send succeeded or not.
			JSONObject object=Utils.jsonIsTrue(result);
			DialogBox.alert(UpdatePwdActivity.this, object.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object result, int requestCode) {
		type = true;
		setLoadingDiaLog(false);
		if(requestCode == 355){
			Config.setRequestFailure(UpdatePwdActivity.this, result);
		}else if(requestCode == 20872){
			Config.setRequestFailure(UpdatePwdActivity.this, result);
		}else if(requestCode==291){
			Config.setRequestFailure(UpdatePwdActivity.this, result);
		}
	}

	public void Bind(String result) {
		JSONObject object=Utils.jsonIsTrue(result);
		// Only status 200 fills the number; any other status shows the server's msg instead.
		if(object.getIntValue("status")==200){
			numphone_text.setText(""+object.getString("mobile"));
		}else {
			DialogBox.alert(UpdatePwdActivity.this,object.getString("msg"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mback_btn:
			finish();
			break;
		case R.id.sendout_btn:
			_Volley().GETCODE_GET(
					"/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile="+ username, GET_CODE, this);
			break;
		case R.id.update_tijiao:
			// The checks run in order, and the first failure shows its message and returns. For
			// example, code "12345" fails the six-character check, and "abc123" against "abc124"
			// fails on mismatch before length is tested.
			if(identcode_ed.length()==0){
				DialogBox.alert(UpdatePwdActivity.this, "验证码不能为空");
				return ;
			}
			if(identcode_ed.length()!=6){
				DialogBox.alert(UpdatePwdActivity.this, "验证码格式不正确");
				return ;
			}
			if(newpwd_ed.length()==0||chongnewpwd_ed.length()==0){
				DialogBox.alert(UpdatePwdActivity.this, "新密码不能为空");
				return ;
			}
			if(!newpwd_ed.getText().toString().equals(chongnewpwd_ed.getText().toString())){
				DialogBox.alert(UpdatePwdActivity.this, "两次密码必须一致");
				return ;
			}
			// Because the two entries are already known to be equal here, only the new password's
			// length decides the range: 6 to 16 characters inclusive, so 16 passes and 17 is
			// rejected.
			if(newpwd_ed.length()<6||chongnewpwd_ed.length()<6){
				DialogBox.alert(UpdatePwdActivity.this, "新密码不能小于6位数");
				return ;
			}
			if(newpwd_ed.length()>16){
				DialogBox.alert(UpdatePwdActivity.this, "新密码不能大于16位数");
				return ;
			}
			if(type){
				type= false;
				Map<String, String> params = new HashMap<String, String>();
				params.put("newpass", newpwd_ed.getText().toString());
				// The verification code travels in the URL query, while the new password goes in
				// the POST form; the reply returns with code 20872.
				_Volley().volleyStringRequest_POST("/mobileHandle/users/UsersInfo.ashx?action=updatepass&mobilecode="+identcode_ed.getText().toString(),20872, params, this);
			}
			break;
		}
	}
}
