/*
 * Shows a paged, searchable list of project payment records loaded from a server endpoint, with
 * pull-to-refresh, a filter panel and a swipe menu on each row. getData builds the POST parameters
 * from the search keyword, the applied filters, the time, range and position ids and pageIndex.
 * onSuccess routes the reply by request code to Bind, which appends rows (clearing first on page
 * 1) and builds the filter options once. Single-choice filter lists apply and reload at once,
 * while the multi-category panel stages choices in selectId until submit copies them into
 * mSubmitSelectId. Pull-down resets every filter, pull-up or an "AllCustomerList" EventBus event
 * loads the next page, and a failed load rolls pageIndex back.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.finance.contractor.adapter.ProjectPaymentListAdapter;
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

/**
 * Acts as its own listener for button clicks, for item clicks on three lists (records, filter
 * options, users) and for the four filter-tab callbacks, so each handler branches on the view id
 * or on the open-panel flags.
 */
@SuppressLint("HandlerLeak")
public class ProjectPaymentListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick {

    private SearchView searchView;                                          //搜索
    /**
     * Holds the search text with any "&keyword=" prefix removed; it is sent as keyWord and emptied
     * on pull-down.
     */
    private String keyWord = "";                                            //筛选的参数
    private String url;                                                     //加载数据地址
    /**
     * Backs recordAdapter, so it must be changed and then notified rather than replaced.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<>();           //列表数据集合
    private ProjectPaymentListAdapter recordAdapter;
    private int isSendBR;                                                   //是否收到了事件
    private SideslipListView gencenter_list;
    private Button mStickBtn;
    private Button mAmapLoc;
    private PullToRefreshScrollView mScrollView;
    private ScreenTermTabView tabBtn;
    private ListView mTypeList, mChildList;
    private ChangeScreenAdapter mScreenAdapter, mScreenUserAdapter;
    private AllCustomerScreenAdapter mTypeAdapter;
    /**
     * Filled from the first page's "screeModule" data; each entry is one tab category whose
     * options are copied into mScreenList when that tab opens.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();                                        //选项筛选大分类数据
    /**
     * Holds the same option objects as the open category in mScreenEntity, so setting state here
     * also marks the stored option.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();                                        //选项筛选小分类数据
    /**
     * Backs mTypeAdapter in the multi-category panel and is rebuilt by mScreenTypeBind.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();                                        //筛选分类大分类数据
    /**
     * Holds the applied filters, keyed by category name, that getData reads; it changes only on
     * submit (copied from selectId) and on pull-down (cleared).
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();                                    //筛选项的ID
    private RelativeLayout mListRela;
    private View mViewList;
    /**
     * A value of 1 marks the open panel: time, range, position and multi-category in that order;
     * setClearNumberScreen keeps at most one set.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;
    /**
     * Reset to false on pull-down so the next page-1 reply rebuilds the filter options.
     */
    private boolean isAddScreen; //筛选项只绑定一次
    private TextView mClearScreenTx;
    private Button mSubmitBtn;
    private ListViewScroll mTypeChildList;
    private ScrollView mTypeChildView;
    /**
     * Users of the position option picked last, shown in mChildList as the second step of the
     * position filter.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();
    /**
     * 0 means no user has been picked, and getData then leaves out the position parameter.
     */
    private int postId;                                                                                    //筛选项职务ID
    /**
     * Name and type of the position option picked last; the type is combined with postId in
     * getData and the name locates the option in setScreenUserDataState.
     */
    private String postName, postType;
    /**
     * One-based page number; raised before a next-page request and lowered again in onFailure.
     */
    private int pageIndex = 1;                                                                             //当前第几页
    /**
     * Staged choices of the multi-category panel, passed to mTypeAdapter; the clear button empties
     * it and submit copies it into mSubmitSelectId.
     */
    private HashMap<String, String> selectId = new HashMap<>();
    /**
     * Sent as datefiltertype; the default 3 is restored on pull-down.
     */
    private int timeId = 3;                                                                            //筛选项时间类型ID
    /**
     * Sent as scope; 0 until a range option is picked and again after pull-down.
     */
    private int rangeId;                                                                            //筛选项范围类型ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onEventMainThread to receive events and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        //获取传递过来的数据
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setOperationContent(getIntent().getStringExtra("title"));
        }
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        // The location button is wired to a click handler but hidden, so it only shows if made
        // visible again.
        mAmapLoc.setVisibility(View.GONE);
        searchView = (SearchView) findViewById(R.id.search_view);
        // Pre-fills the search box with the "searchStr" extra passed by the caller.
        searchView.setIntoSearch(getIntent().getStringExtra("searchStr"));
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        // The tab bar is set up with a single labelled tab and then hidden, yet its callbacks are
        // still wired to this activity.
        tabBtn.setSettingTable(1, 0, 0, 0);
        tabBtn.setContent("时间", "", "", "");
        tabBtn.setVisibility(View.GONE);
        tabBtn.setOnTabClick(this);
        // Must run before the adapters below are attached, because it assigns mTypeList,
        // mChildList and mTypeChildList; calling it later would leave them null.
        initScreenView();
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String text) {
                // Resetting to page 1 makes Bind clear the list, so search results replace rather
                // than append to the rows shown.
                pageIndex = 1;
                // Removes the query prefix if present, for example "&keyword=abc" becomes "abc".
                keyWord = text.replace("&keyword=", "");
                getData();
            }
        });
        // Relative endpoint used by every list request that getData sends.
        url = "/newmobilehandle/Finance.ashx?action=projectpaylist";
        recordAdapter = new ProjectPaymentListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        initSwipeMenu();//右滑菜单
        //设置默认文字
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);// 单击
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables pull-down for refresh and pull-up for the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restores every filter to its default, including timeId 3 and no
                // position, and clears isAddScreen so the next page-1 reply rebuilds the filter
                // options.
                keyWord = "";
                pageIndex = 1;
                searchView.setClear();
                selectId.clear();
                mSubmitSelectId.clear();
                timeId = 3;
                rangeId = 0;
                postId = 0;
                postName = "";
                postType = "";
                isAddScreen = false;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Requests the following page; if it fails, onFailure moves pageIndex back so the
                // next pull retries the same page.
                pageIndex++;
                getData();
            }
        });
        // Sharing selectId lets the panel's adapter and the clear and submit buttons work on the
        // same staged choices.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        //筛选头部
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        // First load with the default filters; its page-1 reply also builds the filter options.
        getData();
    }

    //默认加载
    public void getData() {
        // The dialog is closed again in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("keyWord", keyWord);
        // A category with no applied choice is sent as an empty string; the customer-type choice
        // goes out under both projecttype and newProjectType.
        hashMap.put("projecttype", (mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型")));
        hashMap.put("newProjectType", (mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型")));
        hashMap.put("opponent", (mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手")));
        hashMap.put("treasurestate", (mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态")));
        hashMap.put("measurement", (mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态")));
        hashMap.put("talkcount", (mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数")));
        hashMap.put("leve", (mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度")));
        hashMap.put("state", (mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态")));
        hashMap.put("active", (mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动")));
        hashMap.put("source", (mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型")));
        // Ids are sent as decimal strings, for example timeId 3 becomes "3".
        hashMap.put("datefiltertype", timeId + "");
        hashMap.put("scope", rangeId + "");
        // Sent only once a user has been picked, as type and id joined by a bar, for example type
        // "2" and id 15 give "2|15".
        if (postId > 0) {
            hashMap.put("position", postType + "|" + postId);
        }
        // Request code 355 tags the reply so onSuccess sends it to Bind.
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, hashMap, this);
    }

    /**
     * 收到事件后加载下一页数据
     */
    public void onEventMainThread(String str) {
        // Any other string is ignored; a match appends the next page, just as a pull-up does.
        if (str.equals("AllCustomerList")) {
            isSendBR = 1;
            pageIndex++;
            getData();
        }
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The ids looked up in onCreate and initScreenView must exist in this layout.
        setContentView(R.layout.home_customer_allcustomerlist_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Done before the code check so the dialog and the pull indicator stop for every reply.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            JSONObject mjson = Utils.jsonIsTrue(result);
            // Only status 200 binds rows; any other status shows the server message instead.
            if (mjson.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, mjson.getString("msg"));
            }
        } else if (requestCode == 357) {
            // A 357 reply rebuilds the multi-category filter options and then reloads the list
            // with the current filters and page.
            JSONObject mjson = Utils.jsonIsTrue(result);
            if (mjson.getIntValue("status") == 200) {
                mScreenTypeBind(mjson);
                getData();
            } else {
                DialogBox.alertFins(this, mjson.getString("msg"));
            }
        } else if (requestCode == 20872) {
            JSONObject mjson = Utils.jsonIsTrue(result);
            if (mjson.getIntValue("status") == 200) {
                // Broadcasts Boolean true on the EventBus for other subscribers before showing the
                // server message.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, mjson.getString("msg"));
            } else {
                DialogBox.alert(this, mjson.getString("msg"));
            }
        } else if (requestCode == 732) {
            JSONObject mjson = Utils.jsonIsTrue(result);
            // A successful 732 reply shows the message as a toast and reloads the current page.
            if (mjson.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, mjson.getString("msg"));
                getData();
            } else {
                DialogBox.alert(this, mjson.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Stops the pull indicator so another pull can be made after a failure.
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
        // Rolls back the increment from a next-page request, for example a failed load of page 3
        // returns pageIndex to 2.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // Closes the screen only when even the first page brought nothing, so a failed refresh
        // keeps the rows already shown.
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    /**
     * 绑定数据
     */
    public void Bind(String result) {
        JSONObject jsonData = JSON.parseObject(result);
        // The rows sit inside "data", which is parsed a second time as its own JSON object.
        jsonData = JSON.parseObject(jsonData.getString("data"));
        // Page 1 replaces the list; later pages append to it. The filter options are built from
        // the first page only, until pull-down clears isAddScreen.
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(jsonData);
            }
        }
        // A missing "rows" adds nothing, but the adapter is still notified so a cleared page 1
        // shows as empty.
        JSONArray jsonArray = JSON.parseArray(jsonData.getString("rows"));
        if (jsonArray != null) {
            AllCustomerList mCustomerList;      //实体
            JSONObject json;                    //将JSONArray遍历单元转为json
            for (int i = 0; i < jsonArray.size(); i++) {
                json = JSON.parseObject(jsonArray.get(i).toString());// 转为json
                if (json != null) {
                    mCustomerList = new AllCustomerList();// 实例化实体
                    mCustomerList.id = json.getIntValue("id");// id
                    mCustomerList.projectName = json.getString("projectfullname");// 项目名称
                    // Fixed label; the partner company name itself goes into companyname.
                    mCustomerList.customerName = "合作单位:";// 合作单位:
                    mCustomerList.companyname = json.getString("companyname");// 合作单位
                    mCustomerList.gcName = json.getString("clerkname");// 业务员
                    // Each role label is set only when its name is present, so a blank name gets a
                    // blank label.
                    if (TextUtils.isEmpty(mCustomerList.gcName)) {
                        mCustomerList.business = "";// 业务
                    } else {
                        mCustomerList.business = "业务:";// 业务:
                    }
                    mCustomerList.jlName = json.getString("designername");// 设计师
                    if (TextUtils.isEmpty(mCustomerList.jlName)) {
                        mCustomerList.design = "";// 设计
                    } else {
                        mCustomerList.design = "设计:";// 设计:
                    }
                    mCustomerList.exName = json.getString("servicename");// 客服
                    if (TextUtils.isEmpty(mCustomerList.exName)) {
                        mCustomerList.service = "";// 客服
                    } else {
                        mCustomerList.service = "客服:";// 客服:
                    }
                    mList.add(mCustomerList);// 集合添加实体
                }
            }
        }
        // Runs after every bind so the list reflects both the clear and the appended rows.
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * 筛选项数据
     */
    public void mScreenBind(JSONObject jsonData) {
        mScreenEntity.clear();
        JSONArray jsonArraySceene = JSON.parseArray(jsonData.getString("screeModule"));
        JSONArray jsonArray = null;
        JSONObject json = null;
        if (jsonArraySceene != null) {
            AllCustomerEntity mCustomerEntity;
            for (int i = 0; i < jsonArraySceene.size(); i++) {
                json = JSON.parseObject(jsonArraySceene.get(i).toString());
                if (json != null) {
                    mCustomerEntity = new AllCustomerEntity();
                    mCustomerEntity.name = json.getString("name");
                    mCustomerEntity.mScreenList = new ArrayList<>();
                    JSONArray mJsonArray = JSON.parseArray(json.getString("chilModuleRows"));
                    if (mJsonArray != null) {
                        for (int j = 0; j < mJsonArray.size(); j++) {
                            JSONObject currentJson = JSON.parseObject(mJsonArray.get(j).toString());
                            if (currentJson != null) {
                                ChangeScreen mChangeScreen = new ChangeScreen();
                                // The position category is nested one level deeper: each option
                                // carries a type and its own list of users, and takes no id of its
                                // own.
                                if (json.getString("name").equals("职务")) {
                                    mChangeScreen.name = currentJson.getString("str");
                                    mChangeScreen.type = currentJson.getString("type");
                                    mChangeScreen.userList = new ArrayList<>();
                                    jsonArray = JSON.parseArray(currentJson.getString("userRows"));
                                    if (jsonArray != null) {
                                        for (int k = 0; k < jsonArray.size(); k++) {
                                            JSONObject userJson = JSON.parseObject(jsonArray.get(k).toString());
                                            if (userJson != null) {
                                                ChangeScreen userChangeScreen = new ChangeScreen();
                                                userChangeScreen.id = userJson.getIntValue("id");
                                                userChangeScreen.name = userJson.getString("userName");
                                                mChangeScreen.userList.add(userChangeScreen);
                                            }
                                        }
                                    }
                                } else {
                                    // Other categories keep a flat option with an id and start
                                    // unselected (state 0) with an empty user list.
                                    mChangeScreen.id = currentJson.getIntValue("id");
                                    mChangeScreen.name = currentJson.getString("str");
                                    mChangeScreen.state = 0;
                                    mChangeScreen.userList = new ArrayList<>();
                                }
                                mCustomerEntity.mScreenList.add(mChangeScreen);
                            }
                        }
                    }
                    mScreenEntity.add(mCustomerEntity);
                }
            }
        }
    }

    /**
     * 筛选项数据
     */
    public void mScreenTypeBind(JSONObject jsonData) {
        mScreenTypeEntity.clear();
        jsonData = JSON.parseObject(jsonData.getString("data"));
        JSONArray jsonArraySceene = JSON.parseArray(jsonData.getString("rows"));
        JSONArray jsonArray = null;
        JSONObject json = null;
        if (jsonArraySceene != null) {
            AllCustomerEntity mCustomerEntity;
            for (int i = 0; i < jsonArraySceene.size(); i++) {
                json = JSON.parseObject(jsonArraySceene.get(i).toString());
                if (json != null) {
                    mCustomerEntity = new AllCustomerEntity();
                    mCustomerEntity.name = json.getString("moduleStr");
                    // number is 3 for every category except the one named "参与活动", which gets 1;
                    // mTypeAdapter reads it.
                    mCustomerEntity.number = 3;
                    if (json.getString("moduleStr").equals("参与活动")) {
                        mCustomerEntity.number = 1;
                    }
                    mCustomerEntity.mScreenList = new ArrayList<>();
                    jsonArray = JSON.parseArray(json.getString("chilModuleArr"));
                    if (jsonArray != null) {
                        for (int j = 0; j < jsonArray.size(); j++) {
                            JSONObject currentJson = JSON.parseObject(jsonArray.get(j).toString());
                            if (currentJson != null) {
                                ChangeScreen mChangeScreen = new ChangeScreen();
                                mChangeScreen.id = currentJson.getIntValue("id");
                                mChangeScreen.name = currentJson.getString("str");
                                // Options start unselected; choices made in the panel are kept in
                                // selectId.
                                mChangeScreen.state = 0;
                                mCustomerEntity.mScreenList.add(mChangeScreen);
                            }
                        }
                    }
                    mScreenTypeEntity.add(mCustomerEntity);
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.amap_locentri:
                Intent mInstalled = new Intent(this, InstalledMapActivity.class);
                startActivity(mInstalled);
                break;
            case R.id.stick_btn:
                // Scrolls the pull-to-refresh view, not the list, since the list sits inside it.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.list_view:
                // Tapping the area outside the panel closes it and clears every open-panel flag.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.clear_screen_tx:
                // Clears only the staged choices; the applied filters in mSubmitSelectId stay
                // until submit.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn:// 提交
                // Applied filters are replaced, not merged, by the staged ones, and the list
                // reloads from page 1.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }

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
        // If a user was already picked, the user list is shown again beside the position options.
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
     * 设置清除数据
     */
    private void setClearNumberScreen(int index1, int index2, int index3, int index4) {
        isScreen1 = index1;
        isScreen2 = index2;
        isScreen3 = index3;
        isScreen4 = index4;
    }

    /**
     * Copies the options of the first category with this name into the visible list; if no
     * category matches, the list keeps its old content.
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
     * Writes the visible options back into the named category, keeping the stored order in line
     * with the list shown.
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
     * The break leaves only the inner loop, so in every category the first option with this name
     * gets its user list replaced by mUserList.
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
     * Unselects every user under every option of the named category, so only one user stays marked
     * across all positions.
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
     * Unselects all visible options before one is marked, which keeps the lists single-choice.
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.gencenter_list) {
            AllCustomerList allcustomerListitem = null;// 实体赋空
            // A position outside mList, such as a tap on an extra row, is caught and leads to the
            // toast below instead of a crash.
            try {
                allcustomerListitem = mList.get(position);// 根据position拿到相应实体
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (allcustomerListitem == null) {
                ToastUtils.showShortToast(this, "该记录暂无详情！");
                return;
            }
            Intent intent = new Intent(this, ProjectPaymentDetailsActivity.class);
            // The details screen receives only the record id under "id".
            intent.putExtra("id", allcustomerListitem.id);
            startActivity(intent);
        } else if (parent.getId() == R.id.type_list) {
            // Picking a time option applies it at once: it stores the id, marks the option, saves
            // the state, closes the panel and reloads from page 1.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen mScreen = mScreenList.get(position);
                timeId = mScreen.id;
                pageIndex = 1;
                mScreen.state = 1;
                mScreenList.set(position, mScreen);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen mScreen = mScreenList.get(position);
                rangeId = mScreen.id;
                pageIndex = 1;
                mScreen.state = 1;
                mScreenList.set(position, mScreen);
                setScreenDataState("范围");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen3 == 1) {
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen mScreen = mScreenList.get(position);
                postName = mScreen.name;
                postType = mScreen.type;
                mUserList.clear();
                mUserList.addAll(mScreen.userList);
                mScreen.state = 1;
                mScreenList.set(position, mScreen);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }

        } else if (parent.getId() == R.id.child_list) {
            // Second step of the position filter: the picked user's id becomes postId, which
            // getData sends with postType.
            setScreenUserDataClearState("职务");
            ChangeScreen mScreen = mUserList.get(position);
            postId = mScreen.id;
            pageIndex = 1;
            mScreen.state = 1;
            mUserList.set(position, mScreen);
            // Looks the option up by postName, so the user marks are saved under the position
            // picked in the first step.
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            getData();
        }
    }

    /**
     * 初始化右滑菜单，填充其中的控件。
     */
    void initSwipeMenu() {
        // 设置按钮和滑动项
        gencenter_list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // 只有类型2的项创建菜单
                switch (menu.getViewType()) {
                    default:
                        break;
                    case 2:// 跟单
                        createMenu(menu);
                        break;
                }
            }

            private void createMenu(SwipeMenu menu) {// 跟单菜单项
                SwipeMenuItem item3 = new SwipeMenuItem(getApplicationContext());
                // Light grey background for the single menu button.
                item3.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                // Width is given in dp and converted to pixels for this screen's density.
                item3.setWidth(Utils.dp2px(ProjectPaymentListActivity.this, 70));
                item3.setTitle("跟单");
                item3.setTitleSize(15);
                item3.setTitleColor(Color.WHITE);
                menu.addMenuItem(item3);
            }
        });
        // 设置菜单项的点击事件
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                AllCustomerList allcustomerListitem = null;// 实体赋空
                try {
                    // Same out-of-range guard as for a tap on a row; with no record nothing opens.
                    allcustomerListitem = mList.get(position);// 根据position拿到相应实体
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }
                if (allcustomerListitem != null) {
                    Intent intent = null;
                    // Index 0 is the only button created by createMenu.
                    switch (index) {
                        case 0: {
                            intent = new Intent(ProjectPaymentListActivity.this, DocumentaryLogActivity.class);// 跟单日志
                            Bundle bundle = new Bundle();// 菜单Bundle
                            bundle.putString("title", "跟单日志");
                            bundle.putInt("id", allcustomerListitem.id);
                            // The values go in a Bundle stored under the "data" extra rather than
                            // as separate extras.
                            bundle.putInt("num", 2);
                            intent.putExtra("data", bundle);
                            startActivity(intent);
                        }
                        break;
                    }
                }
                return false;
            }
        });
    }


    /**
     * Finds the filter panel views and wires the outside area, clear and submit buttons to
     * onClick; onCreate attaches adapters to the lists found here.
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
     * 当点击手机返回键时执行
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open filter panel first; only when no panel is open does it close the
            // screen.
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

    @Override
    protected String setTitleString() {
        // Title shown when no "title" extra is passed.
        return "项目付款";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mList.clear();
        // Matches the register call in onCreate so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
