/*
 * Lists the approval flows of a project and returns the one the user taps. onCreateView reads the
 * project id, and onCreate sets up the list and requests the type-10 flow list. onSuccess appends
 * each returned row and refreshes the adapter. click returns the row's id and name with RESULT_OK,
 * which the caller reads under request 357.
 */
package com.mobile.cloudcubic.home.material.laborcost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.laborcost.adapter.ApproveSelectAdapter;
import com.mobile.cloudcubic.home.material.laborcost.bean.AuditInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

/**
 * 选择审批流程
 */
public class SelectApproveActivity extends BaseActivity implements ApproveSelectAdapter.ItemClickListener {

    RecyclerView recyv;
    ApproveSelectAdapter adapter;
    /**
     * The same list instance backs the adapter, so rows are appended in place.
     */
    ArrayList<AuditInfo> list = new ArrayList<>();

    /**
     * Holds the project id, not a record id.
     */
    int id;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_worker_cost_select_approve);
        id = getIntent().getIntExtra("projectId", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        recyv = findViewById(R.id.recyv);
        recyv.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ApproveSelectAdapter(this, list);
        adapter.setItemClickListener(this);
        recyv.setAdapter(adapter);

        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?projectid=" +
                id + "&action=flowlist&type=10", 0x2dc, this);
    }

    @Override
    protected String setTitleString() {
        return "选择审批流程";
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String data, int tag) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(data);
        // A reply whose status is not 200 shows the server message and leaves the list empty.
        if(object.getIntValue("status")!=200){
            DialogBox.alert(this,object.getString("msg"));
            return;
        }
        // Rows are read from data.row; if that array is absent, nothing is added.
        JSONArray array = object.getJSONObject("data").getJSONArray("row");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                AuditInfo approve = new AuditInfo();
                // The flow id is stored in AuditInfo.status and returned under the key "id".
                approve.status = item.getIntValue("id");
                approve.name = item.getString("name");
                list.add(approve);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object data, int tag) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    public void click(int position) {
        Intent intent1 = new Intent();
        intent1.putExtra("id", list.get(position).status);
        intent1.putExtra("name", list.get(position).name);
        setResult(RESULT_OK, intent1);
        finish();
    }
}
