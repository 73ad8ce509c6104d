/*
 * Shows a paged, filterable list of reward and fine records for one project, fetched by POST and
 * rebuilt from the JSON reply. Filter taps, search, pull-down, pull-up and an EventBus "Refresh"
 * string all set pageIndex and the filter fields, then call getData. The reply arrives in
 * onSuccess under request code 355, and Bind parses it into datas, the list the adapter shares.
 * Page 1 replaces datas while later pages append to it. Two flags, isScreen1 and isScreen2, record
 * which filter dropdown is open, and type and state carry the chosen filter ids into the next
 * request URL.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the item listener for both the record list and the filter dropdown, and as the click
 * listener for the tab bar and the dim overlay.
 */
@SuppressLint("HandlerLeak")
public class RewardAndPunishmentListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
        ScreenTermTabView.onScreenTabCick, View.OnClickListener {
    /**
     * Handed to the adapter by reference in initView; Bind changes it in place and then notifies
     * the adapter, so assigning a new list here would detach it from what is shown.
     */
    private List<RewardAndPunishment> datas = new ArrayList<>();
    private RelativeLayout mListRela;// 筛选类
    private ListView mTypeList;//  筛选类类型
    private View mViewList;//  view消影
    private RewardAndPunishmentListAdapter mAdapter;
    private ChangeScreenAdapter mScreenAdapter;
    private SearchView searchView;
    private String keyWord = "";
    private ScreenTermTabView tabBtn;//  筛选
    private SideslipListView gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * Entries hold the id that onItemClick copies into type and a state flag marking the current
     * choice.
     */
    private ArrayList<ChangeScreen> mDeviceList = new ArrayList<ChangeScreen>();// 类型筛选数据集合
    /**
     * Entries hold the id that onItemClick copies into state.
     */
    private ArrayList<ChangeScreen> mStateList = new ArrayList<ChangeScreen>();// 状态筛选数据集合
    /**
     * isScreen1 and isScreen2 are 0 or 1, and at most one is 1 at a time; they decide which filter
     * list onItemClick reads.
     */
    private int isScreen1;//  是否是类型
    private int isScreen2;// 是否是状态
    /**
     * One-based page number sent with each request; the value 1 also makes Bind clear datas before
     * adding rows.
     */
    private int pageIndex = 1;
    /**
     * Overwritten in onCreate by the intent extra, which falls back to 0 when absent.
     */
    private int projectId = -1;
    private int objType;
    /**
     * Stays -1 until a status filter is picked; it is sent as the status parameter.
     */
    private int state = -1;// 状态
    private int type;// 0 == 全部 1 == 罚款  2 == 奖励

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        objType = getIntent().getIntExtra("objtype", 0);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setLoadingDiaLog(getIntent().getStringExtra("title"));
        setLoadingDiaLog(getIntent().getStringExtra("title"));
        // initView both wires the views and fires the first request, so the views exist before any
        // reply can arrive.
        initView();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_inspection_news_rewardandounishmentlist_activity);

    }

    private void initView() {
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("类型", "状态", "", "");
        tabBtn.setSettingTable(1, 1, 0, 0);
        tabBtn.setOnTabClick(this);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("请输入关键词查询");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String content) {
                pageIndex = 1;
                // Strips a "&keyword=" prefix so only the bare term goes into the keyword field;
                // the page resets to 1 so Bind replaces the list rather than appending.
                keyWord = content.replace("&keyword=", "");
                getData();
            }
        });
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mAdapter = new RewardAndPunishmentListAdapter(this, datas, projectId);
        gencenter_list.setAdapter(mAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which fetches the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number goes up before the request and is rolled back in onFailure if
                // the request fails.
                pageIndex += 1;
                getData();
            }
        });

        mListRela = (RelativeLayout) findViewById(R.id.list_rela);//  筛选类
        mTypeList = (ListView) findViewById(R.id.type_list);// 筛选类类型
        mTypeList.setOnItemClickListener(this);// 筛选list 监听
        mViewList = findViewById(R.id.list_view);// view消影
        mViewList.setOnClickListener(this);// view消影 监听
        // The filter lists must be filled before a tab can open them; mScreenTypeBind clears them
        // first, so calling it again adds no duplicates.
        mScreenTypeBind();// 初始化
        this.getData();
    }

    /**
     * Sends the filters in the query string and the keyword as a POST field, with pageIndex and
     * Config.pageSize for paging; 355 is the request code that onSuccess and onFailure check. For
     * example, projectId 12, objType 0, type 2 and state -1 give
     * "...&projectid=12&objtype=0&type=2&status=-1".
     */
    public void getData() {
        HashMap<String, String> value = new HashMap<String, String>();
        value.put("keyword", keyWord);//  查询字段
        setLoadingDiaLog(true); // 弹出玩命加载
        _Volley().volleyStringRequest_POST_PAGE(
                "/mobileHandle/myproject/projectaccountsdetail.ashx?action=detaillistv1&projectid=" + projectId + "&objtype=" + objType + "&type=" + type + "&status=" + state,
                pageIndex, Config.pageSize, 355, value, this);
    }

    /**
     * EventBus delivers String events here on the main thread; only the exact text "Refresh"
     * reloads page 1, and any other string is ignored.
     */
    public void onEventMainThread(String result) {
        if (!TextUtils.isEmpty(result)) {
            if (result.equals("Refresh")) {
                pageIndex = 1;
                getData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int method) {
        // Stops the pull indicator for any request code, before filtering on 355.
        mScrollView.onRefreshComplete();
        if (method == 355) {
            setLoadingDiaLog(false);// 成功或失败之后请求网络数据成功   Loading消失
            JSONObject obj = Utils.jsonIsTrue(result);
            // Only status 200 is parsed; otherwise the server's msg is shown and datas keeps its
            // current rows.
            if (obj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                ToastUtils.showShortCenterToast(this, obj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int content) {
        setLoadingDiaLog(false);// 成功或失败之后请求网络数据成功   Loading消失
        mScrollView.onRefreshComplete();
        // The pageIndex > 1 guard keeps the page from going below 1. For example, a failed load of
        // page 3 leaves pageIndex at 2, so the next pull-up asks for page 3 again.
        if (content == 355 && pageIndex > 1)
            pageIndex -= 1;
        Config.setRequestFailure(this, error);
    }

    /**
     * Turns data.rows into RewardAndPunishment objects and appends them to datas. A missing rows
     * array leaves datas either cleared or unchanged, and the adapter is notified in both cases.
     */
    private void Bind(String result) {
        JSONObject obj = JSON.parseObject(result);
        JSONObject objectData = JSON.parseObject(obj.getString("data"));

        // The list is cleared when the reply arrives, not when the request is sent, so the old
        // rows stay visible while a reload is loading.
        if (pageIndex == 1) {
            datas.clear();
        }

        JSONArray result1 = JSON.parseArray(objectData.getString("rows"));
        if (result1 != null) {
            for (int i = 0; i < result1.size(); i++) {
                JSONObject rowObj = JSON.parseObject(result1.get(i).toString());
                if (rowObj != null) {
                    RewardAndPunishment company = new RewardAndPunishment();
                    company.id = rowObj.getIntValue("id");
                    company.status = rowObj.getIntValue("status");
                    company.type = rowObj.getIntValue("type");
                    // Only type 2 is labelled as a reward; every other value, including 0 and 1,
                    // is labelled as a fine.
                    if (company.type == 2) {
                        company.typeStr = "奖励金额：";
                    } else {
                        company.typeStr = "罚款金额：";
                    }
                    company.name = "责任方：" + rowObj.getString("personnelName");
                    company.money = rowObj.getString("amount");
                    company.statusStr = rowObj.getString("statusStr");
                    company.remark = rowObj.getString("remark");
                    company.time = rowObj.getString("createTime");
                    // Maps status 0 to 3 to a text colour and a badge background colour. Any other
                    // status leaves both unset, and the adapter parses these colours inside a try
                    // block.
                    if (company.status == 0) {
                        company.statusfont = "#565656";
                        company.statusback = "#E6E6E6";

                    } else if (company.status == 1) {
                        company.statusfont = "#FF37B1FA";
                        company.statusback = "#FFB7E2FD";
                    } else if (company.status == 2) {
                        company.statusfont = "#FFF5574E";
                        company.statusback = "#FFFACBC8";
                    } else if (company.status == 3) {
                        company.statusfont = "#FFFB8201";
                        company.statusback = "#FFFDD8B1";
                    }
                    // When imageRows is missing, the record still gets an empty list rather than
                    // null, so the adapter hides its image grid.
                    JSONArray result3 = JSON.parseArray(rowObj.getString("imageRows"));
                    // 图片列表
                    company.imageRows = new ArrayList<FileProjectDynamic>();
                    if (result3 != null) {
                        for (int j = 0; j < result3.size(); j++) {
                            JSONObject rowObj_dy = JSON.parseObject(result3.get(j).toString());
                            if (rowObj_dy != null) {
                                FileProjectDynamic attachment = new FileProjectDynamic();
                                attachment.url = rowObj_dy.getString("path");
                                company.imageRows.add(attachment);
                            }
                        }
                    }
                    datas.add(company);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化筛选数据
     */
    public void mScreenTypeBind() {
        mDeviceList.clear();
        mStateList.clear();
        // Ids pair with the labels by index, and the order only sets display order, so the reward
        // entry (id 2) is listed before the fine entry (id 1); the first entry sends type 0.
        Integer[] typeIdArrays = new Integer[]{0, 2, 1};
        String[] typeContent = new String[]{"全部赏罚", "奖励", "罚款"};
        for (int y = 0; y < typeIdArrays.length; y++) {
            ChangeScreen changeScreen = new ChangeScreen();
            changeScreen.id = typeIdArrays[y];
            changeScreen.name = typeContent[y];
            mDeviceList.add(changeScreen);//筛选类型数据
        }

        // Status ids are not in display order: the fourth label gets id 4 and the last gets id 2.
        // Picking the first entry sends status 0, not the initial -1.
        Integer[] typeIdArrays_ = new Integer[]{0, 1, 3, 4, 2};
        String[] typeContent_ = new String[]{"全部状态", "已保存", "已提交", "审核中", "已审核"};
        for (int y = 0; y < typeIdArrays_.length; y++) {
            ChangeScreen changeScreen = new ChangeScreen();
            changeScreen.id = typeIdArrays_[y];
            changeScreen.name = typeContent_[y];
            mStateList.add(changeScreen);//筛选状态数据
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both the record list and the filter dropdown route here, told apart by the parent's view
        // id.
        switch (parent.getId()) {
            case R.id.type_list:// 筛选类
                // The open filter decides which list is read; position indexes that list because
                // mScreenAdapter was built from it in tabLeft or tabCenter.
                if (isScreen1 == 1) {
                    // Clearing every entry first leaves exactly one type entry with state 1,
                    // marking the current choice.
                    setScreenDataClearState();
                    pageIndex = 1;
                    ChangeScreen changeScreen = mDeviceList.get(position);
                    type = changeScreen.id;
                    changeScreen.state = 1;
                    mDeviceList.set(position, changeScreen);
                    mScreenAdapter.notifyDataSetChanged();
                    // Resets both flags, closes the dropdown and reloads page 1 with the new
                    // filter.
                    setClearNumberScreen(0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();// 筛选消失
                    getData();// 请求列表数据
                } else if (isScreen2 == 1) {// 状态
                    setStateDataClearState();
                    pageIndex = 1;
                    ChangeScreen changeScreen = mStateList.get(position);
                    state = changeScreen.id;
                    changeScreen.state = 1;
                    mStateList.set(position, changeScreen);
                    mScreenAdapter.notifyDataSetChanged();
                    setClearNumberScreen(0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();// 筛选消失
                    getData();// 请求列表数据
                }
                break;

            default:
                // Any other parent is the record list, and position indexes datas directly.
                startActivity(new Intent(this, RewardDetailsActivity.class).putExtra("projectId", projectId).putExtra("id", datas.get(position).id));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the dim area closes the dropdown without changing the filter or reloading.
            case R.id.list_view:// view筛选消影
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();// 筛选消失
                setClearNumberScreen(0, 0);
                break;

            default:
                break;
        }
    }

    @Override
    public void tabLeft() {
        // Toggles the type dropdown. Opening it builds a new adapter over mDeviceList and marks
        // type as the open filter, so if the status dropdown was open, the same panel switches to
        // types. A second tap closes it.
        if (isScreen1 == 0) {// 筛选类型设置
            setClearNumberScreen(1, 0);// 变成筛选类型
            mScreenAdapter = new ChangeScreenAdapter(this, mDeviceList);
            mTypeList.setAdapter(mScreenAdapter);
            mListRela.setVisibility(View.VISIBLE);// 筛选显示
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();// 筛选消失
            isScreen1 = 0;
        }
    }

    @Override
    public void tabCenter() {
        // Same toggle as tabLeft, but over mStateList, marking status as the open filter.
        if (isScreen2 == 0) {//  状态
            setClearNumberScreen(0, 1);// 状态筛选
            mScreenAdapter = new ChangeScreenAdapter(this, mStateList);// 适配器绑定
            mTypeList.setAdapter(mScreenAdapter);
            mListRela.setVisibility(View.VISIBLE);// 筛选继续显示
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();// 筛选消失
            isScreen2 = 0;
        }
    }

    /**
     * The third and fourth tabs get empty labels and 0 in setSettingTable, and their callbacks do
     * nothing.
     */
    @Override
    public void tabRight() {
    }

    @Override
    public void tabRight1() {
    }

    @Override
    protected void onIntentClick(View v) {
    }

    // 清空类型的状态
    private void setScreenDataClearState() {
        // Clears the selection mark on every type entry before a new one is set.
        for (int i = 0; i < mDeviceList.size(); i++) {
            ChangeScreen changeScreen = mDeviceList.get(i);
            changeScreen.state = 0;
        }
    }

    // 清空状态的状态
    private void setStateDataClearState() {
        // Clears the selection mark on every status entry before a new one is set.
        for (int i = 0; i < mStateList.size(); i++) {
            ChangeScreen changeScreen = mStateList.get(i);
            changeScreen.state = 0;
        }
    }

    /**
     * Sets both flags together; (0, 0) means no dropdown is open.
     */
    private void setClearNumberScreen(int isRec, int isCon) {
        isScreen1 = isRec;
        isScreen2 = isCon;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open dropdown, and only finishes the activity when none is
                // shown. Both branches return false instead of running the default key handling.
                if (mListRela.getVisibility() == View.VISIBLE) {
                    setClearNumberScreen(0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();// 筛选消失
                    return false;
                } else {
                    finish();
                }
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String setTitleString() {
        return "赏罚";
    }
}
