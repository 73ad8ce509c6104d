/*
 * Shows a paged list of projects for dispatch work, filtered by a server-supplied tab bar, three
 * fixed screen tabs, a keyword search and several filter panels. onCreate wires the views and asks
 * the server for the tab list (request code 357). onSuccess then builds the tab bar, takes the
 * first tab's id as generalIndex and calls getData. getData posts the keyword, the committed
 * filter ids and pageIndex (request code 355), and Bind turns the returned rows into mList for the
 * adapter. The fields pageIndex, keyWord, generalIndex and the filter ids are shared by every
 * request path, and a pull-down clears them all before reloading page 1.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.project.workers.adapter.WorkManagementListAdapter;
import com.mobile.cloudcubic.home.project.workers.adapter.WorkersTitleBarAdapter;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenButtonTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The type Work management list activity.
 */
@SuppressLint("HandlerLeak")
public class WorkManagementListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenButtonTabView.onScreenTabCick {
    private SearchView searchView;// 搜索
    /**
     * Set in onCreate to a path ending in "tabIndex=", so getData can append generalIndex
     * directly; for example, tab id 5 produces "...&tabIndex=5".
     */
    private String url;

    private Button mStickBtn;// 置顶
    private Button mAmapLoc;// 地图

    private WorkManagementListAdapter recordAdapter;// 客户adapter
    private SideslipListView gencenter_list;// 客户列表

    private ScreenButtonTabView tabBtn;
    private PullToRefreshScrollView mScrollView;
    /**
     * Sent as tabIndex on each list request. It starts at 2 and is replaced by the first tab id
     * once the tab bar loads. The screen tabs set it to 2, 0 or 1, and it becomes -1 when the
     * server returns no tabs. Bind also checks it to decide whether to read companyname.
     */
    private int generalIndex = 2;// 切换

    private RecyclerView mTitleRecyclerview;
    private WorkersTitleBarAdapter mTitleAdapter;

    /**
     * One-based page number for the list request. Each new query resets it to 1, which makes Bind
     * replace mList rather than append to it. A pull-up or the EventBus event increments it, and
     * onFailure steps it back.
     */
    private int pageIndex = 1;
    private String keyWord = "";// 关键词

    /**
     * Backing list of recordAdapter, so it is changed in place and never replaced. The refresh
     * broadcast also sends it as the "customerList" extra.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<AllCustomerList>();

    // 筛选使用-S

    private int isScreen1;// 是否显示切换
    /**
     * These panel flags are written only as a group, through setClearNumberScreen. onItemClick
     * tests isScreen1, then isScreen2, then isScreen3, so the first flag equal to 1 decides how a
     * tap on type_list is handled.
     */
    private int isScreen2;// 是否显示切换
    private int isScreen3;// 是否显示切换
    private int isScreen4;// 是否显示切换

    private ChangeScreenAdapter mScreenAdapter;
    /**
     * Items currently shown in type_list. setScreenData fills it with the ChangeScreen objects of
     * one mScreenEntity group, so changing their state also changes the objects held by that
     * group.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();
    /**
     * Overlay that holds the filter lists. onKeyDown checks its visibility so the back key closes
     * the overlay before it closes the activity.
     */
    private RelativeLayout mListRela;
    private TextView mClearScreenTx;
    private ScrollView mTypeChildView;// 筛选布局
    private ListViewScroll mTypeChildList;// 刷选条件listview
    private AllCustomerScreenAdapter mTypeAdapter;// 刷选条件adapter
    /**
     * Multi-choice filter groups filled by mScreenTypeBind and shown through mTypeAdapter.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();// 刷选条件实体类

    /**
     * Committed filter choices, keyed by group name, that getData reads. Picks reach it only when
     * submit_btn copies selectId into it, so choices that were not submitted never change a
     * request.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();// 刷选选择内容保持数组
    private ListView mTypeList;// 刷选条件listview
    private ListView mChildList;// 刷选条件listview
    private Button mSubmitBtn;
    private View mViewList;// 关闭按钮

    private ChangeScreenAdapter mScreenUserAdapter;
    private ArrayList<ChangeScreen> mScreenUserList = new ArrayList<ChangeScreen>();
    /**
     * Single-choice groups (time, range and post) parsed from "screeModule" by mScreenBind. Their
     * items are swapped in and out of mScreenList and mScreenUserList.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();// 刷选条件实体类
    /**
     * Tabs from request 357. The click handler keeps exactly one entry with isCheck set to 1.
     */
    private List<AllTitleBar> mTitleBar = new ArrayList<AllTitleBar>();// 顶部切换菜单

