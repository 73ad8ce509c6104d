/*
 * Screen for adding a report entry to a project, made of text, a chosen date-time and optional
 * copy recipients. The submit click checks that both text and date are filled, then posts with the
 * text and date URL-encoded in the query and the recipient ids in the body (request 20872). On
 * status 200 a second post, a push message, goes out with the returned id, the recipients and the
 * project, and the server message is shown through DialogBox.alertFins. The sumbittype flag blocks
 * repeat submits until a failure or a non-200 status resets it.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 新增报备页面
 */
@SuppressLint("HandlerLeak")
public class NewReportActivity extends BaseActivity implements View.OnClickListener {
    private Button update_tijiao;
    private TextView jilu_edit;
    private Button startBtn;
    private Button mArrivalBtn;// 到期时间选择器
    private Button mCopyBtn;// 抄送人
    private int projectid;
    /**
     * Remains empty unless the copy-recipient picker returns code 10001; it is sent as "copyuser"
     * whether or not it is empty.
     */
    private String mCopyId = "";// 抄送人的id
    /**
     * After a successful submit it stays false, so the form cannot be sent twice from the same
     * screen.
     */
    private Boolean sumbittype = true;//判断提交

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = this.getIntent().getBundleExtra("data");
        // The key here is "projectId" with a capital I, unlike the "projectid" key NewLogActivity
        // reads.
        projectid = bundle.getInt("projectId");
        update_tijiao = (Button) this.findViewById(R.id.update_tijiao);
        jilu_edit = (TextView) this.findViewById(R.id.jilu_edit);
        startBtn = (Button) this.findViewById(R.id.startDate_bt);
        mArrivalBtn = (Button) findViewById(R.id.arrival_button);
        mCopyBtn = (Button) this.findViewById(R.id.copy_button);
        update_tijiao.setOnClickListener(this);
        startBtn.setOnClickListener(this);
        mArrivalBtn.setOnClickListener(this);
        mCopyBtn.setOnClickListener(this);
        // This placeholder text is what the submit check compares against to detect that no date
        // was chosen.
        startBtn.setText("请选择");
    }

    @Override
    public void onSuccess(String volleyResult, int requestCode) {
        // Runs for every response, including the push-message reply (request 732), which is
        // otherwise ignored here.
        setLoadingDiaLog(false);
        if (requestCode == 20872) {
            JSONObject object = Utils.jsonIsTrue(volleyResult);
            if (object.getIntValue("status") == 200) {
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("copyuser", mCopyId);
                maps.put("id", object.getIntValue("id") + "");
                maps.put("projectid", projectid + "");
                // The push post is fired without waiting for its result, and the success dialog is
                // shown straight away.
                _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=pushmessage", 732, maps, NewReportActivity.this);
                DialogBox.alertFins(NewReportActivity.this, object.getString("msg"));
            } else {
                sumbittype = true;
                ToastUtils.showShortCenterToast(NewReportActivity.this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failed request, including the push post after a successful submit, clears the
        // loading dialog and enables submitting again.
        sumbittype = true;
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(NewReportActivity.this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_report_main);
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
            case R.id.startDate_bt: {
                DateTimeDialog dateTimeDialog = new DateTimeDialog(NewReportActivity.this);
                dateTimeDialog.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String dateTime) {
                        startBtn.setText(dateTime);
                    }
                }).show();
            }
            break;
            case R.id.update_tijiao: {// 提交数据
                // Text is checked before the date, so with both missing only the text prompt
                // appears.
                if (jilu_edit.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请填写跟踪信息", Toast.LENGTH_SHORT).show();
                } else if (startBtn.getText().equals("请选择")) {
                    Toast.makeText(getApplicationContext(), "请选择日期", Toast.LENGTH_SHORT).show();
                } else {
                    if (sumbittype) {
                        sumbittype = false;
                        try {
                            setLoadingDiaLog(true);
                            Map<String, String> map0 = new HashMap<String, String>();
                            map0.put("copyuser", mCopyId);
                            // Text and date go in the query string, encoded with UTF-8, which
                            // every Java platform supports. Only the recipient ids travel in the
                            // POST body.
                            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=add&projectid=" + projectid + "&remarks=" + URLEncoder.encode(jilu_edit.getText().toString(), "UTF-8") + "&treasureDate=" + URLEncoder.encode(startBtn.getText().toString(), "UTF-8"),
                                    20872, map0, NewReportActivity.this);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
            case R.id.copy_button: {
                Intent intent = new Intent(NewReportActivity.this, AddCopyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                intent.putExtra("data", bundle);
                intent.putExtra("istitle", 1);// 选择模式
                // The picker is opened in selection mode, and its answer comes back under request
                // code 1000.
                startActivityForResult(intent, 1000);
            }
            break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            // Only result code 10001 is accepted; it replaces any earlier choice of recipients ids
            // and their displayed names.
            if (resultCode == 10001) {
                mCopyId = data.getStringExtra("addId");
                mCopyBtn.setText(data.getStringExtra("addName"));
            }
        }
    }

    @Override
    protected String setTitleString() {
        return "新增报备";
    }
}
