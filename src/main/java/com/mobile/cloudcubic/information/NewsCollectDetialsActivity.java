/*
 * Shows one collected article in a WebView and lets the operation button switch its collected
 * state. The starting state comes only from the intent's "data" bundle. collect holds the URL that
 * the next tap sends. Each reply sets the icon and the next URL from the server's msg text.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * @Description: 资讯详情界面.
 * 
 */
public class NewsCollectDetialsActivity extends BaseActivity {
	private WebView webview;
	public TextView textnewsinfotitle, textnewsinfocontent;
	public InformationModel info;
	public Drawable bmreurnall;
	private int id;// id
	/**
	 * Switches between the add form (type=add) and the form without type, and always matches the
	 * icon shown.
	 */
	private String collect;//收藏地址
	private int iscollect;//是否收藏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		// getBundleExtra returns null when the extra is absent, and getInt would then throw, so
		// callers must supply the bundle.
		Bundle data = intent.getBundleExtra("data");
		id = data.getInt("id");
		iscollect = data.getInt("iscollect");
		// 0 means not collected, so the icon is unselected and the next tap adds. Any other value,
		// such as the 1 sent by the list screen, shows the selected icon.
		if (iscollect == 0) {
			setOperationImage(R.mipmap.icon_all_collection_nor);
			collect = "/mobileHandle/users/collect.ashx?action=news&type=add&id=" + id;
		} else {
			setOperationImage(R.mipmap.icon_all_collection_sel);
			collect = "/mobileHandle/users/collect.ashx?action=news&id=" + id;
		}
		webview = (WebView) findViewById(R.id.webview);
		// 启用javascript
		webview.getSettings().setJavaScriptEnabled(true);
		// setMixedContentMode exists only from API 21. The setting lets http resources load inside
		// the page.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 允许混合内容
			WebSettings webSettings = webview.getSettings();
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// The page is loaded by id alone; the collected state is never fetched from the server on
		// this screen.
		webview.loadUrl(Utils.getHost() + "/mobileHandle/users/newsinfolist.aspx?id=" + id);
		webview.setWebViewClient(webClient);

	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mation_could_news_info_webview);
	}

	@Override
	protected String setTitleString() {
		return "新闻内容";
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		if (Utils.isUser(this)) {
			// The tap sends whichever URL collect holds at that moment, with request code 20872.
			_Volley().volleyRequest_GET(collect, 20872, this);
		} else {
			// A signed-out user is sent to the login screen and no request is made.
			Utils.loginError = 5;
			startActivity(new Intent(NewsCollectDetialsActivity.this, DecorateLoginActivity.class));
		}
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		// The reply must carry msg, or equals on null throws. Example: the first tap sends the
		// form without type; a msg other than the two strings sets the unselected icon, so the
		// next tap adds.
		JSONObject jsonObject = JSON.parseObject(result);
		if (jsonObject.getString("msg").equals("收藏成功!") || jsonObject.getString("msg").equals("该记录已收藏!")) {
			setOperationImage(R.mipmap.icon_all_collection_sel);
			collect = "/mobileHandle/users/collect.ashx?action=news&id=" + id;
		} else {
			setOperationImage(R.mipmap.icon_all_collection_nor);
			collect = "/mobileHandle/users/collect.ashx?action=news&type=add&id=" + id;
		}
		DialogBox.alert(this, jsonObject.getString("msg"));
	}

	@Override
	public void onFailure(Object error, int requestCode) {

	}

	// 加载页面时
	WebViewClient webClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			// The loading dialog is closed once the page finishes loading.
			setLoadingDiaLog(false);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// 证书错误时停止加载
			handler.cancel();
		}
	};

	// 销毁Webview
	@Override
	protected void onDestroy() {
		// super runs first, then the WebView's child views are removed before it is destroyed.
		super.onDestroy();
		webview.removeAllViews();
		webview.destroy();
	}
}
