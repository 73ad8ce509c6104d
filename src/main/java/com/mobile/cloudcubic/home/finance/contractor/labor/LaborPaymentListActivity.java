/*
 * Shows a paged, searchable, filterable list of labor-payment projects fetched by POST from a
 * finance endpoint, and opens a detail screen for a tapped row or a log screen from the swipe
 * action. getData builds the request from the keyword, the committed filter map and the time,
 * scope and position ids, and onSuccess routes each reply by its flag, with list replies going to
 * Bind, which fills mList and builds the filter tree from the first page. The tab callbacks, item
 * clicks and setScreen* helpers share the isScreen1..4 open flags, mScreenList, mUserList and the
 * chosen ids, so a pick on a filter panel stores its id, resets pageIndex to 1 and reloads.
 * Pull-down clears every filter and reloads, while pull-up and the EventBus "AllCustomerList"
 * event load the next page.
 */
package com.mobile.cloudcubic.home.finance.contractor.labor;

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
import com.mobile.cloudcubic.home.finance.contractor.adapter.LaborPaymentListAdapter;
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
 * 劳务付款
 */
@SuppressLint("HandlerLeak")
public class LaborPaymentListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick {

    private SideslipListView gencenter_list;//主列表
    private String keyWord = "";//搜索关键字
    /**
     * Scrolls the pull-to-refresh container back to the top when tapped, as handled in onClick.
     */
    private Button mStickBtn;
    private LaborPaymentListAdapter recordAdapter;//列表适配器
    private ArrayList<AllCustomerList> mList = new ArrayList<>();//列表数据
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();//筛选类型实体类
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();//筛选类型实体类
    /**
     * Set to 1 only by the EventBus event; after that it stays 1, so every later list reply or
     * failure also sends the refresh broadcast carrying mList.
     */
    private int isSendBR;//发送广播
    private TextView mClearScreenTx;//清空
    private Button mSubmitBtn;//提交
    /**
     * Zero means no position filter: getData sends the position field only when this is above
     * zero, and tabRight shows the user list only then.
     */
    private int postId;//指委职务Id
    /**
     * postType comes from the picked position option and is joined with postId as "type|id" in
     * getData.
     */
    private String postName, postType;//指委职务Name
    private PullToRefreshScrollView mScrollView;
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();//筛选角色实体类
    private AllCustomerScreenAdapter mTypeAdapter;//筛选角色适配器
    private ListView mTypeList;//筛选打开view
    private ScrollView mTypeChildView;//筛选打开view
    private ListViewScroll mTypeChildList;//筛选打开view
    private View mViewList;//筛选隐藏view
    /**
     * Committed filter picks keyed by module name; they are copied from selectId only when the
     * submit button is tapped, so getData sees edits made in the type panel only after submit.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();//筛选服务器请求字段
    /**
     * Each flag is 1 while its tab's panel is open and 0 otherwise; setClearNumberScreen sets all
     * four together, so after a tab opens only that tab's flag is 1, and onItemClick uses them to
     * tell which panel a type_list click belongs to.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;//筛选tab打开状态
    /**
     * False until a first page has built the filter tree; pull-down refresh resets it so the next
     * first page rebuilds the tree from fresh data.
     */
    private boolean isAddScreen;
    private ScreenTermTabView tabBtn;//tab栏
    private SearchView searchView;//搜索
    private Button mAmapLoc;//定位
    private RelativeLayout mListRela;//筛选打开
    private ChangeScreenAdapter mScreenAdapter;//筛选二级适配器
    private ChangeScreenAdapter mScreenUserAdapter;//筛选三级适配器
    /**
     * Ids of the chosen time and scope options; 0 means nothing chosen and is still sent, as the
     * string "0".
     */
    private int timeId, rangeId;//筛选Id
    private ListView mChildList;//筛选三级列表
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();//筛选三级列表数据
    /**
     * 1-based page number; it is raised before a load-more request and lowered again in onFailure,
     * so a failed page is requested again on the next pull-up.
     */
    private int pageIndex = 1;
    /**
     * Working filter picks for the type panel, passed to AllCustomerScreenAdapter as this same
     * map; clear empties it and submit copies it into mSubmitSelectId.
     */
    private HashMap<String, String> selectId = new HashMap<>();//请求字段实体类
    private String url;//请求地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for EventBus so onEventMainThread receives posted strings; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        // The title extra is optional; without it the title from setTitleString is kept.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setOperationContent(getIntent().getStringExtra("title"));//设置标题
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        mAmapLoc.setVisibility(View.GONE);
        searchView = (SearchView) findViewById(R.id.search_view);
        // Passes the searchStr extra through as-is, whatever the caller supplied.
        searchView.setIntoSearch(getIntent().getStringExtra("searchStr"));
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        // The tab bar is set up with only the time label and then hidden.
        tabBtn.setSettingTable(0, 0, 0, 0);
        tabBtn.setContent("时间", "", "", "");
        tabBtn.setOnTabClick(this);
        tabBtn.setVisibility(View.GONE);
        // Has to run before the adapter setup further down, because it looks up mTypeList,
        // mChildList and mTypeChildList, which those calls use.
        initScreenView();
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String info) {
                // A new search always starts from page 1, and any "&keyword=" prefix is stripped
                // so only the raw keyword is sent.
                pageIndex = 1;
                keyWord = info.replace("&keyword=", "");//去掉关键字参数前缀
                getData();
            }
        });
        // The url must be set before the getData call at the end of onCreate, which posts to it.
        url = "/newmobilehandle/Finance.ashx?action=laowuprojectlist";//接口
        recordAdapter = new LaborPaymentListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        initSwipeMenu();
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull-down refresh and pull-up load-more.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets all search and filter state, including both filter maps and the
                // position pick, and clears isAddScreen so Bind rebuilds the filter tree from the
                // new first page.
                keyWord = "";
                pageIndex = 1;
                searchView.setClear();
                selectId.clear();
                mSubmitSelectId.clear();//筛选器数据
                timeId = 0;
                rangeId = 0;
                postId = 0;
                postName = "";
                postType = "";
                isAddScreen = false;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Loads the next page; Bind then appends its rows rather than replacing the list,
                // because pageIndex is above 1.
                pageIndex++;
                getData();
            }
        });
        // Three filter adapters, for the type panel, the first-level option list and the person
        // list, each backed by a list that the setScreen* helpers and onItemClick change in place.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        getData();
    }

    /**
     * 请求数据
     */
    public void getData() {
        // Every request sends every filter key; a missing pick becomes an empty string rather than
        // being left out.
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        //选择器
        map.put("keyWord", keyWord);//关键字
        // projecttype and newProjectType are both filled from the same customer-type pick.
        map.put("projecttype", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        map.put("newProjectType", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        map.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));
        map.put("treasurestate", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
        map.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));
        map.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));
        map.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
        map.put("state", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
        map.put("active", mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));
        map.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
        map.put("datetimescree", "" + timeId);//时间筛选
        map.put("scope", "" + rangeId);//范围筛选
        // For example, postType "A" with postId 12 gives position "A|12".
        if (postId > 0)
            map.put("position", postType + "|" + postId);//职务筛选
        // Paged POST with Config.pageSize rows per page; the reply comes back to onSuccess or
        // onFailure with flag 355, which is how they route it.
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
    }

    /**
     * 广播赋值
     *
     * @param title
     */
    public void onEventMainThread(String title) {
        // Only the "AllCustomerList" string acts here: it loads the next page and sets isSendBR,
        // so that reply and all later ones are broadcast with mList.
        if (title.equals("AllCustomerList")) {
            isSendBR = 1;
            pageIndex++;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the content layout; every view id looked up in this class comes from it.
        setContentView(R.layout.home_customer_allcustomerlist_activity);
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int flag) {
        // The loading dialog and the pull spinner are stopped for every flag, before the reply is
        // parsed.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Flag 355 is the list reply from getData; status 200 binds the rows, anything else shows
        // the server message through alertFins.
        if (flag == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Bind(result);
                // The broadcast is limited to this app's package and carries the whole current
                // mList.
                if (isSendBR == 1)
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
            } else
                DialogBox.alertFins(this, json.getString("msg"));
        } else if (flag == 357) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // A flag 357 reply refills the type panel and then reloads the list.
                mScreenTypeBind(json);
                getData();
            } else
                DialogBox.alertFins(this, json.getString("msg"));
        } else if (flag == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // On success true is posted on EventBus before the message is shown; the failure
                // branches of this flag and the next use alert rather than alertFins.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, json.getString("msg"));
            } else
                DialogBox.alert(this, json.getString("msg"));
        } else if (flag == 732) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // On success a short toast shows the message and the list is requested again with
                // the current filters and page.
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
                getData();
            } else
                DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        // On failure a load-more attempt is undone by stepping pageIndex back, so the next pull-up
        // asks for the same page again.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Once isSendBR is set, the broadcast goes out even on failure, carrying the list as it
        // was before the request.
        if (isSendBR == 1)
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        Config.setRequestFailure(this, error);
        if (pageIndex > 1)
            pageIndex--;
        // If page 1 failed and nothing is listed, the activity closes instead of showing an empty
        // screen.
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    /**
     * 主体数据赋值
     *
     * @param result
     */
    public void Bind(String result) {
        JSONArray arr;
        JSONObject object, data;
        AllCustomerList entity;
        // Rows sit under data.rows in the reply; the filter tree comes from the same data object.
        JSONObject json = JSON.parseObject(result);
        data = JSON.parseObject(json.getString("data"));
        // Page 1 replaces the list and later pages append to it; the filter tree is built from a
        // first page only while isAddScreen is false, so it is built once until pull-down resets
        // the flag.
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(data);
            }
        }
        // When the rows field is absent, parseArray gives null and the list stays as cleared or as
        // it was.
        arr = JSON.parseArray(data.getString("rows"));
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                object = JSON.parseObject(arr.get(i).toString());
                if (object != null) {
                    entity = new AllCustomerList();
                    entity.id = object.getIntValue("id");
                    entity.projectName = object.getString("projectFullName");//项目名称
                    entity.customerName = object.getString("clientName");//客户
                    entity.companyname = object.getString("companyName");//公司名称
                    entity.allPrice = object.getString("allPrice");//合同价
                    entity.realPrice = object.getString("realPrice");//实收金额
                    entity.exName = object.getString("clerkName");//业务人员
                    // Each role label is empty exactly when its name is empty, and otherwise holds
                    // that role's prefix; the same rule repeats for the service and design names
                    // below.
                    if (TextUtils.isEmpty(entity.exName))
                        entity.business = "";
                    else
                        entity.business = "业务:";
                    entity.gcName = object.getString("serviceName");//客服
                    if (TextUtils.isEmpty(entity.gcName))
                        entity.service = "";
                    else
                        entity.service = "客服:";
                    entity.jlName = object.getString("designerName");//设计人员
                    if (TextUtils.isEmpty(entity.jlName))
                        entity.design = "";
                    else
                        entity.design = "设计:";
                    mList.add(entity);
                }
            }
        }
        // One notify after the loop redraws the list for all rows added on this page.
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * 客户分析筛选实体赋值
     *
     * @param data
     */
    public void mScreenBind(JSONObject data) {
        JSONArray arr;
        JSONArray arrChild;
        ChangeScreen childEntity;
        JSONObject object, objectChild;
        // Rebuilds mScreenEntity from data.screeModule, one AllCustomerEntity per module, each
        // holding its options as ChangeScreen entries.
        mScreenEntity.clear();
        arr = JSON.parseArray(data.getString("screeModule"));
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                object = JSON.parseObject(arr.get(i).toString());
                if (object != null) {
                    AllCustomerEntity mData = new AllCustomerEntity();
                    mData.name = object.getString("name");
                    mData.mScreenList = new ArrayList<>();
                    arrChild = JSON.parseArray(object.getString("chilModuleRows"));
                    if (arrChild != null) {
                        for (int j = 0; j < arrChild.size(); j++) {
                            objectChild = JSON.parseObject(arrChild.get(j).toString());
                            if (objectChild != null) {
                                childEntity = new ChangeScreen();
                                // The "职务" module goes one level deeper: each option carries a
                                // type and its own userRows list of people, which tabRight and the
                                // child list show; its option id is not read.
                                if (object.getString("name").equals("职务")) {
                                    childEntity.name = objectChild.getString("str");
                                    childEntity.type = objectChild.getString("type");
                                    childEntity.userList = new ArrayList<>();
                                    JSONArray arrUser = JSON.parseArray(objectChild.getString("userRows"));
                                    if (arrUser != null) {
                                        for (int k = 0; k < arrUser.size(); k++) {
                                            JSONObject objectUser = JSON.parseObject(arrUser.get(k).toString());
                                            if (objectUser != null) {
                                                ChangeScreen entityUser = new ChangeScreen();
                                                entityUser.id = objectUser.getIntValue("id");
                                                entityUser.name = objectUser.getString("userName");
                                                childEntity.userList.add(entityUser);
                                            }
                                        }
                                    }
                                } else {
                                    // Other modules have flat options with an id and state 0, plus
                                    // an empty user list, so setScreenUserDataState can walk every
                                    // option's userList without meeting null.
                                    childEntity.id = objectChild.getIntValue("id");
                                    childEntity.name = objectChild.getString("str");
                                    childEntity.state = 0;
                                    childEntity.userList = new ArrayList<>();
                                }
                                mData.mScreenList.add(childEntity);
                            }
                        }
                    }
                    mScreenEntity.add(mData);
                }
            }
        }
    }

    /**
     * 客户分析筛选实体赋值
     *
     * @param json
     */
    public void mScreenTypeBind(JSONObject json) {
        JSONArray arrChild, arrData;
        ChangeScreen entity;
        JSONObject object, objectChild, data;
        AllCustomerEntity mData;
        // Rebuilds the type panel data from data.rows, using moduleStr for the module name and
        // chilModuleArr for its options.
        mScreenTypeEntity.clear();
        data = JSON.parseObject(json.getString("data"));
        arrData = JSON.parseArray(data.getString("rows"));
        if (arrData != null) {
            for (int i = 0; i < arrData.size(); i++) {
                object = JSON.parseObject(arrData.get(i).toString());
                if (object != null) {
                    mData = new AllCustomerEntity();
                    mData.name = object.getString("moduleStr");
                    // number is 3 for every module except "参与活动", which gets 1.
                    mData.number = 3;
                    if (object.getString("moduleStr").equals("参与活动"))
                        mData.number = 1;
                    mData.mScreenList = new ArrayList<>();
                    arrChild = JSON.parseArray(object.getString("chilModuleArr"));
                    if (arrChild != null) {
                        for (int j = 0; j < arrChild.size(); j++) {
                            objectChild = JSON.parseObject(arrChild.get(j).toString());
                            if (objectChild != null) {
                                entity = new ChangeScreen();
                                entity.id = objectChild.getIntValue("id");
                                entity.name = objectChild.getString("str");
                                entity.state = 0;
                                mData.mScreenList.add(entity);
                            }
                        }
                    }
                    mScreenTypeEntity.add(mData);
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stick_btn:
                // Scrolls the inner ScrollView of the pull-to-refresh container back to the top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.clear_screen_tx:
                // Clearing resets only the working picks and the option marks; the committed
                // mSubmitSelectId and the loaded list stay as they are until submit.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn:
                // Submit replaces the committed filters with a copy of the working picks, reloads
                // from page 1, marks all panels closed and hides the panel.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            // Tapping list_view closes the panel without applying the working picks.
            case R.id.list_view:
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.amap_locentri:
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;
        }
    }

    /**
     * 时间
     */
    @Override
    public void tabLeft() {
        // Each tab shows its own list and hides the others, then toggles: a first tap marks only
        // this tab open and fills mScreenList from the matching module, and a second tap closes
        // the panel.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0, 0, 0);
            // If no module is named "时间", setScreenData leaves mScreenList as it was.
            setScreenData("时间");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    /**
     * 范围
     */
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

    /**
     * 职务
     */
    @Override
    public void tabRight() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        // The person list stays visible when a person has already been picked under the position
        // module.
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

    /**
     * 类型筛选
     */
    @Override
    public void tabRight1() {
        // The type tab shows the scrollable type panel instead of type_list and needs no
        // setScreenData, since its options come from mScreenTypeEntity.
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
     * 设置各筛选tab打开状态
     */
    private void setClearNumberScreen(int one, int two, int three, int four) {
        // Every all-zeros call in this class is paired with hiding mListRela, so "all flags 0" and
        // "panel hidden" stay in step.
        this.isScreen1 = one;
        this.isScreen2 = two;
        this.isScreen3 = three;
        this.isScreen4 = four;
    }

    /**
     * 一级筛选赋值
     */
    private void setScreenData(String name) {
        // Copies the options of the first module whose name matches into mScreenList; the
        // ChangeScreen objects are shared, so marks set through mScreenList also show in
        // mScreenEntity.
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
     * 二级筛选状态赋值
     *
     * @param name
     */
    private void setScreenDataState(String name) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                // Writes mScreenList back into the named module; because mScreenList was filled
                // from that module, the elements are the same objects and the module keeps its
                // list in step after a pick.
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 三级筛选状态赋值
     *
     * @param name
     */
    private void setScreenUserDataState(String name) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            // Looks in every module for an option with the given name and copies mUserList into
            // its userList; the break leaves only the inner loop, so same-named options in later
            // modules are updated too.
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
     * 三级筛选状态清除
     *
     * @param name
     */
    private void setScreenUserDataClearState(String name) {
        // Resets state to 0 for every person under every option of the first module with this
        // name, so only the next picked person stays marked.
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
     * 一级筛选状态清除
     */
    private void setScreenDataClearState() {
        // Unmarks every visible first-level option before a new pick, so at most one of them stays
        // marked.
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // One listener serves three lists, told apart by their view id.
        if (parent.getId() == R.id.gencenter_list) {
            AllCustomerList entity = null;
            // A position outside mList leaves entity null, and a toast is shown instead of opening
            // the detail screen.
            try {
                entity = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (entity == null) {
                ToastUtils.showShortToast(this, "该记录暂无详情！");
                return;
            }
            // The detail screen gets only the row id.
            Intent intent = new Intent(this, LaborPaymentActivity.class);
            intent.putExtra("id", entity.id);
            startActivity(intent);
        } else if (parent.getId() == R.id.type_list) {
            // Inside type_list, the open-tab flags decide whether the pick is a time, scope or
            // position option.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen entity = mScreenList.get(position);
                timeId = entity.id;
                pageIndex = 1;
                // The mark is set on the object already in mScreenList, so the set call stores
                // that same object in place.
                entity.state = 1;
                mScreenList.set(position, entity);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen entity = mScreenList.get(position);
                rangeId = entity.id;
                pageIndex = 1;
                entity.state = 1;
                mScreenList.set(position, entity);
                setScreenDataState("范围");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen3 == 1) {
                // A position pick does not reload: it shows that option's people in the child list
                // and waits for a person pick, which sets postId.
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen entity = mScreenList.get(position);
                // postName is kept so the person pick can find this option again through
                // setScreenUserDataState.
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
            // Clears the marks under the whole position module, then marks the chosen person; a
            // postId above zero turns on the position field in getData.
            setScreenUserDataClearState("职务");
            ChangeScreen entity = mUserList.get(position);
            postId = entity.id;
            pageIndex = 1;
            entity.state = 1;
            mUserList.set(position, entity);
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            getData();
        }
    }

    /**
     * 左滑
     */
    void initSwipeMenu() {
        gencenter_list.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Only rows whose adapter view type is 2 get a swipe menu; other rows get none.
                if (menu.getViewType() != 2)
                    return;
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem upItem = new SwipeMenuItem(getApplicationContext());
                upItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                upItem.setWidth(Utils.dp2px(LaborPaymentListActivity.this, 70));
                upItem.setTitle("跟单");
                upItem.setTitleSize(15);
                upItem.setTitleColor(Color.WHITE);
                // This single item is menu index 0, the only case handled in the click listener
                // below.
                menu.addMenuItem(upItem);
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
                // Index 0 opens DocumentaryLogActivity with the title, row id and num packed in a
                // Bundle under the "data" extra.
                if (entity != null) {
                    switch (index) {
                        case 0:
                            Intent intent = new Intent(LaborPaymentListActivity.this, DocumentaryLogActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "跟单日志");
                            bundle.putInt("id", entity.id);
                            bundle.putInt("num", 2);
                            intent.putExtra("data", bundle);
                            startActivity(intent);
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 筛选界面初始化
     */
    private void initScreenView() {
        // Looks up the filter panel views and sends clicks on list_view, the clear text and the
        // submit button to onClick.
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
        // Back first closes an open filter panel; only when none is open does it finish. Either
        // way the key is handled here and never reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is cleared and EventBus unregistered, matching the register call in onCreate.
        mList.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String setTitleString() {
        // Default title, used when no title extra is passed.
        return "劳务付款";
    }
}
