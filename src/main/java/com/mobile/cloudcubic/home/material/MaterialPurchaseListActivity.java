/*
 * Shows a paged, filterable list of projects and opens the material purchase screen for the one
 * the user taps. onCreate first requests the filter options (code 357). When that succeeds,
 * mScreenTypeBind fills the "更多" panel and getData requests the list (code 355). Bind then fills
 * mList, and on the first page after a reset it also builds the time, range and post groups
 * through mScreenBind. The four tab callbacks open one overlay panel at a time, tracked by the
 * isScreen flags. Option taps set timeId, rangeId or postId, or collect "更多" choices that the
 * submit button copies into mSubmitSelectId, and then reload from page 1.
 */
package com.mobile.cloudcubic.home.material;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.mobile.cloudcubic.basedata.HelpIntentManager;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerSignthebillListAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.material.purchase.MaterialPurchaseActivity;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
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
 * Acts as the click listener for the buttons, the item listener for the project list and both
 * filter lists, and the tab callback for the filter bar; onItemClick tells the lists apart by view
 * id.
 */
@SuppressLint("HandlerLeak")
public class MaterialPurchaseListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick {
    private ScreenTermTabView tabBtn;//筛选类型的按钮切换
    private SearchView searchView;//搜索View
    private String keyWord = "";           //搜索关键字
    /**
     * Shared with recordAdapter and refilled in place. It is also sent as the "customerList" extra
     * in the refresh broadcast.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<>();           //数据
    private SideslipListView gencenter_list;              //列表
    private AllCustomerSignthebillListAdapter recordAdapter;

    private Button mStickBtn, mAmapLoc;  //回到顶部,地图位置
    private View mViewList;
    private PullToRefreshScrollView mScrollView;
    private String url;  //请求url

    private String[] leftItemText = {"时间", "范围", "职务", "更多"};
    /**
     * Set true after the first page-1 Bind has built the time, range and post groups, so later
     * page-1 loads keep the user's marked options. Pull-down sets it false again so the groups are
     * rebuilt.
     */
    private boolean isAddScreen;

    private ChangeScreenAdapter mScreenAdapter, mScreenUserAdapter;  //筛选adapter
    private ListView mTypeList, mChildList;
    private RelativeLayout mListRela;   //包含3个筛选的view
    private ScrollView mTypeChildView;    //更多里面的容器
    private TextView mClearScreenTx;  //清空筛选
    private Button mSubmitBtn;  //筛选里面的按钮
    /**
     * Exactly one of these is 1 while its tab's panel is open, and all are 0 when the panel is
     * closed; onItemClick reads them to decide what a tapped option means.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;//分别是时间，范围，职务，更多的筛选
    private AllCustomerScreenAdapter mTypeAdapter;
    private ListViewScroll mTypeChildList;

    /**
     * Time, range and post groups built by mScreenBind; each holds the ChangeScreen objects whose
     * state marks the chosen option.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();  //转为adapter的数据集合
    /**
     * Working copy of the open group, displayed by mScreenAdapter; setScreenData loads it and
     * setScreenDataState writes it back.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();   //筛选列表
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();   //筛选项目列表
    /**
     * selectId holds the "更多" choices still being edited; mSubmitSelectId holds the copy taken at
     * submit time, and getData reads only that copy.
     */
    private HashMap<String, String> selectId = new HashMap<>();    //实际选中保存的筛选
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();

    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();
    /**
     * A value of 0 means no choice. getData sends time and range even when 0, but sends position
     * only when postId is above 0.
     */
    private int timeId, rangeId, postId;  //需要用到的参数时间,范围,职务
    private String postName, postType;  //选择之前要的字段

