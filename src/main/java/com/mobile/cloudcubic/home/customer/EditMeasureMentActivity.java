/*
 * Loads one measurement record at creation (request 355) into a date text and a memo input. The
 * user can change the date through a date picker and the memo by typing, and submitting posts both
 * as form fields (request 20872). onSuccess checks the status once for both request codes, so any
 * non-200 reply only shows the server message. After a successful edit it sets the shared
 * Utils.ISDISCIP flag to 1, which DocumentaryLogActivity reads in onResume to reload its list.
 */
package com.mobile.cloudcubic.home.customer;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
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

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑测量: 测量日期 + 测量内容
 */
public class EditMeasureMentActivity extends BaseActivity implements View.OnClickListener {

	private TextView measureDateTx;
	private EditText measureMemoEd;
	/**
	 * Both ids are read once from the launching bundle and reused for the detail URL and the edit
	 * URL.
	 */
	private int projectId, id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle bundle = getIntent().getBundleExtra("data");
		projectId = bundle.getInt("projectId");
		id = bundle.getInt("id");
		measureDateTx = (TextView) findViewById(R.id.measure_date_tx);
		measureMemoEd = (EditText) findViewById(R.id.measure_memo_ed);
		Button submitBtn = (Button) findViewById(R.id.submit_btn);
		measureDateTx.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		setLoadingDiaLog(true);
		// companycode is read straight from the bundle and sent only with the detail request; it
		// is not kept for the edit.
		_Volley().volleyRequest_GET("/mobileHandle/myproject/measurement.ashx?action=detail&id=" + id + "&projectid=" + projectId
				+ "&companycode=" + bundle.getString("companycode"), 355, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.measure_date_tx:
				// The picker opens on today's date, not on the date already shown.
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						DecimalFormat df = new DecimalFormat("00");
						// DatePicker months are 0-based, hence the +1, and DecimalFormat pads to
						// two digits, so monthOfYear 0 and day 7 become 01 and 07.
						measureDateTx.setText(year + "-" + df.format(monthOfYear + 1) + "-" + df.format(dayOfMonth));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
				break;
			case R.id.submit_btn:
				Map<String, String> textMap = new HashMap<String, String>();
				// The date is sent as displayed, so if nothing was loaded or picked it is an empty
				// string.
				textMap.put("measurementDate", measureDateTx.getText().toString());//测量时间
				textMap.put("memo", measureMemoEd.getText().toString());//测量内容
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_POST("/mobileHandle/myproject/measurement.ashx?action=edit&id=" + id + "&projectId=" + projectId,
						20872, textMap, this);
				break;
		}
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		JSONObject json = Utils.jsonIsTrue(result);
		// The status is checked before the request code, so a failed load and a failed save both
		// stop here with the server message.
		if (json.getIntValue("status") != 200) {
			DialogBox.alert(this, json.getString("msg"));
			return;
		}
		if (requestCode == 355) {
			JSONObject data = JSON.parseObject(json.getString("data"));
			// A missing data object leaves both fields as they are.
			if (data != null) {
				measureDateTx.setText(data.getString("ProjectDate"));
				measureMemoEd.setText(data.getString("memo"));
			}
		} else if (requestCode == 20872) {
			// Raising this flag makes the log list reload when it resumes.
			Utils.ISDISCIP = 1;
			DialogBox.alertFins(this, json.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_edit_measurement_activity);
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
		return "编辑测量";
	}
}
