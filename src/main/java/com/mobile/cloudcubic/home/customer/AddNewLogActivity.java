/*
 * Builds one form screen that, depending on the "num" value in the "data" bundle, records a
 * follow-up log (1), a reply (2) or a measurement (3) for a project, with text, an optional date
 * and up to nine images. On creation it loads quick-phrase templates and their categories, and
 * restores a saved draft for follow-up logs. Submitting is a fixed chain: uploading the images,
 * whose result reaches onSuccess as 20840; then setloadpath posting the form as 357 or 20872; then
 * an optional push-notification request (1125). Checkbox listeners and picker screens only fill
 * fields that are read at those later steps.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.entity.DiscussBean;
import com.mobile.cloudcubic.home.project.dynamic.activity.MoreCommonWordsActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FollowUpWordAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWordsType;
import com.mobile.cloudcubic.home.project.rectification.NotifyPartyActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DraftLocalFile;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class AddNewLogActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Static so the static SetDateDialog can write the chosen date into it; its text is also
	 * compared against the placeholder "---- / -- / --" to detect that no date was picked.
	 */
	private static TextView adddisciprice_edit;//事件发生时间
	/**
	 * Pads a number to at least two digits for the date string: 5 gives "05", while 12 and any
	 * year stay as they are.
	 */
	static String isDate(int i){
		if(i<10){
			return "0"+i;
		}else{
			return ""+i;
		}
	}
	private Button submit_btn;//保存
	/**
	 * Each feedback checkbox toggles one of the push fragments below, and those fragments are
	 * joined into the push parameter after a successful save.
	 */
	private CheckBox fb_super, fb_personnel, fb_follow, fb_personnelService, fb_personnelDesign;
	private LinearLayout feedbr;  //选择推送人员
	private EditText adddepobeizhu_ed;//备注
	private SetDateDialog datetime;//时间
	private int id;//项目id
	private TextView personnelTx, personnelDesignTx, personnelServiceTx;
	private int num;//页面类型 1跟单日志 2回复 3添加测量
	private RelativeLayout nextTimeRela;//预计下次跟单时间
	private RelativeLayout personnel, personnelDesign, personnelService, follow;
	private static TextView discipname;
	/**
	 * Checked gives ",0" with a leading comma, unlike push2, pushDesign and pushService, which
	 * carry a trailing comma; the join in onSuccess relies on this.
	 */
	private String push1 = "";//0推送
	private String push2 = "";//1推送
	private String pushDesign = "";//2推送
	private String pushService = "";//3推送
	/**
	 * Comma-separated party IDs returned by NotifyPartyActivity under request 10003; a non-empty
	 * value alone is enough to send a follow-up push.
	 */
	private String pushuserid = "";
	/**
	 * Holds "1" or "0" matching the follow checkbox, and is sent as issendtrack for
	 * the follow-up log.
	 */
	private String push3;//跟单提醒推送
	/**
	 * replyId is used only when num is 2, and projectId only when num is 3; in all other modes
	 * they stay 0.
	 */
	private int replyId, projectId;
	private Context mContext;
	private TextView screenTx;//筛选
	private ArrayList<FollowUpWordsType> typelist = new ArrayList<FollowUpWordsType>();//评论分类
	private View discussView, importanceView;
	private TextView discussNum, importNum;
	/**
	 * Server IDs of the choices made in bindNumber; they stay 0 until the user picks one and are
	 * posted as tallCount and level for follow-up logs.
	 */
	private int discussValue = 0, importanceValue = 0;
	private ImageSelectView mSelectView;
	private FollowUpWordAdapter mAdapter;
	private ArrayList<FollowUpWords> mWordlist = new ArrayList<FollowUpWords>();
    private List<DiscussBean> mlist = new ArrayList<DiscussBean>();
	/**
	 * Guards against double submission: cleared when a submit starts and set again on each
	 * validation failure, on failure callbacks and when the save response (357 or 20872) arrives.
	 */
	private boolean typetrue=true;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		mContext = this;
		// Registered here and unregistered in onDestroy so onEventMainThread can reload templates
		// while this screen exists.
		EventBus.getDefault().register(this);
		Intent intent = getIntent();
		// Both the mode and the project id come from a Bundle nested under "data"; the Bundle is
		// dereferenced directly, so the launching code must supply it.
		Bundle b = intent.getBundleExtra("data");
		id = b.getInt("id");
		num = b.getInt("num");
		   
		submit_btn = (Button) findViewById(R.id.submit_btn);
		discipname = (TextView) findViewById(R.id.discipname);
		adddisciprice_edit = (TextView) findViewById(R.id.adddisciprice_edit);
		adddepobeizhu_ed = (EditText) findViewById(R.id.adddepobeizhu_ed);
		fb_super = (CheckBox) findViewById(R.id.fb_super_check);
		fb_personnel = (CheckBox) findViewById(R.id.fb_personnel_check);
		fb_personnelDesign = (CheckBox) findViewById(R.id.fb_personnel_design_check);
		fb_personnelService = (CheckBox) findViewById(R.id.fb_personnel_service_check);
		fb_follow = (CheckBox)findViewById(R.id.fb_follow_check);
		feedbr = (LinearLayout) findViewById(R.id.feedb_linear);
		nextTimeRela = (RelativeLayout) findViewById(R.id.next_time_rela);
		personnel = (RelativeLayout) findViewById(R.id.personnel_rela);
		personnelDesign = (RelativeLayout) findViewById(R.id.personnel_design_rela);
		personnelService = (RelativeLayout) findViewById(R.id.personnel_service_rela);
		follow = (RelativeLayout) findViewById(R.id.follow_rela);
		discussView = findViewById(R.id.id_discuss_time);//沟通频率
		importanceView = findViewById(R.id.id_importance_discuss);//重要程度
		discussNum = (TextView)findViewById(R.id.id_discuss_num);
		importNum = (TextView)findViewById(R.id.id_import_num);

		personnelTx = (TextView) findViewById(R.id.personnel_tx);
		personnelDesignTx = (TextView) findViewById(R.id.personnel_design_tx);
		personnelServiceTx = (TextView) findViewById(R.id.personnel_service_tx);
		personnelTx.setText("反馈" + Utils.getCustomName(this, "custom_params_clerkStr"));
		personnelDesignTx.setText("反馈" + Utils.getCustomName(this, "custom_params_designStr"));
		personnelServiceTx.setText("反馈" + Utils.getCustomName(this, "custom_params_serviceStr"));

		// These are assigned before initView and the num switch because the switch changes their
		// visibility.
		mRemindPersonnelLinear = (LinearLayout) findViewById(R.id.remind_personnel_linear);
		mRemindPersonnelLinear.setOnClickListener(this);
		mRemindPersonnelTx = (TextView) findViewById(R.id.remind_personnel);

		initView();

		// Request 355 loads the first five quick phrases and 732 loads the phrase categories; both
		// answers arrive in onSuccess.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=5",
									355,this);
		_Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplatetype",
				732, this);
       // Shows or hides sections by mode; mode 3 reads "companycode" in lower case, unlike mode 1,
       // and an unknown num leaves every section at its layout default.
       switch (num) {
		case 1:
			setOperationContent("跟单日志");
			companyCode = b.getString("companyCode");
			feedbr.setVisibility(View.VISIBLE);
			discussView.setVisibility(View.GONE);
			importanceView.setVisibility(View.VISIBLE);
			mRemindPersonnelLinear.setVisibility(View.VISIBLE);
			/*获取草稿内容**/
			if(!TextUtils.isEmpty(DraftLocalFile.getDraftload(this,DraftLocalFile.Constants.mCustomerFollow))){
				adddepobeizhu_ed.setText(DraftLocalFile.getDraftload(this,DraftLocalFile.Constants.mCustomerFollow));
				Utils.setEditCursorLast(adddepobeizhu_ed);
			}
			break;
		case 2:
			setOperationContent("回复");
			replyId = b.getInt("replyId");
			discussView.setVisibility(View.GONE);
			importanceView.setVisibility(View.GONE);
			nextTimeRela.setVisibility(View.GONE);
			mLanguageLinear.setVisibility(View.GONE);
			follow.setVisibility(View.GONE);
			break;
		case 3:
			mLanguageLinear.setVisibility(View.GONE);
			projectId = b.getInt("projectId");
			companyCode = b.getString("companycode");
			setOperationContent("添加测量");
			discipname.setText("测量日期");
			feedbr.setVisibility(View.VISIBLE);
			personnel.setVisibility(View.GONE);
			personnelDesign.setVisibility(View.GONE);
			personnelService.setVisibility(View.GONE);
			follow.setVisibility(View.GONE);
			break;
		}

		// Created up front so the date-field click can check isAdded before deciding whether to
		// build a new dialog.
		datetime = new SetDateDialog();
		submit_btn.setOnClickListener(this);
		adddisciprice_edit.setOnClickListener(this);
		discussView.setOnClickListener(this);
		importanceView.setOnClickListener(this);
		mSelectView=(ImageSelectView) findViewById(R.id.imgage_select_view);
		mSelectView.clearStyle(R.color.white);
		mSelectView.setGridNum(9);
		mSelectView.setWaterMark(1);
		// The camera button opens the watermark image selector, passing the current picks so they
		// start pre-selected; at most nine images, matching the grid size set above.
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				Intent intent = new Intent(AddNewLogActivity.this,WaterMarkImagesSelectorActivity.class);
				intent.putExtra("selector_max_image_number", 9);
				// min size of image which will be shown
				intent.putExtra("selector_min_image_size", 100000);
				// show camera or not
				intent.putExtra("selector_show_camera", true);
				// pass current selected images as the initial value
				intent.putStringArrayListExtra("selector_initial_selected_list",mSelectView.getResults());
				// This request code is read in onActivityResult and has no link to the network
				// request that also uses 732.
				startActivityForResult(intent, 732);
			}
		});
		fb_super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					push1 = ",0";
				} else {
					push1 = "";
				}
			}
		});
		fb_personnel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					push2 = "1,";
				} else {
					push2 = "";
				}
			}
		});
		fb_personnelDesign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					pushDesign = "2,";
				} else {
					pushDesign = "";
				}
			}
		});
		fb_personnelService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					pushService = "3,";
				} else {
					pushService = "";
				}
			}
		});
		fb_follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					push3 = "1";
				} else {
					push3= "0";
				}
			}
		});
		// Sets push3 from the checkbox's starting state, because the listener fires only on a
		// change and push3 would otherwise be null when issendtrack is built.
		push3 = fb_follow.isChecked() ? "1" : "0";

	}

	private LinearLayout mLanguageLinear; //快捷用语
	private ListViewScroll mList;
	private LinearLayout mRemindPersonnelLinear;//提醒人员
	private TextView mRemindPersonnelTx;

	/**
	 * Wires the quick-phrase list to mWordlist through the adapter, so list refreshes in onSuccess
	 * only need notifyDataSetChanged.
	 */
	private void initView() {
		mLanguageLinear = (LinearLayout) findViewById(R.id.language_linear);
		screenTx = (TextView) findViewById(R.id.screen_tx);
		mList = (ListViewScroll) findViewById(R.id.the_words_list);
		mAdapter = new FollowUpWordAdapter(this, mWordlist);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
		screenTx.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Appends the tapped phrase to whatever is already typed, then moves the cursor to the end
		// of the text.
		adddepobeizhu_ed.setText(adddepobeizhu_ed.getText().toString() + mWordlist.get(position).remark);
		Editable text = adddepobeizhu_ed.getText();
		Selection.setSelection(text, text.length());
	}

    /**
     * Receives string events on the main thread; only "Follow" reloads the quick-phrase list, and
     * other messages are ignored.
     */
    public void onEventMainThread(String msg) {
    	if (msg.equals("Follow")) {
    		_Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=5",
                    355, this);
    	}
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/*编辑草稿*/
		EventBus.getDefault().unregister(this);
		// Saves the current text as the follow-up draft on every exit, including after a
		// successful submit, when the text has already been cleared.
		if(num == 1){
			DraftLocalFile.setDraftSave(this,DraftLocalFile.Constants.mCustomerFollow,adddepobeizhu_ed.getText().toString());
		}
	}

	/**
	 * 设置时间 控制类
	 * */
	public static class SetDateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Opens the picker on today's date each time, not on a date chosen earlier.
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		/**
		 * 设置时间
		 * */
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// DatePicker months are zero-based, so month 0 is written as "01"; the result has the
			// form year-MM-dd, which replaces the placeholder text.
			adddisciprice_edit.setText(isDate(year) + "-" + isDate(month + 1) + "-" + isDate(day));

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.submit_btn:
			// Validation runs before images are uploaded, and each failure path restores typetrue
			// so the button works again.
			if(typetrue){
				typetrue=false;
				// 判断是否满足提交条件
				switch (num) {
					case 1:
						// The date is required only for follow-up logs and measurements; replies
						// (num 2) skip straight to the content check.
						if (adddisciprice_edit.getText().toString().equals("---- / -- / --")) {
							typetrue=true;
							DialogBox.alert(this, "请选择跟单时间");
							return;
						}
						break;
					case 3:
						if (adddisciprice_edit.getText().toString().equals("---- / -- / --")) {
							typetrue=true;
							DialogBox.alert(this, "请选择测量时间");
							return;
						}
						break;
				}
				if (adddepobeizhu_ed.getText().toString().length() == 0) {
					typetrue=true;
					DialogBox.alert(this, "内容不能为空");
					return;
				}
				// The loading text changes only when there are images to upload.
				if(mSelectView.getResults().size() > 0){
					setLoadingContent("上传图片中");
				}

				setLoadingDiaLog(true);
				// Uploads the images first even when none are selected; the upload response under
				// 20840 is the path string that setloadpath posts with the form.
				_Volley().volleyUpload(mSelectView.getResults(),20840,this);
			}
			break;
		case R.id.adddisciprice_edit:
			// An attached dialog is shown again; otherwise a new fragment replaces it.
			if (datetime.isAdded()) {
				datetime.show(this.getFragmentManager(), "datePicker");
			} else {
				datetime = new SetDateDialog();
				datetime.show(this.getFragmentManager(), "datePicker");
			}
			break;
			case R.id.id_discuss_time:{
				// Hides the keyboard so it doesn't cover the choice sheet that bindNumber opens
				// once request 293 returns.
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(adddepobeizhu_ed.getWindowToken(), 0); //强制隐藏键盘
				_Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=tallcount",
							   293,this);
			}
			break;
			case R.id.id_importance_discuss:{
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(adddepobeizhu_ed.getWindowToken(), 0); //强制隐藏键盘
				_Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=level",
							   294,this);
			}
			break;
			case R.id.remind_personnel_linear:{
				Intent intent = new Intent(this, NotifyPartyActivity.class);
				Bundle b = new Bundle();
				// Mode 6 asks NotifyPartyActivity for people on this project; the answer comes
				// back as request 10003 with result 256.
				b.putInt("num", 6);
				b.putInt("projectId", id);//项目ID
				intent.putExtra("data", b);
				startActivityForResult(intent, 10003);
			}
			break;
		case R.id.screen_tx:
			ActionSheetDialog dialog = new ActionSheetDialog(this);
			dialog.builder();
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			// One sheet item per loaded category; choosing one opens MoreCommonWordsActivity for
			// that type ID, and the chosen phrase returns under request 291.
			for (int i = 0; i < typelist.size(); i++) {
				final int position = i;
				dialog.addSheetItem(typelist.get(i).name, ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent a = new Intent(AddNewLogActivity.this, MoreCommonWordsActivity.class);
						a.putExtra("typeId", typelist.get(position).id);
						startActivityForResult(a, 291);
					}
				});
			}
			dialog.show();
		}
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		// Response codes: 20840 is the image upload, 20872 the measurement save, 357 the log or
		// reply save, 355 the phrase list, 732 the categories, and 293 and 294 the option lists.
		if(requestCode==20840){
			setloadpath(result);
		}else if(requestCode==20872){
			setLoadingDiaLog(false);
			typetrue=true;
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				Utils.ISDISCIP = 1;
				// The measurement push goes out only when the first checkbox is ticked; with push1
				// ",0" the push parameter is ",0,".
				if (num == 3 && !push1.equals("")) {//测量推送
					_Volley().volleyRequest_GET("/mobileHandle/myproject/measurement.ashx?action=pushNotice&projectid=" + projectId + "&companyCode=" + companyCode + "&push=" + push1 + ",",
					1125, this);
				}
				DialogBox.alertFins(this, jsonObject.getString("msg"));
			} else {
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		} else if (requestCode == 357) {
			setLoadingDiaLog(false);
			typetrue=true;
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				Utils.ISDISCIP = 1;
				if (num == 1) {
					// The push parameter joins the fragments as push1 + "," + push2 + pushDesign +
					// pushService, so ticking the first and second boxes gives ",0,1,", and
					// ticking only the design box gives ",2,".
					if (!push1.equals("") || !push2.equals("") || !pushDesign.equals("") || !pushService.equals("") || !pushuserid.equals("")) {
						Map<String, String> textMap = new HashMap<String, String>();
						textMap.put("pushuserid", "" + pushuserid);
						_Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?action=push&v=1.1&projectid="
								+ id + "&companyCode=" + companyCode + "&push=" + push1 + "," + push2 + pushDesign + pushService,
								1125, textMap, this);
					}
					// Clearing the field and saving the empty text drops the draft after a
					// successful save.
					adddepobeizhu_ed.setText("");
					DraftLocalFile.setDraftSave(this,DraftLocalFile.Constants.mCustomerFollow,adddepobeizhu_ed.getText().toString());
				}
				DialogBox.alertFins(this, jsonObject.getString("msg"));
			} else {
				typetrue=true;
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		} else if (requestCode == 355) {//全部
			setLoadingDiaLog(false);
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				mWordlist.clear();
				// Rows sit under data.rows; an empty or missing array leaves the list cleared, and
				// null entries are skipped.
				JSONObject j1 = JSON.parseObject(jsonObject.getString("data"));
				JSONArray jsonArray = JSON.parseArray(j1.getString("rows"));
				if (jsonArray != null && jsonArray.size() > 0) {
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject demoComm = JSON.parseObject(jsonArray.get(i).toString());
						if (demoComm == null) {
							continue;
						}
						FollowUpWords mWords = new FollowUpWords();
						mWords.id = demoComm.getIntValue("id");
						mWords.remark = demoComm.getString("remark");
						mWords.isDel = demoComm.getIntValue("isDel");
						mWordlist.add(mWords);
					}
				}
				mAdapter.notifyDataSetChanged();
			} else {
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		} else if (requestCode == 732) {//快捷用语分类

			setLoadingDiaLog(false);
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				typelist.clear();
				JSONObject j1 = JSON.parseObject(jsonObject.getString("data"));
				// Same parsing as the phrase list, with the results going to typelist, which is
				// used by the category sheet on screen_tx.
				JSONArray jsonArray = JSON.parseArray(j1.getString("rows"));
				if (jsonArray != null && jsonArray.size() > 0) {
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject demoComm = JSON.parseObject(jsonArray.get(i).toString());
						if (demoComm == null) {
							continue;
						}
						FollowUpWordsType mWords = new FollowUpWordsType();
						mWords.id = demoComm.getIntValue("id");
						mWords.name = demoComm.getString("name");
						typelist.add(mWords);
					}
				}
			} else {
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}else if (requestCode == 293) { //获取沟通频率
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if(jsonObject.getIntValue("status") == 200){//返回成功
				bindNumber(jsonObject, 1);
			}else{
				DialogBox.alert(this, jsonObject.getString("msg"));
			}

		}else if (requestCode == 294) { //获取重要程度
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if(jsonObject.getIntValue("status") == 200){//返回成功
				bindNumber(jsonObject, 2);
			}else{
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		// Every failed request turns off loading and re-enables submit, including the background
		// template requests.
		setLoadingDiaLog(false);
		typetrue=true;
		if(requestCode==20840){
			ToastUtils.showShortToast(this,"图片上传失败，请重试！");
		}else{
			Config.setRequestFailure(this, error);
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_adddoculog_main);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	//提交数据到后台
	public void setloadpath(String path) {
		// Runs after the upload succeeds; path is the upload's raw response and is posted
		// unchanged as the "path" field.
		if(mSelectView.getResults().size() > 0){
			setLoadingContent("数据提交中");
		}
		// Modes 1 and 2 post to the same handler and both reply under 357, which tells them apart
		// only by issendtrack or replyId in the query.
		if (num == 1) {
			Map<String, String> textMap = new HashMap<String, String>();
			textMap.put("tallCount", "" + discussValue);//沟通频率
			textMap.put("level", "" + importanceValue);//重要程度
			textMap.put("remarks", adddepobeizhu_ed.getText().toString());
			textMap.put("time", adddisciprice_edit.getText().toString());
			textMap.put("path", path);
			// issendtrack carries push3, so the follow-reminder flag travels with the log itself
			// rather than in the later push request.
			_Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?projectid=" + id + "&issendtrack=" + push3,
					357, textMap, this);
		} else if (num == 2) {
			Map<String, String> textMap = new HashMap<String, String>();
			textMap.put("remarks", adddepobeizhu_ed.getText().toString());
			textMap.put("path", path);
			_Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?projectid=" + id + "&replyId=" + replyId,
					357, textMap, this);
		} else if (num == 3) {
			Map<String, String> textMap = new HashMap<String, String>();
			textMap.put("measurementDate", adddisciprice_edit.getText().toString());//测量时间
			textMap.put("memo", adddepobeizhu_ed.getText().toString());//测量内容
			textMap.put("path", path);
			// Measurements use their own handler and reply under 20872, whose success path can
			// send the measurement push.
			_Volley().volleyStringRequest_POST("/mobileHandle/myproject/measurement.ashx?action=add&projectId=" + projectId,
					20872, textMap, this);
		}
	}

	@Override
	protected void onIntentClick(View view) {

	}

	/*返回界面数据**/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Image picks replace the whole selection, because the selector was given the current list
		// as its starting value.
		case 732:
			if (resultCode == RESULT_OK) {
				ArrayList<String>	images = data.getStringArrayListExtra("selector_results");
				mSelectView.setResults(images);
			}
			break;
		case 291:
			// The common-words screen signals a pick with result code 293 and puts the phrase in
			// "name", which is appended like a list tap.
			if (resultCode == 293) {
				adddepobeizhu_ed.setText(adddepobeizhu_ed.getText().toString() + data.getStringExtra("name"));
				Editable text = adddepobeizhu_ed.getText();
				Selection.setSelection(text, text.length());
			}
			break;
			case 10003:
				// Only result code 256 counts as a selection; partyId feeds the follow-up push,
				// and partyName is just for display.
				if(resultCode == 256){
					pushuserid = data.getStringExtra("partyId");
					mRemindPersonnelTx.setText(data.getStringExtra("partyName"));
				}
				break;
		}

	}

	@Override
	protected String setTitleString() {
		return null;
	}

	/**
	 * Read from the launching bundle in modes 1 and 3 and used only in the push-notification URLs.
	 */
	private String companyCode;//公司编码(推送通知用)



	/**
	 * Parses the option list under data.row into mlist and shows it as an action sheet; type 1
	 * stores the picked ID as the communication frequency, any other type as the importance.
	 */
	private void bindNumber(JSONObject jsonObject, final int type) {
		mlist.clear();
		// The array key here is "row", not "rows" as in the template responses.
		JSONArray array = JSON.parseArray(jsonObject.getJSONObject("data").getString("row"));
		for (int i = 0; i < array.size(); i++) {
			JSONObject object = array.getJSONObject(i);
			DiscussBean numbList = new DiscussBean();
			numbList.id = object.getIntValue("id");
			numbList.value = object.getString("value");
			mlist.add(numbList);
		}

		String[] Selnumb = new String[mlist.size()];
		for (int j = 0; j < mlist.size(); j++) {
			Selnumb[j] =  mlist.get(j).value;
		}
		ActionSheetDialog dialog = new ActionSheetDialog(mContext);
		dialog.builder();
		dialog.setTitle("请选择");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		for (int i = 0; i < mlist.size(); i++) {
			final DiscussBean bill = mlist.get(i);
			// Each item captures its own DiscussBean, so a tap stores that option's ID and shows
			// its value, whatever the list holds later.
			dialog.addSheetItem(bill.value, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {

					if(type == 1){
						discussValue = bill.id;
						discussNum.setText(bill.value);
					}else{
						importanceValue = bill.id;
						importNum.setText(bill.value);
					}

				}
			});
		}

		// mContext is set in onCreate, so this check passes whenever onCreate has run.
		if (mContext != null) {
			dialog.show();
		}
	}




}
