/*
 * Shows how one SMS was delivered to a single recipient. On create it posts the "smsId" extra as
 * the form field id to getsolosmsdetail with code 732. The reply fills the title, sender,
 * receiver, content and time fields and picks a stamp image from the data's own status field. Any
 * reply status other than 200 shows the server message in an alert.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.HashMap;

/**
 * 短信收信人详情
 */
public class SingleStaticDetailActitvity extends BaseActivity {
    private TextView ttileTv;
    private TextView sendNameTv;
    private TextView smsContentTv;//短信内容
    private TextView timeTv;
    private TextView receiverTv;
    private ImageView resultIv;
    private int type;
    private int smsId;

    @Override
    protected String setTitleString() {
        return "短信详情";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_single_static_detail);
        // A missing extra defaults to 1, and that value is sent as the request id.
        smsId = getIntent().getIntExtra("smsId", 1);
        type = getIntent().getIntExtra("type", 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", smsId + "");
        _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=getsolosmsdetail", 732, map, this);
    }

    private void initView() {
        ttileTv = this.findViewById(R.id.tv_title);
        sendNameTv = this.findViewById(R.id.tv_send_name);
        smsContentTv = this.findViewById(R.id.tv_sms_content);
        timeTv = this.findViewById(R.id.tv_time);
        receiverTv = this.findViewById(R.id.tv_receiver_name);
        resultIv = this.findViewById(R.id.iv_result);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            // The outer status checked above is the request result; the "status" inside data is
            // the delivery state of the SMS.
            JSONObject data = object.getJSONObject("data");
            ttileTv.setText(data.getString("title"));
            sendNameTv.setText(data.getString("sendUserName"));
            receiverTv.setText(data.getString("getdUserName"));
            smsContentTv.setText(data.getString("context"));
            timeTv.setText(data.getString("add_time"));
            // Delivery states 0 and 2 show the audit stamp and 1 shows the success stamp. Every
            // other value, such as 3 or -1, falls to the fail stamp.
            switch (data.getIntValue("status")) {
                case 0:
                case 2://审核中
                    resultIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_audit_stamp_nor));
                    break;
                case 1://成功
                    resultIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_success_stamp_nor));
                    break;
                default://失败
                    resultIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_fail_stamp_nor));
                    break;
            }
        } else {
            DialogBox.alert(this, object.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // The loading dialog from onCreate is hidden on failure as well, and the error is passed
        // to Config for handling.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }


    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }
}
