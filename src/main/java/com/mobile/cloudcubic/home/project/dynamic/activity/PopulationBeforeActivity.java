/*
 * Shows a project's overall acceptance record and lets the user open the acceptance-opinion log
 * for it. A GET with request code 355 runs on every resume and on each pull-down; `onSuccess` and
 * `onFailure` both stop the refresh indicator first. `setContent` then fills five text views and
 * stores the supervision flag. Tapping `before_rela` passes the project id and that flag to
 * `DocumentaryLogActivity`. `isTrue` stays null until a response has been parsed, so a tap before
 * then sends a null flag.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 总体验收
 */
@SuppressLint("HandlerLeak")
public class PopulationBeforeActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
	private int id;
	private String isTrue;

	private TextView beforeTitle;
	private TextView beforeName;
	private TextView beforeTime;
	private TextView projectAddress;
	private TextView projectCompany;
	private RelativeLayout beforeRela;
	private PullToRefreshScrollView mScrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Missing extra gives 0, and that value is sent as `projectid` in every request.
		id = getIntent().getIntExtra("id", 0);
		beforeTitle = (TextView) findViewById(R.id.before_title);
		beforeName = (TextView) findViewById(R.id.before_name);
		beforeTime = (TextView) findViewById(R.id.before_time);
		projectAddress = (TextView) findViewById(R.id.project_address_tx);
		projectCompany = (TextView) findViewById(R.id.project_company_tx);
		
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		beforeRela = (RelativeLayout) findViewById(R.id.before_rela);
		// Both pull directions are enabled, but only pull-down reloads; pull-up just closes its
		// indicator in `onPullUpToRefresh`.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(this);
		beforeRela.setOnClickListener(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Loading here instead of in `onCreate` re-fetches the record every time the screen
		// returns to the front, including after the log screen opened by `onClick` is closed.
		_Volley().volleyRequest_GET( "/mobileHandle/myproject/myacceptanceitemlist.ashx?projectid=" + id, 355, this);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.before_rela: //总体验收
			Intent intent = new Intent(this, DocumentaryLogActivity.class);
			Bundle bundleOne = new Bundle();
			bundleOne.putString("title", "验收意见");
			bundleOne.putInt("id", id);
			bundleOne.putInt("num", 5);
			// Holds whatever the last parsed response gave for `IsGcsupervision`, or null if none
			// has been parsed yet.
			bundleOne.putString("istrue", isTrue);// 是否监理
			intent.putExtra("data", bundleOne);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		_Volley().volleyRequest_GET("/mobileHandle/myproject/myacceptanceitemlist.ashx?projectid=" + id, 355, this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// There is no paging, so the pull-up is completed at once; without this call its loading
		// footer would stay visible.
		mScrollView.onRefreshComplete();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_population_before_activity);
	}

	@Override
	protected void onIntentClick(View view) {
		
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}
	
	@Override
	protected String setTitleString() {
		return "总体验收";
	}

	@Override
	public void onSuccess(String content, int status) {
		setLoadingDiaLog(false);
		// Needed in both callbacks; otherwise a pull-down started by the user never finishes its
		// animation.
		mScrollView.onRefreshComplete();
		setContent(content);
	}

	@Override
	public void onFailure(Object error, int status) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);	
	}
	
	/**
	 * 解析并显示验收信息
	 */
	private void setContent(String content){
		JSONObject jsonTrue = Utils.jsonIsTrue(content);
		// A non-200 status only raises an alert; parsing still runs, and a missing or malformed
		// `data` field is caught below.
		if(jsonTrue.getIntValue("status") != 200){
			DialogBox.alert(this, jsonTrue.getString("msg"));
		}
		try {
			JSONObject json = JSON.parseObject(jsonTrue.getString("data"));
			// Stored before the views are filled, so a later exception still leaves the flag
			// updated for the next tap.
			isTrue = json.getString("IsGcsupervision");
			projectAddress.setText(json.getString("projectname"));
			projectCompany.setText(json.getString("companyName"));
			beforeTitle.setText(json.getString("acceptancetype"));
			beforeName.setText(json.getString("acceptanceState"));
			beforeTime.setText("验收日期：" + json.getString("acceptanceDate"));
		} catch (Exception e) {
			DialogBox.alertFins(this, "服务器信息返回错误！");
		}
	}
}
