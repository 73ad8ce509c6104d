/*
 * Shows departed staff with the same layout, adapter, letter sidebar and search flow as the
 * in-service list. The difference is that the load request adds isseparation=1. onCreate registers
 * for EventBus events, wires the views in initData and loads once through getData. The reply for
 * code 355 goes to Bind, which refills plans and letterIndexes in place and notifies the adapter.
 * The organization link is hidden, both toolbar actions are empty, and tapping a row opens the
 * member's details by id.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.free.adapter.EmployeeAdapter;
import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离职员工页
 */
public class EmployeeTurnoverActivity extends BaseObjectActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context = this;
    private TextView mFindTx;
    private ListView mListView;
    private CopyLetterBar mLetterBar;
    private HashMap<String, Integer> letterIndexes = new HashMap<String, Integer>();
    private SearchView searchView;
    private EmployeeAdapter adapter;
    private View seeOrganization;
    private String mSearchEdit = "";
    private int page_Index = 1;
    private List<DepartmentMember> plans = new ArrayList<DepartmentMember>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered before the first load so that an "Employee" event triggers a reload;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initData();
        getData();
    }

    /**
     * Only the "Employee" string reloads; it uses the current search keyword.
     */
    public void onEventMainThread(String type) {
        if (type.equals("Employee")) {
            getData();
        }
    }

    private void initData() {
        searchView = (SearchView) findViewById(R.id.search_view);
        mFindTx = (TextView) findViewById(R.id.find_tx);
        mListView = (ListView) findViewById(R.id.id_list_view);
        ScrollConstants.setListViewEmpty(mListView, this);
        seeOrganization = findViewById(R.id.id_see_organization);
        // The shared layout's organization link is hidden here, so its click handler below is
        // wired but cannot be reached while the view is gone.
        seeOrganization.setVisibility(View.GONE);
        // The adapter is built over plans and letterIndexes; Bind refills those same instances
        // rather than replacing them.
        adapter = new EmployeeAdapter(context, plans, letterIndexes);
        mListView.setAdapter(adapter);
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Scrolls the list to the position the adapter reports for the touched letter.
                mListView.setSelection(adapter.getLetterPosition(letter));
            }
        });
        searchView.setHintImage(R.drawable.serach3);// 设置搜索图片
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String search) {// 搜索按钮监听
                // Removes the "&keyword=" marker, so "&keyword=Wang" becomes "Wang". The page is
                // reset to 1 so the next Bind clears the old rows.
                mSearchEdit = search.replace("&keyword=", "");
                page_Index = 1;
                getData();
            }
        });
        mFindTx.setText("按部门架构查看");
        searchView.setHint("请输入姓名/手机号/工号来查询");

        mListView.setOnItemClickListener(this);
        seeOrganization.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_see_organization://按部门架构查看
                startActivity(new Intent(this, DepartmentManagementActivity.class));
                break;
        }
    }

    private void getData() {
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("keyWord", mSearchEdit);
        // Same endpoint and code 355 as the in-service list; isseparation=1 selects departed
        // staff. Page 1 with pageSize 10000 lets one reply carry the full list.
        _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=10000&isseparation=1", 355, map, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_employee_activity);
    }

    @Override
    protected void onBackClick(View view) {//返回键
        finish();
    }

    @Override
    protected String setTitleString() {
        return "离职员工";
    }

    /**
     * Left empty, so the toolbar add action does nothing on this page.
     */
    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onIntentClick1(View view) {

    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Only code 355 is handled; any other code just hides the loading dialog.
        if (requestCode == 355) {
            Bind(result);
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        // On failure the dialog is hidden and the error goes to Config.setRequestFailure; the list
        // is unchanged.
        Config.setRequestFailure(this, result);
    }

    protected void Bind(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            // Page 1 drops the old rows and letter positions before the new ones are added.
            if (page_Index == 1) {
                plans.clear();
                letterIndexes.clear();
            }
            JSONObject data = JSON.parseObject(json.getString("data"));
            JSONArray rowsArray = JSON.parseArray(data.getString("rows"));// 明细
            if (rowsArray != null && rowsArray.size() > 0) {
                for (int i = 0; i < rowsArray.size(); i++) {
                    // Null elements are skipped; a missing id or colour becomes 0 through
                    // getIntValue.
                    JSONObject object = JSON.parseObject(rowsArray.get(i).toString());
                    if (object != null) {
                        DepartmentMember department = new DepartmentMember();
                        department.id = object.getIntValue("id");
                        department.name = object.getString("personnelName");
                        department.img = object.getString("avatar");
                        department.company = object.getString("departmentName");
                        department.positionStr = object.getString("roleName");
                        department.pinyin = object.getString("pinyin");
                        department.mobile = object.getString("mobile");
                        department.colorR = object.getIntValue("r");
                        department.colorG = object.getIntValue("g");
                        department.colorB = object.getIntValue("b");
                        plans.add(department);
                    }
                }
            }
            String letter;
            // A letter is recorded at i only when it differs from the letter at i-1, or from ""
            // for the first entry. Letters P, P, Q give {P:0, Q:2}.
            for (int i = 0; i < plans.size(); i++) {
                letter = PinyinUtils.getCopyLetter(plans.get(i).pinyin);
                if (!TextUtils.equals(letter, (i >= 1 ? PinyinUtils.getCopyLetter(plans.get(i - 1).pinyin) : "")))
                    letterIndexes.put(letter, i);

            }
            adapter.notifyDataSetChanged();
        } else {
            // For a non-200 status the msg is shown in a dialog and the current rows stay as they
            // are.
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        Intent intent = new Intent(this, AddStaffDetailsActivity.class);
        // The clicked position indexes plans directly, so it relies on the list rows following
        // plans order.
        intent.putExtra("memberId", plans.get(index).id);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so events stop reaching this page once it is
        // destroyed.
        EventBus.getDefault().unregister(this);// 解除 广播
    }
}
