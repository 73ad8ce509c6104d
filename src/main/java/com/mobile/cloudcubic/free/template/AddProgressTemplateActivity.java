/*
 * Form that creates a progress template together with its first node from a template name, a node
 * name, a day count and optional remarks. The submit button validates the form and posts
 * everything in one request (code 20872). On status 200, onSuccess posts the "ProgressTemplate"
 * EventBus event and sends the "Organization" broadcast through BRConstants, then shows the
 * server's message.
 */
package com.mobile.cloudcubic.free.template;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/*
  创建进度模板界面
 */
public class AddProgressTemplateActivity extends BaseActivity implements View.OnClickListener {

    private EditText mNameEdit;//模板名称
    private EditText mProgressEdit;//进度名称
    private EditText mDayNumberEdit;//天数
    private EditText mRemarksEdit;//备注信息
    private Button mProcessSubmitBtn;//保存

    /**
     * Only binds the views and the submit listener; nothing is loaded from the server here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//加入Activity栈中进行管理
        mNameEdit = (EditText)findViewById(R.id.template_name_edit);
        mProgressEdit = (EditText)findViewById(R.id.process_name_edit);
        mDayNumberEdit = (EditText)findViewById(R.id.day_number_edit);
        mRemarksEdit = (EditText)findViewById(R.id.remarks_info_edit);
        mProcessSubmitBtn = (Button)findViewById(R.id.process_submit_btn);
        mProcessSubmitBtn.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_addprogresstemplate_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return "添加进度模板";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Only request code 20872 is handled; for any other code the method just closes the
        // loading dialog.
        if (requestCode == 20872)
        {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if(jsonobj.getIntValue("status") == 200)
            {
                // The event and the broadcast go out only on status 200. Any other status shows
                // the server message with DialogBox.alert, and nothing clears the form.
                EventBus.getDefault().post("ProgressTemplate");
                BRConstants.sendBroadcastActivity(AddProgressTemplateActivity.this,new String[]{"Organization"});
                DialogBox.alertFins(AddProgressTemplateActivity.this,jsonobj.getString("msg"));
            }
            else
            {
                DialogBox.alert(AddProgressTemplateActivity.this,jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // A failure of any request closes the loading dialog and passes the error to
        // Config.setRequestFailure.
        setLoadingDiaLog(false);
        Config.setRequestFailure(AddProgressTemplateActivity.this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.process_submit_btn://添加
                // Required fields are checked in order and only the first empty one is reported;
                // remarks may be left empty.
                if (mNameEdit.getText().length() == 0) {
                    ToastUtils.showShortToast(AddProgressTemplateActivity.this, "模板名称不能为空");
                } else if (mProgressEdit.getText().length() == 0) {
                    ToastUtils.showShortToast(AddProgressTemplateActivity.this, "进度名称不能为空");
                }  else if (mDayNumberEdit.getText().length() == 0) {
                    ToastUtils.showShortToast(AddProgressTemplateActivity.this, "默认天数不能为空");
                }   else {
                    // The loading dialog shown here is closed in onSuccess or onFailure.
                    setLoadingDiaLog(true);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", mNameEdit.getText().toString());
                    map.put("nodeName", mProgressEdit.getText().toString());
                    map.put("day", mDayNumberEdit.getText().toString());
                    map.put("accepttemplateid", "0");
                    map.put("remark",mRemarksEdit.getText().toString());
                    _Volley().volleyStringRequest_POST("/newmobilehandle/ContructionProjectTemplate.ashx?action=addtemplate", 20872, map, AddProgressTemplateActivity.this);
                }
                break;
            default:
                break;

        }
    }
}