    /**
     * Makes mScreenBind run only on the first page-1 response. A pull-down sets it back to false
     * so the filter model is rebuilt from fresh data.
     */
    private boolean isAddScreen;// 是否添加
    private String postName;// 职务名称
    private String postType;// 职务类型
    /**
     * timeId and rangeId are sent on every request as "datetimescree" and "scope", with 0 meaning
     * nothing is chosen. postId is sent only when it is above 0.
     */
    private int timeId;
    private int rangeId;
    private int postId;

    /**
     * Becomes 1 after the "AllManagementList" event. From then on, each successful list response
     * and each failure sends the refresh broadcast.
     */
    private int isSendBR;

    // 筛选使用-E


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onEventMainThread receive String events. onDestroy unregisters to
        // balance this call.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        // A non-empty "title" extra replaces the title given by setTitleString.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);

        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        mAmapLoc.setVisibility(View.GONE);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn = (ScreenButtonTabView) findViewById(R.id.tabBtn_view);
        // The left, center and right tabs map to generalIndex 2, 0 and 1 in tabLeft, tabCenter and
        // tabRight.
        tabBtn.setContent("未派工", "未接工", "已接工");
        tabBtn.setOnTabClick(this);

        mTitleRecyclerview = (RecyclerView) findViewById(R.id.title_recyclerview);
        // 筛选使用-S
        initScreenView();
        // 筛选使用-E

        /**
         * 关键词搜索
         */
        searchView.setOnSearchClick(new SearchView.onSearch() {

            @Override
            public void startSearch(String string) {
                pageIndex = 1;
                // Strips a leading "&keyword=" if the search view supplies one, so "&keyword=abc"
                // becomes "abc". Resetting to page 1 makes the results replace the list.
                keyWord = string.replace("&keyword=", "");
                getData();
            }
        });

        url = "/mobileHandle/myproject/myprojectlist.ashx?action=newpiesingleinfo&tabIndex=";
        recordAdapter = new WorkManagementListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull-down (reload) and pull-up (next page) in the pull-to-refresh
        // library.
        ScrollConstants.setScrollInit(mScrollView,
                PullToRefreshBase.Mode.BOTH, true);
        mScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // A pull-down clears the keyword, the page, both selection maps and the
                        // time, range and post choices. It also resets isAddScreen, so the next
                        // page-1 Bind rebuilds the filter model.
                        keyWord = "";
                        pageIndex = 1;
                        searchView.setClear();
                        selectId.clear();
                        mSubmitSelectId.clear();
                        timeId = 0;
                        rangeId = 0;
                        postId = 0;
                        postName = "";
                        postType = "";
                        isAddScreen = false;

