/*
 * Lets the user file an acceptance record with remarks, a date, an on/off switch and up to five
 * photos. It runs in one of two modes, picked by num from the launching intent's "data" bundle: 2
 * posts to the stage acceptance handler, and 3 posts an opinion to the single-item handler. A
 * submit tap first uploads the selected photos (request 20840). onSuccess then builds the form
 * parameters, with the upload result as photolist, and posts them (20872 or 357). The sumbittype
 * flag is shared by onClick, onSuccess and onFailure and goes back to true whenever a submission
 * ends, and a successful post shows the server message in a dialog that opens
 * DocumentaryLogActivity.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * desc:新增验收
 * **/
@SuppressLint({ "SimpleDateFormat", "HandlerLeak","InflateParams" })
public class NewAcceptanceActivity extends BaseActivity implements View.OnClickListener {
	private int num;// 2：业主项目验收新增阶段验收，3：业主项目阶段验收添加单项验收
	private int id;// 阶段验收申请id/单项验收id
	private EditText depobeizhu_ed;
	private Button update_stop, startBtn;
	private DatePickerDialog startDialog;
	private int n_year, n_month, n_day;
	private ImageSelectView mSelectView;
	// Stays true while no submission is running. onClick sets it to false when it starts the photo
	// upload, and an empty-remarks check, each final response and onFailure set it back to true.
	private Boolean sumbittype = true;// 提交状态标记
	private int projectid;//项目id
	private int scheduleId;//进度id
	private ToggleButton togg;//开关
	private String isTrue;// 提交时作为 IsGcsupervision 参数
	View view = null;

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			 
			}
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_newacceptance_main);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The "data" bundle must be present, since the getInt calls on it are unguarded. Extras
		// the chosen mode does not read keep their defaults, so projectid and scheduleId stay 0 in
		// mode 3 and isTrue stays null in mode 2.
		Bundle getBundle = this.getIntent().getBundleExtra("data");
		num = getBundle.getInt("num");
		id = getBundle.getInt("id");
		if (num==2) {//从阶段验收里面新增阶段验收
			projectid = getBundle.getInt("projectid");
			scheduleId = getBundle.getInt("scheduleId");
		}else if(num==3){//从单项验收里面添加新的单项验收
			isTrue = getBundle.getString("istrue");
		}
		initView();
	}
	
	private void initView() {
		depobeizhu_ed = (EditText) findViewById(R.id.depobeizhu_ed);
		update_stop = (Button) findViewById(R.id.update_stop);
		startBtn = (Button) findViewById(R.id.startDate_bt);
		if (num==2) {
			setOperationContent("新增验收");
		}else if (num==3) {
			setOperationContent("添加验收意见");
		}
		
		mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
		// Five grid cells match the picker's maximum of five images set below.
		mSelectView.setGridNum(5);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				Intent intent = new Intent(NewAcceptanceActivity.this, ImagesSelectorActivity.class);
				// 最多选择照片数量
				intent.putExtra("selector_max_image_number", 5);
				// 最小照片大小
				intent.putExtra("selector_min_image_size", 100000);
				// 是否显示摄像头
				intent.putExtra("selector_show_camera", true);
				// 已经选择的照片
				intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());// 已经选中的图片
				// 732 is matched in onActivityResult, which replaces the grid's list with the
				// picker's selector_results. Passing the current results as the initial list keeps
				// earlier picks selected.
				startActivityForResult(intent, 732);
			}
		});
		update_stop.setOnClickListener(this);
		startBtn.setOnClickListener(this);
		togg = (ToggleButton) findViewById(R.id.acce_sw);
		// inItFind must run before the formatting below, because it sets n_year, n_month and n_day
		// to today and creates startDialog, which the first branch uses.
		inItFind();

		// Pads a single-digit month or day with a leading zero by hand, giving the same shape that
		// onDateSet builds with DecimalFormat; for example, n_month 4 and n_day 9 take the first
		// branch and end in -04-09.
		if (n_month < 10) {
			if (n_day < 10) {
				startBtn.setText(n_year + "-" + "0" + n_month + "-" + "0" + n_day);
				startDialog.dismiss();
			} else {
				startBtn.setText(n_year + "-" + "0" + n_month + "-" + n_day);
			}
		} else {
			if (n_day < 10) {
				startBtn.setText(n_year + "-" + n_month + "-" + "0" + n_day);
			} else {
				startBtn.setText(n_year + "-" + n_month + "-" + n_day);
			}
		}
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
		return null;
	}

	@Override
	public void onClick(View v) {
		// These defaults are used only by the direct-post branch below; the upload path rebuilds
		// the same values in onSuccess.
		String sumbitstatus = "0";
		String dateBtn = "";
		String pidtext = "";
		switch (v.getId()) {
		case R.id.startDate_bt:
			startDialog.show();
			break;
		case R.id.update_stop:
			String pageName = "";
			// The first tap always goes through the photo upload, even with an empty photo list;
			// only the loading text depends on there being photos. The actual form POST happens in
			// onSuccess once the upload returns its photolist string.
			if (sumbittype) {
				sumbittype = false;

				if (mSelectView.getResults().size() > 0) { 
					setLoadingContent("上传图片中");
				}
				setLoadingDiaLog(true);
				_Volley().volleyUpload(mSelectView.getResults(), 20840, this);
			} else {
				setLoadingDiaLog(true);
				if (num==2) {
					sumbitstatus = "0";//阶段验收开关 0新验收 1重新验收
				}else if(num==3){
					sumbitstatus = "94";//单项验收新增验收
				}
				pidtext = depobeizhu_ed.getText().toString();// 验收备注
				dateBtn = startBtn.getText().toString();// 日期
				if (num==2) {
					if (togg.isChecked()) {
						sumbitstatus = "1";// 1表示重新验收
					}
				}else if (num==3) {
					if (togg.isChecked()) {
						sumbitstatus = "93";// 93表示重新验收
					}
				}

				Map<String, Object> params = new HashMap<>();
				params.put("remarks", pidtext);
				params.put("status", sumbitstatus);
				params.put("markDate", dateBtn);
				params.put("photolist", "");
				// Remarks are checked only after params are built. On empty text the flag is
				// reset, so the next tap starts a fresh submission through the upload branch.
				if (pidtext.equals("")) {
					sumbittype = true;
					DialogBox.alert(this, "内容不能为空！");
					return;
				}
				if (num==2) {//阶段验收刷新新增阶段验收
					pageName = "/mobileHandle/myproject/myacceptancedetail.ashx?action=add&projectid=" + id + "&scheduleId=" + scheduleId + "&phoneType=ios";// 验收登记
					_Volley().volleyStringRequest_POST(pageName, 20872, params, this);
				}else if (num==3) {//单项验收添加验收意见

					pageName = "/mobileHandle/myproject/myacceptanceitemdetail.ashx?IsGcsupervision="+isTrue+"&acceptanceId=" + id + "&action=add&phoneType=ios";// 验收登记
					_Volley().volleyStringRequest_POST(pageName, 357, params, this);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 732 && resultCode == RESULT_OK) {
			ArrayList<String> mSelectPath = data.getStringArrayListExtra("selector_results");
			mSelectView.setResults(mSelectPath);

		}
	}

	private void inItFind() {// 初始化 start
		Calendar calendar = Calendar.getInstance();
		int Year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so month goes unchanged to DatePickerDialog while n_month
		// stores month + 1 for display.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		n_year = Year;
		n_month = month + 1;
		n_day = day;

		startDialog = new DatePickerDialog(NewAcceptanceActivity.this, R.style.DatePickerDialog,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// monthOfYear is zero-based: picking index 2 gives monthOfYear + 1 = 3,
						// formatted as "03". The n_ fields are updated too, so they keep matching
						// the button text.
						DecimalFormat decimalFormat = new DecimalFormat("00");
						String month = decimalFormat.format((monthOfYear + 1));
						String dayOfMonths = decimalFormat.format(dayOfMonth);
						n_year = year;
						n_month = monthOfYear + 1;
						n_day = dayOfMonth;

						startBtn.setText(year + "-" + month + "-" + dayOfMonths);

					}
				}, Year, month, day);
		startDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		// The minimum is the current moment, so days before today cannot be chosen.
		startDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
	}

	@Override
	public void onSuccess(String result, int requestCode) {

		// 20840 is the photo upload reply, and result is forwarded unchanged as photolist. The
		// form is read now rather than at tap time, so edits made during the upload are included.
		if (requestCode == 20840) {
			String text = "0";
			String remarks,markDate = "";
			if (mSelectView.getResults().size() > 0) { 
				setLoadingContent("数据提交中");
			}
			if (num==2) {
				text = "0";//阶段验收开关 0新验收 1重新验收
			}else if(num==3){
				text = "94";//单项验收新增验收
			}
			remarks = depobeizhu_ed.getText().toString();// 验收备注
			 markDate = startBtn.getText().toString();// 日期
			 if (num==2) {
				if (togg.isChecked()) {
					text = "1";// 1表示重新验收
				}
			}else if (num==3) {
				if (togg.isChecked()) {
					text = "93";// 93表示重新验收
				}
			}
		
			Map<String, Object> params = new HashMap<>();
			params.put("remarks", remarks);
			params.put("status", text);
			params.put("markDate", markDate);
			params.put("photolist", result);
			if (remarks.equals("")) {
				// The loading dialog is hidden here because the upload left it showing.
				setLoadingDiaLog(false);
				sumbittype = true;
				DialogBox.alert(this, "内容不能为空！");
				return;
			}
			if (num==2) {//阶段验收刷新新增阶段验收
				String url = "/mobileHandle/myproject/myacceptancedetail.ashx?action=add&projectid=" + id + "&scheduleId=" + scheduleId + "&phoneType=ios";// 验收登记
				_Volley().volleyStringRequest_POST(url, 20872, params, this);
			}else if (num==3) {//单项验收添加验收意见
				String pageName = "/mobileHandle/myproject/myacceptanceitemdetail.ashx?IsGcsupervision="+isTrue+"&acceptanceId=" + id + "&action=add&phoneType=ios";// 验收登记
				_Volley().volleyStringRequest_POST(pageName, 357, params, this);
			}
		} else if (requestCode == 20872) {
			setLoadingDiaLog(false);
			sumbittype = true;
			JSONObject json = Utils.jsonIsTrue(result);
			// Only a status of 200 counts as success; any other value shows the server msg and the
			// user stays on this screen.
			if (json.getIntValue("status") == 200) {
				Intent intent = new Intent(this, DocumentaryLogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "单项验收");
				bundle.putInt("id", id);
				bundle.putInt("num", 3);
				bundle.putInt("projectid", projectid);
				bundle.putInt("scheduleId", scheduleId);
				intent.putExtra("data", bundle);
				SysApplication.getInstance().removeActivity(DocumentaryLogActivity.class);
				DialogBox.alertIntent(this, json.getString("msg"), intent);
			}else {
				DialogBox.alert(this, json.getString("msg"));
			}
		}else if (requestCode == 357) {
			setLoadingDiaLog(false);
			sumbittype = true;
			JSONObject json = Utils.jsonIsTrue(result);
			if (json.getIntValue("status") == 200) {
				Intent intent = new Intent(this, DocumentaryLogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "验收意见");
				bundle.putInt("id", id);
				bundle.putInt("num", 5);
				bundle.putString("istrue", isTrue);
				intent.putExtra("data", bundle);
				SysApplication.getInstance().removeActivity(DocumentaryLogActivity.class);
				DialogBox.alertIntent(this,json.getString("msg"), intent);
			}else {
				DialogBox.alert(this, json.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object result, int requestCode) {
		// Any failed request ends the submission, so the flag returns to true and the next tap
		// restarts from the upload; only upload failures get their own toast.
		setLoadingDiaLog(false);
		sumbittype = true;
		if (requestCode==20840) {
			ToastUtils.showShortToast(NewAcceptanceActivity.this, "图片上传失败，请重试！");
		}else {
			Config.setRequestFailure(this, result);
		}
	}

}
