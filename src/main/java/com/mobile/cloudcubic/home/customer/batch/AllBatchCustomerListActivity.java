/*
 * Shows a paged list of customers for one project type and lets the user mark rows and run batch
 * operations on them. Loading is a chain of requests: onCreate asks for the "more" filter groups
 * (flag 357), and that response calls getData for the list (flag 355). Each list response is bound
 * by Bind and then triggers a request for the operation list (flag 4662), which fills the bottom
 * buttons. Tab panels, the "more" panel and the filter chips all feed shared filter fields
 * (timeId, rangeId, postId, mSubmitSelectId) that getData reads on every request. EventBus string
 * events and pull gestures restart the chain or load the next page.
 */
package com.mobile.cloudcubic.home.customer.batch;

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
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.home.customer.DisposableActivity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.ReportArrivalActivity;
import com.mobile.cloudcubic.home.customer.adapter.AllBatchCustomerSignthebillListAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.design.FilterSetListAdapter;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.home.sms.activity.SmsSendActivity;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量操作客户列表
 */
@SuppressLint("HandlerLeak")
public class AllBatchCustomerListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {

    private PullToRefreshScrollView mScrollView;//下拉刷新视图控件
    private Button mStickBtn;//置顶按钮
    private Button mAmapLoc;//地图定位按钮
    /**
     * One-based page number sent with each list request. It is reset to 1 for a fresh load,
     * incremented on pull-up and stepped back by onFailure, and Bind clears mList only when it is
     * 1.
     */
    private int pageIndex = 1;//加载跳转页数
    private SearchView searchView;//搜索控件
    /**
     * Taken from the launching intent in onCreate, replaced by the search text, and reset to an
     * empty string on pull-down; getData sends it as keyWord.
     */
    private String keyWord = "";//搜索关键字
    private ListViewScroll mTypeChildList;//二级菜单
    private ScrollView mTypeChildView;//类型菜单
    private ListView mTypeList;
    private RelativeLayout mListRela;

    private LinearLayout bottomLinear;
    private TextView allSelectTx;
    private TextView sendSmsTx;//发短信按钮
    private TextView slipTx;//第二个操作按钮
    /**
     * Chosen from the second tab's option list. getData sends it as "source" when projectType is
     * "1" and as "scope" otherwise.
     */
    private int rangeId;//范围id

    /**
     * Stops mScreenBind from rebinding the time, range and post groups on every page-1 response.
     * It is set by the first page-1 Bind after a full reload and cleared by pull-down.
     */
    private boolean isAddScreen;//判断是否加载过复合条件的选项
    private SideslipListView gencenter_list;
    /**
     * Row index that a successful flag-732 response removes from mList; -1 makes that response
     * reload page 1 instead. The success handler sets it back to -1 afterwards.
     */
    private int delPosition = -1;

    private TextView mCheckTime;
    /**
     * Set to 1 or 2 before opening XZPersonnelActivity, so onActivityResult knows whether the
     * returned person is the service or the design contact.
     */
    private int checkSend;
    private TextView mServiceTx;
    private TextView mDesignTx;
    private LinearLayout diabg;

    private  String url;//接口的请求地址
    private Dialog dialog;
    /**
     * Read from the flag-4662 response and passed to the SMS screen as the remaining message
     * count.
     */
    private int residuecount;//剩余短信条数
    /**
     * Total record count (dataRecord) from the latest list response.
     */
    private int smscount;//条件下短信总数
    private TextView moreTx;//更多按钮

    /**
     * When 1, getData adds isip=1 to every list request.
     */
    private int isNetWorkMobile;
    private int isFree;
    /**
     * Set by the "AllCustomerList" event and never cleared afterwards. From then on, every list
     * success and every request failure broadcasts the whole mList.
     */
    private int isSendBR;//为1时加载完成后发送刷新广播

    private ScreenTermTabView tabBtn;//标签按钮
    private int timeId;//时间id  为0是不设置按时间筛选
    private String projectType;//项目类型
    /**
     * Id of the row whose service or design person is being picked; put into the picker's bundle.
     */
    private int projectId;
    /**
     * postId, postType and postName together hold the third tab's person filter. postName finds
     * the post whose user list gets the selection mark, and getData sends postType|postId only
     * once postId is above 0.
     */
    private int postId;
    private String postType;
    private String postName;

    private FilterSetListAdapter mFilterSetAdapter;
    private List<FilterSet> mFilterList = new ArrayList<>();
    private RecyclerView mFilterSetRCView;//筛选设置视图

    private ArrayList<AllCustomerList> mList = new ArrayList<>();
    private AllBatchCustomerSignthebillListAdapter recordAdapter;
    private List<AllTitleBar> mOperationList = new ArrayList<>();//标题栏/操作按钮

    /**
     * Time, range/source and post groups read from the page-1 list response (screeModule); the
     * first three tabs read from it.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();//筛选实体集合
    /**
     * Working copy of one group's options, shown in mTypeList. setScreenData fills it and
     * setScreenDataState writes it back to the group.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();//筛选实体集合
    /**
     * Groups for the "more" panel, read from the flag-357 response and shown by mTypeAdapter.
     * submit_btn and delete also use them to turn option ids back into names.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();//筛选实体集合

    private ChangeScreenAdapter mScreenAdapter;
    private AllCustomerScreenAdapter mTypeAdapter;
    private ListView mChildList;
    /**
     * Person ids from the picker, sent with an arrival update; they stay "0" until a person is
     * picked.
     */
    private  String mSeriveId = "0",mDesignId = "0";
    /**
     * Applied "more" filters, keyed by group name, each value an option id as text. getData reads
     * a fixed set of group names from it. It may come in through the intent, and submit_btn or
     * delete replaces it from selectId.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();//提交选中的Id
    /**
     * Users of the post chosen in the third tab; mScreenUserAdapter shows them in mChildList.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();//标签筛选的二级列表实体集合
    private ChangeScreenAdapter mScreenUserAdapter;
    /**
     * Flags for which tab panel is open. setClearNumberScreen sets all four together, so at most
     * one is 1, and tapping the open tab again closes its panel.
     */
    private int isScreen1,isScreen2,isScreen3,isScreen4;
    private View mViewList;
    private TextView mClearScreenTx;
    private Button mSubmitBtn;
    /**
     * Draft selection in the "more" panel, shared with AllCustomerScreenAdapter. It affects
     * requests only after submit_btn copies it into mSubmitSelectId.
     */
    private HashMap<String, String> selectId = new HashMap<>();//选中的集合


