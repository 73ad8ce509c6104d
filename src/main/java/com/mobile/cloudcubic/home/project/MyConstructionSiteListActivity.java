/*
 * Shows the user's construction sites as a paged list with pull-to-refresh and keyword search. It
 * also offers three tab filters (time, range, position) and a "more" panel with multi-module
 * filters. Startup and pull-down first request the filter config (flag 357); when that succeeds,
 * the "more" modules are built and getData posts the search and filter values to the list endpoint
 * (flag 355). The first page of a load also builds the tab options, once per isAddScreen cycle.
 * "More" choices stay pending in selectId until submit copies them into mSubmitSelectId, which
 * feeds getData and the chip row in mFilterList.
 */
package com.mobile.cloudcubic.home.project;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.design.FilterSetListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.dynamic.projectprogress.ProjectProgressActivity;
import com.mobile.cloudcubic.home.project.workers.WorkMangementDetailsActivity;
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
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for its own buttons, list rows, tab bar and filter chips, so one instance
 * routes every click through onClick, onItemClick, the tab callbacks and delete.
 */
@SuppressLint("HandlerLeak")
public class MyConstructionSiteListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {
    /**
     * Search term sent as keyWord; it is empty when no search is active, and pull-down resets it
     * to empty.
     */
    private String keyWord = "";
    private PullToRefreshScrollView mScrollView;
    private SearchView searchView;
    private SideslipListView gencenter_list;
    /**
     * Renders mList and is notified after each page is bound.
     */
    private MyConstructionSiteListAdapter recordAdapter;
    /**
     * Chips for the applied "more" filters, one FilterSet per key in mSubmitSelectId, rebuilt in
     * full on submit or delete.
     */
    private List<FilterSet> mFilterList = new ArrayList<>();
    private RecyclerView mFilterSetRCView;
    private FilterSetListAdapter mFilterSetAdapter;

    /**
     * Rows accumulated across pages; Bind clears it only when pageIndex is 1, so pull-up pages
     * append.
     */
    private List<AllCustomerList> mList = new ArrayList<>();
    private Button mStickBtn,mAmapLoc,mProjectProgress;
    /**
     * isScreen1..4 mark which tab panel is open, and setClearNumberScreen sets all four together.
     * timeId, rangeId and postId hold the chosen option ids, where 0 means nothing is chosen.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4, timeId, rangeId,postId;
    /**
     * GoodsId is normalized to "" when absent. projectids is replaced by every list page. postName
     * and postType describe the position group currently chosen in the panel.
     */
    private String url, GoodsId, postName,projectids,postType;

