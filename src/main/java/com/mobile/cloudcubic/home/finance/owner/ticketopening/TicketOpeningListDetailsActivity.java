/*
 * Lists the invoices opened against a payment order, reusing the bill list screen with its own
 * layout and title. onCreate builds the request URL once from the intent extras before calling
 * initData, getUrl returns that stored string, and toRow maps each JSON object to a row of invoice
 * code, date, amount and issuer.
 */
package com.mobile.cloudcubic.home.finance.owner.ticketopening;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.BillListActivity;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

/**
 * 已开票: the invoices opened for the payment order "orderid" ("id" is its project or bill id,
 * sent as an int or a String).
 */
public class TicketOpeningListDetailsActivity extends BillListActivity {
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "id" extra is read with the untyped get so it can be an int or a String;
        // concatenation writes its text, so 25 and "25" both give id=25. A missing "orderid"
        // becomes 0.
        url = "/newmobilehandle/Finance.ashx?action=invoicelist&id=" + getIntent().getExtras().get("id")
                + "&orderid=" + getIntent().getIntExtra("orderid", 0);
        initData();
    }

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    protected ProjectPayment toRow(JSONObject obj) {
        return row(obj, obj.getString("invoiceCode"), "开票日期：", obj.getString("invoiceDate"),
                "开票金额：", obj.getString("invoiceAmount"), "开票人：", obj.getString("createUserName"));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_ticketopening_ticketopeninglist_activity);
    }

    @Override
    protected String setTitleString() {
        return "开票列表";
    }
}
