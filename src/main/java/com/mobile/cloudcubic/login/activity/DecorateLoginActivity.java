/*
 * The login screen, offering password login, SMS-code quick login, and QQ and WeChat
 * authorization, plus phone binding for third-party accounts with no linked phone. Taps in onClick
 * build server URLs after calling Utils.sethost with the entered phone, then send them through
 * HttpCilentManager with a request code. onSuccess and onFailure branch on that code to parse the
 * reply, save credentials in the "cloudcubic" preferences, connect RongIM, set the Utils.MAIN_*
 * flags and leave. WeChat login chains a token exchange, a server checkopenid call, and then
 * either a login or a nickname fetch that restarts this activity to show the binding form.
 */
package com.mobile.cloudcubic.login.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.ConfigurationDomain;
import com.mobile.cloudcubic.wxapi.JsonResult;
import com.mobile.cloudcubic.wxapi.RegisterActivity;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.rong.imkit.RongIM;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面，支持账号、快捷、QQ及微信授权登录
 */
@SuppressLint("HandlerLeak")
public class DecorateLoginActivity extends Activity implements IWXAPIEventHandler, View.OnClickListener,
		ViewPager.OnPageChangeListener,HttpManagerIn {
	
	/**
	 * Public and static; onStart copies the QQ app id into it before it creates the Tencent
	 * instance.
	 */
	public static String mAppid;
	/**
	 * The WeChat app id and secret are looked up by key; APP_ID registers the WXAPI, and both
	 * values go into the token-exchange URL built in onResp.
	 */
	private String APP_ID =ProjectDisUtils.getSDKAppId("WxAppId");
	private String APP_Secret =ProjectDisUtils.getSDKAppId("WxAppSecret");
	private Button wxentry_btn, sing_inleft_btn, reg_ister_btn, quick_sign_btn,qq_login_btn;
	private AutoCompleteTextView sign_phone_edit, regis_phone_edit,quick_phone_edit;
	private EditText sign_pwd_edit, code_phone_edit, new_pwd_edit,code_phone_quick;
	private Button sign_in_btn, register_now_btn, submit_btn,binding_btn;
	// 登录状态
	private boolean isWeiChatLogin,isQQChatLogin;
	private boolean sIsWXAppInstalledAndSupported;
	/**
	 * Static; each onCreate replaces it with a new instance registered under APP_ID.
	 */
	public static IWXAPI api;
	/**
	 * Set in onDestroy; isDismiss checks it so the dialog is left alone once the activity is
	 * destroyed.
	 */
	private boolean isDestroy;

	/**
	 * Extra header values sent with the form-driven Login_GET calls; the QQ and WeChat checkopenid
	 * requests pass null instead.
	 */
	private Map<String, String> LoginMap;
	/**
	 * Used in onStart and by the QQ button to create the Tencent instance.
	 */
	private final String QAPP_ID =ProjectDisUtils.getSDKAppId("QQAppId");// APPID
	private LinearLayout sign_linear, register_linear, putsign_linear,nickname_linear,quick_linear,click_rela;
	private LinearLayout line_backpwd;
	private Button mback_btn, mintent_showbb;
	private TextView mtitle_text, forget_pwd_txt,domain,get_code_tx,quickget_code_tx;
	private int time;
	private TextView nickname, login_gen_tx;
	private Tencent mTencent;
	private UserInfo mInfo;
	/**
	 * The custom server address, read from the "cloudiomain" preferences in onResume; while isdio
	 * is true it replaces Utils.host for password and quick login.
	 */
	private String diomain;
	private String access_token;
	private String expires_in;
	/**
	 * The QQ openid; it starts empty, is filled by initOpenidAndToken, and is sent in the QQ
	 * binduser URL.
	 */
	private String openid = "";
	/**
	 * The QQ checkopenid URL, built in initOpenidAndToken and sent from handler message 0 once the
	 * QQ user info arrives.
	 */
	private String url;
	private ProgressDialog dialog;
	private RelativeLayout promptRela,qqweichatsigninRela;
	/**
	 * True when a custom domain is configured: onResume then hides the prompt and the QQ/WeChat
	 * rows, and a successful login restarts MainActivity instead of only closing this screen.
	 */
	private boolean isdio;
	/**
	 * Set when onCreate shows a connection-error toast for loginError 1 to 4. Since onCreate also
	 * resets loginError to 0, back presses then take the esc branch and restart MainActivity.
	 */
	private boolean esc = false;

	/**
	 * Distinct codes passed with each HTTP call; onSuccess and onFailure branch on them to tell
	 * replies apart, so every code must stay unique.
	 */
	private final int LOGIN_CODE = 291;
	private final int WEICHAT_LOGIN_CODE = 293;
	private final int WEICHAT_NICKNAME_CODE = 292;
	private final int QUICK_LOGIN_CODE = 290;
	
	private final int GETCODE_CODE = 297;
	private final int GETCODE_QUICK_CODE = 306;
	private final int ISBINDQQ_CODE = 307; 
	private final int ISBINDWEICHAT_CODE = 308; 

	private final int BINDQQ_LOGIN_CODE = 294;
	private final int BINDWEICHAT_LOGIN_CODE = 295;
	
	/**
	 * Chooses which binduser request binding_btn sends; with any other value, the validated form
	 * sends nothing.
	 */
	private int binding;	//1 QQ绑定  2 微信绑定

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.login_main);
		//提交到微信
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		api.registerApp(APP_ID);
		// Lets the WeChat SDK inspect the launch intent and call onReq or onResp if it carries a
		// WeChat message; a NullPointerException from this is only logged.
		try {
			handleIntent(getIntent());
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		LoginMap = new HashMap<String, String>();
		// versionName stays empty if the package lookup fails, and the PhoneVersion header then
		// reads "Android:,System:<brand>,Model:<model>".
		String version = "";
		try {
			version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		//请求头添加参数
		LoginMap.put("PhoneVersion", "Android:"+version+",System:"+android.os.Build.BRAND+",Model:"+android.os.Build.MODEL);

		// init and initSign must run before the code below, because the initBolean branch writes
		// to nickname and login_gen_tx and wxbind toggles the layouts.
		init();
		initSign();
		promptRela = (RelativeLayout) findViewById(R.id.prompt_rela);
		qqweichatsigninRela = (RelativeLayout) findViewById(R.id.qqweichatsignin_rela);
		// One dialog shared by every flow; each flow sets its own title and message before showing
		// it.
		dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);

		// Utils.loginError selects a message: codes 1 to 4 show a reconnect message and set esc,
		// code 5 only asks the user to log in, and each handled code is reset to 0 so its message
		// shows only once.
		if (Utils.loginError == 1) {
			Utils.loginError = 0;
			this.esc = true;
			ToastUtils.showShortToast(DecorateLoginActivity.this, "IM通信连接出错，请重新登录");
		} else if (Utils.loginError == 2) {
			Utils.loginError = 0;
			this.esc = true;
			ToastUtils.showShortToast(DecorateLoginActivity.this, "IM通信连接中断，请重新登录");
		} else if (Utils.loginError == 3) {
			Utils.loginError = 0;
			this.esc = true;
			ToastUtils.showShortToast(DecorateLoginActivity.this, "连接出错，请重新登录");
		} else if (Utils.loginError == 4) {
			Utils.loginError = 0;
			this.esc = true;
			ToastUtils.showShortToast(DecorateLoginActivity.this, "自动登录失败，请尝试手动f登录");
		} else if (Utils.loginError == 5) {
			Utils.loginError = 0;
			ToastUtils.showShortToast(DecorateLoginActivity.this, "请先登录");
		}

		// Set by onSuccess for WEICHAT_NICKNAME_CODE just before it restarts this activity. The
		// new instance clears the flag, sets binding to 2, shows the WeChat nickname and opens the
		// phone-binding form.
		if (Utils.initBolean) {
			Utils.initBolean = false;
			binding = 2;
			nickname.setText(""+Utils.nick_name);
			login_gen_tx.setText("你的微信账号是首次登录，请先进行账号绑定。");
			wxbind();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back press (repeat count 0). A nonzero loginError just finishes
		// and consumes the key, and esc restarts MainActivity. Otherwise the five MAIN_* flags are
		// set, the host is cleared, and the key still goes on to the default handling after
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (Utils.loginError != 0) {
				this.finish();
				overridePendingTransition(0, 0);
				return false;
			} else if (esc) {
				Utils.sethost("");
				SysApplication.getInstance().removeActivity(MainActivity.class);
				startActivity(new Intent(this, MainActivity.class));
				overridePendingTransition(0, 0);
				this.finish();
				return false;
			} else {
				Utils.MAIN_HOME = 1;
				Utils.MAIN_NEWS = 1;
				Utils.MAIN_HION = 1;
				Utils.MAIN_IM = 1;
				Utils.MAIN_USER = 1;
				Utils.sethost("");
				finish();
				overridePendingTransition(0, 0);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		// Creates a new Tencent instance on every start, replacing any made earlier or by the QQ
		// button.
		mAppid = QAPP_ID;
		mTencent = Tencent.createInstance(mAppid, this);
		super.onStart();
	}

	/**
	 * Finds the panels and buttons of the login layout and sends their taps to onClick.
	 */
	private void init() {
		click_rela = (LinearLayout) findViewById(R.id.click_rela);
		sign_linear = (LinearLayout) findViewById(R.id.sign_linear);
		register_linear = (LinearLayout) findViewById(R.id.register_linear);
		nickname_linear = (LinearLayout) findViewById(R.id.nickname_linear);
		quick_linear = (LinearLayout) findViewById(R.id.quick_linear);
		putsign_linear = (LinearLayout) findViewById(R.id.putsign_linear);
		sing_inleft_btn = (Button) findViewById(R.id.sing_inleft_btn);
		reg_ister_btn = (Button) findViewById(R.id.reg_ister_btn);
		qq_login_btn = (Button) findViewById(R.id.qq_login_btn);
		wxentry_btn = (Button) findViewById(R.id.wxentry_btn);
		sign_in_btn = (Button) findViewById(R.id.sign_in_btn);
		register_now_btn = (Button) findViewById(R.id.register_now_btn);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		binding_btn = (Button) findViewById(R.id.binding_btn);
		quick_sign_btn = (Button) findViewById(R.id.quick_sign_btn);
		sing_inleft_btn.setOnClickListener(this);
		reg_ister_btn.setOnClickListener(this);
		qq_login_btn.setOnClickListener(this);
		wxentry_btn.setOnClickListener(this);
		sign_in_btn.setOnClickListener(this);
		register_now_btn.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		binding_btn.setOnClickListener(this);
		quick_sign_btn.setOnClickListener(this);
	}

	/**
	 * Finds the inputs and text links; only the links and the back and register buttons get this
	 * listener, not the input fields.
	 */
	private void initSign() {
		line_backpwd = (LinearLayout) findViewById(R.id.line_backpwd);
		mback_btn = (Button) findViewById(R.id.mback_btn);
		mintent_showbb = (Button) findViewById(R.id.mintent_showbb);
		mtitle_text = (TextView) findViewById(R.id.mtitle_text);
		forget_pwd_txt = (TextView) findViewById(R.id.forget_pwd_txt);
		domain = (TextView) findViewById(R.id.domain);
		get_code_tx = (TextView) findViewById(R.id.get_code_tx);
		quickget_code_tx = (TextView) findViewById(R.id.quickget_code_tx);
		nickname = (TextView) findViewById(R.id.nickname);
		login_gen_tx = (TextView) findViewById(R.id.login_gen_tx);
		sign_phone_edit = (AutoCompleteTextView) findViewById(R.id.sign_phone_edit);
		sign_pwd_edit = (EditText) findViewById(R.id.sign_pwd_edit);
		regis_phone_edit = (AutoCompleteTextView) findViewById(R.id.regis_phone_edit);
		code_phone_edit = (EditText) findViewById(R.id.code_phone_edit);
		new_pwd_edit = (EditText) findViewById(R.id.new_pwd_edit);
		quick_phone_edit = (AutoCompleteTextView) findViewById(R.id.quick_phone_edit);
		code_phone_quick = (EditText) findViewById(R.id.code_phone_quick);
		forget_pwd_txt.setOnClickListener(this);
		domain.setOnClickListener(this);
		get_code_tx.setOnClickListener(this);
		mback_btn.setOnClickListener(this);
		mintent_showbb.setOnClickListener(this);
		quickget_code_tx.setOnClickListener(this);
	}

	/**
	 * Guards for the two send-code links. Each turns false on a tap and back to true when the
	 * phone is invalid, when the request fails or is refused, or when its countdown in handler
	 * reaches 0, so each form has one code request pending at a time.
	 */
	private boolean codeEan = true;
	private boolean coden = true;

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		Resources r = getResources();
		// Each case updates the views of this single screen or starts another screen; ids that are
		// not listed do nothing.
		switch (v.getId()) {
		case R.id.sing_inleft_btn: // 登录
			// Password tab: shows putsign_linear, hides the quick-login and register panels, and
			// gives sing_inleft_btn the selected colours and background.
			mtitle_text.setText("用户登录");
			this.line_backpwd.setVisibility(View.GONE);
			click_rela.setVisibility(View.VISIBLE);
			sign_linear.setVisibility(View.VISIBLE);
			putsign_linear.setVisibility(View.VISIBLE);
			quick_linear.setVisibility(View.GONE);
			register_linear.setVisibility(View.GONE);
			sing_inleft_btn.setTextColor(r.getColor(R.color.wuse20));
			sing_inleft_btn.setBackgroundResource(R.drawable.sign_left);
			reg_ister_btn.setTextColor(r.getColor(R.color.wuse23));
			reg_ister_btn.setBackgroundResource(R.drawable.sign_right);
			break;
		case R.id.reg_ister_btn: // 快捷登录
			// Quick-login tab, the mirror of the password tab: it shows quick_linear and gives
			// reg_ister_btn the selected look.
			mtitle_text.setText("用户登录");
			this.line_backpwd.setVisibility(View.GONE);
			click_rela.setVisibility(View.VISIBLE);
			sign_linear.setVisibility(View.VISIBLE);
			quick_linear.setVisibility(View.VISIBLE);
			putsign_linear.setVisibility(View.GONE);
			register_linear.setVisibility(View.GONE);
			reg_ister_btn.setTextColor(r.getColor(R.color.wuse20));
			reg_ister_btn.setBackgroundResource(R.drawable.sign_left);
			sing_inleft_btn.setTextColor(r.getColor(R.color.wuse23));
			sing_inleft_btn.setBackgroundResource(R.drawable.sign_right);
			break;
		case R.id.qq_login_btn: // QQ登录授权
			// QQ must be installed. binding = 1 makes a later binding send the QQ request, and the
			// host is cleared before authorization.
			if (!Utils.isAvilible(DecorateLoginActivity.this, "com.tencent.mobileqq")) {
				DialogBox.alert(this, "请先安装QQ客户端！");
			}else if(!isQQChatLogin) {
				// Blocks further QQ taps until onActivityResult clears the flag.
				isQQChatLogin = true;
				Utils.sethost("");
				binding = 1;
				mTencent = Tencent.createInstance(QAPP_ID, DecorateLoginActivity.this);
				onClickLogin();	
			}
			break;
			
		case R.id.wxentry_btn: // 微信用户登录授权
			// isWXAppInstalledAndSupported shows its own alert when WeChat is missing; the dialog
			// shown below stays up until onResp or onPause closes it.
			if (isWXAppInstalledAndSupported(this, api)) {
				if(!isWeiChatLogin) {
					// Blocks further WeChat taps until onResp handles a login result.
					isWeiChatLogin = true;
					dialog.setTitle("微信授权登录");
					dialog.setMessage("正在打开，请稍后");
					dialog.setCanceledOnTouchOutside(true);
					dialog.setCancelable(false);
					dialog.show();
	
					SendAuth.Req req = new SendAuth.Req();
					// The snsapi_userinfo scope is what allows the later sns/userinfo nickname
					// request for unbound accounts.
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_cloudcubic";
					api.sendReq(req);
				}
			}
			break;
			
		case R.id.sign_in_btn: // 登录按钮
			if (sign_phone_edit.getText().length() <= 0&& !Utils.isInteger(sign_phone_edit.getText().toString())) {
				ToastUtils.showShortToast(DecorateLoginActivity.this, "请填写正确的手机号码");
				return;
			} else if (sign_pwd_edit.getText().length() == 0) {
				ToastUtils.showShortToast(DecorateLoginActivity.this, "密码不能为空");
				return;
			}
			//host
			Utils.sethost(sign_phone_edit.getText().toString());
			// With a custom domain configured, Utils.host is overwritten with it after sethost.
			if(isdio){
				Utils.host = diomain;
			}
			// Phone and password are URL-encoded by encodeParam, and the date parameter adds the
			// current milliseconds, so each request URL differs.
			String login_url = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile="
					+ encodeParam(sign_phone_edit.getText().toString()) + "&newpass="
					+ encodeParam(sign_pwd_edit.getText().toString()) + "&date="
					+ new Date().getTime();
			dialog.setTitle("登录");
			dialog.setMessage("正在登录，请稍后");
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(false);
			dialog.show();
			// The reply arrives in onSuccess or onFailure under LOGIN_CODE.
			HttpCilentManager.getInstance().Login_GET(login_url, LOGIN_CODE, LoginMap, this);
			break;

		case R.id.binding_btn:
			// 绑定手机号
			if (regis_phone_edit.getText().length() <= 0
					&& !Utils.isInteger(regis_phone_edit.getText().toString())) {
				ToastUtils.showShortToast(DecorateLoginActivity.this, "请填写正确的手机号码");
				return;
			} else if (code_phone_edit.getText().length() == 0) {
				ToastUtils.showShortToast(DecorateLoginActivity.this, "验证码不能为空");
				return;
			} else if (new_pwd_edit.getText().length() == 0) {
				ToastUtils.showShortToast(DecorateLoginActivity.this, "密码不能为空");
				return;
			}
			// The form's phone sets the host. The QQ request sends the openid field and the WeChat
			// request sends Utils.open_id with type=2; both send the same password as newpass and
			// newpass2 through encodeParam, while the phone and the code go in as typed.
			Utils.sethost(regis_phone_edit.getText().toString());
			if(binding == 1) {
				dialog.setTitle("QQ登录");
				dialog.setMessage("正在绑定，请稍后");
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(false);
				dialog.show();
				String register_url = "/mobileHandle/users/UsersInfo.ashx?action=binduser&mobile="+
				regis_phone_edit.getText().toString()+"&openid="+openid+"&mobilecode="+
						code_phone_edit.getText().toString()+"&newpass2="+
						encodeParam(new_pwd_edit.getText().toString())+
						"&newpass="+encodeParam(new_pwd_edit.getText().toString())+
						"&date="+ new Date().getTime();
				HttpCilentManager.getInstance().Login_GET(register_url, BINDQQ_LOGIN_CODE, LoginMap, this);
			}
			else if(binding == 2) {
				dialog.setTitle("微信登录");
				dialog.setMessage("正在绑定，请稍后");
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(false);
				dialog.show();
				String register_url = "/mobileHandle/users/UsersInfo.ashx?action=binduser&type=2&mobile="+
				regis_phone_edit.getText().toString()+"&openid="+Utils.open_id+"&mobilecode="+
						code_phone_edit.getText().toString()+"&newpass2="+
						encodeParam(new_pwd_edit.getText().toString())+
						"&newpass="+encodeParam(new_pwd_edit.getText().toString())+
						"&date="+ new Date().getTime();
				HttpCilentManager.getInstance().Login_GET(register_url, BINDWEICHAT_LOGIN_CODE, LoginMap, this);
			}
			break;
		case R.id.mintent_showbb: // 注册按钮
			// Registration and password recovery open the same RegisterActivity and differ only in
			// the "title" string inside the "data" bundle.
			Intent intentb = new Intent(this, RegisterActivity.class);
			Bundle bundleb = new Bundle();
			bundleb.putString("title", "注册");
			intentb.putExtra("data", bundleb);
			startActivity(intentb);
			break;
		case R.id.forget_pwd_txt: // 忘记密码
			Intent intentc = new Intent(this, RegisterActivity.class);
			Bundle bundlec = new Bundle();
			bundlec.putString("title", "找回密码");
			intentc.putExtra("data", bundlec);
			startActivity(intentc);
			break;
		case R.id.domain: // IP:PORT
			// 设置IP：PORT
			Intent intent1 = new Intent(this, ConfigurationDomain.class);
			// onResume rereads the domain preferences when this screen comes back to the front.
			startActivity(intent1);
			break;
		case R.id.mback_btn: // 返回按钮
			// sign_sum == 1 means the binding form is open, set by wxbind or by the QQ 201 reply;
			// back then returns to the password tab and clears the form. Otherwise back leaves the
			// way the hardware back key does, except that a nonzero loginError makes it do
			// nothing.
			if(sign_sum == 1) {
				sign_sum = 0;
				mtitle_text.setText("用户登录");
				click_rela.setVisibility(View.VISIBLE);
				sign_linear.setVisibility(View.VISIBLE);
				register_linear.setVisibility(View.GONE);
				sing_inleft_btn.setTextColor(r.getColor(R.color.wuse20));
				sing_inleft_btn.setBackgroundResource(R.drawable.sign_left);
				reg_ister_btn.setTextColor(r.getColor(R.color.wuse23));
				reg_ister_btn.setBackgroundResource(R.drawable.sign_right);
				line_backpwd.setVisibility(View.GONE);
				nickname_linear.setVisibility(View.GONE);
				code_phone_edit.setText("");
				new_pwd_edit.setText("");
				regis_phone_edit.setText("");
			}else {
				if (Utils.loginError != 0) {
					return;
				} else if (esc) {
					Utils.sethost("");
					SysApplication.getInstance().removeActivity(MainActivity.class);
					startActivity(new Intent(this, MainActivity.class));
					overridePendingTransition(0, 0);
					this.finish();
				} else {
					Utils.MAIN_HOME = 1;
					Utils.MAIN_NEWS = 1;
					Utils.MAIN_HION = 1;
					Utils.MAIN_IM = 1;
					Utils.MAIN_USER = 1;
					Utils.sethost("");
					finish();
					overridePendingTransition(0, 0);
				}
			}
			break;
		case R.id.get_code_tx:// 获取验证码
			// The phone must pass Validator.isMobile before any request is sent; if it fails, the
			// guard is released at once.
			if (codeEan) {
				codeEan = false;
				boolean mobile = Validator.isMobile(regis_phone_edit.getText().toString());
				if (mobile) {
					Utils.sethost(regis_phone_edit.getText().toString());
					String code_url = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile="
							+ regis_phone_edit.getText().toString();
					HttpCilentManager.getInstance().Login_GET(code_url, GETCODE_CODE, LoginMap, this);
				} else {
					codeEan = true;
					ToastUtils.showShortToast(this, "请填写正确的手机号码");
				}

			}
			break;
		case R.id.quick_sign_btn: // 快捷登入
			if (quick_phone_edit.getText().length() <= 0&& !Utils.isInteger(quick_phone_edit.getText().toString())) {
				ToastUtils.showShortToast(DecorateLoginActivity.this, "请填写正确的手机号码");
				return;
			} else if (code_phone_quick.getText().length() == 0) {
				ToastUtils.showShortToast(DecorateLoginActivity.this, "验证码不能为空");
				return;
			}

			//host
			Utils.sethost(quick_phone_edit.getText().toString());
			// As with password login, a configured custom domain replaces the host set from the
			// phone.
			if(isdio){
				Utils.host = diomain;
			}

			// Unlike the password URL, phone and code are sent as typed, with no date parameter.
			String login_url_quick = "/mobileHandle/users/UsersInfo.ashx?action=quickLogin&mobile="
					+ quick_phone_edit.getText().toString() + "&mobilecode="
					+ code_phone_quick.getText().toString();
			dialog.setTitle("登录");
			dialog.setMessage("正在登录，请稍后");
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(false);
			dialog.show();
			HttpCilentManager.getInstance().Login_GET(login_url_quick, QUICK_LOGIN_CODE, LoginMap, this);
			break;
		case R.id.quickget_code_tx:// 快捷登录的获取验证码
			// Same pattern as get_code_tx, with the coden guard, GETCODE_QUICK_CODE and countdown
			// message 301.
			if (coden) {
				coden = false;
				boolean mobile = Validator.isMobile(quick_phone_edit.getText().toString());
				if (mobile) {
					Utils.sethost(quick_phone_edit.getText().toString());
					String code_url_quick = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile="
							+ quick_phone_edit.getText().toString();
					HttpCilentManager.getInstance().Login_GET(code_url_quick, GETCODE_QUICK_CODE, LoginMap, this);
				} else {
					coden = true;
					ToastUtils.showShortToast(this, "请填写正确的手机号码");
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 检查是否已安装微信客户端，未安装时弹出提示
	 */
	private boolean isWXAppInstalledAndSupported(Context context, IWXAPI wxapi) {
		//微信是否安装
		sIsWXAppInstalledAndSupported = wxapi.isWXAppInstalled();
		// Checks only whether WeChat is installed; the result is also kept in
		// sIsWXAppInstalledAndSupported.
		if (!sIsWXAppInstalledAndSupported) {
			DialogBox.alert(this, "请先安装微信客户端！");
		}
		return sIsWXAppInstalledAndSupported;
	}

	/**
	 * 绑定页面展示
	 */
	private void wxbind() {
		// Turns the register panel into the binding form: it hides the tabs and login panels,
		// shows only binding_btn, clears the three inputs and sets sign_sum so back returns to
		// login. The QQ 201 branch in onSuccess repeats these steps inline.
		nickname_linear.setVisibility(View.VISIBLE);
		mtitle_text.setText("绑定手机号");
		click_rela.setVisibility(View.GONE);
		sign_linear.setVisibility(View.GONE);
		register_linear.setVisibility(View.VISIBLE);
		register_now_btn.setVisibility(View.GONE);
		submit_btn.setVisibility(View.GONE);
		binding_btn.setVisibility(View.VISIBLE);
		code_phone_edit.setText("");
		new_pwd_edit.setText("");
		regis_phone_edit.setText("");
		sign_sum = 1;
	}

	/**
	 * 登录结果
	 * @param mstring
	 */
	private void login(String mstring,final int value) {
		// Utils.jsonIsTrue gives the reply as a JSONObject; a raw status other than 200 closes the
		// dialog and shows the server's msg.
		JSONObject object = Utils.jsonIsTrue(mstring);
		if (object.getIntValue("status") == 200) {
			JsonResult json = JSON.parseObject(mstring, JsonResult.class);
			if (json.status == 200) {
				//保存用户信息
				if(value == 2) {
					// onSuccess always passes 2, so the entered phone and password are each
					// encrypted with AESEncryptor under its own key and saved with the token and
					// host.
					String phone = sign_phone_edit.getText().toString();	//手机号
					String psw = sign_pwd_edit.getText().toString();		//密码
					try {
						phone = AESEncryptor.encrypt("YOUR_AES_KEY", phone);
						psw = AESEncryptor.encrypt("YOUR_AES_KEY_2", psw);
					} catch (Exception e) {
					}
					SharedPreferences mSPreferences = this.getSharedPreferences("cloudcubic", MODE_PRIVATE);
					// commit writes synchronously, so the stored token is on disk before this
					// screen closes.
					mSPreferences.edit()
							.putString("username", phone)	//存储手机号
							.putString("userpwd", psw)		//存储密码
							.putString("token", json.token)	//存储Token
							.putString("host", Utils.host)	//存储地址
							.commit();		
				}

				// Connects RongIM with the server token and no callback, then sends the
				// "RongCloud.get" and "Organization" broadcast actions through BRConstants.
				RongIM.connect(json.token, null);
				BRConstants.sendBroadcastActivity(this, new String[] { "RongCloud.get", "Organization" });

				// All six MAIN_* flags are set to 1 here, including MAIN_DIARY, which the back-key
				// path leaves untouched.
				Utils.MAIN_HOME = 1;
				Utils.MAIN_NEWS = 1;
				Utils.MAIN_HION = 1;
				Utils.MAIN_IM = 1;
				Utils.MAIN_USER = 1;
				Utils.MAIN_DIARY=1;

				isDismiss();
				Utils.loginError = 0;
				
				// Clears the WeChat session values kept in Utils, so a later third-party login
				// starts from empty values.
				Utils.open_id = "";
				Utils.access_token = "";
				Utils.nick_name = "";
				// Exit route: with Utils.New_Im set (and cleared here) or a custom domain,
				// MainActivity is removed from SysApplication and started fresh; otherwise this
				// screen only finishes, uncovering the screen below it.
				if (Utils.New_Im) {
					Utils.New_Im = false;
					SysApplication.getInstance().removeActivity(MainActivity.class);
					startActivity(new Intent(this, MainActivity.class));
					overridePendingTransition(0, 0);
					this.finish();
					SysApplication.getInstance().removeActivity(DecorateLoginActivity.class);
				} else if (isdio) {
					SysApplication.getInstance().removeActivity(MainActivity.class);
					startActivity(new Intent(this, MainActivity.class));
					overridePendingTransition(0, 0);
					this.finish();
					SysApplication.getInstance().removeActivity(DecorateLoginActivity.class);
				} else {
					DecorateLoginActivity.this.finish();
					overridePendingTransition(0, 0);
					SysApplication.getInstance().removeActivity(DecorateLoginActivity.class);
				}
			}

		} else {
			isDismiss();
			ToastUtils.showShortToast(DecorateLoginActivity.this, object.getString("msg"));
		}
	}

	/**
	 * 快速登录结果
	 * @param mstring
	 */
	private void quick_login(String mstring,final int value) {
		// Same flow as login, except that it saves the phone, token and host but no password, and
		// it also shows json.msg when the mapped status is not 200.
		JSONObject object = Utils.jsonIsTrue(mstring);
		if (object.getIntValue("status") == 200) {
			JsonResult json = JSON.parseObject(mstring, JsonResult.class);
			if (json.status == 200) {
				//保存用户信息
				if(value == 2) {
					// onSuccess always passes 2; only the phone is encrypted and saved, since
					// quick login has no password.
					String phone = quick_phone_edit.getText().toString();	//手机号
					try {
						phone = AESEncryptor.encrypt("YOUR_AES_KEY", phone);
					} catch (Exception e) {
					}
					SharedPreferences mSPreferences = this.getSharedPreferences("cloudcubic", MODE_PRIVATE);
					mSPreferences.edit()
							.putString("username", phone)	//存储手机号
							.putString("token", json.token)	//存储Token
							.putString("host", Utils.host)	//存储地址
							.commit();		
				}
				RongIM.connect(json.token, null);
				BRConstants.sendBroadcastActivity(this, new String[] { "RongCloud.get", "Organization" });

				Utils.MAIN_HOME = 1;
				Utils.MAIN_NEWS = 1;
				Utils.MAIN_HION = 1;
				Utils.MAIN_IM = 1;
				Utils.MAIN_USER = 1;
				Utils.MAIN_DIARY=1;

				isDismiss();
				Utils.loginError = 0;
				Utils.open_id = "";
				Utils.access_token = "";
				Utils.nick_name = "";
				if (Utils.New_Im) {
					Utils.New_Im = false;
					SysApplication.getInstance().removeActivity(MainActivity.class);
					startActivity(new Intent(this, MainActivity.class));
					overridePendingTransition(0, 0);
					this.finish();
					SysApplication.getInstance().removeActivity(DecorateLoginActivity.class);
				} else if (isdio) {
					SysApplication.getInstance().removeActivity(MainActivity.class);
					startActivity(new Intent(this, MainActivity.class));
					overridePendingTransition(0, 0);
					this.finish();
					SysApplication.getInstance().removeActivity(DecorateLoginActivity.class);
				} else {
					DecorateLoginActivity.this.finish();
					overridePendingTransition(0, 0);
					SysApplication.getInstance().removeActivity(DecorateLoginActivity.class);
				}
			} else {
				isDismiss();
				ToastUtils.showShortToast(DecorateLoginActivity.this, json.msg);
			}
		} else {
			isDismiss();
			ToastUtils.showShortToast(DecorateLoginActivity.this, object.getString("msg"));
		}
		
	}

	/**
	 * Handles both binding replies. On status 200 it shows the server msg, saves the phone from
	 * the binding form with the token read straight from the JSON, connects RongIM, sets the flags
	 * and leaves by the same three routes as login.
	 */
	private void bind_login(String mstring,final int value) {
		JSONObject object = Utils.jsonIsTrue(mstring);
		if (object.getIntValue("status") == 200) {

			ToastUtils.showShortToast(DecorateLoginActivity.this, object.getString("msg"));
			//保存用户信息
			if(value == 2) {
				String phone = regis_phone_edit.getText().toString();	//手机号
				try {
					phone = AESEncryptor.encrypt("YOUR_AES_KEY", phone);
				} catch (Exception e) {
				}
				SharedPreferences mSPreferences = this.getSharedPreferences("cloudcubic", MODE_PRIVATE);
				mSPreferences.edit()
						.putString("username", phone)	//存储手机号
						.putString("token", object.getString("token"))	//存储Token
						.putString("host", Utils.host)	//存储地址
						.commit();		
			}

			RongIM.connect(object.getString("token"), null);
			BRConstants.sendBroadcastActivity(this, new String[] { "RongCloud.get", "Organization" });

			Utils.MAIN_HOME = 1;
			Utils.MAIN_NEWS = 1;
			Utils.MAIN_HION = 1;
			Utils.MAIN_IM = 1;
			Utils.MAIN_USER = 1;
			Utils.MAIN_DIARY=1;

			isDismiss();
			Utils.loginError = 0;
			Utils.open_id = "";
			Utils.access_token = "";
			Utils.nick_name = "";
			if (Utils.New_Im) {
				Utils.New_Im = false;
				SysApplication.getInstance().removeActivity(MainActivity.class);
				startActivity(new Intent(this, MainActivity.class));
				overridePendingTransition(0, 0);
				this.finish();
			} else if (isdio) {
				SysApplication.getInstance().removeActivity(MainActivity.class);
				startActivity(new Intent(this, MainActivity.class));
				overridePendingTransition(0, 0);
				this.finish();
				SysApplication.getInstance().removeActivity(DecorateLoginActivity.class);
			} else {
				this.finish();
				overridePendingTransition(0, 0);
				SysApplication.getInstance().removeActivity(DecorateLoginActivity.class);
			}
		} else {
			isDismiss();
			ToastUtils.showShortToast(DecorateLoginActivity.this, object.getString("msg"));
		}
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so changes made to the "cloudiomain" preferences while this screen
		// was away take effect when it returns.
		SharedPreferences mSPreferences = this.getSharedPreferences("cloudiomain", MODE_PRIVATE);
		diomain = mSPreferences.getString("diomain", "");
		isdio = mSPreferences.getBoolean("isdio", false);
		if (isdio) {
			promptRela.setVisibility(View.GONE);
			qqweichatsigninRela.setVisibility(View.GONE);
		} else {
			promptRela.setVisibility(View.VISIBLE);
			qqweichatsigninRela.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the dialog whenever the screen leaves the foreground, for example while the
		// WeChat app is open for authorization.
		isDismiss();
	}

	// ------微信授权------//
	private void handleIntent(Intent intent) {
		// Hands the intent to the WeChat SDK, which calls onReq or onResp on this activity when
		// the intent carries a WeChat message.
		api.handleIntent(intent, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest delivery before the intent goes to the
		// SDK.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	public void onReq(BaseReq req) {
		// Any request that comes from WeChat only closes this screen.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Share results show a toast and finish; login results close the dialog and clear
		// isWeiChatLogin. On ERR_OK for a login, the auth code is exchanged at WeChat's
		// oauth2/access_token endpoint using APP_ID and APP_Secret, and the reply arrives under
		// WEICHAT_LOGIN_CODE. Other error codes reach default and do nothing.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.getType()) {	// 2: 分享消息
				ToastUtils.showShortToast(DecorateLoginActivity.this, "分享成功");
				finish();
			} else {
				isDismiss();
				isWeiChatLogin = false;
				
				// The cast holds for login responses only; share responses took the other branch.
				String u = ((SendAuth.Resp) resp).code;
				String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
						"appid="+APP_ID+
						"&secret="+APP_Secret+
						"&code="+u+
						"&grant_type=authorization_code";
				HttpCilentManager.getInstance().volleyStringRequest_GET(url, WEICHAT_LOGIN_CODE, this);
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.getType()) {
				ToastUtils.showShortToast(DecorateLoginActivity.this, "分享取消");
				finish();
			} else {
				isDismiss();
				isWeiChatLogin = false;
				ToastUtils.showShortToast(DecorateLoginActivity.this, "取消登录");
			}
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.getType()) {
				ToastUtils.showShortToast(DecorateLoginActivity.this, "分享被拒绝");
				finish();
			} else {
				isDismiss();
				isWeiChatLogin = false;
				ToastUtils.showShortToast(DecorateLoginActivity.this, "拒绝登录");
			}
			break;
		default:
			break;
		}
	}

	private void onClickLogin() {
		// A still-valid QQ session is only logged out in this call, and no login starts; otherwise
		// login runs with scope "all" and reports to loginListener.
		if (mTencent.isSessionValid()) {
			mTencent.logout(this);
		} else {
			mTencent.login(DecorateLoginActivity.this, "all", loginListener);
		}
	}

	/**
	 * Created on the main thread, so its messages are handled there. Message 0 shows the QQ
	 * nickname and sends the checkopenid request; messages 30 and 301 drive the once-per-second
	 * countdowns of the two send-code links.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 获取QQ用户信息
				String s = msg.obj.toString();
				JSONObject jb = JSON.parseObject(s);
				nickname.setText(""+jb.getString("nickname"));
				// Sends the url built by initOpenidAndToken with no extra headers; the reply
				// arrives under ISBINDQQ_CODE.
				HttpCilentManager.getInstance().Login_GET(url, ISBINDQQ_CODE, null, DecorateLoginActivity.this);
				break;
			case 30:
				Resources r = getResources();
				// Counts down the time field: each second it shows time - 1, and at 0 it restores
				// the link and codeEan. Starting from 180, onSuccess shows "(180秒)重发", this shows
				// 179 down to 0, and one second later the link resets.
				if(time ==0) {
					get_code_tx.setText("获得验证码");
					get_code_tx.setTextColor(r.getColor(R.color.wuse6));
					codeEan = true;
				}else {
					get_code_tx.setText("("+(--time)+"秒)重发");
					handler.sendEmptyMessageDelayed(30, 1000);
				}
				break;
			case 301:
				Resources rs = getResources();
				if(time ==0) {
					quickget_code_tx.setText("获得验证码");
					quickget_code_tx.setTextColor(rs.getColor(R.color.wuse6));
					coden = true;
				}else {
					quickget_code_tx.setText("("+(--time)+"秒)重发");
					handler.sendEmptyMessageDelayed(301, 1000);
				}
				break;
			}
		};
	};
	
	/**
	 * 获得openid  
	 */
	public void initOpenidAndToken(JSONObject jsonObject) {
		// Reads the QQ token, expiry and openid from the login JSON. Only when all three are
		// non-empty are they handed to Tencent and the type=1 checkopenid url built; any exception
		// is swallowed.
		try {
			access_token = jsonObject.getString("access_token");
			expires_in = jsonObject.getString("expires_in");
			openid = jsonObject.getString("openid");
			if (!(TextUtils.isEmpty(access_token) || TextUtils.isEmpty(expires_in) || TextUtils.isEmpty(openid))) {
				mTencent.setAccessToken(access_token, expires_in);
				mTencent.setOpenId(openid);
				url = "/mobileHandle/users/UsersInfo.ashx?action=checkopenid&type=1&openid="+
						openid; // QQ 
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 11101: QQ登录请求码
		if (requestCode == 11101 || resultCode == RESULT_OK) {
			// Hands the result to Tencent so loginListener receives the QQ login reply, and frees
			// the QQ button.
			isQQChatLogin = false;
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Receives the QQ user-info reply and hands it to handler as message 0, so the nickname update
	 * and the next request happen on the main thread; cancel and error do nothing.
	 */
	class UserInfoUiListener implements IUiListener {

		private String mScope;

		public UserInfoUiListener(String str) {
			mScope = str;
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object arg0) {
			Message msg = new Message();
			msg.obj = arg0;
			msg.what = 0;
			handler.sendMessage(msg);
		}

		@Override
		public void onError(UiError arg0) {
		}
	}

	/**
	 * Overrides onComplete itself, so BaseUiListener's check and doComplete are not used for login
	 * replies. It parses the response, stores the token and openid, then requests the user info.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		public void onComplete(Object response) {
            JSONObject jsonObject = JSON.parseObject(String.valueOf(response));
            initOpenidAndToken(jsonObject); 
            updateUserInfo();  
		}

		@Override
		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);
			updateUserInfo();
		}
	};
	
	/**
	 * Runs only once initOpenidAndToken has given Tencent a valid session; the reply goes through
	 * UserInfoUiListener.
	 */
	private void updateUserInfo() {
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new UserInfoUiListener("get_simple_userinfo");
			mInfo = new UserInfo(DecorateLoginActivity.this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}

	/**
	 * Base listener whose onError and onCancel do nothing; subclasses supply the completion
	 * handling.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null != response && JSON.parseObject(String.valueOf(response)) == null) {
				doComplete((JSONObject) response);
			}
		}

		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	public void onSuccess(String mstring, int requestCode) {
		// Dispatches each server and WeChat reply by request code. For the two login codes, the
		// dialog is closed before the reply is parsed.
		if (requestCode == QUICK_LOGIN_CODE) {
			isDismiss();
			quick_login(mstring, 2);
		} else if (requestCode == LOGIN_CODE) {
			isDismiss();
			login(mstring, 2);
		} else if (requestCode == WEICHAT_NICKNAME_CODE) {
			// 获取微信昵称
			try {
				// Stores the URL-decoded WeChat nickname in Utils, sets initBolean and relaunches
				// this activity, whose onCreate then shows the binding form with that nickname.
				JSONObject object = Utils.jsonIsTrue(mstring);
				Utils.nick_name = URLDecoder.decode(object.getString("nickname"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(DecorateLoginActivity.this,DecorateLoginActivity.class);
			Utils.initBolean = true;
			SysApplication.getInstance().removeActivity(DecorateLoginActivity.class);
			startActivity(intent);
			overridePendingTransition(0, 0);
		} else if (requestCode == WEICHAT_LOGIN_CODE){
			// WeChat's token reply: access_token and openid are kept in Utils for the later
			// userinfo request, then the server is asked through checkopenid with type=2 whether
			// this openid is already bound.
			JSONObject jsonObject = JSON.parseObject(mstring);
			Utils.access_token = jsonObject.getString("access_token");
			jsonObject.getIntValue("expires_in");
			String refresh_token = jsonObject.getString("refresh_token");
			Utils.open_id = jsonObject.getString("openid");
			String scope = jsonObject.getString("scope");
			String userinfo_url = "/mobileHandle/users/UsersInfo.ashx?action=checkopenid&type=2&openid="+
					Utils.open_id;	// 微信
			HttpCilentManager.getInstance().Login_GET(userinfo_url, ISBINDWEICHAT_CODE, null, this);
		} else if(requestCode == BINDQQ_LOGIN_CODE) {
			bind_login(mstring, 2);
		} else if(requestCode == BINDWEICHAT_LOGIN_CODE) {
			bind_login(mstring, 2);
		} else if(requestCode == GETCODE_CODE) {
			// A mapped status of 200 starts a 180-second countdown and 500 starts one from
			// json.seconde; a raw status other than 200 frees the link again.
			JSONObject object = Utils.jsonIsTrue(mstring);
			if (object.getIntValue("status") == 200) {
				JsonResult json = JSON.parseObject(mstring, JsonResult.class);
				Resources r = getResources();
				if(json.status ==200) {
					time = 180;
					get_code_tx.setText("("+time+"秒)重发");
					get_code_tx.setTextColor(r.getColor(R.color.wuse1));
					handler.sendEmptyMessageDelayed(30, 1000);
					ToastUtils.showShortToast(DecorateLoginActivity.this, json.msg);
				}else if(json.status ==500){
					//  需要等待秒数
					time = json.seconde;
					get_code_tx.setText("("+time+"秒)重发");
					get_code_tx.setTextColor(r.getColor(R.color.wuse1));
					handler.sendEmptyMessageDelayed(30, 1000);
					ToastUtils.showShortToast(DecorateLoginActivity.this, json.msg);
				}
			}else{
				codeEan = true;
				ToastUtils.showShortToast(DecorateLoginActivity.this, object.getString("msg"));
				return;
			}	
		} else if(requestCode == GETCODE_QUICK_CODE) {
			// Same as GETCODE_CODE, but for the quick-login link, its coden guard and handler
			// message 301.
			JSONObject object = Utils.jsonIsTrue(mstring);
			if (object.getIntValue("status") == 200) {
				JsonResult json = JSON.parseObject(mstring, JsonResult.class);
				Resources r = getResources();
				if(json.status ==200) {
					time = 180;
					quickget_code_tx.setText("("+time+"秒)重发");
					quickget_code_tx.setTextColor(r.getColor(R.color.wuse1));
					handler.sendEmptyMessageDelayed(301, 1000);
					ToastUtils.showShortToast(DecorateLoginActivity.this, json.msg);
				}else if(json.status ==500){
					//  需要等待秒数
					time = json.seconde;
					quickget_code_tx.setText("("+time+"秒)重发");
					quickget_code_tx.setTextColor(r.getColor(R.color.wuse1));
					handler.sendEmptyMessageDelayed(301, 1000);
					ToastUtils.showShortToast(DecorateLoginActivity.this, json.msg);
				}
			}else{
				coden = true;
				ToastUtils.showShortToast(DecorateLoginActivity.this, object.getString("msg"));
				return;
			}	
		} else if(requestCode == ISBINDQQ_CODE) {
			// Status 500 shows the server message and stops. Status 201 means the QQ account is
			// not yet linked to a phone, so the binding form opens and the QQ session is logged
			// out. Any other status is treated as bound: the returned userName sets the host and
			// is saved encrypted along with openid, token and host, and then login completes.
			JSONObject object = Utils.jsonIsTrue(mstring);
			if (object.getIntValue("status") == 500) {
				ToastUtils.showShortToast(DecorateLoginActivity.this, object.getString("msg"));
				return;
			}
			JsonResult json = JSON.parseObject(mstring, JsonResult.class);
			if(json.status == 201) {
				login_gen_tx.setText("你的QQ账号是首次登录，请先进行账号绑定。");
				nickname_linear.setVisibility(View.VISIBLE);
				mtitle_text.setText("绑定手机号");
				click_rela.setVisibility(View.GONE);
				sign_linear.setVisibility(View.GONE);
				register_linear.setVisibility(View.VISIBLE);
				register_now_btn.setVisibility(View.GONE);
				submit_btn.setVisibility(View.GONE);
				binding_btn.setVisibility(View.VISIBLE);
				code_phone_edit.setText("");
				new_pwd_edit.setText("");
				regis_phone_edit.setText("");
				sign_sum = 1;
				mTencent.logout(DecorateLoginActivity.this);
			}else {
				Utils.sethost(json.userName);	//手机号
				String phone = json.userName;
				try {
					phone = AESEncryptor.encrypt("YOUR_AES_KEY", phone);
				} catch (Exception e) {
				}
				SharedPreferences mSPreferences = getSharedPreferences("cloudcubic", MODE_PRIVATE);
				mSPreferences.edit()
						.putString("username", phone)	//存储手机号
						.putString("openid", json.openid)	//存储OPENID
						.putString("token", json.token)	//存储Token
						.putString("host", Utils.host)	//存储地址
						.commit();	
				ToastUtils.showShortToast(DecorateLoginActivity.this, json.msg);
				Utils.MAIN_HOME = 1;
				Utils.MAIN_NEWS = 1;
				Utils.MAIN_HION = 1;
				Utils.MAIN_IM = 1;
				Utils.MAIN_USER = 1;
				Utils.MAIN_DIARY=1;
				RongIM.connect(json.token, null);
				BRConstants.sendBroadcastActivity(this, new String[] { "RongCloud.get", "Organization" });

				// Unlike the WeChat branch, this one without New_Im only finishes and does not
				// restart MainActivity.
				if(Utils.New_Im) {
					Utils.New_Im = false;
					SysApplication.getInstance().removeActivity(MainActivity.class);
					this.startActivity(new Intent(this,MainActivity.class));
					overridePendingTransition(0, 0);
					this.finish();
					SysApplication.getInstance().removeActivity(DecorateLoginActivity.class);
				}else {
					DecorateLoginActivity.this.finish();
					overridePendingTransition(0, 0);
					SysApplication.getInstance().removeActivity(DecorateLoginActivity.class);
				}
			}
		} else if(requestCode == ISBINDWEICHAT_CODE) {
			// Status 201 means not yet bound: the WeChat profile is fetched from sns/userinfo with
			// the stored token and openid, and the flow continues under WEICHAT_NICKNAME_CODE.
			// Otherwise the bound account is saved as in the QQ branch and MainActivity is
			// restarted on both routes; MAIN_DIARY is not set here.
			JSONObject object = Utils.jsonIsTrue(mstring);
			if (object.getIntValue("status") == 500) {
				ToastUtils.showShortToast(DecorateLoginActivity.this, object.getString("msg"));
				return;
			}
			JsonResult json = JSON.parseObject(mstring, JsonResult.class);
			if(json.status == 201) {
				//微信用户信息----未绑定
				String wechat_url = "https://api.weixin.qq.com/sns/userinfo?access_token="+
						Utils.access_token+"&openid="+Utils.open_id;
				HttpCilentManager.getInstance().volleyWxChat_GET(wechat_url, WEICHAT_NICKNAME_CODE, this);
			}else {
				Utils.sethost(json.userName);	//手机号
				String phone = json.userName;
				try {
					phone = AESEncryptor.encrypt("YOUR_AES_KEY", phone);
				} catch (Exception e) {
				}
				SharedPreferences mSPreferences = getSharedPreferences("cloudcubic", MODE_PRIVATE);
				mSPreferences.edit()
						.putString("username", phone)	//存储手机号
						.putString("openid", json.openid)	//存储OPENID
						.putString("token", json.token)	//存储Token
						.putString("host", Utils.host)	//存储地址
						.commit();	
				ToastUtils.showShortToast(DecorateLoginActivity.this, json.msg);
				Utils.MAIN_HOME = 1;
				Utils.MAIN_NEWS = 1;
				Utils.MAIN_HION = 1;
				Utils.MAIN_IM = 1;
				Utils.MAIN_USER = 1;
				RongIM.connect(json.token, null);
				BRConstants.sendBroadcastActivity(this, new String[] { "RongCloud.get", "Organization" });

				if (Utils.New_Im) {
					Utils.New_Im = false;
					SysApplication.getInstance().removeActivity(MainActivity.class);
					this.startActivity(new Intent(this, MainActivity.class));
					overridePendingTransition(0, 0);
					this.finish();
					SysApplication.getInstance().removeActivity(DecorateLoginActivity.class);
				} else {
					SysApplication.getInstance().removeActivity(MainActivity.class);
					this.startActivity(new Intent(this, MainActivity.class));
					overridePendingTransition(0, 0);
					this.finish();
					SysApplication.getInstance().removeActivity(DecorateLoginActivity.class);
				}
			}
		}
		
		
	}

	/**
	 * Equals 1 while the binding form is showing; mback_btn uses it to return to the login tabs
	 * instead of leaving.
	 */
	private int sign_sum =0;
	@Override
	public void onFailure(Object error, int requestCode) {
		// 错误
		isDismiss();
		// The dialog is closed before this chain. The send-code failures also release their guards
		// so the links can be tapped again, and QUICK_LOGIN_CODE has no branch, so a failed quick
		// login only closes the dialog.
		if (requestCode == LOGIN_CODE) {
			ToastUtils.showShortToast(DecorateLoginActivity.this, "登录失败，请重试");
		} else if (requestCode == WEICHAT_NICKNAME_CODE) {
			ToastUtils.showShortToast(DecorateLoginActivity.this, "获取微信信息失败，请重试");
		} else if (requestCode == WEICHAT_LOGIN_CODE){
			ToastUtils.showShortToast(DecorateLoginActivity.this, "微信登录拉起失败，请重试");
		} else if(requestCode == BINDQQ_LOGIN_CODE) {
			ToastUtils.showShortToast(DecorateLoginActivity.this, "绑定QQ登录失败，请重试");
		} else if(requestCode == BINDWEICHAT_LOGIN_CODE) {
			ToastUtils.showShortToast(DecorateLoginActivity.this, "绑定微信登录失败，请重试");
		} else if(requestCode == GETCODE_CODE) {
			codeEan = true;
			ToastUtils.showShortToast(DecorateLoginActivity.this, "获取验证码失败，请重试");
		} else if(requestCode == GETCODE_QUICK_CODE) {
			coden = true;
			ToastUtils.showShortToast(DecorateLoginActivity.this, "获取验证码失败，请重试");
		} else if(requestCode == ISBINDQQ_CODE) {
			ToastUtils.showShortToast(DecorateLoginActivity.this, "QQ登录失败，请重试");
		} else if(requestCode == ISBINDWEICHAT_CODE) {
			ToastUtils.showShortToast(DecorateLoginActivity.this, "微信登录失败，请重试");
		}

	}

	@Override

	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	private String encodeParam(String value) {
		// UTF-8 is always available, so the fallback is not expected to run. encode turns a space
		// into "+" and "a&b" into "a%26b".
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private void isDismiss() {
		// Leaves the dialog alone once onDestroy has run, and only logs an exception thrown by
		// dismiss.
		if (dialog != null&&!isDestroy) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				Log.e("LoginActivity", e.toString());
			}
		}
	}
}
