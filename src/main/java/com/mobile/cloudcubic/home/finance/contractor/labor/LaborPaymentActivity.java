/*
 * Lists the labour bills of one project by supplying BillListActivity with a request path, a row
 * mapping and a click target. Two tab views set mTabIndex, which goes into the type parameter of
 * the path and into the details intent. A tab switch therefore reloads the list, and later clicks
 * open details on that tab.
 */
package com.mobile.cloudcubic.home.finance.contractor.labor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.BillListActivity;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

/**
 * 劳务付款: the labour bills of the project "id", as contracts (tab 0) or labour (tab 1); a
 * row opens its labour payment details on the same tab.
 */
public class LaborPaymentActivity extends BillListActivity implements View.OnClickListener {
    private TextView mContractTab, mLaborTab;
    private int projectId, mTabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The project arrives as extra "id" but is forwarded to the details screen as "projectId".
        projectId = getIntent().getIntExtra("id", 0);
        mContractTab = (TextView) findViewById(R.id.contract_tab_tx);
        mLaborTab = (TextView) findViewById(R.id.labor_tab_tx);
        mContractTab.setOnClickListener(this);
        mLaborTab.setOnClickListener(this);
        // The contract tab starts selected, matching mTabIndex's default of 0.
        mContractTab.setSelected(true);
        initData();
    }

    @Override
    public void onClick(View v) {
        // Any click other than the labour tab maps to 0, the contract tab.
        mTabIndex = v.getId() == R.id.labor_tab_tx ? 1 : 0;
        mContractTab.setSelected(mTabIndex == 0);
        mLaborTab.setSelected(mTabIndex == 1);
        // Resets the inherited page counter to 1 before reloading for the newly chosen tab.
        pageIndex = 1;
        initData();
    }

    @Override
    protected String getUrl() {
        // Reads projectId and mTabIndex at call time, so a path built after a tab switch carries
        // the new type.
        return "/newmobilehandle/Finance.ashx?action=getproejctlaowulist&projectid=" + projectId + "&type=" + mTabIndex;
    }

    @Override
    protected ProjectPayment toRow(JSONObject obj) {
        // The bill code becomes the row name; the bill date, the amount payable and the amount
        // paid each follow their labels.
        return row(obj, obj.getString("orderCode"), "单据时间：", obj.getString("orderBillDate"),
                "应付：", obj.getString("allprice"), "已付：", obj.getString("realPrice"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, LaborPaymentDetailsActivity.class);
        intent.putExtra("id", mList.get(position).id);
        intent.putExtra("projectId", projectId);
        // Passing the tab lets the details screen show the same contract or labour view.
        intent.putExtra("mTabIndex", mTabIndex);
        startActivity(intent);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_labor_laborpayment_activity);
    }

    @Override
    protected String setTitleString() {
        return "劳务付款";
    }
}
