/*
 * Lets a user describe a work order issue, attach up to nine images and submit it. The category id
 * and title come from the launching intent and are read again in onNewIntent. Submitting is a
 * two-step chain keyed by request id: images are uploaded first (20840), then onSuccess hands the
 * upload response to submit, which posts the form (20872). A 200 status opens the customer work
 * order list and closes this screen; any other status shows the server message in a dialog.
 */
package com.mobile.cloudcubic.mine.workorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.workorder.bean.OrderHead;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建工单
 */
public class CreateOrderActivity extends BaseActivity implements View.OnClickListener {
    private TextView submitTv;
    private TextView titleTv;
    private ImageSelectView mSelectView;
    private ImageView moreIv;
    private EditText issusEt;
    /**
     * Reused across submissions; each submit overwrites the same five keys, so no stale entries
     * remain.
     */
    private Map<String, String> map = new HashMap<>();
    private String name;
    /**
     * Falls back to -1 when the intent has no "id"; submit then sends the category as "-1".
     */
    private int id;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_create_order);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        name = getIntent().getStringExtra("name");
        id =  getIntent().getIntExtra("id",-1);
        if (name!= null){
            titleTv.setText(name);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the getIntent calls below read the new extras rather than
        // the original launch intent.
        setIntent(intent);
        name = getIntent().getStringExtra("name");
        id =  getIntent().getIntExtra("id",-1);
        if (name!= null){
            titleTv.setText(name);
        }
    }

    private void initView() {
        submitTv = (TextView) findViewById(R.id.tv_submit);
        titleTv = (TextView) findViewById(R.id.tv_title);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        moreIv = (ImageView) findViewById(R.id.iv_more);
        issusEt = (EditText) findViewById(R.id.et_issue);
        moreIv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
        // Nine grid cells, matching the picker's maximum of 9 images passed in the camera click.
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.setWaterMark(1);
        mSelectView.clearStyle(R.color.trans);

        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CreateOrderActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);//100KB
                intent.putExtra("selector_show_camera", true);
                // default select images (support array list)
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
    }

    @Override
    public void onSuccess(String result,int id){
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        switch (id){
            // Upload response. The raw result string is forwarded as the file list, even when no
            // images were chosen. The loading text only changes when images exist, because only
            // then was the dialog already shown.
            case 20840:
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("数据提交中");
                }
                submit(result);
                break;
            case 20872:
                // Hides the dialog before showing either the alert or the toast.
                setLoadingDiaLog(false);
                if (jsonObject.getIntValue("status") != 200) {
                    DialogBox.alert(this, jsonObject.getString("msg"));
                } else {
                    ToastUtils.showShortToast(this,jsonObject.getString("msg"));
                    // Finishing after opening the list means Back does not return to the submitted
                    // form.
                    startActivity(new Intent(this,CustomerWorkOrderActivity.class));
                    finish();
                }
                break;
        }
    }

    @Override
    public void onFailure(Object error,int id){
        // Failure of either the upload or the form post hides the dialog.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }


    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "创建工单";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_more:
                Intent intent = new Intent(this,SelectClassifyActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.tv_submit:
                // An empty description blocks submission; whitespace-only text passes because
                // isEmpty does not trim.
                if (issusEt.getText()==null ||TextUtils.isEmpty(issusEt.getText().toString())){
                    ToastUtils.showShortToast(this,"问题描述不能为空！");
                    return;
                }
                // The dialog is shown here only when there are images; with none, it first appears
                // in submit.
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                    setLoadingDiaLog(true);
                }
                // Always uploads first, even with an empty list, so the form post always waits for
                // the 20840 callback.
                _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                break;
        }
    }

    private void submit(String str){
        map.put("filelist",str);
        // The description is read again at post time, after the upload has finished.
        map.put("content",issusEt.getText()==null?"":issusEt.getText().toString());
        map.put("category_id",id +"");
        map.put("companycode", SharePreferencesUtils.getBasePreferencesStr(this,"permission_params_companycode"));
        map.put("txmobile", Utils.getUsername(this));
        setLoadingDiaLog(true);
        _Volley().volleyRequest_POST(OrderHead.head + "/workorder.ashx?action=addworkorder",
                20872, map, CreateOrderActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 732 is the request code used by the camera click.
        if (requestCode == 732) {

            // A cancelled picker leaves the current selection unchanged.
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                ArrayList<String> resultList = data.getStringArrayListExtra("selector_results");

                mSelectView.setResults(resultList);

            }

        }
    }
}
