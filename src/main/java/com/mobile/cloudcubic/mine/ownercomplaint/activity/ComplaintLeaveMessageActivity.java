/*
 * Lets the user add a follow-up message, with up to nine watermarked images, to an existing
 * complaint, and submits it in two requests. Tapping submit first uploads the selected images
 * (flag 20840). The upload response string is then posted, together with the message text, the
 * complaint id and the project id, to the addleaveword action (flag 20872). On a 200 status the
 * integer 1 is posted on the EventBus and the screen closes; otherwise the server message is shown
 * in a dialog.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 投诉留言
 */
public class ComplaintLeaveMessageActivity extends BaseActivity implements View.OnClickListener {

    private TextView submitTv;//提交
    private EditText issusEt;

    //添加图片
    private ImageSelectView mSelectView;

    //留言Id
    private int id;
    /**
     * Both ids come from the launching Intent and default to -1 when absent, in which case "-1" is
     * what the request sends.
     */
    private int projectId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.ownercomplaint_leave);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        id = getIntent().getIntExtra("id", -1);
        projectId = getIntent().getIntExtra("projectId", -1);
    }

    private void initView() {
        submitTv = (TextView) findViewById(R.id.tv_submit);
        issusEt = (EditText) findViewById(R.id.et_issue);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        // Nine grid cells match the selector_max_image_number given to the picker below, so the
        // grid can hold every image the picker can return.
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.setWaterMark(1);

        mSelectView.clearStyle(R.color.trans);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ComplaintLeaveMessageActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Hands the current selection to the picker as its initial list; the list it
                // returns replaces the grid's contents in onActivityResult.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // Request code 732 must match the check in onActivityResult, or the picked images
                // are ignored.
                startActivityForResult(intent, 732);
            }
        });
        submitTv.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        switch (flag) {
            case 20840: //图片上传
                // The loading dialog was just closed; submit reopens it, and the caption switches
                // to the submitting text only when images were picked.
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("数据提交中");
                }
                // The raw upload response is forwarded unparsed as the str parameter, which ties
                // the uploaded images to this message.
                submit(result);
                break;
            case 20872:
                // Only the submit response is status-checked; on a non-200 status the screen stays
                // open with the text and images intact, so the user can retry.
                if (json.getIntValue("status") != 200) {
                    DialogBox.alert(this, json.getString("msg"));
                    return;
                }
                EventBus.getDefault().post(1);
                ToastUtils.showShortToast(this, json.getString("msg"));
                finish();
                break;
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        // Failures of either request only close the loading dialog; no message is shown and the
        // input is kept.
        setLoadingDiaLog(false);
    }

    private void submit(String str) {
        setLoadingDiaLog(true);
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("articleid", "" + id);
        parmas.put("projectId", "" + projectId);
        parmas.put("str", str);
        parmas.put("textarea", issusEt.getText().toString());
        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadvice.ashx?action=addleaveword", 20872, parmas, this);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (result not OK) leaves the current images unchanged.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(paths);
        }
    }

    @Override
    protected String setTitleString() {
        return "继续留言";
    }

    @Override
    public void onClick(View v) {
        // Only the text is required; an empty image list still goes through the upload call before
        // the message is posted.
        if (issusEt.getText()==null|| TextUtils.isEmpty(issusEt.getText().toString())){
            ToastUtils.showShortToast(this,"问题描述不能为空！");
            return;
        }
        setLoadingDiaLog(true);
        setLoadingContent("上传图片中");
        // Submission always starts with the upload; the message itself is posted from onSuccess
        // once flag 20840 returns.
        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
    }
}
