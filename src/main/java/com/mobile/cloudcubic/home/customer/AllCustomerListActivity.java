/*
 * Shows a paged, filterable list of customers loaded from the server, and lets the user open a
 * customer's details or act on one from swipe menus. onCreate first requests the filter catalog
 * under tag 357. When that succeeds, onSuccess fills mScreenTypeEntity and calls getData. getData
 * posts the current search and filter state under tag 355, and Bind turns the reply into mList; on
 * the first page after a reset it also fills the tab-bar option groups in mScreenEntity. Filters
 * come from the four-tab bar and from the "more" panel: the panel edits the pending selectId, and
 * only the submit button copies it into mSubmitSelectId, which is the map getData reads. Deletes
 * and arrival edits share tag 732, and delPosition carries the chosen row from the request to its
 * reply.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerSignthebillListAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefineDetailsActivity;
import com.mobile.cloudcubic.home.customer.batch.AllBatchCustomerListActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.design.FilterSetListAdapter;
import com.mobile.cloudcubic.home.ipmobile.activity.CustomerFollowActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 功能：通用客户跟后台列表
 */
@SuppressLint("HandlerLeak")
public class AllCustomerListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {
    /**
     * Main customer list. Item clicks open details, swipe menus are built in initSwipeMenu, and
     * when projectType is "6" a long press opens the arrival dialog.
     */
    private SideslipListView gencenter_list;
    /**
     * isNetWorkMobile comes from the intent. When it is 1, getData adds isip=1 and item clicks
     * open CustomerFollowActivity with the whole list. isFree is passed on unchanged to the detail
     * screen.
     */
    private int isNetWorkMobile, isFree;//1网络电视

    private RelativeLayout alloperationRela, mListRela;
    private Button alloperationBtn, mStickBtn, mSubmitBtn, mAmapLoc;
    /**
     * keyWord is sent as the "keyWord" parameter. projectType comes from the "num" extra and
     * decides the URL, the tab labels, the swipe menus and several request parameters. postType is
     * the type of the post picked in the third tab. mDesignId is sent as designerId and stays "0"
     * until a designer is picked.
     */
    private String keyWord = "", projectType, postType, url, mDesignId = "0";

    private SearchView searchView;//搜索
    private ScreenTermTabView tabBtn;

    private PullToRefreshScrollView mScrollView;
    private List<FilterSet> mFilterList = new ArrayList<FilterSet>();//筛选的条件
    private FilterSetListAdapter mFilterSetAdapter;
    private RecyclerView mFilterSetRCView;

    /**
     * Rows on screen. A page-1 reply clears it and later pages append, so a list position is also
     * an index into this list for the clicks, menus and dialogs below.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<AllCustomerList>();
    private AllCustomerSignthebillListAdapter recordAdapter;
    /**
     * -1 means no delete is waiting. A delete sets it to the row's index just before sending its
     * tag-732 request, and onSuccess or onFailure resets it to -1.
     */
    private int delPosition = -1;

    private LinearLayout diabg;
    private Dialog dialog;
    private TextView mCheckTime, mServiceTx, mDesignTx;

    /*******
     * start 筛选操作
     ***********/
    private View mViewList;//遮盖view
    private ListView mTypeList, mChildList;
    private ScrollView mTypeChildView;

    private TextView mClearScreenTx;//筛选清空

    /**
     * At most one of these flags is 1 at a time, because setClearNumberScreen always writes all
     * four. The flag that is 1 marks which tab's panel is open, and onItemClick on type_list uses
     * it to decide which filter a tap sets.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;//控制筛选列表显示隐藏，只要是1就让其显示
    /**
     * 0 means nothing is picked. timeId is always sent as datetimescree and rangeId always as
     * source or scope, even when 0; postId is sent only when it is above 0.
     */
    private int postId, timeId, rangeId;//负责人的id//时间筛选//范围筛选

    /**
     * Option groups for the first three tabs, parsed from "screeModule" in a list reply and looked
     * up by the group name shown on the tab.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();
    /**
     * Options shown in type_list for the open tab. setScreenData fills it with the same
     * ChangeScreen objects held in mScreenEntity, so setting state here also changes the group's
     * entries.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();
    private ChangeScreenAdapter mScreenAdapter;

    /**
     * Groups for the "more" panel, built from the morescreen reply. Each group has number 3,
     * except "参与活动", which gets 1. The panel adapter reads these groups together with selectId.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();

    private AllCustomerScreenAdapter mTypeAdapter;
    private ListViewScroll mTypeChildList;
    /**
     * Service staff id picked through XZPersonnelActivity and sent as serviceId; it stays "0"
     * until a pick is made.
     */
    private String mSeriveId = "0";//到店客服id
    /**
     * Confirmed filters: the name of a "more" group mapped to the selected option id as a string.
     * getData reads only this map, and the chips in mFilterList are rebuilt from it.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();// 记录所有选中的条件

    /**
     * Users under the post chosen in the third tab, shown in child_list; it is refilled each time
     * a post row is tapped.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();
    private ChangeScreenAdapter mScreenUserAdapter;

    /**
     * smscount keeps the reply's dataRecord total. checkSend is 1 for a service pick or 2 for a
     * designer pick, and tells onActivityResult which field to fill. projectId is the id of the
     * row whose staff is being picked.
     */
    private int smscount, checkSend, projectId;//返回的总数量//

