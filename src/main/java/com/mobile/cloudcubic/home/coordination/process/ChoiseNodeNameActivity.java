package com.mobile.cloudcubic.home.coordination.process;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Lists the nodes of an approval (extra "id") to reject it back to; returns the chosen node
 * (result 1848: nodeId).
 */
public class ChoiseNodeNameActivity extends ChoiseProcessActivity {

    @Override
    protected String getListUrl() {
        return "/mobilehandle/workflow/workflowhandle.ashx?action=workflownode&workId=" + getIntent().getIntExtra("id", 0);
    }

    @Override
    protected String[] getRowKeys() {
        return new String[]{"row", "nodeName"};
    }

    @Override
    protected String setTitleString() {
        return "选择驳回节点";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        setResult(1848, new Intent().putExtra("nodeId", checkId.get(position)));
        finish();
    }
}
