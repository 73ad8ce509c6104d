/*
 * Lets the user write an SMS for a filtered set of clients, then either sends it or saves those
 * clients' numbers to the phone. onCreate reads the filter settings from the launching intent and
 * picks the request URL. The two buttons post the same filter map, told apart by the issms value
 * and the request code. A TextWatcher keeps a live preview and character count. The shared
 * canSubmit flag blocks a second request until onSuccess or onFailure clears it.
 */
package com.mobile.cloudcubic.home.sms;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.async.SaveMobileAsyncTask;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.HashMap;
import java.util.Map;

public class SenSmsActivity extends BaseActivity implements View.OnClickListener {

	private EditText mInputSmsEdit;
	private TextView mSmsInputtedTx;
	private TextView mSmsPreviewTx;
	private Button submitBtn;
	private Button saveBtn;
	private String keyWord;
	private String projectType;
	private String postType;
	private String url;
	private int timeId;
	private int rangeId;
	private int postId;
	/**
	 * Hides the loading dialog on any message. It is passed to SaveMobileAsyncTask, which runs the
	 * save-to-phone step.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setLoadingDiaLog(false);
		}
	};
	private int smscount;
	/**
	 * Only a placeholder; onCreate replaces it with the sms_keyname preference wrapped in 【】
	 * before the watcher first runs.
	 */
	private String mCompanyName = "【示例企业】";
	/**
	 * Filter selections keyed by their Chinese labels. onCreate falls back to an empty map when
	 * the extra is absent, so lookups give null and are sent as "".
	 */
	private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();
	@Override
	protected String setTitleString() {
		return "发送短信";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);//堆栈式管理windows
		// The projectType extra is expected to be present, because onCreate and both click paths
		// call equals on it.
		smscount = getIntent().getIntExtra("smscount", 0);
		mCompanyName = "【" + SharePreferencesUtils.getBasePreferencesStr(SenSmsActivity.this, "permission_params_sms_keyname") + "】";
		keyWord = getIntent().getStringExtra("keyWord");
		projectType = getIntent().getStringExtra("projectType");
		postType = getIntent().getStringExtra("postType");
		timeId = getIntent().getIntExtra("timeId", 0);
		rangeId = getIntent().getIntExtra("rangeId", 0);
		postId = getIntent().getIntExtra("postId", 0);
		mSubmitSelectId = (HashMap<String, String>) getIntent().getSerializableExtra("selectId");
		if (mSubmitSelectId==null) {
			mSubmitSelectId = new HashMap<String, String>();
		}
		// Type "6" lists from the report endpoint; every other type uses the plain client list
		// action.
		if (projectType.equals("6")) {
			url = "/mobileHandle/client/myclientList.ashx?action=reportlist&projecttype=6";
		}else{
			url = "/mobileHandle/client/myclientList.ashx?action=list";
		}
		mSmsPreviewTx = (TextView) findViewById(R.id.sms_preview_tx);
		mSmsInputtedTx = (TextView) findViewById(R.id.sms_inputted_tx);
		mInputSmsEdit = (EditText) findViewById(R.id.input_sms_edit);
		// The watcher is attached before the text is set below, so those two setText calls reach
		// it.
		mInputSmsEdit.addTextChangedListener(watcher);
		Utils.setEditTextInputSpace(mInputSmsEdit);//设置编辑框不可输空格
		// Setting "0" and then "" makes the watcher fill the preview and counter before any
		// typing, and leaves the field empty.
		mInputSmsEdit.setText("0");
		mInputSmsEdit.setText("");
		submitBtn = (Button) findViewById(R.id.submit_btn);
		saveBtn = (Button) findViewById(R.id.save_mobile_btn);
		submitBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_sms_sendsms_activity);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	public void onSuccess(String mJson, int what) {
		setLoadingDiaLog(false);
		JSONObject jsonObject;
		jsonObject = Utils.jsonIsTrue(mJson);
		canSubmit = true;
		if (what == 355) {
			DialogBox.alert(SenSmsActivity.this, jsonObject.getString("msg"));
		}else if (what == 732) {
			if (jsonObject.getIntValue("status") == 200) {
				setLoadingContent("正在保存中");
				setLoadingDiaLog(true);
				new SaveMobileAsyncTask(SenSmsActivity.this, handler).execute(mJson);
			}else {
				ToastUtils.showShortCenterToast(SenSmsActivity.this,jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int what) {
		// Re-enables both buttons, so a failed request can be retried.
		canSubmit = true;
		setLoadingDiaLog(false);
		Config.setRequestFailure(SenSmsActivity.this, error);
	}
	/** 防止重复提交 **/
	private boolean canSubmit = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			// Only sending requires content; the save path posts whatever the field holds, even an
			// empty string.
			if (mInputSmsEdit.getText().length() == 0) {
				ToastUtils.showShortCenterToast(SenSmsActivity.this, "请先输入短信内容");
				return;
			}
			if (canSubmit) {
				canSubmit = false;
			     Map<String, String> map = new HashMap<String, String>();
			     map.put("content", mInputSmsEdit.getText().toString());
			     map.put("smscount", smscount+"");
			     // "1" marks a send; the save path posts "2" with an otherwise identical map.
			     map.put("issms", "1");
			     map.put("keyWord", keyWord);
			     // For type "8", the selected client type stands in as projecttype, so an
			     // unselected filter sends "".
			     if (projectType.equals("8")) {
			    	 map.put("projecttype", mSubmitSelectId.get("客户类型")==null ? "" : mSubmitSelectId.get("客户类型"));
				}else{
			     map.put("projecttype", projectType);
				}
			     map.put("newProjectType", mSubmitSelectId.get("客户类型")==null?"":mSubmitSelectId.get("客户类型"));
			     map.put("opponent", mSubmitSelectId.get("竞争对手")==null?"":mSubmitSelectId.get("竞争对手"));
			     map.put("treasurestate", mSubmitSelectId.get("报备状态")==null ? "" : mSubmitSelectId.get("报备状态"));
			     map.put("isReach", mSubmitSelectId.get("到店状态")==null ? "" : mSubmitSelectId.get("到店状态"));
			     map.put("measurement", mSubmitSelectId.get("测量状态")==null ? "" : mSubmitSelectId.get("测量状态"));
			     map.put("talkcount", mSubmitSelectId.get("洽谈次数")==null ? "" : mSubmitSelectId.get("洽谈次数"));
			     map.put("leve", mSubmitSelectId.get("重要程度")==null ? "" : mSubmitSelectId.get("重要程度"));
			     map.put("state", mSubmitSelectId.get("项目状态")==null ? "" : mSubmitSelectId.get("项目状态"));
			     map.put("active", mSubmitSelectId.get("参与活动")==null ? "" : mSubmitSelectId.get("参与活动"));
			     map.put("source", mSubmitSelectId.get("来源类型")==null ? "" : mSubmitSelectId.get("来源类型"));
			     map.put("datetimescree", timeId+"");
			     // For type "1", rangeId overwrites the source value put just above, and no scope
			     // is sent.
			     if (projectType.equals("1")) {
			    	 map.put("source", rangeId+"");
				}else{
			      map.put("scope", rangeId+"");
				}
			     if (projectType.equals("1")) {
			    	 map.put("templates", getIntent().getIntExtra("groupId", 0) + "");
				}
			     // Position is sent as "type|id", e.g. postType "A" with postId 12 gives "A|12";
			     // it is skipped when postId is 0 or less.
			     if (postId>0) {
			    	 map.put("position", postType+"|"+postId);
				}
			      setLoadingDiaLog(true);
			      setLoadingContent("数据提交中");
			      if (projectType.equals("1")) {
				    	// Type "1" sends the groupId both in the body and as a query parameter.
				    	_Volley().volleyStringRequest_POST(url + "&templates="+ getIntent().getIntExtra("groupId", 0), 355, map, this);
				}else{
				        _Volley().volleyStringRequest_POST(url, 355, map, this);
				}
			}
			 break;
		// Asks for confirmation first. Cancel does nothing, so canSubmit is only changed once the
		// user confirms.
		case R.id.save_mobile_btn://保存至手机
			new AlertDialog(SenSmsActivity.this)
			.builder()
			.setTitle("[" + getResources().getString(R.string.activity_name) + "]")
           .setMsg("您确定要进行此操作?")
           .setCancelable(false)
		   .setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		  })
		   .setPositiveButton("确定",new View.OnClickListener() {
			/** @要求:点击确定按钮要实现的功能 **/
			@Override
			public void onClick(View v) {
				// Builds the same map as the send path, but with request code 732 so onSuccess
				// routes the reply to the save step.
				if (canSubmit) {
					canSubmit = false;
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("content", mInputSmsEdit.getText().toString());
					maps.put("smscount", smscount+"");
					maps.put("issms", "2");
					maps.put("keyWord", keyWord);
					if (projectType.equals("8")) {
						maps.put("projecttype", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
					}else{
						maps.put("projecttype", projectType);
					}
					maps.put("newProjectType", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
					maps.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));
					maps.put("treasurestate", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
					maps.put("isReach", mSubmitSelectId.get("到店状态")==null ? "" : mSubmitSelectId.get("到店状态"));
					maps.put("measurement", mSubmitSelectId.get("测量状态")==null ? "" : mSubmitSelectId.get("测量状态"));
					maps.put("talkcount", mSubmitSelectId.get("洽谈次数")==null ? "" : mSubmitSelectId.get("洽谈次数"));
					maps.put("leve", mSubmitSelectId.get("重要程度")==null ? "" : mSubmitSelectId.get("重要程度"));
					maps.put("state", mSubmitSelectId.get("项目状态")==null ? "" : mSubmitSelectId.get("项目状态"));
					maps.put("active", mSubmitSelectId.get("参与活动")==null ? "" : mSubmitSelectId.get("参与活动"));
					maps.put("source", mSubmitSelectId.get("来源类型")==null ? "" : mSubmitSelectId.get("来源类型"));
					maps.put("datetimescree", timeId+"");
					if (projectType.equals("1")) {
						maps.put("source", rangeId+"");
					}else{
						maps.put("scope", rangeId+"");
					}
					if (projectType.equals("1")) {
						maps.put("templates", getIntent().getIntExtra("groupId", 0) +"");
					}
					if (postId>0) {
						maps.put("position", postType+"|"+postId);
					}
              	   setLoadingDiaLog(true);
					setLoadingContent("数据提交中");
					if (projectType.equals("1")) {
							_Volley().volleyStringRequest_POST(url + "&templates="+ getIntent().getIntExtra("groupId", 0), 732, maps, SenSmsActivity.this);
					 }else{
							_Volley().volleyStringRequest_POST(url, 732, maps, SenSmsActivity.this);
					 }
				 }
			 }
		}).show();
			break;
		default:
			break;
		}
	}

	/** 输入内容监听器 **/
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {//输入过程中执行该方法
			Log.e("输入过程中执行该方法", "文字变化");
			mSmsPreviewTx.setText("短信预览："+ mCompanyName + s.toString() + "退订回复T");
			double remainder = (mSmsPreviewTx.length()-5) / 65.0;
			if (remainder>1) {
				mSmsInputtedTx.setText("您已输入" + s.length() + "个文字或字符，本条短信总共" + (mSmsPreviewTx.length()-5)+ "个文字或字符，会以" + (Math.ceil(remainder) + "条短信发送").replace(".0", ""));
			}else{
				mSmsInputtedTx.setText("您已输入" + s.length() + "个文字或字符，本条短信总共" + (mSmsPreviewTx.length()-5) + "个文字或字符");
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {//输入前确认执行该方法
			Log.e("输入前确认执行该方法", "开始输入");
			mSmsPreviewTx.setText("短信预览："+ mCompanyName + s.toString() + "退订回复T");
			double remainder = (mSmsPreviewTx.length()-5) / 65.0;
			if (remainder>1) {
				mSmsInputtedTx.setText("您已输入" + s.length() + "个文字或字符，本条短信总共" + (mSmsPreviewTx.length()-5) + "个文字或字符，会以"+ (Math.ceil(remainder) + "条短信发送").replace(".0", ""));
			}else{
				mSmsInputtedTx.setText("您已输入" + s.length() + "个文字或字符，本条短信总共" + (mSmsPreviewTx.length()-5)+ "个文字或字符");
			}
		}
		@Override
		public void afterTextChanged(Editable s) {//输入结束执行该方法
			Log.e("输入结束执行该方法", "输入结束");
		}
	};

}
