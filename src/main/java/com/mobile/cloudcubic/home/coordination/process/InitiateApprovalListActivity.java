/*
 * Lists the forms a user can start an approval for, grouped by type in an expandable list.
 * Pull-down, each tab and a search all call initData, which puts tabIndex, pageIndex and pageSize
 * into the groupformlist URL and posts the keyword in the body. Bind turns the returned rows into
 * groups of child forms and expands every group. Tapping a child opens one of three screens,
 * chosen by its workflow count and its front-work value. The company and head-office tabs are
 * shown only when two permission values allow it.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.InitiateApprovalListAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.InitiateApproval;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.PermissionUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.MyExpandListView;
import com.mobile.cloudcubic.widget.view.ScreenButtonTabView;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InitiateApprovalListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, ExpandableListView.OnChildClickListener, ScreenButtonTabView.onScreenTabCick, SearchView.onSearch {
    /**
     * One entry per form type; each group's applist holds the forms of that type.
     */
    private ArrayList<InitiateApproval> fineList = new ArrayList<>();
    private InitiateApprovalListAdapter mAdapter;
    private MyExpandListView member_list;
    private PullToRefreshScrollView mScrollView;
    private SearchView searchView;
    private ScreenButtonTabView tabBtn;
    /**
     * Used by scrollToPosition to queue the scroll on the main thread.
     */
    private Handler handler = new Handler();

    private int isBranId, isShowFlow;
    /**
     * Keyword sent with every request; an empty string means no filter.
     */
    private String mSearchEdit = "";
    /**
     * pageIndex is only ever set to 1 here, so Bind always treats a response as the first page;
     * tabIndex is 0 for the left tab and 1 for the centre tab and is sent with requests and passed
     * on to the next screens.
     */
    private int pageIndex = 1, tabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        member_list = (MyExpandListView) findViewById(R.id.gencenter_list);
        member_list.setEmptyText(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("请输入关键字进行搜索");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(this);
        tabBtn = (ScreenButtonTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setSettingTable(1, 1, 0);
        tabBtn.setContent("本公司", "总部", "");
        tabBtn.setOnTabClick(this);
        isShowFlow = PermissionUtils.getSignPermission(this, "permission_params_main_isflow");
        isBranId = PermissionUtils.getSignPermission(this, "permission_params_main_branchOfficeInfo");
        // The tabs appear only when the flow permission is 0 and the branch value is positive and
        // not 999999999; for example 0 and 5 show them, while 1 and 5, or 0 and 0, hide them.
        if (isShowFlow == 0 && isBranId > 0 && isBranId != 999999999) {
            tabBtn.setVisibility(View.VISIBLE);
        } else {
            tabBtn.setVisibility(View.GONE);
        }
        mAdapter = new InitiateApprovalListAdapter(this, fineList);
        member_list.setAdapter(mAdapter);
        member_list.setOnChildClickListener(this);
        initData();
    }

    /**
     * Posted through the handler, so the scroll runs after the current rebind finishes; it sets
     * the inner ScrollView to 46 dp, converted to pixels for the screen density.
     */
    private void scrollToPosition() {
        handler.post(new Runnable() {
            public void run() {
                InitiateApprovalListActivity.this.mScrollView.getRefreshableView().setScrollY(Utils.dip2px(InitiateApprovalListActivity.this, 46));
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down clears the search and reloads the current tab from page 1.
        mSearchEdit = "";
        pageIndex = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up only closes the refresh header; no further page is requested.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void tabLeft() {
        // Switching tabs clears any search and reloads from page 1 with the new tabIndex.
        mSearchEdit = "";
        pageIndex = 1;
        tabIndex = 0;
        initData();
    }

    @Override
    public void tabCenter() {
        mSearchEdit = "";
        pageIndex = 1;
        tabIndex = 1;
        initData();
    }

    @Override
    public void tabRight() {

    }

    @Override
    public void startSearch(String search) {
        // Strips the &keyword= prefix that the SearchView adds; pageIndex and tabIndex keep their
        // values, so the search runs within the current tab.
        mSearchEdit = search.replace("&keyword=", "");
        initData();
    }

    private void initData() {
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("keyWord", mSearchEdit);
        // Everything except the keyword travels in the query string; the centre tab, for example,
        // sends tabIndex=1&pageIndex=1&pageSize= followed by Config.pageSize.
        _Volley().volleyStringRequest_POST("/mobilehandle/workflow/workflowhandle.ashx?action=groupformlist&tabIndex=" + tabIndex + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, map, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_initiateapprovallist_activity);
    }

    @Override
    protected String setTitleString() {
        return "发起审批";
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
        mScrollView.onRefreshComplete();
        // Only code 355 is bound; Bind itself checks the status.
        if (requestCode == 355) {
            Bind(json);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    public void Bind(String json) {
        JSONObject jsonObject = Utils.jsonIsTrue(json);
        if (jsonObject.getIntValue("status") == 200) {
            // On page 1 the old groups are dropped first.
            if (pageIndex == 1) {
                fineList.clear();
            }
            JSONObject obj = JSON.parseObject(jsonObject.getString("data"));
            if (obj != null) {
                JSONArray arr = JSON.parseArray(obj.getString("rows"));
                if (arr != null) {
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject json_ = arr.getJSONObject(i);
                        InitiateApproval info = new InitiateApproval();
                        info.name = json_.getString("typeName");
                        info.applist = new ArrayList<>();
                        // A row whose typeName equals the last group's name adds its forms to that
                        // group instead of starting a new one: rows A, A, B give two groups, with
                        // A holding the forms of both A rows. Only the last group is compared, so
                        // rows A, B, A give three groups.
                        if (fineList.size() > 0 && fineList.get(fineList.size() - 1).name.equals(info.name)) {
                            JSONArray array = JSON.parseArray(json_.getString("formRows"));
                            if (array != null) {
                                for (int j = 0; j < array.size(); j++) {
                                    JSONObject ja = array.getJSONObject(j);
                                    InitiateApproval info_ = new InitiateApproval();
                                    // Each child form stores the fields onChildClick reads later:
                                    // id, fromId, workFlowName, the workflow count and
                                    // isFrontWork.
                                    info_.id = ja.getIntValue("id");
                                    info_.name = ja.getString("formName");
                                    info_.isFrontWork = ja.getIntValue("isFrontWork");
                                    info_.fromId = ja.getString("workFlowFromId");
                                    info_.workFlowName = ja.getString("workFlowName");
                                    info_.workFlowInfoCount = ja.getIntValue("workFlowInfoCount");
                                    info_.icon = ja.getString("icon");
                                    fineList.get(fineList.size() - 1).applist.add(info_);
                                }
                            }
                        } else {
                            JSONArray array = JSON.parseArray(json_.getString("formRows"));
                            if (array != null) {
                                for (int j = 0; j < array.size(); j++) {
                                    JSONObject ja = array.getJSONObject(j);
                                    InitiateApproval info_ = new InitiateApproval();
                                    info_.id = ja.getIntValue("id");
                                    info_.name = ja.getString("formName");
                                    info_.isFrontWork = ja.getIntValue("isFrontWork");
                                    info_.fromId = ja.getString("workFlowFromId");
                                    info_.workFlowName = ja.getString("workFlowName");
                                    info_.workFlowInfoCount = ja.getIntValue("workFlowInfoCount");
                                    info_.icon = ja.getString("icon");
                                    info.applist.add(info_);
                                }
                            }
                            // The group is added even when formRows is missing, in which case it
                            // has no children.
                            fineList.add(info);
                        }
                    }
                }
                // The adapter is notified once, after all rows have been merged.
                mAdapter.notifyDataSetChanged();
                // Collapsing and then expanding every group leaves all groups open after each
                // load, including groups the user had collapsed.
                for (int k = 0; k < fineList.size(); k++) {
                    member_list.collapseGroup(k);
                }
                for (int k = 0; k < fineList.size(); k++) {
                    member_list.expandGroup(k);
                }
                // Only a first-page load resets the scroll position.
                if (pageIndex == 1) {
                    scrollToPosition();
                }
            }
        } else {
            // A non-200 status shows the server's msg and leaves the list untouched.
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    /**
     * Routing is checked in this order: more than one workflow opens the process chooser with type
     * 1; otherwise a positive isFrontWork opens the front-approval chooser; otherwise the form
     * goes straight to ApprovalProcessActivity. A form with two workflows and front work therefore
     * goes to the process chooser.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        //存在多个流程时先选择流程
        if (fineList.get(groupPosition).applist.get(childPosition).workFlowInfoCount > 1) {
            Intent intent = new Intent(this, ChoiseProcessActivity.class);
            intent.putExtra("fromId", fineList.get(groupPosition).applist.get(childPosition).fromId);
            intent.putExtra("id", fineList.get(groupPosition).applist.get(childPosition).id);
            intent.putExtra("title", fineList.get(groupPosition).applist.get(childPosition).workFlowName);
            intent.putExtra("type", 1);
            intent.putExtra("tabIndex", tabIndex);
            startActivity(intent);
        }
        //判断是否有前置工作流
        else if (fineList.get(groupPosition).applist.get(childPosition).isFrontWork > 0) {
            // frontId carries the isFrontWork value itself.
            Intent intent = new Intent(this, ChoiseFrontApprovalActivity.class);
            intent.putExtra("fromId", fineList.get(groupPosition).applist.get(childPosition).fromId);
            intent.putExtra("id", fineList.get(groupPosition).applist.get(childPosition).id);
            intent.putExtra("frontId", fineList.get(groupPosition).applist.get(childPosition).isFrontWork);
            intent.putExtra("title", fineList.get(groupPosition).applist.get(childPosition).workFlowName);
            intent.putExtra("tabIndex", tabIndex);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ApprovalProcessActivity.class);
            intent.putExtra("fromId", fineList.get(groupPosition).applist.get(childPosition).id);//此处fromId与id对调传递
            intent.putExtra("id", fineList.get(groupPosition).applist.get(childPosition).fromId);
            intent.putExtra("title", fineList.get(groupPosition).applist.get(childPosition).workFlowName);
            // tabIndex is passed on in all three branches.
            intent.putExtra("tabIndex", tabIndex);
            startActivity(intent);
        }
        // Returning false reports the click to the ExpandableListView as not consumed.
        return false;
    }
}
