/*
 * Records a pass or fail verdict on an assessment item with a required opinion and up to 9 photos,
 * then posts it for the assessId and cspId taken from the intent. Tapping the pass or fail row
 * sets assess and swaps the two indicators' backgrounds. Submitting either uploads the photos
 * first (request 20840) and passes the result into the form post (request 20872), or posts at once
 * with an empty path. Success fires an AssessContent event on EventBus, registers the images and
 * closes with an alert. typetrue blocks repeat submits until a failure.
 */
package com.mobile.cloudcubic.home.project.dynamic.assessactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 职责考核-评估一个考核项：合格或不合格，填写评估意见并可附图片
 */
public class AssessAddEvaluationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Both ids default to 0 when missing and are only used in the post URL.
	 */
	private int assessId;
	private int cspId;
	private int assess = 1;//1：合格 2：不合格
	private View passView, noPassView;
	private EditText mOpinionEdit;
	private ImageSelectView mSelectView;
	/**
	 * Submit guard: cleared when a submit starts, set back on a failed post or any request
	 * failure.
	 */
	private boolean typetrue = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		assessId = getIntent().getIntExtra("assessId", 0);
		cspId = getIntent().getIntExtra("cspId", 0);

		findViewById(R.id.pass_linear).setOnClickListener(this);
		findViewById(R.id.no_pass_linear).setOnClickListener(this);
		passView = findViewById(R.id.pass_view);
		noPassView = findViewById(R.id.no_pass_view);
		mOpinionEdit = findViewById(R.id.remark_edit);
		findViewById(R.id.submit_btn).setOnClickListener(this);

		mSelectView = findViewById(R.id.imgage_select_view);
		mSelectView.setGridNum(9);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				Intent intent = new Intent(AssessAddEvaluationActivity.this, WaterMarkImagesSelectorActivity.class);
				intent.putExtra("selector_max_image_number", 9);
				intent.putExtra("selector_min_image_size", 100000);
				intent.putExtra("selector_show_camera", true);
				intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
				startActivityForResult(intent, 732);
			}
		});
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_rectification_addfollow_activity);
	}

	@Override
	protected String setTitleString() {
		return "考核评估";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pass_linear:
				// Each choice updates the value and both indicator backgrounds, so exactly one
				// shows as selected.
				assess = 1;
				passView.setBackgroundResource(R.drawable.selected_work);
				noPassView.setBackgroundResource(R.drawable.uncheck_work);
				break;
			case R.id.no_pass_linear:
				assess = 2;
				passView.setBackgroundResource(R.drawable.uncheck_work);
				noPassView.setBackgroundResource(R.drawable.selected_work);
				break;
			case R.id.submit_btn:
				// Only the opinion is required. Whitespace-only text is rejected, but the text is
				// sent untrimmed.
				if (mOpinionEdit.getText().toString().trim().equals("")) {
					ToastUtils.showShortToast(this, "请填写评估意见");
				} else if (typetrue) {
					typetrue = false;
					setLoadingDiaLog(true);
					// 1 uploads the selected images first; 2 posts right away with an empty image
					// path.
					int isWifi = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
					if (isWifi == 1) {
						_Volley().volleyUpload(mSelectView.getResults(), 20840, this);
					} else if (isWifi == 2) {
						setloadpath("");
					}
				}
				break;
		}
	}

	private void setloadpath(String imagepath) {
		Map<String, String> map = new HashMap<>();
		// The verdict is sent as its number, 1 or 2.
		map.put("assess", "" + assess);
		map.put("assessOpinion", mOpinionEdit.getText().toString());
		map.put("imagePathStr", imagepath);
		_Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=assessappraise&id=" + assessId + "&conScheduleProjectId=" + cspId, 20872, map, this);
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		if (requestCode == 20840) {
			// An upload result goes straight into the post, so the loader stays up across both
			// requests.
			setloadpath(result);
		} else if (requestCode == 20872) {
			setLoadingDiaLog(false);
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				// The event is posted before the closing alert, so listeners update while this
				// screen is still open.
				EventBus.getDefault().post("AssessContent");
				UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), jsonObject.getString("addUrl"), jsonObject.getString("projectName"), getTitleContent());
				DialogBox.alertFins(this, jsonObject.getString("msg"));
			} else {
				// Only a non-200 reply frees the guard, which lets the user correct and resubmit.
				typetrue = true;
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		// Any failed request frees the guard and hides the loader.
		typetrue = true;
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the selected images unchanged.
		if (requestCode == 732 && resultCode == RESULT_OK) {
			ArrayList<String> mArray = data.getStringArrayListExtra("selector_results");
			mSelectView.setResults(mArray);
		}
	}
}
