/*
 * Shows a help page from the app's host in a WebView: /help/<base>/<value>.html when both extras
 * are given, otherwise /help/index.html. Back steps through the WebView's history before closing
 * the screen.
 */
package com.mobile.cloudcubic.operatinginstructions;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 操作说明：显示模块(base)中某功能(value)的说明页面，没有指定时显示说明首页
 */
public class OperatingInstructionsActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		webView = (WebView) findViewById(R.id.webView_web);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links open inside this WebView rather than in an outside
		// browser, which lets onBackClick walk back through them.
		webView.setWebViewClient(new WebViewClient());
		String base = getIntent().getStringExtra("base");
		String value = getIntent().getStringExtra("value");
		// Both extras must be non-empty; for example, base "project" with value null loads
		// /help/index.html.
		if (TextUtils.isEmpty(base) || TextUtils.isEmpty(value)) {
			webView.loadUrl(Utils.getHost() + "/help/index.html");
		} else {
			webView.loadUrl(Utils.getHost() + "/help/" + base + "/" + value + ".html");
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.operatinginstructions_activity);
	}

	@Override
	protected void onBackClick(View v) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	protected String setTitleString() {
		return "操作说明";
	}

	/**
	 * No requests are made here, so both request callbacks are empty.
	 */
	@Override
	public void onSuccess(String result, int requestCode) {
	}

	@Override
	public void onFailure(Object error, int requestCode) {
	}
}
