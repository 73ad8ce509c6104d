/*
 * Shows a paged, searchable list of partner companies split into two tabs, and opens
 * DepositActivity for the company the user taps. Each trigger (search, pull down, pull up, a tab
 * switch or an EventBus "FundList" event) first sets keyWord, pageIndex or mTabIndex and then
 * calls getData, which posts those values. The reply comes back in onSuccess under flag 355, and
 * Bind parses its rows into the shared mList: page 1 replaces the list, and later pages add to it.
 * onFailure steps pageIndex back so that a failed page can be asked for again.
 */
package com.mobile.cloudcubic.home.finance.contractor.deposit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.contractor.adapter.CooperativeUnitAdapter;
import com.mobile.cloudcubic.home.finance.entity.Cooperative;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenButtonTabView;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 合作单位列表
 */
@SuppressLint("HandlerLeak")
public class CooperativeUnitActivity extends BaseActivity implements AdapterView.OnItemClickListener, ScreenButtonTabView.onScreenTabCick {

    private SearchView searchView;
    private ListViewScroll gencenter_list;
    private CooperativeUnitAdapter recordAdapter;
    private ScreenButtonTabView tabBtn;
    /**
     * 0 for the left tab and 1 for the center tab. It is added to the end of url in getData, so
     * each tab switch also resets pageIndex to start that tab from page 1.
     */
    private int mTabIndex;
    /**
     * Once a "FundList" event sets this to 1, every later successful load broadcasts mList; no
     * code in this class sets it back to 0.
     */
    private int isSendBR;
    private String url;
    private String keyWord = ""; //保存KeyWord 用于 上拉加载更多 和下拉刷新
    /**
     * The adapter holds this same list object, so Bind changes it in place and notifies; swapping
     * in a new list would leave the adapter showing the old one.
     */
    private ArrayList<Cooperative> mList = new ArrayList<>();
    /**
     * Page numbers start at 1; Bind treats page 1 as a fresh load and any higher page as one to
     * add to the list.
     */
    private int pageIndex = 1;
    private PullToRefreshScrollView mScrollView; //上拉加载更多控件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEventMainThread to receive "FundList"; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setOperationContent(getIntent().getStringExtra("title"));
        }
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索项目地址或单号");
        searchView.setHintImage(R.drawable.serach3);

        tabBtn = (ScreenButtonTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("合作中", "终止合作", "");
        tabBtn.setSettingTable(1, 1, 0);
        tabBtn.setOnTabClick(this);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String keyword) {
                pageIndex = 1; //每次重新搜索更新pageindex并且保存keyWord
                // The search view may return the term with a "&keyword=" prefix; removing it
                // leaves the bare term, e.g. "&keyword=abc" becomes "abc", which getData sends as
                // the keyWord form field.
                keyWord = keyword.replace("&keyword=", "");
                getData();
            }
        });

        // The tab index is joined on at request time, so with mTabIndex 1 the request goes to
        // ...tabindex=1.
        url = "/newmobilehandle/Finance.ashx?action=depositcompanylist&tabindex="; //合作单位url
        recordAdapter = new CooperativeUnitAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        // 上下拉 刷新控件
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pulling down drops any search and clears the search box, so the current tab
                // reloads unfiltered from page 1.
                keyWord = "";
                pageIndex = 1;
                searchView.setClear();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is advanced before the request. A failed request steps pageIndex back
                // in onFailure.
                pageIndex++;
                getData();
            }
        });

        getData();
    }

    /**
     * Opens the loading dialog, which onSuccess or onFailure closes. It sends the page number and
     * Config.pageSize through the paging request, and flag 355 marks the reply for onSuccess and
     * onFailure.
     */
    public void getData() {
        setLoadingDiaLog(true);
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("keyWord", keyWord); //搜索关键字
        _Volley().volleyStringRequest_POST_PAGE(url + mTabIndex, pageIndex, Config.pageSize, 355, mHashMap, this);
    }

    /**
     * Only "FundList" is handled; it loads the next page and turns on the broadcast of mList after
     * each successful load.
     */
    public void onEventMainThread(String event) {
        if (event.equals("FundList")) {
            isSendBR = 1; //加载完成后发送刷新广播
            pageIndex++;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_fund_fundlist_activity);
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // This runs before the flag check, so the pull animation stops whatever the reply holds.
        mScrollView.onRefreshComplete(); //只要请求成功，更新控件状态
        if (flag == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(result);
                if (isSendBR == 1) {
                    // The whole current list goes out as the "customerList" extra, and setPackage
                    // limits the broadcast to this app.
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
                }
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        }
    }

    @Override
    protected String setTitleString() {
        return "合作单位";
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete(); //只要请求失败，更新控件状态
        // Only this request's page is stepped back, and never below 1; e.g. a failed load of page
        // 3 returns pageIndex to 2, so the next pull up asks for page 3 again.
        if (flag == 355 && pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this, result);
    }

    public void Bind(String json) {
        JSONObject object = JSON.parseObject(json);
        String data = object.getString("data");
        JSONObject result = JSON.parseObject(data);
        // Which path is taken depends on pageIndex at reply time, so the caller must set it before
        // getData, as every trigger here does.
        if (pageIndex == 1) {
            mList.clear();
        }

        // If rows is missing and parsing gives null, nothing is added, but the adapter is still
        // notified, so page 1 then shows empty.
        JSONArray arrayData = JSON.parseArray(result.getString("rows"));

        if (arrayData != null) {
            for (int i = 0; i < arrayData.size(); i++) {
                JSONObject object1 = JSON.parseObject(arrayData.get(i).toString());
                if (object1 != null) {

                    Cooperative info = new Cooperative();
                    info.id = object1.getIntValue("id");
                    info.imglogo = object1.getString("logo"); //公司logo
                    info.companyName = object1.getString("companyName"); //公司名称
                    info.companyCode = object1.getString("companyCode"); //公司编码
                    info.companyAddress = object1.getString("companyAddress"); //公司地址
                    info.companyTel = object1.getString("companyTel"); //公司电话
                    info.status = object1.getIntValue("status");
                    info.statusStr = object1.getString("statusStr");
                    // Missing colors fall back to white text on a blue background.
                    info.statusfontcolor = TextUtils.isEmpty(object1.getString("valueColor")) ? "#ffffff" : object1.getString("valueColor");
                    info.statusbackcolor = TextUtils.isEmpty(object1.getString("valueBakColor")) ? "#14a4f4" : object1.getString("valueBakColor");
                    mList.add(info);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is cleared after super.onDestroy; the unregister keeps later events from
        // reaching this finished screen.
        mList.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void tabLeft() {
        mTabIndex = 0;
        pageIndex = 1; //并且重新开始获取数据
        getData();
    }

    @Override
    public void tabRight() {

    }

    @Override
    public void tabCenter() {
        mTabIndex = 1;
        pageIndex = 1; //并且重新开始获取数据
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mList directly, and only companyCode is passed, which
        // DepositActivity uses as its key.
        startActivity(new Intent(this, DepositActivity.class).putExtra("companyCode", mList.get(position).companyCode));
    }

}
