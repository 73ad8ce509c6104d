/*
 * Shows who received SMS from one transfer or gift record. onCreate sets up a plain one-line
 * ListView over a string list and fetches the detail for the intent's "id". onSuccess then turns
 * each returned row into one text line.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信数量明细: the employees an SMS transfer or gift (the balance row "id") went to, each with
 * the number of SMS given.
 */
public class SmsCountEmployeesActivity extends BaseActivity {
    /**
     * Holds ready-made display strings only; the ArrayAdapter wraps this same list, so it is
     * refilled in place.
     */
    private List<String> list = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ListView employeesLv = (ListView) findViewById(R.id.lv_count_employees);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);
        employeesLv.setAdapter(adapter);
        setLoadingDiaLog(true);
        // A missing "id" extra gives 0, which is sent as id=0; onSuccess does not check the
        // request code 355.
        _Volley().volleyRequest_GET("/mobileHandle/users/sms_terrace.ashx?action=givesmsdetail&id="
                + getIntent().getIntExtra("id", 0), 355, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        // A non-200 reply only shows the message, and the previous lines stay.
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(this, object.getString("msg"));
            return;
        }
        list.clear();
        JSONObject data = JSON.parseObject(object.getString("data"));
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // Example: a row with personnelName "A" and count 5 becomes "A    5条"; a missing
                // count reads as 0 through getIntValue.
                list.add(row.getString("personnelName") + "    " + row.getIntValue("count") + "条");
            }
        }
        // Also runs when rows is missing, so the list then shows empty.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_count_employees_activity);
    }

    @Override
    protected String setTitleString() {
        return "短信数量明细";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
