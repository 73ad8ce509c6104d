/*
 * Loads a list of choices from the server once and keeps each item's id and label in two parallel
 * lists, in the same order. It then acts on a tap. onCreate reads the extras and then asks
 * getListUrl for the address, so subclasses change only the address, the JSON keys and the tap
 * handling. The list view shows checklist, so a tapped position indexes both lists.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
 * Lists the processes of an approval form. Type 0 returns the chosen process (result 293:
 * processId, name); type 1 starts the approval with it, handing on the caller's extras. The other
 * choosers of the approvals list their items the same way, from their own address.
 */
public class ChoiseProcessActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Indexed the same way as checklist and the list rows, so subclasses use it to turn a tapped
     * position into an item id.
     */
    protected List<Integer> checkId = new ArrayList<>();
    protected List<String> checklist = new ArrayList<>();
    private ListView listView;
    private String fromId;
    private int id, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // These fields must be set before getListUrl runs below, because the default address is
        // built from fromId and id.
        fromId = getIntent().getStringExtra("fromId");
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        findViewById(R.id.search_view).setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.gencenter_list);
        listView.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        // onSuccess does not check request code 355, so any reply goes through the same parsing.
        _Volley().volleyRequest_GET(getListUrl(), 355, this);
    }

    /**
     * Where the items come from.
     */
    protected String getListUrl() {
        return "/mobileHandle/workflow/workflowhandle.ashx?action=workflowinfolist&formId=" + fromId
                + "&flowid=" + id + "&tabIndex=" + getIntent().getIntExtra("tabIndex", 0);
    }

    /**
     * The reply's array of items and the field naming each item.
     */
    protected String[] getRowKeys() {
        return new String[]{"row", "formName"};
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_choiseproject_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择流程";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String json, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(json);
        if (jsonObject.getIntValue("status") == 200) {
            String[] keys = getRowKeys();
            // For example, with keys {"row", "formName"}, data
            // {"row":[{"id":4,"formName":"Leave"}]} adds 4 to checkId and "Leave" to checklist.
            JSONArray array = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString(keys[0]));
            // A missing array leaves both lists empty, but an empty adapter is still set.
            for (int i = 0; array != null && i < array.size(); i++) {
                JSONObject obj = array.getJSONObject(i);
                checkId.add(obj.getIntValue("id"));
                checklist.add(obj.getString(keys[1]));
            }
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, checklist));
        } else {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // Type 0 hands the choice back to the caller and closes this screen. Any other type opens
        // the approval and leaves this list open behind it.
        if (type == 0) {
            Intent intent = new Intent();
            intent.putExtra("processId", checkId.get(position));
            intent.putExtra("name", checklist.get(position));
            setResult(293, intent);
            finish();
        } else {
            // ApprovalProcessActivity reads the form id under "id" and the flow id under "fromId".
            Intent intent = new Intent(this, ApprovalProcessActivity.class);
            intent.putExtras(getIntent());
            intent.putExtra("id", fromId);
            intent.putExtra("fromId", id);
            intent.putExtra("workflowType", 1);
            intent.putExtra("processId", checkId.get(position));
            intent.putExtra("name", checklist.get(position));
            startActivity(intent);
        }
    }
}
