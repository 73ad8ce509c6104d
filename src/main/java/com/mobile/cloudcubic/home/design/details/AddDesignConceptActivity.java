/*
 * Collects a remark and up to nine photos and posts them as a record to designSchemeHandle with
 * action=addmark, using the "cspId" extra as id and "id" as itemid. When PhotoView.upLoad returns
 * false, the remark is sent at once with an empty path. Otherwise, this activity, as the
 * UpLoadListenner, uploads the photos and sends the upload response as the path. On success it
 * shows the server message through DialogBox.alertFins.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.widget.view.PhotoView;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a record (text and up to nine photos) to one owner-file block of a design progress:
 * "cspId" is the progress and "id" the block. AddCommunicationActivity does the same for
 * communication blocks.
 */
public class AddDesignConceptActivity extends BaseActivity implements PhotoView.UpLoadListenner {
    private EditText remarkTv;
    private PhotoView mPhotoView;
    private int cspId, id;
    /**
     * Handed to PhotoView.upLoad, and set back to true whenever a request fails or the server
     * rejects the submit.
     */
    private boolean sumbittype = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("提交");
        cspId = getIntent().getIntExtra("cspId", 0);
        id = getIntent().getIntExtra("id", 0);
        remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);
        // The hint follows setTitleString, so a subclass title such as "沟通记录" becomes "请输入沟通记录".
        remarkTv.setHint("请输入" + setTitleString());
        // The aite_tx view of the shared layout is hidden on this form.
        findViewById(R.id.aite_tx).setVisibility(View.GONE);
        mPhotoView = (PhotoView) findViewById(R.id.id_photo_view);
        mPhotoView.setMaxNum(9);
        mPhotoView.clearMargin();
        mPhotoView.clearStyle(R.color.white);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_progress_addfollowup_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Blank or whitespace-only text stops the submit before any upload. The remark itself is
        // sent later without trimming.
        if (TextUtils.isEmpty(remarkTv.getText().toString().trim())) {
            ToastUtils.showShortToast(this, "请先填写内容信息");
        } else if (!mPhotoView.upLoad(sumbittype, this)) {
            uploadData("");
        }
    }

    @Override
    public void upLoading() {
        setLoadingDiaLog(true);
        setOperationContent("图片上传中");
        // getIsWifi chooses the path: 1 uploads the photos under request code 20840, and 2 skips
        // the upload and posts the remark with an empty path. Any other value sends nothing from
        // here.
        int isWifi = UploadPicsUtils.getIsWifi(this, mPhotoView.getResults());
        if (isWifi == 1) {
            _Volley().volleyUpload(mPhotoView.getResults(), 20840, this);
        } else if (isWifi == 2) {
            uploadData("");
        }
    }

    private void uploadData(String paths) {
        setLoadingDiaLog(true);
        setOperationContent("数据提交中");
        Map<String, String> map = new HashMap<>();
        map.put("remark", remarkTv.getText().toString());
        map.put("path", paths);
        // Both ids go in the query string, while remark and path go in the POST body. The reply
        // comes back under request code 20872.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=addmark&id=" + cspId + "&itemid=" + id,
                20872, map, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 20840) {
            // The upload response text is passed unchanged as the record's path value.
            uploadData(result);
        } else if (requestCode == 20872) {
            JSONObject dataJson = Utils.jsonIsTrue(result);
            if (dataJson.getIntValue("status") == 200) {
                // ProgressDetailsActivity reloads its blocks on this event.
                EventBus.getDefault().post("ProgressDetails");
                // After success, the picked photos, the returned addUrl and projectName, and the
                // screen title are handed to UploadPicsUtils.setImageTerm.
                UploadPicsUtils.setImageTerm(this, mPhotoView.getResults(), dataJson.getString("addUrl"), dataJson.getString("projectName"), getTitleContent());
                DialogBox.alertFins(this, dataJson.getString("msg"));
            } else {
                sumbittype = true;
                DialogBox.alert(this, dataJson.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPhotoView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String setTitleString() {
        return "设计理念";
    }
}
