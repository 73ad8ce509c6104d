/*
 * Shows the deposit receipts of one project as a bill list. onCreate reads the project id from the
 * "id" extra and then calls initData, getUrl builds the request from that id, and toRow turns each
 * returned JSON object into a list row of cost code, creation date, bill amount and received
 * amount. Tapping a row opens DeductedGoldDepositDetailsActivity for that receipt's id.
 */
package com.mobile.cloudcubic.home.finance.owner.deposit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.finance.BillListActivity;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.owner.deductedgold.DeductedGoldDepositDetailsActivity;

/**
 * 项目定金: the deposit receipts of the project "id"; a row opens its deposit details.
 */
public class ProjectDepositListActivity extends BillListActivity {
    private int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, so the request is sent with projectid=0; the id is set before
        // initData because getUrl depends on it.
        projectId = getIntent().getIntExtra("id", 0);
        initData();
    }

    @Override
    protected String getUrl() {
        return "/newmobilehandle/Finance.ashx?action=letterinfoprojectpaylist&projectid=" + projectId;
    }

    @Override
    protected ProjectPayment toRow(JSONObject obj) {
        return row(obj, obj.getString("costCode"), "创建日期：", obj.getString("creatTime"),
                "单据金额：", obj.getString("allPrice"), "已收金额：", obj.getString("recivePrice"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DeductedGoldDepositDetailsActivity.class);
        intent.putExtra("id", mList.get(position).id);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "项目定金";
    }
}