    private int pageIndex = 1;
    /**
     * While this is 1, every list response, success or failure, broadcasts mList.
     */
    private int isSendBR;   //是否发送刷新广播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what delivers String events to onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);//加入Activity管理
        setHelpView(HelpIntentManager.DeSignMeasureListBase, HelpIntentManager.DeSignMeasureList);//蒙版
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list); //列表ListView
        mStickBtn = (Button) findViewById(R.id.stick_btn); //置顶按钮
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        // The map button gets a listener but starts hidden, so its onClick case runs only if
        // something makes it visible.
        mAmapLoc.setVisibility(View.GONE);

        searchView = (SearchView) findViewById(R.id.search_view); //搜索
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);//筛选
        tabBtn.setContent("时间", "范围", "职务", "更多");
        tabBtn.setOnTabClick(this);

        // Must run before the adapters are attached below, because it assigns mTypeChildList,
        // mTypeList and mChildList; calling setAdapter on them earlier would hit null fields.
        initScreenView();//初始化筛选布局

        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String key) {
                pageIndex = 1;
                // Removes any "&keyword=" text from the key, so "&keyword=abc" becomes "abc", and
                // restarts at page 1.
                keyWord = key.replace("&keyword=", "");
                getData();
            }
        });

        url = "/mobileHandle/myproject/myprojectlist.ashx?action=sg"; //请求url

        recordAdapter = new AllCustomerSignthebillListAdapter(this, mList); //列表的adapter
        gencenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);           //暂无数据
        gencenter_list.setOnItemClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview); //滑动container
        // Mode.BOTH turns on both pull-down (reset and reload) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down is a full reset. It clears the search text, both selection maps and
                // the time, range and post choices, and sets isAddScreen to false. It then
                // requests the filter options again; their success handler calls getData for page
                // 1.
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
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=3", 357, MaterialPurchaseListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // If this page fails, onFailure lowers pageIndex again, so the next pull-up asks
                // for the same page.
                pageIndex++;
                getData();
            }
        });

        // The same selectId map is given to the adapter; the clear and submit cases in onClick
        // work on that map.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId); //初始更多的adapter
        mTypeChildList.setAdapter(mTypeAdapter);

        // Both adapters keep references to mScreenList and mUserList. These lists are therefore
        // always cleared and refilled, never replaced, so the adapters keep seeing current data.
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);  //时间范围职务adapter
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);

        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);  //选择对应职务adapter
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);

        setLoadingDiaLog(true);
        // First load. The list itself is requested only after this response succeeds.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=3", 357, this); //请求筛选列表

    }

    //请求列表
    public void getData() {
        // Builds the POST parameters. Each "更多" value is looked up by its group name in
        // mSubmitSelectId, and a missing key becomes "". The "客户类型" value is sent under both
        // projecttype and newProjectType.
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("keyWord", keyWord);//搜索关键字
        map.put("projecttype", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));//过滤客户类型
        map.put("newProjectType", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));//过滤客户类型
        map.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));//竞争对手
        map.put("treasurestate", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
        map.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));
        map.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));
        map.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
        map.put("state", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
        map.put("active", mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));
        map.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));

        map.put("datetimescree", "" + timeId);  //时间参数
        map.put("scope", "" + rangeId);  //范围参数
        // The post filter is sent as type|id: type "2" with user id 15 gives "2|15".
        if (postId > 0) {
            map.put("position", postType + "|" + postId);  //职务
        }
        // Fetches the page numbered pageIndex with Config.pageSize rows; the reply arrives in
        // onSuccess with code 355.
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
    }

    /**
     * Only the "AllCustomerList" event is handled. It loads the next page and sets isSendBR, so
     * the result is broadcast to the listener that asked for more rows.
     */
    public void onEventMainThread(String event) {
        if (event.equals("AllCustomerList")) {
            isSendBR = 1;
            pageIndex++;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_allcustomerlist_activity);
    }

    @Override
    protected String setTitleString() {
        return "材料申购";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The loading dialog and the pull indicator are stopped first, for every request code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            JSONObject jb = Utils.jsonIsTrue(result);
            if (jb.getIntValue("status") == 200) {
                Bind(result);
                // The broadcast is limited to this app's package and carries the whole accumulated
                // mList.
                if (isSendBR == 1)
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
            } else {
                DialogBox.alertFins(MaterialPurchaseListActivity.this, jb.getString("msg"));
            }
        } else if (requestCode == 357) {
            JSONObject jb = Utils.jsonIsTrue(result);
            if (jb.getIntValue("status") == 200) {
                // Filter options must be bound before the list is requested, so the "更多" panel is
                // ready when the rows arrive.
                mScreenTypeBind(jb);
                getData();
            } else {
                DialogBox.alertFins(MaterialPurchaseListActivity.this, jb.getString("msg"));
            }
        } else if (requestCode == 20872) {
            JSONObject jb = Utils.jsonIsTrue(result);
            if (jb.getIntValue("status") == 200) {
                // On success, posts a Boolean true on EventBus and shows the message in an alert.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, jb.getString("msg"));
            } else
                DialogBox.alert(this, jb.getString("msg"));
        } else if (requestCode == 732) {
            JSONObject jb = Utils.jsonIsTrue(result);
            if (jb.getIntValue("status") == 200) {
                // On success, shows a toast and reloads the current pageIndex.
                ToastUtils.showShortCenterToast(this, jb.getString("msg"));
                getData();
            } else
                DialogBox.alert(this, jb.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        // The indicators are stopped, any pending broadcast is still sent, and the failure is
        // reported.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (isSendBR == 1)
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        Config.setRequestFailure(this, result);
        // Rolls back the page that failed: a failed page 3 leaves pageIndex at 2. If the user is
        // still on page 1 with no rows, the screen closes; this includes a failed first options
        // request, because mList is empty then.
        if (pageIndex > 1)
            pageIndex--;
        if (pageIndex == 1 && mList.size() == 0)
            finish();
    }

    //绑定数据列表
    public void Bind(String result) {
        // The "data" field is a string that is parsed again into the object that holds rows,
        // totalCount and screeModule.
        JSONObject jsonObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
        // Page 1 replaces the list instead of appending to it. It also builds the filter groups
        // once per reset, which is why they depend on a list response and not on the options
        // request.
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(jsonObject);
            }
        }
        JSONArray array = JSON.parseArray(jsonObject.getString("rows"));
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = JSON.parseObject(array.get(i).toString());
                if (object != null) {
                    AllCustomerList customer = new AllCustomerList();
                    customer.id = object.getIntValue("projectId");//项目ID
                    // The project label joins the property, floor and room fields with no
                    // separator.
                    customer.projectName = object.getString("propertyName") + object.getString("floorCode") + object.getString("roomCode");//项目名称
                    customer.customerName = object.getString("clientname");//客户名称
                    customer.companycode = object.getString("companyCode");
                    customer.customerMobile = object.getString("contactMobile");
                    customer.time = object.getString("converDateTime");
                    customer.createName = object.getString("createName");
                    customer.business = object.getString("clerkUserName");
                    customer.design = object.getString("designname");
                    customer.service = object.getString("serviceName");
                    customer.companyname = object.getString("companyname");
                    customer.gcName = "";
                    customer.jlName = "";
                    customer.exName = "";
                    customer.lables = new ArrayList<>();
                    customer.custType = "";
                    customer.stress = object.getString("level");  //重要程度
                    customer.measure = object.getString("measurementStr");  //测量状态
                    customer.negotiateCount = object.getIntValue("talkCount");  //洽谈次数
                    customer.negotiate = object.getString("talkCountStr");  //洽谈次数
                    // The overall total from the response is copied into each row, so every row
                    // carries the same count.
                    customer.custSum = jsonObject.getIntValue("totalCount");
                    mList.add(customer);
                }
            }
        }
        // Empty or missing rows still reach this call, so a cleared page 1 shows the empty view.
        recordAdapter.notifyDataSetChanged();
    }

    //绑定总筛选的List
    public void mScreenBind(JSONObject jsonObject) {
        // Rebuilds the groups from screeModule. Options in the "职务" group carry a type and a
        // nested list of users. Options in other groups carry an id and start unmarked.
        mScreenEntity.clear(); //清空
        JSONArray arrayScreen = JSON.parseArray(jsonObject.getString("screeModule"));  //筛选列表
        if (arrayScreen != null && arrayScreen.size() > 0) {
            for (int i = 0; i < arrayScreen.size(); i++) {
                JSONObject object = JSON.parseObject(arrayScreen.get(i).toString());
                if (object != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();  //初始文字
                    entity.name = object.getString("name");
                    entity.mScreenList = new ArrayList<>();
                    JSONArray array = JSON.parseArray(object.getString("chilModuleRows"));
                    if (array != null && array.size() > 0) {
                        for (int j = 0; j < array.size(); j++) {
                            JSONObject fiilObj = JSON.parseObject(array.get(j).toString());
                            if (fiilObj != null) {
                                ChangeScreen screen = new ChangeScreen();
                                // Compared by group name: only the group named "职务" reads "type"
                                // and "userRows"; its options keep the default id.
                                if (object.getString("name").equals("职务")) {
                                    screen.name = fiilObj.getString("str");
                                    screen.type = fiilObj.getString("type");
                                    screen.userList = new ArrayList<>();
                                    JSONArray arrayJob = JSON.parseArray(fiilObj.getString("userRows"));
                                    if (arrayJob != null && arrayJob.size() > 0) {
                                        for (int k = 0; k < arrayJob.size(); k++) {
                                            JSONObject userObj = JSON.parseObject(arrayJob.get(k).toString());
                                            if (userObj != null) {
                                                ChangeScreen user = new ChangeScreen();
                                                user.id = userObj.getIntValue("id");
                                                user.name = userObj.getString("userName");
                                                screen.userList.add(user);
                                            }
                                        }
                                    }
                                } else {
                                    screen.id = fiilObj.getIntValue("id");
                                    screen.name = fiilObj.getString("str");
                                    screen.state = 0;
                                    screen.userList = new ArrayList<>();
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

    //绑定总筛选的List,更多的筛选初始化
    public void mScreenTypeBind(JSONObject jsonObject) {
        // Reads data.rows from the options response and builds one "更多" entry per module, each
        // with its option list.
        mScreenTypeEntity.clear(); //清空
        JSONObject projectObject = JSON.parseObject(jsonObject.getString("data"));
        JSONArray arrayType = JSON.parseArray(projectObject.getString("rows")); //筛选列表
        if (arrayType != null && arrayType.size() > 0) {
            for (int i = 0; i < arrayType.size(); i++) {
                JSONObject object = JSON.parseObject(arrayType.get(i).toString());
                if (object != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();  //初始更多的内容
                    entity.name = object.getString("moduleStr");
                    // Every module gets 3 except "参与活动", which gets 1; the adapter receives the
                    // value through the entity.
                    entity.number = 3;
                    if (object.getString("moduleStr").equals("参与活动")) {
                        entity.number = 1;
                    }
                    entity.mScreenList = new ArrayList<>();

                    JSONArray array = JSON.parseArray(object.getString("chilModuleArr"));  //筛选列表
                    if (array != null && array.size() > 0) {
                        for (int j = 0; j < array.size(); j++) {
                            JSONObject fiilObj = JSON.parseObject(array.get(j).toString());
                            if (fiilObj != null) {
                                ChangeScreen screen = new ChangeScreen();
                                screen.id = fiilObj.getIntValue("id");
                                screen.name = fiilObj.getString("str");
                                screen.state = 0;
                                entity.mScreenList.add(screen);
                            }
                        }
                    }
                    mScreenTypeEntity.add(entity);
                }
            }
        }
        // The adapter was given mScreenTypeEntity in onCreate, so refreshing it is enough.
        mTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.amap_locentri: //地图
                startActivity(new Intent(this, InstalledMapActivity.class)); //新窗口打开地图
                break;
            case R.id.stick_btn:
                mScrollView.getRefreshableView().smoothScrollTo(0, 0); //返回置顶
                break;
            case R.id.clear_screen_tx:  //清空筛选
                // Clearing unmarks every "更多" option and empties selectId, but mSubmitSelectId
                // still holds the last submitted choices, and they stay in use until the next
                // submit.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.list_view:          //点击阴影隐藏
                // Tapping the dimmed area closes the panel without changing any selection.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.submit_btn:    //筛选提交
                // Copying a snapshot means later edits in the panel do not change requests until
                // the next submit.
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
    public void tabLeft() {  //第一个筛选
        // Each tab toggles: if its flag is 0, it becomes the only open tab, its group is loaded
        // and the overlay is shown; otherwise the overlay closes. Because setClearNumberScreen
        // zeroes the other flags, tapping a different tab opens it directly.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0, 0, 0);
            setScreenData(leftItemText[0]);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    @Override
    public void tabCenter() { //第二个筛选
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen2 == 0) {
            setClearNumberScreen(0, 1, 0, 0);
            setScreenData(leftItemText[1]);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2 = 0;
        }
    }

    @Override
    public void tabRight() {  //第三个筛选
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        // The user column is shown again only if a user was already chosen for the post filter.
        if (postId > 0)
            mChildList.setVisibility(View.VISIBLE);
        else
            mChildList.setVisibility(View.GONE);
        if (isScreen3 == 0) {
            setClearNumberScreen(0, 0, 1, 0);
            setScreenData(leftItemText[2]);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen3 = 0;
        }
    }

    @Override
    public void tabRight1() { //第四个筛选
        // The "更多" tab loads no group into mScreenList, because its options come from
        // mTypeAdapter.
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
     * 判断是否筛选的字段
     */

    private void setClearNumberScreen(int position1, int position2, int position3, int position4) {
        // Called with one 1 to open a tab, or with all zeros whenever the panel closes.
        isScreen1 = position1;
        isScreen2 = position2;
        isScreen3 = position3;
        isScreen4 = position4;
    }

    /**
     * 筛选完数据处理
     */
    //初始化
    private void setScreenData(String name) {
        // Copies references to the group's option objects into mScreenList, so marking an option
        // changes the group's own object. If no group has that name (before page 1 has built
        // them), mScreenList keeps its earlier contents.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    //选中状态保存在List中
    private void setScreenDataState(String name) {
        // Writes the working list back into the group of the same name after a choice.
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    //职务初始化
    private void setScreenUserDataState(String name) {
        // Finds an option by name and replaces its user list with mUserList. The break leaves only
        // the inner loop, so a same-named option in another group is updated too.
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

    //职务选中后需要把其他选中状态清除
    private void setScreenUserDataClearState(String name) {
        // Unmarks every user of every post in the named group, so after the next tap only one user
        // is marked across all posts.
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

    //弹出框列表初始化
    private void setScreenDataClearState() {
        // Unmarks every option of the open group before a new one is marked, which keeps at most
        // one marked per group.
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.gencenter_list) {
            AllCustomerList customer = null;
            try {
                // An out-of-range position leaves customer null, and the toast below then handles
                // it.
                customer = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (customer == null) {
                ToastUtils.showShortToast(MaterialPurchaseListActivity.this, "该客户暂无详情！");
                return;
            }
            // Caches the project name before opening the purchase screen with the project id.
            Config.setCameraProjectAddress(MaterialPurchaseListActivity.this, customer.projectName); //缓存项目地址
            Intent intent = new Intent(MaterialPurchaseListActivity.this, MaterialPurchaseActivity.class);
            intent.putExtra("projectId", customer.id);
            startActivity(intent);
        } else if (parent.getId() == R.id.type_list) {
            // Time and range work the same way: store the option's id, mark it, write it back,
            // close the panel and reload page 1. For example, a time option with id 2 sends
            // datetimescree "2".
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen sc = mScreenList.get(position);
                timeId = sc.id;
                sc.state = 1;
                mScreenList.set(position, sc);
                setScreenDataState(leftItemText[0]);
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData();
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen sc = mScreenList.get(position);
                rangeId = sc.id;
                sc.state = 1;
                mScreenList.set(position, sc);
                setScreenDataState(leftItemText[1]);
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                pageIndex = 1;
                getData();
            } else if (isScreen3 == 1) {//职务
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen sc = mScreenList.get(position);
                // Switching to a different post clears postId, so an old user id is never sent
                // with the new post's type.
                if (!TextUtils.equals(postName, sc.name)) {
                    postId = 0;
                }
                postName = sc.name;
                postType = sc.type;
                mUserList.clear();
                mUserList.addAll(sc.userList);
                sc.state = 1;
                mScreenList.set(position, sc);
                setScreenDataState(leftItemText[2]);
                mScreenUserAdapter.notifyDataSetChanged();
            }
        } else if (parent.getId() == R.id.child_list) {  //员工按钮
            // A user tap completes the post filter: it clears all user marks, stores the user id
            // as postId, saves the mark into that post's user list, closes the panel and reloads
            // page 1.
            setScreenUserDataClearState(leftItemText[2]);
            ChangeScreen user = mUserList.get(position);
            postId = user.id;
            user.state = 1;
            mUserList.set(position, user);
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            pageIndex = 1;
            getData();
        }
    }

    /**
     * 筛选初始化布局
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


        // All three views route to onClick, which matches their ids.
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    //是否需要关闭筛选View
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open filter panel; only when no panel is shown does it
                // close the screen. Either way, false is returned without calling super.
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
        // Empties the list shared with the adapter and stops EventBus delivery to this activity.
        mList.clear();
        EventBus.getDefault().unregister(this);
    }
}
