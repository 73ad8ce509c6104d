package com.mobile.cloudcubic.home.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 流水切换-维修 明细
 */
public class RepairDetailsActivity extends BaseActivity{
    private int id;
    private String url;
    private TextView repairtype_text,repairname_text,repairtime_text;
    private TextView repaircharge_text,bucklemoney_text,custpayment_text;
    private TextView repaircost_text,repairbeiz_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        // A missing "data" Bundle makes this throw, because the id is required to build the
        // request URL.
        id = bundle.getInt("id");

        repairtype_text = (TextView)findViewById(R.id.repairtype_text);
        repairname_text = (TextView)findViewById(R.id.repairname_text);
        repairtime_text = (TextView)findViewById(R.id.repairtime_text);
        repaircharge_text = (TextView)findViewById(R.id.repaircharge_text);
        bucklemoney_text = (TextView)findViewById(R.id.bucklemoney_text);
        custpayment_text = (TextView)findViewById(R.id.custpayment_text);
        repaircost_text = (TextView)findViewById(R.id.repaircost_text);
        repairbeiz_text = (TextView)findViewById(R.id.repairbeiz_text);
        // The repair id is the only query parameter; the same request code is used as on the
        // project payment page.
        url = "/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rDetail&rId="+id;

        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, RepairDetailsActivity.this);
    }

    @Override
    public void onSuccess(String content, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(content);
        if (jsonObject.getIntValue("status") == 200) {
            Bind(content);
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(RepairDetailsActivity.this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_repairdetails_main);
    }

    @Override
    protected String setTitleString() {
        return "维修明细";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    /**
     * Fills the detail fields from data. Any amount that comes back null leaves its field
     * blank.
     */
    public void Bind(String content){
        JSONObject jsonObject = JSON.parseObject(content);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            int id = data.getIntValue("ID");
            String receptionPeople = data.getString("receptionPeople");
            String repairDate = data.getString("repairDate");
            String content2 = data.getString("content");
            String maintainer = data.getString("maintainer");
            String repairType = data.getString("repairType");
            String payRepairAmount = data.getString("payRepairAmount");

            String repairAmount = data.getString("repairAmount");
            String duesAmount = data.getString("duesAmount");
            // Prepending "" turns a null text field into the visible word "null" instead of
            // throwing.
            repairtype_text.setText(""+repairType);
            repairname_text.setText(""+receptionPeople);
            repairtime_text.setText(""+repairDate);

            repaircharge_text.setText(""+maintainer);
            // duesAmount feeds the deducted field and payRepairAmount the customer payment field.
            // The trailing ".00000" is dropped only when it is present exactly.
            bucklemoney_text.setText(duesAmount == null ? "" : duesAmount.replace(".00000",""));
            custpayment_text.setText(payRepairAmount == null ? "" : payRepairAmount.replace(".00000",""));

            repaircost_text.setText(repairAmount == null ? "" : repairAmount.replace(".00000",""));
            repairbeiz_text.setText(""+content2);
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }
}
