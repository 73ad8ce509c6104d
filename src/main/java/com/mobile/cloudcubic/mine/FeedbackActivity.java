/*
 * Lets the user type feedback and post it to the server as the content parameter, then shows the
 * server's msg or the failure; the tFal flag blocks a second post while one is in flight.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private EditText identbeizhu_ed;// 反馈内容
	private Button submitBtn;// 提交按钮

	/**
	 * Open while no request is pending; closed in onClick and reopened by both callbacks.
	 */
	private boolean tFal=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		identbeizhu_ed = (EditText) findViewById(R.id.identbeizhu_ed);
		submitBtn = (Button) findViewById(R.id.submit_btn);

		submitBtn.setOnClickListener(this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_feedback_main);

	}

	@Override
	protected void onBackClick(View v) {
		finish();

	}

	@Override
	protected String setTitleString() {
		return "反馈";
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	public void onSuccess(String t, int id) {
		setLoadingDiaLog(false);
		JSONObject jsonObject = Utils.jsonIsTrue(t);
		// The message is shown whatever the status, and the text box is kept, so the same text can
		// be sent again.
		tFal=true;
		DialogBox.alert(FeedbackActivity.this, jsonObject.getString("msg"));

	}

	@Override
	public void onFailure(Object error, int id) {
		tFal=true;
		setLoadingDiaLog(false);
		Config.setRequestFailure(FeedbackActivity.this, error);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			if(tFal){
			tFal=false;
			String beizhu_ed = identbeizhu_ed.getText().toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("content", beizhu_ed);
			setLoadingDiaLog(true);
			setLoadingContent("数据提交中");
			// 20872 is the request id handed back to onSuccess and onFailure, which here ignore
			// it.
			_Volley().volleyStringRequest_POST("/mobileHandle/appFeedback.ashx",
					20872, map, this);
			}
			break;
		}
	}

}
