/*
 * Drives the organization-center screen: it asks the server for the user's company and shows
 * either a create-or-join panel or a company panel with its counts and management entries. Every
 * load uses request flag 355 and comes back through onSuccess or onFailure. These are the initial
 * load in onCreate, a pull-down refresh and an "Organization" broadcast. onSuccess hands the body
 * to Bind, which stores the company id, creator flag, group id, logo and code in fields that
 * onClick and onIntentClick later put into intents. The header icon depends on the hour: a
 * rotating day image, or at night a fade loop that reposts itself on a shared Handler, which
 * onDestroy removes along with the receiver registered in onResume.
 */
package com.mobile.cloudcubic.fragment.decoration;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.free.enterprise.CompanyCodeActivity;
import com.mobile.cloudcubic.free.enterprise.CompanyInformationActivity;
import com.mobile.cloudcubic.free.enterprise.CreateCompanyActivity;
import com.mobile.cloudcubic.free.enterprise.EnterpriseUserRightsActivity;
import com.mobile.cloudcubic.free.enterprise.GetUserNumberActivity;
import com.mobile.cloudcubic.free.enterprise.SetUpCompanyLogoActivity;
import com.mobile.cloudcubic.free.framework.FrameWorkActivity;
import com.mobile.cloudcubic.free.information.InformationDeliveryActivity;
import com.mobile.cloudcubic.free.process.ProcessSettingActivity;
import com.mobile.cloudcubic.free.roles.RoleAuthorizeManageActivity;
import com.mobile.cloudcubic.free.skydrive.activity.DocumentCheckActivity;
import com.mobile.cloudcubic.free.staff.EmployeeActivity;
import com.mobile.cloudcubic.free.staff.MemberApplyListActivity;
import com.mobile.cloudcubic.free.staff.ProjectManagerActivity;
import com.mobile.cloudcubic.free.staff.WorkerManagerActivity;
import com.mobile.cloudcubic.free.template.ProgressTemplateActivity;
import com.mobile.cloudcubic.free.template.ProgressTemplateSetActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//------------------------------装修组织架构界面------------------------------

@SuppressLint("InlinedApi")
public class DecorationOrganizationActivity extends BaseObjectActivity implements OnClickListener,OnRefreshListener2<ScrollView> {
	
	@Override
	protected String setTitleString() {
		return "组织中心";
	}
	
	//装修组织架构UI控件
	private PullToRefreshScrollView mScrollView;
	private LinearLayout mNewNullLinear; //最新未加入或创建公司
	private LinearLayout mOldHaveLinear; //已加入或创建公司
	private TextView mKnowInterestsTx; //了解权益
	private Button mCreateCompanyBtn; //创建公司
	private TextView mAddCompanyBtn; //加入公司
	private TextView mOrganizationCompany; //加入公司，和同事随时随地，轻松办公
	private ImageView mOrganizationGround; //组织架构背景
	private ImageView mOrganizationTimeView; //昼夜时间模式视图
	private TextView mOrganizationUserInfo; //用户权限信息
	private ImageActi mOrganizationLogo; //公司LOGO
	private TextView mOrganizationName; //用户所属公司
	private LinearLayout mFrameRela; //公司架构
	private LinearLayout mDepartmentRela; //部门管理
	private LinearLayout mPermissionRela; //角色权限
	private LinearLayout mFlowRela; //流程设置
	private LinearLayout mFreeApplyMemberLinear; //申请成员
	private LinearLayout mFreeStaffLinear; //员工管理
	private TextView mFreeStaffTx; //员工数
	private TextView mFreeProjectEx; //项目专项名称
	private TextView mFreeProjectTx; //公司下项目数
	private TextView mFreeWorkerTx; //工人数
	private LinearLayout mFreeProjectLinear; //项目管理
	private LinearLayout mFreeWorkerLinear; //工人管理
	private LinearLayout mFreeMemberSumLinear; //成员数(选中跳转到公司用户统计界面)
	private TextView mUserNumberTx; //已加入或创建公司的成员数
	private LinearLayout mFreeEnterLinear; //企业
	private TextView mFreeEnterTx; //企业空间数
	private LinearLayout mCooperativeOfficeLinear; //协同办公
	private LinearLayout mFreeInForMationLinear; //信息发布
	private LinearLayout mFreeskyDriveLinear; //文档审核
	private LinearLayout mFreeSystemManagerLinear; //系统管理
	private LinearLayout mFreeDesignTemplateLinear; //模板设计
	
