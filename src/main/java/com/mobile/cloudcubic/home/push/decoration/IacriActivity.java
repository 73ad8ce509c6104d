/*
 * Shows one company's registration details. onCreate reads the company id from the "data" bundle
 * extra, looks up the eleven text views, then sends a GET with the id appended to the handler
 * path, under request code 355. onSuccess checks the status field; on 200 it passes the raw reply
 * to Bind, which fills every view, and otherwise it shows the server's msg in a dialog. A network
 * failure shows a toast instead.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 工商注册信息
 *
 */
@SuppressLint("HandlerLeak")
public class IacriActivity extends BaseActivity {

	/**
	 * Read once from the "data" bundle in onCreate and appended as the last query value in
	 * getData.
	 */
	private int id;//企业主键Id

	private TextView companyname_tx;//企业名称
	private TextView enterprisetype_tx;//企业类型
	private TextView regaddress_tx;//注册地址
	private TextView regprice_tx;//注册资金
	private TextView operperiod_tx;//经营期限
	private TextView dataofest_tx;//成立日期
	private TextView iacrireg_tx;//注册机关
	private TextView business_tx;//经营范围
	private TextView aistime_tx;//年报时间
	private TextView regnumber_tx;//注册号
	private TextView legal_tx;//法定代表人

	/**
	 * Ends in "id=" so getData can append the id straight after it, e.g. id 42 gives "...&id=42".
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		Bundle bundle = getIntent().getBundleExtra("data");
		id = bundle.getInt("id");

		// The views are looked up before the request starts, so Bind always has them to write to
		// when the reply arrives.
		init();

		url = "/mobileHandle/company/company.ashx?action=regInfo&id=";
		getData(url);
	}

	/**
	 * 初始化
	 */
	void init(){
		companyname_tx = (TextView) findViewById(R.id.companyname_tx);
		enterprisetype_tx = (TextView) findViewById(R.id.enterprisetype_tx);
		regaddress_tx = (TextView) findViewById(R.id.regaddress_tx);
		regprice_tx = (TextView) findViewById(R.id.regprice_tx);
		operperiod_tx = (TextView) findViewById(R.id.operperiod_tx);
		dataofest_tx = (TextView) findViewById(R.id.dataofest_tx);
		iacrireg_tx = (TextView) findViewById(R.id.iacrireg_tx);
		business_tx = (TextView) findViewById(R.id.business_tx);
		aistime_tx = (TextView) findViewById(R.id.aistime_tx);
		regnumber_tx = (TextView) findViewById(R.id.regnumber_tx);
		legal_tx = (TextView) findViewById(R.id.legal_tx);
	}

	/**
	 * 获取数据
	 */
	private void getData(String url) {
		// The dialog is closed in both onSuccess and onFailure, so it cannot stay up after either
		// outcome.
		setLoadingDiaLog(true);
		// Replies come back to this activity's onSuccess or onFailure; only one request exists
		// here, so neither checks requestCode.
		_Volley().volleyRequest_GET(url + id, 355, this);
	}

	@Override
	public void onSuccess(String result,int requestCode) {
		setLoadingDiaLog(false);
		JSONObject data = Utils.jsonIsTrue(result);
		// Only status 200 fills the views; any other status leaves them empty and shows the
		// reply's msg text.
		if(data.getIntValue("status") == 200) {
			// Bind receives the raw string and parses it again rather than reusing the parsed
			// object.
			Bind(result);
		}else{
			DialogBox.alert(IacriActivity.this,data.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object error,int requestCode) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(IacriActivity.this, Config.RequestFailure);
	}

	@Override
	protected String setTitleString() {
		return "工商注册信息";
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_iacri_main);
	}

	@Override
	protected void onIntentClick(View view) {

	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	public void Bind(String result) {
		JSONObject jsonObject = JSON.parseObject(result);
		// "data" is read as a string and parsed a second time, so a reply shaped like
		// {"status":200,"data":{"companyName":...}} yields its inner object here.
		String data = jsonObject.getString("data");
		JSONObject jsonObject1 = JSON.parseObject(data);
		jsonObject1.getIntValue("id");
		String companyName = jsonObject1.getString("companyName");//企业名称
		String companyType = jsonObject1.getString("companyType");//企业类型
		String address = jsonObject1.getString("address");//注册地址
		String regprice = jsonObject1.getString("regprice");//注册资金
		String businessLimit = jsonObject1.getString("businessLimit");//经营期限
		String createTime = jsonObject1.getString("createTime");//成立日期
		String regurganization = jsonObject1.getString("regurganization");//注册机关
		String businessscope = jsonObject1.getString("businessscope");//经营范围
		String annualTime = jsonObject1.getString("annualTime");//年报时间
		String regNumber = jsonObject1.getString("regNumber");//注册号
		String legalPerson = jsonObject1.getString("legalPerson");//法定代表人

		// Every value passes through Utils.isContentNull before it reaches its view, including
		// values that are null because their key is missing from "data".
		companyname_tx.setText(Utils.isContentNull(companyName));//企业名称
		enterprisetype_tx.setText(Utils.isContentNull(companyType));//企业类型
		regaddress_tx.setText(Utils.isContentNull(address));//注册地址
		regprice_tx.setText(Utils.isContentNull(regprice));//注册资金
		operperiod_tx.setText(Utils.isContentNull(businessLimit));//经营期限
		dataofest_tx.setText(Utils.isContentNull(createTime));//成立日期
		iacrireg_tx.setText(Utils.isContentNull(regurganization));//注册机关
		business_tx.setText(Utils.isContentNull(businessscope));//经营范围
		aistime_tx.setText(Utils.isContentNull(annualTime));//年报时间
		regnumber_tx.setText(Utils.isContentNull(regNumber));//注册号
		legal_tx.setText(Utils.isContentNull(legalPerson));//法定代表人
	}
}
