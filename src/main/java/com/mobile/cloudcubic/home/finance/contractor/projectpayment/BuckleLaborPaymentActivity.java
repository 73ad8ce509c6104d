/*
 * Lists the labour payment bills picked out by an id string for one project. It fills
 * BillListActivity's hooks for the request path, the row mapping and the click target. The list
 * loads once from onCreate, after both extras are read.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.finance.BillListActivity;
import com.mobile.cloudcubic.home.finance.contractor.labor.LaborPaymentDetailsActivity;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

/**
 * 扣劳务费: the labour payment bills named by "idStr" of the project "projectId"; a row opens
 * its labour payment details.
 */
public class BuckleLaborPaymentActivity extends BillListActivity {
    private int projectId;
    private String idStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId = getIntent().getIntExtra("projectId", 0);
        // idStr goes into the ids parameter exactly as received, with no parsing or encoding.
        idStr = getIntent().getStringExtra("idStr");
        // Called only after projectId and idStr are set, since getUrl builds the path from both.
        initData();
    }

    @Override
    protected String getUrl() {
        return "/newmobilehandle/Finance.ashx?action=getlaowupaylist&ids=" + idStr + "&projectid=" + projectId;
    }

    @Override
    protected ProjectPayment toRow(JSONObject obj) {
        // Same mapping as LaborPaymentActivity: bill code as name, then date, amount payable and
        // amount paid behind labels.
        return row(obj, obj.getString("orderCode"), "单据时间：", obj.getString("orderBillDate"),
                "应付：", obj.getString("allprice"), "已付：", obj.getString("realPrice"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, LaborPaymentDetailsActivity.class);
        intent.putExtra("id", mList.get(position).id);
        intent.putExtra("projectId", projectId);
        // Unlike LaborPaymentActivity, no mTabIndex extra is sent.
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "扣劳务费";
    }
}
