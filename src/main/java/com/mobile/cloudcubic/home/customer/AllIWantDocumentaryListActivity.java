/*
 * Shows a paged, searchable list of customer projects with a filter overlay and a two-action swipe
 * menu on each row. On start it fetches the "more" filter options (request 357). That success
 * fills mScreenTypeEntity and calls getData, which posts the keyword, the submitted "more" picks
 * and the time, range and position choices for one page (request 355), parsed by Bind into mList.
 * The four tab callbacks share one overlay (mListRela) and the isScreen1..isScreen4 flags, which
 * decide how a tap on type_list is read. pageIndex is shared by search, pull-up, EventBus and
 * filter actions; onFailure steps it back, and Bind clears the list only on page 1.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerSignthebillListAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefineDetailsActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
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
 * 我要跟单列表
 */
@SuppressLint("HandlerLeak")
public class AllIWantDocumentaryListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick {
    private SearchView searchView;
    private SideslipListView gencenter_list;
    /**
     * url is the list endpoint set in onCreate and posted to by getData; keyWord is the search
     * term with any "&keyword=" prefix removed, and an empty keyWord is sent as an empty string.
     */
    private String url, keyWord = "";
    /**
     * False until a page-1 result has been parsed; Bind then builds the time, range and position
     * groups from that response once, and pull-down refresh sets it back to false so they are
     * rebuilt.
     */
    private boolean isAddScreen;
    /**
     * Rows shown by recordAdapter; Bind clears it for page 1 and appends for later pages, so it
     * accumulates every page loaded since the last page-1 request.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<AllCustomerList>();
    private AllCustomerSignthebillListAdapter recordAdapter;

    private Button mStickBtn, mAmapLoc;
    /**
     * Set to 1 by the "AllCustomerList" EventBus event; while it is 1, every list response and
     * every failure broadcasts the whole mList with the refresh action.
     */
    private int isSendBR;

    private ScreenTermTabView tabBtn;
    private RelativeLayout mListRela;
    private Button mSubmitBtn;
    private TextView mClearScreenTx;
    private ListViewScroll mTypeChildList;
    private ScrollView mTypeChildView;
    private View mViewList;

    /**
     * Adapter over mScreenList, the options of whichever of the time, range or position tabs is
     * open.
     */
    private ChangeScreenAdapter mScreenAdapter;
    // 筛选数据
    private AllCustomerScreenAdapter mTypeAdapter;
    private ListView mTypeList, mChildList;

