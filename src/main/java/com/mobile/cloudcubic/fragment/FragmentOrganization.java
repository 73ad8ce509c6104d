/*
 * Shows the signed-in user's company "organization center" and opens the company management
 * screens from it. onCreate binds the views, starts a day or night icon animation, hides both
 * panels and requests the company info with request code 355. onSuccess passes that reply to Bind,
 * which shows either the company panel or the "no company" panel and stores the company id, group
 * and flags that onClick and the title-bar handlers later put into Intents. A pull-down refresh
 * and an "Organization" broadcast repeat the same request. The receiver is registered in onResume
 * and unregistered in onDestroyView, which also stops the night animation loop.
 */
package com.mobile.cloudcubic.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseObjectFragment;
import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.free.enterprise.CompanyCodeActivity;
import com.mobile.cloudcubic.free.enterprise.CompanyInformationActivity;
import com.mobile.cloudcubic.free.enterprise.CreateCompanyActivity;
import com.mobile.cloudcubic.free.enterprise.EnterpriseUserRightsActivity;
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
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Listens to its own views for clicks and to the scroll view for pull-to-refresh, so every click
 * and refresh in the layout is handled in this one class.
 */
@SuppressLint("InlinedApi")
public class FragmentOrganization extends BaseObjectFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
	/**
	 * Panel shown when the user belongs to no company; Bind and onFailure swap its visibility with
	 * mOldHaveLinear so only one is visible at a time.
	 */
	private LinearLayout mNewNullLinear;
	private LinearLayout mOldHaveLinear;
	private TextView mKnowInterestsTx;
	private Button mCreateCompanyBtn;
	private TextView mAddCompanyBtn;
	private ImageView mOrganizationGround;
	private ImageView mOrganizationTimeView;
	private ImageActi mOrganizationLogo;
	private TextView mOrganizationCompany;
	private TextView mOrganizationUserInfo;
	private TextView mOrganizationName;
	private LinearLayout mFreeMemberSumLinear;// 用户数总部显示，分公司不显示

	private RelativeLayout mFrameRela;
	private RelativeLayout mDepartmentRela;
	private RelativeLayout mPermissionRela;
	private RelativeLayout mFlowRela;

	private TextView mFrameSetup;
	private TextView mDepartmentSetup;
	private TextView mPermissionSetup;
	private TextView mFlowSetup;

	private LinearLayout mFreeStaffLinear;
	private LinearLayout mFreeApplyMemberLinear;
	private LinearLayout mFreeProjectLinear;
	private LinearLayout mFreeWorkerLinear;
	private LinearLayout mFreeEnterLinear;
	private LinearLayout mFreeInForMationLinear;
	private LinearLayout mFreeskyDriveLinear;
	private LinearLayout mFreeSystemManagerLinear;
	private LinearLayout mFreeDesignTemplateLinear;

	private TextView mUserNumberTx;
	private TextView mFreeStaffTx;
	private TextView mFreeProjectTx;
	private TextView mFreeWorkerTx;
	private TextView mFreeEnterTx;
	private TextView mFreeProjectEx;

	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent; the base class receives this view as the fragment's content.
		View rootView = inflater.inflate(R.layout.free_organization_fragment, null);
		// Status bar adjustment runs only on KitKat and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Utils.initAfterSetContentView(getActivity(), rootView.findViewById(R.id.title_status_top));
		}
		init(rootView);
		initBindData();
		// Both panels stay hidden until the request below answers, so neither the empty state nor
		// the company state shows before the data is known.
		mNewNullLinear.setVisibility(View.GONE);
		mOldHaveLinear .setVisibility(View.GONE);
		// Request code 355 is the only code onSuccess acts on; the refresh and broadcast paths
		// reuse it so their replies also go to Bind.
		_Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=mycompany", 355,this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag stops a second registration when the fragment resumes again; onDestroyView
		// clears it after unregistering.
		if (!isRegister)
			regFilter();
	}

	@Override
	protected String setTitleString() {
		return "组织中心";
	}

	@Override
	protected void onBackClick(View view) {

	}

	/**
	 * Sent to EmployeeActivity as an extra; set from the server in Bind.
	 */
	private int isShowApplyUserlist;
	/**
	 * Group from the server: 1 picks the grey user-info style in Bind, and the value is passed on
	 * to the framework, flow and rights screens.
	 */
	private int groupId;
	/**
	 * Stays 0 until a status-200 reply is bound, and getIntValue also gives 0 when "id" is
	 * missing, so the title-bar handlers do nothing in that case.
	 */
	private int mCompanyId;
	private String mCompanyName;
	private String mCompanyCode;
	/**
	 * 1 means the user may edit the company: it selects the title-bar images, the action of
	 * onIntentClick and whether the logo is clickable.
	 */
	private int isCreate;
	private boolean isRegister;

	@Override
	protected void onIntentClick(View view) {
		// No company loaded yet, so there is no id to pass on.
		if(mCompanyId<=0){
			return;
		}
		// Must stay in step with Bind, which shows the company-information icon on this button
		// when isCreate is 1 and the QR-code icon otherwise.
		if (isCreate == 1) {
			// 编辑企业信息
			Intent intent = new Intent(getActivity(), CompanyInformationActivity.class);
			intent.putExtra("id", mCompanyId);
			startActivity(intent);
		} else {
			// 二维码
			Intent intent = new Intent(view.getContext(), CompanyCodeActivity.class);
			intent.putExtra("id", mCompanyId);
			startActivity(intent);
		}
	}

	@Override
	protected void onIntentClick1(View view) {
		// Second title-bar button; Bind gives it the QR-code image only when isCreate is 1 and
		// passes 0 otherwise.
		if (mCompanyId > 0) {
			Intent intent = new Intent(view.getContext(), CompanyCodeActivity.class);
			intent.putExtra("id", mCompanyId);
			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(String result,int requestCode) {
		// Ends the refresh spinner for every reply, including ones from a pull-down refresh.
		mScrollView.onRefreshComplete();
		if(requestCode==355){
			Bind(result);
		}
	}

	@Override
	public void onFailure(Object error,int requestCode) {
		mScrollView.onRefreshComplete();
		// A failed request shows the empty panel with the default logo (empty image address) and a
		// toast.
		mNewNullLinear.setVisibility(View.VISIBLE);
		mOldHaveLinear .setVisibility(View.GONE);
		ImagerLoaderUtil.getInstance(getActivity()).displayMyImage("", mOrganizationLogo, R.mipmap.icon_default_company_logo_nor);
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}

	private PullToRefreshScrollView mScrollView;

	private void init(View view) {
		mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
		// Both pull directions are enabled, but only a pull down reloads; a pull up just ends at
		// once.
		ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(this);

		mNewNullLinear = (LinearLayout) view.findViewById(R.id.new_null_linear);
		mOldHaveLinear = (LinearLayout) view.findViewById(R.id.old_have_linear);

		mKnowInterestsTx = (TextView) view.findViewById(R.id.know_interests_tx);
		mCreateCompanyBtn = (Button) view.findViewById(R.id.create_company_btn);
		mAddCompanyBtn = (TextView) view.findViewById(R.id.add_company_btn);
		mKnowInterestsTx.setOnClickListener(this);
		mCreateCompanyBtn.setOnClickListener(this);
		mAddCompanyBtn.setOnClickListener(this);

		mOrganizationGround = (ImageView) view.findViewById(R.id.organization_ground);
		mOrganizationTimeView = (ImageView) view.findViewById(R.id.organization_timeview);
		mOrganizationLogo = (ImageActi) view.findViewById(R.id.organization_logo);
		mOrganizationCompany = (TextView) view.findViewById(R.id.organization_company);
		mOrganizationCompany.setText("加入公司，和同事随时随地，轻松办公");
		mOrganizationUserInfo = (TextView) view.findViewById(R.id.organization_userinfo);
		mOrganizationName = (TextView) view.findViewById(R.id.organization_name);
		mOrganizationName.setText("未加入任何公司");

		mOrganizationLogo.setOnClickListener(this);

		mFreeMemberSumLinear = (LinearLayout) view.findViewById(R.id.free_memberSum_linear);
		mUserNumberTx = (TextView) view.findViewById(R.id.usernumber_tx);
		mFreeMemberSumLinear.setOnClickListener(this);

		mFrameRela = (RelativeLayout) view.findViewById(R.id.frame_rela);
		mDepartmentRela = (RelativeLayout) view.findViewById(R.id.department_rela);
		mPermissionRela = (RelativeLayout) view.findViewById(R.id.permission_rela);
		mFlowRela = (RelativeLayout) view.findViewById(R.id.flow_rela);

		mFrameSetup = (TextView) view.findViewById(R.id.frame_setup);
		mDepartmentSetup = (TextView) view.findViewById(R.id.department_setup);
		mPermissionSetup = (TextView) view.findViewById(R.id.permission_setup);
		mFlowSetup = (TextView) view.findViewById(R.id.flow_setup);

		mFrameRela.setOnClickListener(this);
		mDepartmentRela.setOnClickListener(this);
		mPermissionRela.setOnClickListener(this);
		mFlowRela.setOnClickListener(this);

		mFreeStaffLinear = (LinearLayout) view.findViewById(R.id.free_staff_linear);
		mFreeApplyMemberLinear = (LinearLayout) view.findViewById(R.id.free_applymember_linear);
		mFreeProjectLinear = (LinearLayout) view.findViewById(R.id.free_project_linear);
		mFreeWorkerLinear = (LinearLayout) view.findViewById(R.id.free_worker_linear);
		mFreeEnterLinear = (LinearLayout) view.findViewById(R.id.free_enterprise_linear);
		mFreeInForMationLinear = (LinearLayout) view.findViewById(R.id.free_information_linear);
		mFreeskyDriveLinear = (LinearLayout) view.findViewById(R.id.free_skydrive_linear);
		mFreeSystemManagerLinear = (LinearLayout) view.findViewById(R.id.free_systemmanager_linear);
		mFreeDesignTemplateLinear = (LinearLayout) view.findViewById(R.id.free_designtemplate_linear);

		mFreeStaffTx = (TextView) view.findViewById(R.id.free_staff_tx);
		mFreeProjectTx = (TextView) view.findViewById(R.id.free_project_tx);
		mFreeWorkerTx = (TextView) view.findViewById(R.id.free_worker_tx);
		mFreeEnterTx = (TextView) view.findViewById(R.id.free_enterprise_tx);
		mFreeProjectEx = (TextView) view.findViewById(R.id.free_project_ex);
		// The project-entry label comes from a customizable name stored under this key, not from
		// the layout.
		mFreeProjectEx.setText(Utils.getCustomName(getActivity(), "custom_params_exStr"));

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

	private Handler handler = new Handler();
	/**
	 * The two layers of the night cross-fade, filled in by task.
	 */
	private Drawable[] drawableArray1 = new Drawable[2];
	private TransitionDrawable transitionDrawable;
	/**
	 * False only until task's first run, which sets it to true; from then on every run enters the
	 * cross-fade block.
	 */
	private boolean isTransition;
	private AlphaAnimation alphaAnimation;
	private String logoStr;

	private void initBindData() {
		// The background image is sized to the screen width, with a height from Utils.getUISize at
		// 0.5.
		int width = DynamicView.dynamicWidth(getActivity());
		DynamicView.dynamicSizeRela(width, Utils.getUISize(getActivity(), 0.5), mOrganizationGround);
		try {
			mOrganizationGround.setImageBitmap(Utils.readBitMap(getActivity(), R.mipmap.icon_company_background));
		} catch (Exception e) {

		}
		// "HH" is the 24-hour clock, so the check below treats hours 7 through 17 as day. Example:
		// 17 gives the sun, while 18 and 6 give the moon.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH", Locale.getDefault());
		String dateString = dateFormat.format(new Date());
		// 白天显示旋转的太阳，夜晚显示闪烁的月亮
		if (Integer.parseInt(dateString) <= 17 && Integer.parseInt(dateString) > 6) {
			try {
				mOrganizationTimeView.setImageBitmap(Utils.readBitMap(getActivity(), R.mipmap.icon_day_nor));
			} catch (Exception e) {

			}
			// Spins the sun about its own center, one turn every 8 seconds at constant speed,
			// repeated with no end.
			RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 359F, Animation.RELATIVE_TO_SELF, 0.5F,
					Animation.RELATIVE_TO_SELF, 0.5F);
			rotateAnimation.setDuration(8000);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setStartOffset(-1L);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			mOrganizationTimeView.startAnimation(rotateAnimation);
		} else {
			// The night loop starts at once; task then reposts itself every 2 seconds.
			handler.postDelayed(task, 0);
		}
	}

	/**
	 * Night loop: the first run only fades the moon; each later run resets the alpha, starts a
	 * 2-second cross-fade from a transparent layer to the moon, then fades again and reposts.
	 */
	private Runnable task = new Runnable() {
		public void run() {
			if (isTransition) {
				isTransition = false;
				mOrganizationTimeView.setAlpha(1F);
				// If getActivity() fails here, for example after the fragment is detached, the
				// exception returns before the repost, which ends the loop.
				try {
					drawableArray1[0] = getActivity().getResources().getDrawable(R.drawable.transparent);
					drawableArray1[1] = getActivity().getResources().getDrawable(R.mipmap.icon_night_nor);
					transitionDrawable = new TransitionDrawable(drawableArray1);
					mOrganizationTimeView.setImageDrawable(transitionDrawable);
					transitionDrawable.startTransition(2000);
				} catch (Exception e) {
					return;
				}
			}
			isTransition = true;
			// Fades the moon from full to 10% opacity over 2 seconds; fillAfter keeps the faded
			// look until the next run resets the alpha.
			alphaAnimation = new AlphaAnimation(1F, 0.1F);
			alphaAnimation.setDuration(2000);
			alphaAnimation.setFillAfter(true);
			try {
				mOrganizationTimeView.setImageBitmap(Utils.readBitMap(getActivity(), R.mipmap.icon_night_nor));
			} catch (Exception e) {

			}
			mOrganizationTimeView.setAnimation(alphaAnimation);
			alphaAnimation.start();
			// Reposting itself keeps the loop alive until the view is destroyed, and the handler
			// holds this task the whole time.
			handler.postDelayed(task, 2000);
		}
	};

	/**
	 * The "status" field picks the state: 200 fills the company panel, and 501 and every other
	 * status show the empty panel with the server's "msg" in a dialog.
	 */
	public void Bind(String result) {
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		if (jsonObject.getIntValue("status") == 200) {
			// "data" holds a JSON object as text and is parsed a second time.
			JSONObject data = JSON.parseObject(jsonObject.getString("data"));
			isCreate = data.getIntValue("isCreate");
			// The isCreate value stored above also drives onIntentClick and onIntentClick1, so the
			// icons and their actions always agree.
			if (isCreate == 1) {//编辑
				setOperationImage1(R.mipmap.icon_company_code_nor);//二维码
				setOperationImage(R.mipmap.icon_company_information_nor);
			} else {
				setOperationImage1(0);
				setOperationImage(R.mipmap.icon_company_code_nor);//二维码
			}
			mNewNullLinear.setVisibility(View.GONE);
			mOldHaveLinear.setVisibility(View.VISIBLE);
			// Kept for SetUpCompanyLogoActivity, which receives it when the logo is tapped.
			logoStr = data.getString("logo");
			mCompanyId = data.getIntValue("id");
			mCompanyName = data.getString("companyName");
			mCompanyCode = data.getString("companyCode");
			mOrganizationCompany.setText(mCompanyName);
			mOrganizationName.setText(data.getString("greethings"));
			isShowApplyUserlist = data.getIntValue("isshowapplyuserlist");
			groupId = data.getIntValue("groupId");
			// Group 1 gets grey text on the grey shape; every other group gets white text on the
			// other shape.
			if (groupId == 1) {
				try {
					// The try keeps a failed getActivity() or resource lookup from stopping the
					// rest of the bind.
					mOrganizationUserInfo.setTextColor(getActivity().getResources().getColor(R.color.wuse40));
				} catch (Exception e) {

				}
				mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfogree);// 这里改变布局
			} else {
				try {
					mOrganizationUserInfo.setTextColor(getActivity().getResources().getColor(R.color.white));
				} catch (Exception e) {

				}
				mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfo);
			}
			// Falls back to the default company logo when the address is empty or fails to load.
			ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(logoStr, mOrganizationLogo,R.mipmap.icon_default_company_logo_nor);
			mOrganizationUserInfo.setText(data.getString("groupStr"));
			String mPersonCountStr = data.getString("personCountStr");
			// When the count is missing, the user-count line keeps whatever text it had.
			if (mPersonCountStr != null) {
				try {
					// A count that contains "限制" is shown as given, with no unit, and its last
					// three characters are styled. Otherwise "人" is added and styled as the unit.
					if (mPersonCountStr.contains("限制")) {
						mUserNumberTx.setText("企业用户数 " + mPersonCountStr);
						setTextSizeColor(mUserNumberTx, "数", "制");

					} else {
						mUserNumberTx.setText("企业用户数 " + mPersonCountStr + "人");
						setTextSizeColor(mUserNumberTx, "数", "人");
					}
				} catch (Exception e) {
					// Span errors, such as an end index before the start, are caught here so the
					// rest of the bind still runs.
					e.printStackTrace();
				}
			}
			// Branch-office data hides the user-count row; any other value shows it.
			if (data.getIntValue("isBranchOfficeInfo") == 1) {// 分公司信息隐藏用户数
				mFreeMemberSumLinear.setVisibility(View.GONE);
			} else {
				mFreeMemberSumLinear.setVisibility(View.VISIBLE);
			}
			// Each setup or summary label is hidden when the server sends an empty string for it.
			setTextGone(mFrameSetup, data.getString("organizeStructure"));
			setTextGone(mDepartmentSetup, data.getString("department"));
			setTextGone(mPermissionSetup, data.getString("role"));
			setTextGone(mFlowSetup, data.getString("workFlow"));
			setTextGone(mFreeStaffTx, data.getString("nbUser"));
			setTextGone(mFreeProjectTx, data.getString("ex"));
			setTextGone(mFreeWorkerTx, data.getString("worker"));
		} else if (jsonObject.getIntValue("status") == 501) {
			mNewNullLinear.setVisibility(View.VISIBLE);
			mOldHaveLinear.setVisibility(View.GONE);
			mOrganizationCompany.setText("加入公司，和同事随时随地，轻松办公");
			mOrganizationName.setText("未加入任何公司");
			try {
				mOrganizationUserInfo.setTextColor(getActivity().getResources().getColor(R.color.wuse40));
			} catch (Exception e) {

			}
			mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfogree);// 这里改变布局
			mOrganizationUserInfo.setText("体验用户");
			ImagerLoaderUtil.getInstance(getActivity()).displayMyImage("", mOrganizationLogo, R.mipmap.icon_default_company_logo_nor);
			DialogBox.alert(getActivity(), jsonObject.getString("msg"));
		} else {
			mNewNullLinear.setVisibility(View.VISIBLE);
			mOldHaveLinear.setVisibility(View.GONE);
			mOrganizationCompany.setText("加入公司，和同事随时随地，轻松办公");
			mOrganizationName.setText("未加入任何公司");
			try {
				mOrganizationUserInfo.setTextColor(getActivity().getResources().getColor(R.color.wuse40));
			} catch (Exception e) {

			}
			mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfogree);// 这里改变布局
			mOrganizationUserInfo.setText("体验用户");
			ImagerLoaderUtil.getInstance(getActivity()).displayMyImage("", mOrganizationLogo, R.mipmap.icon_default_company_logo_nor);
			DialogBox.alert(getActivity(), jsonObject.getString("msg"));
		}
	}

	/**
	 * An empty string hides the label, and any other text is shown and made visible again, so a
	 * later refresh can bring back a label that was hidden.
	 */
	public void setTextGone(TextView mTextView, String Str) {
		if (Str.equals("")) {
			mTextView.setVisibility(View.GONE);
		} else {
			mTextView.setVisibility(View.VISIBLE);
			mTextView.setText(Str);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.know_interests_tx: // 了解企业权益
			Intent intentstrng = new Intent(v.getContext(), EnterpriseUserRightsActivity.class);
			// The rights screen is opened with a fixed group 5 from the empty panel, but with the
			// real groupId and companyId from the company panel.
			intentstrng.putExtra("groupId", 5);
			startActivity(intentstrng);
			break;
		case R.id.create_company_btn: // 创建企业
			// The screen opens only when Utils.setGoLogin returns true.
			if (Utils.setGoLogin(getActivity())) {
				startActivity(new Intent(getActivity(), CreateCompanyActivity.class));
			}
			break;
		case R.id.add_company_btn: { // 添加企业
			if (Utils.setGoLogin(getActivity())) {
				Intent intent = new Intent(getActivity(), CaptuActivity.class);
				Bundle bundle = new Bundle();
				// The scanner gets its options in a Bundle under "data", with "num" set to 1.
				bundle.putInt("num", 1);
				intent.putExtra("data", bundle);
				startActivity(intent);
			}

		}
			break;
		case R.id.organization_logo: // 头像
			// The logo can be changed only by users who may edit the company; for others the tap
			// does nothing.
			if (isCreate == 1) {
				// 设置公司logo
				Intent intent = new Intent(getActivity(), SetUpCompanyLogoActivity.class);
				intent.putExtra("id", mCompanyId);
				intent.putExtra("logo", logoStr);
				startActivity(intent);
			}
			break;
		case R.id.frame_rela: { // 组织架构
			Intent intent = new Intent(getActivity(), FrameWorkActivity.class);
			// The framework screen reads the group under the key "typeId".
			intent.putExtra("typeId", groupId);
			intent.putExtra("companyId", mCompanyId);
			startActivity(intent);
			break;
		}
		case R.id.department_rela: // 部门管理
			startActivity(new Intent(getActivity(), DepartmentManagementActivity.class));
			break;
		case R.id.permission_rela: // 角色权限管理
			startActivity(new Intent(getActivity(), RoleAuthorizeManageActivity.class));
			break;
		case R.id.flow_rela: { // 流程设置
			Intent intent = new Intent(v.getContext(), ProcessSettingActivity.class);
			intent.putExtra("groupId", groupId);
			startActivity(intent);
			break;
		}
		case R.id.free_staff_linear: { // 员工管理
			Intent intent =new Intent(getActivity(), EmployeeActivity.class);
			intent.putExtra("isShowApplyUserlist", isShowApplyUserlist);
			startActivity(intent);
			break;
		}
		case R.id.free_applymember_linear: // 申请列表
			startActivity(new Intent(getActivity(), MemberApplyListActivity.class));
			break;
		case R.id.free_project_linear: // 项目管理
			startActivity(new Intent(getActivity(), ProjectManagerActivity.class));
			break;
		case R.id.free_worker_linear: // 工人管理
			startActivity(new Intent(getActivity(), WorkerManagerActivity.class));
			break;
		case R.id.free_enterprise_linear: { // 企业权益
			Intent intent = new Intent(v.getContext(), EnterpriseUserRightsActivity.class);
			intent.putExtra("groupId", groupId);
			intent.putExtra("companyId", mCompanyId);
			startActivity(intent);
			break;
		}
		case R.id.free_information_linear: // 办件投递
			startActivity(new Intent(getActivity(), InformationDeliveryActivity.class));
			break;
		case R.id.free_skydrive_linear: // 文档审批
			// mCompanyCode is null until a status-200 reply has been bound.
			startActivity(new Intent(getActivity(), DocumentCheckActivity.class).putExtra("mCompanyCode", mCompanyCode));
			break;
		case R.id.free_designtemplate_linear: // 进度计划模板
			startActivity(new Intent(getActivity(), ProgressTemplateActivity.class));
			break;
		case R.id.free_systemmanager_linear: // 进度计划模板设置
			startActivity(new Intent(getActivity(), ProgressTemplateSetActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Repeats the startup request; onSuccess ends the spinner when the reply arrives.
		_Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=mycompany", 355,this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Nothing is loaded on a pull up; the spinner is dismissed at once.
		mScrollView.onRefreshComplete();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing the task stops the night loop from reposting after the view is gone; the
		// receiver is unregistered only if regFilter ran.
		handler.removeCallbacks(task);
		if (isRegister) {
			getActivity().unregisterReceiver(mReceiver);
			isRegister = false;
		}
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Another screen can send this action to make the fragment reload the company data.
			if (intent.getAction().equals("Organization")) {// 组织中心
				// FragmentOrganization.this is passed because inside the anonymous receiver "this"
				// would be the receiver, not the request callback.
				_Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=mycompany", 355,FragmentOrganization.this);
			} else if (intent.getAction().equals("CompanyOrganization")) {

			}
		}
	};

	/**
	 * Registers the receiver for "Organization" broadcasts. This runs on onResume while it is not
	 * registered, and isRegister records that it has happened.
	 */
	public void regFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Organization");
		// Registered with the activity, so onDestroyView must unregister with the same activity.
		getActivity().registerReceiver(mReceiver, intentFilter);
		isRegister = true;
	}

	/**
	 * Text is styled from just after oneStr: the number is 19dp and the unit tail is smaller.
	 * Example: "企业用户数 25人" has "数" at 4 and "人" at 8, so [5,8) " 25" is 19dp, [8,9) "人" is 13dp
	 * and [5,9) is colored.
	 */
	private void setTextSizeColor(TextView textView, String oneStr, String twoStr) {
		SpannableString ss = new SpannableString(textView.getText().toString());
		// The end index is the first "人" or "制" in the whole text, so the large span ends where
		// that character first appears.
		ss.setSpan(new AbsoluteSizeSpan(Utils.dip2px(getContext(), 19)), textView.getText().toString().indexOf(oneStr) + 1, textView.getText().toString().indexOf(twoStr),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		if (twoStr.equals("人")) {
			ss.setSpan(new AbsoluteSizeSpan(Utils.dip2px(getContext(), 13)), textView.getText().length() - 1, textView.getText().length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		} else {
			// In the "限制" case the last three characters are drawn at 17dp.
			ss.setSpan(new AbsoluteSizeSpan(Utils.dip2px(getContext(), 17)), textView.getText().length() - 3, textView.getText().length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		// The color runs from just after oneStr to the end of the text, covering both the number
		// and the unit.
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wuse37)),textView.getText().toString().indexOf(oneStr)+1, textView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss);
	}
}
