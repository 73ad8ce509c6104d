/*
 * Collects a process name, a form and an ordered list of review nodes, then submits them as a new
 * workflow. The form comes back from FormListActivity, and the node list from
 * AddProcessNodeActivity, which also receives the current list to edit. Saving checks name, form
 * and nodes in that order, posts the parameters from getProcessParams to getSubmitUrl, and on
 * success posts true on the event bus. Subclasses reuse the screen by overriding those two
 * methods.
 */
package com.mobile.cloudcubic.free.process;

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
import com.mobile.cloudcubic.free.entity.ProcessEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新建流程: 流程名称 + 表单 (FormListActivity) + 审核节点 (AddProcessNodeActivity), 保存后通知流程列表刷新
 */
public class NewProcessActivity extends BaseActivity implements View.OnClickListener {
    protected EditText processNameEdit;
    protected TextView formNameTx, nodeTx;
    protected int groupId;
    protected int formId;
    /**
     * Starts empty and is replaced wholesale by whatever AddProcessNodeActivity returns; it is
     * protected so the details screen can fill it from the server.
     */
    protected ArrayList<ProcessEntity> nodeList = new ArrayList<ProcessEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        groupId = getIntent().getIntExtra("groupId", 0);
        setOperationContent("保存");
        processNameEdit = (EditText) findViewById(R.id.process_name_edit);
        formNameTx = (TextView) findViewById(R.id.form_name_tx);
        nodeTx = (TextView) findViewById(R.id.process_node_tx);
        formNameTx.setOnClickListener(this);
        nodeTx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.form_name_tx:
                startActivityForResult(new Intent(this, FormListActivity.class), 1336);
                break;
            case R.id.process_node_tx:
                Intent intent = new Intent(this, AddProcessNodeActivity.class);
                intent.putExtra("groupId", groupId);
                // The current nodes go along so the editor starts from them rather than from
                // scratch.
                intent.putExtra("nodelist", nodeList);
                startActivityForResult(intent, 0x838);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by resultCode, matched against the values used as request codes:
        // 1336 for the form and 0x838 for the node list.
        if (resultCode == 1336) {
            formId = data.getIntExtra("id", 0);
            formNameTx.setText(data.getStringExtra("name"));
        } else if (resultCode == 0x838) {
            nodeList = (ArrayList<ProcessEntity>) data.getSerializableExtra("nodelist");
            showNodes();
        }
    }

    protected void showNodes() {
        String nodes = "";
        for (ProcessEntity node : nodeList) {
            // Joins nodes with arrows: nodes A with status x and B with status y give A(x) → B(y),
            // and an empty list clears the text.
            nodes += (nodes.equals("") ? "" : " → ") + node.nodeName + "(" + node.addAuditStatus + ")";
        }
        nodeTx.setText(nodes);
    }

    /**
     * 节点: nodeName|processType|userId, 以逗号分隔
     */
    protected Map<String, String> getProcessParams() {
        String nodeStr = "";
        for (ProcessEntity node : nodeList) {
            // Example: nodes A (type 1, user 5) and B (type 2, user 0) give A|1|5,B|2|0.
            nodeStr += (nodeStr.equals("") ? "" : ",") + node.nodeName + "|" + node.processType + "|" + node.userId;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", processNameEdit.getText().toString());
        params.put("formId", formId + "");
        params.put("groupId", groupId + "");
        params.put("nodeStr", nodeStr);
        return params;
    }

    protected String getSubmitUrl() {
        return "/newmobilehandle/WorkFlowManager.ashx?action=addworkflow";
    }

    @Override
    protected void onIntentClick(View v) {
        // Checks stop at the first failure, so only one hint is shown per tap.
        if (TextUtils.isEmpty(processNameEdit.getText().toString())) {
            ToastUtils.showShortToast(this, "请输入流程名称");
        } else if (formId == 0) {
            ToastUtils.showShortToast(this, "请选择表单");
        } else if (nodeList.size() == 0) {
            ToastUtils.showShortToast(this, "请添加审核节点");
        } else {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST(getSubmitUrl(), 20872, getProcessParams(), this);
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message for any request code; only request 20872
        // counts as a saved process.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
        } else if (requestCode == 20872) {
            // true is posted on the default event bus so that screens subscribed to it can reload.
            EventBus.getDefault().post(true);
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_newprocess_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "新建流程";
    }
}
