/*
 * Adds a follow-up message, with up to nine images, to the work order whose id arrives in the
 * intent. Submission takes two requests: onClick uploads the selected images (code 20840), then
 * onSuccess passes the raw upload response to submit, which posts it with the text and id (code
 * 20872). When the second request succeeds, the activity shows the server message, opens
 * OrderDetailActivity and finishes.
 */
package com.mobile.cloudcubic.mine.workorder.activity;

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
import com.mobile.cloudcubic.mine.workorder.bean.OrderHead;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LeaveMessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView submitTv;
    private EditText issusEt;
    private ImageSelectView mSelectView;

    private int id;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_leave_message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        // If the caller passes no "id" extra this is -1, and submit sends it as "-1".
        id = getIntent().getIntExtra("id", -1);
    }

    @Override
    protected String setTitleString() {
        return "继续留言";
    }

    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * 初始化控件
     */
    private void initView() {
        submitTv = (TextView) findViewById(R.id.tv_submit);
        issusEt = (EditText) findViewById(R.id.et_issue);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.setWaterMark(1);
        mSelectView.clearStyle(R.color.trans);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(LeaveMessageActivity.this, WaterMarkImagesSelectorActivity.class);
                // The picker allows at most 9 images and shows the camera; the current selection
                // is passed in so that reopening the picker keeps earlier choices.
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // Request code 732 is matched in onActivityResult to take the picker's results.
                startActivityForResult(intent, 732);
            }
        });

        submitTv.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        if (code == 20840) {
            // The loading text changes only when images were selected and uploaded.
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("数据提交中");
            }
            // The upload response string is forwarded unparsed as filelist; its status is not
            // checked before the message is posted.
            submit(result);
        } else if (code == 20872) {
            if (obj.getIntValue("status") != 200) {
                DialogBox.alert(this, obj.getString("msg"));
                return;
            }
            ToastUtils.showShortToast(this, obj.getString("msg"));
            // The detail activity is started fresh without the id extra.
            startActivity(new Intent(this, OrderDetailActivity.class));
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A failure at either step only hides the loading dialog and shows no message.
        setLoadingDiaLog(false);
    }

    private void submit(String result) {
        Map<String, String> map = new HashMap<>();
        map.put("filelist", result);
        map.put("content", issusEt.getText() == null ? "" : issusEt.getText().toString());
        map.put("id", id + "");
        map.put("txmobile", Utils.getUsername(this));
        setLoadingDiaLog(true);
        _Volley().volleyRequest_POST(OrderHead.head + "/workorder.ashx?action=addmessage", 20872, map, this);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && resultCode == RESULT_OK) {
            // The picker's list replaces the whole current selection.
            ArrayList<String> path = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(path);
        }
    }

    @Override
    public void onClick(View v) {
        // Empty or missing text stops both requests; with text present, the upload runs even when
        // no images are selected.
        if (issusEt.getText() != null && !TextUtils.isEmpty(issusEt.getText().toString())) {
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
            return;
        }
        ToastUtils.showShortToast(this, "问题描述不能为空！");
    }

}
