/*
 * Shows a searchable, paged list of workflow definitions, lets the user swipe a row to delete it,
 * and opens the detail or creation screens. getData posts the keyword and page under request code
 * 355, and the delete button sends a GET under code 732. onSuccess and onFailure sort the replies
 * by that code, and Bind turns the JSON rows into processList, the same list the adapter displays.
 * Pull-down, search, a successful delete and a true Boolean EventBus event all reset to page 1,
 * while pull-up asks for the next page. The EventBus registration made in onCreate is released in
 * onDestroy.
 */
package com.mobile.cloudcubic.free.process;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.ProcessSettingAdapter;
import com.mobile.cloudcubic.free.entity.ProcessSetting;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 流程设置
 *
 */
@SuppressLint("HandlerLeak")
public class ProcessSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Both onSuccess and onFailure call onRefreshComplete on this view, so the pull indicator
     * stops whatever the outcome.
     */
    private PullToRefreshScrollView mScrollView;

    private ProcessSettingAdapter processAdapter;//流程列表适配器
    private SearchView searchView;
    private SideslipListView gencenter_list; // 流程列表
    /**
     * Sent as the "keyWord" POST parameter; pull-down refresh resets it to empty, while a delete
     * or an EventBus reload keeps the current search.
     */
    private String keyWord = "";//流程名称
    /**
     * One-based page number: page 1 makes Bind replace the list, and any higher page appends to
     * it.
     */
    private int pageIndex = 1;
    private String url;
    /**
     * Read from the launching intent and passed on unchanged to NewProcessActivity.
     */
    private int groupId;

    /**
     * The adapter holds this same list, so Bind's changes plus notifyDataSetChanged update the
     * rows, and click positions index straight into it.
     */
    private List<ProcessSetting> processList = new ArrayList<ProcessSetting>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Falls back to 0 when the launching intent carries no groupId.
        groupId = getIntent().getIntExtra("groupId",0);
        // Registration is what lets onEventMainThread receive Boolean events; it must be paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        url = "/newmobilehandle/WorkFlowManager.ashx?action=workflowlist";
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        processAdapter = new ProcessSettingAdapter(ProcessSettingActivity.this, processList);
        gencenter_list.setAdapter(processAdapter);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索流程名称");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String keyword) {
                //搜索流程
                pageIndex = 1;
                // Strips the "&keyword=" prefix the search view may add, so "&keyword=leave"
                // becomes "leave".
                keyWord = keyword.replace("&keyword=", "");
                getData();
            }
        });
        initSwipeMenu();
        setOperationImage(R.mipmap.icon_all_add);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both gestures handled below: pull-down to reload and pull-up to page
        // forward.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //刷新数据
                keyWord = "";
                // Page 1 together with an empty keyword and a cleared search box reloads the
                // unfiltered list from the start.
                pageIndex = 1;
                searchView.setClear();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //加载更多数据
                pageIndex += 1;
                // The page is advanced before the request; if it fails, onFailure steps it back so
                // the same page is retried.
                getData();
            }
        });
        // First load: page 1 with an empty keyword.
        getData();
    }

    /**
     * Posts keyWord with pageIndex and Config.pageSize under request code 355; the reply is
     * handled by onSuccess or onFailure under that code.
     */
    public void getData() {
        setLoadingDiaLog(true);//加载提示信息
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("keyWord", keyWord);
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
    }

    //删除
    void initSwipeMenu() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                switch (menu.getViewType()) {
                    // Only rows whose view type is 2 get the delete button; other rows swipe open
                    // with no menu items.
                    case 2:
                        createMenu(menu);// delete
                        break;
                    default:
                        break;
                }
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // Red background (F9 3F 25) behind a white 15-size "删除" label, 70 dp wide.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(Utils.dp2px(ProcessSettingActivity.this, 70));// set item width
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The delete button is the only menu item, so index 0 is the only case handled.
                switch (index) {
                    case 0:
                        new AlertDialog(ProcessSettingActivity.this).builder()
                                .setTitle("[" + ProcessSettingActivity.this.getResources().getString(R.string.activity_name) + "]")
                                .setMsg("您确定要删除该流程？")
                                .setCancelable(false)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setLoadingDiaLog(true);
                                        // Deletes by the id of the row at the swiped position; the
                                        // reply comes back under request code 732.
                                        _Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=deleteworkflow&flowid=" + processList.get(position).id, 732, ProcessSettingActivity.this);
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .show();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Delivered on the main thread; true reloads page 1 with the current keyword, and false does
     * nothing.
     */
    public void onEventMainThread(Boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_processsettinglist_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        //新建流程
        Intent intent = new Intent(ProcessSettingActivity.this, NewProcessActivity.class);
        intent.putExtra("groupId", groupId);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            JSONObject job = Utils.jsonIsTrue(result);
            // A status of 200 means success; any other status shows the server's msg through
            // alertFins.
            if (job.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, job.getString("msg"));
            }
        } else if (requestCode == 732) {
            JSONObject job = Utils.jsonIsTrue(result);
            if (job.getIntValue("status") == 200) {
                //刷新数据
                pageIndex = 1;
                // After a delete, the list is reloaded from page 1 so the removed row disappears,
                // and the server message is shown.
                getData();
                DialogBox.alert(this, job.getString("msg"));
            } else {
                DialogBox.alert(this, job.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only failed list requests past page 1 roll back; for example, a failed pull-up to page 3
        // returns pageIndex to 2, so the next pull-up asks for page 3 again.
        if (requestCode == 355 && pageIndex > 1) {
            pageIndex -= 1;
        }
        Config.setRequestFailure(this, error);
    }

    /**
     * 流程列表适配
     */
    public void Bind(String result) {
        JSONObject job = JSON.parseObject(result);
        // "data" holds its own JSON object, which is parsed again to reach its "rows" array.
        JSONObject data = JSON.parseObject(job.getString("data"));
        // Page 1 clears the old rows so a refresh or search replaces them, while later pages
        // append.
        if (pageIndex == 1) {
            processList.clear();
        }
        JSONArray array = JSON.parseArray(data.getString("rows"));
        // With no rows array the list is left as it is (emptied if on page 1), but the adapter is
        // still notified.
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject jo = JSON.parseObject(array.get(i).toString());
                // Null entries are skipped, so the list can end up shorter than the array.
                if (jo != null) {
                    ProcessSetting setting = new ProcessSetting();
                    setting.id = jo.getIntValue("id");
                    setting.name = jo.getString("name");
                    setting.fileTypeName = jo.getString("fileTypeName");
                    setting.formName = jo.getString("formName");
                    setting.fileUserName = jo.getString("fileUserName");
                    setting.isFree = jo.getIntValue("isFree");
                    setting.status = jo.getIntValue("status");
                    setting.statusStr = jo.getString("statusStr");
                    processList.add(setting);
                }
            }
        }
        // The adapter shares processList, so this call is what redraws the list after it changes.
        processAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转流程细节
        Intent intent = new Intent(ProcessSettingActivity.this, ProcessDetailsActivity.class);
        // Passes the row's status, its id as "formId" and its isFree value under the "groupId"
        // key.
        intent.putExtra("status", processList.get(position).status);
        intent.putExtra("formId", processList.get(position).id);
        intent.putExtra("groupId",processList.get(position).isFree);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "流程管理";
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no further events reach this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
