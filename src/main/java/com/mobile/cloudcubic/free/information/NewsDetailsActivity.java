/*
 * Shows one news item. The body is a web page loaded in the WebView, while a detail request fills
 * in the title and decides which action buttons appear. The item is identified by the int extra
 * newsId, or by the string extra newsIdStr when newsId is 0, and each request and the page URL
 * choose between them the same way. Responses arrive in onSuccess by flag: 355 for the detail and
 * 357 for an audit or unaudit. mIsToExamine holds the pending state that both the button labels
 * and the next audit request depend on, and an EventBus registration held from onCreate to
 * onDestroy lets other screens trigger a reload.
 */
package com.mobile.cloudcubic.free.information;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;

import io.rong.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 信息详情
 */
public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {

	private TextView mNewsTitleTx, mNewsContentTx;
	private TextView mExamineBtn;//审核
	private LinearLayout mEditLinear;//编辑
	private LinearLayout mExamineLinear;//审核
	private WebView webView;

	private int newsId;
	private String newsIdStr;
	private int mIsFree;//是否免费 --- 1--免费
	private int mIsToExamine;//是否待审核 --- 1--待审核

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		EventBus.getDefault().register(this);

		// 0 is both the default and the signal to fall back to the string id.
		newsId = getIntent().getIntExtra("newsId", 0);
		if (newsId == 0) {
			newsIdStr = getIntent().getStringExtra("newsIdStr");
		}
		// Only a starting value; the detail response replaces it with the item's status.
		mIsToExamine = getIntent().getIntExtra("mIsToExamine", 0);
		if(TextUtils.isEmpty(getIntent().getStringExtra("title"))){
			setTitleContent("");
		}else {
			setTitleContent(getIntent().getStringExtra("title"));
		}
		initView();
		// The dialog is hidden by whichever finishes first: the detail response or the WebView's
		// page load.
		setLoadingDiaLog(true);
		if (newsId == 0) {
			_Volley().volleyRequest_GET(
					"/newmobilehandle/NewsInfos.ashx?action=detail&id=" + newsIdStr,
					355, this);
		} else {
			_Volley().volleyRequest_GET(
					"/newmobilehandle/NewsInfos.ashx?action=detail&id=" + newsId,
					355, this);
		}
	}

	@Override
	protected void onCreateView(Bundle arg0) {
		setContentView(R.layout.free_information_informationdetails_activity);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	protected String setTitleString() {
		return "新闻公告";
	}

	@Override
	public void onSuccess(String result, int flag) {
		setLoadingDiaLog(false);
		if (flag == 355) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				JSONObject jsonobject = JSON.parseObject(jsonObject.getString("data"));
				mIsFree = jsonobject.getIntValue("isFree");
				mIsToExamine = jsonobject.getIntValue("status");
				setTitleContent(jsonobject.getString("title"));
				// Edit is offered only for a pending, free item; an item that is not pending shows
				// the unaudit label instead.
				if(mIsToExamine!=1){//不是待审核
					mEditLinear.setVisibility(View.GONE);
					mExamineBtn.setText("反审核");

				}else {//是待审核
					if(mIsFree==1){//是免费
						mEditLinear.setVisibility(View.VISIBLE);
					}else {
						mEditLinear.setVisibility(View.GONE);
					}
					mExamineBtn.setText("审核");
				}
			} else {
				DialogBox.alertFins(NewsDetailsActivity.this, jsonObject.getString("msg"));
			}
		} else if (flag == 357) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				BRConstants.sendBroadcastActivity(
						this,
						new String[] { "FreeInformation" });//广播刷新 --- 免费信息
				// After a successful audit or unaudit, the state is flipped locally instead of
				// reloading the detail, and the buttons are redrawn by the same rules used for
				// flag 355.
				if (mIsToExamine == 1) {
					mIsToExamine = 0;
				} else {
					mIsToExamine = 1;
				}
				if(mIsToExamine!=1){//不是待审核
					mEditLinear.setVisibility(View.GONE);
					mExamineBtn.setText("反审核");
				}else {//是待审核
					if(mIsFree==1){//是免费
						mEditLinear.setVisibility(View.VISIBLE);
					}else {
						mEditLinear.setVisibility(View.GONE);
					}
					mExamineBtn.setText("审核");
				}
				DialogBox.alert(this,jsonObject.getString("msg"));
			} else {
				DialogBox.alert(this,jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int flag) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);//错误提示
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_linear://编辑

            Intent intent = new Intent(this, ReleaseANewsBulletinActivity.class);
            intent.putExtra("title", "编辑");
            intent.putExtra("typeId", newsId);
            intent.putExtra("addtype", 2);//1--添加页面，2--编辑页面
            startActivity(intent);
			break;
		case R.id.examine_linear://审核 --- 反审核
			setLoadingDiaLog(true);
			// The current pending state picks the action: a pending item sends audit, any other
			// sends unaudit, and both answer with flag 357.
			if (mIsToExamine == 1) {
				_Volley().volleyRequest_GET(
						"/newmobilehandle/NewsInfos.ashx?action=audit&id=" + (newsId == 0 ? newsIdStr : String.valueOf(newsId)),
						357, this);
			} else {
				_Volley().volleyRequest_GET(
						"/newmobilehandle/NewsInfos.ashx?action=unaudit&id=" + (newsId == 0 ? newsIdStr : String.valueOf(newsId)),
						357, this);
			}

			break;
		}
	}

	private void initView() {
		mNewsTitleTx = (TextView) findViewById(R.id.newstitle_tx);
		mNewsContentTx = (TextView) findViewById(R.id.newsContent_tx);
		webView = (WebView) findViewById(R.id.webView_web);
		mExamineBtn = (TextView) findViewById(R.id.add_news_btn);
		mEditLinear = (LinearLayout) findViewById(R.id.edit_linear);
		mExamineLinear = (LinearLayout) findViewById(R.id.examine_linear);
		mEditLinear.setOnClickListener(this);
		mExamineLinear.setOnClickListener(this);
		WebSettings webSettings = webView.getSettings();

		// JavaScript and DOM storage are enabled for the detail page, and on API 21 and above
		// mixed content is allowed, so http resources also load inside an https page.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.loadUrl(Utils.getHost() + "/aspx/newsInfoDetail.aspx?id=" + (newsId == 0 ? newsIdStr : String.valueOf(newsId)));
		webView.setWebViewClient(webClient );
	}

	WebViewClient webClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("intent://") )
				return true;
			super.shouldOverrideUrlLoading(view, url);
			if(TextUtils.isEmpty(url)){
				return false;
			}
			//文件解析
			List<FileProjectDynamic> dataList = new ArrayList<FileProjectDynamic>();
			FileProjectDynamic tt = new FileProjectDynamic();
			tt.url = url;
			int index = url.lastIndexOf('/');
			String fileName = url.substring(index);
			tt.fileName = fileName;
			tt.size = "未知";
			dataList.add(tt);
			// Position 0 selects the single entry just added to the list.
			FileLoaderUtil.getInstance(NewsDetailsActivity.this).mFindFile(dataList, 0, "文件预览");
			Map<String,String> requestParamMap = URLUtil.getRequestParamMap(url);
			if(requestParamMap==null||requestParamMap.size()==0){
				return true;
			}
			String keys= requestParamMap.get("keys");
			if(TextUtils.isEmpty(keys)){
				return true;
			}
			try {
				URLDecoder.decode(keys, "UTF-8");
			}catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			setLoadingDiaLog(false);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling stops loading any page whose certificate check fails, rather than
			// proceeding with it.
			handler.cancel();
		}
		};

		/**
		 * An EventBus "NewsDetails" message reloads the detail through the news id, reusing
		 * flag 355.
		 */
		public void onEventMainThread(String even) {
			// Any other string event posted on the bus is ignored.
			if (even.equals("NewsDetails")) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(
						"/newmobilehandle/NewsInfos.ashx?action=detail&id=" + (newsId == 0 ? newsIdStr : String.valueOf(newsId)),
						355, this);
			}
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Pairs with the register call in onCreate, so the bus stops delivering events to the
			// destroyed activity.
			EventBus.getDefault().unregister(this);
		}
	}
