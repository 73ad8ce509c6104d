/*
 * Lets the user pick a work-order problem category from a two-level tree, then opens the matching
 * next screen. onCreate fetches the tree once by GET, and onSuccess parses it into parent entries
 * that each hold their own child list. Clicking a parent copies its children into the list shown
 * on the right, or opens the similar-issue screen when it has none. Picking a child opens the
 * similar-issue or the create-order screen depending on the type extra, passing the child id and a
 * combined name.
 */
package com.mobile.cloudcubic.mine.workorder.activity;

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
import com.mobile.cloudcubic.mine.workorder.adapter.OrderChildAdapter;
import com.mobile.cloudcubic.mine.workorder.adapter.OrderClassifyAdapter;
import com.mobile.cloudcubic.mine.workorder.bean.ChildOrderInfo;
import com.mobile.cloudcubic.mine.workorder.bean.OrderHead;
import com.mobile.cloudcubic.mine.workorder.bean.WorkOrderInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单问题分类
 */
public class SelectClassifyActivity extends BaseActivity implements OrderClassifyAdapter.SelectionListener,
        OrderChildAdapter.SelectionListener{

    private RecyclerView parentRv, childRv;
    private OrderChildAdapter childAdapter;
    private OrderClassifyAdapter parentAdapter;
    private List<WorkOrderInfo> parentList;
    private List<ChildOrderInfo> childList;
    /**
     * parentSelect is the index of the parent clicked last, which select uses to prefix the child
     * name; type comes from the intent and picks the screen a child opens.
     */
    private int parentSelect,type;
    private boolean firstClick = true;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_classify);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // select maps 0 to the similar-issue screen and 1 to the create-order screen.
        type = getIntent().getIntExtra("type",-1);
        SysApplication.getInstance().addActivity(this);
        initView();
        setLoadingDiaLog(true);
        // This is the screen's only request, under tag 732, so onSuccess parses every reply as the
        // category tree.
        _Volley().volleyStringRequest_GET(OrderHead.head+ "/workorder.ashx?action=workordercategorylist",732,this);
    }

    private void initView(){
        parentRv = (RecyclerView)findViewById(R.id.recyv_parent);
        childRv = (RecyclerView)findViewById(R.id.recyv_child);

        parentList = new ArrayList<>();
        parentAdapter =new OrderClassifyAdapter(this,parentList);
        parentRv.setLayoutManager(new LinearLayoutManager(this));
        parentRv.setAdapter(parentAdapter);
        parentAdapter.setListener(this);

        childList = new ArrayList<>();
        // The child adapter keeps childList itself, so click refills that list in place rather
        // than replacing it.
        childAdapter = new OrderChildAdapter(this,childList);
        childRv.setLayoutManager(new LinearLayoutManager(this));
        childRv.setAdapter(childAdapter);
        childAdapter.setSelectionListener(this);
    }

    @Override
    public void onSuccess(String json, int tag) {
        setLoadingDiaLog(false);
        JSONObject result = Utils.jsonIsTrue(json);
        if (result.getIntValue("status") != 200) {
            DialogBox.alert(this, result.getString("msg"));
            return;
        }
        JSONArray arry = result.getJSONArray("rows");
        // Each row becomes a parent entry with its title and id, and its childrenrows become that
        // entry's child list, for example a parent "Network" with the children "Wi-Fi" and
        // "Cable".
        for (int i = 0;i<arry.size();i++){
            JSONObject object = arry.getJSONObject(i);
            WorkOrderInfo orderInfo = new WorkOrderInfo();
            orderInfo.name =object.getString("title");
            orderInfo.id = object.getIntValue("id");
            JSONArray arry1 = object.getJSONArray("childrenrows");
            List<ChildOrderInfo> list = new ArrayList<>();
            for (int j = 0;j<arry1.size();j++){
                JSONObject child = arry1.getJSONObject(j);
                ChildOrderInfo childOrderInfo =new ChildOrderInfo();
                childOrderInfo.id =child.getIntValue("id");
                childOrderInfo.name = child.getString("title");
                list.add(childOrderInfo);
            }
            orderInfo.childOrderInfoList = list;
            parentList.add(orderInfo);
        }
        parentAdapter.notifyDataSetChanged();

    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(SelectClassifyActivity.this, error);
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
        return "选择问题分类";
    }

    @Override
    public void click(int select) {
        // Remembered so that select can build the parent/child name from the parent clicked last.
        parentSelect = select;
        childList.clear();
        // Copies the chosen parent's children into the displayed list, replacing those of the
        // previous parent.
        for(int i=0;i<parentList.get(select).childOrderInfoList.size();i++){
            childList.add(parentList.get(select).childOrderInfoList.get(i));
        }
        // A parent with no children opens similar issues directly. For parent 0, firstClick
        // swallows the first call, and later clicks open it once.
        if(childList.size() ==0){
            if(select == 0){
                if(firstClick){
                    firstClick = false;
                }else {
                    Intent intent = new Intent(this,SimilarIssueActivity.class);
                    intent.putExtra("name",parentList.get(select).name);
                    intent.putExtra("id",parentList.get(select).id);
                    startActivity(intent);
                }
            }else {
            Intent intent = new Intent(this,SimilarIssueActivity.class);
            intent.putExtra("name",parentList.get(select).name);
            intent.putExtra("id",parentList.get(select).id);
            startActivity(intent);
            }
        }
        // Runs in every case, so a parent with no children leaves the right-hand list empty.
        childAdapter.notifyDataSetChanged();
    }

    @Override
    public void select(int select) {
        Intent intent = null ;
        switch (type){
            case 0:
                intent = new Intent(this,SimilarIssueActivity.class);
                break;
            case 1:
                intent = new Intent(this,CreateOrderActivity.class);
                break;
        }
        // The name joins parent and child with a slash, so parent "Network" and child "Wi-Fi" give
        // "Network/Wi-Fi"; the id passed is the child's.
        intent.putExtra("name",parentList.get(parentSelect).name+"/"+childList.get(select).name);
        intent.putExtra("id",childList.get(select).id);
        startActivity(intent);
    }
}