	/**
	 * Read from the server in Bind and 0 until then. It decides which screen onIntentClick opens,
	 * which operation icons are shown, and whether a logo tap opens the logo editor.
	 */
	private int isCreate; //判断状态（1-创建公司,0-加入公司）
	/**
	 * Server-supplied group of the user, 0 until Bind succeeds. A value of 1 selects the green
	 * user-info style. It is also passed on as "typeId" to FrameWorkActivity and as "groupId" to
	 * the process-setting and enterprise screens.
	 */
	private int groupId;
	/**
	 * Kept after Bind so the logo-setting screen can be opened with the current logo address.
	 */
	private String logoStr;
	private int mCompanyId; //公司ID
	private String mCompanyName; //公司名称
	private String mCompanyCode; //获取公司邀请码
	private int isShowApplyUserlist; //是否有申请成员列表权限
	
	/**
	 * Guards against registering mReceiver twice and tells onDestroy whether there is anything to
	 * unregister.
	 */
	private boolean isRegister; 
	/**
	 * These four fields belong only to the night-time task runnable, which rebuilds them on each
	 * pass.
	 */
	private TransitionDrawable transitionDrawable;
	private Drawable[] drawableArray1 = new Drawable[2];
	private AlphaAnimation alphaAnimation;
	/**
	 * Flips inside task so that each pass after the first first builds a transparent-to-moon
	 * transition.
	 */
	private boolean isTransition; //记录变暗或变亮
	/**
	 * Created together with the activity, so the task runnable posted to it runs on that thread's
	 * looper, the UI thread.
	 */
	private Handler handler=new Handler();
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_organization_decoration_fragment);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run first because initBindData and the network callbacks use the views it
		// looks up.
		init();
		initBindData();
		
		// Both panels stay hidden while the first request is in flight; Bind or onFailure then
		// shows exactly one of them.
		mNewNullLinear.setVisibility(View.GONE);
		mOldHaveLinear.setVisibility(View.GONE);
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=mycompany", 355, this);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registered on the first resume only; it stays registered until onDestroy.
		if (!isRegister)
			regFilter();
	}
	
	@Override
	protected void onBackClick(View v) {
		finish();
	}
	
	//传递公司ID（1：查看公司信息,0：查看公司码）
	@Override
	protected void onIntentClick(View v) {
		// mCompanyId is 0 until a successful Bind, so taps before the company has loaded, or when
		// the user has no company, do nothing.
		if(mCompanyId<=0){
			return;
		}
		// A creator (isCreate 1) opens the company information screen. Anyone else gets the
		// company code screen, which matches the operation icon that Bind picked.
		if(isCreate==1){
			Intent intent=new Intent(this,CompanyInformationActivity.class);
			intent.putExtra("id", mCompanyId);
			startActivity(intent);
		}else{
			Intent intent=new Intent(v.getContext(),CompanyCodeActivity.class);
			intent.putExtra("id", mCompanyId);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onIntentClick1(View v) {
		if(mCompanyId<=0){
			return;
		}
		Intent intent=new Intent(v.getContext(),CompanyCodeActivity.class);
		intent.putExtra("id", mCompanyId);
		startActivity(intent);
	}
	
	@Override
	public void onSuccess(String result, int flag) {
		// The loading dialog and the pull-to-refresh spinner are cleared for every response,
		// whatever its flag. Otherwise a refresh started by pull-down would spin forever.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// 355 tags the "mycompany" request; every request this activity sends uses that flag.
		if(flag==355){
			Bind(result);
		}
	}

	@Override
	public void onFailure(Object result, int flag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// A network failure is treated like having no company: the create-or-join panel shows and
		// the logo falls back to the default image.
		mNewNullLinear.setVisibility(View.VISIBLE);
		mOldHaveLinear.setVisibility(View.GONE);
		ImagerLoaderUtil.getInstance(this).displayMyImage("", mOrganizationLogo,R.mipmap.icon_default_company_logo_nor);
		Config.setRequestFailure(this, result);
	}
	
	private void init(){
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode.BOTH enables both gestures; only pull-down reloads, and onPullUpToRefresh just ends
		// the gesture.
		ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, false);
		mScrollView.setOnRefreshListener(this);
		mNewNullLinear=(LinearLayout) findViewById(R.id.new_null_linear);
		mOldHaveLinear=(LinearLayout) findViewById(R.id.old_have_linear);
		mKnowInterestsTx=(TextView) findViewById(R.id.know_interests_tx);
		mCreateCompanyBtn=(Button) findViewById(R.id.create_company_btn);
		mAddCompanyBtn=(TextView) findViewById(R.id.add_company_btn);
		mKnowInterestsTx.setOnClickListener(this);
		mCreateCompanyBtn.setOnClickListener(this);
		mAddCompanyBtn.setOnClickListener(this);
		
		mOrganizationGround=(ImageView) findViewById(R.id.organization_ground);
		mOrganizationTimeView=(ImageView) findViewById(R.id.organization_timeview);
		mOrganizationLogo=(ImageActi) findViewById(R.id.organization_logo);
		mOrganizationCompany=(TextView) findViewById(R.id.organization_company);
		mOrganizationCompany.setText("创建公司，和同事随时随地，轻松办公");
		
		mOrganizationUserInfo=(TextView) findViewById(R.id.organization_userinfo);
		
		mOrganizationName=(TextView) findViewById(R.id.organization_name);
		mOrganizationName.setText("未加入任何公司");
		
		mOrganizationLogo.setOnClickListener(this);
		
		mFreeMemberSumLinear=(LinearLayout) findViewById(R.id.free_memberSum_linear);//成员数
		mUserNumberTx=(TextView) findViewById(R.id.usernumber_tx); //用户人数
		mFreeMemberSumLinear.setOnClickListener(this);
		
		mFrameRela=(LinearLayout) findViewById(R.id.frame_rela);
		mDepartmentRela=(LinearLayout) findViewById(R.id.department_rela);
		mPermissionRela=(LinearLayout) findViewById(R.id.permission_rela);
		mFlowRela=(LinearLayout) findViewById(R.id.flow_rela); //流程设置
		mFrameRela.setOnClickListener(this);
		mDepartmentRela.setOnClickListener(this);
		mPermissionRela.setOnClickListener(this);
		mFlowRela.setOnClickListener(this);
		
		mFreeStaffLinear=(LinearLayout) findViewById(R.id.free_staff_linear);
		mFreeApplyMemberLinear=(LinearLayout) findViewById(R.id.free_applymember_linear);
		mFreeProjectLinear=(LinearLayout) findViewById(R.id.free_project_linear);
		mFreeWorkerLinear=(LinearLayout) findViewById(R.id.free_worker_linear);
		mFreeEnterLinear=(LinearLayout) findViewById(R.id.free_enterprise_linear);
		mCooperativeOfficeLinear=(LinearLayout) findViewById(R.id.cooperative_office_linear); //协同办公
		mFreeInForMationLinear=(LinearLayout) findViewById(R.id.free_information_linear);
		mFreeskyDriveLinear=(LinearLayout) findViewById(R.id.free_skydrive_linear);
		mFreeSystemManagerLinear=(LinearLayout) findViewById(R.id.free_systemmanager_linear);
		mFreeDesignTemplateLinear=(LinearLayout) findViewById(R.id.free_designtemplate_linear);
		// Pack type 8 hides the cooperative-office entry; no other view depends on it.
		if(ProjectDisUtils.getAppPackType()==8){
			mCooperativeOfficeLinear.setVisibility(View.GONE);
		}
		mFreeStaffTx=(TextView) findViewById(R.id.free_staff_tx);
		mFreeProjectTx=(TextView) findViewById(R.id.free_project_tx);
		mFreeWorkerTx=(TextView) findViewById(R.id.free_worker_tx);
		mFreeEnterTx=(TextView) findViewById(R.id.free_enterprise_tx);
		mFreeProjectEx=(TextView) findViewById(R.id.free_project_ex);
		// The project label text comes from Utils.getCustomName under the "custom_params_exStr"
		// key instead of a fixed string.
		mFreeProjectEx.setText(Utils.getCustomName(this, "custom_params_exStr"));
		mFreeStaffLinear.setOnClickListener(this);
		mFreeApplyMemberLinear.setOnClickListener(this);
		mFreeProjectLinear.setOnClickListener(this);
		mFreeWorkerLinear.setOnClickListener(this);
		mFreeEnterLinear.setOnClickListener(this);
		mFreeInForMationLinear.setOnClickListener(this);
		mFreeskyDriveLinear.setOnClickListener(this);
		mFreeSystemManagerLinear.setOnClickListener(this);
		mFreeDesignTemplateLinear.setOnClickListener(this);
	}
	
	private void initBindData(){
		// Sizes the background to the full dynamic width and a height from Utils.getUISize with
		// factor 0.5. A failed bitmap read is swallowed, leaving the view without an image.
		DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(this), Utils.getUISize(this, 0.5), mOrganizationGround);
		try {
			mOrganizationGround.setImageBitmap(Utils.readBitMap(this, R.mipmap.icon_company_background));
		} catch (Exception e) {}
		
		
		//判断设置组织中心背景，7:00——17:59（白天），其余时间（晚上）
		SimpleDateFormat sdf=new SimpleDateFormat("HH",Locale.getDefault());
		// The hour is formatted as two digits and parsed as an int. For example "06" gives 6 and
		// selects night, "07" and "17" select day, and "18" selects night again.
		String hourStr=sdf.format(new Date());
		if(Integer.parseInt(hourStr)<=17 && Integer.parseInt(hourStr)>6){
			try {
				mOrganizationTimeView.setImageBitmap(Utils.readBitMap(this, R.mipmap.icon_day_nor));
			} catch (Exception e) {}
			
			//创建使图片循环转动的动画
			RotateAnimation rotateAnimation=new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			// Rotates 0 to 359 degrees about the view's centre at a linear, constant speed, one
			// turn every 8 seconds, repeating without end.
			rotateAnimation.setDuration(8000);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setStartOffset(-1);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			mOrganizationTimeView.startAnimation(rotateAnimation);
			
		}else{
			// At night the icon is driven by the task runnable instead of a rotation; it reposts
			// itself every 2 seconds, so it keeps running on the shared handler until the
			// activity is destroyed.
			handler.postDelayed(task,0);
		}
		
	}
	
	/**
	 * Only the "Organization" action is added to the filter in regFilter, so that is the action
	 * that reaches this receiver and triggers a reload.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The reload reuses flag 355, so its result goes through onSuccess and Bind like the
			// first load.
			if (intent.getAction().equals("Organization")) { //刷新组织信息
				//获取组织信息
				_Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=mycompany", 355, DecorationOrganizationActivity.this);
			} else if (intent.getAction().equals("CompanyOrganization")) {
			}

		};
	};
	
	/**
	 * On its first pass isTransition is false, so it goes straight to the fade. On later passes it
	 * first builds a transition drawable, then always continues to the fade part below, which sets
	 * isTransition back to true.
	 */
	private Runnable task=new Runnable() {

		@SuppressWarnings("deprecation")
		public void run() {
			
			if(isTransition){
				isTransition=false;
				mOrganizationTimeView.setAlpha(1.0f);
				try {
					drawableArray1[0] = getResources().getDrawable(R.drawable.transparent);
					drawableArray1[1] = getResources().getDrawable(R.mipmap.icon_night_nor);
					transitionDrawable=new TransitionDrawable(drawableArray1);
					mOrganizationTimeView.setImageDrawable(transitionDrawable);
					transitionDrawable.startTransition(2000);
				} catch (Exception e) {
					// If loading the drawables throws, the pass returns before reposting itself,
					// so the night loop stops for good.
					return;
				}
				
			}
			
			//开启透明度变化，显示月亮图片
			isTransition=true;
			// Fades the moon image from full to 10% opacity over 2 seconds and holds the end
			// state. The repost below has the same 2-second delay, so each fade roughly fills one
			// cycle.
			alphaAnimation=new AlphaAnimation(1.0f, 0.1f);
			alphaAnimation.setDuration(2000);
			alphaAnimation.setFillAfter(true);
			try {
				mOrganizationTimeView.setImageBitmap(Utils.readBitMap(DecorationOrganizationActivity.this, R.mipmap.icon_night_nor));
			} catch (Exception e) {}
			mOrganizationTimeView.setAnimation(alphaAnimation);
			alphaAnimation.start();
			handler.postDelayed(this, 2000);
		};
		
	};
	
	//注册广播
	public void regFilter() {
		// Registers for the "Organization" action only and records that, so onResume does not
		// register again and onDestroy knows to unregister.
		IntentFilter intent = new IntentFilter();
		intent.addAction("Organization");
		registerReceiver(mReceiver, intent);
		isRegister = true;
	}
	
	/**
	 * Utils.jsonIsTrue parses the body into the object whose "status" picks the branch. For status
	 * 200 the "data" string is parsed a second time as its own JSON object.
	 */
	public void Bind(String conetxt){
		String contxt=conetxt;
		JSONObject jsonObject = Utils.jsonIsTrue(contxt);
		if(jsonObject.getIntValue("status")==200){
			JSONObject data = JSON.parseObject(jsonObject.getString("data"));
			isCreate=data.getIntValue("isCreate");
			
			// A creator gets two operation icons, code and information. Anyone else gets only the
			// code icon, and 0 clears the second slot.
			if(isCreate==1){
				setOperationImage1(R.mipmap.icon_company_code_nor);
				setOperationImage(R.mipmap.icon_company_information_nor);
			}else{
				setOperationImage1(0);
				setOperationImage(R.mipmap.icon_company_code_nor);
			}
			
			mNewNullLinear.setVisibility(View.GONE);
			mOldHaveLinear.setVisibility(View.VISIBLE);
			
			logoStr=data.getString("logo");
			mCompanyId=data.getIntValue("id");
			mCompanyName=data.getString("companyName");
			mCompanyCode=data.getString("companyCode");
			// The company name replaces the join or create prompt in the header. The user's group
			// text goes into the badge below.
			mOrganizationCompany.setText(mCompanyName);
			
			mOrganizationName.setText(data.getString("greethings"));
			
			isShowApplyUserlist = data.getIntValue("isshowapplyuserlist");
			
			groupId=data.getIntValue("groupId");
			// Group 1 gets the same green badge style used for users with no company; every other
			// group gets the white-text style.
			if(groupId==1){
				try {
					mOrganizationUserInfo.setTextColor(getResources().getColor(R.color.wuse40));
				} catch (Exception e) {}
				mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfogree);
			}else{
				try {
					mOrganizationUserInfo.setTextColor(getResources().getColor(R.color.white));
				} catch (Exception e) {}
				mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfo);
			}
			
			ImagerLoaderUtil.getInstance(this).displayMyImage(logoStr, mOrganizationLogo,R.mipmap.icon_default_company_logo_nor);
			
			mOrganizationUserInfo.setText(data.getString("groupStr"));
			
			// A count containing "限制" is shown as is; any other count gets "人" appended.
			// setTextSizeColor then styles the part after "数". Any exception from building the
			// spans is caught here and the plain text stays.
			String usernumber=data.getString("personCountStr");
			if(usernumber!=null){
				try {
					if(usernumber.contains("限制")){
						mUserNumberTx.setText("企业用户数 "+usernumber);
						setTextSizeColor(mUserNumberTx, "数", "制");
					}else{
						mUserNumberTx.setText("企业用户数 "+usernumber+"人");
						setTextSizeColor(mUserNumberTx, "数", "人");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			//是否分公司(0-显示,1-隐藏)
			int isBranchOfficeInfo = data.getIntValue("isBranchOfficeInfo");
			// isBranchOfficeInfo 1 hides the member-count row, and any other value shows it.
			if(isBranchOfficeInfo==1){
				mFreeMemberSumLinear.setVisibility(View.GONE);	
			}else{
				mFreeMemberSumLinear.setVisibility(View.VISIBLE);
			}
			
			// Each count is hidden when the server sends an empty string and shown with its text
			// otherwise.
			setTextGone(mFreeStaffTx, data.getString("nbUser"));
			setTextGone(mFreeProjectTx, data.getString("ex"));
			setTextGone(mFreeWorkerTx, data.getString("worker"));
		}else if(jsonObject.getIntValue("status")==501){
			// Status 501 and every other non-200 status reset the header to the no-company state
			// and show the server's "msg" in a dialog. The stored company fields keep their
			// earlier values.
			mNewNullLinear.setVisibility(View.VISIBLE);
			mOldHaveLinear.setVisibility(View.GONE);
			mOrganizationCompany.setText("加入公司，和同事随时随地，轻松办公");
			mOrganizationName.setText("未加入任何公司");
			try {
				mOrganizationUserInfo.setTextColor(getResources().getColor(R.color.wuse40));
			} catch (Exception e) {}
			mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfogree);
			mOrganizationUserInfo.setText("体验用户");
			
			ImagerLoaderUtil.getInstance(this).displayMyImage("", mOrganizationLogo,R.mipmap.icon_default_company_logo_nor);
			DialogBox.alert(this, jsonObject.getString("msg"));
		}else{
			mNewNullLinear.setVisibility(View.VISIBLE);
			mOldHaveLinear.setVisibility(View.GONE);
			mOrganizationCompany.setText("加入公司，和同事随时随地，轻松办公");
			mOrganizationName.setText("未加入任何公司");
			try {
				mOrganizationUserInfo.setTextColor(getResources().getColor(R.color.wuse40));
			} catch (Exception e) {}
			mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfogree);
			mOrganizationUserInfo.setText("体验用户");
			
			ImagerLoaderUtil.getInstance(this).displayMyImage("", mOrganizationLogo,R.mipmap.icon_default_company_logo_nor);
			DialogBox.alert(this, jsonObject.getString("msg"));
		}
	}
	
	/**
	 * Empty text hides the view rather than showing a blank label, so the count badges take no
	 * space.
	 */
	public void setTextGone(TextView textView,String data){
		if(data.equals("")){
			textView.setVisibility(View.GONE);
			return;
		}else{
			textView.setVisibility(View.VISIBLE);
			textView.setText(data);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each entry opens its screen. Extras come from the fields last set by Bind, so ids and
		// groups are 0 if the company has not loaded yet.
		switch (v.getId()) {
		case R.id.add_company_btn: //加入公司
			// Joining goes through CaptuActivity with a Bundle under "data" holding num 1. Like
			// creating, it happens only when Utils.setGoLogin returns true.
			if(Utils.setGoLogin(this)){
				Intent intent=new Intent(this,CaptuActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("num", 1);
				intent.putExtra("data", bundle);
				startActivity(intent);
			}
			break;
		case R.id.create_company_btn: //创建公司
			if(Utils.setGoLogin(this)){
				startActivity(new Intent(this, CreateCompanyActivity.class));
			}
			break;
		case R.id.know_interests_tx: { //了解用户权益
			Intent intent=new Intent(v.getContext(),EnterpriseUserRightsActivity.class);
			// The rights screen here always gets group 5. The enterprise entry further down passes
			// the server's groupId and the company id instead.
			intent.putExtra("groupId", 5);
			startActivity(intent);
			break;}
		case R.id.organization_logo: //设置LOGO
			// Only creators (isCreate 1) can open the logo editor; for anyone else a logo tap does
			// nothing.
			if(isCreate==1){
				Intent intent=new Intent(this,SetUpCompanyLogoActivity.class);
				intent.putExtra("id", mCompanyId);
				intent.putExtra("logo", logoStr);
				startActivity(intent);
			}
			break;
			
		case R.id.frame_rela: { //公司架构
			Intent intent1=new Intent(this,FrameWorkActivity.class);
			// The company-structure screen receives the group id under the key "typeId", not
			// "groupId".
			intent1.putExtra("typeId", groupId);
			intent1.putExtra("companyId", mCompanyId);
			startActivity(intent1);
			break;}
		case R.id.department_rela: //部门
			startActivity(new Intent(this, DepartmentManagementActivity.class));
			break;
		case R.id.permission_rela: //角色权限
			startActivity(new Intent(this, RoleAuthorizeManageActivity.class));
			break;
			
		case R.id.flow_rela: { //流程设置
			Intent intent3=new Intent(v.getContext(),ProcessSettingActivity.class);
			intent3.putExtra("groupId", groupId);
			startActivity(intent3);
			break;}
		case R.id.free_applymember_linear: //申请成员
			startActivity(new Intent(this,MemberApplyListActivity.class));
			break;
		case R.id.free_staff_linear: { //员工管理
			Intent intent2=new Intent(this,EmployeeActivity.class);
			intent2.putExtra("isShowApplyUserlist", isShowApplyUserlist);
			startActivity(intent2);
			break;}
		case R.id.free_project_linear: //项目管理
			startActivity(new Intent(this,ProjectManagerActivity.class));
			break;
		case R.id.free_worker_linear: //工人管理
			startActivity(new Intent(this,WorkerManagerActivity.class));
			break;
		case R.id.free_memberSum_linear: { //成员统计
			Intent intent3=new Intent(this,GetUserNumberActivity.class);
			intent3.putExtra("id", mCompanyId);
			intent3.putExtra("name", mCompanyName);
			startActivity(intent3);
			break;}
		case R.id.free_enterprise_linear: { //企业
			Intent intent3=new Intent(v.getContext(),EnterpriseUserRightsActivity.class);
			intent3.putExtra("groupId", groupId);
			intent3.putExtra("companyId", mCompanyId);
			startActivity(intent3);
			break;}
		case R.id.free_information_linear: //信息发布
			startActivity(new	Intent(this,InformationDeliveryActivity.class));
			break;
		case R.id.free_skydrive_linear: //文档审核
			startActivity(new	Intent(this,DocumentCheckActivity.class).putExtra("mCompanyCode", mCompanyCode));
			break;
		case R.id.free_systemmanager_linear: //系统管理
			startActivity(new	Intent(this,ProgressTemplateSetActivity.class));
			break;
		case R.id.free_designtemplate_linear: //模板设计
			startActivity(new	Intent(this,ProgressTemplateActivity.class));
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-down sends the same 355 request as onCreate, and its response ends the refresh in
		// onSuccess or onFailure.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=mycompany", 355, this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-up loads nothing; it only stops the refresh indicator so the list does not stay
		// stuck.
		mScrollView.onRefreshComplete();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing task stops the self-reposting night loop, which would otherwise keep touching
		// the view after destroy. The isRegister check avoids unregisterReceiver throwing for a
		// receiver that was never registered.
		handler.removeCallbacks(task);
		if (isRegister) {
			unregisterReceiver(mReceiver);
		}
	}
	
	//局部设置字符颜色、大小
	private void setTextSizeColor(TextView textView,String str,String str1){
		// The 19dp span runs from just after the first str up to, but not including, the first
		// str1. For example, with "企业用户数 12人", "数" at index 4 and "人" at index 8, that is indices
		// 5 to 8, covering " 12", and the last character "人" becomes 13dp.
		SpannableString spanStr = new SpannableString(textView.getText().toString());
		//设置字体大小
		spanStr.setSpan(new AbsoluteSizeSpan(Utils.dip2px(this, 19)), textView.getText().toString().indexOf(str)+1,textView.getText().toString().indexOf(str1), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		// For the "人" case only the final character is shrunk. In the other case the last three
		// characters are set to 17dp instead.
		if(str1.equals("人")){
			spanStr.setSpan(new AbsoluteSizeSpan(Utils.dip2px(this, 13)), textView.getText().length()-1,textView.getText().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}else{
			// After the size spans, the color span covers everything from just after str to the
			// end of the text, so the number and its unit share the wuse37 color.
			spanStr.setSpan(new AbsoluteSizeSpan(Utils.dip2px(this, 17)), textView.getText().length()-3,textView.getText().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		//设置字体前景色
		spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wuse37)), textView.getText().toString().indexOf(str)+1,textView.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spanStr);
	}

}