    //筛选数据
    private AllCustomerScreenAdapter mTypeAdapter;
    /**
     * Tab modules (time, range, position) parsed from the list response's screeModule array; their
     * option objects are the same instances shown through mScreenList.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();
    /**
     * Options of the open tab; setScreenData fills it with the module's own ChangeScreen objects,
     * so setting state here also marks the module's entries.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();
    private RelativeLayout mListRela;
    private ListView mTypeList, mChildList;
    private ScreenTermTabView tabBtn;
    private ScrollView mTypeChildView;
    private ListViewScroll mTypeChildList;
    private Button mSubmitBtn;
    private View mViewList;
    private TextView mClearScreenTx;
    /**
     * "More" modules parsed from the gdscreen response and shown in mTypeChildList.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    private ChangeScreenAdapter mScreenAdapter;
    /**
     * Applied "more" filters, keyed by module name with the chosen option id as a string; getData
     * reads only this map, never selectId.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();
    /**
     * Pending "more" choices, handed to mTypeAdapter and copied into mSubmitSelectId only when
     * submit is pressed.
     */
    private HashMap<String, String> selectId = new HashMap<>();
    /**
     * Users of the currently chosen position group, shown in mChildList.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();
    private ChangeScreenAdapter mScreenUserAdapter;
    /**
     * One-based page number; 1 tells Bind to replace the list instead of appending.
     */
    private int pageIndex = 1;
    /**
     * Set once the tab modules have been built from a first page; pull-down clears it so the next
     * first page rebuilds them.
     */
    private boolean isAddScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application-wide activity list.
        SysApplication.getInstance().addActivity(this);
        GoodsId = getIntent().getStringExtra("GoodsId");
        // Normalizing to "" lets onItemClick call GoodsId.length() without a null check.
        if(TextUtils.isEmpty(GoodsId)){
            GoodsId="";
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mProjectProgress = (Button) findViewById(R.id.project_progress);
        mProjectProgress.setVisibility(View.VISIBLE);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        mProjectProgress.setOnClickListener(this);
        searchView = (SearchView) findViewById(R.id.search_view);
        // Prefills the search box from the intent's searchStr extra.
        searchView.setIntoSearch(getIntent().getStringExtra("searchStr"));
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("时间", "范围", "职务", "更多");
        tabBtn.setOnTabClick(this);
        mFilterSetRCView = (RecyclerView) findViewById(R.id.filter_set_rcview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(layoutManager);
        mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);
        // Must run before the filter adapters are attached below, because it looks up
        // mTypeChildList, mTypeList and mChildList; without it those fields are still null.
        initScreenView();

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String key) {
                // A new search restarts at page 1 and strips a leading "&keyword=" fragment from
                // the key, so "&keyword=abc" is sent as "abc".
                pageIndex = 1;
                keyWord = key.replace("&keyword=", "");
                getData();
            }
        });
        // Set before any getData call can happen, since the first list request only follows the
        // config response.
        url = "/mobileHandle/client/myclientList.ashx?action=myworksite";
        recordAdapter = new MyConstructionSiteListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        initSwipeMenu();
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down for a full reset and pull-up for the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);//设置可以下拉和上拉
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down drops the search, pending and applied "more" filters, time, range and
                // position, then re-requests the filter config; its success callback reloads page
                // 1.
                keyWord = "";
                pageIndex = 1;
                searchView.setClear();
                selectId.clear();
                mSubmitSelectId.clear();
                timeId = 0;
                rangeId = 0;
                postId = 0;
                postName="";
                postType="";
                // Forces the tab modules to be rebuilt from the next first page.
                isAddScreen=false;
                mFilterList.clear();
                mFilterSetAdapter.notifyDataSetChanged();
                // The list was just cleared, so this branch always hides the chip row.
                if (mFilterList.size() == 0) {
                    mFilterSetRCView.setVisibility(View.GONE);
                } else {
                    mFilterSetRCView.setVisibility(View.VISIBLE);
                }
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=gdscreen", 357, MyConstructionSiteListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Bind appends this page because pageIndex is no longer 1.
                pageIndex += 1;
                getData();
            }
        });
        //筛选数据
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        // Attaches adapters for the "more" list, the tab option list and the position user list;
        // tab and user lists share onItemClick with the main list and are told apart by view id.
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        // Initial config request; the response is routed to onSuccess with flag 357.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=gdscreen", 357, this);
    }

    /**
     * Builds the POST form from the search term and the applied filters, then requests the current
     * page with flag 355.
     */
    public void getData() {
        setLoadingDiaLog(true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("keyWord", keyWord);
        params.put("projecttype", "5");
        // A module missing from mSubmitSelectId is sent as ""; for example, {"施工状态":"3"} gives
        // sgstate=3 while the other four module fields are empty.
        params.put("sgstate", mSubmitSelectId.get("施工状态") == null ? "" : mSubmitSelectId.get("施工状态"));
        params.put("pgstate", mSubmitSelectId.get("派工状态") == null ? "" : mSubmitSelectId.get("派工状态"));
        params.put("stateStr", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
        params.put("completionStr", mSubmitSelectId.get("完成状态") == null ? "" : mSubmitSelectId.get("完成状态"));
        params.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
        // Time and range are always sent, as "0" when nothing is chosen.
        params.put("datetimescree", timeId + "");
        params.put("scope", rangeId + "");
        // Position is sent only after a user has been picked, as type|id; postType "2" with postId
        // 15 gives "2|15".
        if(postId>0){
            params.put("position", postType +"|"+ postId);
        }
        // Paged by pageIndex and Config.pageSize; the response comes back in onSuccess with flag
        // 355.
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params, MyConstructionSiteListActivity.this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_myconstructionsitelist_activity);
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
        return "我的工地";
    }

    @Override
    public void onSuccess(String result, int flag) {
        // Every response hides the loading dialog and ends the pull animation before being
        // dispatched by flag.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A list page with status 200 is bound; any other status shows the server message.
        if (flag == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (flag == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                mScreenTypeBind(jsonObject);
                getData( );
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (flag == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Any failed request closes this screen after resetting the indicators, then reports the
        // error.
        finish();
        Config.setRequestFailure(this, error);
    }

    /**
     * Parses the response's data object, rebuilds the tab modules on the first page of a cycle,
     * and maps each rows element to an AllCustomerList entry.
     */
    public void Bind(String result) {
        JSONObject obj1 = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen=true;
                mScreenBind(obj1);
            }
        }
        // Overwritten on every page, so the progress button uses the value from the most recent
        // page.
        projectids=obj1.getString("projectids");
        JSONArray jsonArray = JSON.parseArray(obj1.getString("rows"));
        // A missing rows array only clears the list on page 1; no entries are added.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                if (object != null) {
                    AllCustomerList mListEntry = new AllCustomerList();
                    mListEntry.id = object.getIntValue("id");
                    // The three parts are plain concatenation, so an absent field appears as the
                    // text "null" in the name.
                    mListEntry.projectName = object.getString("propertyName") + object.getString("floorCode") + object.getString("roomCode");
                    mListEntry.customerName = object.getString("clientName");
                    mListEntry.time = object.getString("converDateTime");
                    mListEntry.createName = object.getString("createName");
                    mListEntry.business = object.getString("clerkUserName");//商务
                    mListEntry.design = object.getString("designerName");//设计
                    mListEntry.service = object.getString("serviceName");//客服名字
                    mListEntry.gcName = object.getString("gcName");
                    mListEntry.jlName = object.getString("jlName");
                    mListEntry.exName = object.getString("exName");
                    mListEntry.paiDanStatu = object.getIntValue("paiDanStatu");

                    mListEntry.custTypeInt = object.getIntValue("projectType");
                    mListEntry.lables = new ArrayList<FlowLayoutEntity>();
                    // Each projectFlowRows element becomes a label with its own background and
                    // text colours.
                    JSONArray rowArray = JSON.parseArray(object.getString("projectFlowRows"));
                    if (rowArray != null) {
                        for (int j = 0; j < rowArray.size(); j++) {
                            JSONObject obj = JSON.parseObject(rowArray.get(j).toString());
                            if (obj != null) {
                                FlowLayoutEntity dc = new FlowLayoutEntity();
                                dc.lable = obj.getString("flowNameStr");
                                dc.backColor = obj.getString("color");
                                dc.textColor = obj.getString("fontColor");
                                mListEntry.lables.add(dc);
                            }
                        }
                    }

                    mListEntry.dayOrTime = object.getString("dayOrTime");
                    mListEntry.blanceTime = object.getString("blanceTime");

                    // custType carries the countdown colour string, not a type.
                    mListEntry.custType = object.getString("blanceTimeColor");//倒计时 颜色
                    // The same total from the data object is stored on every entry of the page.
                    mListEntry.custSum = obj1.getIntValue("dataRecord");//记录数
                    mList.add(mListEntry);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the tab modules from screeModule. The module named 职务 is two-level, with each child
     * being a group that has a type and its own userRows. Every other module is a flat list of
     * options with ids.
     */
    public void mScreenBind(JSONObject jsonObject) {
        mScreenEntity.clear();
        JSONArray jsonArray = JSON.parseArray((jsonObject.getString("screeModule")));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                if (object != null) {
                    AllCustomerEntity dc = new AllCustomerEntity();
                    dc.name = object.getString("name");
                    dc.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray rows = JSON.parseArray(object.getString("chilModuleRows"));
                    if (rows != null) {
                        for (int j = 0; j < rows.size(); j++) {
                            JSONObject childObject = JSON.parseObject(rows.get(j).toString());
                            if (childObject != null) {
                                ChangeScreen dc1 = new ChangeScreen();
                                // Position groups keep type and users; a group's own id is not
                                // read, because getData sends the chosen user's id.
                                if(object.getString("name").equals("职务")){//多级
                                    dc1.name = childObject.getString("str");
                                    dc1.type=childObject.getString("type");
                                    dc1.userList = new ArrayList<ChangeScreen>();
                                    JSONArray userRows = JSON.parseArray(childObject.getString("userRows"));
                                    if (userRows != null) {
                                        for (int k = 0; k < userRows.size(); k++) {
                                            JSONObject userObject = JSON.parseObject(userRows.get(k).toString());
                                            if (userObject != null) {
                                                ChangeScreen dc2 = new ChangeScreen();
                                                dc2.id =userObject.getIntValue("id");
                                                dc2.name = userObject.getString("userName");
                                                dc1.userList.add(dc2);
                                            }
                                        }
                                    }
                                }else{
                                    dc1.id = childObject.getIntValue("id");
                                    dc1.name = childObject.getString("str");
                                    // Flat options start unselected and get an empty user list, so
                                    // code that walks userList still works for them.
                                    dc1.state =0;
                                    dc1.userList = new ArrayList<ChangeScreen>();
                                }
                                dc.mScreenList.add(dc1);
                            }
                        }
                    }
                    mScreenEntity.add(dc);
                }
            }
        }
    }

    /**
     * Builds the "more" modules from data.rows, with each chilModuleArr element becoming an
     * unselected option with id and name.
     */
    public void mScreenTypeBind(JSONObject jsonObject) {
        mScreenTypeEntity.clear();
        JSONObject values = JSON.parseObject(jsonObject.getString("data"));
        JSONArray jsonArray = JSON.parseArray((values.getString("rows")));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                if (object != null) {
                    AllCustomerEntity dc = new AllCustomerEntity();
                    dc.name = object.getString("moduleStr");
                    // number is 3 for every module except the one named 活动, which gets 1.
                    dc.number = 3;
                    if (object.getString("moduleStr").equals("活动")) {
                        dc.number = 1;
                    }
                    dc.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray rows = JSON.parseArray(object.getString("chilModuleArr"));
                    if (rows != null) {
                        for (int j = 0; j < rows.size(); j++) {
                            JSONObject childObject = JSON.parseObject(rows.get(j).toString());
                            if (childObject != null) {
                                ChangeScreen dc1 = new ChangeScreen();
                                dc1.id = childObject.getIntValue("id");
                                dc1.name = childObject.getString("str");
                                dc1.state = 0;
                                dc.mScreenList.add(dc1);
                            }
                        }
                    }
                    mScreenTypeEntity.add(dc);
                }
            }
        }
        // Only the "more" list is refreshed here; the tab lists are refreshed when a tab opens.
        mTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stick_btn:
                // Scrolls the pull-to-refresh container back to the top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
              case R.id.project_progress:
                // Passes the project ids from the latest page; before any page has loaded, the
                // extra is null.
                startActivity(new Intent(this, ProjectProgressActivity.class).putExtra("projectId",projectids));
                break;
            case R.id.amap_locentri:
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;
            // Tapping the dimmed area closes the panel without applying anything.
            case R.id.list_view:
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            // Applies the pending choices, reloads page 1, rebuilds the chips and closes the
            // panel.
            case R.id.submit_btn:
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                mFilterList.clear();
                // Each chip label comes from the option whose id string equals the stored value;
                // selectId {"项目状态":"4"} with an option of id 4 named X gives chip 项目状态 = X. If
                // nothing matches, value stays unset.
                for (String item : mSubmitSelectId.keySet()) {
                    FilterSet fs = new FilterSet();
                    fs.key = item;
                    for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                        if (mScreenTypeEntity.get(i).name.equals(item)) {
                            for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                                if ((mScreenTypeEntity.get(i).mScreenList.get(j).id + "").equals(mSubmitSelectId.get(item))) {
                                    fs.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                }
                            }
                        }
                    }
                    mFilterList.add(fs);
                }
                mFilterSetAdapter.notifyDataSetChanged();
                if (mFilterList.size() == 0) {
                    mFilterSetRCView.setVisibility(View.GONE);
                } else {
                    mFilterSetRCView.setVisibility(View.VISIBLE);
                }
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            // Unhighlights every "more" option and drops the pending choices; the applied filters
            // and the list stay as they are until the next submit.
            case R.id.clear_screen_tx:
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Called when a chip is removed. It clears the highlight of every pending module, not just the
     * removed one, then drops that key from the pending and applied filters, rebuilds the chips and
     * reloads. A key that is not applied is ignored.
     */
    @Override
    public void delete(String key) {
        if (mSubmitSelectId.containsKey(key)) {
            for (String item : selectId.keySet()) {
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(item)) {
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                        }
                    }
                }
            }
            mTypeAdapter.notifyDataSetChanged();
            // Removing the key from both maps keeps a later submit from reapplying it.
            selectId.remove(key);
            mSubmitSelectId.remove(key);
            mFilterList.clear();
            // Rebuilds the chips with the same id-to-name lookup used by submit.
            for (String item : mSubmitSelectId.keySet()) {
                FilterSet fs = new FilterSet();
                fs.key = item;
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(item)) {
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            if ((mScreenTypeEntity.get(i).mScreenList.get(j).id + "").equals(mSubmitSelectId.get(item))) {
                                fs.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                            }
                        }
                    }
                }
                mFilterList.add(fs);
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

    /**
     * Toggles the time panel. Opening it sets only isScreen1, so switching from another tab opens
     * this panel straight away, and a second tap on the same tab closes it.
     */
    @Override
    public void tabLeft() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen1 == 0) {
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
            setScreenData("范围");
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
        // The user list stays visible only if a position user was already picked.
        if(postId>0){
            mChildList.setVisibility(View.VISIBLE);
        }else{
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

    /**
     * Opens the "more" panel, which needs no setScreenData because mTypeChildList is bound to
     * mScreenTypeEntity directly.
     */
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
     * Arguments map in order to isScreen1..4; (0,0,0,0) marks every panel as closed.
     */
    private void setClearNumberScreen(int name, int key, int x, int y) {
        isScreen1 = name;
        isScreen2 = key;
        isScreen3 = x;
        isScreen4 = y;
    }

    /**
     * Shows the named module's option objects in the panel; if no module has that name, the
     * previous options remain.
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
     * Writes mScreenList back into the named module; since these are the same instances, the
     * module keeps the new highlight.
     */
    private void setScreenDataState(String type) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(type)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Replaces the user list of every group with this name in any module; the break exits only the
     * inner loop, so all modules are scanned.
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
     * Clears the highlight of every user in every group of the named module, so only one user
     * across groups stays marked.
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
     * Unmarks the displayed options before one is marked, which keeps the tab lists single-choice.
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    /**
     * Dispatches by the clicked list: site rows open the summary, tab options set filters, and
     * position users set postId.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (parent.getId() == R.id.gencenter_list) {
            AllCustomerList entity = null;
            try {
                // A position outside mList leaves entity null, which shows a toast instead of
                // opening a screen.
                entity = mList.get(position);
            } catch (IndexOutOfBoundsException ezc) {
                Log.e("AllCustomerListActivity", ezc.toString());
            }
            if (entity == null) {
                ToastUtils.showShortToast(this, "该工地暂无详情！");
                return;
            }
            // Stores the project name in Config before the summary screen opens.
            Config.setCameraProjectAddress(this, entity.projectName);
            Intent intent = new Intent(this, ProjectSummaryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("projectId", entity.id);
            // fileId 2 is added only when the screen was opened with a non-empty GoodsId.
            if (GoodsId.length() > 0) {
                intent.putExtra("fileId", 2);
            }
            startActivity(intent);
        } else if (parent.getId() == R.id.type_list) {
            // Time selection is single-choice: it stores the id, marks the option, closes the
            // panel and reloads page 1.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen data = mScreenList.get(position);
                timeId = data.id;
                data.state = 1;
                mScreenList.set(position, data);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData( );
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen data = mScreenList.get(position);
                rangeId = data.id;
                data.state = 1;
                mScreenList.set(position, data);
                setScreenDataState("范围");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData( );
            } else if (isScreen3 == 1) {
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen data = mScreenList.get(position);
                // Switching to another group resets postId, so position is not sent until a user
                // of the new group is picked.
                if (!TextUtils.equals(postName, data.name)) {
                    postId = 0;
                }
                postName = data.name;
                postType=data.type;
                mUserList.clear();
                mUserList.addAll(data.userList);
                data.state = 1;
                mScreenList.set(position, data);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        } else if (parent.getId() == R.id.child_list) {
            setScreenUserDataClearState("职务");
            ChangeScreen data = mUserList.get(position);
            postId=data.id;
            data.state = 1;
            mUserList.set(position, data);
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            pageIndex = 1;
            getData();
        }
    }

    /**
     * Gives rows a swipe menu chosen by view type: type 1 gets a red 派工 item, type 2 a grey 查看派单
     * item, and any other type gets no items.
     */
    void initSwipeMenu() {
        gencenter_list.setMenuCreator(new SwipeMenuCreator() {
            // create a MenuCreator
            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 1:
                        createMenuRevoke(menu);
                        break;
                    case 2:
                        createMenu(menu);
                        break;
                }

            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                openItem.setWidth(Utils.dp2px(MyConstructionSiteListActivity.this, 80));
                // set item title
                openItem.setTitle("查看派单");
                // set item title fontsize
                openItem.setTitleSize(15);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }

            private void createMenuRevoke(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(Utils.dp2px(MyConstructionSiteListActivity.this, 80));
                deleteItem.setTitle("派工");
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        });
        // set SwipeListener
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                // Both menus have a single item, so index 0 opens the worker management screen for
                // that row's project whichever menu was shown.
                AllCustomerList mAllCustomerList = null;
                try {
                    mAllCustomerList = mList.get(position);
                } catch (IndexOutOfBoundsException ezc) {
                    Log.e("AllCustomerListActivity", ezc.toString());
                }
                if (mAllCustomerList != null) {
                    switch (index) {
                        case 0:
                            Intent intent = new Intent(MyConstructionSiteListActivity.this, WorkMangementDetailsActivity.class);
                            intent.putExtra("projectId", mList.get(position).id);
                            MyConstructionSiteListActivity.this.startActivity(intent);
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Looks up the filter panel views and routes the mask, clear and submit clicks to onClick.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 点击了返回键
                // Back first closes an open filter panel and resets the tab style; only with no
                // panel open does it finish the screen.
                if (mListRela.getVisibility() == View.VISIBLE) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    finish();
                }
                return false; // 已处理
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the rows after the base class has run its destroy.
        mList.clear();
    }
}
