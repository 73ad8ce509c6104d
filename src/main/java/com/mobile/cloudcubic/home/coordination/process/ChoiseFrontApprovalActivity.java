package com.mobile.cloudcubic.home.coordination.process;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Lists the approvals of the front workflow (extra "frontId") that a new approval must follow;
 * the chosen one is handed to the new approval as its frontId, with the caller's extras.
 */
public class ChoiseFrontApprovalActivity extends ChoiseProcessActivity {

    @Override
    protected String getListUrl() {
        return "/mobileHandle/workflow/workflowhandle.ashx?action=frontworklist&frontId=" + getIntent().getIntExtra("frontId", 0);
    }

    @Override
    protected String[] getRowKeys() {
        return new String[]{"rows", "title"};
    }

    @Override
    protected String setTitleString() {
        return "选择前置审批";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // ApprovalProcessActivity reads the form id under "id" and the flow id under "fromId".
        Intent intent = new Intent(this, ApprovalProcessActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("id", getIntent().getStringExtra("fromId"));
        intent.putExtra("fromId", getIntent().getIntExtra("id", 0));
        intent.putExtra("frontId", checkId.get(position));
        startActivity(intent);
        finish();
    }
}
