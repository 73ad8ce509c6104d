/*
 * One form posts a review, receipt, follow-up or reply for a rectification notice; the kind is
 * chosen by typeId from the intent. The remark is required, and the pass/fail choice is shown only
 * for a review. Submitting either uploads the photos first (request 20840) and then posts the
 * remark, isPass and image path (20872), or posts straight away. On success it posts EventBus
 * strings so that other screens reload, and typetrue blocks resubmission until a failure or
 * rejection resets it.
 */
package com.mobile.cloudcubic.home.project.rectification;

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
 * 整改单的复验（typeId 1）、回执单（2）、跟进（3）和回复跟进（4）共用的填写界面
 */
public class AddRectificationFollowOfReviewOfReceiptActivity extends BaseActivity implements View.OnClickListener {

    private int typeId;
    private int id;//整改单id；回复时为被回复的跟进id
    /**
     * Read from the intent and sent to the server unchanged; it is 0 when the intent does not
     * carry it.
     */
    private int moduleid;
    /**
     * Sent for every typeId, but it can change only while the review row is visible; other types
     * therefore always send 1.
     */
    private int isPass = 1;//复验结果 1：通过 2：不通过
    private View passView, noPassView;
    private EditText mRemarkEdit;
    private ImageSelectView mSelectView;
    private boolean typetrue = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        typeId = getIntent().getIntExtra("typeId", 0);
        id = getIntent().getIntExtra("id", 0);
        moduleid = getIntent().getIntExtra("moduleid", 0);
        // typeId 3, the follow-up, keeps the default title from setTitleString.
        if (typeId == 1) {
            setTitleContent("复验");
        } else if (typeId == 2) {
            setTitleContent("整改回执单");
        } else if (typeId == 4) {
            setTitleContent("回复");
        }

        // Only a review chooses pass or fail.
        findViewById(R.id.review_result_linear).setVisibility(typeId == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.pass_linear).setOnClickListener(this);
        findViewById(R.id.no_pass_linear).setOnClickListener(this);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        mRemarkEdit = findViewById(R.id.remark_edit);
        findViewById(R.id.submit_btn).setOnClickListener(this);

        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddRectificationFollowOfReviewOfReceiptActivity.this, WaterMarkImagesSelectorActivity.class);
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
        return "整改跟进";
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
                // The pass and fail rows act as a radio pair: each click sets isPass and swaps the
                // drawables so that only one row is marked.
                isPass = 1;
                passView.setBackgroundResource(R.drawable.selected_work);
                noPassView.setBackgroundResource(R.drawable.uncheck_work);
                break;
            case R.id.no_pass_linear:
                isPass = 2;
                passView.setBackgroundResource(R.drawable.uncheck_work);
                noPassView.setBackgroundResource(R.drawable.selected_work);
                break;
            case R.id.submit_btn:
                // Only the remark is required; photos are optional.
                if (mRemarkEdit.getText().toString().trim().equals("")) {
                    ToastUtils.showShortToast(this, "请输入内容");
                } else if (typetrue) {
                    // Set before the upload or post starts, so repeated taps do nothing until
                    // onFailure or a rejected reply resets it.
                    typetrue = false;
                    setLoadingDiaLog(true);
                    // With 1, the photos are uploaded first and the post continues in onSuccess;
                    // with 2, the form is posted at once with an empty image path.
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
        map.put("remark", mRemarkEdit.getText().toString());
        map.put("isPass", "" + isPass);
        map.put("imagePathStr", imagepath);
        // type carries typeId so that the server knows which of the four kinds it receives.
        _Volley().volleyStringRequest_POST("/newmobilehandle/ProjectRemould.ashx?action=addtrack&id=" + id + "&type=" + typeId + "&moduleid=" + moduleid, 20872, map, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        if (requestCode == 20840) {
            // The upload reply text becomes the image path of the second request, and the loading
            // dialog stays up until that request returns.
            setloadpath(result);
        } else if (requestCode == 20872) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // A review or receipt changes the notice's state; a follow-up or reply only adds to
                // its list.
                if (typeId == 1 || typeId == 2) {
                    EventBus.getDefault().post("FollowDetails");
                } else {
                    EventBus.getDefault().post("FollowListDetails");
                    EventBus.getDefault().post("RectificationInfoDetails");
                }
                UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), jsonObject.getString("addUrl"), jsonObject.getString("projectName"), getTitleContent());
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                // Resetting the flag lets the user correct the form and submit again after the
                // server rejects it.
                typetrue = true;
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failure, whether of the upload or of the post, re-enables submit and closes the
        // loading dialog.
        typetrue = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces the selection, so cancelling the picker keeps the earlier
        // photos.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mArray = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(mArray);
        }
    }
}
