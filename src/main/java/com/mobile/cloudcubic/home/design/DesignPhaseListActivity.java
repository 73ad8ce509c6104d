/*
 * Shows a paged, searchable list of design-stage projects with two layers of filtering, and opens
 * a project's summary when a row is tapped. At startup and on pull-down it first fetches the
 * "more" filter modules (request 357), and only when that succeeds does getData post the list
 * query (355). After each reset, the first page-1 response also supplies the options for the time,
 * range and position dropdowns. The four tabs share one overlay, mListRela, and the isScreen flags
 * record which dropdown is open so that a second tap closes it. Dropdown picks write timeId,
 * rangeId or postId and reload at once, while "more" picks collect in selectId and reach the query
 * only when submitted into mSubmitSelectId, which also drives the removable chip row.
 */
package com.mobile.cloudcubic.home.design;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.mobile.cloudcubic.basedata.HelpIntentManager;
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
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
import java.util.List;

/**
 * @Description 设计阶段
 */
@SuppressLint("HandlerLeak")
public class DesignPhaseListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {

    /**
     * Search text sent as "keyword"; empty means no text filter. Pull-down empties it, and a
     * search sets it with any "&keyword=" prefix removed.
     */
    private String keyWord = "";
    /**
     * Paged list endpoint, assigned in onCreate before the first list request can be sent.
     */
    private String url;
    private SearchView searchView;
    private RecyclerView mFilterSetRCView;// 筛选条件
    private FilterSetListAdapter mFilterSetAdapter;// 筛选条件适配器
    private List<FilterSet> mFilterList = new ArrayList<>();// 筛选条件内容
    private Button mAmapLoc;
    private RelativeLayout mListRela;
    private ListView mTypeList,mChildList;
    private ScreenTermTabView tabBtn;
    private ScrollView mTypeChildView;
    private ListViewScroll mTypeChildList;
    private TextView mClearScreenTx;
    private Button mSubmitBtn,mStickBtn;
    private View mViewList;// 关闭view
    private PullToRefreshScrollView mScrollView;
    private SideslipListView gencenter_list;
    private DesignPhaseListAdapter recordAdapter;
    /**
     * Rows of the design list; Bind clears it on page 1 and appends on later pages, so it is the
     * adapter's backing list for the whole lifetime.
     */
    private List<AllCustomerList> mList = new ArrayList<>();// 筛选 列表内容
    private AllCustomerScreenAdapter mTypeAdapter;// 企业子类适配器
    private ChangeScreenAdapter mScreenAdapter,mScreenUserAdapter;// 子类型适配器
    /**
     * Options for the time, range and position dropdowns, built by mScreenBind from the list
     * response's "screeModule"; each module keeps its options' checked state between openings.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();//筛选内容
    /**
     * Working copy of the open dropdown's options shown by mTypeList; setScreenData fills it from
     * mScreenEntity and setScreenDataState writes it back.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();
    /**
     * Modules of the "more" panel from request 357, shown by mTypeAdapter; submit and delete look
     * up option names here to label the chips.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();//企业筛选内容
    /**
     * Applied "more" selections keyed by module name and read by getData; a key that is absent is
     * sent as an empty string.
     */
    private HashMap<String,String> mSubmitSelectId = new HashMap<>();// 筛选确认条件内容
    /**
     * Staff entries of the currently chosen position, shown in mChildList.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();// 人员内容
    /**
     * Chosen option ids from the time dropdown, the range dropdown and the staff column; 0 means
     * no choice, and pull-down resets all three to 0.
     */
    private int timeId ;
    private int rangeId;
    private int postId;
    /**
     * Name and type of the position picked in the position dropdown; postType is later sent
     * together with postId.
     */
    private String postName,postType;
    /**
     * Open state of each dropdown, 1 for open; at most one is 1 because every opening goes through
     * setClearNumberScreen with a single 1 and the others 0.
     */
    private int isScreen1 = 0,isScreen2 = 0,isScreen3 = 0,isScreen4 = 0;
    /**
     * 1-based page number for the list request.
     */
    private int pageIndex = 1;
    /**
     * Pending "more" selections, handed to mTypeAdapter; only submit copies them into
     * mSubmitSelectId, so picks do nothing to the list until then.
     */
    private HashMap<String, String> selectId = new HashMap<>();
    /**
     * Set once the dropdown options have been parsed from a page-1 response, so later page-1
     * reloads keep the dropdowns' checked states; pull-down clears it to force a rebuild.
     */
    private boolean isAddScreen;// 判断筛选条件是否已添加

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "设计阶段";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_myconstructionsitelist_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setOperationContent(getIntent().getStringExtra("title"));
        }
        setHelpView(HelpIntentManager.DeSignListBase, HelpIntentManager.DeSignList);
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setIntoSearch(getIntent().getStringExtra("searchStr"));
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        // Labels in order time, range, position, more; tabLeft, tabCenter and tabRight load the
        // time, range and position options, and tabRight1 opens the "more" panel.
        tabBtn.setContent("时间", "范围", "职务", "更多");
        tabBtn.setOnTabClick(this);
        mFilterSetRCView = (RecyclerView) findViewById(R.id.filter_set_rcview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The applied-filter chips scroll in one horizontal row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);  //设置为横向
        mFilterSetRCView.setLayoutManager(layoutManager);
        mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);
        // Must run before the setAdapter calls further down, which use mTypeChildList, mTypeList
        // and mChildList that this method looks up.
        initScreenView();
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String s) {
                // A new search restarts at page 1, so Bind replaces the rows instead of appending
                // to them.
                pageIndex = 1;
                keyWord = s.replace("&keyword=", "");
                getData();
            }
        });

        // Both the first load and every reload post to this endpoint through getData.
        url = "/mobileHandle/client/myclientList.ashx?action=designproject";

        recordAdapter = new DesignPhaseListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both gestures handled below: pull-down resets and reloads, pull-up
        // fetches the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down drops every filter: search text, pending and applied "more"
                // selections, dropdown ids, position and chips. Clearing isAddScreen makes the
                // next page-1 response rebuild the dropdown options.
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
                mFilterList.clear();
                mFilterSetAdapter.notifyDataSetChanged();
                // Right after the clear the chip list is empty, so this branch hides the chip row.
                if (mFilterList.size() == 0) {
                    mFilterSetRCView.setVisibility(View.GONE);
                } else {
                    mFilterSetRCView.setVisibility(View.VISIBLE);
                }
                setLoadingDiaLog(true);
                // Reloads the "more" modules first; their success handler calls getData, so the
                // list refreshes only after the filters are rebuilt.
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=designmorescreen", 357, DesignPhaseListActivity.this);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Bind appends when pageIndex is above 1, so this adds the next page under the
                // current rows.
                pageIndex++;
                getData();
            }
        });
        // mTypeAdapter is given selectId. The clear button and delete reset that map together with
        // the option states the adapter displays.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        // Both dropdown columns send taps to onItemClick, which tells them apart by view id.
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        // First load: the "more" modules are fetched, and their success handler then requests page
        // 1 of the list.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=designmorescreen", 357, DesignPhaseListActivity.this);
    }

    /************************** 列表数据 ******************************************/
    public void getData() {
        setLoadingDiaLog(true);
        // Each applied "more" filter is looked up by its module name, and absent ones go as "".
        // timeId and rangeId are always sent, as "0" when unset.
        HashMap map = new HashMap<>();
        map.put("keyword", keyWord);
        map.put("state", mSubmitSelectId.get("状态") == null ? "" : mSubmitSelectId.get("状态"));// 状态
        map.put("contracttype", mSubmitSelectId.get("合同类型") == null ? "" : mSubmitSelectId.get("合同类型"));// 合同类型
        map.put("flowstatus", mSubmitSelectId.get("流程状态") == null ? "" : mSubmitSelectId.get("流程状态"));// 流程状态
        map.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));// 来源类型
        map.put("datetimescree", timeId + "");
        map.put("scope", rangeId + "");
        // Position is sent only after a staff member is picked. For example, postType "2" with
        // postId 15 gives "2|15", and with postId 0 the value is empty.
        if (postId > 0) {
            map.put("position", postType + "|" + postId);
        } else {
            map.put("position", "");
        }
        // Pages with pageIndex and Config.pageSize; the reply comes back to onSuccess under code
        // 355.
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Every response, whatever its code, closes the loading dialog and ends the pull gesture.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            JSONObject jsonObj = Utils.jsonIsTrue(result);
            // A status other than 200 shows the server's "msg" instead of binding anything.
            if (jsonObj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, jsonObj.getString("msg"));
            }
        } else if (requestCode == 357) {
            JSONObject jsonObj = Utils.jsonIsTrue(result);
            if (jsonObj.getIntValue("status") == 200) {
                // The "more" modules are bound before the list is requested, so chips can be
                // labelled once selections are applied.
                mScreenTypeBind(jsonObj);
                getData();
            } else {
                DialogBox.alertFins(this, jsonObj.getString("msg"));
            }
        } else if (requestCode == 20872) {
            JSONObject jsonObj = Utils.jsonIsTrue(result);
            if (jsonObj.getIntValue("status") == 200) {
                // For code 20872 a true event is posted on the default EventBus before the server
                // message is shown.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, jsonObj.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Any failed request, whether a page load or a filter reload, closes this screen.
        finish();// 失败/无网结束当前activity界面
        Config.setRequestFailure(this, error);// 网络请求失败
    }

    /**
     * 列表绑定
     *
     * @param result
     */
    public void Bind(String result) {
        // The "data" object carries "rows", the total "dataRecord" and, for the dropdowns,
        // "screeModule".
        JSONObject jsonObj = JSON.parseObject(result);
        JSONObject jsonListType = JSON.parseObject(jsonObj.getString("data"));
        // Page 1 replaces the rows. Dropdown options are parsed only from the first page-1
        // response after a reset, so checked states in mScreenEntity survive later filter reloads.
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(jsonListType);
            }
        }
        JSONArray array = JSON.parseArray(jsonListType.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = JSON.parseObject(array.get(i).toString());
                if (obj != null) {
                    AllCustomerList data = new AllCustomerList();
                    data.id = obj.getIntValue("id");
                    // The displayed name joins three parts with no separator; for example
                    // "Garden", "3" and "101" give "Garden3101". This name is also what a row tap
                    // hands to the camera watermark.
                    data.projectName = obj.getString("propertyName") + obj.getString("floorCode")
                    + obj.getString("roomCode");
                    data.lables = new ArrayList<>();
                    // Each flow entry becomes a label with its text, background colour and font
                    // colour.
                    JSONArray flowArray = JSON.parseArray(obj.getString("projectFlowRows"));
                    if (flowArray != null) {
                        for (int k = 0; k < flowArray.size(); k++) {
                            JSONObject statusObj = JSON.parseObject(flowArray.get(k).toString());
                            if (statusObj != null) {
                                FlowLayoutEntity entity = new FlowLayoutEntity();
                                entity.lable = statusObj.getString("flowNameStr");
                                entity.backColor = statusObj.getString("color");
                                entity.textColor = statusObj.getString("fontColor");
                                data.lables.add(entity);
                            }
                        }
                    }
                    data.letterTime = obj.getString("letterTime");
                    data.dayOrTime = obj.getString("dayOrTime");
                    data.blanceTime = obj.getString("blanceTime");
                    data.customerName = obj.getString("clientNameStr");
                    data.business = obj.getString("clerkNameStr");
                    data.design = obj.getString("designNameStr");
                    data.service = obj.getString("serviceNameStr");
                    data.custType = obj.getString("blanceTimeColor");
                    // Every row stores the response's total record count, the same number on each
                    // row.
                    data.custSum = jsonListType.getIntValue("dataRecord");
                    mList.add(data);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * 筛选绑定
     *
     * @param jsonListType
     */
    public void mScreenBind(JSONObject jsonListType) {
        // Rebuilt from scratch; Bind calls this only on the first page 1 after a reset.
        mScreenEntity.clear();
        JSONArray array = JSON.parseArray(jsonListType.getString("screeModule"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = JSON.parseObject(array.get(i).toString());
                if (obj != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = obj.getString("name");
                    entity.mScreenList = new ArrayList<>();
                    JSONArray innerArray = JSON.parseArray(obj.getString("chilModuleRows"));
                    if (innerArray != null) {
                        for (int j = 0; j < innerArray.size(); j++) {
                            JSONObject innerObj = JSON.parseObject(innerArray.get(j).toString());
                            if (innerObj != null) {
                                ChangeScreen data = new ChangeScreen();
                                // Options of the "职务" module are positions. They keep name and
                                // type, get no id, and nest their staff (id and "userName") from
                                // "userRows". Options of other modules keep id and name, start
                                // unchecked and have an empty staff list.
                                if (obj.getString("name").equals("职务")) {
                                    data.name = innerObj.getString("str");
                                    data.type = innerObj.getString("type");
                                    data.userList = new ArrayList<>();
                                    JSONArray array2 = JSON.parseArray(innerObj.getString("userRows"));
                                    if (array2 != null) {
                                        for (int k = 0; k < array2.size(); k++) {
                                            JSONObject obj2 = JSON.parseObject(array2.get(k).toString());
                                            if (obj2 != null) {
                                                ChangeScreen entity2 = new ChangeScreen();
                                                entity2.id = obj2.getIntValue("id");
                                                entity2.name = obj2.getString("userName");
                                                data.userList.add(entity2);
                                            }
                                        }
                                    }
                                } else {
                                    data.id = innerObj.getIntValue("id");
                                    data.name = innerObj.getString("str");
                                    data.state = 0;
                                    data.userList = new ArrayList<>();
                                }
                                entity.mScreenList.add(data);
                            }
                        }
                    }
                    // Modules are added in response order, and setScreenData finds them by name.
                    mScreenEntity.add(entity);
                }
            }
        }
    }

    /**
     * 企业筛选绑定
     *
     * @param jsonListType
     */
    public void mScreenTypeBind(JSONObject jsonListType) {
        // Receives the whole 357 response and reads data.rows; each row becomes a "more" module
        // named by "moduleStr", with its options from "chilModuleArr".
        mScreenTypeEntity.clear();
        JSONObject jsonObj = JSON.parseObject(jsonListType.getString("data"));
        JSONArray array = JSON.parseArray(jsonObj.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = JSON.parseObject(array.get(i).toString());
                if (obj != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = obj.getString("moduleStr");
                    // number is 3 for every module except "活动", which gets 1;
                    // AllCustomerScreenAdapter reads it.
                    entity.number = 3;
                    if (obj.getString("moduleStr").equals("活动")) {
                        entity.number = 1;
                    }
                    entity.mScreenList = new ArrayList<>();
                    JSONArray innerArray = JSON.parseArray(obj.getString("chilModuleArr"));
                    if (innerArray != null) {
                        for (int j = 0; j < innerArray.size(); j++) {
                            JSONObject innerObj = JSON.parseObject(innerArray.get(j).toString());
                            if (innerObj != null) {
                                ChangeScreen data = new ChangeScreen();
                                data.id = innerObj.getIntValue("id");
                                data.name = innerObj.getString("str");
                                data.state = 0;
                                entity.mScreenList.add(data);
                            }
                        }
                    }
                    mScreenTypeEntity.add(entity);
                }
            }
        }
        // Rebinding makes every "more" option unchecked (state 0), while selectId keeps its
        // entries until it is cleared.
        mTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.amap_locentri:
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;
            case R.id.stick_btn:
                // Scrolls the pull-to-refresh content back to the top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            // The close area of the overlay dismisses the open dropdown or panel without applying
            // anything.
            case R.id.list_view:
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.clear_screen_tx:
                // Clear unchecks every "more" option and empties the pending map but leaves
                // mSubmitSelectId, so the list keeps its applied filters until the next submit.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn:
                // Submit replaces the applied filters with the pending ones and reloads from page
                // 1.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);// 筛选内容赋值确认内容
                pageIndex = 1;
                getData();
                // 筛选条件
                mFilterList.clear();
                // One chip per applied module. Its value is the name of the option whose id, as a
                // string, equals the stored value: key "状态" with value "4" takes the name of
                // option 4 under "状态". If nothing matches, the value is not assigned.
                for (String key : mSubmitSelectId.keySet()) {
                    FilterSet filterSet = new FilterSet();
                    filterSet.key = key;
                    // 筛选内容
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
                // The chip row is shown only while at least one filter is applied.
                if (mFilterList.size() == 0) {
                    mFilterSetRCView.setVisibility(View.GONE);
                } else {
                    mFilterSetRCView.setVisibility(View.VISIBLE);
                }
                // Submitting also closes the overlay and resets every tab flag.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }

    /**
     * 清除单个筛选内容
     *
     * @param key
     */
    @Override
    public void delete(String key) {
        // Keys that are not applied are ignored, so a second delete of the same chip does nothing.
        if (mSubmitSelectId.containsKey(key)) {
            // Unchecks all options of each module that has a pending selection, whichever key is
            // being removed.
            for (String keyName : selectId.keySet()) {
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(keyName)) {
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                        }
                    }
                }
            }
            mTypeAdapter.notifyDataSetChanged();
            // 已选中删除
            mSubmitSelectId.remove(key);
            // 赋值
            selectId.clear();
            selectId.putAll(mSubmitSelectId);
            // 删除筛选条件内容
            mFilterList.clear();
            // Chips are rebuilt by the same id-to-name lookup as submit.
            for (String keyFilter : mSubmitSelectId.keySet()) {
                FilterSet filterSet = new FilterSet();
                filterSet.key = keyFilter;
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(keyFilter)) {
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            if (("" + mScreenTypeEntity.get(i).mScreenList.get(j).id).equals(mSubmitSelectId.get(keyFilter))) {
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
            // 重新请求列表
            pageIndex = 1;
            getData();
        }
    }

    @Override
    public void tabLeft() {
        // The time and range dropdowns use only the option column; the staff column and the "more"
        // panel are hidden.
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        // The first tap opens the overlay and loads the time options; a second tap, while the flag
        // is still 1, closes it. Opening another tab sets this flag back to 0.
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
        // When reopened, the staff column is shown only if a staff member has already been picked.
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
        // The "more" tab only toggles the panel; its list is already bound to mScreenTypeEntity
        // through mTypeAdapter.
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
     * 判断点开筛选的状态值，0没点开1点开 全部置为0
     */
    private void setClearNumberScreen(int n1, int n2, int n3, int n4) {
        // Passing all zeros marks every dropdown closed, which the tab methods and the back key
        // use.
        isScreen1 = n1;
        isScreen2 = n2;
        isScreen3 = n3;
        isScreen4 = n4;
    }

    /**
     * 设置筛选列表数据
     */
    private void setScreenData(String name) {
        // Copies the option references of the named module, so state changes made through
        // mScreenList also reach mScreenEntity. If no module matches, mScreenList keeps its
        // previous content.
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
     * 设置筛选列表赋值数据
     */
    private void setScreenDataState(String name) {
        // Replaces the named module's options with the content of mScreenList, which picks up any
        // element swapped in by mScreenList.set.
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
     * 设置筛选职务人员列表赋值数据
     */
    private void setScreenUserDataState(String name) {
        // Matches options by name across all modules; the break leaves only the inner loop, so a
        // same-named option in another module is updated too.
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
     * 设置筛选职务人员列表全部置为0进行一次只选一个操作
     */
    private void setScreenUserDataClearState(String name) {
        // Unchecks the staff of every position in the named module, so a single staff member is
        // checked after the next pick.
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
     * 设置筛选列表全部置为0进行一次只选一个操作
     */
    private void setScreenDataClearState() {
        // Unchecks every option of the open dropdown so that only the tapped one ends up marked.
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    /**
     * 列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Three lists share this handler: the design rows, the option column and the staff column,
        // told apart by view id.
        if (parent.getId() == R.id.gencenter_list) {
            AllCustomerList data = null;
            // A position beyond mList, such as a tap outside the bound rows, is caught and leads
            // to the toast below.
            try {
                data = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (data == null) {
                ToastUtils.showShortToast(this, "该设计暂无详情！");
                return;
            }
            // The project name is stored for the camera watermark before the details screen opens.
            Config.setCameraProjectAddress(this, data.projectName);// 项目名称传入到拍照水印
            Intent intent = new Intent(this, DesignSummaryActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP: if a details screen is already in the task, the activities
            // above it are removed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("projectId", data.id);
            startActivity(intent);
        } else if (parent.getId() == R.id.type_list) {
            // The dropdown that is open decides what the tapped option means.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen data;
                data = mScreenList.get(position);
                // The option's id becomes timeId; the option is marked, written back, the overlay
                // closes and the list reloads from page 1.
                timeId = data.id;
                pageIndex = 1;
                data.state = 1;
                mScreenList.set(position, data);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                // 重新请求数据
                getData();
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen data;
                data = mScreenList.get(position);
                // Same flow as time, but the id goes to rangeId.
                rangeId = data.id;
                pageIndex = 1;
                data.state = 1;
                mScreenList.set(position, data);
                setScreenDataState("范围");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                // 重新请求数据
                getData();
            } else if (isScreen3 == 1) {
                // Picking a position neither closes the overlay nor reloads. It fills the staff
                // column and waits for a staff tap, which supplies postId.
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen data;
                data = mScreenList.get(position);
                postName = data.name;
                postType = data.type;
                mUserList.clear();
                mUserList.addAll(data.userList);
                data.state = 1;
                mScreenList.set(position, data);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
                // A position whose name contains "不限" clears the staff filter and reloads at once,
                // while the overlay stays open.
                if (!TextUtils.isEmpty(postName) && postName.contains("不限")) {
                    postId = 0;
                    pageIndex = 1;
                    getData();
                }
            }
        } else if (parent.getId() == R.id.child_list) {
            // Unchecks staff under all positions first, so exactly one staff member is checked
            // across positions.
            setScreenUserDataClearState("职务");
            ChangeScreen data;
            data = mUserList.get(position);
            // Together with postType from the earlier position tap, this id forms the "type|id"
            // value that getData sends.
            postId = data.id;
            pageIndex = 1;
            data.state = 1;
            mUserList.set(position, data);
            // Writes the checked states back to the position named postName.
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            // 重新请求数据
            getData();
        }
    }

    /**
     * 初始化筛选布局
     */
    private void initScreenView() {
        // Looks up the overlay views used by the tab methods and onItemClick; the close area,
        // clear text and submit button are routed to onClick.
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
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        switch (keyCoder) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open overlay; only a back press with no overlay open
                // finishes the screen. Both paths return false without calling super.
                if (mListRela.getVisibility() == View.VISIBLE) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    finish();// 结束当前activity界面
                }
                return false;
        }
        return super.onKeyDown(keyCoder, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the row list when the activity is destroyed.
        mList.clear();
    }

}
