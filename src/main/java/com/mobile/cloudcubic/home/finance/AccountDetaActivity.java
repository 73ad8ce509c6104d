/*
 * Shows the details of one account entry. onCreate reads title, num and id from the launching
 * Intent's data bundle, builds the detail URL and starts a GET, passing itself as the callback so
 * the reply arrives in onSuccess. onSuccess hands a 200 reply to Bind, which fills five TextViews;
 * a failed request goes to Config.setRequestFailure, and a non-200 status shows the server's msg
 * in a dialog.
 */
package com.mobile.cloudcubic.home.finance;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

public class AccountDetaActivity extends BaseActivity {
	private String id;
	private TextView money_text;
	private TextView project_text;
	private TextView company_text;
	private TextView datetime_text;
	private TextView cubeiz_text;
	/**
	 * num decides how the URL is built; only the value 1 produces one.
	 */
	private int num;
	
	/**
	 * Tag passed with the GET; onSuccess does not branch on it because this screen makes a single
	 * request.
	 */
	private static final int REQUEST_MAIN = 355;
	private String url;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle b = this.getIntent().getBundleExtra("data");
		title = b.getString("title");
		num = b.getInt("num");
		 money_text = ((TextView) findViewById(R.id.money_text));
		 project_text = ((TextView) findViewById(R.id.project_text));
		 company_text = ((TextView) findViewById(R.id.company_text));
		 datetime_text = ((TextView) findViewById(R.id.datetime_text));
		 cubeiz_text = ((TextView) findViewById(R.id.cubeiz_text));
        setOperationContent(title);
        // Only num 1 reads id and builds the detail URL, with type fixed at 0.
        if(num == 1){
         	  id = b.getString("id");
         	  url = "/mobileHandle/financial/accountinfo.ashx?action=detail&id="+id+"&type=0";
         }
        
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, REQUEST_MAIN, this);
	}
	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		JSONObject obj = Utils.jsonIsTrue(result);// 判断是否true
		if (obj.getIntValue("status") == 200) {   // 200没有问题获取数据
			Bind(result);
		} else {
			DialogBox.alert(this, obj.getString("msg"));
		}
	}
	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_finance_accountdetails_main);
	}
	// 返回按钮
	@Override
	protected void onBackClick(View view) {
		this.finish();
	}
	@Override
	protected void onIntentClick(View view) {
		
	}
	public void Bind(String result){
		// Parses the raw response again instead of reusing the object from onSuccess, so the
		// status check happens a second time here.
		JSONObject obj = JSON.parseObject(result);
		if (obj.getIntValue("status") == 200) {
			JSONArray array = JSON.parseArray(obj.getString("rows"));
			if(array != null && array.size() > 0){
				// Every row writes the same five TextViews, so with several rows only the last
				// row's values remain. Joining a missing key to an empty string shows the text
				// null.
				for (int i = 0; i < array.size(); i++) {
					JSONObject work = JSON.parseObject(array.get(i).toString());
					if (work != null) {
						String ID = work.getString("ID");
						String title = work.getString("title");
						String amount = work.getString("amount");
						String remark = work.getString("remark");
						String company = work.getString("company");
						String createtime = work.getString("CreateTime");
						
						money_text.setText("" +amount);
						project_text.setText("" +title);
						company_text.setText("" +company);
						
						datetime_text.setText("" +createtime);
						cubeiz_text.setText("" +remark);
					}
				}
			}
		}else {
			DialogBox.alert(this, obj.getString("msg"));
		}
		
	}

	@Override
	protected String setTitleString() {
		return null;
	}

}
