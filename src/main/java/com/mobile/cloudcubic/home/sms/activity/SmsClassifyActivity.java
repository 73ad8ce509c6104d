/*
 * Lists the company's SMS template categories in a RecyclerView and lets the user pick one.
 * onCreate registers with EventBus, reads the "type" extra and calls getData. onSuccess then
 * rebuilds the list that the adapter holds by reference and notifies it. The adapter calls back
 * check(position), which posts the chosen SmsType and closes the screen. A "357" string event
 * fetches the categories again, and onDestroy unregisters from EventBus.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsClassifyAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsType;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 短信分类: the company's SMS template categories. Picking one posts it as an SmsType
 * (stringId the category id) and closes; from the template screens (no "type" 1) its id is 732,
 * which tells the template pages to reload. "新增" adds a category.
 */
public class SmsClassifyActivity extends BaseActivity implements SmsClassifyAdapter.ClassifyChangeListener {
    private List<SmsType> list = new ArrayList<>();
    private SmsClassifyAdapter adapter;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registering here is what lets onEventMainThread receive the "357" refresh event, and
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Defaults to 0 when the extra is absent, so only an explicit 1 changes the id that
        // onSuccess gives each category.
        type = getIntent().getIntExtra("type", 0);
        setOperationContent("新增");
        RecyclerView classifyRecyv = (RecyclerView) findViewById(R.id.recyv_sms_classify);
        classifyRecyv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this same list instance, so onSuccess clears and refills it in place
        // instead of replacing it.
        adapter = new SmsClassifyAdapter(this, list);
        adapter.setListener(this);
        classifyRecyv.setAdapter(adapter);
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/sms_terrace.ashx?action=getsmscategory", 355, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        // On a non-200 status the current list is left untouched and only the server's message is
        // shown.
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(this, object.getString("msg"));
            return;
        }
        list.clear();
        JSONObject data = JSON.parseObject(object.getString("data"));
        // A missing "data" or "rows" leaves the list empty, and the adapter is still notified, so
        // old rows disappear.
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                SmsType smsType = new SmsType();
                // Example: opened with type 1, every category gets id 0; with no extra (type 0) or
                // any other value, every category gets 732.
                smsType.id = type == 1 ? 0 : 732;
                smsType.stringId = row.getString("id");
                smsType.name = row.getString("name");
                list.add(smsType);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void check(int position) {
        // The list's own SmsType object is posted, so subscribers receive that instance with its
        // stringId and name.
        EventBus.getDefault().post(list.get(position));
        finish();
    }

    /**
     * "357" comes after a category was added or edited.
     */
    public void onEventMainThread(String msg) {
        if (msg.equals("357")) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_classify_activity);
    }

    @Override
    protected String setTitleString() {
        return "短信分类";
    }

    @Override
    protected void onIntentClick(View view) {
        startActivity(new Intent(this, AddSmsClassifyActivity.class));
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
