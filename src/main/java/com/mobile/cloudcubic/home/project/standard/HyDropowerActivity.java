/*
 * Shows the detail page of one decoration-standard article in a JavaScript-enabled WebView. The
 * URL is built from the host plus the article id that FragmentHydropower passes under the "id"
 * extra. The WebView loads the page itself, so the request callbacks stay empty.
 */
package com.mobile.cloudcubic.home.project.standard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class HyDropowerActivity extends BaseActivity {
	private int id;
	private WebView webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Defaults to 0 when the extra is missing, and the URL is still loaded with that value.
		id = getIntent().getIntExtra("id", 0);
		webview = (WebView) findViewById(R.id.webview);
		//支持javascript
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(Utils.getHost()+"/mobileHandle/users/newsinfolist.aspx?id="+id);
	}
	@Override
	protected String setTitleString() {
		return "装修规范详情";
	}
	@Override
	protected void onCreateView(Bundle savedInstance) {
		setContentView(R.layout.mation_could_news_info_webview);
	}
	@Override
	protected void onBackClick(View v) {
		finish();
	}
	@Override
	protected void onIntentClick(View v) {
	}
	@Override
	public void onSuccess(String result, int flag) {
	}
	@Override
	public void onFailure(Object error, int flag) {
	}
}
