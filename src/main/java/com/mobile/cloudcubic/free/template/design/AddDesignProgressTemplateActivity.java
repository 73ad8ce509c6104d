/*
 * Creates a design progress template together with its first node, using the form layout it shares
 * with AddDesignProgressNodeActivity. Row clicks set status and fileStatus, and the switch sets
 * isOpen. There are three save paths: the title-bar action (submitType 0), the bottom button (2)
 * and the save-and-node button (1). Each one calls setSubmit, which checks three fields and posts
 * with submittype in the URL. On a 200 reply, onSuccess posts "DesignProgressTemplate", which
 * DesignProgressTemplateActivity listens for to reload its list. It then clears the form (2),
 * opens the node screen for the new template and closes itself (1), or passes the message to
 * alertFins (0).
 */
package com.mobile.cloudcubic.free.template.design;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 图档管理设计进度模版
 */

public class AddDesignProgressTemplateActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private Button mContractSaveBtn;//保存
    private TextView mSubmitNode;//提交
    private LinearLayout passLl, noPassLl,passfileLl,noPassfileLl;
    private View passView, noPassView,passfileView,noPassfileView;
    private EditText inputTemplateName,inputProgressName,inputProgressTime,inputContact;
    private Switch mOpenMeasureSw;

    /**
     * Set to 1 while the switch is checked and 0 otherwise, and sent as "isworkflow".
     */
    private int isOpen = 0;//是否关联工作流
    /**
     * Both start at 0 (fileStatus through the field default). status is sent as "timetype" and
     * fileStatus as "isdwg".
     */
    private int fileStatus,status = 0;//0 跟进后 1 跟进前 上传dwg 0 跟进后 1 跟进前
    /**
     * All three values are assigned on this screen: 0 by the title-bar action, 1 by the
     * save-and-node button and 2 by the bottom save button.
     */
    private int submitType = 0; //0 保存模版节点,1 保存节点并提交,2 保存添加节点
    /**
     * Becomes true when a request is posted and is cleared again by onSuccess or onFailure, so
     * double taps cannot send duplicate templates.
     */
    private boolean isSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加到应用列表
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);

        passfileLl = (LinearLayout) findViewById(R.id.pass_added_file_up);
        noPassfileLl = (LinearLayout) findViewById(R.id.no_pass_added_file_up);
        passfileView = findViewById(R.id.pass1_view);
        noPassfileView = findViewById(R.id.no_pass1_view);

        mOpenMeasureSw = (Switch) findViewById(R.id.createmeasure_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        inputContact = (EditText) findViewById(R.id.input_progresscontent);
        inputTemplateName = (EditText) findViewById(R.id.template_name);
        inputProgressName = (EditText) findViewById(R.id.progress_name);
        inputProgressTime = (EditText) findViewById(R.id.progress_time);

        mSubmitNode = (TextView) findViewById(R.id.saveandnode_btn);
        // Unlike the node screen, this button stays visible and is wired to onClick.
        mSubmitNode.setOnClickListener(this);
        mContractSaveBtn = (Button) findViewById(R.id.saveandadd_btn);
        mContractSaveBtn.setOnClickListener(this);

        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        passfileLl.setOnClickListener(this);
        noPassfileLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_dot_selector);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_nor);
                status = 0;
                break;
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_dot_nor);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_selector);
                status = 1;
                break;
            case R.id.pass_added_file_up:
                passfileView.setBackgroundResource(R.mipmap.icon_dot_selector);
                noPassfileView.setBackgroundResource(R.mipmap.icon_dot_nor);
                fileStatus = 0;
                break;
            case R.id.no_pass_added_file_up:
                passfileView.setBackgroundResource(R.mipmap.icon_dot_nor);
                noPassfileView.setBackgroundResource(R.mipmap.icon_dot_selector);
                fileStatus = 1;
                break;
            // Saves and leaves the form open so another template can be entered right away.
            case R.id.saveandadd_btn:
                submitType = 2;
                setSubmit();
                break;
            // Saves, then onSuccess opens the node screen for the template the server returns.
            case R.id.saveandnode_btn:
                submitType = 1;
                setSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String result, int currentTotal) {
        // The loading dialog is dismissed for every reply, whatever its request id.
        setLoadingDiaLog(false);
        if (R.id.volley_4133 == currentTotal) {//新增进度模版
            isSubmit = false;
            JSONObject object = Utils.jsonIsTrue(result);
            // This local variable shadows the status field, so the reset below writes this.status.
            int status = object.getIntValue("status");
            if (status == 200) {
                // DesignProgressTemplateActivity reloads its list when it receives exactly this
                // string.
                EventBus.getDefault().post("DesignProgressTemplate");
                if(submitType == 2){
                    // The template name is cleared as well, so the next save needs a new template
                    // name before setSubmit will send anything.
                    inputTemplateName.setText("");
                    inputProgressName.setText("");
                    inputProgressTime.setText("");
                    inputContact.setText("");
                    mOpenMeasureSw.setChecked(false);

                    passView.setBackgroundResource(R.mipmap.icon_dot_selector);
                    noPassView.setBackgroundResource(R.mipmap.icon_dot_nor);
                    this.status = 0;

                    passfileView.setBackgroundResource(R.mipmap.icon_dot_selector);
                    noPassfileView.setBackgroundResource(R.mipmap.icon_dot_nor);
                    fileStatus = 0;
                }else if(submitType == 1){
                    // The new template's id is taken from the reply's "templateid"; fastjson's
                    // getIntValue gives 0 if the key is missing. The name is read from the field
                    // before this screen finishes.
                    Intent intentNode = new Intent(AddDesignProgressTemplateActivity.this,AddDesignProgressNodeActivity.class);
                    intentNode.putExtra("templateid",object.getIntValue("templateid"));
                    intentNode.putExtra("templateName",inputTemplateName.getText().toString());
                    startActivity(intentNode);
                    ToastUtils.showShortCenterToast(this,object.getString("msg"));
                    // Finishing removes this form from the back stack, so pressing back on the
                    // node screen skips over it.
                    finish();//进入节点页
                }else{
                    DialogBox.alertFins(AddDesignProgressTemplateActivity.this, object.getString("msg"));
                }
            } else {
                // A status other than 200 keeps the form intact so the user can fix it and
                // resubmit.
                DialogBox.alert(AddDesignProgressTemplateActivity.this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int currentTotal) {
        // The guard is cleared on every failure, so the user can try again.
        isSubmit = false;
        setLoadingDiaLog(false);
        // A failure with request id volley_4136 gets a toast, and every other id goes to
        // Config.setRequestFailure.
        if (R.id.volley_4136 == currentTotal) {
            ToastUtils.showShortToast(AddDesignProgressTemplateActivity.this,"图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(AddDesignProgressTemplateActivity.this, result);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_design_createdtemplateprogress_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The title-bar save is the submitType 0 path.
        submitType = 0;
        setSubmit();
    }

    /**
     * 新建模版
     */
    private void setSubmit() {
         // Checks run in order (template name, node name, expected time), and only the first empty
         // field is reported. The remark may be left empty.
         if(inputTemplateName.getText().length() == 0){
            ToastUtils.showShortCenterToast(this,"模版名称不能为空!");
        }else if(inputProgressName.getText().length() == 0){
             ToastUtils.showShortCenterToast(this,"进度名称不能为空!");
         }else if(inputProgressTime.getText().length() == 0){
             ToastUtils.showShortCenterToast(this,"预计时间不能为空!");
         }else  if(!isSubmit){
            isSubmit = true;
            setLoadingDiaLog(true);
             Map<String,String> vals = new HashMap<String,String>();
             vals.put("templatename",inputTemplateName.getText().toString());
             vals.put("name",inputProgressName.getText().toString());
             vals.put("time",inputProgressTime.getText().toString());
             vals.put("timetype",status+"");
             vals.put("isdwg",fileStatus+"");
             vals.put("isworkflow",isOpen+"");
             vals.put("remark",inputContact.getText().toString());
             // The URL carries submittype (0, 1 or 2), while the form fields travel in the POST
             // body.
             _Volley().volleyStringRequest_POST("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=addtemplate" +
                             "&submittype="+submitType
                     ,R.id.volley_4133,vals,this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        // Maps the switch state to the 0/1 value that setSubmit sends.
        if (isCheck) {
            isOpen = 1;
        } else {
            isOpen = 0;
        }
    }

    @Override
    protected String setTitleString() {
        return "添加设计进度模板";
    }
}