    /**
     * Reads the launch extras, sets button labels and tab titles by project type, and wires the
     * views and adapters. It ends with the flag-357 request, which drives the rest of the first
     * load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        // Launch options: isNetWorkMobile adds isip to list requests, and title and value go to
        // the base activity's header and help view.
        isNetWorkMobile = getIntent().getIntExtra("isNetWorkMobile", 0);
        projectType = getIntent().getStringExtra("num");
        isFree = getIntent().getIntExtra("isFree", 0);
        this.setOperationContent(getIntent().getStringExtra("title"));
        this.setHelpView("client", getIntent().getStringExtra("value"));

        keyWord = getIntent().getStringExtra("keyWord");
        // This projectType replaces the value read from "num" above. An incoming "8" is rewritten
        // to "0" before any check below reads it.
        projectType = getIntent().getStringExtra("projectType");
        postType = getIntent().getStringExtra("postType");
        if(projectType.equals("8")){
            projectType = "0";
        }
        timeId = getIntent().getIntExtra("timeId", 0);//是否按时间
        rangeId = getIntent().getIntExtra("rangeId", 0);//范围scope
        postId = getIntent().getIntExtra("postId", 0);
        // The map is cast unchecked from a Serializable extra; an absent extra gives a new empty
        // map, so getData can call get on it without a null check.
        mSubmitSelectId = (HashMap<String, String>) getIntent().getSerializableExtra("selectId");
        if (mSubmitSelectId == null)
            mSubmitSelectId = new HashMap<String, String>();

        bottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);
        allSelectTx = (TextView) findViewById(R.id.all_select_tx);
        sendSmsTx = (TextView) findViewById(R.id.send_sms_tx);
        slipTx = (TextView) findViewById(R.id.slip_tx);
        moreTx = (TextView) findViewById(R.id.more_tx);


        allSelectTx.setOnClickListener(this);
        sendSmsTx.setOnClickListener(this);
        slipTx.setOnClickListener(this);
        moreTx.setOnClickListener(this);

        // Sets the first button labels for each project type. Once the operation list loads (flag
        // 4662), that response resets the button texts and visibility.
        switch (projectType){
            case "1":
                slipTx.setText("转目标");
                break;
            case "2":
            case "7":
            case "3":
                slipTx.setText("转弃单");
                break;
            case "4":
                sendSmsTx.setVisibility(View.GONE);
                slipTx.setText("转潜在");
                moreTx.setText("删除");
                moreTx.setTextColor(getResources().getColor(R.color.wuse388));
                break;
            case "5":
                slipTx.setText("分配业务员");
                break;
            case "6":
                slipTx.setText("分配业务员");
                break;
            case "8":
                slipTx.setText("转移公司");
                moreTx.setVisibility(View.GONE);
                break;
        }

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button) findViewById(R.id.stick_btn);//置顶按钮
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);//地图定位悬浮按钮

        mStickBtn.setOnClickListener(this);//置顶
        mAmapLoc.setOnClickListener(this);//地图定位
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);

        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        // For type "1" the second tab filters by source instead of range; tabCenter and the
        // type_list click handler follow the same rule.
        if (projectType.equals("1")) {
            tabBtn.setSettingTable(1, 1, 0, 0);
            tabBtn.setContent("时间", "来源", "职务", "更多");
        } else {
            tabBtn.setContent("时间", "范围", "职务", "更多");
        }
        tabBtn.setOnTabClick(this);


        // Horizontal strip of chips for the applied "more" filters. Removing a chip calls back
        // into delete(key) through onFilterSetCick.
        mFilterSetRCView = (RecyclerView) findViewById(R.id.filter_set_rcview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(linearLayoutManager);
        mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);

        // Has to run before the adapters are set further down, because it assigns mTypeChildList,
        // mTypeList and mChildList.
        initScreenView();

        //搜索建立监听
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String name) {
                // A new search starts again from page 1. Any "&keyword=" text the view adds is
                // stripped before the value goes into the request.
                pageIndex = 1;
                keyWord = name.replace("&keyword=","");
                getData();
            }
        });

        // Type "6" uses a separate list action; getData posts every page to this url.
        if (projectType.equals("6")) {//客户回款合同
            url = "/mobileHandle/client/myclientList.ashx?action=reportlist&projecttype=6";
        } else  {//其他查询
            url = "/mobileHandle/client/myclientList.ashx?action=list";
        }

        // The adapter reads mList directly, so each change to mList is followed by
        // notifyDataSetChanged.
        recordAdapter = new AllBatchCustomerSignthebillListAdapter(AllBatchCustomerListActivity.this, mList);
        gencenter_list.setAdapter(recordAdapter);
        initSwipeMenu();
        ScrollConstants.setListViewEmpty(gencenter_list, this);//设置listview在没数据时加载暂无加载
        gencenter_list.setOnItemClickListener(this);
        // Long-press is wired only for type "6", where it opens the arrival confirm or cancel
        // dialog.
        if (projectType.equals("6")) {
            gencenter_list.setOnItemLongClickListener(this);
        }
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down (full reload) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            /**
             * 下拉的时候重新加载
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down clears the search, every filter and the select-all label. It then
                // fetches the filter groups again; the list itself reloads through getData when
                // the flag-357 response succeeds. Clearing isAddScreen lets that first page rebind
                // the tab groups.
                allSelectTx.setText("全选");
                keyWord = "";
                pageIndex = 1;
                searchView.setClear();//清除搜索框内容
                selectId.clear();//筛选
                mSubmitSelectId.clear();//标签筛选

                timeId = 0;
                rangeId = 0;
                postId = 0;
                postName = "";
                postType = "";
                isAddScreen = false;
                setLoadingDiaLog(true);//显示加载进度条
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=" + projectType, 357, AllBatchCustomerListActivity.this);//获取筛选类型
            }

            /**
             * 上拉加载的数据
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // If this request fails, onFailure steps pageIndex back, so the same page is asked
                // for again next time.
                pageIndex++;
                getData();
            }
        });

        // selectId is handed to the adapter itself, so taps in the "more" panel change the draft
        // map directly.
        mTypeAdapter = new AllCustomerScreenAdapter(AllBatchCustomerListActivity.this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(AllBatchCustomerListActivity.this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(AllBatchCustomerListActivity.this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);


        // First load: filter groups first (flag 357), whose success then loads the list.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=" + projectType, 357, AllBatchCustomerListActivity.this);//获取筛选类型
    }

    /**
     * Posts one page of the list with every current filter. Each "more" group is looked up by its
     * display name in mSubmitSelectId and sent as an empty string when absent. For example, with
     * mSubmitSelectId = {"报备状态":"2"} the request carries treasurestate=2 and empty values for the
     * other groups. The response arrives in onSuccess under flag 355.
     */
    public void getData() {
        setLoadingDiaLog(true);//显示加载进度条
        Map<String, String> params = new HashMap<>();
        params.put("keyWord", keyWord);//搜索

        // For type "8" the project type sent is the chosen 客户类型 option instead of the activity's
        // own type.
        if(projectType.equals("8")){
            params.put("projecttype", mSubmitSelectId.get("客户类型") == null? "" : mSubmitSelectId.get("客户类型"));//项目类型
        }else{
            params.put("projecttype", projectType);//项目类型
        }

        params.put("newProjectType", mSubmitSelectId.get("客户类型") == null? "" : mSubmitSelectId.get("客户类型"));//项目类型
        params.put("opponent", mSubmitSelectId.get("竞争对手") == null? "" : mSubmitSelectId.get("竞争对手"));//竞争对手
        params.put("treasurestate", mSubmitSelectId.get("报备状态") == null? "" : mSubmitSelectId.get("报备状态"));//报备状态
        params.put("isReach", mSubmitSelectId.get("到店状态") == null? "" : mSubmitSelectId.get("到店状态"));//到店状态
        params.put("measurement", mSubmitSelectId.get("测量状态") == null? "" : mSubmitSelectId.get("测量状态"));//测量状态
        params.put("talkcount", mSubmitSelectId.get("洽谈次数") == null? "" : mSubmitSelectId.get("洽谈次数"));//洽谈次数
        params.put("leve", mSubmitSelectId.get("重要程度") == null? "" : mSubmitSelectId.get("重要程度"));//重要程度
        params.put("state", mSubmitSelectId.get("项目状态") == null? "" : mSubmitSelectId.get("项目状态"));//项目状态
        params.put("active", mSubmitSelectId.get("参与活动") == null? "" : mSubmitSelectId.get("参与活动"));//参与活动
        params.put("source", mSubmitSelectId.get("来源类型") == null? "" : mSubmitSelectId.get("来源类型"));//来源类型

        params.put("datetimescree", "" + timeId);
        // For type "1" this overwrites the "source" value put just above, so there the second
        // tab's rangeId decides the source filter.
        if (projectType.equals("1")) {
            params.put("source", "" + rangeId);//范围
        } else {
            params.put("scope", "" + rangeId);//范围
        }
        if (isNetWorkMobile == 1) {
            params.put("isip", "1");
        }
        // The group id comes from the launching intent on every call; it is sent both as a form
        // field and, below, in the url.
        if (projectType.equals("1")) {
            params.put("templates", "" + getIntent().getIntExtra("groupId", 0));//所属模板Id
        }
        // Sent as postType|postId, for example postType "T" with postId 12 gives "T|12".
        if (postId > 0) {
            params.put("position", postType+"|"+postId);//按职务某人筛选
        }

        // Config.pageSize sets the page size; pageIndex decides which slice the server returns.
        if (projectType.equals("1")) {
            _Volley().volleyStringRequest_POST_PAGE(url + "&templates=" + getIntent().getIntExtra("groupId", 0), pageIndex, Config.pageSize, 355, params, AllBatchCustomerListActivity.this);
        } else {
            _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params, AllBatchCustomerListActivity.this);
        }
    }

    /**
     * 注册接受的事件Eventbus
     */
    //AllCustomerList请求获取数据的方式
    //ArrivalCustomerList报备到店完成
    //BatchCustomerList执行批量操作后返回
    public void onEventMainThread(String event) {
        // "AllCustomerList" loads the next page and turns on the refresh broadcast; the other two
        // events reload from page 1.
        if (event.equals("AllCustomerList")) {
            isSendBR = 1;
            pageIndex ++;
            getData();
        } else if (event.equals("ArrivalCustomerList")) {
            pageIndex = 1;
            getData();
        } else if (event.equals("BatchCustomerList")) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_customer_allbatchcustomerlist_activity);
    }

    @Override
    protected String setTitleString() {
        return "我的客户";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    /**
     * @param result 请求成功后返回的json数据
     */
    @Override
    public void onSuccess(String result, int flag) {
        // Handles every request by its flag. Each response first closes the loading dialog and the
        // pull-refresh indicator, whatever the outcome.
        setLoadingDiaLog(false);//请求成功后关闭加载框
        mScrollView.onRefreshComplete();//当列表被下拉然后完成一次刷新的时候

        if (flag == 355) {//刷新客户列表
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                //获取数据
                Bind(result);
                // The broadcast carries the whole current mList as an extra, restricted to this
                // app's own package.
                if (isSendBR == 1) {
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
                }
                //获取操作实际项目类型
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=getoperatemodule&projecttype=" + projectType, 4662, AllBatchCustomerListActivity.this);

            } else {
                DialogBox.alertFins(AllBatchCustomerListActivity.this, jsonObject.getString("msg"));
            }
        } else if (flag == 357) {//刷新筛选项
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // The "more" groups are bound before getData runs, so submit_btn can map the ids
                // in mSubmitSelectId to names.
                mScreenTypeBind(jsonObject);//绑定数据

                getData();
            } else {
                DialogBox.alertFins(AllBatchCustomerListActivity.this, jsonObject.getString("msg"));
            }
        } else if (flag == 20872) {//删除时请求成功走这里
            // On success a Boolean true is posted on the EventBus before the message is shown
            // through alertFins.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                DialogBox.alertFins(AllBatchCustomerListActivity.this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(AllBatchCustomerListActivity.this, jsonObject.getString("msg"));
            }
        } else if (flag == 732) {//删除或到店操作完成时走这里
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(AllBatchCustomerListActivity.this, jsonObject.getString("msg"));
                // A delete removes the local row at delPosition; an arrival change (delPosition -1)
                // reloads page 1. pageIndex is reset so a later pull-up starts from page 2.
                pageIndex = 1;
                if (delPosition >= 0) {
                    mList.remove(delPosition);
                } else {
                    getData();
                }
                delPosition = -1;
                recordAdapter.notifyDataSetChanged();

            } else {
                DialogBox.alert(AllBatchCustomerListActivity.this, jsonObject.getString("msg"));
            }
        } else if (flag == 4662) {//刷新客户项目类型对应的操作
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // The operation list is rebuilt from scratch. Each key is mapped to its request
                // url by AllBatchCustomerUtils, and the key later picks the branch taken in
                // requestData.
                mOperationList.clear();
                jsonObject = JSON.parseObject(jsonObject.getString("data"));
                residuecount = jsonObject.getIntValue("residuecount");
                JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
                JSONObject object;
                if (null != jsonArray) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        object = JSON.parseObject(jsonArray.get(i).toString());
                        if (null != object) {
                            AllTitleBar titleBar = new AllTitleBar();
                            titleBar.keyName = object.getString("key");
                            titleBar.keyUrl = AllBatchCustomerUtils.getOperationURL(object.getString("key"));
                            titleBar.name = object.getString("title");

                            mOperationList.add(titleBar);
                        }
                    }
                }
                //判断布局显示
                try {
                    bottomLinear.setVisibility(View.VISIBLE);
                    // One operation fills only the first button. Two operations fill both buttons
                    // and hide More. Three or more put the first two on buttons and leave the rest
                    // for More. None hides the whole bar. For example, [A,B,C,D] gives buttons A
                    // and B, and a More sheet with C and D.
                    if (mOperationList.size() <= 2 && mOperationList.size() != 0) {
                        moreTx.setVisibility(View.GONE);
                        sendSmsTx.setText(mOperationList.get(0).name);
                        sendSmsTx.setTag(mOperationList.get(0));
                        if (mOperationList.size() == 1) {
                            slipTx.setVisibility(View.GONE);
                        } else {
                            slipTx.setText(mOperationList.get(1).name);
                            slipTx.setTag(mOperationList.get(1));
                        }
                    } else if (mOperationList.size() > 2) {
                        moreTx.setVisibility(View.VISIBLE);
                        //前两个操作放在按钮上，其余放在更多里
                        sendSmsTx.setText(mOperationList.get(0).name);
                        sendSmsTx.setTag(mOperationList.get(0));
                        slipTx.setText(mOperationList.get(1).name);
                        slipTx.setTag(mOperationList.get(1));
                        // The two operations shown on buttons are removed, so mOperationList now
                        // holds only what the More sheet lists.
                        mOperationList.remove(0);
                        mOperationList.remove(0);
                    } else {
                        bottomLinear.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                DialogBox.alert(AllBatchCustomerListActivity.this, jsonObject.getString("msg"));
            }
        } else if (flag == 5682) {//批量操作请求
            JSONObject object = com.mobile.cloudcubic.utils.Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(AllBatchCustomerListActivity.this, object.getString("msg"));

            } else {
                DialogBox.alert(AllBatchCustomerListActivity.this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object msg, int flag) {
        // Runs for a failure of any request flag, so the broadcast and the page step-back below
        // happen for filter and operation requests too.
        setLoadingDiaLog(false);//取消加载框
        mScrollView.onRefreshComplete();//完成下拉刷新或是上拉加载
        if (isSendBR == 1) {
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));//发送刷新列表的广播
        }
        Config.setRequestFailure(AllBatchCustomerListActivity.this, msg);

        // Undoes a page increment so the failed page is asked for again. For example, a pull-up
        // from page 3 asks for 4, fails, and leaves pageIndex at 3.
        if(pageIndex > 1)pageIndex-- ;//数据请求失败时不真正翻页
        // A failure with nothing loaded on the first page closes the screen.
        if (pageIndex == 1 && mList.size() == 0) {
            finish();  // 请求接口失败且无数据时退出
        }
    }

    /**
     * Parses one list page from data.rows into AllCustomerList rows and appends them to mList. A
     * first page empties mList first, so later pages add to what is already shown.
     */
    public void Bind(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        jsonObject = JSON.parseObject(jsonObject.getString("data"));
        //第一页时重新加载列表，首次加载时同时绑定筛选项
        if (pageIndex == 1) {
            mList.clear();
            // The tab groups come with the list response but are bound only on the first page-1
            // load after a full reload.
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(jsonObject);
            }
        }
        smscount = jsonObject.getIntValue("dataRecord");

        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
        JSONObject object;
        if (null != jsonArray) {
            // A page with rows puts the button back into select-all mode, so the next tap marks
            // every row, the new ones included.
            if (jsonArray.size() > 0) {
                allSelectTx.setText("全选");
            }
            for (int i = 0; i < jsonArray.size(); i++) {
                object = JSON.parseObject(jsonArray.get(i).toString());
                if (null != object) {
                    AllCustomerList list = new AllCustomerList();
                    list.id = object.getIntValue("id");
                    // isShow and custSum come from the page-level object and are copied into every
                    // row of that page.
                    list.isShow = jsonObject.getIntValue("isShow");//是否显示客户联系方式
                    list.projectName = object.getString("propertyName") + object.getString("floorCode") + object.getString("roomCode");
                    list.customerName = object.getString("clientName");
                    list.customerMobile = object.getString("clientMobile");
                    list.letterTime = object.getString("letterTime");
                    list.time = object.getString("converDateTime");
                    String createName = object.getString("createName");//创建人
                    list.createName = createName;
                    list.business = object.getString("clerkUserName");//业务人员名称
                    list.design = object.getString("designerName");//设计师名称
                    list.service = object.getString("serviceName");//客服名称
                    list.reportDesign = object.getString("dName");//设计报备名称
                    list.reportService = object.getString("sName");//客服报备名称

                    list.gcName = object.getString("gcName");//工程
                    list.jlName = object.getString("jlName");//监理
                    list.exName = object.getString("exName");//预算

                    // custTypeInt goes on to ReportArrivalActivity and to the arrival dialog,
                    // where value 3 hides the valid-submit button.
                    list.custTypeInt = object.getIntValue("projectType");//客户类型
                    //创建标签
                    list.lables = new ArrayList<FlowLayoutEntity>();
                    //客户标签
                    JSONArray jsonArray1 = JSON.parseArray(object.getString("projectFlowRows"));
                    JSONObject object1;
                    // Each tag carries its text, background colour and font colour as given by the
                    // server; none is checked here.
                    if (null != jsonArray1) {
                        for (int j = 0; j < jsonArray1.size(); j++) {
                            object1 = JSON.parseObject(jsonArray1.get(j).toString());
                            if (null != object1) {
                                FlowLayoutEntity entity = new FlowLayoutEntity();
                                entity.lable = object1.getString("flowNameStr");
                                entity.backColor = object1.getString("color");
                                entity.textColor = object1.getString("fontColor");
                                list.lables.add(entity);
                            }
                        }
                    }
                    //按项目类型取不同字段
                    if (projectType.equals("8")) {
                       // Type "8" rows keep a type label; type "6" rows keep the report id and
                       // arrival state that the arrival actions and the SC batch delete use.
                       list.custType = object.getString("projectTypeStr");
                    } else if (projectType.equals("6")) {
                        list.treasureId = object.getIntValue("treasureId");
                        list.isReach = object.getIntValue("isReach");
                        list.isExpired = object.getIntValue("isExpired");
                    } else {
                        list.custType = "";
                    }

                    list.stress = object.getString("level");
                    list.measure = object.getString("measurementStr");
                    list.negotiateCount = object.getIntValue("talkCount");
                    list.negotiate = object.getString("talkCountStr");
                    list.custSum = jsonObject.getIntValue("dataRecord");//客户总数

                    mList.add(list);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the tab option groups from screeModule. Options of the 职务 group keep a type and a
     * nested user list (userRows) instead of an id. Options of every other group get an id, state
     * 0 and an empty user list, so the user-list loops can walk over any option.
     */
    public void mScreenBind(JSONObject jsonObject) {
        //筛选项
        mScreenEntity.clear();
        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("screeModule"));
        JSONObject object;
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.size(); i++) {
                object = JSON.parseObject(jsonArray.get(i).toString());
                if (null != object) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = object.getString("name");
                    entity.mScreenList = new ArrayList<>();
                    JSONArray jsonArray1 = JSON.parseArray(object.getString("chilModuleRows"));
                    JSONObject object1;
                    if (null != jsonArray1) {
                        for (int j = 0; j < jsonArray1.size(); j++) {
                            object1 = JSON.parseObject(jsonArray1.get(j).toString());
                            if (null != object1) {
                                ChangeScreen screen = new ChangeScreen();
                                // The branch is chosen by the parent group's name, so only options
                                // under 职务 carry users.
                                if (object.getString("name").equals("职务")) {
                                    screen.name = object1.getString("str");
                                    screen.type = object1.getString("type");
                                    screen.userList = new ArrayList<ChangeScreen>();
                                    JSONArray userArray = JSON.parseArray(object1.getString("userRows"));
                                    JSONObject userObject;
                                    if (null != userArray) {
                                        for (int k = 0; k < userArray.size(); k++) {
                                            userObject = JSON.parseObject(userArray.get(k).toString());
                                            if (null != userObject) {
                                                ChangeScreen screenUser = new ChangeScreen();
                                                screenUser.id = userObject.getIntValue("id");
                                                screenUser.name = userObject.getString("userName");
                                                screen.userList.add(screenUser);
                                            }
                                        }
                                    }
                                } else {
                                    screen.id = object1.getIntValue("id");
                                    screen.name = object1.getString("str");
                                    screen.state = 0;//0为未选,1为选中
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
     * Builds the "more" panel groups from the flag-357 response, each option starting unselected
     * (state 0). The panel adapter is refreshed at the end because it holds the same list object.
     */
    public void mScreenTypeBind(JSONObject jsonObject) {
        //筛选项
        mScreenTypeEntity.clear();
        jsonObject = JSONObject.parseObject(jsonObject.getString("data"));
        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
        JSONObject object;
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.size(); i++) {
                object = JSON.parseObject(jsonArray.get(i).toString());
                if (null != object) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = object.getString("moduleStr");
                    // number is 3 for every group except 参与活动, which gets 1.
                    entity.number = 3;
                    if(object.getString("moduleStr").equals("参与活动")) entity.number = 1;
                    entity.mScreenList = new ArrayList<>();
                    JSONArray jsonArray1 = JSON.parseArray(object.getString("chilModuleArr"));
                    JSONObject object1;
                    if (null != jsonArray1) {
                        for (int j = 0; j < jsonArray1.size(); j++) {
                            object1 = JSON.parseObject(jsonArray1.get(j).toString());
                            if (null != object1) {
                                ChangeScreen screen = new ChangeScreen();
                                screen.id = object1.getIntValue("id");
                                screen.name = object1.getString("str");
                                screen.state = 0;//0为未选,1为选中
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
        // Handles clicks from the bottom bar, the filter panels and the views of the arrival
        // dialog that builder creates; the dialog views carry the row position in their tag.
        switch (view.getId()) {
            case R.id.check_time_linear:
                // The chosen time is shown in mCheckTime, and submitValid reads it back from
                // there.
                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String time) {
                        mCheckTime.setText(time);
                    }
                }).show();
                break;
            case R.id.cancel_tx:
                dialog.dismiss();
                break;
            // Opens the person picker with request code 16; onActivityResult matches that code and
            // uses checkSend to pick the service or design field.
            case R.id.service_linear:
                checkSend = 1;
                projectId = mList.get((int) view.getTag()).id;

                Intent intent = new Intent(AllBatchCustomerListActivity.this, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putInt("id", projectId);
                intent.putExtra("data", bundle);
                startActivityForResult(intent, 16);
                break;
            case R.id.design_linear:
                checkSend = 2;
                projectId = mList.get((int) view.getTag()).id;

                intent = new Intent(AllBatchCustomerListActivity.this, XZPersonnelActivity.class);
                bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putInt("id", projectId);
                intent.putExtra("data", bundle);
                startActivityForResult(intent, 16);
                break;
            // Both submit buttons send the arrival update; the valid variant also sends the
            // youxiao request for the row.
            case R.id.submit_tx:
                submitValid((Integer) view.getTag(), 0);
                break;
            case R.id.submit_valid_tx:
                submitValid((Integer) view.getTag(), 1);
                break;
            case R.id.amap_locentri:
                startActivity(new Intent(AllBatchCustomerListActivity.this, InstalledMapActivity.class));
                break;
            case R.id.more_tx://更多
                // Lists only the operations left after the first two went to the buttons; each
                // item runs requestData with its own key and url.
                if(mOperationList.size() != 0){
                    ActionSheetDialog sheetDialog = new ActionSheetDialog(this);
                    sheetDialog.builder();
                    sheetDialog.setCancelable(true);
                    sheetDialog.setCanceledOnTouchOutside(true);
                    for (int i = 0; i < mOperationList.size(); i++) {
                        final AllTitleBar titleBar = mOperationList.get(i);
                        sheetDialog.addSheetItem(titleBar.name, ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        requestData(titleBar.name, titleBar.keyName, titleBar.keyUrl);
                                    }
                                });
                    }
                    sheetDialog.show();
                }
                break;
            case R.id.slip_tx://第二个操作按钮
                try {
                    // The tag is set by the flag-4662 handler. Until then it is null, and the
                    // exception that follows is caught and printed.
                    AllTitleBar titleBar1 = (AllTitleBar) slipTx.getTag();
                    requestData(titleBar1.name, titleBar1.keyName, titleBar1.keyUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.send_sms_tx://第一个操作按钮
                try {
                    AllTitleBar titleBar2 = (AllTitleBar) sendSmsTx.getTag();
                    requestData(titleBar2.name, titleBar2.keyName, titleBar2.keyUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.all_select_tx://全选
                // The label text doubles as the toggle state: 全选 marks every row, any other text
                // clears every mark.
                if (allSelectTx.getText().toString().equals("全选")) {
                    for (int i = 0; i < mList.size(); i++) {
                        AllCustomerList list = mList.get(i);
                        list.isSelect = 1;
                        mList.set(i, list);
                    }
                    allSelectTx.setText("取消全选");
                } else {
                    for (int i = 0; i < mList.size(); i++) {
                        AllCustomerList list = mList.get(i);
                        list.isSelect = 0;
                        mList.set(i, list);
                    }
                    allSelectTx.setText("全选");
                }
                recordAdapter.notifyDataSetChanged();
                break;

            case R.id.stick_btn://置顶按钮
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.submit_btn://确定
                // Confirming copies the draft into the applied filters, reloads the list and
                // rebuilds the chips.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                getData();
                mFilterList.clear();

                for (String key : mSubmitSelectId.keySet()) {
                    FilterSet filterSet = new FilterSet();
                    filterSet.key = key;

                    for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                        if (mScreenTypeEntity.get(i).name.equals(key)) {
                            for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                                // Each chip's value is the name of the option whose id matches the
                                // applied id. For example, key 报备状态 with value "2" shows the name
                                // of the option whose id is 2.
                                if (("" + mScreenTypeEntity.get(i).mScreenList.get(j).id).equals(mSubmitSelectId.get(key))) {
                                    filterSet.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                }
                            }
                        }
                    }
                    mFilterList.add(filterSet);
                }
                mFilterSetAdapter.notifyDataSetChanged();
                // The chip strip is hidden when no filter is applied.
                if (mFilterList.size() == 0) {
                    mFilterSetRCView.setVisibility(View.GONE);
                } else {
                    mFilterSetRCView.setVisibility(View.VISIBLE);
                }

                // Closes whichever panel is open and resets the tab styling.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.clear_screen_tx:
                // Clears only the draft and the option marks; the applied filters stay until
                // submit_btn is pressed.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.list_view:
                // Tapping the area behind the panel closes it without applying anything.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }

    /**
     * @param name       按钮名称
     * @param keyName    按钮关键名
     * @param keyUrl     按钮路径
     */
    private void requestData(String name, String keyName, String keyUrl) {
        // Runs one operation on the marked rows, chosen by its key. FSDX opens the SMS screen, and
        // SC on type "6" posts report ids. Next, AllBatchCustomerUtils.requestIntent may handle
        // the key itself. Any other key posts the marked row ids to the operation's url under flag
        // 5682. Any exception is printed and dropped.
        try {
            if (keyName.equals("FSDX")) {//短信
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect == 1) {
                        SmsCustomerBean customerBean = new SmsCustomerBean();
                        customerBean.id = mList.get(i).id;
                        customerBean.name = mList.get(i).customerName;
                        customerBean.img = "";
                        customerBean.mobile = mList.get(i).customerMobile;
                        customerBean.pinyin = "";
                        customerBean.isSelect = true;
                        // Marked rows are appended to the SMS screen's static list, which this
                        // method does not clear beforehand.
                        SmsSendActivity.allSelectList.add(customerBean);
                    }
                }
                Intent intent = new Intent(AllBatchCustomerListActivity.this, SmsSendActivity.class);
                intent.putExtra("isCustomer", true);
                intent.putExtra("isReceiver", true);
                intent.putExtra("smsSurplus", residuecount);//剩余条数
                startActivity(intent);
            } else if(keyName.equals("SC") && projectType.equals("6")){//到店项目删除按报备id提交，单独处理
                setLoadingDiaLog(true);
                // Report ids are joined with commas, for example treasureIds 11 and 14 give
                // "11,14"; with no marked rows the string stays empty.
                String ids = "";
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect == 1) {
                        if (TextUtils.isEmpty(ids)) {
                            ids = "" + mList.get(i).treasureId;
                        } else {
                            ids = ids + "," + mList.get(i).treasureId;
                        }
                    }
                }
                Map<String, String> map = new HashMap<>();
                map.put("ids", ids);
                _Volley().volleyStringRequest_POST(keyUrl + "&projecttype=" + projectType, 5682, map, AllBatchCustomerListActivity.this);

            }else if (AllBatchCustomerUtils.requestIntent(this,mList,keyName,keyUrl,projectType,name)){//从AllBatchCustomerUtils类中执行
            }else {//其余操作直接提交选中的id
                // Reached only when requestIntent returns false for this key.
                setLoadingDiaLog(true);
                // Customer ids are joined with commas, for example ids 5 and 9 give "5,9".
                String ids = "";
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect == 1) {
                        if (TextUtils.isEmpty(ids)) {
                            ids = "" + mList.get(i).id;
                        } else {
                            ids = ids + "," + mList.get(i).id;
                        }
                    }
                }
                Map<String, String> map = new HashMap<>();
                map.put("ids", ids);
                _Volley().volleyStringRequest_POST(keyUrl + "&projecttype=" + projectType, 5682, map, AllBatchCustomerListActivity.this);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one applied filter when its chip is deleted. The work happens only if the draft
     * selectId also has that key. It then clears the option marks, syncs mSubmitSelectId to the
     * remaining draft, rebuilds the chips and reloads.
     */
    @Override
    public void delete(String key) {
        if (selectId.containsKey(key)) {
            // For every group name still in selectId, all of that group's option states are reset
            // to 0.
            for (String key1 : selectId.keySet()) {
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(key1)) {
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                        }
                    }
                }
            }
            mTypeAdapter.notifyDataSetChanged();
            // The key is removed from the draft first, and the applied map is then replaced with
            // what remains.
            selectId.remove(key);
            mSubmitSelectId.clear();
            mSubmitSelectId.putAll(selectId);
            mFilterList.clear();
            for (String key1 : mSubmitSelectId.keySet()) {
                FilterSet filterSet = new FilterSet();
                filterSet.key = key1;
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(key1)) {
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            if (("" + mScreenTypeEntity.get(i).mScreenList.get(j).id).equals(mSubmitSelectId.get(key1))) {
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
            // Reload with the reduced filter set.
            getData();
        }
    }

    /**
     * Time tab: fills mTypeList with the time options and opens the panel. If the time panel is
     * already open, it closes it instead.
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
            // Second tap on the same tab: close the panel and reset the flag.
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    /**
     * Same toggle as tabLeft, for the source options on type "1" and the range options on other
     * types.
     */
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

    /**
     * Post tab. The user list stays visible when a person is already chosen (postId above 0), so
     * the current pick shows.
     */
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

    /**
     * "More" tab: shows the scrolling panel of mTypeChildList in place of the two single-level
     * lists.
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
     * Sets all four panel flags at once, so opening one tab clears the others.
     */
    private void setClearNumberScreen(int screen1, int screen2, int screen3, int screen4) {
        isScreen1 = screen1;
        isScreen2 = screen2;
        isScreen3 = screen3;
        isScreen4 = screen4;
    }

    /**
     * Copies the option objects of the named group into mScreenList. Both lists then hold the same
     * objects, so a state set through one shows in the other.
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
     * Writes mScreenList back into the named group after a selection changes.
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
     * Replaces the user list of every option with this name with mUserList. The break leaves only
     * the inner loop, so an option with the same name in another group is updated too.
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
     * Unmarks every user of every post in the named group, so only one person is marked after the
     * next pick.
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
     * Unmarks the options currently shown, before one is marked as chosen.
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    /**
     * Registered only for type "6". The dialog offers to cancel the arrival when the row is marked
     * as arrived and to confirm it otherwise; returning true consumes the long press.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        if (mList.get(position).isReach == 1) {
            showListDialog(position,"取消到店");
        } else {
            showListDialog(position, "确认到店");
        }
        return true;
    }

    /**
     * Serves three lists. A tap on the main list toggles one row's mark. A tap on type_list picks
     * an option for the open tab. A tap on child_list picks a person for the post filter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AllCustomerList mListEntity = null;
        // Unmarking a single row resets the label to 全选, so the next tap on it marks every row
        // again.
        if (parent.getId() == R.id.gencenter_list) {
            try {
                mListEntity = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (mListEntity == null) {
                ToastUtils.showShortToast(AllBatchCustomerListActivity.this, "该客户无法获取，请重新加载尝试！");
                return;
            }
            if (mListEntity.isSelect == 1) {
                mListEntity.isSelect = 0;
                allSelectTx.setText("全选");
            } else {
                mListEntity.isSelect = 1;
            }

            mList.set(position, mListEntity);
            recordAdapter.notifyDataSetChanged();
        } else if (parent.getId() == R.id.type_list) {
            // Time pick, single choice: for example, tapping an option with id 7 sets timeId to 7,
            // marks only that option, closes the panel and reloads.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen screen = mScreenList.get(position);
                timeId = screen.id;
                screen.state = 1;
                mScreenList.set(position, screen);
                setScreenDataState("时间");

                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen screen = mScreenList.get(position);
                // Same single choice for range or source; the value goes into rangeId, which
                // getData sends.
                rangeId = screen.id;
                screen.state = 1;
                mScreenList.set(position, screen);
                if (projectType.equals("1")) {
                    setScreenDataState("来源");
                } else {
                    setScreenDataState("范围");
                }

                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen3 == 1) {
                // Choosing a post only shows its users. The list is not reloaded until a user is
                // picked in child_list.
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen screen = mScreenList.get(position);
                postName = screen.name;
                postType = screen.type;
                mUserList.clear();
                mUserList.addAll(screen.userList);
                screen.state = 1;
                mScreenList.set(position, screen);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        } else if (parent.getId() == R.id.child_list) {
            // Picking a person sets postId, so getData starts sending position, and stores the
            // mark on the post found by postName.
            setScreenUserDataClearState("职务");
            ChangeScreen screen = mUserList.get(position);
            postId = screen.id;
            screen.state = 1;
            mUserList.set(position, screen);
            setScreenUserDataState(postName);

            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            getData();
        }

    }

    /**
     * Builds the swipe menu for rows whose view type is 2 and maps the tapped item index to an
     * action. Index 0 is always follow-up. Types "1", "2" and "3" add abandon at index 1. Type "6"
     * adds arrival (1) and delete (2). Type "4" adds delete (1).
     */
    void initSwipeMenu() {
        gencenter_list.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Only view type 2 gets menu items; type 1 and any other view type get none.
                switch (menu.getViewType()) {//判断item的类型
                    case 1:

                        break;
                    case 2: //有侧滑菜单
                        createMenu(menu);
                        break;
                    default: //默认没有划块
                        break;
                }
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                // off bg color
                item.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                // set item width
                item.setWidth(Utils.dp2px(AllBatchCustomerListActivity.this, 70));
                // set item title
                item.setTitle("跟单");
                // set item title fontsize
                item.setTitleSize(15);
                // set item title font color
                item.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(item);

                // The item order here decides the index switch in the click listener below.
                if (projectType.equals("1") || projectType.equals("2") ||
                        projectType.equals("3")) {
                    SwipeMenuItem item2 = new SwipeMenuItem(
                            getApplicationContext());
                    item2.setBackground(new ColorDrawable(Color.rgb(0xF9,
                            0x3F, 0x25)));
                    item2.setWidth(Utils.dp2px(AllBatchCustomerListActivity.this, 70));
                    item2.setTitle("弃单");
                    item2.setTitleSize(15);
                    item2.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item2);
                }
                if(projectType.equals("6")){
                    SwipeMenuItem newItem = new SwipeMenuItem(
                            getApplicationContext());
                    newItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                            0xA3, 0x20)));
                    newItem.setWidth(Utils.dp2px( AllBatchCustomerListActivity.this, 90));
                    newItem.setTitle("到店操作");
                    newItem.setTitleSize(15);
                    newItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(newItem);
                    SwipeMenuItem newItem02 = new SwipeMenuItem(
                            getApplicationContext());
                    newItem02.setBackground(new ColorDrawable(Color.rgb(0xF9,
                            0x3F, 0x25)));
                    newItem02.setWidth(Utils.dp2px( AllBatchCustomerListActivity.this, 70));
                    newItem02.setTitle("删除");
                    newItem02.setTitleSize(15);
                    newItem02.setTitleColor(Color.WHITE);
                    menu.addMenuItem(newItem02);
                } else if (projectType.equals("4")) {
                    SwipeMenuItem newItem = new SwipeMenuItem(
                            getApplicationContext());
                    newItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                            0x3F, 0x25)));
                    newItem.setWidth(Utils.dp2px( AllBatchCustomerListActivity.this, 70));
                    newItem.setTitle("删除");
                    newItem.setTitleSize(15);
                    newItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(newItem);
                }
            }
        });

        // Index values match the order in which createMenu added items for the current project
        // type.
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                AllCustomerList mListEntity = null;
                try {
                    mListEntity = mList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }
                // A position beyond mList yields no row and ends here without any action.
                if (mListEntity == null) {
                    return false;
                }
                switch (index) {
                    case 0:
                        // 跟单
                        Intent intent = new Intent(AllBatchCustomerListActivity.this, DocumentaryLogActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "跟单日志");
                        bundle.putInt("id", mListEntity.id);
                        bundle.putInt("num", 2);
                        intent.putExtra("data", bundle);
                        startActivity(intent);
                        break;
                    case 1:
                        // Type "6" index 1 is the arrival item; other types other than "4" reach
                        // DisposableActivity here.
                        if(projectType.equals("6")) {//确认到店操作
                            if(mList.get(position).isReach != 1){
                                showListDialog(position,"确认到店");
                            }else {
                                showListDialog(position, "取消到店");
                            }
                        } else if (projectType.equals("4")) {//弃单删除
                            setLoadingDiaLog(true);
                            // delPosition lets a successful flag-732 response remove this row
                            // locally instead of reloading.
                            delPosition = position;
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=delqidan&id=" + mList.get(position).id, 732, AllBatchCustomerListActivity.this);
                        } else {//弃单
                            intent = new Intent(AllBatchCustomerListActivity.this, DisposableActivity.class);
                            bundle = new Bundle();
                            bundle.putInt("id", mListEntity.id);
                            bundle.putInt("num", 1);
                            intent.putExtra("data", bundle);
                            startActivity(intent);
                        }

                        break;
                    case 2:
                        // Only type "6" builds a third item, so this is its delete; the row is
                        // removed locally on success.
                        setLoadingDiaLog(true);
                        delPosition = position;
                        if (!projectType.equals("6")) {
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=deletereport&id=" + mList.get(position).id, 732, AllBatchCustomerListActivity.this);
                        } else {
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=deletereport&id=" + mList.get(position).id, 732, AllBatchCustomerListActivity.this);

                        }
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Looks up the filter panel views and routes their clicks to onClick.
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
     * 弹出对话框
     *
     */
    private void showListDialog(final int position, String title) {
        // Shows a one-item dialog for the arrival state. For a row already arrived it posts
        // isReach=0 with delPosition -1, so a success reloads page 1. Otherwise it opens
        // ReportArrivalActivity with the row's report details.
        String[] mListItems = {title};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setTitle("到店操作");
        listDialog.setItems(mListItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, String> map = new HashMap<>();
                map.put("treasureId", mList.get(position).treasureId + "");
                if (mList.get(position).isReach == 1) {
                    map.put("isReach", "0");
                    delPosition = -1;
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + mList.get(position).id, 732, map, AllBatchCustomerListActivity.this);
                } else {
                    map.put("isReach", "1");
                    Intent intent = new Intent(AllBatchCustomerListActivity.this, ReportArrivalActivity.class);
                    intent.putExtra("projectId", mList.get(position).id);
                    intent.putExtra("custTypeInt",mList.get(position).custTypeInt);
                    intent.putExtra("reportService",mList.get(position).reportService);
                    intent.putExtra("reportDesign",mList.get(position).reportDesign);
                    intent.putExtra("treasureId",mList.get(position).treasureId);
                    intent.putExtra("isReach",mList.get(position).isReach);
                    startActivity(intent);
                }
            }
        });
        listDialog.show();
    }


    /**
     * 自定义报备到店
     */
    private void builder(int position) {
        // Builds the custom arrival dialog for one row. The service, design and submit views carry
        // the row position in their tag so onClick can find the row. Any exception while building
        // is swallowed.
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.home_customer_arrival_dialog, null);
            if(view != null) {
                diabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
                LinearLayout checkTime = (LinearLayout) view.findViewById(R.id.check_time_linear);
                mCheckTime = (TextView) view.findViewById(R.id.check_time);
                LinearLayout serviceTx = (LinearLayout) view.findViewById(R.id.service_linear);
                mServiceTx = (TextView) view.findViewById(R.id.service_tx);
                LinearLayout designTx = (LinearLayout) view.findViewById(R.id.design_linear);
                mDesignTx = (TextView) view.findViewById(R.id.design_tx);

                TextView serviceStr = (TextView) view.findViewById(R.id.custom_service_tx);
                serviceStr.setText(Utils.getCustomName(this, "custom_params_serviceStr"));
                TextView designStr = (TextView) view.findViewById(R.id.custom_design_tx);
                designStr.setText(Utils.getCustomName(this, "custom_params_designStr"));

                mServiceTx.setText(mList.get(position).reportService);
                mDesignTx.setText(mList.get(position).reportDesign);

                TextView cancelTx = (TextView) view.findViewById(R.id.cancel_tx);
                TextView submitTx = (TextView) view.findViewById(R.id.submit_tx);

                View view01 = view.findViewById(R.id.valid_view);
                TextView submitValidTx = (TextView) view.findViewById(R.id.submit_valid_tx);

                // Rows whose custTypeInt is 3 get no valid-submit option.
                if (mList.get(position).custTypeInt == 3) {
                    view01.setVisibility(View.GONE);
                    submitValidTx.setVisibility(View.GONE);
                    submitTx.setTextColor(getResources().getColor(R.color.wuse37));
                }

                checkTime.setOnClickListener(this);//报备到店时间
                serviceTx.setOnClickListener(this);//客服人员
                // The position tags are read back as int in onClick and passed to submitValid or
                // used to take the row id.
                serviceTx.setTag(position);//客服人员
                designTx.setOnClickListener(this);//设计师人员
                designTx.setTag(position);//设计师人员
                cancelTx.setOnClickListener(this);
                submitTx.setOnClickListener(this);
                submitTx.setTag(position);
                submitValidTx.setOnClickListener(this);
                submitValidTx.setTag(position);

                dialog = new Dialog(this, R.style.AlertDialogStyle);
                dialog.setContentView(view);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // The dialog is 85% of DynamicView.dynamicWidth wide, for example 1080 gives 918.
                diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));

                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends the arrival update for one row under flag 732 and, when submitValid is 1, also the
     * youxiao request.
     */
    private void submitValid(final int position, final int submitValid) {
        // An arrival time is required first; without it only a toast is shown.
        if (TextUtils.isEmpty(mCheckTime.getText().toString())) {
            ToastUtils.showShortCenterToast(AllBatchCustomerListActivity.this, "请选择到店时间");
        } else {
            // When neither the row nor the dialog has a service or design person, a confirm dialog
            // comes first; both paths then send the same request.
            if(TextUtils.isEmpty(mList.get(position).service) && TextUtils.isEmpty(mList.get(position).design) &&
                    TextUtils.isEmpty(mServiceTx.getText().toString()) && TextUtils.isEmpty(mDesignTx.getText().toString())){
                new com.mobile.cloudcubic.widget.dialog.AlertDialog(AllBatchCustomerListActivity.this)
                        .builder()
                        .setTitle(getResources().getString(R.string.activity_name))
                        .setMsg("您还未设置客服或设计师，确认将造成无客服或设计跟单。您确认要进行此操作吗？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                Map<String, String> map = new HashMap<>();
                                map.put("treasureId", mList.get(position).treasureId + "");
                                if (mList.get(position).isReach == 1) {
                                    map.put("isReach", "0");
                                } else {
                                    map.put("isReach", "1");
                                }
                                map.put("reachDateTime", mCheckTime.getText().toString());
                                map.put("serviceId", mSeriveId);
                                map.put("designerId", mDesignId);
                                delPosition = -1;

                                _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + mList.get(position).id, 732, map, AllBatchCustomerListActivity.this);

                                // Sent right after the update, without waiting for its response.
                                if (submitValid == 1) {
                                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + mList.get(position).id + "&action=youxiao", 563, AllBatchCustomerListActivity.this);
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            } else {
                // isReach is flipped from the row's current value, and delPosition -1 makes the
                // flag-732 success reload page 1 instead of removing a row.
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                map.put("treasureId", mList.get(position).treasureId + "");
                if (mList.get(position).isReach == 1) {
                    map.put("isReach", "0");
                } else {
                    map.put("isReach", "1");
                }
                map.put("reachDateTime", mCheckTime.getText().toString());
                map.put("serviceId", mSeriveId);
                map.put("designerId", mDesignId);
                delPosition = -1;

                _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + mList.get(position).id, 732, map, AllBatchCustomerListActivity.this);

                if (submitValid == 1) {
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + mList.get(position).id + "&action=youxiao", 563, AllBatchCustomerListActivity.this);
                }
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only the picker's result code 256 for request 16 is used; checkSend chooses which id and
        // label to fill.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open filter panel; with no panel open it finishes the
                // activity. Both paths return false.
                if (mListRela.getVisibility() == View.VISIBLE) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                    return false;
                } else {
                  finish();
                  return false;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is emptied and the EventBus registration from onCreate is undone.
        mList.clear();
        EventBus.getDefault().unregister(this);//反注册EventBus
    }

}
