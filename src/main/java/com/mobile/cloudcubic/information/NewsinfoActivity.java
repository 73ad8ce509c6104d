/*
 * Shows one article in a WebView with a collect toggle, for callers that pass either a NewsModel
 * or an InformationModel. The article id comes from that extra. A getCollect request (357) asks
 * the server for the current collected state, and its reply overrides the icon first taken from
 * the entity. Taps send collect (request code 20872), and onSuccess sends each reply to a branch
 * by request code, sharing the id and collect fields.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.fragment.FragmentNews;
import com.mobile.cloudcubic.information.entity.NewsModel;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * @Description: 资讯详情界面.
 * 
 */
public class NewsinfoActivity extends BaseActivity {

	private WebView webview;
	public InformationModel info;
	private int id;// id
	private int iscollect;// 是否收藏
	private String collect;// 收藏地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// A NewsModel extra takes precedence. If it is absent, the id is copied from an
		// InformationModel under FragmentNews.SER_KEY.
		NewsModel entity = (NewsModel) getIntent().getSerializableExtra("com.tutor.objecttran.ser");
		if (entity == null) {// 如果为空有可能新闻列表传过来的。
			entity = new NewsModel();
			info = (InformationModel) getIntent().getSerializableExtra(FragmentNews.SER_KEY);
			if (info != null) {
				entity.setId(info.id);
			} else {
				// Only a toast is shown and setup continues, using whatever id a new NewsModel
				// holds.
				Toast.makeText(NewsinfoActivity.this, "请求服务器失败！", Toast.LENGTH_SHORT).show();
			}
		}
		id = entity.getId();
		// The dialog closes in onSuccess, onFailure or onPageFinished, whichever comes first.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/news/news.ashx?action=getCollect&id=" + id, 357, this);
		// This is only a first guess at the icon and URL. The 357 reply sets them again from the
		// server's iscollect.
		iscollect = entity.getIscollect();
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
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 允许混合内容
			WebSettings webSettings = webview.getSettings();
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webview.loadUrl(Utils.getHost() + "/mobileHandle/users/newsinfolist.aspx?id=" + entity.getId());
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
			// The loading dialog is shown for both add and remove taps.
			setLoadingContent("添加收藏中");
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET(collect, 20872, this);
		} else {
			Utils.loginError = 5;
			startActivity(new Intent(NewsinfoActivity.this, DecorateLoginActivity.class));
		}
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// Requests 357 and 20872 share this callback, so the request code picks the branch; any
		// other code only closes the dialog.
		if (requestCode == 357) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				JSONObject object = JSON.parseObject(jsonObject.getString("data"));
				// The server's value replaces the one taken from the intent, using the same 0 or
				// non-0 rule as onCreate.
				iscollect = object.getIntValue("iscollect");
				if (iscollect == 0) {
					setOperationImage(R.mipmap.icon_all_collection_nor);
					collect = "/mobileHandle/users/collect.ashx?action=news&type=add&id=" + id;
				} else {
					setOperationImage(R.mipmap.icon_all_collection_sel);
					collect = "/mobileHandle/users/collect.ashx?action=news&id=" + id;
				}
			} else {
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		} else if (requestCode == 20872) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			// Either of these two messages means the item is now collected, so the next tap
			// removes it. Any other msg sets the unselected icon and the add URL.
			if (jsonObject.getString("msg").equals("收藏成功!") || jsonObject.getString("msg").equals("该记录已收藏!")) {
				setOperationImage(R.mipmap.icon_all_collection_sel);
				collect = "/mobileHandle/users/collect.ashx?action=news&id=" + id;
			} else {
				setOperationImage(R.mipmap.icon_all_collection_nor);
				collect = "/mobileHandle/users/collect.ashx?action=news&type=add&id=" + id;
			}
			DialogBox.alert(this, jsonObject.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		// The failure is reported through Config, and the icon and collect URL stay as they were.
		Config.setRequestFailure(this, error);

	}

	// 加载页面时
	WebViewClient webClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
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
		// super runs first, then the WebView is cleared and destroyed.
		super.onDestroy();
		webview.removeAllViews();
		webview.destroy();
	}
}
