/*
 * Records the owner's acceptance result after a QR code is scanned. onCreate splits the
 * "parameter" extra into module, id and projectid, and builds the screen only when there are
 * exactly three parts. The three rating panels set status to 0, 1 or 2 and restyle themselves. The
 * title-bar action posts the signature, remark and status to the server. The sumbittype flag
 * blocks a second submission until onSuccess or onFailure resets it. A signature image URL arrives
 * through onActivityResult and is kept in the signature layout, where uploadData later reads it.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.MessageEditText;
import com.mobile.cloudcubic.widget.view.SignViewLinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
* 业主验收反确认(扫描二维码)
*/
public class OwnerCofirmResultActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout satisfiedLinear;	//满意
	private LinearLayout commonlyLinear;	//一般
	private LinearLayout dissatisfiedLinear;	//不满意
	private View commonlyView;
	private View satisfiedView;
	private View dissatisfiedView;
	private TextView satisfied_tx;	//满意(文字)
	private TextView commonly_tx;	//一般(文字)
	private TextView dissatisfied_tx;	//不满意
	private MessageEditText remarkTv;	//备注
	private SignViewLinearLayout mSignViewLinear;	//签字
	//此处获得的module/id为其他模块的参数/id
	private String module,id;
	private String projectId;
	/**
	 * Holds 0, 1 or 2, set by onClick and sent as the status query value; it stays 0 if no panel
	 * is tapped.
	 */
	private int status = 0;	//状态默认为满意
	/**
	 * True while no submission is in flight; onIntentClick clears it, and both network callbacks
	 * set it back.
	 */
	private boolean sumbittype = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setOperationContent("提交");
		// Expected shape is three &-separated pieces, e.g. "module=2&id=15&projectid=8", the same
		// form the details screens build for the QR page.
		String parameter = getIntent().getStringExtra("parameter");
		// A null or empty extra ends the activity, and return stops the rest of onCreate.
		if(TextUtils.isEmpty(parameter)){
			ToastUtils.showShortCenterToast(this, "二维码有误！");
			finish();
			return;
		}else{
			String[] _urlArr = parameter.split("&");
			// Any count other than three finishes without init, so no listeners are set. replace
			// only strips the prefix, e.g. "id=15" becomes "15", and a piece without the prefix is
			// kept whole.
			if(_urlArr.length == 3){
				module = _urlArr[0].replace("module=", "");	//module=
				id = _urlArr[1].replace("id=", "");	//id=
				projectId = _urlArr[2].replace("projectid=", "");	//projectid=
				init();
			}else {
				ToastUtils.showShortCenterToast(this, "二维码有误！");
				finish();
			}
		}
	}
	
	private void init(){
		satisfiedLinear = (LinearLayout)findViewById(R.id.satisfied_linear);
		commonlyLinear = (LinearLayout)findViewById(R.id.commonly_linear);
		dissatisfiedLinear = (LinearLayout)findViewById(R.id.dissatisfied_linear);
		satisfiedView = findViewById(R.id.satisfied_view);
		commonlyView = findViewById(R.id.commonly_view);
		dissatisfiedView = findViewById(R.id.dissatisfied_view);
		satisfied_tx = (TextView)findViewById(R.id.satisfied_tx);
		commonly_tx = (TextView)findViewById(R.id.commonly_tx);
		dissatisfied_tx = (TextView)findViewById(R.id.dissatisfied_tx);
		remarkTv = (MessageEditText)findViewById(R.id.remark_added_follow_up);
		mSignViewLinear = (SignViewLinearLayout)findViewById(R.id.signview_linear);
		//满意
		satisfiedLinear.setOnClickListener(this);	
		//一般
		commonlyLinear.setOnClickListener(this);
		//不满意
		dissatisfiedLinear.setOnClickListener(this);	
		
	}
	
	@Override
	protected String setTitleString() {
		return "确认结果";
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_owner_cofirmresult_activity);		
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		// The flag turns repeated taps into a single request until a callback resets it.
		if(sumbittype){
			sumbittype = false;
			//提交验收结果
			uploadData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request/result pair is handled, and any other result is ignored; the returned
		// URL replaces whatever the signature layout held.
		if (requestCode == 5478 && resultCode == 4662) {
			String signImgUrl = data.getStringExtra("signImgUrl");
			mSignViewLinear.setSignStr(signImgUrl);
		}
	}
	
	//提交验收结果
	private void uploadData(){
		// Builds the URL by concatenating the values from the QR text without encoding. For module
		// "2", projectId "8", id "15" and status 1 it ends
		// "...&module=2&projectid=8&id=15&status=1".
		setLoadingDiaLog(true);
		// Replaces the action label while the request runs.
		setOperationContent("数据提交中");
		String remark = remarkTv.getText().toString().trim();
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("writeStr",mSignViewLinear.getSignStr());	//签字
		// The remark is trimmed first, so input of only spaces is sent as an empty string.
		params.put("remark",remark+"");	//备注
		_Volley().volleyStringRequest_POST("/newmobilehandle/commonmodule.ashx?action=clientconfirm&module=" + module
				+ "&projectid=" + projectId + "&id=" + id + "&status=" + status, 18, params, this);
	}

	@Override
	public void onClick(View v) {
		// Each case restyles all three panels, giving the chosen one the blue oval and white text
		// and the others the grey oval and prompt colour, then stores its status value.
		switch (v.getId()) {
		case R.id.satisfied_linear:	//满意
			satisfiedView.setBackgroundResource(R.mipmap.icon_acceptance_satisfied_sel);
			commonlyView.setBackgroundResource(R.mipmap.icon_acceptance_commonly_sel);
			dissatisfiedView.setBackgroundResource(R.mipmap.icon_acceptance_dissatisfied_nor);
			satisfied_tx.setTextColor(getResources().getColor(R.color.white));
			commonly_tx.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
			dissatisfied_tx.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
			satisfiedLinear.setBackgroundResource(R.drawable.shape_owner_confirmresult_blue_oval);
			commonlyLinear.setBackgroundResource(R.drawable.shape_owner_confirmresult_gary_oval);
			dissatisfiedLinear.setBackgroundResource(R.drawable.shape_owner_confirmresult_gary_oval);
			status = 0;
			break;
		case R.id.commonly_linear:	//一般
			satisfiedView.setBackgroundResource(R.mipmap.icon_acceptance_satisfied_nor);
			commonlyView.setBackgroundResource(R.mipmap.icon_acceptance_commonly_nor);
			dissatisfiedView.setBackgroundResource(R.mipmap.icon_acceptance_dissatisfied_nor);
			satisfied_tx.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
			commonly_tx.setTextColor(getResources().getColor(R.color.white));
			dissatisfied_tx.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
			satisfiedLinear.setBackgroundResource(R.drawable.shape_owner_confirmresult_gary_oval);
			commonlyLinear.setBackgroundResource(R.drawable.shape_owner_confirmresult_blue_oval);
			dissatisfiedLinear.setBackgroundResource(R.drawable.shape_owner_confirmresult_gary_oval);
			status = 1;
			break;
		case R.id.dissatisfied_linear:	//不满意
			satisfiedView.setBackgroundResource(R.mipmap.icon_acceptance_satisfied_nor);
			commonlyView.setBackgroundResource(R.mipmap.icon_acceptance_commonly_sel);
			dissatisfiedView.setBackgroundResource(R.mipmap.icon_acceptance_dissatisfied_sel);
			satisfied_tx.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
			commonly_tx.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
			dissatisfied_tx.setTextColor(getResources().getColor(R.color.white));
			satisfiedLinear.setBackgroundResource(R.drawable.shape_owner_confirmresult_gary_oval);
			commonlyLinear.setBackgroundResource(R.drawable.shape_owner_confirmresult_gary_oval);
			dissatisfiedLinear.setBackgroundResource(R.drawable.shape_owner_confirmresult_blue_oval);
			status = 2;
			break;
		}
	}
	
	@Override
	public void onSuccess(String returnString, int code) {
		// The flag is reset before the response is read, so the user can submit again after an
		// error message.
		sumbittype = true;
		setLoadingDiaLog(false);
		JSONObject jsonObject = Utils.jsonIsTrue(returnString);
		// A status of 200 goes to DialogBox.alertFins with the server message; any other status
		// shows the message through DialogBox.alert.
		if (jsonObject.getIntValue("status") == 200) {
			DialogBox.alertFins(this,jsonObject.getString("msg"));
		} else {
			DialogBox.alert(this,jsonObject.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object error, int code) {
		// A failed request also re-enables submission and hides the loading dialog before the
		// failure is reported.
		sumbittype = true;
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}
}
