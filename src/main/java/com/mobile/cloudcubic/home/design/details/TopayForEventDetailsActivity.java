/*
 * Displays a host web page for one id in a WebView with JavaScript enabled. When the Intent extra
 * measure is 1, it retitles the screen and loads the measurement standard page. Otherwise it loads
 * the project activity page, which is what the deposit details screen opens with the record's
 * activeId.
 */
package com.mobile.cloudcubic.home.design.details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Utils;

/**
 *  设计-- 交定-(活动详情)
 */
@SuppressLint("SetJavaScriptEnabled")
public class TopayForEventDetailsActivity extends BaseActivity {

	private int id;
	private WebView webview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		id = getIntent().getIntExtra("id", 0);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// A missing measure extra defaults to 0 and selects the activity page, and a missing id
		// becomes 0 in the query.
		if (getIntent().getIntExtra("measure", 0) == 1) {
			this.setOperationContent("规范详情");
			webview.loadUrl(Utils.getHost() + "/aspx/measurementCriterion.aspx?id=" + id);
		} else {
			webview.loadUrl(Utils.getHost() + "/aspx/projectActiveDetail.aspx?id=" + id);
		}
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mation_could_news_info_webview);
	}
	
	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
	}
	
	@Override
	protected String setTitleString() {
		return "参与活动详情";
	}

	@Override
	public void onSuccess(String result, int code) {
		
	}

	@Override
	public void onFailure(Object error, int code) {
	}
	
}