                        getData();

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Asks for the next page, which Bind appends because pageIndex is now
                        // above 1. If the request fails, onFailure undoes this increment.
                        pageIndex++;
                        getData();
                    }
                });

        // 筛选使用-S
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);

        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        // Both filter lists share this activity's onItemClick, which tells them apart by the
        // parent view's id.
        mTypeList.setOnItemClickListener(this);

        mScreenUserAdapter = new ChangeScreenAdapter(this, mScreenUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);

        // 筛选使用-E

        setLoadingDiaLog(true);
        // The first request loads only the tab list. The project list is requested from its
        // response, because generalIndex comes from the first tab.
        _Volley().volleyRequest_GET(
                "/mobileHandle/myproject/myprojectlist.ashx?action=getpietab",
                357, this);
    }

    /**
     * Builds the POST parameters from keyWord and the committed filters, turning any missing
     * filter key into "". The response arrives in onSuccess under code 355. For example, if
     * mSubmitSelectId maps "客户类型" to "3", both "projecttype" and "newProjectType" are sent as "3".
     */
    public void getData() {
        setLoadingDiaLog(true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("keyWord", keyWord);
        params.put("projecttype",
                mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId
                        .get("客户类型"));
        // The same "客户类型" choice is sent a second time under a different parameter name.
        params.put("newProjectType", mSubmitSelectId.get("客户类型") == null ? ""
                : mSubmitSelectId.get("客户类型").toString());
        params.put("opponent",
                mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId
                        .get("竞争对手"));
        params.put("treasurestate",
                mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId
                        .get("报备状态"));
        params.put("measurement",
                mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId
                        .get("测量状态"));
        params.put("talkcount",
                mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId
                        .get("洽谈次数"));
        params.put("leve",
                mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId
                        .get("重要程度"));
        params.put("state",
                mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId
                        .get("项目状态"));

        params.put("active",
                mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId
                        .get("参与活动"));
        params.put("source",
                mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId
                        .get("来源类型"));

        // Sent as "0" when no time option is chosen, so the parameter is always present.
        params.put("datetimescree", "" + timeId);

        params.put("scope", "" + rangeId);

        // Sent as "type|id" only after a person is picked; for example, postType "2" and postId 15
        // give "2|15".
        if (postId > 0) {
            params.put("position", postType + "|" + postId);
        }

        // Appends generalIndex to the tabIndex query and pages with Config.pageSize rows.
        _Volley().volleyStringRequest_POST_PAGE(url + generalIndex, pageIndex,
                Config.pageSize, 355, params, this);

    }

    // 实现onEventMainThread方法。方法名不能改变，参数有且只能有一个
    public void onEventMainThread(String event) {
        // This event loads the next page and sets isSendBR, so that result (or a failure) is
        // broadcast with mList.
        if (("AllManagementList").equals(event)) {
            isSendBR = 1;
            pageIndex++;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_workmanagementlist_activity);
    }

    @Override
    protected String setTitleString() {
        return "派工管理";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String result, int code) {
        // Every response, whatever its code, closes the loading dialog and stops the refresh
        // animation first.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Bind(result);

                if (isSendBR == 1) {
                    // Sends the whole current mList to this app's own package under the
                    // "com.cloudcubic.mobile.refresh" action.
                    sendBroadcast(new Intent().putExtra("customerList", mList)
                            .setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
                }
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Tabs are read from data.rows of the response.
                JSONArray mArray = JSONArray.parseArray(JSON.parseObject(json
                        .getString("data")).getString("rows"));
                if (mArray != null) {
                    mTitleBar.clear();
                    for (int i = 0; i < mArray.size(); i++) {
                        JSONObject mlist = mArray.getJSONObject(i);
                        AllTitleBar mTitle = new AllTitleBar();
                        mTitle.id = mlist.getIntValue("id");
                        mTitle.name = mlist.getString("name");
                        // The first tab starts checked, and its id becomes the tabIndex for the
                        // first list request.
                        if (i == 0) {
                            mTitle.isCheck = 1;
                            generalIndex = mTitle.id;
                        }
                        mTitleBar.add(mTitle);
                    }
                }
                // With no tabs there is nothing to list, so the activity closes. The return also
                // avoids building a GridLayoutManager with zero spans, which the support library
                // rejects.
                if (mTitleBar.size() == 0) {
                    generalIndex = -1;
                    ToastUtils.showShortCenterToast(this, "没有派工可选，请前往配置");
                    finish();
                    return;
                }
                // Uses one span per tab so every tab fits in a single row. Vertical scrolling is
                // turned off so the outer scroll view handles scrolling.
                mTitleRecyclerview.setLayoutManager(new GridLayoutManager(this,
                        mTitleBar.size()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                mTitleAdapter = new WorkersTitleBarAdapter(this, mTitleBar);
                mTitleAdapter.setAllTitleBarFace(new WorkersTitleBarAdapter.AllTitleBarFace() {
                    @Override
                    public void getClick(int position) {
                        // Tapping the tab that is already checked does nothing. Any other tap
                        // unchecks all tabs, checks this one and reloads page 1 with its id.
                        if (mTitleBar.get(position).isCheck != 1) {
                            for (int i = 0; i < mTitleBar.size(); i++) {
                                AllTitleBar mTitle = mTitleBar.get(i);
                                mTitle.isCheck = 0;
                                mTitleBar.set(i, mTitle);
                            }
                            AllTitleBar mTitle2 = mTitleBar.get(position);
                            mTitle2.isCheck = 1;
                            mTitleBar.set(position, mTitle2);
                            mTitleAdapter.notifyDataSetChanged();
                            pageIndex = 1;
                            generalIndex = mTitleBar.get(position).id;
                            getData();
                        }
                    }
                });
                mTitleRecyclerview.setAdapter(mTitleAdapter);
                // The first project-list load starts here, once generalIndex holds the first tab
                // id.
                getData();
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // On success this posts Boolean true on the EventBus before showing the server
                // message.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, json.getString("msg"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
                // Reloads using the current pageIndex, which is not reset here.
                getData();
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failure also sends the broadcast, so the receiver still gets the current mList.
        if (isSendBR == 1) {
            sendBroadcast(new Intent().putExtra("customerList", mList)
                    .setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        }
        Config.setRequestFailure(this, error);
        // Undoes the increment made by a pull-up or the event; for example, a failed page 3 leaves
        // pageIndex at 2, and the next pull-up asks for page 3 again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // Closes the activity when even the first page has produced no rows. For example, a failed
        // page 2 with an empty list steps back to 1 and closes.
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    /**
     * Parses the "data" object of a 355 response and maps each row of "rows" to an
     * AllCustomerList. Page 1 replaces mList and later pages append to it, and the adapter is
     * refreshed once at the end.
     */
    public void Bind(String result) {
        JSONObject mJson = JSON.parseObject(result);

        JSONObject mJsonList = JSON.parseObject(mJson.getString("data"));
        if (pageIndex == 1) {
            mList.clear();

            // 筛选使用-S
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(mJsonList);
            }
            // 筛选使用-E
        }
        JSONArray dealerDetails = JSON.parseArray(mJsonList.getString("rows"));
        if (dealerDetails != null) {
            for (int j = 0; j < dealerDetails.size(); j++) {
                JSONObject userDetail = JSON.parseObject(dealerDetails.get(j)
                        .toString());
                if (userDetail != null) {
                    AllCustomerList mEntity = new AllCustomerList();
                    mEntity.id = userDetail.getIntValue("projectId");
                    // Joins three fields with no separator; for example, "A", "3" and "101" give
                    // "A3101".
                    mEntity.projectName = userDetail.getString("propertyName")
                            + userDetail.getString("floorCode")
                            + userDetail.getString("roomCode");
                    mEntity.customerName = userDetail.getString("clientName");
                    mEntity.customerMobile = userDetail
                            .getString("clientMobile");
                    mEntity.time = userDetail.getString("converDateTime");

                    mEntity.createName = userDetail.getString("createName");

                    // companyname is read for every tab value except 2.
                    if (generalIndex != 2) {
                        mEntity.companyname = userDetail
                                .getString("companyname");
                    }
                    mEntity.business = userDetail.getString("clerkUserName");// 业务员
                    mEntity.design = userDetail.getString("designerName");// 设计师
                    mEntity.service = userDetail.getString("serviceName");// 客服
                    mEntity.gcName = userDetail.getString("gcName");// 工程
                    mEntity.jlName = userDetail.getString("jlName");
                    mEntity.exName = userDetail.getString("exName");// 执行
                    mEntity.custTypeInt = userDetail.getIntValue("projectType");
                    mEntity.lables = new ArrayList<FlowLayoutEntity>();
                    // Flow labels come from "projectFlowRows". If that array is missing, the row
                    // keeps an empty label list.
                    JSONArray mArrays = JSON.parseArray(userDetail
                            .getString("projectFlowRows"));
                    if (mArrays != null) {
                        for (int i = 0; i < mArrays.size(); i++) {
                            JSONObject mJsonSon = JSON.parseObject(mArrays.get(
                                    i).toString());
                            if (mJsonSon != null) {
                                FlowLayoutEntity mFlowEntity = new FlowLayoutEntity();
                                mFlowEntity.lable = mJsonSon
                                        .getString("flowNameStr");
                                mFlowEntity.backColor = mJsonSon
                                        .getString("color");
                                mFlowEntity.textColor = mJsonSon
                                        .getString("fontColor");
                                mEntity.lables.add(mFlowEntity);
                            }
                        }
                    }

                    mEntity.custType = "";
                    mEntity.stress = userDetail.getString("level");// 重要程度
                    mEntity.measure = userDetail.getString("measurementStr");// 测量状态
                    mEntity.negotiateCount = userDetail.getIntValue("talkCount");
                    mEntity.negotiate = userDetail.getString("talkCountStr");// 洽谈次数
                    // Copies the page-level "totalCount" onto each row.
                    mEntity.custSum = mJsonList.getIntValue("totalCount");
                    mEntity.isRead = userDetail.getString("readstatus");
                    mEntity.status = userDetail.getIntValue("status");
                    mEntity.statusStr = userDetail.getString("statusStr");
                    // Empty or missing colours fall back to "#ffffff" for the text and "#14a4f4"
                    // for the background.
                    mEntity.statusfontcolor = TextUtils.isEmpty(userDetail.getString("fontColor"))?"#ffffff":userDetail.getString("fontColor");
                    mEntity.statusbackcolor = TextUtils.isEmpty(userDetail.getString("backColor"))?"#14a4f4":userDetail.getString("backColor");

                    mList.add(mEntity);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    // 筛选使用-S
    public void mScreenBind(JSONObject mJsonList) {
        mScreenEntity.clear();
        JSONArray mArray = JSONArray
                .parseArray(mJsonList.getString("screeModule"));
        if (mArray != null) {
            for (int i = 0; i < mArray.size(); i++) {
                JSONObject json = JSON.parseObject(mArray.get(i).toString());
                if (json != null) {
                    AllCustomerEntity mAllCustomer = new AllCustomerEntity();
                    mAllCustomer.name = json.getString("name");
                    mAllCustomer.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray mArrays = JSON.parseArray(json
                            .getString("chilModuleRows"));
                    if (mArrays != null) {
                        for (int j = 0; j < mArrays.size(); j++) {
                            JSONObject chilJson = JSON.parseObject(mArrays.get(
                                    j).toString());
                            if (chilJson != null) {
                                ChangeScreen mChangeScreen = new ChangeScreen();
                                // Post entries take their name from "str" and their users from
                                // "userRows", and their own id is left unset. A person's id is
                                // what later becomes postId.
                                if (json.getString("name").equals("职务")) {
                                    mChangeScreen.name = chilJson
                                            .getString("str");
                                    mChangeScreen.type = chilJson
                                            .getString("type");

                                    mChangeScreen.userList = new ArrayList<ChangeScreen>();
                                    JSONArray mArrayChil = JSONArray.parseArray(chilJson.getString("userRows"));
                                    if (mArrayChil != null) {
                                        for (int k = 0; k < mArrayChil.size(); k++) {
                                            JSONObject userJson = JSON.parseObject(mArrayChil.get(k).toString());
                                            if (userJson != null) {
                                                ChangeScreen mUserScreen = new ChangeScreen();
                                                mUserScreen.id = userJson.getIntValue("id");
                                                mUserScreen.name = userJson.getString("userName");
                                                mChangeScreen.userList.add(mUserScreen);
                                            }
                                        }
                                    }

                                } else {
                                    mChangeScreen.id = chilJson
                                            .getIntValue("id");
                                    mChangeScreen.name = chilJson
                                            .getString("str");
                                    mChangeScreen.state = 0;
                                    // Flat options also get an empty userList, so loops over
                                    // userList in the state helpers never meet null.
                                    mChangeScreen.userList = new ArrayList<ChangeScreen>();
                                }
                                mAllCustomer.mScreenList.add(mChangeScreen);
                            }
                        }
                    }
                    mScreenEntity.add(mAllCustomer);
                }
            }
        }
    }

    /**
     * Fills mScreenTypeEntity from data.rows, using "moduleStr" as the group name and
     * "chilModuleArr" as the options. number is 3 for every group except "参与活动", which gets 1. All
     * options start with state 0.
     */
    public void mScreenTypeBind(JSONObject mJsonList) {
        mScreenTypeEntity.clear();
        JSONObject json2 = JSON.parseObject(mJsonList.getString("data"));
        JSONArray mArray = JSONArray.parseArray(json2.getString("rows"));
        if (mArray != null) {
            for (int i = 0; i < mArray.size(); i++) {
                JSONObject json = JSON.parseObject(mArray.get(i).toString());
                if (json != null) {
                    AllCustomerEntity mAllCustomer = new AllCustomerEntity();
                    mAllCustomer.name = json.getString("moduleStr");
                    mAllCustomer.number = 3;
                    if (json.getString("moduleStr").equals("参与活动")) {
                        mAllCustomer.number = 1;
                    }
                    mAllCustomer.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray mArrays = JSON.parseArray(json
                            .getString("chilModuleArr"));
                    if (mArrays != null) {
                        for (int j = 0; j < mArrays.size(); j++) {
                            JSONObject chilJson = JSON.parseObject(mArrays.get(
                                    j).toString());
                            if (chilJson != null) {
                                ChangeScreen mChangeScreen = new ChangeScreen();
                                mChangeScreen.id = chilJson.getIntValue("id");
                                mChangeScreen.name = chilJson.getString("str");
                                mChangeScreen.state = 0;
                                mAllCustomer.mScreenList.add(mChangeScreen);
                            }
                        }
                    }
                    mScreenTypeEntity.add(mAllCustomer);
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.amap_locentri:
                Intent intent = new Intent(this, InstalledMapActivity.class);
                startActivity(intent);
                break;
            case R.id.stick_btn:
                // Scrolls the pull-to-refresh scroll view back to the top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.clear_screen_tx:// 清除筛选条件
                // Unmarks every multi-choice option and empties selectId. mSubmitSelectId is left
                // as it is, so the listed results stay the same until the next submit.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList
                            .size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            // Commits the pending picks and reloads page 1. With no break, control then falls into
            // the list_view case, which closes the panel.
            case R.id.submit_btn:// 筛选
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                // 提交后同样关闭选择框

            case R.id.list_view:// 关闭选择框
                // Zeroing all four flags leaves no panel mode active for onItemClick.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mList.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each screen tab restarts at page 1 with a fixed tabIndex (left 2, center 0, right 1),
     * replacing any id chosen from the title bar.
     */
    @Override
    public void tabLeft() {
        pageIndex = 1;
        generalIndex = 2;
        getData();
    }

    @Override
    public void tabCenter() {
        pageIndex = 1;
        generalIndex = 0;
        getData();
    }

    @Override
    public void tabRight() {
        pageIndex = 1;
        generalIndex = 1;
        getData();
    }

    /**
     * The parameters shadow the fields, which is why each assignment uses this.
     */
    private void setClearNumberScreen(int isScreen1, int isScreen2, int isScreen3, int isScreen4) {
        this.isScreen1 = isScreen1;
        this.isScreen2 = isScreen2;
        this.isScreen3 = isScreen3;
        this.isScreen4 = isScreen4;
    }

    /**
     * Shows the items of the first group whose name equals type. If no group matches, mScreenList
     * stays unchanged.
     */
    private void setScreenData(String type) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(type)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * Writes mScreenList back into the first group with this name. Because these are the same
     * objects, this mainly keeps the group's list in the order the panel shows.
     */
    private void setScreenDataState(String mTitle) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(mTitle)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Replaces the user list of every entry with this name. The break leaves only the inner loop,
     * so every group is still searched.
     */
    private void setScreenUserDataState(String mTitle) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(mTitle)) {
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mScreenUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    /**
     * Unmarks every person under every post of the named group, so at most one person stays
     * selected after the next pick.
     */
    private void setScreenUserDataClearState(String mTitle) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(mTitle)) {
                for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                    for (int k = 0; k < mScreenEntity.get(i).mScreenList.get(j).userList.size(); k++) {
                        mScreenEntity.get(i).mScreenList.get(j).userList.get(k).state = 0;
                    }
                }
                break;
            }
        }
    }

    /**
     * Unmarks everything in the visible list before a new choice is marked, so single-choice
     * groups keep one selected item.
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    /**
     * Sends taps by list: project rows open details, type_list handles first-level filter choices,
     * and child_list picks a person under a post.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (parent.getId() == R.id.gencenter_list) {
            AllCustomerList mAllList = null;
            try {
                // A position past the end of mList is caught and logged, and the toast below is
                // shown instead.
                mAllList = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (mAllList != null) {
                Config.setCameraProjectAddress(this, mAllList.projectName);
                Intent intent = new Intent(this, WorkMangementDetailsActivity.class);
                // The detail screen receives the row's projectId as the "projectId" extra.
                intent.putExtra("projectId", mAllList.id);
                startActivity(intent);
            } else {
                ToastUtils.showShortToast(this, "该客户暂无详情！");
            }
        } else if (parent.getId() == R.id.type_list) {

            // The isScreen flags say which first-level panel is showing. Time and range choices
            // apply right away: the panel closes and page data is reloaded from page 1.
            if (isScreen1 == 1) {// 时间筛选
                setScreenDataClearState();
                ChangeScreen mScreen = mScreenList.get(position);
                timeId = mScreen.id;
                mScreen.state = 1;
                mScreenList.set(position, mScreen);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData();
            } else if (isScreen2 == 1) {// 管辖范围筛选
                setScreenDataClearState();
                ChangeScreen mScreen = mScreenList.get(position);
                rangeId = mScreen.id;
                mScreen.state = 1;
                mScreenList.set(position, mScreen);
                setScreenDataState("范围");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData();
            } else if (isScreen3 == 1) {// 职务筛选
                // Picking a post shows its people in the second list and keeps the panel open. The
                // filter applies only once a person is picked in child_list.
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen mScreen = mScreenList.get(position);
                // Choosing a different post drops the person chosen before; for example, with
                // postName "A" and postId 7, tapping "B" sets postId to 0, while tapping "A" again
                // keeps 7.
                if (!TextUtils.equals(postName, mScreen.name)) {
                    postId = 0;
                }
                postName = mScreen.name;
                postType = mScreen.type;
                mScreenUserList.clear();
                mScreenUserList.addAll(mScreen.userList);
                mScreen.state = 1;
                mScreenList.set(position, mScreen);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }

        } else if (parent.getId() == R.id.child_list) {

            // Marks the tapped person as the single selection, stores that id as postId and writes
            // the list back under postName. It then closes the panel and reloads page 1, which
            // sends "position".
            setScreenUserDataClearState("职务");
            ChangeScreen mScreen = mScreenUserList.get(position);
            postId = mScreen.id;
            mScreen.state = 1;
            mScreenUserList.set(position, mScreen);
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            pageIndex = 1;
            getData();
        }
    }

    /**
     * Adds a swipe menu only to rows whose view type is 2, with one 70dp grey item labelled "跟单".
     * That item (index 0) opens DocumentaryLogActivity with a bundle holding a title, the project
     * id and num 2.
     */
    void initSwipeMenu() {
        gencenter_list.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                if (menu.getViewType() != 2) {
                    return;
                }
                createMenu(menu);

            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item2 = new SwipeMenuItem(
                        getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
                item2.setWidth(Utils.dp2px(WorkManagementListActivity.this, 70));
                item2.setTitle("跟单");
                item2.setTitleSize(15);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);
            }


        });

        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                AllCustomerList mAllList = null;
                try {
                    mAllList = mList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }
                switch (index) {
                    case 0:
                        if (mAllList != null) {
                            Intent intent = new Intent(WorkManagementListActivity.this, DocumentaryLogActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("title", "跟单日志");
                            mBundle.putInt("id", mAllList.id);
                            mBundle.putInt("num", 2);
                            intent.putExtra("data", mBundle);
                            startActivity(intent);
                        }
                        break;
                }
                return false;
            }

        });
    }

    // 筛选使用-S
    private void initScreenView() {
        mListRela = (RelativeLayout) findViewById(R.id.list_rela);
        mTypeList = (ListView) findViewById(R.id.type_list);
        mChildList = (ListView) findViewById(R.id.child_list);
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mClearScreenTx = (TextView) findViewById(R.id.clear_screen_tx);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);


        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mTypeChildList = (ListViewScroll) findViewById(R.id.typechild_list);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the filter overlay is open, back closes it and resets the tab style. Otherwise
        // back closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                return false;
            }

            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Declared last but set up with the other field initializers when the activity is constructed,
     * so the map already exists when onCreate hands it to mTypeAdapter.
     */
    private HashMap<String, String> selectId = new HashMap<String, String>();// 保存筛选条件id
    // 筛选使用-E
}