    /**
     * Time, range and position groups parsed by mScreenBind from the list response's screeModule;
     * each group is found again by its name through setScreenData and the state helpers.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();
    /**
     * Working list for the open tab: setScreenData fills it from mScreenEntity and
     * setScreenDataState writes it back. The ChangeScreen objects are shared by reference, so a
     * state change here is also visible in mScreenEntity.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();
    /**
     * Groups for the "more" panel, parsed by mScreenTypeBind from the morescreen response and
     * shown by mTypeAdapter.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();

    private PullToRefreshScrollView mScrollView;
    /**
     * selectId is handed to mTypeAdapter and holds picks as they are made; only the submit button
     * copies them into mSubmitSelectId, which is the map getData reads, so picks that are never
     * submitted never reach the query.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();
    private HashMap<String, String> selectId = new HashMap<String, String>();
    /**
     * Users under the position chosen in the position tab, shown in child_list by
     * mScreenUserAdapter.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();

    /**
     * Value 1 marks the open panel (time, range, position, more). setClearNumberScreen sets all
     * four together, so at most one is 1, and a second tap on the same tab closes the panel and
     * resets its flag.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;

    // 职务人员筛选
    private ChangeScreenAdapter mScreenUserAdapter;

    private int pageIndex = 1;// 列表页数
    /**
     * Zero means no choice: getData always sends timeId and rangeId, but sends position only when
     * postId is above 0.
     */
    private int timeId, rangeId, postId;// 筛选结果id
    /**
     * postName is the chosen position option, used to find its user list again; postType becomes
     * the prefix of the posted position value.
     */
    private String postName, postType;// 筛选结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        mAmapLoc.setVisibility(View.GONE);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setIntoSearch(getIntent().getStringExtra("searchStr"));
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);

        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("时间", "范围", "职务", "更多");
        tabBtn.setOnTabClick(this);
        // Looks up the overlay views; it has to run before the adapters below are attached to
        // mTypeChildList, mTypeList and mChildList.
        initScreenView();
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String str) {
                // A new search restarts at page 1 so Bind replaces the list instead of appending
                // to it.
                pageIndex = 1;
                keyWord = str.replace("&keyword=", "");
                getData();
            }
        });

        url = "/mobileHandle/myproject/myprojectlist.ashx?action=merchandislist";

        recordAdapter = new AllCustomerSignthebillListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        initSwipeMenu();
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets the keyword, every filter selection and id, then refetches the
                // filter options; the 357 success path calls getData, so the list reloads
                // unfiltered, and isAddScreen false lets Bind rebuild the tab groups.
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
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=0", 357,
                        AllIWantDocumentaryListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Asks for the next page; if it fails, onFailure decrements pageIndex so the same
                // page is requested again next time.
                pageIndex++;
                getData();
            }
        });
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        // The first list request is not sent here; it follows from onSuccess for id 357 once the
        // filter options are bound.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=0", 357, this);
    }

    // 列表查询
    public void getData() {
        setLoadingDiaLog(true);
        // Each "more" group is read from the submitted map, and a group with no entry is sent as
        // an empty string.
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("keyWord", keyWord);
        mMap.put("projecttype", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        // The customer-type pick is sent under both projecttype and newProjectType.
        mMap.put("newProjectType", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        mMap.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));
        mMap.put("treasurestate", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
        mMap.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));
        mMap.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));
        mMap.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
        mMap.put("state", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
        mMap.put("active", mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));
        mMap.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
        mMap.put("datetimescree", timeId + "");
        mMap.put("scope", rangeId + "");
        // Sent only once a user is chosen: for example postType "a" and postId 12 give "a|12".
        if (postId > 0)
            mMap.put("position", postType + "|" + postId);
        // Id 355 routes the reply to Bind in onSuccess; pageIndex and the configured page size
        // select the page.
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, mMap, this);
    }

    /**
     * EventBus 回调，收到 "AllCustomerList" 时加载下一页
     *
     * @param str
     */
    public void onEventMainThread(String str) {
        if (str.equals("AllCustomerList")) {
            // Marks that results must now be broadcast, then loads the next page, which Bind
            // appends to mList.
            isSendBR = 1;
            ++pageIndex;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_customer_allcustomerlist_activity);
    }

    @Override
    protected void onBackClick(View v) {
        AllIWantDocumentaryListActivity.this.finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "我要跟单";
    }

    @Override
    public void onSuccess(String result, int id) {
        // Every response, whatever its id, dismisses the loading dialog and ends the pull gesture.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (id == 355) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                Bind(result);
                // Broadcasts the whole accumulated mList, limited to this app's package.
                if (isSendBR == 1) {
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
                }
            } else
                DialogBox.alertFins(this, obj.getString("msg"));
        } else if (id == 732) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(AllIWantDocumentaryListActivity.this, obj.getString("msg"));
                getData();
            } else
                DialogBox.alert(this, obj.getString("msg"));
        } else if (id == 357) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                // Binds the "more" options before loading the list, so the panel is filled by the
                // time rows appear.
                mScreenTypeBind(obj);
                getData();
            } else
                DialogBox.alertFins(this, obj.getString("msg"));
        } else if (id == 20872) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                DialogBox.alertFins(AllIWantDocumentaryListActivity.this, obj.getString("msg"));
            } else
                DialogBox.alert(this, obj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object cause, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed request still broadcasts the current mList so a listener waiting on the
        // EventBus request gets an answer.
        if (isSendBR == 1) {
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        }
        Config.setRequestFailure(this, cause);
        // Undoes the page increment: if page 3 fails, pageIndex drops to 2 and the next pull-up
        // asks for page 3 again.
        if (pageIndex > 1)
            --pageIndex;
        // If even the first page failed and nothing is shown, the screen closes.
        if (pageIndex == 1 && mList.size() == 0)
            finish();
    }

    // 解析数据
    public void Bind(String url) {
        // The parameter is the raw response text; its data object carries rows, isShow and
        // totalCount, and on the first page screeModule.
        JSONObject obj = JSON.parseObject(JSON.parseObject(url).getString("data"));
        // Page 1 replaces the list, and builds the tab filter groups only while isAddScreen is
        // still false.
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(obj);
            }
        }
        JSONArray rows = JSON.parseArray(obj.getString("rows"));
        if (rows != null) {
            JSONObject item;
            for (int i = 0; i < rows.size(); i++) {
                item = JSON.parseObject(rows.get(i).toString());
                if (item != null) {
                    AllCustomerList acl = new AllCustomerList();
                    acl.id = item.getIntValue("projectId");
                    // isShow and totalCount are response-level values copied into every row;
                    // onItemClick checks isShow before it opens details.
                    acl.isShow = obj.getIntValue("isShow");
                    // The project name joins propertyName, floorCode and roomCode with no
                    // separator.
                    acl.projectName = item.getString("propertyName") + item.getString("floorCode") + item.getString("roomCode");
                    acl.customerName = item.getString("clientname");
                    acl.customerMobile = item.getString("contactMobile");
                    acl.time = item.getString("converDateTime");
                    acl.createName = item.getString("createName");
                    acl.business = item.getString("clerkUserName");
                    acl.design = item.getString("designerName");
                    acl.service = item.getString("serviceName");
                    acl.gcName = item.getString("gcName");
                    acl.jlName = item.getString("jlName");
                    acl.exName = item.getString("exName");
                    acl.custTypeInt = item.getIntValue("projectType");
                    acl.lables = new ArrayList<FlowLayoutEntity>();
                    // projectFlowRows become the row's label chips with text, background colour
                    // and font colour; if the array is absent the label list stays empty.
                    JSONArray rows2 = JSON.parseArray(item.getString("projectFlowRows"));
                    if (rows2 != null) {
                        JSONObject item2;
                        for (int j = 0; j < rows2.size(); j++) {
                            item2 = JSON.parseObject(rows2.get(j).toString());
                            if (item2 != null) {
                                FlowLayoutEntity fle = new FlowLayoutEntity();
                                fle.lable = item2.getString("flowNameStr");
                                fle.backColor = item2.getString("color");
                                fle.textColor = item2.getString("fontColor");
                                acl.lables.add(fle);
                            }
                        }
                    }
                    acl.custType = "";
                    acl.stress = item.getString("level");
                    acl.measure = item.getString("measurementStr");
                    acl.negotiateCount = item.getIntValue("talkCount");
                    acl.negotiate = item.getString("talkCountStr");
                    acl.custSum = obj.getIntValue("totalCount");
                    mList.add(acl);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    // 筛选数据解析
    public void mScreenBind(JSONObject obj) {
        // Rebuilds mScreenEntity from screeModule. Options in the group named "职务" keep a type and
        // a user list from userRows, with no id of their own. Options in every other group get an
        // id, state 0 and an empty user list.
        mScreenEntity.clear();
        AllCustomerEntity entity;
        ChangeScreen cs;
        ChangeScreen user;
        JSONObject item;
        JSONObject item2;
        JSONObject item3;
        JSONArray rows = JSON.parseArray(obj.getString("screeModule"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                item = JSON.parseObject(rows.get(i).toString());
                if (item != null) {
                    entity = new AllCustomerEntity();
                    entity.name = item.getString("name");
                    entity.mScreenList = new ArrayList<>();
                    JSONArray rows2 = JSON.parseArray(item.getString("chilModuleRows"));
                    if (rows2 != null) {
                        for (int j = 0; j < rows2.size(); j++) {
                            item2 = JSON.parseObject(rows2.get(j).toString());
                            if (item2 != null) {
                                cs = new ChangeScreen();
                                if (item.getString("name").equals("职务")) {
                                    cs.name = item2.getString("str");
                                    cs.type = item2.getString("type");
                                    cs.userList = new ArrayList<>();
                                    JSONArray rows3 = JSON.parseArray(item2.getString("userRows"));
                                    if (rows3 != null) {
                                        for (int k = 0; k < rows3.size(); k++) {
                                            item3 = JSON.parseObject(rows3.get(k).toString());
                                            if (item3 != null) {
                                                user = new ChangeScreen();
                                                user.id = item3.getIntValue("id");
                                                user.name = item3.getString("userName");
                                                cs.userList.add(user);
                                            }
                                        }
                                    }
                                } else {
                                    cs.id = item2.getIntValue("id");
                                    cs.name = item2.getString("str");
                                    cs.state = 0;
                                    cs.userList = new ArrayList<>();
                                }
                                entity.mScreenList.add(cs);
                            }
                        }
                    }
                    mScreenEntity.add(entity);
                }
            }
        }
    }

    // 筛选数据解析
    public void mScreenTypeBind(JSONObject obj) {
        // Rebuilds the "more" groups from data.rows of the morescreen response and refreshes
        // mTypeAdapter at the end.
        mScreenTypeEntity.clear();
        AllCustomerEntity entity;
        ChangeScreen cs;
        JSONObject item;
        JSONObject item2;
        JSONArray rows = JSON.parseArray(JSON.parseObject(obj.getString("data")).getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                item = JSON.parseObject(rows.get(i).toString());
                if (item != null) {
                    entity = new AllCustomerEntity();
                    entity.name = item.getString("moduleStr");
                    // Every group gets number 3 except the one named "参与活动", which gets 1;
                    // mTypeAdapter receives the value with the group.
                    entity.number = 3;
                    if (item.getString("moduleStr").equals("参与活动"))
                        entity.number = 1;
                    entity.mScreenList = new ArrayList<>();
                    JSONArray rows2 = JSON.parseArray(item.getString("chilModuleArr"));
                    if (rows2 != null) {
                        for (int j = 0; j < rows2.size(); j++) {
                            item2 = JSON.parseObject(rows2.get(j).toString());
                            if (item2 != null) {
                                cs = new ChangeScreen();
                                cs.id = item2.getIntValue("id");
                                cs.name = item2.getString("str");
                                cs.state = 0;
                                entity.mScreenList.add(cs);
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.stick_btn) {
            // Scrolls the pull-to-refresh content back to the top.
            mScrollView.getRefreshableView().smoothScrollTo(0, 0);
        } else if (id == R.id.amap_locentri) {
            startActivity(new Intent(this, InstalledMapActivity.class));
        } else if (id == R.id.list_view) {
            // Tapping list_view closes the overlay without applying anything and resets all tab
            // flags and tab styles.
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
        } else if (id == R.id.clear_screen_tx) {
            // Clears the selected state of every "more" option and the pending picks; the last
            // submitted filter in mSubmitSelectId stays in force until submit is pressed.
            for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                    mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                }
            }
            selectId.clear();
            mTypeAdapter.notifyDataSetChanged();
        } else if (id == R.id.submit_btn) {
            // Replaces the submitted filter with the current picks, reloads from page 1 and closes
            // the overlay.
            mSubmitSelectId.clear();
            mSubmitSelectId.putAll(selectId);
            pageIndex = 1;
            getData();
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
        }
    }

    @Override
    public void tabLeft() {
        // The time, range and position tabs share type_list, while the "more" tab uses
        // typechild_view instead.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        // If this tab's panel is closed, mark only this tab open, load its options and show the
        // overlay; otherwise close it and reset this tab's flag.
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
        // The user list stays visible when a user was already chosen, so the earlier choice is
        // shown again.
        if (postId > 0)
            mChildList.setVisibility(View.VISIBLE);
        else
            mChildList.setVisibility(View.GONE);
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
        // The "more" panel needs no setScreenData call because mTypeAdapter already holds its
        // groups.
        if (isScreen4 == 0) {
            setClearNumberScreen(0, 0, 0, 1);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen4 = 0;
        }
    }

    private void setClearNumberScreen(int isScreen1, int isScreen2, int isScreen3, int isScreen4) {
        this.isScreen1 = isScreen1;
        this.isScreen2 = isScreen2;
        this.isScreen3 = isScreen3;
        this.isScreen4 = isScreen4;
    }

    // 查找对应数据
    private void setScreenData(String str) {
        // Copies the named group's options into mScreenList; if no group has that name,
        // mScreenList keeps its previous contents.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(str)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    // 更新对应数据 状态
    private void setScreenDataState(String str) {
        // Writes mScreenList back into the named group so the picked state shows again when the
        // tab is reopened.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(str)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    // 更新对应数据 状态
    private void setScreenUserDataState(String str) {
        // Looks in every group for options named str and replaces their user lists with mUserList,
        // so the chosen user's state is kept under that position.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                if (mScreenEntity.get(i).mScreenList.get(j).name.equals(str)) {
                    mScreenEntity.get(i).mScreenList.get(j).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(j).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    // 更新对应数据 状态
    private void setScreenUserDataClearState(String str) {
        // Resets the state of every user under every option of the named group, so only one user
        // across all positions stays marked.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(str)) {
                for (int j = 0; j < mScreenEntity.get(i).mScreenList.size(); j++) {
                    for (int k = 0; k < mScreenEntity.get(i).mScreenList.get(j).userList.size(); k++) {
                        mScreenEntity.get(i).mScreenList.get(j).userList.get(k).state = 0;
                    }
                }
                break;
            }
        }
    }

    // 更新默认状态
    private void setScreenDataClearState() {
        // Unmarks all options in the open tab before a new one is marked, which makes each tab
        // single-choice.
        for (int k = 0; k < mScreenList.size(); k++) {
            mScreenList.get(k).state = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapterView.getId() == R.id.gencenter_list) {
            AllCustomerList entity = null;
            try {
                // An out-of-range position is logged and handled like a missing row, which shows a
                // toast instead of opening details.
                entity = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (entity == null)
                ToastUtils.showShortToast(AllIWantDocumentaryListActivity.this, "该客户暂无详情！");
            else {
                // Rows whose response-level isShow is 0 cannot open details.
                if (entity.isShow == 0) {
                    ToastUtils.showShortToast(AllIWantDocumentaryListActivity.this, "没有查看客户详情的权限！");
                } else {
                    Config.setCameraProjectAddress(AllIWantDocumentaryListActivity.this, entity.projectName);
                    Intent item = new Intent(AllIWantDocumentaryListActivity.this, CustomerDefineDetailsActivity.class);
                    item.putExtra("id", entity.id);
                    // Types 2 and 6 send custType 1 and all others send 3: for example custTypeInt
                    // 6 gives 1 and 4 gives 3.
                    if (entity.custTypeInt == 2 || entity.custTypeInt == 6)
                        item.putExtra("custType", 1);
                    else
                        item.putExtra("custType", 3);
                    item.putExtra("number", entity.custTypeInt + "");
                    item.putExtra("custlistType", entity.custTypeInt + "");
                    startActivity(item);
                }
            }
        } else if (adapterView.getId() == R.id.type_list) {
            // What a type_list tap means depends on which tab flag is set: time and range taps
            // apply right away and reload page 1.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen cs = mScreenList.get(position);
                timeId = cs.id;
                cs.state = 1;
                mScreenList.set(position, cs);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData();
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen cs = mScreenList.get(position);
                rangeId = cs.id;
                cs.state = 1;
                mScreenList.set(position, cs);
                setScreenDataState("范围");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData();
            } else if (isScreen3 == 1) {
                // A position tap does not query yet; it shows that position's users in child_list
                // and waits for a user pick.
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen cs = mScreenList.get(position);
                postName = cs.name;
                postType = cs.type;
                mUserList.clear();
                mUserList.addAll(cs.userList);
                cs.state = 1;
                mScreenList.set(position, cs);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        } else if (adapterView.getId() == R.id.child_list) {
            // A user pick clears earlier user marks, sets postId, saves the mark under postName,
            // closes the overlay and reloads page 1.
            setScreenUserDataClearState("职务");
            ChangeScreen cs = mUserList.get(position);
            postId = cs.id;
            cs.state = 1;
            mUserList.set(position, cs);
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            pageIndex = 1;
            getData();
        }
    }

    void initSwipeMenu() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Only rows whose view type is 2 get swipe actions; other rows get an empty menu.
                switch (menu.getViewType()) {
                    case 2:
                        createMenu(menu);
                        break;
                    default:
                        break;
                }
            }

            // Adds two 70dp items; their order sets the indexes 0 and 1 that the click listener
            // switches on.
            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
                item1.setWidth(Utils.dp2px(AllIWantDocumentaryListActivity.this, 70));
                item1.setTitle("跟单");
                item1.setTitleSize(15);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);

                SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                item2.setWidth(Utils.dp2px(AllIWantDocumentaryListActivity.this, 70));
                item2.setTitle("弃单");
                item2.setTitleSize(15);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);
            }
        };
        // set creator
        gencenter_list.setMenuCreator(creator);

        // step 2. listener item click event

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
                    switch (index) {
                        // Index 0 opens DocumentaryLogActivity with the project id and num 2 in a
                        // "data" bundle.
                        case 0:
                            Intent item = new Intent(AllIWantDocumentaryListActivity.this, DocumentaryLogActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "跟单日志");
                            bundle.putInt("id", entity.id);
                            bundle.putInt("num", 2);
                            item.putExtra("data", bundle);
                            startActivity(item);
                            break;
                        case 1:// 弃单
                            // Index 1 opens DisposableActivity with the project id and num 1 in a
                            // "data" bundle.
                            Intent item2 = new Intent(AllIWantDocumentaryListActivity.this, DisposableActivity.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putInt("id", entity.id);
                            bundle2.putInt("num", 1);
                            item2.putExtra("data", bundle2);
                            startActivity(item2);
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Binds the overlay views and routes the background, clear and submit taps to onClick.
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
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open overlay and resets the tab flags; only when no overlay
                // is open does it finish the activity.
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
        super.onDestroy();
        mList.clear();
        // Pairs with the register call in onCreate, so EventBus stops delivering to this activity
        // once it is gone.
        EventBus.getDefault().unregister(this);
    }
}
