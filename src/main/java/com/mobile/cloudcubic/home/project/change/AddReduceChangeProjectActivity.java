/*
 * Collects a change order's name, amount, remark, optional photos and, when the server requires
 * one, an approval flow, then posts it for the projectId and typeId taken from the intent. On
 * start it asks the server whether a flow must be chosen (request 357) and prefills the default
 * flow it returns. Picking a flow in the flow screen overwrites that default. Submitting either
 * uploads the photos first (request 20840) and then posts the form with the returned string
 * (request 20872), or posts at once with an empty image path. The typetrue flag blocks repeat
 * submits until the post fails or any request errors.
 */
package com.mobile.cloudcubic.home.project.change;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新增工程变更单（增减项）：类型由调用方选定，填写名称、变更金额和说明，按需选择审批流程
 */
public class AddReduceChangeProjectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both ids default to 0 when the extra is missing; they are only used in query strings,
     * projectId for the flow check, the flow picker and the add call, typeId for the add call.
     */
    private int projectId;
    private int typeId;
    private EditText mNameEdit, mAmountEdit, mRemarkEdit;
    private ImageSelectView mSelectView;
    private RelativeLayout checkProcessRela;
    private TextView checkProcess;
    private int isChonseFlow = 0;//是否需要选择审批流程
    /**
     * Flow count reported by the server. When a flow is required and this is 0, submit shows
     * msgStr instead of posting.
     */
    private int workFlowCount;
    private String msgStr;
    /**
     * Selected flow id, where 0 means none. It is first set from the server's workFlowId, then
     * from the flow picker, and is always sent as flowid.
     */
    private int mFlowId;
    /**
     * Submit guard: true means a submit may start. It is cleared when one starts and set back on a
     * failed post or any request failure.
     */
    private boolean typetrue = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        typeId = getIntent().getIntExtra("typeId", 0);
        setTitleContent(getIntent().getStringExtra("title"));

        mNameEdit = findViewById(R.id.name_edit);
        mAmountEdit = findViewById(R.id.amount_edit);
        mRemarkEdit = findViewById(R.id.remark_edit);
        checkProcessRela = findViewById(R.id.check_process_rela);
        checkProcessRela.setOnClickListener(this);
        checkProcess = findViewById(R.id.check_process);
        findViewById(R.id.submit_btn).setOnClickListener(this);

        mSelectView = findViewById(R.id.imgage_select_view);
        // The grid and the picker are both capped at 9 images, and the current selection is passed
        // in so the picker opens with it already checked.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddReduceChangeProjectActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // 732 is matched in onActivityResult, where the picker's results replace the
                // grid's images.
                startActivityForResult(intent, 732);
            }
        });

        //查询是否需要选择审批流程（1：工程变更）
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=1&projectid=" + projectId, 357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_change_addreducechange_activity);
    }

    @Override
    protected String setTitleString() {
        return "新增变更";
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
            case R.id.check_process_rela:
                // The picker is opened with type 1. Its answer is read only when it comes back
                // with result code 291 to this screen's 293 check.
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 291);
                break;
            case R.id.submit_btn:
                // Checks run in order and the first failure stops the submit: name and amount must
                // be non-blank after trimming. Then, only when a flow is required, some flow must
                // exist and one must be chosen.
                if (mNameEdit.getText().toString().trim().equals("")) {
                    ToastUtils.showShortToast(this, "请输入变更名称");
                } else if (mAmountEdit.getText().toString().trim().equals("")) {
                    ToastUtils.showShortToast(this, "请输入变更金额");
                } else if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(this, msgStr);
                } else if (isChonseFlow == 1 && mFlowId == 0) {
                    ToastUtils.showShortToast(this, "请选择一项审批流程");
                } else if (typetrue) {
                    typetrue = false;
                    setLoadingDiaLog(true);
                    // getIsWifi picks the path from the selected images: 1 uploads them first, 2
                    // posts right away with an empty image path.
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
        map.put("name", mNameEdit.getText().toString());
        map.put("amount", mAmountEdit.getText().toString());
        map.put("remark", mRemarkEdit.getText().toString());
        map.put("flowid", "" + mFlowId);
        map.put("imagePathStr", imagepath);
        // Form fields are sent untrimmed, while projectId and typeId travel in the query string.
        // The reply arrives as request 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/projectChange.ashx?action=add&projectId=" + projectId + "&typeId=" + typeId, 20872, map, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // An upload result is passed straight into the form post, so the loading dialog stays up
        // across both requests.
        if (requestCode == 20840) {
            setloadpath(result);
        } else if (requestCode == 20872) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // On status 200 the change list is told to refresh by broadcast, the images are
            // registered with the returned addUrl and project name, and a closing alert is shown.
            // Any other status resets the guard so the user can retry.
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"ChangeFragment"});
                UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), jsonObject.getString("addUrl"), jsonObject.getString("projectName"), getTitleContent());
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                typetrue = true;
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 357) {
            // isEnable 1 shows the flow row and makes a flow required. The default flow id and
            // name are stored even when the row stays hidden, so flowid may still be non-zero.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject obj = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = obj.getIntValue("workFlowCount");
                msgStr = obj.getString("msgStr");
                isChonseFlow = obj.getIntValue("isEnable");
                checkProcessRela.setVisibility(isChonseFlow == 1 ? View.VISIBLE : View.GONE);
                mFlowId = obj.getIntValue("workFlowId");
                checkProcess.setText(obj.getString("workFlowName"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failed request, including the flow check, frees the submit guard and hides the
        // loader.
        typetrue = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current images unchanged, because only RESULT_OK is
        // handled.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mArray = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(mArray);
        } else if (requestCode == 291 && resultCode == 293) {
            mFlowId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        }
    }
}
