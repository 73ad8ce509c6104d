/*
 * Shows the details of one sent SMS record, found by the integer "id" extra, and offers two
 * actions. On create it sends a GET for getsmsdetail with code 732 and fills the text fields from
 * the reply's "data" object. The "record" button opens SmsStaticsDetailActivity with the sms_id
 * from that reply. "Send again" sends a GET for txsendagin with code 20872. Its reply supplies the
 * recipients, template, remaining count and content as extras for SmsSendActivity, and then this
 * screen closes. onSuccess tells the two replies apart by switching on the code values passed with
 * each request.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 短信发送详情
 */
public class RecordDetailActitvity extends BaseActivity implements View.OnClickListener {
    private TextView recordTv;
    private TextView resultTv;//结果
    private TextView sendNameTv;//发送人
    private TextView smsContentTv;//短信内容
    private TextView timeTv;
    private TextView typeTv;
    private TextView classifyTv;
    private TextView textlengthTv;
    private TextView receiverCountTv;
    private RelativeLayout sendAgainReal;//重新发送
    /**
     * The record id from the intent, or -1 if it is missing; both the detail and the resend URL
     * use it.
     */
    private int id;
    /**
     * Set only when the 732 detail reply arrives; tapping the record button before then passes a
     * null smsId.
     */
    private String smsId;

    @Override
    protected String setTitleString() {
        return "短信详情";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_record_detail);
        id = getIntent().getIntExtra("id", -1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        setLoadingDiaLog(true);
        // The id is appended directly to the query string, so a missing extra sends id=-1.
        _Volley().volleyRequest_GET("/mobilehandle/users/sms_terrace.ashx?action=getsmsdetail&id=" + id, 732, this);
    }

    private void initView() {
        recordTv = this.findViewById(R.id.tv_record);
        resultTv = this.findViewById(R.id.tv_result);
        sendNameTv = this.findViewById(R.id.tv_send_name);
        smsContentTv = this.findViewById(R.id.tv_sms_content);
        timeTv = this.findViewById(R.id.tv_time);
        typeTv = this.findViewById(R.id.tv_type);
        classifyTv = this.findViewById(R.id.tv_classify);
        textlengthTv = this.findViewById(R.id.tv_text_length);
        receiverCountTv = this.findViewById(R.id.tv_receiver_count);
        sendAgainReal = this.findViewById(R.id.real_send_again);
        recordTv.setOnClickListener(this);
        sendAgainReal.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        // Both branches need status 200; any other status only shows the server message.
        if (object.getIntValue("status") == 200) {
            switch (code) {
                case 732://详情返回
                    JSONObject data = object.getJSONObject("data");
                    smsId = data.getString("sms_id");
                    resultTv.setText(data.getString("title"));
                    sendNameTv.setText(data.getString("personnelName"));
                    smsContentTv.setText(data.getString("context"));
                    timeTv.setText(data.getString("time"));
                    typeTv.setText(data.getString("typestr"));
                    classifyTv.setText(data.getString("name"));
                    // getIntValue gives 0 for a missing field, so getcount 3 shows "共3位收信人" and a
                    // missing fontcount shows "0字".
                    receiverCountTv.setText("共" + data.getIntValue("getcount") + "位收信人");
                    textlengthTv.setText(data.getIntValue("fontcount") + "字");
                    break;
                // Reply to the resend request: its fields become the extras that SmsSendActivity
                // reads, with type set to 1.
                case 20872:
                    Intent intent = new Intent(this, SmsSendActivity.class);
                    JSONObject data1 = object.getJSONObject("data");
                    intent.putExtra("type", 1);
                    intent.putExtra("getsmsman", data1.getString("getsmsman"));
                    intent.putExtra("getsmsmobiles", data1.getString("getsmsmobiles"));
                    intent.putExtra("smstempid", data1.getString("smstempid"));
                    intent.putExtra("smsSurplus", data1.getIntValue("smscount"));
                    intent.putExtra("smstempname", data1.getString("smstempname"));
                    intent.putExtra("contentStr", data1.getString("content"));
                    startActivity(intent);
                    // Closes this screen so pressing back on the send screen does not return to an
                    // outdated detail.
                    finish();
                    break;
            }

        } else {
            DialogBox.alert(this, object.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int code) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_record://发送记录
                Intent intent = new Intent(this, SmsStaticsDetailActivity.class);
                intent.putExtra("smsId", smsId);
                startActivity(intent);
                break;
            case R.id.real_send_again://重新发送
                setLoadingDiaLog(true);
                // Sends code 20872, so the reply is handled by the second case in onSuccess.
                _Volley().volleyRequest_GET("/mobilehandle/users/sms_terrace.ashx?action=txsendagin&id=" + id, 20872, this);
                break;
            default:
                break;
        }
    }
}
