/*
 * Shows a paged, tabbed, searchable list of projects for sign-in, loaded by HTTP GET into a
 * ProjectGen list that feeds ProjectGenAdapter. Tabs, pull-down, search and pull-up all build the
 * same URL from a tab index, page size 20 and a page number. Every request uses code 355, and
 * onSuccess parses the JSON rows into the shared list. A new query resets page_index and clears
 * the list first, while pull-up only advances the page so rows accumulate. searchParam keeps the
 * last search string so paging stays filtered, and pageData empties it.
 */
package com.mobile.cloudcubic.home.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.home.coordination.SignListActivity;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.home.listadapter.ProjectGenAdapter;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.TabAdvanced;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:签到项目列表
 */
public class ProjectSignListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, TabAdvanced.onTabCick, HttpManagerIn {
    private TabAdvanced tabBtn;//tab类型选择
    private Button mBack, forreal;//返回键  签到键
    private SearchView searchView;//搜索框
    private ListView gencenter_list;//列表listview
    private PullToRefreshScrollView mScrollView;//刷新scrollview
    private ProjectGenAdapter mProjectter;//项目列表的adapter
    private List<ProjectGen> projectGen;//项目列表对象
    private int generalIndex = 0;//类型
    private int page_index = 1;//默认分页页码
    private final int page_size = 20;//默认分页大小
    private LoadingDialog mDialog;//加载进度框
    private String left, center, right;//tab标题
    private String url;
    private String searchParam = "";//当前搜索条件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_project_signlist_main);
        SysApplication.getInstance().addActivity(this);

