/*
 * Shows one customer project's details and its follow-up actions. onCreate reads num, number and
 * isFree from the "data" bundle, picks the detail url and which buttons are visible. Every
 * onResume reloads that url, and onSuccess passes the reply to Bind, which fills the views and
 * stores projectId, contactMobile, projectAreaStr and the assign flags that onClick later forwards
 * to other screens. A broadcast receiver, fired after a call, reads the newest call-log row for
 * contactMobile and posts a connected outgoing call's duration. mPostMobile and a delayed handler
 * message limit those posts to one at a time.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.AddProjectContactActivity;
import com.mobile.cloudcubic.home.customer.contract.ContractManagementActivity;
import com.mobile.cloudcubic.home.customer.service.CallService;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.material.owner.OwnerSelectionActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ViewPagerNer;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 *  客户详情
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class CustomerGenearActivity extends BaseActivity implements View.OnClickListener {

	// Detail text views filled by Bind; phone_im and tuner_im are text views that act as icons and
	// are only shown or hidden, while the four label views get their captions in onCreate.
	private TextView custhuxing_text, custdanwei_text, custtime_text, custgenjin_text,
	custname_text, custmianji_text, custyewuy_text, custphotoshop_text, custservice_text,
	materialclerk_text, custgenareaText, custphone_text, custprojectzt_text, custbeizhu_text,phone_im,tuner_im,clerkText,designText,serviceText, materialclerkText;
	// Action buttons. onCreate makes them visible according to num and number, and Bind may hide
	// some of them again according to the server's projectType.
	private Button cust_genz, cust_baobei,youxiao_genz,dbAuthorityBtn,owSelectionBtn,custDisposable,mAddprojectcontactBtn,contractBtn;
	private FrameLayout img_rela;
	// Image pager that receives the project's image paths from Bind, at most once per activity
	// instance because of the inxz guard.
	private ViewPagerNer kanner;
	// url is fixed in onCreate and reused by every onResume reload. contactMobile and
	// projectAreaStr are set by Bind, and callNumber is set from the call log by the receiver.
	private String title,number,url,callNumber,contactMobile,projectAreaStr;
	private String[] mImageRes;
	// id comes from the launching intent and goes into request urls; projectId comes from the
	// detail reply and goes into most onClick extras. The assign values are permission flags in
	// which 0 means not allowed.
	private int id,num,inxz=0,isFree,projectId,assignClerk,assignDesign,assignService,assignMaterialclerk,assignJL;
	private LinearLayout areaLinear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The launcher must put a Bundle under "data"; ints missing from it read as 0, and number
		// is only read for num 1 and 3.
		Bundle bundle = getIntent().getBundleExtra("data");
		title = bundle.getString("title");
		id = bundle.getInt("id");
		num = bundle.getInt("num");
		isFree = bundle.getInt("isFree");
		SysApplication.getInstance().addActivity(this);
		custname_text = (TextView) findViewById(R.id.custname_text);
		custphone_text = (TextView) findViewById(R.id.custphone_text);
		custdanwei_text = (TextView) findViewById(R.id.custdanwei_text);
		custtime_text = (TextView) findViewById(R.id.custtime_text);
		custgenjin_text = (TextView) findViewById(R.id.custgenjin_text);
		custhuxing_text = (TextView) findViewById(R.id.custhuxing_text);
		custmianji_text = (TextView) findViewById(R.id.custmianji_text);
		custyewuy_text = (TextView) findViewById(R.id.custyewuy_text);
		custphotoshop_text = (TextView) findViewById(R.id.custphotoshop_text);
		custservice_text = (TextView) findViewById(R.id.custservice_text);
		materialclerk_text=(TextView) findViewById(R.id.materialclerk_text);
		custprojectzt_text = (TextView) findViewById(R.id.custprojectzt_text);
		custbeizhu_text = (TextView) findViewById(R.id.custbeizhu_text);

		tuner_im=(TextView) findViewById(R.id.tuner_im);
		phone_im=(TextView) findViewById(R.id.phone_im);
		cust_genz = (Button) findViewById(R.id.cust_genz);
		cust_baobei = (Button) findViewById(R.id.cust_baobei);
		youxiao_genz=(Button) findViewById(R.id.youxiao_genz);
		img_rela = (FrameLayout) findViewById(R.id.img_rela);
		dbAuthorityBtn=(Button)findViewById(R.id.db_authority_btn);
		contractBtn=(Button)findViewById(R.id.contract_btn);
		areaLinear=(LinearLayout)findViewById(R.id.area_linear);
		custgenareaText=(TextView)findViewById(R.id.custgenarea_text);
		owSelectionBtn=(Button)findViewById(R.id.owner_selection_btn);
		mAddprojectcontactBtn=(Button)findViewById(R.id.addprojectcontact_btn);//添加设备
		custDisposable=(Button)findViewById(R.id.cust_disposable);
		clerkText=(TextView)findViewById(R.id.gentitle_tx8);
		designText=(TextView)findViewById(R.id.gentitle_tx20);
		serviceText=(TextView)findViewById(R.id.gentitle_tx21);
		materialclerkText=(TextView)findViewById(R.id.gentitle_tx22);
		// Role captions are configurable through Utils.getCustomName; a full-width colon is
		// appended to each one.
		clerkText.setText(Utils.getCustomName(this,"custom_params_clerkStr")+"：");
		designText.setText(Utils.getCustomName(this,"custom_params_designStr")+"：");
		serviceText.setText(Utils.getCustomName(this,"custom_params_serviceStr")+"：");
		materialclerkText.setText("材料员：");

		setOperationContent(title);
		// num selects the entry mode. For example, num=1, number="3", isFree=0 gives the plain url
		// and shows the contract and owner-selection buttons. number="2" or "6" instead adds the
		// resingle parameter and shows the area row and the distribution button.
		if(num==1) {
			url="/mobileHandle/client/myclientdetail.ashx?projectid="+id;
			cust_baobei.setVisibility(View.VISIBLE);
			cust_baobei.setOnClickListener(this);
			youxiao_genz.setVisibility(View.VISIBLE);
			youxiao_genz.setOnClickListener(this);
			tuner_im.setVisibility(View.GONE);
			number = bundle.getString("number");
			if (number != null) {
				if (number.equals("1")) {
					custDisposable.setVisibility(View.VISIBLE);
				}
				if (number.equals("5")) {
					mAddprojectcontactBtn.setVisibility(View.VISIBLE);
				}
				if(number.equals("3")||number.equals("7")){
					contractBtn.setVisibility(View.VISIBLE);
				}
				if (number.equals("2")||number.equals("6")){
					url="/mobileHandle/client/myclientdetail.ashx?projectid="+id+"&resingle="+number;
					areaLinear.setVisibility(View.VISIBLE);
					dbAuthorityBtn.setVisibility(View.VISIBLE);
				}
				if ((number.equals("3") || number.equals("5")||number.equals("7")) && isFree == 0) {
					owSelectionBtn.setVisibility(View.VISIBLE);
				}
			}
		}else if(num==2) {
			url="/mobileHandle/client/myclientdetail.ashx?projectid="+id;
			dbAuthorityBtn.setVisibility(View.VISIBLE);
			youxiao_genz.setVisibility(View.VISIBLE);
			cust_baobei.setVisibility(View.VISIBLE);
			cust_baobei.setOnClickListener(this);
			youxiao_genz.setOnClickListener(this);
			tuner_im.setVisibility(View.GONE);
		}else if(num==3){
			number=bundle.getString("number");
			if (number!=null){
				if (number.equals("1")){
					custDisposable.setVisibility(View.VISIBLE);
				}
				if (number.equals("5")){
					mAddprojectcontactBtn.setVisibility(View.VISIBLE);
				}
				if(number.equals("3")||number.equals("7")) {
					contractBtn.setVisibility(View.VISIBLE);
				}
				if ((number.equals("3") || number.equals("5")||number.equals("7")) && isFree == 0) {
					owSelectionBtn.setVisibility(View.VISIBLE);
				}
			}
			url="/mobileHandle/client/myclientdetail.ashx?projectid="+id+"&resingle="+number;
			cust_baobei.setVisibility(View.VISIBLE);
			cust_baobei.setOnClickListener(this);
			tuner_im.setVisibility(View.GONE);
			youxiao_genz.setOnClickListener(this);
			areaLinear.setVisibility(View.VISIBLE);
			dbAuthorityBtn.setVisibility(View.VISIBLE);
			}
		// These listeners are attached in every mode; a button stays unclickable while its
		// visibility is GONE.
		cust_genz.setOnClickListener(this);
		custprojectzt_text.setOnClickListener(this);
		custphone_text.setOnClickListener(this);
		dbAuthorityBtn.setOnClickListener(this);
		owSelectionBtn.setOnClickListener(this);
		mAddprojectcontactBtn.setOnClickListener(this);
		custDisposable.setOnClickListener(this);
		contractBtn.setOnClickListener(this);
		kanner=(ViewPagerNer)findViewById(R.id.kanner);
		// CallService lives exactly as long as this screen: started here, stopped in onDestroy.
		startService(new Intent(this, CallService.class));
		// The receiver is registered once here, and onDestroy unregisters it.
		reFilter();
		}

	// Reloading on every resume refreshes the details after returning from distribution, reporting
	// or state screens; tag 355 routes the reply to Bind.
	@Override
	protected void onResume() {
		super.onResume();
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url,355,CustomerGenearActivity.this);
	}

	// Removing pending handler messages stops the delayed mPostMobile reset from running after the
	// screen is gone.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		kanner.removeCallbacksAndMessages();
		handler.removeCallbacksAndMessages(null);
		stopService(new Intent(this, CallService.class));
	}

	// True from the moment a call record is posted until 1500 ms after the server answers (tag
	// 291); while true, further call broadcasts post nothing.
	private boolean mPostMobile;
	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		if (tag==355) {
			// Status is checked here and again inside Bind, which parses the raw result on its
			// own.
			JSONObject jsonObject=Utils.jsonIsTrue(result);
			int dataStatus=jsonObject.getIntValue("status");
			if (dataStatus==200) {
				Bind(result);
			}else{
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}else if (tag==357){//转目标
			JSONObject jsonObject=Utils.jsonIsTrue(result);
			int dataStatus=jsonObject.getIntValue("status");
			if (dataStatus==200) {
				// On a successful conversion the string "ClientArchives" is posted on EventBus
				// before the message dialog, so other screens subscribed to it can react.
				EventBus.getDefault().post("ClientArchives");
				DialogBox.alertFins(this, jsonObject.getString("msg"));
			}else{
				// On failure, the loading text changed by onClick is set back before the error is
				// shown.
				setLoadingContent("数据加载中");
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}else if (tag==732){//转有效
			JSONObject jsonObject=JSON.parseObject(result);
			int dataStatus=jsonObject.getIntValue("status");
			if (dataStatus==200) {
				EventBus.getDefault().post("ClientArchives");
				DialogBox.alertFins(this, jsonObject.getString("msg"));
			}else{
				setLoadingContent("数据加载中");
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}else if(tag==20840){//获取号码
			JSONObject jsonObject=JSON.parseObject(result);
			int dataStatus=jsonObject.getIntValue("status");
			if (dataStatus==200) {
				custphone_text.setText(jsonObject.getString("mobile"));
			}else{
				custphone_text.setText(jsonObject.getString("mobile"));
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}else if (tag==291){
			// The delayed message is what clears mPostMobile, 1500 ms after the call-record reply.
			handler.sendMessageDelayed(new Message(), 1500);
		}
	}

	// Any message clears mPostMobile; the only message sent is the one queued for tag 291.
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mPostMobile = false;
		}
	};

	@Override
	public void onFailure(Object error, int tag) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this,Config.RequestFailure);
	}

	/** 自动回调方法*/
	@Override protected String setTitleString() { return null; }
	@Override protected void onCreateView(Bundle savedInstanceState) { setContentView(R.layout.home_customer_customergenear_main);}
	@Override protected void onBackClick(View view) { finish(); }
	@Override protected void onIntentClick(View view) { }

	// Shows contactMobile with cancel, next and call buttons. The call button uses ACTION_CALL,
	// which dials at once and needs the CALL_PHONE permission.
	private void showMultiBtnDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("我是一个普通Dialog").setMessage(contactMobile);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("下一个", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+contactMobile)));
			}
		});
		builder.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.addprojectcontact_btn:   //添加设备
				// Offers two ways to add a camera; both pass projectId, and the second opens the
				// scanner screen with num 8 in its "data" bundle.
				ActionSheetDialog dialog = new ActionSheetDialog(this);
								dialog.builder();
								dialog.setTitle("请选择添加设备的方式");
								dialog.setCancelable(true);
								dialog.setCanceledOnTouchOutside(true);
								dialog.addSheetItem("2CU架构摄像头", ActionSheetDialog.SheetItemColor.Blue,
										new ActionSheetDialog.OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
                                                Intent intent = new Intent(CustomerGenearActivity.this, AddProjectContactActivity.class);
                                                intent.putExtra("projectId", projectId);
                                                startActivity(intent);
											}
										});
								dialog.addSheetItem("海康威视摄像头", ActionSheetDialog.SheetItemColor.Blue,
										new ActionSheetDialog.OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
                                                Intent intent = new Intent(CustomerGenearActivity.this, CaptuActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("num", 8);
                                                intent.putExtra("data", bundle);
                                                intent.putExtra("projectId", projectId);
                                                startActivity(intent);

											}
										});

								dialog.show();
				break;
			case R.id.contract_btn://合同管理
				// Passes the area string stored by Bind along with projectId.
				Intent intent1 = new Intent(this,ContractManagementActivity.class);
				intent1.putExtra("projectId", projectId);
				intent1.putExtra("projectAreaStr", projectAreaStr);
				startActivity(intent1);
				break;
			case R.id.cust_baobei://审核报备
				// Reporting gets the intent's id rather than projectId, plus the current num and
				// title.
				Intent intent = new Intent(this, NewReportActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("projectId", id);
				bundle.putString("title", title);
				bundle.putInt("num", num);
				intent.putExtra("data", bundle);
				startActivity(intent);
				break;
			case R.id.cust_disposable://一次性收费
				Intent intent3 = new Intent(this, DisposableActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putInt("id", projectId);
				bundle1.putInt("num", 1);
				intent3.putExtra("data", bundle1);
				startActivity(intent3);
				break;
			case R.id.cust_genz:// 跟单日志
				Intent intent2 = new Intent(this, DocumentaryLogActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("title", "跟单日志");
				bundle2.putInt("id", projectId);
				bundle2.putInt("num", 2);
				intent2.putExtra("data", bundle2);
				startActivity(intent2);
				break;
			// This case is reachable only after Bind has attached the listener, which it does only
			// for the matching source values.
			case R.id.custhuxing_text:// 外联业务员
				Intent intent4 = new Intent(this, OutreachClerkActivity.class);
				Bundle bundle4 = new Bundle();
				bundle4.putString("title", "外联业务员");
				bundle4.putInt("id", projectId);
				bundle4.putInt("num", 1);
				intent4.putExtra("data", bundle4);
				startActivity(intent4);
				break;
			// Numbers that are absent or masked are refused; for example, a value containing "*"
			// cannot be dialed. Any other number is handed to DialPhoneConstants.
			case R.id.custphone_text:// 呼叫
				if (contactMobile == null) {
					ToastUtils.showShortCenterToast(this,"该号码不支持拨打");
					break;
				}
				if(contactMobile.contains("*")){
					ToastUtils.showShortCenterToast(this,"该号码不支持拨打");
					break;
				}
				DialPhoneConstants.getInstance().setDial(this, contactMobile);
				break;
			case R.id.custprojectzt_text:// 项目当前状态
				Intent intent6 = new Intent(this, ProjectStateActivity.class);
				Bundle bundle6 = new Bundle();
				bundle6.putInt("id", projectId);
				intent6.putExtra("data", bundle6);
				startActivity(intent6);
				break;
			case R.id.owner_selection_btn:// 业主选材
				Intent intent7 = new Intent(this,OwnerSelectionActivity.class);
				intent7.putExtra("projectId",projectId);
				startActivity(intent7);
				break;
			case R.id.db_authority_btn:// 分配
				// Distribution needs at least one nonzero flag. Bind loads the flags only for num
				// 3, or for num 1 with number "2"; in other modes they stay 0 and this alert is
				// shown.
				if ( assignClerk == 0 && assignDesign == 0 && assignService == 0 && assignMaterialclerk == 0 && assignJL == 0) {
					DialogBox.alert(this, "暂无分配权限");
					break;
				}
				Intent intent8 = new Intent(this, CustomerDistributionActivity.class);
				intent8.putExtra("assignClerk", assignClerk);
				intent8.putExtra("assignDesign", assignDesign);
				intent8.putExtra("assignService", assignService);
				intent8.putExtra("assignMaterialclerk", assignMaterialclerk);
				intent8.putExtra("assignJL", assignJL);
				intent8.putExtra("projectId", projectId);
				startActivity(intent8);
				break;
			case R.id.youxiao_genz://转有效
				// The loading dialog opened here is closed in onSuccess or onFailure. num 1
				// converts with tag 732, and every other num adds projectType=2 and uses tag 357.
				setLoadingDiaLog(true);
				if(num==1){
					setLoadingContent("正在转有效");
					_Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid="+id+"&action=youxiao",732,CustomerGenearActivity.this);
				}else{
					setLoadingContent("正在转目标");
					_Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid="+id+"&action=youxiao&projectType=2",357,CustomerGenearActivity.this);
				}
				break;
		}
	}

	// Details of the newest call-log row, overwritten on each call broadcast.
	private String callTypeText=null;
	private String callName="";
	private String time="";
	private Date date;
	// Only the call action does work. It waits 1500 ms before querying, so a call-log row written
	// just after the broadcast can still be found.
	private BroadcastReceiver mReceiver =new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			long duration;
			String action = intent.getAction();
			if(action.equals("com.cloudcubic.mobile.call")){
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (contactMobile == null) {
					return;
				}
				// Matches rows whose number equals contactMobile exactly, newest first, and reads
				// only the first row; reading the call log needs the READ_CALL_LOG permission.
				Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
						new String[]{ CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE,
								CallLog.Calls.DATE, CallLog.Calls.DURATION },
						CallLog.Calls.NUMBER + "=?",
						new String[]{contactMobile},
						CallLog.Calls.DATE + " DESC");
				try {
					if (!cursor.moveToFirst()) {
						return;
					}else{
					callNumber = cursor.getString(0);
					callName = cursor.getString(1);
					int type = cursor.getInt(2);
					// A call type other than these three leaves callTypeText at its previous
					// value.
					if (type == CallLog.Calls.INCOMING_TYPE) {
						callTypeText = "来电";
					} else if (type == CallLog.Calls.OUTGOING_TYPE) {
						callTypeText = "拨出";
					} else if (type == CallLog.Calls.MISSED_TYPE) {
						callTypeText = "未接";
					}
					duration = cursor.getLong(4);
					SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
					// The DATE column holds milliseconds since the epoch, read here as a string
					// and parsed.
					date = new Date(Long.parseLong(cursor.getString(3)));
					time = sfd.format(date);
					String strInfo = callNumber + ","
							+ callName + ","
							+ callTypeText + ","
							+ duration + ","
							+ time + "\n";
					// 已接通的拨出电话上报为跟进记录
					if (type==CallLog.Calls.OUTGOING_TYPE&&duration>0){
						// For example, an outgoing call lasting 45 seconds posts second=45 with
						// the client number and the logged-in username as form fields.
						Map<String,String> mMap=new HashMap<>();
						mMap.put("clientMobile",contactMobile);
						mMap.put("flowUpMobile", Utils.getUsername(CustomerGenearActivity.this));
						// A post already in flight blocks this one; the flag is set before the
						// request is sent.
						if(mPostMobile){
							return;
						}else{
							mPostMobile=true;
						_Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=add&projectId="+projectId+"&second="+duration,291,mMap,
								CustomerGenearActivity.this);
						}

					}
					}
				}catch (Exception e){}
			}else if(action.equals("com.cloudcubic.mobile.data")) {
			}
		}
	};

	// Both custom actions reach mReceiver; the data action currently triggers no work in
	// onReceive.
	private void reFilter() {
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("com.cloudcubic.mobile.data");
		filter1.addAction("com.cloudcubic.mobile.call");
		registerReceiver(mReceiver, filter1);
	}

	// Parses data.rows from the reply, stores the values that onClick needs, fills the views, and
	// then narrows button visibility by projectType on top of what onCreate chose.
	public void Bind(String str) {
		JSONObject jsonObject=JSON.parseObject(str);
		int dataStatus=jsonObject.getIntValue("status");
		if (dataStatus==200) {
			JSONObject jsonObject1=JSON.parseObject(jsonObject.getString("data"));
			JSONObject data = JSON.parseObject(jsonObject1.getString("rows"));
			projectId = data.getIntValue("projectId");
			final String propertyName = data.getString("propertyName");
			final String floorCode = data.getString("floorCode");
			final String roomCode = data.getString("roomCode");
			final String clientName = data.getString("clientname");
			final String userName = data.getString("username");
			final String companycode=data.getString("companycode");
			final String designerName = data.getString("designername");
			final String serverName = data.getString("serverName");
			final String materialClerkName = data.getString("materialClerkName");//材料员
			contactMobile = data.getString("contactMobile");
			final String projectType = data.getString("projectType");
			final String projectTypeStr = data.getString("projectTypeStr");
			final String source = data.getString("source");
			final String currentProjectStatus = data.getString("CurrentProjectStatus");
			final String clientDescription = data.getString("clientDescription");
			projectAreaStr = data.getString("area");
			custgenareaText.setText(projectAreaStr);
			// The material-clerk flag is loaded only in mode 3; for num 1 with number "2" it keeps
			// its earlier value.
			if(num == 3){
				assignClerk = data.getIntValue("assignClerk");
				assignDesign = data.getIntValue("assignDesign");
				assignService = data.getIntValue("assignService");
				assignMaterialclerk = data.getIntValue("assignMaterialclerk");
				assignJL = data.getIntValue("assignJL");
			} else if (num == 1 && "2".equals(number)) {
				assignClerk = data.getIntValue("assignClerk");
				assignDesign = data.getIntValue("assignDesign");
				assignService = data.getIntValue("assignService");
				assignJL = data.getIntValue("assignJL");
			}
			// If imagesrows is absent, the image area keeps its current visibility. Each element's
			// "path" field becomes one pager entry.
			JSONArray jsonArray = data.getJSONArray("imagesrows");
			if (jsonArray != null) {
				if (jsonArray.size() > 0) {
					img_rela.setVisibility(View.VISIBLE);
					mImageRes = new String[jsonArray.size()];
					for (int i = 0; i < jsonArray.size(); i++) {
						mImageRes[i] = JSON.parseObject(jsonArray.get(i).toString()).getString("path");
					}
					// inxz makes the pager receive images only on the first load; later reloads
					// refresh mImageRes but not the pager.
					if (inxz == 0) {
						inxz = 1;
						kanner.setImagesUrl(mImageRes,null);
					}
				} else {
					img_rela.setVisibility(View.GONE);
				}
			}
			custname_text.setText("" + clientName);
			// An empty mobile shows a prompt and replaces the dial listener with a lookup request
			// (tag 20840) that uses the intent id and the returned company code.
			if(contactMobile.equals("")){
				phone_im.setVisibility(View.GONE);
				custphone_text.setText("点击查看");
				custphone_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						_Volley().volleyRequest_GET("/mobileHandle/project/erp.ashx?action=getMobile&projectId="+id+"&companyCode="+companycode+"&from=1",20840,CustomerGenearActivity.this);
					}
				});
			}else{
				custphone_text.setText("" + contactMobile);
				phone_im.setVisibility(View.VISIBLE);
			}

			// Concatenating with "" shows a null field as the text "null".
			custdanwei_text.setText("" + propertyName);
			custtime_text.setText("" + floorCode);
			custgenjin_text.setText("" + roomCode);
			custmianji_text.setText("" + projectTypeStr);
			custyewuy_text.setText("" + userName);
			custphotoshop_text.setText("" + designerName);
			custservice_text.setText("" + serverName);
			materialclerk_text.setText("" + materialClerkName);
			custprojectzt_text.setText("" + currentProjectStatus);
			custbeizhu_text.setText("" + clientDescription);
			if(source!=null){
				custhuxing_text.setText("" + source);
				// Sources equal to the outreach value or to the app's activity_name string are
				// highlighted, get the tuner icon, and open the outreach clerk list when tapped.
				if(source.equals("外联推荐")||source.equals(getResources().getString(R.string.activity_name))){
					custhuxing_text.setTextColor(getResources().getColor(R.color.wuse6));
					tuner_im.setVisibility(View.VISIBLE);
					custhuxing_text.setOnClickListener(this);
				}
			}else{
				custhuxing_text.setText("");
			}

			// For example, num=3, number="1" and projectType "3" hides the report and convert
			// buttons, and the block below then shows the convert button again as "转目标".
			if(projectType.equals("1")){
				dbAuthorityBtn.setVisibility(View.GONE);
			}

			if(!projectType.equals("2")){
				cust_baobei.setVisibility(View.GONE);
				youxiao_genz.setVisibility(View.GONE);
			}

			if(num==3&&"1".equals(number)){
				youxiao_genz.setText("转目标");
				youxiao_genz.setVisibility(View.VISIBLE);
			}
		}else{
			DialogBox.alert(this, jsonObject.getString("msg"));
		}
	}
}
