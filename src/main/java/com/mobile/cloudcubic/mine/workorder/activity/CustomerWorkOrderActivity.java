/*
 * Shows the user's work orders as a paged list filtered by status and time, with one dropdown list
 * shared by both filter tabs. onCreate builds the shared request map, then sends the work list
 * request (code 732) and the filter options request (LEFT_CODE); onSuccess routes each response by
 * its code. pageIndex, statusId and timeId are shared state that getData reads, so each refresh
 * path resets or advances pageIndex before calling it. The tab handlers copy leftList or rightList
 * into tabInfoList, and lvCheckStatus records which of the two is showing, so a dropdown click
 * updates the matching filter.
 */
package com.mobile.cloudcubic.mine.workorder.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.workorder.adapter.TabNameAdapter;
import com.mobile.cloudcubic.mine.workorder.adapter.WorkOrderAdapter;
import com.mobile.cloudcubic.mine.workorder.bean.OrderHead;
import com.mobile.cloudcubic.mine.workorder.bean.TabInfo;
import com.mobile.cloudcubic.mine.workorder.bean.WorkOrderInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity handles the filter-tab, list-click, view-click and pull-to-refresh callbacks
 * itself, so one onItemClick and one onClick each dispatch by view id.
 */
public class CustomerWorkOrderActivity extends BaseActivity implements ScreenTermTabView.onScreenTabCick, AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    private static final String TAG = "CustomerWorkOrder";
    private ScreenTermTabView tabBtn;//筛选视图
    private LinearLayout allLine;
    private ListView typeLv;
    private TextView submitTv;
    private ListViewScroll questionLv;
    private List<WorkOrderInfo> questionInfoList;//工单信息
    private WorkOrderAdapter workOrderAdapter;//工单适配器

    private PullToRefreshScrollView mScrollView;

    /**
     * Holds -1 after the status tab opened the dropdown and -2 after the time tab did; together
     * with isShow it lets a second tap on the same tab close the dropdown instead of refilling it.
     */
    private int tabShowStatus;
    private boolean isShow;
    private List<TabInfo> tabInfoList;//筛选名称数据
    private TabNameAdapter adapter;//名字适配器
    /**
     * Request parameters are built once in onCreate and reused for every page; getData overwrites
     * the status and timeid entries on each call.
     */
    private Map<String, String> map;
    //搜索条件的
    private int LEFT_CODE = 0x164;
    /**
     * Status options, filled from statusrows in the LEFT_CODE response and copied into tabInfoList
     * by tabLeft.
     */
    private List<TabInfo> leftList = new ArrayList<TabInfo>();
    String leftName = "状态";
    /**
     * 0 means the dropdown shows status options and 1 means time options; onItemClick reads it to
     * decide which filter a clicked row sets.
     */
    private int lvCheckStatus = 0;//筛选的lv展示数据的类型
    private int pageIndex = 1;//页码

    private List<TabInfo> rightList = new ArrayList<TabInfo>();
    String rightName = "时间";

    /**
     * Both ids stay -1 until the user picks a row, and getData sends them as the string "-1".
     */
    private int statusId = -1;//状态id
    private int timeId = -1;//时间

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_customer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        // The prompt shows only while the stored flag is 0; the flag is then set to 1, so later
        // visits skip it.
        if (SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_isShowmineworkorder") == 0) {
            mPromptBuilder();
            SharePreferencesUtils.setBasePreferencesInteger(CustomerWorkOrderActivity.this, "permission_params_isShowmineworkorder", 1);
        }
        setLoadingDiaLog(true);
        // The map must exist before getData runs, because getData writes into it.
        map = new HashMap<>();
        map.put("txmobile", Utils.getUsername(this));
        map.put("companycode", SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode"));
        //获取数据
        getData();
        // The options request runs alongside the list request; until it returns, leftList and
        // rightList are empty and opening a tab shows an empty dropdown.
        _Volley().volleyStringRequest_GET(OrderHead.head + "/workorder.ashx?action=statuslist", LEFT_CODE, this);
    }

    /**
     * 信息提示
     */
    private void mPromptBuilder() {
        // Any exception while building the dialog is caught and ignored, so a failure only skips
        // the prompt.
        try {
            LayoutInflater factory = LayoutInflater.from(CustomerWorkOrderActivity.this);
            final View contractDialog = factory.inflate(R.layout.dialog_mine_customer_workorder_activity, null);  // 得到加载view
            if (contractDialog != null) {
                LinearLayout promptct = (LinearLayout) contractDialog.findViewById(R.id.lLayout_prompt_diabg);
                View topay_open_imgid = contractDialog.findViewById(R.id.topay_record_img);

                topay_open_imgid.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(this, R.mipmap.dialog_my_work_order)));
                DynamicView.dynamicSizeRela(Utils.getUISize(this, 0.88), Utils.getUISize(this, 0.95), topay_open_imgid);

                View view_cancel = contractDialog.findViewById(R.id.myclient_prompt_dimss_view);  // 关闭
                Button buy_btn = (Button) contractDialog.findViewById(R.id.buy_immediately_btn);  // 立即查看按钮
                // 创建自定义样式dialog
                final Dialog promptDialog = new Dialog(CustomerWorkOrderActivity.this, R.style.AlertDialogStyle);
                promptDialog.setContentView(contractDialog);
                promptDialog.setCancelable(true);
                // The back key closes the dialog, but a tap outside it does not.
                promptDialog.setCanceledOnTouchOutside(false);
                // The panel size comes from the screen width, 0.88 of it wide and 1.15 of it tall;
                // for a width of 1080 px that gives 950 by 1242 px after the int casts truncate.
                promptct.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(CustomerWorkOrderActivity.this) * 0.88), (int) (DynamicView.dynamicWidth(CustomerWorkOrderActivity.this) * 1.15)));
                // 设置取消按钮和点击事件
                view_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptDialog.dismiss();
                    }
                });
                // 设置立即查看按钮和点击事件
                buy_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptDialog.dismiss();
                    }
                });
                promptDialog.show();// 显示窗口
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the running activity is brought back with a new intent, it reloads page 1 and
        // scrolls the list to the top.
        pageIndex = 1;
        setLoadingDiaLog(true);
        getData();
        questionLv.scrollTo(0, 0);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        allLine = (LinearLayout) findViewById(R.id.line_all);
        typeLv = (ListView) findViewById(R.id.type_list);
        submitTv = (TextView) findViewById(R.id.tv_submit);
        questionLv = (ListViewScroll) findViewById(R.id.lv_question);
        ScrollConstants.setListViewEmpty(questionLv, this);
        questionInfoList = new ArrayList<>();
        workOrderAdapter = new WorkOrderAdapter(this, questionInfoList);
        questionLv.setAdapter(workOrderAdapter);
        questionLv.setOnItemClickListener(this);

        tabBtn.setSettingTable(1, 1, 0, 0);
        // The two empty strings fill the unused third and fourth tab slots; tabRight and tabRight1
        // do nothing.
        tabBtn.setContent("状态", "时间", "", "");
        tabBtn.setOnTabClick(this);

        tabInfoList = new ArrayList<>();
        adapter = new TabNameAdapter(this, tabInfoList);
        typeLv.setAdapter(adapter);
        allLine.setOnClickListener(this);
        typeLv.setOnItemClickListener(this);
        submitTv.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH mode enables pull-down, which reloads page 1, and pull-up, which loads the next
        // page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // The refresh indicator is stopped for every response code, including the options request.
        mScrollView.onRefreshComplete();
        JSONObject obj = Utils.jsonIsTrue(result);
        if (code == 732) {
            setLoadingDiaLog(false);
            // On an error status the server message is shown and the list is left as it was; the
            // loading dialog has already been hidden above.
            if (obj.getIntValue("status") != 200) {
                DialogBox.alert(this, obj.getString("msg"));
                return;
            }
            // Page 1 replaces the list and later pages append; after a pull-up to page 2, its rows
            // follow the rows of page 1.
            if (pageIndex == 1) {
                questionInfoList.clear();
            }
            JSONArray array = obj.getJSONArray("rows");
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                WorkOrderInfo info = new WorkOrderInfo();
                info.content = object.getString("content");
                info.stastus = object.getString("status");
                info.id = object.getIntValue("id");
                info.time = object.getString("add_time");
                info.statusid = object.getIntValue("statusid");

                questionInfoList.add(info);
            }
            workOrderAdapter.notifyDataSetChanged();
        } else if (code == LEFT_CODE) {
            // This branch does not hide the loading dialog; only the list response and onFailure
            // do.
            if (obj.getIntValue("status") != 200) {
                DialogBox.alert(this, obj.getString("msg"));
                return;
            }
            JSONArray statusArray = obj.getJSONArray("statusrows");
            for (int i = 0; i < statusArray.size(); i++) {
                JSONObject object = statusArray.getJSONObject(i);
                TabInfo info = new TabInfo();
                info.name = object.getString("name");
                info.id = object.getIntValue("id");
                leftList.add(info);
            }
            JSONArray timeArray = obj.getJSONArray("timerows");
            for (int i = 0; i < timeArray.size(); i++) {
                JSONObject object = timeArray.getJSONObject(i);
                TabInfo info = new TabInfo();
                info.name = object.getString("name");
                info.id = object.getIntValue("id");
                rightList.add(info);
            }

        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // This rolls back the page that a pull-up advanced; if the request for page 3 fails,
        // pageIndex returns to 2, so the next pull-up asks for page 3 again.
        if (code == 732 && pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "我的工单";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * 左边tab栏
     */
    @Override
    public void tabLeft() {
        // A second tap on the tab whose dropdown is open closes it; a tap while the other tab's
        // dropdown is open switches the contents instead.
        if (isShow) {
            if (tabShowStatus == -1) {
                dismiss();
                return;
            }
        }
        tabShowStatus = -1;
        isShow = true;
        lvCheckStatus = 0;
        allLine.setVisibility(View.VISIBLE);
        // Items are copied rather than the list being shared, so clearing tabInfoList later leaves
        // leftList intact.
        tabInfoList.clear();
        for (int i = 0; i < leftList.size(); i++) {
            tabInfoList.add(leftList.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 中间tab栏
     */
    @Override
    public void tabCenter() {
        if (isShow) {
            if (tabShowStatus == -2) {
                dismiss();
                return;
            }
        }
        tabShowStatus = -2;
        isShow = true;
        lvCheckStatus = 1;
        allLine.setVisibility(View.VISIBLE);
        tabInfoList.clear();
        for (int i = 0; i < rightList.size(); i++) {
            tabInfoList.add(rightList.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 右边tab栏(未启用)
     */
    @Override
    public void tabRight() {

    }

    @Override
    public void tabRight1() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both the work order list and the filter dropdown send their clicks here, so the parent's
        // id tells them apart.
        switch (parent.getId()) {
            case R.id.lv_question:
                Intent intent = new Intent(this, OrderDetailActivity.class);
                // position indexes questionInfoList directly; the detail screen is opened for a
                // result so that onActivityResult can reload the list.
                intent.putExtra("id", questionInfoList.get(position).id);
                startActivityForResult(intent, OrderHead.submitResult);
                break;
            case R.id.type_list:
                dismiss();
                // Only the filter matching the visible dropdown changes, and the other keeps its
                // earlier choice, so status and time filters combine.
                switch (lvCheckStatus) {
                    case 0:
                        leftName = tabInfoList.get(position).name;
                        statusId = tabInfoList.get(position).id;
                        break;
                    case 1:
                        rightName = tabInfoList.get(position).name;
                        timeId = tabInfoList.get(position).id;
                        break;
                }
                // The tabs then show the chosen names in place of the default labels "状态" and
                // "时间".
                tabBtn.setContent(leftName, rightName, "", "");
                // A new filter changes the result set, so paging restarts at 1 and the page-1
                // response clears the old rows.
                pageIndex = 1;
                setLoadingDiaLog(true);
                getData();
                break;
        }
    }

    private void getData() {
        // The ids are sent as strings; an unset filter sends "-1".
        map.put("status", statusId + "");
        map.put("timeid", timeId + "");
        _Volley().volleyRequest_POST_PAGE(OrderHead.head + "/workorder.ashx?action=worklist", pageIndex, Config.pageSize, 732, map, this);
    }

    /**
     * 点击隐藏list
     */
    private void dismiss() {
        isShow = false;
        tabBtn.setClearStyle();
        allLine.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_all:
                dismiss();
                break;
            // The screen is started without a result request, so returning from it does not reload
            // the list here.
            case R.id.tv_submit:
                Intent in = new Intent(this, SelectClassifyActivity.class);
                in.putExtra("type", 0);
                startActivity(in);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down resets to page 1 so the response replaces the list rather than appending to
        // it.
        setLoadingDiaLog(true);
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // pageIndex is incremented before the request is sent and is rolled back in onFailure
        // if the request fails.
        pageIndex++;
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the detail screen returns RESULT_OK, the list is reloaded from page 1.
        if (requestCode == OrderHead.submitResult && resultCode == RESULT_OK) {
            pageIndex = 1;
            // Unlike the other reload paths, this one does not show the loading dialog first.
            getData();
        }
    }
}
