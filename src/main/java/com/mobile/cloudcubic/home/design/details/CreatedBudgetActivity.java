/*
 * Creates a budget from a name, an optional remark and up to nine selected images. The save button
 * (onClick, submittype 1) and the base class's onIntentClick (submittype 0) run the same flow:
 * check the name, guard with isSubmit, then either upload the images first (flag 20840) and pass
 * the upload response to submitData as "path", or call submitData directly. The POST with flag
 * 20872 ends in onSuccess, which clears isSubmit, broadcasts "project_budget" and passes the
 * images to UploadPicsUtils.setImageTerm. The image picker result returns through onActivityResult
 * under request code 732.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.rectification.NoticeConfigView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：创建预算
 */
public class CreatedBudgetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * From the intent (0 if absent) and placed in the add URL.
     */
    private int projectId;
	/**
	 * 1 when sent from the save button, 0 from onIntentClick; sent as the submittype query value.
	 */
	private int isSubmitType;
	/**
	 * Stops a second request while one is in flight; cleared in onSuccess for flag 20872 and in
	 * onFailure.
	 */
	private boolean isSubmit;
	@IdRes
	int budgetIdRes = 100001052;

	private EditText inputBudgetEdit, inputContact;

	private Button mContractSaveBtn;
	private ImageSelectView mSelectView;

	private LinearLayout mAddLinear;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 将Activity放进队列中
		SysApplication.getInstance().addActivity(this);

		setOperationContent("保存");

		projectId=getIntent().getIntExtra("projectId",0);

		mAddLinear=(LinearLayout)findViewById(R.id.add_linear);
		initConstruction();
		inputBudgetEdit = (EditText) findViewById(R.id.budget_edit);
		inputContact = (EditText) findViewById(R.id.input_budgetcontent);
		mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
		mContractSaveBtn.setOnClickListener(this);

		mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
		mSelectView.clearMargin();
		mSelectView.clearStyle(R.color.white);
		mSelectView.setGridNum(9);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				Intent intent = new Intent(CreatedBudgetActivity.this, ImagesSelectorActivity.class);
				// At most nine images; the current selection is passed in so earlier picks start
				// out selected.
				intent.putExtra("selector_max_image_number", 9);
				intent.putExtra("selector_min_image_size", 100000);
				intent.putExtra("selector_show_camera", true);
				intent.putStringArrayListExtra("selector_initial_selected_list",
						mSelectView.getResults());
				startActivityForResult(intent, 732);
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contractsave_btn:
			// Only an empty name is refused; a name of spaces has length above 0 and passes.
			if (inputBudgetEdit.getText().length() == 0) {
                ToastUtils.showShortCenterToast(this, "预算名称不能为空!");
				return;
			}
			isSubmitType = 1;
			if (!isSubmit) {
				isSubmit = true;
				if (mSelectView.getResults().size() > 0) {
					setOperationContent("上传图片中");
				}
				setLoadingDiaLog(true);
				// 添加图片
				int isCe = UploadPicsUtils.getIsWifi(this , mSelectView.getResults());
				if(isCe == 1){ // 上传图片
					_Volley().volleyUpload(mSelectView.getResults(),20840,CreatedBudgetActivity.this);
				}else if(isCe == 2){ // 提交表单数据
					submitData("");
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * url is the upload response, or "" when nothing was uploaded; "path" is only added when it is
	 * non-empty.
	 */
	private void submitData(String url) {
		if (mSelectView.getResults().size() > 0) {
			setOperationContent("数据提交中");
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("title", inputBudgetEdit.getText().toString());
		map.put("remark", inputContact.getText().toString());
		if(!url.equals("")){
			map.put("path",url);
		}
		// Name and remark go in the POST body, while projectid and submittype ride in the query
		// string.
		_Volley().volleyStringRequest_POST("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=add&projectid="+projectId+"&submittype="+isSubmitType, 20872, map, CreatedBudgetActivity.this);
	}

	@Override
	public void onSuccess(String content, int flag) {
		if (flag == 20840) { // 图片上传完成后提交表单
			// The loading dialog stays up here because the form request follows at once.
			submitData(content);
		} else if (flag == 20872) {
			setLoadingDiaLog(false);
			isSubmit = false;
			JSONObject tempJson = Utils.jsonIsTrue(content);
			if (tempJson.getIntValue("status") == 200) {
				BRConstants.sendBroadcastActivity(this, new String[] { "project_budget" }, true);
				// Uses "addUrl" and "projectName" from the response along with the chosen image
				// paths.
				UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), tempJson.getString("addUrl"),
						tempJson.getString("projectName"), "设计预算");
				DialogBox.alertFins(this, tempJson.getString("msg"));
			} else {
				DialogBox.alert(this, tempJson.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int flag) {
		isSubmit = false;
		setLoadingDiaLog(false);
		// Upload failures get their own toast; other failures go to Config.setRequestFailure.
		if (flag == 20840) {
			ToastUtils.showShortToast(this, "图片上传失败，请重试！");
		} else {
			Config.setRequestFailure(this, error);
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_design_details_createbudget_activity);
	}

	@Override
	protected void onIntentClick(View v) {
		if (inputBudgetEdit.getText().length() == 0) {
			ToastUtils.showShortCenterToast(this, "预算名称不能为空!");
			return;
		}
		isSubmitType = 0;
		if (!isSubmit) {
			isSubmit = true;
			if (mSelectView.getResults().size() > 0) {
				setOperationContent("上传图片中");
			}
			setLoadingDiaLog(true);
			// 添加图片
			int isCe = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
			if (isCe == 1) { // 上传图片
				_Volley().volleyUpload(mSelectView.getResults(), 20840, CreatedBudgetActivity.this);
			} else if (isCe == 2) { // 提交表单数据
				submitData("");
			}
		}
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected String setTitleString() {
		return "创建预算";
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    super.onActivityResult(requestCode, resultCode, data);
	    switch(requestCode){
		    case 732:
		    	// Only an OK result replaces the selection; cancelling keeps what was chosen
		    	// before.
		    	if(resultCode == RESULT_OK){
		    		ArrayList<String> res = data.getStringArrayListExtra("selector_results");
					mSelectView.setResults(res);
		    	}
		    	break;
	    }
	}


	/**
	 * Adds a line view and a fixed detail row showing the pricing type; neither value is sent with
	 * the form.
	 */
	private void initConstruction(){
		mAddLinear.addView(ViewUtils.getLeftLinesView(CreatedBudgetActivity.this,
				ViewUtils.dip2px(CreatedBudgetActivity.this,0f),1));

		mAddLinear.addView(NoticeConfigView.getDetailsGroup(CreatedBudgetActivity.this,"计价类型","综合计价"));

	}

}
