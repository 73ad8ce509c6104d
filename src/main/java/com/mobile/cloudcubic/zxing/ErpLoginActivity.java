/*
 * Runs the phone side of a scan-to-login: the intent's uuid and loginHost drive both a WebView
 * page for that uuid and a later state report. The confirm button posts state "2" to loginHost,
 * while the cancel text, the hardware back key and the title back button post state "3". Each
 * request shows the shared loading dialog, and both the success and failure callbacks hide it,
 * toast a message and finish the activity. The WebView client hides the dialog when the page
 * finishes and swaps in a no-content view on a load error.
 */
package com.mobile.cloudcubic.zxing;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录页面
 */
public class ErpLoginActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mSweepImg;
	private Button mErpLoginBtn;
	private TextView mErpCanleTx;
	/**
	 * Read once in onCreate from the launching intent; the same uuid goes into the WebView URL and
	 * into every state request.
	 */
	private String uuid;

	private String loginHost;

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		uuid = getIntent().getStringExtra("uuid");
		loginHost = getIntent().getStringExtra("loginHost");

		mSweepImg = (ImageView) findViewById(R.id.sweep_img);

		DynamicView.dynamicMarginLinear(0, Utils.getUISize(this, 0.18), 0, Utils.getUISize(this, 0.18), mSweepImg);
		DynamicView.dynamicSizeLinear(Utils.getUISize(this, 0.5), Utils.getUISize(this, 0.6), mSweepImg);
		mSweepImg.setImageBitmap(Utils.readBitMap(this, R.mipmap.sweepcodelanding_gb));
		mErpLoginBtn = (Button) findViewById(R.id.erp_login_btn);
		mErpCanleTx = (TextView) findViewById(R.id.erp_canle_tx);
		mErpLoginBtn.setOnClickListener(this);
		mErpCanleTx.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webView_web);
		//页面数据加载提示
		setLoadingDiaLog(true);
		setOperationContent("正在加载中");

		setUpView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.erp_login_btn:// 登陆
			setOperationContent("正在登录中");
			SignIn("2");
			break;
		case R.id.erp_canle_tx:// 取消
			setOperationContent("取消登录中");
			SignIn("3");
			break;
		}
	}

	/**
	 * Back sends the cancel state and returns false without calling super, so the activity is not
	 * closed here; onSuccess or onFailure finishes it once the request returns.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				setOperationContent("取消登录中");
				SignIn("3");
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 移动端登录后台传值
	 */
	private void SignIn(String state) {
		setLoadingDiaLog(true);
		Map<String, String> params = new HashMap<>();
		params.put("uuid", uuid);
		params.put("state", state);
		// Request code 732 is passed back to onSuccess and onFailure, which do not check it, since
		// this is the only request the activity sends.
		_Volley().volleyRequest_POST(loginHost + "/ajaxHandle/synchronization/JCallBackSynchronizationHandler.ashx?action=setlogintokenstate", 732, params, this);
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		JSONObject obj = Utils.jsonIsTrue(result);
		// Both branches show the server's msg and close the screen, so status 200 changes nothing
		// the user sees.
		if (obj.getIntValue("status") == 200) {
			ToastUtils.showShortCenterToast(this, obj.getString("msg"));
			finish();
		} else {
			ToastUtils.showShortCenterToast(this, obj.getString("msg"));
			finish(); //无论成功失败,都中止当前登录动作
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		ToastUtils.showShortCenterToast(this, Config.RequestFailure);
		finish();
	}

	@Override
	protected String setTitleString() {
		return "扫码登录";
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.zxing_erplogin_activity);
	}

	@Override
	protected void onBackClick(View view) {
		setOperationContent("取消登录中");
		SignIn("3");
	}

	@Override
	protected void onIntentClick(View view) {

	}

	/**
	 * md5 32位加密
	 */
	public final static String get32MD5(String str) {
		char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f'};
		try {
			byte[] strTemp = str.getBytes();
			// getBytes() uses the platform default charset, so the same text can hash differently
			// on devices with another default.
			MessageDigest mdTemp;
			mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char buf[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte is promoted to a signed int before the shift, so the mask is what
				// limits the index to 0..15; for byte 0xAB (-85) this gives 'a' then 'b', high
				// nibble first, and a 16-byte MD5 digest becomes 32 characters.
				buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
				buf[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(buf);
		} catch (Exception e) {
			// Any exception, such as MD5 being unavailable, yields null instead of a hash.
			return null;
		}
	}

	boolean mIsErrorPage;

	@Override
	public boolean shouldShowRequestPermissionRationale(String permission) {
		return super.shouldShowRequestPermissionRationale(permission);
	}

	private void setUpView() {
		WebSettings ws = webView.getSettings();
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setJavaScriptEnabled(true);
		webView.setWebViewClient(webClient);
		webView.loadUrl("https://m.app.example/applogin.aspx?uuid=" + uuid);
	}
	WebViewClient webClient = new WebViewClient() {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			showErrorPage();
		}


		// 页面加载完
		@Override
		public void onPageFinished(WebView view, String url) {
			setLoadingDiaLog(false);
		}


		@Override
		public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
			// A certificate error stops the load instead of proceeding, so that page never
			// renders.
			handler.cancel();
		}
	};


	protected void showErrorPage() {
		// The cast requires the WebView's direct parent to be a LinearLayout.
		LinearLayout ll = (LinearLayout) webView.getParent();

		// Removes every child of that parent except the last one.
		while (ll.getChildCount() > 1) {
			ll.removeViewAt(0);
		}
		View view = LayoutInflater.from(this).inflate(R.layout.all_nocontent, null);
		ImageView noContentImg = (ImageView) view.findViewById(R.id.nocontent_img);
		noContentImg.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 1.0)));
		noContentImg.setVisibility(View.VISIBLE);
		// Index 0 puts the placeholder before the remaining child, filling the parent's width and
		// height.
		ll.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mIsErrorPage = true;
	}
}
