/*
 * Adds one progress node to a design progress template that already exists. The template id and
 * name come from the launching Intent, and the name is shown read-only. Clicks on the row layouts
 * set the two 0/1 choices (status and fileStatus), and the switch sets isOpen. The bottom button
 * (submitType 2) and the title-bar action (submitType 1) both call setSubmit, which checks the
 * form and posts it with request id volley_4133. On a 200 reply, onSuccess broadcasts
 * "TemplateNode" over EventBus and then either clears the form for the next node or passes the
 * server message to DialogBox.alertFins. isSubmit blocks a second post while one is still pending.
 */
package com.mobile.cloudcubic.free.template.design;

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
 * 图档管理设计进度模版--->节点
 */

public class AddDesignProgressNodeActivity extends BaseActivity implements View.OnClickListener,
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
     * Both start at 0 (fileStatus through Java's field default), which matches the first dot of
     * each pair that onSuccess restores. status is sent as "timetype" and fileStatus as "isdwg".
     */
    private int fileStatus,status = 0;//0 跟进后 1 跟进前 上传dwg 0 跟进后 1 跟进前
    /**
     * In this screen only 1 (title-bar action) and 2 (bottom button) are ever assigned, and
     * onSuccess reads it after the reply to choose what to do.
     */
    private int submitType = 0; //0 保存模版节点,1 保存节点并提交,2 保存添加节点
    /**
     * Becomes true when a request is posted and false again in onSuccess or onFailure. While it is
     * true, setSubmit ignores further taps.
     */
    private boolean isSubmit;
    /**
     * Read from the Intent extra "templateid", which defaults to 0 if the extra is absent, and
     * appended to the request URL.
     */
    private int templateid;
    private String templateName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加到应用列表
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        templateid = getIntent().getIntExtra("templateid",0);
        templateName = getIntent().getStringExtra("templateName");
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
        // The template name comes from the caller and cannot be focused for editing, but setSubmit
        // still reads it back and sends it as "templatename".
        inputTemplateName.setText(templateName);
        inputTemplateName.setFocusable(false);
        inputProgressName = (EditText) findViewById(R.id.progress_name);
        inputProgressTime = (EditText) findViewById(R.id.progress_time);


        mSubmitNode = (TextView) findViewById(R.id.saveandnode_btn);
        // The layout's second button is hidden and gets no listener here, so a node can only be
        // submitted from the bottom button or the title-bar action.
        mSubmitNode.setVisibility(View.GONE);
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
            // Each pair of rows works like a radio group: clicking a row marks its own dot,
            // unmarks the other one, and sets the matching flag to 0 or 1.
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
            // Saves this node and keeps the screen open so another node can be entered.
            case R.id.saveandadd_btn:
                submitType = 2;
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
        if (R.id.volley_4133 == currentTotal) {//新增节点
            // Clearing the guard lets setSubmit post again, whether or not the server accepted the
            // node.
            isSubmit = false;
            JSONObject object = Utils.jsonIsTrue(result);
            // This local variable shadows the status field, which is why the reset below writes
            // this.status.
            int status = object.getIntValue("status");
            if (status == 200) {
                EventBus.getDefault().post("TemplateNode");
                // Clears the node fields and resets both pairs to their first option, but leaves
                // the fixed template name. If the switch was checked, setChecked(false) fires
                // onCheckedChanged, which sets isOpen back to 0.
                if(submitType == 2){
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
                    DialogBox.alertFins(AddDesignProgressNodeActivity.this, object.getString("msg"));
                }
            } else {
                // A status other than 200 leaves every field as it was, so the user can correct
                // the input and retry.
                DialogBox.alert(AddDesignProgressNodeActivity.this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int currentTotal) {
        // The guard is cleared on every failure, so a retry is possible.
        isSubmit = false;
        setLoadingDiaLog(false);
        // A failure with request id volley_4136 gets its own toast, and every other id goes to
        // Config.setRequestFailure.
        if (R.id.volley_4136 == currentTotal) {
            ToastUtils.showShortToast(AddDesignProgressNodeActivity.this,"图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(AddDesignProgressNodeActivity.this, result);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Same layout as AddDesignProgressTemplateActivity, which is why the extra button has to
        // be hidden in onCreate.
        setContentView(R.layout.free_template_design_createdtemplateprogress_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        submitType = 1;
        setSubmit();
    }

    /**
     * 新建节点
     */
    private void setSubmit() {
         // Checks run in order (node name, then expected time), and only the first empty field is
         // reported. The remark may be empty, and the template name is not checked here.
         if(inputProgressName.getText().length() == 0){
            ToastUtils.showShortCenterToast(this,"进度名称不能为空!");
        }else if(inputProgressTime.getText().length() == 0){
             ToastUtils.showShortCenterToast(this,"预计时间不能为空!");
         }else  if(!isSubmit){
            isSubmit = true;
            setLoadingDiaLog(true);
             // The choice flags go out as decimal strings; for example, status 1 is sent as "1".
             Map<String,String> vals = new HashMap<String,String>();
             vals.put("templatename",inputTemplateName.getText().toString());
             vals.put("name",inputProgressName.getText().toString());
             vals.put("time",inputProgressTime.getText().toString());
             vals.put("timetype",status+"");
             vals.put("isdwg",fileStatus+"");
             vals.put("isworkflow",isOpen+"");
             vals.put("remark",inputContact.getText().toString());
             // Uses the same addtemplate action as the template screen, but adds templateid to the
             // query and sends no submittype. A missing extra therefore produces "templateid=0".
             _Volley().volleyStringRequest_POST("/mobileHandle/designphase/scheduleTemplateHandle.ashx?action=addtemplate&templateid="+templateid
                     ,R.id.volley_4133,vals,this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        // Maps the switch state to the 0/1 value that setSubmit sends as "isworkflow".
        if (isCheck) {
            isOpen = 1;
        } else {
            isOpen = 0;
        }
    }

    @Override
    protected String setTitleString() {
        return "添加设计进度节点";
    }
}
