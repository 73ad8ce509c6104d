/*
 * Shows a two-level complaint category picker and opens the complaint creation screen with the
 * chosen category. onCreate fetches the category tree (flag 732), and each category is parsed with
 * its children into parentList. The first category's children are shown in the child list. Tapping
 * a parent refills the child list from that parent's stored children. Tapping a child, or a parent
 * without children, launches ComplaintCreateActivity with type 0, a display name and an id, then
 * finishes. parentSelect carries the tapped parent's index into select.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.activity;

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
import com.mobile.cloudcubic.mine.workorder.bean.WorkOrderInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉问题分类
 */
public class ComplaintSelectClassify extends BaseActivity implements OrderClassifyAdapter.SelectionListener, OrderChildAdapter.SelectionListener {
    private RecyclerView parentRv;
    private RecyclerView childRv;

    /**
     * Holds every parsed category with its own child list; the child adapter never shows these
     * lists directly, only copies placed in childList.
     */
    private List<WorkOrderInfo> parentList;
    private OrderClassifyAdapter parentAdapter;

    /**
     * Backing list of the child adapter; it is cleared and refilled rather than replaced, so the
     * adapter keeps seeing the same list object.
     */
    private List<ChildOrderInfo> childList;
    private OrderChildAdapter childAdapter;

    /**
     * The first tap on a parent with no children opens nothing and only clears this flag; later
     * taps on such a parent navigate.
     */
    private boolean firstClick = true;
    /**
     * Starts at 0, matching the first category, whose children are shown after loading.
     */
    private int parentSelect;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.ownercomplaint_select);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientadvice.ashx?action=getcategory", 732, this);
    }

    private void initView() {
        parentRv = (RecyclerView) findViewById(R.id.recyv_parent);
        childRv = (RecyclerView) findViewById(R.id.recyv_child);

        parentList = new ArrayList<>();
        parentAdapter = new OrderClassifyAdapter(this, parentList);
        parentRv.setLayoutManager(new LinearLayoutManager(this));
        parentRv.setAdapter(parentAdapter);
        parentAdapter.setListener(this);

        childList = new ArrayList<>();
        childAdapter = new OrderChildAdapter(this, childList);
        childRv.setLayoutManager(new LinearLayoutManager(this));
        childRv.setAdapter(childAdapter);
        childAdapter.setSelectionListener(this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        JSONArray array = json.getJSONObject("data").getJSONArray("row");
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject jt = array.getJSONObject(i);
                WorkOrderInfo info = new WorkOrderInfo();
                info.name = jt.getString("cate_name");
                info.id = jt.getIntValue("cate_id");
                JSONArray childArray = jt.getJSONArray("children");
                // This local list is separate from the field of the same name; each category gets
                // its own list, which stays empty when "children" is missing.
                List<ChildOrderInfo> childList = new ArrayList<>();
                if (childArray != null && childArray.size() > 0) {
                    for (int j = 0; j < childArray.size(); j++) {
                        JSONObject childJson = childArray.getJSONObject(j);
                        ChildOrderInfo child = new ChildOrderInfo();
                        child.id = childJson.getIntValue("child_id");
                        child.name = childJson.getString("name");
                        childList.add(child);
                    }
                }
                info.childOrderInfoList = childList;
                parentList.add(info);
            }
        }
        parentAdapter.notifyDataSetChanged();
        // After loading, the first category's children are shown by default. For example, with
        // categories A (children a1, a2) and B, the child list shows a1 and a2.
        childList.clear();
        if (parentList.size() > 0) {
            for (int i = 0; i < parentList.get(0).childOrderInfoList.size(); i++) {
                childList.add(parentList.get(0).childOrderInfoList.get(i));
            }
        }
        childAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "请选择问题类型";
    }

    @Override
    public void click(int position) {
        // Stored so that select can build the parent/child name for the child list currently on
        // screen.
        parentSelect = position;
        childList.clear();
        for (int i = 0; i < parentList.get(position).childOrderInfoList.size(); i++) {
            childList.add(parentList.get(position).childOrderInfoList.get(i));
        }
        // A parent without children stands for the category itself, so its own name and id are
        // sent instead of a child's.
        if (childList.size() == 0) {
            if (firstClick) {
                firstClick = false;
            } else {
                Intent intent = new Intent(ComplaintSelectClassify.this, ComplaintCreateActivity.class);
                intent.putExtra("type",0);
                intent.putExtra("questionName", parentList.get(position).name);
                intent.putExtra("questionId", parentList.get(position).id);
                startActivity(intent);
                finish();
            }
        }
        childAdapter.notifyDataSetChanged();
    }

    @Override
    public void select(int position) {
        Intent intent = new Intent(ComplaintSelectClassify.this, ComplaintCreateActivity.class);
        intent.putExtra("type",0);
        // The display name joins parent and child, e.g. "Water/Leak", while the id sent is the
        // child's id only.
        intent.putExtra("questionName", parentList.get(parentSelect).name + "/" + childList.get(position).name);
        intent.putExtra("questionId", childList.get(position).id);
        startActivity(intent);
        finish();
    }
}
