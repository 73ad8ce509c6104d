/*
 * Drives one screen for either registration or password recovery, chosen by the "title" string in
 * the launching intent's "data" bundle. Taps validate the phone, code and password fields, then
 * send requests through HttpCilentManager with this activity as the callback. onSuccess and
 * onFailure dispatch on the request code passed with each request. Requesting an SMS code starts a
 * resend countdown that the Handler drives with message 30 once a second. A successful
 * registration or password update chains into a login request, whose reply login stores in the
 * "cloudcubic" preferences before it connects RongIM and closes the screen.
 */
package com.mobile.cloudcubic.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码，注册
 */
@SuppressLint("HandlerLeak")
public class RegisterActivity extends Activity implements View.OnClickListener,HttpManagerIn{

	private Button mback_btn,register_now_btn,submit_btn;//返回 ，多用途按钮	
	private AutoCompleteTextView regis_phone_edit;	//手机号
	private EditText	code_phone_edit, // 验证码输入框
							new_pwd_edit;//密码输入框
	private TextView get_code_tx;//获取验证码
	private TextView mtitle_text;	// 标题
	private ProgressDialog dialog;
	/**
	 * Server message from the last successful registration, shown again when a reply with request
	 * code 732 arrives.
	 */
	private String regMsg;
	
	// 页面标题
	private String title;	
	/**
	 * Holds only "PhoneVersion"; it is sent with SMS code requests and copied into each login
	 * request's parameter map.
	 */
	private Map<String, String> LoginMap;// 参数
	/**
	 * Each request carries one of these codes, and the callbacks get it back to pick a branch, so
	 * the values must stay distinct from each other and from 732.
	 */
	private final int GETCODE_CODE = 292,//获取验证码	的接口标识 
							GETPWD_CODE = 293,//找回密码的接口标识 
							LOGIN_CODE = 294,//登录的接口标识		
							REGISTER_CODE = 291;//注册的接口标识
	/**
	 * True while a new code may be requested; cleared on tap, set back on failure or a rejected
	 * reply, and held false for the whole countdown.
	 */
	private boolean codeEan = true;//防止快速点击
	/**
	 * Seconds left before a resend, set to 180 or to the server's value and counted down by the
	 * Handler.
	 */
	private int time;//验证码重发倒计时秒数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.login_register_main);
		// The launching intent must carry a "data" bundle with a non-null "title", or the next
		// lines throw.
		Bundle bundle = getIntent().getBundleExtra("data");
		title = bundle.getString("title");
		mback_btn = (Button) findViewById(R.id.mback_btn);
		mtitle_text = (TextView) findViewById(R.id.mtitle_text);
		get_code_tx=(TextView)findViewById(R.id.get_code_tx);
		regis_phone_edit =(AutoCompleteTextView)findViewById(R.id.regis_phone_edit);
		code_phone_edit=(EditText)findViewById(R.id.code_phone_edit);
		new_pwd_edit=(EditText)findViewById(R.id.new_pwd_edit);
		register_now_btn=(Button)findViewById(R.id.register_now_btn);
		submit_btn=(Button)findViewById(R.id.submit_btn);
		LoginMap = new HashMap<String, String>();
		// Stays empty if the package lookup fails, giving "Android:,System:...".
		String versionName = "";
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		LoginMap.put("PhoneVersion", "Android:" + versionName + ",System:"
				+ Build.BRAND + ",Model:" + Build.MODEL);
		mtitle_text.setText(title);
		dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		// Only these two exact titles reveal an action button.
		if (title.equals("注册")) {
			register_now_btn.setVisibility(View.VISIBLE);//立即注册按钮
		} else if (title.equals("找回密码")) {
			submit_btn.setVisibility(View.VISIBLE);//提交按钮
		} 
		get_code_tx.setOnClickListener(this);
		mback_btn.setOnClickListener(this);
		register_now_btn.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
	}
	
	/**
	 * Runs on the main thread, so it may touch the views; message 30 is the once-a-second
	 * countdown tick.
	 */
	private  Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Shows the "msg" field of the JSON text carried in msg.obj.
				case 3:
					JSONObject jsonObject = Utils.jsonIsTrue(msg.obj.toString());
					ToastUtils.showShortToast(RegisterActivity.this,jsonObject.getString("msg"));
					break;
				case 30:
					Resources resources = getResources();
					// At zero the label and colour are restored and input is re-enabled, and
					// returning without reposting ends the loop.
					if(time==0){
						get_code_tx.setText("获得验证码");
						get_code_tx.setTextColor(resources.getColor(R.color.wuse6));
						codeEan=true;
						return ;
					}
					// Decrements before display: starting at 180, the first tick shows 179, the
					// tick at 0 shows "(0秒)重发", and the next tick resets the label.
					get_code_tx.setText("("+(--time)+"秒)重发");
					handler.sendEmptyMessageDelayed(30,1000);
					break;
				default:
					break;
			}
		}
		
	};
	
	/**
	 * Guard against repeat password-recovery submits; only the GETPWD_CODE callbacks set it back.
	 */
	private boolean subimitEan = true;
	// 页面点击监听
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// 获取验证码
			case R.id.get_code_tx:
				if(codeEan){
					codeEan=false;//防止快速点击
					// An invalid number re-enables the guard at once so the user can correct it
					// and retry.
					if (Validator.isMobile(regis_phone_edit.getText().toString())) {
						Utils.sethost(regis_phone_edit.getText().toString());
						HttpCilentManager.getInstance().Login_GET(
								"/mobileHandle/users/UsersInfo.ashx?action="
										+ "sendsms&mobile="
										+ regis_phone_edit.getText().toString(),
								GETCODE_CODE, LoginMap, RegisterActivity.this);
					}else{
						codeEan=true;
						ToastUtils.showShortToast(RegisterActivity.this,"请填写正确的手机号码！");
					}
				}
				break;
			// 注册、找回密码 返回
			case R.id.mback_btn:
				RegisterActivity.this.finish();// 销毁该activity
				overridePendingTransition(0, 0);// 取消跳转动画
				break;
			case R.id.submit_btn://找回密码
				Utils.sethost(regis_phone_edit.getText().toString());
				// The code must be exactly six characters that pass Utils.isInteger; for example,
				// "12345" or "12a456" is rejected.
				if(!Utils.isInteger(code_phone_edit.getText().toString())||code_phone_edit.getText().toString().length()!=6){
					ToastUtils.showShortToast(this, "请输入正确的验证码！");
					return;
				}
				if(new_pwd_edit.getText().toString().length()==0){
					ToastUtils.showShortToast(this, "请输入密码！");
					return;
				}
				if (subimitEan) {
					subimitEan = false;//防止快速点击
					dialog.setTitle("找回密码");
					dialog.setMessage("正在提交，请稍后");
					dialog.setCanceledOnTouchOutside(true);
					// Not cancelable, so the dialog stays until a GETPWD_CODE callback dismisses
					// it.
					dialog.setCancelable(false);
					dialog.show();
					Map<String, String> pwdMap = new HashMap<String, String>();
					// The new password goes in the POST body, while the phone and code go in the
					// query string.
					pwdMap.put("newpass", new_pwd_edit.getText().toString());
					HttpCilentManager.getInstance().volleyStringRequest_POST(
							"/mobileHandle/users/UsersInfo.ashx?action=updatepass&mobile="
									+ regis_phone_edit.getText().toString()
									+ "&updateType=find&mobilecode="
									+ code_phone_edit.getText().toString(),
									GETPWD_CODE, pwdMap, RegisterActivity.this);
				}
				break;
			// 立即注册
			case R.id.register_now_btn:
				
				// 验证是否填写了手机号
				if (!Validator.isMobile(regis_phone_edit.getText().toString())) {
					ToastUtils.showShortToast(RegisterActivity.this,"请输入正确的手机号码！");
					return;
				}
				
				if(new_pwd_edit.getText().toString().length()==0){
					ToastUtils.showShortToast(RegisterActivity.this,"请输入密码！");
					return;
				}
				if(new_pwd_edit.getText().toString().length()<6){
					ToastUtils.showShortToast(RegisterActivity.this,"密码不可少于6位！");
					return;
				}
				
				// The dialog is shown before the regEan check, so a tap while a request is pending
				// shows it again but sends nothing.
				dialog.setTitle("注册");
				dialog.setMessage("正在注册，请稍后");
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(true);
				dialog.show();
				
				if (regEan) {
					regEan = false;
					Utils.sethost(regis_phone_edit.getText().toString());
					Map<String, String> pwdMap = new HashMap<String, String>();
					// Both fields get the same text, as a password and its confirmation.
					pwdMap.put("newpass2", new_pwd_edit.getText().toString());
					pwdMap.put("newpass", new_pwd_edit.getText().toString());
					HttpCilentManager.getInstance().volleyStringRequest_POST(
							"/mobileHandle/users/UsersInfo.ashx?action=reg&mobile="
									+ regis_phone_edit.getText().toString()
									+ "&mobilecode="
									+ code_phone_edit.getText().toString()
									+ "&date="+new Date().getTime(),
							REGISTER_CODE, pwdMap, RegisterActivity.this);
				}
				break;
			default:
				break;
		}
	}
	
	// 防止注册重复提交，false不能提交
	private boolean regEan = true;
	//次数
	private int regCount=0;
	// 请求成功回调接口
	@Override
	public void onSuccess(String result, int requstCode) {
		// The guard is re-enabled first, so every reply path allows another attempt.
		if (requstCode == REGISTER_CODE) {
			regEan = true;
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			// The status is checked twice: first on the generic JSON object, then on the typed
			// JsonResult parse.
			if (jsonObject.getIntValue("status") != 200) {
				isDismiss();
				ToastUtils.showShortToast(RegisterActivity.this,
						jsonObject.getString("msg"));
				return;
			}
			JsonResult jsonResult = JSON.parseObject(result,JsonResult.class);
			if (jsonResult.status == 200) {
				isDismiss();
				regMsg = jsonResult.msg;
				ToastUtils.showShortToast(RegisterActivity.this,regMsg);
				// Copying LoginMap keeps "newpass" out of the shared map that SMS code requests
				// also send.
				Map<String, String> pwdMap = new HashMap<String, String>(LoginMap);
				pwdMap.put("newpass", new_pwd_edit.getText().toString());
				HttpCilentManager.getInstance().Login_GET(
						"/mobileHandle/users/UsersInfo.ashx?action=login&"
								+ "mobile="
								+ regis_phone_edit.getText().toString()
								+ "&date="+new Date().getTime(), LOGIN_CODE,
						pwdMap, RegisterActivity.this);
			} else {
				ToastUtils.showShortToast(RegisterActivity.this,jsonResult.msg);
			}
			isDismiss();
		} else if (requstCode == GETPWD_CODE) {
			isDismiss();
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			// Re-enabled before the status checks, so both rejected and accepted replies allow a
			// resubmit.
			subimitEan = true;// 解除防连击效果
			if (jsonObject.getIntValue("status") != 200) {
				ToastUtils.showShortToast(RegisterActivity.this,
						jsonObject.getString("msg"));
				return;
			}
			JsonResult jsonResult = JSON.parseObject(result,JsonResult.class);
			if (jsonResult.status == 200) {
				ToastUtils.showShortToast(RegisterActivity.this,
						jsonResult.msg);
				Map<String, String> pwdMap = new HashMap<String, String>(LoginMap);
				pwdMap.put("newpass", new_pwd_edit.getText().toString());
				HttpCilentManager.getInstance().Login_GET(
						"/mobileHandle/users/UsersInfo.ashx?action=login&"
								+ "mobile="
								+ regis_phone_edit.getText().toString()
								+ "&date="+new Date().getTime(), LOGIN_CODE,
						pwdMap, RegisterActivity.this);
			}
			isDismiss();
		} else if (requstCode==GETCODE_CODE) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			// Re-enabled here, then disabled again only when a countdown starts, so any other
			// status lets the user request again.
			codeEan=true;
			if (jsonObject.getIntValue("status") == 200) {
				JsonResult jsonResult = JSON.parseObject(result,JsonResult.class);
				Resources resources = getResources();
				if (jsonResult.status == 200) {
					// A fresh code starts a 180-second resend wait.
					time=180;
					codeEan=false;
					get_code_tx.setText("("+time+"秒)重发");
					get_code_tx.setTextColor(resources.getColor(R.color.wuse1));
					handler.sendEmptyMessageDelayed(30,1000);//延时1秒执行
					ToastUtils.showShortToast(RegisterActivity.this,
							jsonResult.msg);
				} else if(jsonResult.status == 500){
					time=jsonResult.seconde;
					codeEan=false;
					get_code_tx.setText("("+time+"秒)重发");
					get_code_tx.setTextColor(resources.getColor(R.color.wuse1));
					handler.sendEmptyMessageDelayed(30,1000);//延时1秒执行
					ToastUtils.showShortToast(RegisterActivity.this,
							jsonResult.msg);
				}
			}else{
				ToastUtils.showShortToast(RegisterActivity.this,
						jsonObject.getString("msg"));
			}
		} else if (requstCode == LOGIN_CODE) {
			// mToken 2 makes login save the credentials and the token.
			login(result,2);
		}else if(requstCode == 732){
			isDismiss();
			ToastUtils.showShortToast(this,regMsg);
			Map<String, String> pwdMap = new HashMap<String, String>(LoginMap);
			pwdMap.put("newpass", new_pwd_edit.getText().toString());
			HttpCilentManager.getInstance().Login_GET(
					"/mobileHandle/users/UsersInfo.ashx?action=login&"
							+ "mobile="
							+ regis_phone_edit.getText().toString()
							+ "&date="+new Date().getTime(), LOGIN_CODE,
					pwdMap, RegisterActivity.this);
		}
	}
	
	//回调失败
	@Override
	public void onFailure(Object result, int requstCode) {
		// Each failure resets the matching guard, and only the requests that showed a dialog
		// dismiss it.
		if (requstCode == REGISTER_CODE) {
			regEan = true;
			isDismiss();
			Toast.makeText(getApplicationContext(), "注册失败", Toast.LENGTH_SHORT)
					.show();
		} else if (requstCode == GETPWD_CODE) {
			subimitEan = true;
			isDismiss();
			Toast.makeText(getApplicationContext(), "找回密码失败",
					Toast.LENGTH_SHORT).show();
		} else if (requstCode == GETCODE_CODE) {
			codeEan=true;
			Toast.makeText(getApplicationContext(), "获取验证码失败",
					Toast.LENGTH_SHORT).show();
		} else if (requstCode == 732) {
			isDismiss();
			ToastUtils.showShortToast(this,regMsg);
			Map<String, String> pwdMap = new HashMap<String, String>(LoginMap);
			pwdMap.put("newpass", new_pwd_edit.getText().toString());
			HttpCilentManager.getInstance().Login_GET(
					"/mobileHandle/users/UsersInfo.ashx?action=login&"
							+ "mobile="
							+ regis_phone_edit.getText().toString()
							+ "&date="+new Date().getTime(), LOGIN_CODE,
					pwdMap, RegisterActivity.this);
		}
	}
	
	/**
	 * 处理登录
	 * @param result 返回数据
	 * @param mToken 
	 * 			2.本系统登录，保存登录信息
	 */
	private void login(String result,final int mToken) {
		// A reply is accepted only when both the generic object and JsonResult have status 200;
		// any other status shows the message and stops before the RongIM connection.
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		if (jsonObject.getIntValue("status") != 200) {
			ToastUtils.showShortToast(RegisterActivity.this,
					jsonObject.getString("msg"));			
			return;
		}
		JsonResult jsonResult = JSON.parseObject(result,JsonResult.class);
		if (jsonResult.status == 200) {	
			if(mToken == 2){
				// 保存登陆信息
				String phone = regis_phone_edit.getText().toString();
				String psw = new_pwd_edit.getText().toString();
				try {
					phone = AESEncryptor.encrypt("YOUR_AES_KEY", phone);
					psw = AESEncryptor.encrypt("YOUR_AES_KEY_2", psw);
				} catch (Exception e) {
				}
				// Stores the encrypted phone and password, the token and Utils.getHost(); commit
				// writes them before the RongIM connection starts.
				SharedPreferences preferences = getSharedPreferences(
						"cloudcubic", MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("username", phone);
				editor.putString("userpwd", psw);
				editor.putString("token", jsonResult.token);
				editor.putString("host", Utils.getHost());
				editor.commit();
			}
		} else {
			isDismiss();
			Toast.makeText(getApplicationContext(),	jsonResult.msg,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The screen closes only after RongIM reports a successful connection with the login
		// token.
		RongIM.connect(jsonResult.token, new RongIMClient.ConnectCallback() {
			@Override
			public void onError(RongIMClient.ErrorCode code) {
				isDismiss();
			}
			@Override
			public void onSuccess(String token) {
				// 关闭登陆界面
				SysApplication.getInstance().removeActivity(DecorateLoginActivity.class);
				
				// 发送广播
				BRConstants.sendBroadcastActivity(
						RegisterActivity.this, 
						new String []{"RongCloud.get"});	
			
				// 判断是否需要跳转到主界面
				if(Utils.New_Im){
					Utils.New_Im = false;
					isDismiss();
					startActivity(new Intent(RegisterActivity.this, MainActivity.class));
					overridePendingTransition(0, 0);
					RegisterActivity.this.finish();
				}else{
					isDismiss();
					RegisterActivity.this.finish();
					overridePendingTransition(0, 0);
				}
			}
			@Override
			public void onTokenIncorrect() {
				// On a token rejection the screen stays open, with an alert.
				isDismiss();
				DialogBox.alert(RegisterActivity.this, "登录失败");
			}
		});
	}
	/**
	 * 关闭进度框
	 */
	private void isDismiss() {
		// Dismissing a dialog that is not showing is harmless, so the callbacks may call this more
		// than once.
		if(dialog!=null) {
			dialog.dismiss();
		}
	}
}