    /**
     * When false, the next page-1 reply also parses the tab groups. A pull-down sets it back to
     * false so the groups are rebuilt from fresh data.
     */
    private boolean isAddScreen;
    /**
     * pageIndex starts at 1. isSendBR becomes 1 after an "AllCustomerList" event; from then on
     * each list reply, and each failure, broadcasts mList.
     */
    private int pageIndex = 1, isSendBR;
    private String postName;
    /**
     * Pending selections from the "more" panel, shared with AllCustomerScreenAdapter. The submit
     * button and delete copy it into mSubmitSelectId.
     */
    private HashMap<String, String> selectId = new HashMap<String, String>();//用于确定筛选集合


    /**
     * Wires up the views and listeners, picks the list URL from projectType, and starts the first
     * load by fetching the filter catalog. The list itself loads only after that catalog arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive refresh strings; onDestroy unregisters.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("批量操作");
        isNetWorkMobile = getIntent().getIntExtra("isNetWorkMobile", 0);
        // projectType is compared with equals throughout, so the "num" extra must be present; a
        // null value would throw at the first comparison below.
        projectType = getIntent().getStringExtra("num");
        isFree = getIntent().getIntExtra("isFree", 0);
        setOperationContent(getIntent().getStringExtra("title"));
        alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), LayoutParams.WRAP_CONTENT, alloperationBtn);
        setHelpView("client", getIntent().getStringExtra("value"));
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);

        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);

        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        // For type "1" the second tab is "来源" (source), otherwise "范围" (range). tabCenter,
        // onItemClick and getData follow the same split.
        if (projectType.equals("1")) {//有效客户
            tabBtn.setSettingTable(1, 1, 0, 0);
            tabBtn.setContent("时间", "来源", "职务", "更多");
        } else {
            tabBtn.setContent("时间", "范围", "职务", "更多");
        }
        tabBtn.setOnTabClick(this);


        // Horizontal strip of chips for the confirmed filters. The adapter's callback is
        // delete(key), which removes one filter.
        mFilterSetRCView = (RecyclerView) findViewById(R.id.filter_set_rcview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(linearLayoutManager);
        mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);

        // Must run before the adapters are attached below, because it assigns mTypeChildList,
        // mTypeList and mChildList.
        initScreenView();//筛选操作


        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String value) {//搜索
                pageIndex = 1;
                keyWord = value.replace("&keyword=", "");
                getData();
            }
        });

        // Type "6" (registration reports) uses the report-list action; every other type uses the
        // general list action.
        if (projectType.equals("6")) {//登记报备
            url = "/mobileHandle/client/myclientList.ashx?action=reportlist&projecttype=6";
        } else {
            url = "/mobileHandle/client/myclientList.ashx?action=list";
        }

        recordAdapter = new AllCustomerSignthebillListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        initSwipeMenu();

        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);//跳转详情
        // Long press is only wired for type "6", because it opens the arrival actions, which need
        // treasureId and isReach, and Bind reads those only for type "6".
        if (projectType.equals("6")) {
            gencenter_list.setOnItemLongClickListener(this);
        }

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down, which resets everything, and pull-up, which loads the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);//刷新数据
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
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
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=" + projectType, 357, AllCustomerListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is advanced before the request; onFailure steps it back if the request
                // fails, for example 4 back to 3.
                pageIndex++;
                getData();
            }
        });

        // The adapters hold the lists filled later. The bind and click methods call
        // notifyDataSetChanged on them after each change.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);

        // Initial load. The catalog comes first, and its success triggers the first getData.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=" + projectType, 357, this);

    }

    /**
     * Builds the request parameters from the current filter state and posts one page (pageIndex,
     * Config.pageSize) under tag 355. Each "more" group maps by name to one parameter, and any
     * group not in mSubmitSelectId is sent as "". For example, with mSubmitSelectId {"重要程度":"5"},
     * leve is "5" and the other group parameters are empty. The reply replaces or extends mList in
     * Bind.
     */
    public void getData() {
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("keyWord", keyWord);
        // For type "8" the projecttype parameter is the customer-type filter, not the screen's own
        // type.
        if (projectType.equals("8")) {
            map.put("projecttype", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        } else {
            map.put("projecttype", projectType);
        }
        map.put("newProjectType", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        map.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));
        map.put("treasurestate", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
        map.put("isReach", mSubmitSelectId.get("到店状态") == null ? "" : mSubmitSelectId.get("到店状态"));
        map.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));
        map.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));
        map.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
        map.put("state", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
        map.put("active", mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));
        map.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
        // timeId is sent even when 0, which means no time pick.
        map.put("datetimescree", "" + timeId);
        // For type "1" the second tab means source, so rangeId overwrites the "source" value set
        // from the "来源类型" group two lines above; for other types it is sent as scope.
        if (projectType.equals("1")) {
            map.put("source", "" + rangeId);
        } else {//数据范围
            map.put("scope", "" + rangeId);
        }
        if (isNetWorkMobile == 1) {
            map.put("isip", "1");//1网络电视
        }
        if (projectType.equals("1")) {//有效客户
            map.put("templates", "" + getIntent().getIntExtra("groupId", 0));
        }
        // Format is postType|postId; for example, postType "2" and postId 15 give "2|15".
        if (postId > 0) {
            map.put("position", postType + "|" + postId);
        }

        // For type "1" the groupId from the intent goes both into the URL and into the templates
        // parameter.
        if (projectType.equals("1")) {//有效客户
            _Volley().volleyStringRequest_POST_PAGE(url + "&templates=" + getIntent().getIntExtra("groupId", 0), pageIndex, Config.pageSize, 355, map, this);
        } else {
            _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread for posted Strings.
     * "AllCustomerList" loads the next page and marks isSendBR, so the result is broadcast back;
     * "ArrivalCustomerList" reloads from page 1.
     */
    public void onEventMainThread(String client) {//刷新操作
        if (client.equals("AllCustomerList")) {
            isSendBR = 1;
            pageIndex++;
            getData();
        } else if (client.equals("ArrivalCustomerList")) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_allcustomerlist_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "我的客户";
    }

    @Override
    protected void onIntentClick(View view) {//批量操作
        Intent intent = new Intent(this, AllBatchCustomerListActivity.class);
        intent.putExtra("keyWord", keyWord);
        intent.putExtra("projectType", projectType);
        intent.putExtra("postType", postType);
        intent.putExtra("timeId", timeId);
        intent.putExtra("rangeId", rangeId);
        intent.putExtra("postId", postId);
        intent.putExtra("groupId", getIntent().getIntExtra("groupId", 0));
        intent.putExtra("selectId", mSubmitSelectId);
        intent.putExtra("title", getIntent().getStringExtra("title"));
        intent.putExtra("num", projectType);
        intent.putExtra("value", getIntent().getStringExtra("value"));
        intent.putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_companyisfree"));
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int tag) {
        // Runs for every tag so the loading dialog and the pull indicator stop whatever request
        // finished.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (tag == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Bind(result);
                if (isSendBR == 1) {
                    // Sends the whole current mList, limited to this app's package, to whoever
                    // listens for the refresh action.
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
                }
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (tag == 357) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // The list request waits until the catalog is parsed, so the first page loads
                // after the filter groups exist.
                mScreenTypeBind(json);
                getData();
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (tag == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, json.getString("msg"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (tag == 732) {
            // The index is taken and cleared at once, so no later reply can use a stale row index.
            int removed = delPosition;
            delPosition = -1;
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
                // A successful delete drops the entry at delPosition locally, then reloads from
                // page 1. delPosition must still point at the row chosen when the request was
                // sent; arrival edits leave it at -1.
                if (removed >= 0) {
                    // Page 1 is set before getData so the reload replaces the list instead of
                    // appending.
                    pageIndex = 1;
                    mList.remove(removed);
                    recordAdapter.notifyDataSetChanged();
                    getData();
                }
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (isSendBR == 1) {
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        }
        Config.setRequestFailure(this, result);
        if (tag == 732) {
            delPosition = -1;
        }
        // Only steps back past page 1, so the index never drops below 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    /**
     * Parses the "data" object of a tag-355 reply. Page 1 clears mList and, once per reset, parses
     * the tab groups. Each entry in "rows" becomes an AllCustomerList, and the adapter is
     * refreshed at the end.
     */
    public void Bind(String result) {
        JSONObject jsonAll = JSON.parseObject(result);
        JSONObject json = JSON.parseObject(jsonAll.getString("data"));
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(json);
            }
        }
        smscount = json.getIntValue("dataRecord");
        JSONArray jsonArray = JSON.parseArray(json.getString("rows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonChild = JSON.parseObject(jsonArray.get(i).toString());
                if (jsonChild != null) {
                    AllCustomerList entity = new AllCustomerList();
                    entity.id = jsonChild.getIntValue("id");
                    // isShow comes from the outer data object, not from the row, so every row in a
                    // page gets the same value; 0 blocks opening details.
                    entity.isShow = json.getIntValue("isShow");
                    // Display name is property name, floor code and room code joined with no
                    // separator.
                    entity.projectName = jsonChild.getString("propertyName") + jsonChild.getString("floorCode") + jsonChild.getString("roomCode");
                    entity.customerName = jsonChild.getString("clientName");
                    entity.customerMobile = jsonChild.getString("clientMobile");
                    entity.letterTime = jsonChild.getString("letterTime");
                    entity.time = jsonChild.getString("converDateTime");
                    entity.createName = jsonChild.getString("createName");
                    entity.business = jsonChild.getString("clerkUserName");
                    entity.design = jsonChild.getString("designerName");
                    entity.service = jsonChild.getString("serviceName");
                    entity.reportDesign = jsonChild.getString("dName");//报备设计名字
                    entity.reportService = jsonChild.getString("sName");//报备客服名字
                    entity.gcName = jsonChild.getString("gcName");//工程
                    entity.jlName = jsonChild.getString("jlName");//监理
                    entity.exName = jsonChild.getString("exName");//执行人
                    // custTypeInt drives which detail mode a row opens in and whether the arrival
                    // dialog offers the "valid" option.
                    entity.custTypeInt = jsonChild.getIntValue("projectType");
                    entity.lables = new ArrayList<FlowLayoutEntity>();
                    // Status tags: each "projectFlowRows" entry becomes a label with its own
                    // background and text colours; a missing array leaves the label list empty.
                    JSONArray flowList = JSON.parseArray(jsonChild.getString("projectFlowRows"));
                    if (flowList != null) {
                        for (int j = 0; j < flowList.size(); j++) {
                            JSONObject object = JSON.parseObject(flowList.get(j).toString());
                            if (object != null) {
                                FlowLayoutEntity flowLable = new FlowLayoutEntity();
                                flowLable.lable = object.getString("flowNameStr");
                                flowLable.backColor = object.getString("color");//背景颜色
                                flowLable.textColor = object.getString("fontColor");//字体颜色
                                entity.lables.add(flowLable);
                            }
                        }
                    }
                    // Type-specific fields. Type "8" gets the type text, type "6" gets the report
                    // fields used by the arrival actions, and all other types get an empty type
                    // text.
                    if (projectType.equals("8")) {//公海客户
                        entity.custType = jsonChild.getString("projectTypeStr");
                    } else if (projectType.equals("6")) {
                        entity.treasureId = jsonChild.getIntValue("treasureId");
                        entity.isReach = jsonChild.getIntValue("isReach");
                        entity.isExpired = jsonChild.getIntValue("isExpired");
                    } else {
                        entity.custType = "";
                    }
                    entity.stress = jsonChild.getString("level");
                    entity.measure = jsonChild.getString("measurementStr");
                    entity.negotiateCount = jsonChild.getIntValue("talkCount");
                    entity.negotiate = jsonChild.getString("talkCountStr");
                    // Every row carries the same total from dataRecord.
                    entity.custSum = json.getIntValue("dataRecord");//计数
                    mList.add(entity);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Fills mScreenEntity from "screeModule". A group named "职务" holds posts, each with a type and
     * its users; every other group holds plain options with an id and state 0. Those posts get no
     * id of their own, and filtering by post uses the picked user's id.
     */
    public void mScreenBind(JSONObject json) {//跟单条件筛选
        mScreenEntity.clear();
        JSONArray jsonArray = JSON.parseArray(json.getString("screeModule"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject childJson = JSON.parseObject(jsonArray.get(i).toString());
                if (childJson != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = childJson.getString("name");
                    entity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray array = JSON.parseArray(childJson.getString("chilModuleRows"));
                    if (array != null) {
                        for (int j = 0; j < array.size(); j++) {
                            JSONObject jsonChild = JSON.parseObject(array.get(j).toString());
                            if (jsonChild != null) {
                                ChangeScreen screen = new ChangeScreen();
                                if (childJson.getString("name").equals("职务")) {
                                    screen.name = jsonChild.getString("str");
                                    screen.type = jsonChild.getString("type");
                                    screen.userList = new ArrayList<ChangeScreen>();
                                    JSONArray userList = JSON.parseArray(jsonChild.getString("userRows"));
                                    if (userList != null) {
                                        for (int k = 0; k < userList.size(); k++) {
                                            JSONObject object = JSON.parseObject(userList.get(k).toString());
                                            if (object != null) {
                                                ChangeScreen user = new ChangeScreen();
                                                user.id = object.getIntValue("id");
                                                user.name = object.getString("userName");
                                                screen.userList.add(user);
                                            }
                                        }
                                    }
                                } else {
                                    screen.id = jsonChild.getIntValue("id");
                                    screen.name = jsonChild.getString("str");
                                    screen.state = 0;
                                    screen.userList = new ArrayList<ChangeScreen>();
                                }
                                entity.mScreenList.add(screen);
                            }
                        }
                    }
                    mScreenEntity.add(entity);
                }
            }
        }
    }

    /**
     * Rebuilds the "more" panel groups from the catalog reply's rows. number is 3, or 1 for the
     * activity group, where the inline comment marks single choice. Options start with state 0,
     * and the panel adapter is refreshed.
     */
    public void mScreenTypeBind(JSONObject jsonObject) {//全部条件筛选
        mScreenTypeEntity.clear();
        JSONObject json = JSON.parseObject(jsonObject.getString("data"));
        JSONArray jsonArray = JSON.parseArray(json.getString("rows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject childJson = JSON.parseObject(jsonArray.get(i).toString());
                if (childJson != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = childJson.getString("moduleStr");
                    entity.number = 3;
                    if (childJson.getString("moduleStr").equals("参与活动")) {//只能单选
                        entity.number = 1;
                    }
                    entity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray array = JSON.parseArray(childJson.getString("chilModuleArr"));
                    if (array != null) {
                        for (int j = 0; j < array.size(); j++) {
                            JSONObject jsonChild = JSON.parseObject(array.get(j).toString());
                            if (jsonChild != null) {
                                ChangeScreen screen = new ChangeScreen();
                                screen.id = jsonChild.getIntValue("id");
                                screen.name = jsonChild.getString("str");
                                screen.state = 0;
                                entity.mScreenList.add(screen);
                            }
                        }
                    }
                    mScreenTypeEntity.add(entity);
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.amap_locentri:
                intent = new Intent(this, InstalledMapActivity.class);
                startActivity(intent);
                break;
            case R.id.stick_btn://置顶
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.cancel_tx:
                dialog.dismiss();
                break;
            case R.id.service_linear://客服
                checkSend = 1;
                // The tag holds the row position set in builder; the chosen staff comes back
                // through onActivityResult with request code 16.
                projectId = mList.get((Integer) view.getTag()).id;
                intent = new Intent(this, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putInt("id", projectId);
                intent.putExtra("data", bundle);
                startActivityForResult(intent, 16);
                break;
            case R.id.design_linear://设计
                checkSend = 2;
                projectId = mList.get((Integer) view.getTag()).id;
                intent = new Intent(this, XZPersonnelActivity.class);
                bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putInt("id", projectId);
                intent.putExtra("data", bundle);
                startActivityForResult(intent, 16);
                break;
            case R.id.submit_tx://确定到店
                // submit_tx records arrival only (type 0); submit_valid_tx also marks the customer
                // valid (type 1).
                submitValid((Integer) view.getTag(), 0);
                break;
            case R.id.submit_valid_tx://确定有效
                submitValid((Integer) view.getTag(), 1);
                break;
            case R.id.check_time_linear:
                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String dateTime) {
                        mCheckTime.setText(dateTime);
                    }
                }).show();
                break;
            case R.id.clear_screen_tx://清空筛选数据
                // Clears only the pending panel picks and their checked flags. Confirmed filters
                // and the list stay as they are until submit is pressed.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            // Tapping the shaded area closes any open panel without changing filters.
            case R.id.list_view:
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.submit_btn://确认筛选
                // Copies pending picks into the confirmed map, reloads page 1, and rebuilds the
                // chips. For each key it finds the group with the same name and the option whose
                // id, as text, equals the stored value. For example, key "重要程度" with value "5"
                // shows the name of option id 5. If no option matches, the chip value stays null.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                mFilterList.clear();
                Iterator iter = mSubmitSelectId.keySet().iterator();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    FilterSet filterSet = new FilterSet();
                    filterSet.key = key;
                    for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                        if (mScreenTypeEntity.get(i).name.equals(key)) {
                            for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                                if (("" + mScreenTypeEntity.get(i).mScreenList.get(j).id).equals(mSubmitSelectId.get(key))) {
                                    filterSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                }
                            }
                        }
                    }
                    mFilterList.add(filterSet);
                }
                mFilterSetAdapter.notifyDataSetChanged();
                // The strip is hidden when there are no confirmed filters, so it takes no space.
                if (mFilterList.size() == 0) {
                    mFilterSetRCView.setVisibility(View.GONE);
                } else {
                    mFilterSetRCView.setVisibility(View.VISIBLE);
                }
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            default:
                break;
        }
    }

    @Override
    public void delete(String key) {//删除筛选
        if (selectId.containsKey(key)) {
            for (String objKey : selectId.keySet()) {
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(objKey)) {
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                        }
                    }
                }
            }
            mTypeAdapter.notifyDataSetChanged();

            selectId.remove(key);
            mSubmitSelectId.clear();
            mSubmitSelectId.putAll(selectId);
            mFilterList.clear();
            for (String objKey : mSubmitSelectId.keySet()) {
                FilterSet filterSet = new FilterSet();
                filterSet.key = objKey;
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(objKey)) {
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            if (("" + mScreenTypeEntity.get(i).mScreenList.get(j).id).equals(mSubmitSelectId.get(objKey))) {
                                filterSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                            }
                        }
                    }
                }
                mFilterList.add(filterSet);
            }
            mFilterSetAdapter.notifyDataSetChanged();
            if (mFilterList.size() == 0) {
                mFilterSetRCView.setVisibility(View.GONE);
            } else {
                mFilterSetRCView.setVisibility(View.VISIBLE);
            }
            pageIndex = 1;
            getData();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16 && resultCode == 256) {
            if (checkSend == 1) {
                mSeriveId = data.getStringExtra("addId");
                mServiceTx.setText(data.getStringExtra("addName"));
            } else if (checkSend == 2) {
                mDesignId = data.getStringExtra("addId");
                mDesignTx.setText(data.getStringExtra("addName"));
            }
        }
    }

    @Override
    public void tabLeft() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen1 == 0) {//isScreen1=1筛选列表全部清空，并且筛选框全部消失
            setClearNumberScreen(1, 0, 0, 0);
            setScreenData("时间");

            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    @Override
    public void tabCenter() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen2 == 0) {
            setClearNumberScreen(0, 1, 0, 0);
            if (projectType.equals("1")) {
                setScreenData("来源");
            } else {
                setScreenData("范围");
            }
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2 = 0;
        }
    }

    @Override
    public void tabRight() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        if (postId > 0) {
            mChildList.setVisibility(View.VISIBLE);
        } else {
            mChildList.setVisibility(View.GONE);
        }
        if (isScreen3 == 0) {
            setClearNumberScreen(0, 0, 1, 0);
            setScreenData("职务");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen3 = 0;
        }
    }

    @Override
    public void tabRight1() {
        mTypeChildView.setVisibility(View.VISIBLE);
        mTypeList.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen4 == 0) {
            setClearNumberScreen(0, 0, 0, 1);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen4 = 0;
        }
    }


    /**
     * Writes all four flags together, so passing a single 1 also closes the other tabs, and all
     * zeros means no panel is open.
     */
    private void setClearNumberScreen(int isScreen1, int isScreen2, int isScreen3, int isScreen4) {
        this.isScreen1 = isScreen1;
        this.isScreen2 = isScreen2;
        this.isScreen3 = isScreen3;
        this.isScreen4 = isScreen4;
    }

    /**
     * Copies the named group's options into mScreenList for type_list. If no group has that name,
     * the list keeps its previous content.
     */
    private void setScreenData(String name) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Writes mScreenList back into the named group. The entries are shared objects, so the state
     * changes were already visible there; this step replaces the group's list with the current
     * one.
     */
    private void setScreenDataState(String name) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * Replaces the user list of every option with the given name, in every group, with mUserList.
     * The break only leaves the inner loop, so all groups are checked.
     */
    private void setScreenUserDataState(String name) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(name)) {
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Clears the checked flag of every user under every option of the named group, so only one
     * user is picked at a time.
     */
    private void setScreenUserDataClearState(String name) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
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
     * Clears the checked flag of the options now in type_list before a new pick is marked.
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {//到店操作
        if (mList.get(position).isReach == 1) {
            showListDialog(position, "取消到店");
        } else {
            showListDialog(position, "确认到店");
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.gencenter_list) {//进入详情
            // This mode opens the follow screen with the whole list and the tapped index, with no
            // permission check.
            if (isNetWorkMobile == 1) {//网络电视
                startActivity(new Intent(this, CustomerFollowActivity.class)
                        .putExtra("mChoiseIndex", position).putExtra("resingleId", mList.get(position).custTypeInt)
                        .putExtra("customerList", mList));
            } else {
                AllCustomerList messageData = null;
                Intent intent = null;
                // A position outside mList is logged and handled like a row with no details.
                try {
                    messageData = mList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }
                if (messageData == null) {
                    ToastUtils.showShortToast(this, "该客户暂无详情！");
                } else {
                    if (messageData.isShow == 0) {
                        ToastUtils.showShortToast(this, "没有查看客户详情的权限！");
                    } else {
                        Config.setCameraProjectAddress(this, messageData.projectName);
                        intent = new Intent(this, CustomerDefineDetailsActivity.class);
                        intent.putExtra("id", messageData.id);
                        intent.putExtra("isFree", isFree);
                        // custType is 1 for custTypeInt 2 or 6 and 3 otherwise, and is overridden
                        // with 2 on the registration-report screen.
                        if (messageData.custTypeInt == 2 || messageData.custTypeInt == 6) {
                            intent.putExtra("custType", 1);//截客 公海
                        } else {
                            intent.putExtra("custType", 3);//隐藏
                        }
                        if (projectType.equals("6")) {//登记报备
                            intent.putExtra("custType", 2);
                        }
                        intent.putExtra("number", "" + messageData.custTypeInt);//操作使用
                        intent.putExtra("custlistType", projectType);//全部客户
                        startActivity(intent);
                    }
                }
            }
        } else if (parent.getId() == R.id.type_list) {
            // Time pick: marks the tapped option alone as checked, saves it to the group, closes
            // the panel and reloads page 1 with the new timeId.
            if (isScreen1 == 1) {//查询时间
                setScreenDataClearState();
                ChangeScreen entity = mScreenList.get(position);
                timeId = entity.id;
                entity.state = 1;
                mScreenList.set(position, entity);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData();
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen entity = mScreenList.get(position);
                rangeId = entity.id;
                entity.state = 1;
                mScreenList.set(position, entity);
                if (projectType.equals("1")) {
                    setScreenDataState("来源");
                } else {
                    setScreenDataState("范围");
                }
                setClearNumberScreen(0, 0, 0, 0);//清除筛选范围
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData();
            } else if (isScreen3 == 1) {
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen entity = mScreenList.get(position);
                postName = entity.name;
                postType = entity.type;
                mUserList.clear();
                mUserList.addAll(entity.userList);
                entity.state = 1;
                mScreenList.set(position, entity);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        } else if (parent.getId() == R.id.child_list) {
            // User pick: clears earlier user picks under every post, stores the user's id as
            // postId, saves the list back under postName, closes the panel and reloads page 1.
            setScreenUserDataClearState("职务");
            ChangeScreen entity = mUserList.get(position);
            postId = entity.id;
            entity.state = 1;
            mUserList.set(position, entity);
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            pageIndex = 1;
            getData();
        }
    }


    /**
     * Sets up the swipe menus. Only rows whose view type is 2 get buttons. Button 0 is always the
     * follow log. Button 1 is discard for types 1–3, the arrival action for type 6, and delete for
     * type 4. Button 2 exists only for type 6, as delete. Other types get only the follow log.
     */
    void initSwipeMenu() {
        gencenter_list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 2:
                        createMenu(menu);
                        break;
                    case 3:
                        break;
                }
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                item1.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
                item1.setTitle("跟单");
                item1.setTitleSize(15);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);

                if (projectType.equals("1") || projectType.equals("2") || projectType.equals("3")) {
                    SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                    item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    item.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
                    item.setTitle("弃单");
                    item.setTitleSize(15);
                    item.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item);
                }
                if (projectType.equals("6")) {//登记报备
                    SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                    item.setBackground(new ColorDrawable(Color.rgb(0xFF, 0xA3, 0x20)));
                    item.setWidth(Utils.dp2px(AllCustomerListActivity.this, 90));
                    item.setTitle("到店操作");
                    item.setTitleSize(15);
                    item.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item);

                    SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                    item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    item2.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
                    item2.setTitle("删除");
                    item2.setTitleSize(15);
                    item2.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item2);
                } else if (projectType.equals("4")) {
                    SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                    item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    item.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
                    item.setTitle("删除");
                    item.setTitleSize(15);
                    item.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item);
                }
            }
        });

        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                AllCustomerList entity = null;
                try {
                    entity = mList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }
                if (entity != null) {
                    Intent intent = null;
                    Bundle bundle = null;
                    switch (index) {
                        case 0:
                            intent = new Intent(AllCustomerListActivity.this, DocumentaryLogActivity.class);
                            bundle = new Bundle();
                            bundle.putString("title", "跟单日志");
                            bundle.putInt("id", entity.id);
                            bundle.putInt("num", 2);
                            intent.putExtra("data", bundle);
                            startActivity(intent);
                            break;
                        case 1:
                            // Type "6" offers the opposite of the row's current arrival state, as
                            // the long press does.
                            if (projectType.equals("6")) {
                                if (mList.get(position).isReach != 1) {//1已到店
                                    showListDialog(position, "确认到店");
                                } else {
                                    showListDialog(position, "取消到店");
                                }
                            } else if (projectType.equals("4")) {
                                setLoadingDiaLog(true);
                                // The row index is stored before the request so a successful
                                // tag-732 reply can remove it from mList.
                                delPosition = position;
                                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=delqidan&id="
                                        + mList.get(position).id, 732, AllCustomerListActivity.this);
                            } else {
                                // Remaining types reach here only when they have a second button,
                                // which means types 1–3 and their discard action.
                                intent = new Intent(AllCustomerListActivity.this, DisposableActivity.class);
                                bundle = new Bundle();
                                bundle.putInt("id", entity.id);
                                bundle.putInt("num", 1);
                                intent.putExtra("data", bundle);
                                startActivity(intent);
                            }
                            break;
                        case 2://删除
                            setLoadingDiaLog(true);
                            // Stored before sending; onSuccess removes this row and reloads on
                            // success, and onFailure clears it.
                            delPosition = position;
                            if (projectType.equals("6")) {
                                _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=deletereport&id=" + mList.get(position).id, 732, AllCustomerListActivity.this);
                            } else {
                                _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=deletereport&id=" + mList.get(position).id, 732, AllCustomerListActivity.this);
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Binds the filter panel's views and sends clicks on the shade, the clear button and the
     * submit button to onClick. It must run before any tab callback or adapter setup touches these
     * fields.
     */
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


    /**
     * 到店操作
     *
     * @param position
     * @param type
     */
    private void showListDialog(final int position, String type) {
        // Shows a one-item dialog titled with the arrival action. Picking the item for an arrived
        // row posts isReach=0 directly under tag 732; delPosition stays -1, so the reply only
        // shows its message. A row not yet arrived opens ReportArrivalActivity with the row's
        // report data instead.
        final String[] items;
        items = new String[]{type};
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(this);
        listDialog.setTitle("到店操作");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("treasureId", "" + mList.get(position).treasureId);
                if (mList.get(position).isReach == 1) {
                    map.put("isReach", "0");//1表示到店 0取消到店
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId="
                            + mList.get(position).id, 732, map, AllCustomerListActivity.this);
                } else {
                    map.put("isReach", "1");//1表示到店
                    Intent intent = new Intent(AllCustomerListActivity.this, ReportArrivalActivity.class);
                    intent.putExtra("projectId", mList.get(position).id);
                    intent.putExtra("custTypeInt", mList.get(position).custTypeInt);
                    intent.putExtra("reportService", mList.get(position).reportService);
                    intent.putExtra("reportDesign", mList.get(position).reportDesign);
                    intent.putExtra("treasureId", mList.get(position).treasureId);
                    intent.putExtra("isReach", mList.get(position).isReach);
                    startActivity(intent);
                }
            }
        });
        listDialog.show();
    }

    /**
     * Builds the arrival dialog for one row. It fills the service and designer titles and names,
     * hides the "valid" option when custTypeInt is 3, and tags the clickable views with the row
     * position for onClick. The panel width is 85% of DynamicView.dynamicWidth; for example, 1080
     * gives 918. Exceptions during the build are swallowed, so no dialog appears.
     */
    private void builder(int position) { // 到店弹窗
        try {
            View v = LayoutInflater.from(this).inflate(R.layout.home_customer_arrival_dialog, null);
            if (v != null) {
                diabg = (LinearLayout) v.findViewById(R.id.lLayout_diabg);// 弹出窗
                LinearLayout checkTime = (LinearLayout) v.findViewById(R.id.check_time_linear);// 时间点击
                mCheckTime = (TextView) v.findViewById(R.id.check_time);
                LinearLayout service = (LinearLayout) v.findViewById(R.id.service_linear);
                mServiceTx = (TextView) v.findViewById(R.id.service_tx);
                LinearLayout design = (LinearLayout) v.findViewById(R.id.design_linear);
                mDesignTx = (TextView) v.findViewById(R.id.design_tx);
                TextView serviceTitle = (TextView) v.findViewById(R.id.custom_service_tx);
                TextView deginTitle = (TextView) v.findViewById(R.id.custom_design_tx);
                serviceTitle.setText(Utils.getCustomName(this, "custom_params_serviceStr"));
                deginTitle.setText(Utils.getCustomName(this, "custom_params_designStr"));
                mServiceTx.setText(mList.get(position).reportService);
                mDesignTx.setText(mList.get(position).reportDesign);

                TextView cancel = (TextView) v.findViewById(R.id.cancel_tx);
                TextView submit = (TextView) v.findViewById(R.id.submit_tx);
                View view = v.findViewById(R.id.valid_view);
                TextView submitValid = (TextView) v.findViewById(R.id.submit_valid_tx);
                if (mList.get(position).custTypeInt == 3) {//公客隐藏有效客户
                    view.setVisibility(View.GONE);
                    submitValid.setVisibility(View.GONE);
                    submit.setTextColor(getResources().getColor(R.color.wuse37));
                }
                checkTime.setOnClickListener(this);
                service.setOnClickListener(this);
                service.setTag(position);
                design.setOnClickListener(this);
                design.setTag(position);
                cancel.setOnClickListener(this);
                submit.setOnClickListener(this);
                submit.setTag(position);
                submitValid.setOnClickListener(this);
                submitValid.setTag(position);

                dialog = new Dialog(this, R.style.AlertDialogStyle);
                dialog.setContentView(v);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85), LayoutParams.WRAP_CONTENT);// 创建布局参数
                diabg.setLayoutParams(layoutParams);// 设置布局参数
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts the arrival edit for a row: it flips isReach and sends the chosen time, service id and
     * designer id under tag 732. Type 1 also sends the "youxiao" request under tag 563, which
     * onSuccess has no branch for. It requires builder to have run first, because it reads
     * mCheckTime, mServiceTx, mDesignTx and dialog.
     */
    private void submitValid(final int position, final int type) {
        if (TextUtils.isEmpty(mCheckTime.getText().toString())) {
            ToastUtils.showShortCenterToast(this, "请选择到店时间");
        } else {
            // A confirmation is asked only when the row has no service or designer and none was
            // picked in the dialog either; otherwise the same request is sent at once.
            if (TextUtils.isEmpty(mList.get(position).service) && TextUtils.isEmpty(mList.get(position).design)
                    && TextUtils.isEmpty(mServiceTx.getText().toString()) && TextUtils.isEmpty(mDesignTx.getText().toString())) {
                new com.mobile.cloudcubic.widget.dialog.AlertDialog(AllCustomerListActivity.this).builder()
                        .setTitle(getResources().getString(R.string.activity_name))
                        .setMsg("您还未设置客服或设计师，确认将造成无客服或设计跟单。您确认要进行此操作吗？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("treasureId", "" + mList.get(position).treasureId);
                                if (mList.get(position).isReach == 1) {
                                    map.put("isReach", "0");//1表示到店
                                } else {
                                    map.put("isReach", "1");//1表示到店
                                }
                                map.put("reachDateTime", mCheckTime.getText().toString());//到店时间
                                map.put("serviceId", mSeriveId);//客服
                                map.put("designerId", mDesignId);//设计师
                                _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId="
                                        + mList.get(position).id, 732, map, AllCustomerListActivity.this);
                                if (type == 1) {//有效操作
                                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid="
                                            + mList.get(position).id + "&action=youxiao", 563, AllCustomerListActivity.this);
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();

            } else {
                setLoadingDiaLog(true);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("treasureId", "" + mList.get(position).treasureId);
                if (mList.get(position).isReach == 1) {
                    map.put("isReach", "0");//1表示到店
                } else {
                    map.put("isReach", "1");//1表示到店
                }
                map.put("reachDateTime", mCheckTime.getText().toString());//到店时间
                map.put("serviceId", mSeriveId);//客服
                map.put("designerId", mDesignId);//设计师
                _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId="
                        + mList.get(position).id, 732, map, AllCustomerListActivity.this);
                if (type == 1) {//有效操作
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid="
                            + mList.get(position).id + "&action=youxiao", 563, AllCustomerListActivity.this);
                }
                dialog.dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mListRela.getVisibility() == View.VISIBLE) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    finish();
                }
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so events stop reaching a
        // finished screen.
        super.onDestroy();
        mList.clear();
        EventBus.getDefault().unregister(this);
    }
}
