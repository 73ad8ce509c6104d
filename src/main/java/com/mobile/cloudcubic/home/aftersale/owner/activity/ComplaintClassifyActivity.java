/*
 * Shows a two-level complaint category picker. On creation it requests the category list, and a
 * successful reply fills the left list with parent categories, each carrying its own child list.
 * Tapping a parent copies that parent's children into the shared childList on the right and
 * records the parent's index in parentSelect. A parent with no children opens SimilarIssueActivity
 * instead, except on the first empty tap of the top item. Tapping a child opens
 * NewComplaintActivity with a combined "parent/child" name and the child's id, so a parent must be
 * tapped before any child.
 */
package com.mobile.cloudcubic.home.aftersale.owner.activity;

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
import com.mobile.cloudcubic.mine.workorder.activity.SimilarIssueActivity;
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

//@Description:投诉分类
public class ComplaintClassifyActivity extends BaseActivity implements OrderClassifyAdapter.SelectionListener,
        OrderChildAdapter.SelectionListener {

    /**
     * The left list shows parentList and the right list shows childList; both lists are built once
     * in initView and afterwards only changed in place, then notified.
     */
    private RecyclerView parentRv, childRv;
    private OrderClassifyAdapter parentAdapter;
    private OrderChildAdapter childAdapter;
    private List<ChildOrderInfo> childList;
    private List<WorkOrderInfo> parentList;
    /**
     * Index into parentList of the last tapped parent. select() reads it to build the combined
     * name, and it stays 0 until a parent is tapped.
     */
    private int parentSelect;
    /**
     * Starts true so that the first childless tap on position 0 opens nothing; click() sets it to
     * false once, and nothing sets it back for this activity instance.
     */
    private boolean firstClick = true;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_classify);
    }

    @Override
    protected String setTitleString() {
        return "投诉类别";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        // The loading dialog stays up until onSuccess or onFailure clears it. onSuccess handles
        // the reply without checking the request code passed here.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET(OrderHead.head + "/workorder.ashx?action=workordercategorylist",
                732, this);
    }

    private void initView() {
        parentRv = findViewById(R.id.recyv_parent);
        childRv = findViewById(R.id.recyv_child);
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
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject data = Utils.jsonIsTrue(result);
        // Only a status of 200 is parsed; any other status shows the reply's msg text in an alert
        // and leaves both lists as they were.
        if (data.getIntValue("status") == 200) {
            JSONArray array = data.getJSONArray("rows");
            // Each row becomes one parent, and its childrenrows array becomes that parent's child
            // list in server order. Rows are appended to whatever parentList already holds.
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = array.getJSONObject(i);
                WorkOrderInfo info = new WorkOrderInfo();
                info.name = obj.getString("title");
                info.id = obj.getIntValue("id");
                JSONArray array2 = obj.getJSONArray("childrenrows");
                List<ChildOrderInfo> list = new ArrayList<>();
                for (int j = 0; j < array2.size(); j++) {
                    JSONObject obj2 = array2.getJSONObject(j);
                    ChildOrderInfo info2 = new ChildOrderInfo();
                    info2.id = obj2.getIntValue("id");
                    info2.name = obj2.getString("title");
                    list.add(info2);
                }
                info.childOrderInfoList = list;
                parentList.add(info);
            }
            // Only the parent list is refreshed here; the child list stays empty until a parent is
            // tapped.
            parentAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, data.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Hides the dialog first, then passes the error to Config's shared failure handling.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void click(int position) {
        parentSelect = position;
        // The tapped parent's children replace the right list's content in order; for example, a
        // parent with 3 children leaves childList holding exactly those 3.
        childList.clear();
        for (int i = 0; i < parentList.get(position).childOrderInfoList.size(); i++) {
            childList.add(parentList.get(position).childOrderInfoList.get(i));
        }
        // With no children there is nothing to pick on the right, so the parent itself is handed
        // to SimilarIssueActivity by name and id.
        if (childList.size() == 0) {
            //第一项特殊处理
            if (position == 0) {
                // For position 0, the first empty click only clears the flag; later ones start
                // SimilarIssueActivity here and return, so only one is opened.
                if (firstClick) {
                    firstClick = false;
                } else {
                    Intent intent_close = new Intent(this, SimilarIssueActivity.class);
                    intent_close.putExtra("name", parentList.get(position).name);
                    intent_close.putExtra("id", parentList.get(position).id);
                    startActivity(intent_close);
                    childAdapter.notifyDataSetChanged();
                    return;
                }

            } else {
            // Childless parents other than the top one open SimilarIssueActivity on every tap,
            // with no first-tap rule.
            Intent intent = new Intent(this, SimilarIssueActivity.class);
            intent.putExtra("name", parentList.get(position).name);
            intent.putExtra("id", parentList.get(position).id);
            startActivity(intent);
            }
        }

        // Every path that reaches here refreshes the right list, including a list emptied because
        // the parent has no children.
        childAdapter.notifyDataSetChanged();
    }

    @Override
    public void select(int position) {
        // position indexes childList, so it always refers to a child of the parent at
        // parentSelect; for example, parent "A" and child "B" give the name "A/B" along with the
        // child's id.
        Intent intent = new Intent(this, NewComplaintActivity.class);
        intent.putExtra("name", parentList.get(parentSelect).name + "/" + childList.get(position).name);
        intent.putExtra("id", childList.get(position).id);
        startActivity(intent);
    }
}