        // The "data" bundle is required; getBundleExtra returns null when it is missing, and the
        // getString calls below would then throw a NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("data");
        left = bundle.getString("left");
        center = bundle.getString("center");
        right = bundle.getString("right");

        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);
        searchView = (SearchView) findViewById(R.id.search_view);
        tabBtn = (TabAdvanced) findViewById(R.id.tabBtn_view);
        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        tabBtn.setContent(left, center, right);

        projectGen = new ArrayList<ProjectGen>();
        // projectGen is the list handed to the adapter; later code mutates it in place and calls
        // notifyDataSetChanged rather than building a new list.
        mProjectter = new ProjectGenAdapter(this, projectGen, R.layout.home_all_modularlist_item1);
        gencenter_list.setAdapter(mProjectter);

        searchView.setHintImage(R.drawable.serach3);
        searchView.setHint("请输入要搜索的关键字");
        // The URL ends with "tabIndex=", so the tab index must be appended first; for tab 1, page
        // 2 the request becomes "...tabIndex=1&pageSize=20&pageindex=2".
        url = "/mobileHandle/myproject/myprojectlist.ashx?action=singinprojectlist&tabIndex=";
        // The first load is tab 0, page 1, with no search.
        pageData(url, generalIndex, page_size, page_index);//请求数据

        forreal = (Button) findViewById(R.id.forreal);
        mBack = (Button) findViewById(R.id.mback_btn);
        forreal.setOnClickListener(this);
        mBack.setOnClickListener(this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables the pull-down and pull-up handlers set below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);//设置刷新模式
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down clears the search box and the list, then reloads page 1 through
                // initData; pageData also resets searchParam, so a refresh drops any active
                // search.
                page_index = 1;
                searchView.setClear();//加载搜索框的 清除数据
                listClear();//加载列表清除数据
                initData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page index is advanced before the request, so new rows are appended to the
                // list in bindings. The current search term is resent, so paging after a search
                // stays filtered.
                page_index = page_index + 1;
                searchPageData(url, generalIndex, page_size, page_index, searchParam);// 加载数据

            }
        });

        //搜索框点击回调
        searchView.setOnSearchClick(new SearchView.onSearch() {

            @Override
            public void startSearch(String search) {
                // The list is cleared and page_index is reset, so a search always starts from
                // page 1. The search string is appended to the query
                // unchanged, so it must already carry its own parameter name and separator.
                listClear();// 加载列表清除数据
                page_index = 1;
                searchParam = search;
                searchPageData(url, generalIndex, page_size, page_index, search);//请求数据
            }
        });

        tabBtn.setOnTabClick(this);

    }




    @Override
    public void onSuccess(String result, int requestCode) {
        mDialog.dismiss();
        mScrollView.onRefreshComplete();
        // Only code 355 is bound; any other code just closes the dialog and ends the refresh.
        if (requestCode == 355) {
            beforeacceptanceBind(result);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        mDialog.dismiss();
        mScrollView.onRefreshComplete();
        // A failure leaves the list and page_index untouched, so after a failed pull-up the page
        // number stays advanced.
        com.mobile.cloudcubic.utils.Config.setRequestFailure(this, error);

    }

    /**
     * @Description:加载列表清除数据
     */
    private void listClear() {
        // The list is emptied and the view refreshed before the request, so old rows disappear
        // while the new page loads.
        projectGen.clear();
        mProjectter.notifyDataSetChanged();
    }

    /**
     * @Description:请求数据
     */
    private void initData() {
        pageData(url, generalIndex, page_size, page_index);
    }

    /**
     * @param url
     * @param tabIndex
     * @param pageSize
     * @param pageIndex
     * @Description: 项目列表数据请求
     */
    private void pageData(String url, int tabIndex, int pageSize, int pageIndex) {
        // Resetting searchParam here means tab switches, refreshes and the first load all drop the
        // search, and a later pull-up then pages without it.
        searchParam = "";
        mDialog.show();
        HttpCilentManager.getInstance().volleyRequest_GET(url + tabIndex + "&pageSize=" + pageSize + "&pageindex=" + pageIndex, 355, this);
    }

    /**
     * @param result
     * @Description: 数据处理
     */
    private void beforeacceptanceBind(String result) {
        JSONObject jObject = Utils.jsonIsTrue(result);
        if (jObject.getIntValue("status") == 200) {
            JSONObject jDataT = JSON.parseObject(jObject.getString("data"));
            // TOTALCOUNT is a static field on Utils, overwritten by every successful response.
            Utils.TOTALCOUNT = jDataT.getIntValue("totalCount");
            JSONArray jData = jDataT.getJSONArray("rows");
            // Rows are appended, never replaced; callers clear the list first when a new query
            // starts. A null or empty rows array leaves the list as it was but still notifies the
            // adapter.
            if (jData != null && jData.size() > 0) {
                for (int i = 0; i < jData.size(); i++) {
                    // Each row is parsed again from its string form, and a row that parses to null
                    // is skipped.
                    JSONObject jsonObject = JSON.parseObject(jData.get(i).toString());
                    if (jsonObject != null) {

                        ProjectGen gens;
                        gens = new ProjectGen(jsonObject.getIntValue("projectId"), jsonObject.getString("projectname"), jsonObject.getString("propertyName"), jsonObject.getString("floorCode"), jsonObject.getString("roomCode"), jsonObject.getString("summation"), jsonObject.getString("expend"), jsonObject.getString("imgPath"), jsonObject.getString("projectType"), jsonObject.getString("designname"), jsonObject.getString("clientname"), jsonObject.getString("contactMobile"), jsonObject.getString("projectaddress"), jsonObject.getIntValue("iscloud"), jsonObject.getString("companyname"));
                        projectGen.add(gens);
                    }
                }
            }
            mProjectter.notifyDataSetChanged();

        } else {
            // On a non-200 status the server message is shown and the current rows are kept.
            DialogBox.alert(this, jObject.getString("msg"));
        }
    }

    @Override
    public void tabLeft() {
        // Each tab sets its own index (left 0, center 1, right 2), returns to page 1, clears the
        // list and reloads; because pageData empties searchParam, switching tabs also discards the
        // search.
        generalIndex = 0;
        page_index = 1;
        listClear();// 加载列表清除数据
        pageData(url, generalIndex, page_size, page_index);

    }

    @Override
    public void tabCenter() {
        generalIndex = 1;
        page_index = 1;
        listClear();// 加载列表清除数据
        pageData(url, generalIndex, page_size, page_index);

    }

    @Override
    public void tabRight() {
        generalIndex = 2;
        page_index = 1;
        listClear();// 加载列表清除数据
        pageData(url, generalIndex, page_size, page_index);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forreal:

                // The order is: drop any tracked SignListActivity, start a new one, then drop this
                // activity from SysApplication.
                SysApplication.getInstance().removeActivity(SignListActivity.class);
                Intent intent = new Intent(this, SignListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "签到列表");//标题名称
                // Unlike onItemClick, this passes id 0 and num 2 instead of a project id and num
                // 1.
                bundle.putInt("id", 0);
                bundle.putInt("num", 2);
                intent.putExtra("data", bundle);
                ProjectSignListActivity.this.startActivity(intent);
                // Passing 0 for both animations turns off the transition for this start.
                overridePendingTransition(0, 0);
                SysApplication.getInstance().removeActivity(ProjectSignListActivity.class);
                break;

            case R.id.mback_btn:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * @param url
     * @param tabIndex
     * @param pageSize
     * @param pageIndex
     * @param param
     * @Description:搜索处理
     */
    private void searchPageData(String url, int tabIndex, int pageSize, int pageIndex, String param) {
        mDialog.show();
        // param is appended raw after pageindex, so an empty string yields the same URL as
        // pageData; unlike pageData, this leaves searchParam as it is.
        HttpCilentManager.getInstance().volleyRequest_GET(url + tabIndex + "&pageSize=" + pageSize + "&pageindex=" + pageIndex + param, 355, this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        // The clicked position is used directly as an index into projectGen.
        ProjectGen gen = projectGen.get(postion);// item数据实体

        // The project name is handed to Config before the sign list for that project opens.
        Config.setCameraProjectAddress(this, gen.getProjectname());

        Intent intent = new Intent(this, SignListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "签到列表");//标题名称
        bundle.putInt("id", gen.getProjectId());
        bundle.putInt("num", 1);
        intent.putExtra("data", bundle);
        ProjectSignListActivity.this.startActivity(intent);
    }

}
