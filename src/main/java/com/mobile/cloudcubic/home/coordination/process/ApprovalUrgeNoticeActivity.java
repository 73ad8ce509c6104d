/*
 * Shows the reminder state and records for one workflow request and lets the user send a reminder.
 * onCreate reads requestId, auditUserId and userListType from the intent, shows the userName extra
 * in three text views, and requests getworkflowremind with code 355. getBind uses the returned
 * status to set up the send button and fills the record list from rows. When status is 0, the send
 * button requests createworkflowremind with code 20872, passing the SMS flag set by the SMS row. A
 * response with status 200 shows its message and reloads the 355 data.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalUrgeNoticeAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class ApprovalUrgeNoticeActivity extends BaseActivity implements View.OnClickListener{
    private TextView mApprovalTypeTx;
    private TextView mApprovalNameTx;
    private TextView mRecipientTx;
    private TextView mSendModeTx;
    private LinearLayout mSendRecordLinear;
    private LinearLayout mSysSendSmsLinear;
    private View mSysSendSmsView;
    private Button mSendNoticeBtn;
    private ListViewScroll mUrgeRecordList;
    private ApprovalUrgeNoticeAdapter mAdapter;
    private List<FlowItem> mList = new ArrayList<>();
    /**
     * Holds the status from the last successful 355 response. It decides both the button's look
     * and whether a tap sends a request.
     */
    private  int status;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_coordination_process_approval_urgenotice_activity);
    }
    private String requestId;
    /**
     * reminduser and remindusertype come from the intent and default to 0. issendmsg is 0 or 1 and
     * is switched by the SMS row.
     */
    private int reminduser;
    private int remindusertype;
    private int issendmsg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        requestId=getIntent().getStringExtra("requestId");
        reminduser = getIntent().getIntExtra("auditUserId",0);
        remindusertype = getIntent().getIntExtra("userListType",0);
        mApprovalTypeTx = (TextView) findViewById(R.id.approval_type_tx);
        mApprovalNameTx = (TextView) findViewById(R.id.approval_name_tx);
        mRecipientTx = (TextView) findViewById(R.id.recipient_tx);
        mSendModeTx = (TextView) findViewById(R.id.send_mode_tx);
        mSendRecordLinear = (LinearLayout) findViewById(R.id.send_record_linear);
        mSysSendSmsLinear = (LinearLayout) findViewById(R.id.sys_send_sms_linear);
        mSysSendSmsLinear.setOnClickListener(this);
        mSysSendSmsView = findViewById(R.id.sys_send_sms_view);
        mSendNoticeBtn = (Button) findViewById(R.id.send_notice_btn);
        mSendNoticeBtn.setOnClickListener(this);
        mUrgeRecordList = (ListViewScroll) findViewById(R.id.urge_record_list);
        ScrollConstants.setListViewEmpty(mUrgeRecordList,this);
        mAdapter = new ApprovalUrgeNoticeAdapter(this,mList,R.layout.home_coordination_process_approval_urgenotice_item);
        mUrgeRecordList.setAdapter(mAdapter);
        // All three text views show the same userName extra.
        mApprovalTypeTx.setText(getIntent().getStringExtra("userName"));
        mApprovalNameTx.setText(getIntent().getStringExtra("userName"));
        mRecipientTx.setText(getIntent().getStringExtra("userName"));
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=getworkflowremind&myWorkFlow="+requestId,355,this);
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
        return "催办通知";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The loading dialog is hidden for every response before it is dispatched by request code.
        setLoadingDiaLog(false);
        if(requestCode==355) {
            getBind(result);
        }else if(requestCode==20872){
            // Status 200 means the reminder was created. The server's msg is shown as a toast in
            // both branches.
            JSONObject json= Utils.jsonIsTrue(result);
            if(json.getIntValue("status")==200){
                ToastUtils.showShortCenterToast(this,json.getString("msg"));
                setLoadingDiaLog(true);
                // Reloading the reminder data updates the button and the record list to the
                // server's state after sending.
                _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=getworkflowremind&myWorkFlow="+requestId,355,this);
            }else {
                ToastUtils.showShortCenterToast(this,json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,result);
    }

    public void getBind(String result){
        JSONObject json= Utils.jsonIsTrue(result);
        // Any status other than 200 shows the message with DialogBox.alertFins, and the list is
        // left unchanged.
        if(json.getIntValue("status")==200) {
            JSONObject jobj = JSON.parseObject(json.getString("data"));
            status = jobj.getIntValue("status");
            // Only 0, 1 and 2 change the views; any other value leaves the button as it was. No
            // branch makes mSendRecordLinear visible again after status 2 hides it.
            if(status == 0){//未发送
                mSendNoticeBtn.setVisibility(View.VISIBLE);
                mSendNoticeBtn.setText("发送");
                mSendNoticeBtn.setTextColor(getResources().getColor(R.color.white));
                mSendNoticeBtn.setBackgroundResource(R.drawable.munifameblue);
            }else if(status == 1){//已发送
                mSendNoticeBtn.setVisibility(View.VISIBLE);
                mSendNoticeBtn.setText("催办已发送，请耐心等候");
                mSendNoticeBtn.setTextColor(getResources().getColor(R.color.wuse37));
                mSendNoticeBtn.setBackgroundResource(R.drawable.munifame_blue_light);
            }else if(status == 2){//没有催办
                mSendNoticeBtn.setVisibility(View.GONE);
                mSendRecordLinear.setVisibility(View.GONE);
            }
            // The adapter holds this same list instance, so clearing and refilling it and then
            // calling notifyDataSetChanged is enough to refresh the rows.
            mList.clear();
            JSONArray array = JSON.parseArray(jobj.getString("rows"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    // Each element is turned back into text and parsed again as an object. Null
                    // results are skipped. The fields map as content to userName, createdate to
                    // addtime, and readStr to statusStr.
                    JSONObject jobject = JSON.parseObject(array.get(i).toString());
                    if (jobject != null) {
                        FlowItem item = new FlowItem();
                        item.userName = jobject.getString("content");
                        item.addtime = jobject.getString("createdate");
                        item.isread = jobject.getIntValue("isread");
                        item.statusStr = jobject.getString("readStr");
                        item.readStrColor = jobject.getString("readStrColor");
                        mList.add(item);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }else{
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.send_notice_btn:
                // A tap sends only while status is 0. With status 1, the button shows the
                // already-sent text and taps do nothing.
                if(status == 0){
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=createworkflowremind&myworkflow="+requestId+"&issendmsg="+issendmsg+"&reminduser="+reminduser+"&remindusertype="+remindusertype,20872,this);
                }
                break;
            case R.id.sys_send_sms_linear:
                // The flag switches between 0 and 1, and the drawable changes with it. The current
                // value is sent as issendmsg with the next send request.
                if(issendmsg == 0){
                    issendmsg = 1;
                    mSysSendSmsView.setBackgroundResource(R.drawable.selected_work);
                }else{
                    issendmsg = 0;
                    mSysSendSmsView.setBackgroundResource(R.drawable.uncheck_work);
                }
                break;
        }
    }
}
