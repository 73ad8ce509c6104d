/*
 * Reuses the new-process screen to view and edit an existing workflow. After the parent sets up
 * its views, it requests the workflow by the id passed as formId and fills the name, form and node
 * list from the reply. Saving goes through the parent's checks but sends to the edit endpoint,
 * adding flowid and the intent's status.
 */
package com.mobile.cloudcubic.free.process;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.free.entity.ProcessEntity;
import com.mobile.cloudcubic.utils.Utils;

import java.util.Map;

/**
 * 流程详情: 与新建流程相同的页面, 载入已有流程 (formId 为流程id) 并保存修改
 */
public class ProcessDetailsActivity extends NewProcessActivity {
    private int flowId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flowId = getIntent().getIntExtra("formId", 0);
        setLoadingDiaLog(true);
        // Request code 355 marks the detail load; onSuccess hands every other code to the parent.
        _Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=workflowdetail&flowid=" + flowId, 355, this);
    }

    @Override
    protected Map<String, String> getProcessParams() {
        Map<String, String> params = super.getProcessParams();
        params.put("flowid", flowId + "");
        params.put("status", getIntent().getIntExtra("status", 0) + "");
        return params;
    }

    @Override
    protected String getSubmitUrl() {
        return "/newmobilehandle/WorkFlowManager.ashx?action=editworkflow";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        if (requestCode != 355) {
            super.onSuccess(result, requestCode);
            return;
        }
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            // On an error status the parent shows the server message; because 355 is not 20872, it
            // does not treat this as a save.
            super.onSuccess(result, requestCode);
            return;
        }
        JSONObject data = JSON.parseObject(json.getString("data"));
        processNameEdit.setText(data.getString("name"));
        formId = data.getIntValue("formId");
        formNameTx.setText(data.getString("formName"));
        nodeList.clear();
        // A missing rows array leaves the node list empty, which blocks saving until nodes are
        // added.
        JSONArray rows = JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject nodeObject = rows.getJSONObject(i);
                ProcessEntity node = new ProcessEntity();
                node.id = nodeObject.getIntValue("id");
                node.nodeName = nodeObject.getString("nodeName");
                node.processType = nodeObject.getIntValue("type");
                node.userId = nodeObject.getIntValue("userId");
                node.addAuditStatus = nodeObject.getString("addAuditStatus");
                nodeList.add(node);
            }
        }
        showNodes();
    }

    @Override
    protected String setTitleString() {
        return "流程详情";
    }
}
