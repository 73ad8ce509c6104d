/*
 * Builds a complaint or suggestion from a category and a project chosen in other screens, a text
 * description and up to nine images. The choices come back through onNewIntent, keyed by a "type"
 * extra. Submitting first uploads the selected images under flag 20840. The upload response then
 * becomes the photolist of a form post under flag 20872. On a 200 status the screen posts 732 on
 * the EventBus, shows the server message and closes; any other status shows the message in a
 * dialog and keeps the form.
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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 投诉建议
 */

public class ComplaintCreateActivity extends BaseActivity implements View.OnClickListener {
    private TextView submitTv, classifyTv, classifyContentTv, projectTv, projectContentTv;
    private EditText issusEt;
    /**
     * -1 means nothing chosen yet, and submit is refused while questionId or projectId is still
     * -1; type keeps the kind of the last intent received.
     */
    private int projectId = -1, questionId = -1, type;
    private ImageSelectView mSelectView;

    @Override
    protected String setTitleString() {
        return "创建投诉建议单";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.ownercomplaint_create);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        submitTv = (TextView) findViewById(R.id.tv_submit);
        issusEt = (EditText) findViewById(R.id.et_issue);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        classifyContentTv = (TextView) findViewById(R.id.tv_classify_content);
        projectTv = (TextView) findViewById(R.id.tv_project);
        projectContentTv = (TextView) findViewById(R.id.tv_project_content);

        classifyTv.setOnClickListener(this);
        projectTv.setOnClickListener(this);
        submitTv.setOnClickListener(this);

        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        // Nine grid cells matches the selector's maximum of 9 passed below.
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Request code 732 must match the check in onActivityResult, or the picked paths
                // are dropped.
                Intent inte = new Intent(ComplaintCreateActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                inte.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                inte.putExtra("selector_min_image_size", 100000);
                // show camera or not
                inte.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                inte.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(inte, 732);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing type gives -1, which matches neither case, so the screen is left unchanged.
        type = intent.getIntExtra("type", -1); //0:添加分类 1:关联项目
        switch (type) {
            case 0:
                String questionName = intent.getStringExtra("questionName");
                // An empty name keeps the old label, but the ID is still overwritten and becomes
                // -1 if the extra is absent.
                if (!TextUtils.isEmpty(questionName)) {
                    classifyContentTv.setText(questionName);
                }

                questionId = intent.getIntExtra("questionId", -1);
                break;
            case 1:
                String projectName = intent.getStringExtra("projectName");
                if (!TextUtils.isEmpty(projectName)) {
                    projectContentTv.setText(projectName);
                }

                projectId = intent.getIntExtra("projectId", -1);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        // Parsed for every response but only read for flag 20872.
        JSONObject jsonObject = Utils.jsonIsTrue(result);

        if (flag == 20840) {
            // The loading dialog opened in onClick is still showing; its text changes only when
            // images were uploaded.
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("数据提交中");
            }
            // The raw upload response string is forwarded unchanged as photolist.
            submit(result);
        } else if (flag == 20872) {
            setLoadingDiaLog(false);
            // A non-200 status keeps the form open so it can be submitted again.
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
                return;
            } else {
                // The integer 732 is posted before finish(), so subscribers hear of the new
                // complaint even as this screen closes.
                EventBus.getDefault().post(732);

                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                finish();
            }
        }
    }

    private void submit(String result) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("photolist", result);
        // IDs go as decimal strings, for example 5 becomes "5".
        params.put("category", questionId + "");
        params.put("projectid", projectId + "");
        params.put("content", issusEt.getText().toString());
        params.put("companycode", SharePreferencesUtils.getBasePreferencesStr(ComplaintCreateActivity.this, "permission_params_companycode"));
        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadvice.ashx?action=addcomplain",
                20872,
                params,
                this
        );
    }

    @Override
    public void onFailure(Object result, int flag) {
        // Failures from either stage land here; the dialog is closed and the form keeps its data.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_classify:
                startActivity(new Intent(this, ComplaintSelectClassify.class));
                break;
            case R.id.tv_project:
                startActivity(new Intent(this, SelectProjectActivity.class));
                break;
            case R.id.tv_submit:
                // Checks run in order: category, then project, then description; the first missing
                // one shows a toast and stops the submit.
                if (questionId == -1) {
                    ToastUtils.showShortToast(ComplaintCreateActivity.this, "问题类型不能为空！");
                    return;
                }

                if (projectId == -1) {
                    ToastUtils.showShortToast(ComplaintCreateActivity.this, "所属项目不能为空！");
                    return;
                }

                // Only an empty description is refused; text of nothing but spaces passes.
                if (issusEt.getText() == null || TextUtils.isEmpty(issusEt.getText().toString())) {
                    ToastUtils.showShortToast(ComplaintCreateActivity.this, "问题描述不能为空！");
                    return;
                }

                setLoadingDiaLog(true);
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                // The upload runs even with no images; the chain continues in onSuccess with flag
                // 20840.
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector leaves the earlier selection in place.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            // Get the result list of select image paths
            ArrayList<String> path = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(path);
        }
    }
}
