/*
 * Shows and edits the current company's profile: onCreate takes the company id from the "id"
 * extra, sizes and animates a header image by the hour of day, registers with EventBus and
 * requests the company info. Bind fills the header and the editable rows from that response, and
 * each row's click opens an editor screen with the company id and, where shown, the current value.
 * When the string "EditEnterprise" is posted through EventBus the same request is sent again, so
 * the page refreshes after edits. onDestroy undoes the EventBus registration and stops the
 * repeating header task.
 */
package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.enterprise.CompanyCodeActivity;
import com.mobile.cloudcubic.free.enterprise.EditEnterpriseInfoActivity;
import com.mobile.cloudcubic.free.enterprise.SetUpCompanyLogoActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公司资料
 *
 */
public class CompanyManagerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from the "id" extra, defaulting to 0, and used in every request and editor intent.
	 */
	private int mCompanyId;
	private AlphaAnimation alphaAnimation;
	private TransitionDrawable transitionDrawable;
	private ImageView mOrganizationGround;
	private ImageView mOrganizationTimeView;
	private ImageActi mOrganizationLogo;
	private TextView mOrganizationCompany;
	private TextView mOrganizationUserInfo;
	private TextView mOrganizationName;
	private ImageActi mCompanyLogo;
	private TextView mCompanyNameTx;
	private TextView mCompanySignatureTx;
	private TextView mCompanyMobileTx;
	private LinearLayout mCompanyLogoLinear;	//公司logo
	private LinearLayout mCompanyCodeLinear;	//公司代码
	private LinearLayout mCompanyNameLinear;	//公司名称
	private LinearLayout mCompanySignatureLinear;	//公司签名
	private LinearLayout mCompanyMobileLinear;	//公司电话
	/**
	 * Logo address from the last response, passed to the logo screen; null until Bind has run.
	 */
	private String logoStr;
	/**
	 * Selects the branch the header task takes; false on its first run.
	 */
	private boolean isTransition;
	/**
	 * Two layers for the crossfade: index 0 the transparent drawable, index 1
	 * R.mipmap.icon_night_nor.
	 */
	private Drawable[] drawableArray1 = new Drawable[2];
	/**
	 * Created during field initialisation on the main thread, so task runs on the UI thread and
	 * may touch views.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		mCompanyId = this.getIntent().getIntExtra("id", 0);
		// Paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);	//注册EventBus
		mOrganizationGround = (ImageView) findViewById(R.id.organization_ground);
		mOrganizationTimeView = (ImageView) findViewById(R.id.organization_timeview);
		mOrganizationLogo = (ImageActi) findViewById(R.id.organization_logo);
		mOrganizationCompany = (TextView) findViewById(R.id.organization_company);
		mOrganizationCompany.setText("创建公司，和同事随时随地，轻松办公");
		mOrganizationUserInfo = (TextView) findViewById(R.id.organization_userinfo);
		mOrganizationName = (TextView) findViewById(R.id.organization_name);
		mOrganizationName.setText("未加入任何公司");
		mOrganizationLogo.setOnClickListener(this);

		mCompanyLogoLinear = (LinearLayout) findViewById(R.id.company_logo_linear);
		mCompanyCodeLinear = (LinearLayout) findViewById(R.id.company_code_linear);
		mCompanyNameLinear = (LinearLayout) findViewById(R.id.company_name_linear);
		mCompanySignatureLinear = (LinearLayout) findViewById(R.id.company_Signature_linear);
		mCompanyMobileLinear = (LinearLayout) findViewById(R.id.company_mobile_linear);

		mCompanyLogo = (ImageActi) findViewById(R.id.company_logo);
		mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
		mCompanySignatureTx = (TextView) findViewById(R.id.company_Signature_tx);
		mCompanyMobileTx = (TextView) findViewById(R.id.company_mobile_tx);
		
		mCompanyLogoLinear.setOnClickListener(this);
		mCompanyCodeLinear.setOnClickListener(this);
		mCompanyNameLinear.setOnClickListener(this);
		mCompanySignatureLinear.setOnClickListener(this);
		mCompanyMobileLinear.setOnClickListener(this);
		// initBindData runs before the request, so the header animates while the data loads.
		initBindData();

		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companyinfo&id=" + mCompanyId, 355, this);
	}

	//处理公司名称修改后，返回刷新
	public void onEventMainThread(String msg){
		// Called through the EventBus registration made in onCreate for posted String events; any
		// other string is ignored.
		if(msg.equals("EditEnterprise")){
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=companyinfo&id="+mCompanyId, 355, this);
		}
	}

	private void initBindData(){
		//修改image的高度
		DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(this),Utils.getUISize(this,0.5),mOrganizationGround);
		try {
			// A failed image load is swallowed, so the page still opens with an empty header.
			mOrganizationGround.setImageBitmap(Utils.readBitMap(this, R.mipmap.icon_company_background));
		}catch (Exception e){}

		// Hour in 24-hour form: "18" to "23" and "00" to "06" start the repeating task, "07" to
		// "17" show the day icon spinning.
		String time=new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
		if(Integer.parseInt(time)>17||Integer.parseInt(time)<=6){
			handler.postDelayed(task, 0);
		}else{
			try {
				mOrganizationTimeView.setImageBitmap(Utils.readBitMap(this, R.mipmap.icon_day_nor));
			}catch (Exception e){}
			// A full turn around its own center every 8000 ms, repeating endlessly (-1 is
			// INFINITE) at a constant rate.
			RotateAnimation tropeRotate =new	RotateAnimation(0.0f,359.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
			tropeRotate.setDuration(8000);
			tropeRotate.setRepeatCount(-1);
			tropeRotate.setStartOffset(-1);
			tropeRotate.setInterpolator(new LinearInterpolator());
			mOrganizationTimeView.startAnimation(tropeRotate);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending repost of task; without it the loop would keep posting after the
		// activity is gone.
		handler.removeCallbacks(task);
		EventBus.getDefault().unregister(this);
	}

	//动画实现
	private Runnable task = new Runnable() {
		// On the first run isTransition is false, so it only fades icon_night_nor from full to 0.1
		// alpha over 2000 ms and reposts itself. The flag is set back to true at the end of every
		// run, so each later run first resets alpha to 1 and starts a 2000 ms crossfade from
		// transparent, then sets the bitmap and fades again. If loading the drawables throws, run
		// returns without reposting, which ends the loop.
		@Override
		public void run() {
			if(isTransition){
				isTransition=false;
				mOrganizationTimeView.setAlpha(1F);
				try{
					drawableArray1[0]=CompanyManagerActivity.this.getResources().getDrawable(R.drawable.transparent);
					drawableArray1[1]=CompanyManagerActivity.this.getResources().getDrawable(R.mipmap.icon_night_nor);
					transitionDrawable=new TransitionDrawable(drawableArray1);
					mOrganizationTimeView.setImageDrawable(transitionDrawable);
					transitionDrawable.startTransition(2000);
				} catch (Exception e) {
					return ;
				}
			}
			isTransition=true;
			alphaAnimation =new AlphaAnimation(1F,0.1F);
			alphaAnimation.setDuration(2000);
			alphaAnimation.setFillAfter(true);
			try{
				mOrganizationTimeView.setImageBitmap(Utils.readBitMap(CompanyManagerActivity.this, R.mipmap.icon_night_nor));
			}catch (Exception e){}
			mOrganizationTimeView.setAnimation(alphaAnimation);
			alphaAnimation.start();
			// Reposting after the 2000 ms fade keeps the cycle going until onDestroy removes it.
			handler.postDelayed(task, 2000);
		}
	};

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_companymanager_activity);
	}

	@Override
	protected String setTitleString() {
		return "公司资料";
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// The initial load and the EventBus refresh both use code 355, so both go through Bind.
		if(requestCode==355){
			Bind(result);
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(CompanyManagerActivity.this,error);
	}

	/**
	 * 初始化数据绑定
	 */
	public void Bind(String jsons) {
		// A status of 200 fills both the header and the editable rows from "data"; any other
		// status shows "msg" through DialogBox.alertFins.
		JSONObject json =Utils.jsonIsTrue(jsons);
		if(json.getIntValue("status")==200){
			JSONObject data = JSON.parseObject(json.getString("data"));
			logoStr = data.getString("logo");//单位logo
			// The same logo goes to the header and to the logo row, each falling back to the
			// default company logo.
			ImagerLoaderUtil.getInstance(this).displayMyImage(logoStr, mOrganizationLogo,R.mipmap.icon_default_company_logo_nor);//logo
			mOrganizationUserInfo.setText(data.getString("groupStr"));
			ImagerLoaderUtil.getInstance(this).displayMyImage(logoStr, mCompanyLogo,R.mipmap.icon_default_company_logo_nor);//logo
			mCompanyNameTx.setText(data.getString("companyName"));//公司名称
			mOrganizationCompany.setText(data.getString("companyName"));//公司名称
			mOrganizationName.setText(data.getString("greethings"));//招呼语

			// groupId 1 gets the wuse40 text color and the userinfogree shape; any other value
			// gets white text and the plain userinfo shape. A color lookup that throws leaves the
			// previous color.
			if(data.getIntValue("groupId") == 1){
				try {
					mOrganizationUserInfo.setTextColor(getResources().getColor(R.color.wuse40));
				}catch (Exception e){}
				mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfogree);
			}else {
				try {
					mOrganizationUserInfo.setTextColor(getResources().getColor(R.color.white));
				}catch (Exception e){}
				mOrganizationUserInfo.setBackgroundResource(R.drawable.shape_free_organization_userinfo);
			}

			mCompanySignatureTx.setText(data.getString("companySignature"));//公司签名
			mCompanyMobileTx.setText(data.getString("tel"));//电话
		}else{
			DialogBox.alertFins(this,json.getString("msg"));
		}
	}

	@Override
	public void onClick(View view) {
		// Each row passes mCompanyId; the text rows also pass their current text as "content" and
		// a typeId that selects the field: 1 signature, 2 name, 3 phone.
		switch (view.getId()){
			case R.id.company_logo_linear:		//公司logo
				Intent intent = new Intent(this,SetUpCompanyLogoActivity.class);
				intent.putExtra("id",mCompanyId);
				// logoStr is null if the row is tapped before Bind has run.
				intent.putExtra("logo",logoStr);
				startActivity(intent);
				break;
			case R.id.company_code_linear:		//公司代码
				Intent intent1 = new Intent(this,CompanyCodeActivity.class);
				intent1.putExtra("id",mCompanyId);
				startActivity(intent1);
				break;
			case R.id.company_name_linear:		//公司名称
				Intent intent2 = new Intent(this,EditEnterpriseInfoActivity.class);
				intent2.putExtra("id",mCompanyId);
				intent2.putExtra("content",mCompanyNameTx.getText().toString());
				intent2.putExtra("typeId",2);
				startActivity(intent2);
				break;
			case R.id.company_Signature_linear:		//公司签名
				Intent intent3 = new Intent(this,EditEnterpriseInfoActivity.class);
				intent3.putExtra("id",mCompanyId);
				intent3.putExtra("content",mCompanySignatureTx.getText().toString());
				intent3.putExtra("typeId",1);
				startActivity(intent3);
				break;
			case R.id.company_mobile_linear:		//公司电话
				Intent intent4 = new Intent(this,EditEnterpriseInfoActivity.class);
				intent4.putExtra("id",mCompanyId);
				intent4.putExtra("content",mCompanyMobileTx.getText().toString());
				intent4.putExtra("typeId",3);
				startActivity(intent4);
				break;
		}
	}

}
