/*
 * Moves a batch of already chosen customers to one target picked on another screen. The launching
 * Intent supplies the submit URL (requestUrl), the customer ids as one string, the customer list
 * and the title. The list only fills the count and the first customer's summary. The target screen
 * comes from getSelectIntent and returns through onActivityResult, which sets selectId; subclasses
 * change only the hint and that Intent. Submitting posts the ids to requestUrl with &id=selectId
 * appended, and a 200 reply posts the string BatchCustomerList on the default EventBus before
 * showing the message.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.news.activity.RealEstateAddressActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 批量转移楼盘: 选择楼盘后把已选客户转到该楼盘
 */
public class TransferOfRealEstateActivity extends BaseActivity implements View.OnClickListener {
    private ArrayList<AllCustomerList> mList = new ArrayList<>();
    private TextView selectTx;
    private String requestUrl;
    /**
     * Sent unchanged as the ids form field; this screen never parses it.
     */
    private String ids;
    /**
     * 0 means no target has been picked yet, and submit refuses until onActivityResult sets it.
     */
    private int selectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        requestUrl = getIntent().getStringExtra("requestUrl");
        ids = getIntent().getStringExtra("ids");
        mList = (ArrayList<AllCustomerList>) getIntent().getSerializableExtra("custList");
        // Without a requestUrl the passed list is discarded and replaced by an empty one, so the
        // screen shows zero customers.
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = "";
            mList = new ArrayList<>();
        }
        if (TextUtils.isEmpty(ids)) {
            ids = "";
        }
        setOperationContent(getIntent().getStringExtra("title"));
        LinearLayout findCustomerLinear = (LinearLayout) findViewById(R.id.find_customer_linear);
        findCustomerLinear.setOnClickListener(this);
        ((TextView) findViewById(R.id.select_customer_tx)).setText("已选" + mList.size() + "个客户");
        // Only the first customer is summarised; the count line covers the rest.
        if (mList.size() > 0) {
            ((TextView) findViewById(R.id.cust_name_tx)).setText(mList.get(0).customerName);
            ((TextView) findViewById(R.id.cust_phone_tx)).setText(mList.get(0).customerMobile);
            ((TextView) findViewById(R.id.project_address)).setText(mList.get(0).projectName);
        }
        selectTx = (TextView) findViewById(R.id.select_tx);
        selectTx.setHint(getSelectHint());
        selectTx.setOnClickListener(this);
        Button submitBtn = (Button) findViewById(R.id.submit_titx);
        submitBtn.setOnClickListener(this);
    }

    /**
     * 选择目标的提示文字
     */
    protected String getSelectHint() {
        return "请选择楼盘";
    }

    /**
     * 选择目标的页面, 以 293 返回 projectNameId / projectName
     */
    protected Intent getSelectIntent() {
        return new Intent(this, RealEstateAddressActivity.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_customer_linear:
                // Started without expecting a result, so that screen cannot change mList here.
                startActivity(new Intent(this, SelectBatchCustomerListActivity.class).putExtra("custList", mList));
                break;
            case R.id.select_tx:
                // Request code 355 pairs with the check in onActivityResult.
                startActivityForResult(getSelectIntent(), 355);
                break;
            case R.id.submit_titx:
                if (selectId == 0) {
                    ToastUtils.showShortCenterToast(this, getSelectHint());
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("ids", ids);
                setLoadingDiaLog(true);
                // requestUrl must already contain a query string, since the id is added with &
                // rather than ?; for example x.ashx?a=1 with selectId 12 becomes x.ashx?a=1&id=12.
                _Volley().volleyStringRequest_POST(requestUrl + "&id=" + selectId, 20872, map, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 293 counts, so a cancelled picker keeps the earlier choice; the extras
        // projectNameId and projectName are read for every target type, the company picker
        // included.
        if (requestCode == 355 && resultCode == 293) {
            selectId = data.getIntExtra("projectNameId", 0);
            selectTx.setText(data.getStringExtra("projectName"));
        }
    }

    @Override
    public void onSuccess(String result, int method) {
        setLoadingDiaLog(false);
        if (method == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Posted before the dialog so any subscriber to this String event can refresh its
                // list.
                EventBus.getDefault().post("BatchCustomerList");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int method) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_batch_transfer_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "转移";
    }
}
