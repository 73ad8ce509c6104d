/*
 * Lets the user apply to stop cooperating with one company, or withdraw that request. onCreate
 * reads the company code and stop state from the data bundle, shows either the apply button or the
 * cancel button, and builds the detail URL. onResume loads the detail under tag 355, and Bind
 * stores companycode and shows the paid deposit. Either button sends the typed reason under tag
 * 357, which needs the detail to have loaded first so that companycode is set.
 */
package com.mobile.cloudcubic.home.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

/**
 * 合作保证金--申请终止合作
 */
public class DepositDetailsActivity extends BaseActivity implements View.OnClickListener {
	private EditText depobeizhu_ed;
	private TextView jinum_text;
	private String id;
	private String url;
	private String companycode;
	private Button update_stop, cancel_stop;
	/**
	 * 0 shows the apply button and 1 the cancel button; any other value shows neither.
	 */
	private int stopstate;// 是否已申请终止合作

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_finance_depositdetails_main);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle bundle = getIntent().getBundleExtra("data");
		// DepositActivity puts the company code under this key.
		id = bundle.getString("id");
		stopstate = bundle.getInt("applystopstate");
		jinum_text=(TextView) findViewById(R.id.jinum_text);
		depobeizhu_ed = (EditText) findViewById(R.id.depobeizhu_ed);
		if (stopstate == 0) {
			update_stop = (Button) findViewById(R.id.update_stop);
			update_stop.setVisibility(View.VISIBLE);
			update_stop.setOnClickListener(this);
		} else if (stopstate == 1) {
			cancel_stop = (Button) findViewById(R.id.cancel_stop);
			cancel_stop.setVisibility(View.VISIBLE);
			cancel_stop.setOnClickListener(this);
		}
		url = "/mobileHandle/financial/deposit.ashx?action=exDetail&companycode=" + id;
	}

	@Override
	protected void onBackClick(View back) {
		finish();
	}

	@Override
	protected void onIntentClick(View intent) {

	}

	@Override
	protected String setTitleString() {
		return "押金详情";
	}

	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		// Tag 355 is the detail load started in onResume, and tag 357 is the stop request sent
		// from onClick.
		if(tag==355){
			JSONObject o = Utils.jsonIsTrue(result);
			if (o.getIntValue("status") == 200) {
				Bind(result);
			} else {
				DialogBox.alert(DepositDetailsActivity.this, o.getString("msg"));
			}		
		}else if(tag==357){
			JSONObject o = Utils.jsonIsTrue(result);
			// The reply's msg is shown whatever its status. The existing list screen is removed
			// from the app's activity list, and the dialog is given an intent for a new
			// DepositActivity.
			SysApplication.getInstance().removeActivity(DepositActivity.class);
			DialogBox.alertIntent(DepositDetailsActivity.this, o.getString("msg"),
					new Intent(DepositDetailsActivity.this,DepositActivity.class)); 
		}
	}

	@Override
	public void onFailure(Object volleyError, int tag) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(DepositDetailsActivity.this, volleyError);
	}

	@Override
	public void onClick(View v) {
		// Both cases send the same exStop request and need a non-empty reason. companycode is set
		// only in Bind, so if a button is tapped before the detail arrives, the URL carries the
		// text null.
		switch (v.getId()) {
		case R.id.cancel_stop:// 撤销申请
			if (depobeizhu_ed.getText().length() > 0) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(
						"/mobileHandle/financial/deposit.ashx?action=exStop&companycode=" + companycode + "&reason="
								+ encodeReason(), 357, DepositDetailsActivity.this);
			}else{
				DialogBox.alert(DepositDetailsActivity.this, "请填写您的宝贵意见");
			}
			break;
		case R.id.update_stop:// 申请终止合作
			if (depobeizhu_ed.getText().length() > 0) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(
						"/mobileHandle/financial/deposit.ashx?action=exStop&companycode=" + companycode + "&reason="
								+ encodeReason(), 357, DepositDetailsActivity.this);
			}else{
				DialogBox.alert(DepositDetailsActivity.this, "请填写您的宝贵意见");
			}
			break;
		}
	}

	// 对意见内容做URL编码，避免特殊字符破坏查询参数
	private String encodeReason() {
		String reason = depobeizhu_ed.getText().toString();
		try {
			// UTF-8 is a charset every Java platform must support, so the fallback to raw text is
			// not expected to run.
			return URLEncoder.encode(reason, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return reason;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the detail reloads
		// whenever the user comes back to this screen.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
	}
	public void Bind(String result) {
		JSONObject json = com.alibaba.fastjson.JSON.parseObject(result);
		if (json.getIntValue("status") == 200) {
			JSONObject jo = com.alibaba.fastjson.JSON.parseObject(json.getString("data"));
			int ID = jo.getIntValue("ID");
			companycode = jo.getString("companycode");
			// paidDeposit must be a numeric string; null or any other text makes the BigDecimal
			// constructor below throw.
			String paidDeposit = jo.getString("paidDeposit");
			String isSeparation = jo.getString("isSeparation");
			String applystopstate = jo.getString("applystopstate");
			String applyreturnstate = jo.getString("applyreturnstate");
			String personnelName = jo.getString("personnelName");
			
			// The 4 is BigDecimal.ROUND_HALF_UP, so "12.345" gives 12.35. doubleValue drops
			// trailing zeros, so "12.50" shows as ￥ 12.5.
			jinum_text.setText("￥ "+new BigDecimal(paidDeposit).setScale(2, 4).doubleValue());
		} else {
			DialogBox.alert(DepositDetailsActivity.this, json.getString("msg"));
		}
	}
}
