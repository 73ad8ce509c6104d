/*
 * Lists the inspection rewards and penalties picked out by an id string for one project. It fills
 * BillListActivity's hooks for the request path, the row mapping and the click target. The list
 * loads once, after both extras are read in onCreate.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.finance.BillListActivity;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.project.inspection.news.RewardDetailsActivity;

/**
 * 巡检奖罚: the inspection rewards and penalties named by "idStr" of the project "projectId";
 * a row opens its inspection details.
 */
public class InspectionListActivity extends BillListActivity {
    private int projectId;
    private String idStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId = getIntent().getIntExtra("projectId", 0);
        // idStr is passed through as the ids parameter unchanged.
        idStr = getIntent().getStringExtra("idStr");
        // Runs after both fields are set, because getUrl reads them.
        initData();
    }

    @Override
    protected String getUrl() {
        return "/newmobilehandle/Finance.ashx?action=getpenaltylist&ids=" + idStr + "&projectid=" + projectId;
    }

    @Override
    protected ProjectPayment toRow(JSONObject obj) {
        // The title becomes the row name, followed by the responsible party, the amount and the
        // creation time, each behind its label.
        return row(obj, obj.getString("title"), "责任方：", obj.getString("personnelName"),
                "金额：", obj.getString("amount"), "时间：", obj.getString("createTime"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the inspection module's reward details with the row id and the project id.
        Intent intent = new Intent(this, RewardDetailsActivity.class);
        intent.putExtra("id", mList.get(position).id);
        intent.putExtra("projectId", projectId);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "巡检奖罚";
    }
}
