/*
 * Lists work orders related to one problem category and leads either to one of them or to creating
 * a new order. The category id and name come from the intent. onCreate posts the id, and onSuccess
 * turns each returned row into a title and an order id. Tapping a row opens that order's detail
 * screen, and the create button opens the create-order screen with the same category id and name.
 */
package com.mobile.cloudcubic.mine.workorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.workorder.adapter.IssueAdapter;
import com.mobile.cloudcubic.mine.workorder.bean.ChildOrderInfo;
import com.mobile.cloudcubic.mine.workorder.bean.OrderHead;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类似问题
 */
public class SimilarIssueActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private TextView similarTv,createTv;
    private ListViewScroll questionLv;
    private IssueAdapter issueAdapter;
    private List<ChildOrderInfo> list;
    /**
     * Category id from the intent, or -1 when it is missing; it is sent as category_id and passed
     * on to the create-order screen.
     */
    private int id ;
    /**
     * Category name from the intent, shown as the heading and passed on; it may be null.
     */
    private String name;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_similar_issue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Views are set up before the extras are read because the heading view is filled right
        // after.
        initViews();
        id = getIntent().getIntExtra("id",-1);
        name = getIntent().getStringExtra("name");
        // An empty or missing name leaves the heading as the layout defines it.
        if(!TextUtils.isEmpty(name)){
            similarTv.setText(name);
        }
        setLoadingDiaLog(true);
        Map<String,String> parmas = new HashMap<>();
        parmas.put("category_id",id+"");
        // Tag 732 is the only request here, so onSuccess treats every reply as the related-order
        // list.
        _Volley().volleyRequest_POST(OrderHead.head+ "/workorder.ashx?action=relatedorder",732,parmas,this);
    }

    private void initViews(){
        questionLv = (ListViewScroll)findViewById(R.id.lv_question);
        questionLv.setOnItemClickListener(this);
        similarTv = (TextView)findViewById(R.id.tv_similar_question);
        list = new ArrayList<>();
        issueAdapter = new IssueAdapter(this,list);
        questionLv.setAdapter(issueAdapter);
        createTv = (TextView)findViewById(R.id.tv_create);
        createTv.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String json, int tag) {
        setLoadingDiaLog(false);
        JSONObject result = Utils.jsonIsTrue(json);
        if (result.getIntValue("status") != 200) {
            DialogBox.alert(this, result.getString("msg"));
            return;
        }
        JSONArray array = result.getJSONArray("rows");
        // Each row gives the title shown in the list and the order id that is opened on tap.
        for(int  i = 0;i<array.size();i++){
            ChildOrderInfo info = new ChildOrderInfo();
            JSONObject object =array.getJSONObject(i);
            info.name =object.getString("title");
            info.id = object.getIntValue("id");
            list.add(info);
        }
        issueAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(SimilarIssueActivity.this, error);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "类似问题";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_create:
                Intent intent = new Intent(this,CreateOrderActivity.class);
                // Forwards the category this screen was opened with, not any of the listed orders.
                intent.putExtra("id",id);
                intent.putExtra("name",name);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,OrderDetailActivity.class);
        intent.putExtra("id",list.get(position).id);
        startActivity(intent);
    }
}
