/*
 * Lets the user pick one worker for a project and hands that worker back to the calling screen.
 * Worker pages are fetched by POST from the server, optionally filtered by a keyword from the
 * search box. Each row is turned into a PeopleInfo with its nested stock rows and added to a list
 * the adapter shows. The fields pageIndex and searchStr decide which page and filter the next
 * getData call asks for. A tap on an item returns it through setResult and closes the screen.
 */
package com.mobile.cloudcubic.home.material.laborcost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.material.laborcost.adapter.WorkerSelectAdapter;
import com.mobile.cloudcubic.home.material.laborcost.bean.PeopleInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectWorkerActivity extends BaseActivity implements WorkerSelectAdapter.ItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * Project id read from the intent extra "projectId", which is 0 when the extra is absent; it
     * is appended to the request URL in getData.
     */
    int id;

    SearchView searchView;
    PullToRefreshScrollView pullScrollview;
    RecyclerView recyv;
    WorkerSelectAdapter adapter;
    /**
     * The same list object is given to the adapter and changed in place, so results reach the
     * screen through notifyDataSetChanged.
     */
    ArrayList<PeopleInfo> list = new ArrayList<>();
    /**
     * One-based page number. Page 1 replaces the list's contents, and any higher page is appended
     * to them.
     */
    int pageIndex = 1;
    /**
     * Sent as the "keywords" parameter; an empty string asks for the unfiltered list.
     */
    private String searchStr = "";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {

        setContentView(R.layout.home_project_worker_cost_select_worker);
        id = getIntent().getIntExtra("projectId", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String content) {

                // the search view hands over the text with a query prefix
                searchStr = content.replace("&keyword=", "");
                // A new search starts again at page 1, so onSuccess clears the old results before
                // adding the filtered ones.
                pageIndex = 1;
                getData();
            }
        });
        searchView.setHint("请输入关键字进行搜索");

        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // BOTH turns on pull-down refresh and pull-up loading of the next page, handled by the two
        // OnRefreshListener2 methods below.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);

        recyv = (RecyclerView) findViewById(R.id.recyv);
        recyv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WorkerSelectAdapter(this, list);
        adapter.setItemClickListener(this);
        recyv.setAdapter(adapter);

        // First load: page 1 with no keyword.
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("keywords", searchStr + "");
        // The request code 732 is returned as the id argument of onSuccess and onFailure, where
        // onFailure checks it before rolling back the page.
        _Volley().volleyStringRequest_POST_PAGE("/newmobilehandle/newRequestOrder.ashx?action=gerprojectworker&projectid=" + id, pageIndex, Config.pageSize, 732, params, this);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择工人";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // A non-200 status shows the server's msg in a dialog and leaves the list and pageIndex
        // unchanged.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
            return;
        }

        JSONArray data = jsonObject.getJSONObject("data").getJSONArray("rows");
        // When rows is missing, the list is left as it was and pageIndex stays advanced.
        if (data == null) {
            return;
        }
        // For example, a pull-up from page 1 to page 2 appends its rows, while a search or a
        // pull-down resets to page 1 and clears the list first.
        if (pageIndex == 1) {
            list.clear();
        }

        for (int i = 0; i < data.size(); i++) {
            JSONObject jo = data.getJSONObject(i);
            PeopleInfo info = new PeopleInfo();
            info.id = jo.getIntValue("id");
            info.name = jo.getString("name");
            info.headUrl = jo.getString("avatar");
            info.pinyin = jo.getString("pinyin");
            info.mobile = jo.getString("mobile");
            info.bankName = jo.getString("bankName");
            info.bankAccount = jo.getString("bankAccount");

            info.ysTotal = jo.getString("ysTotal");
            info.ysRealTotal = jo.getString("ysRealTotal");
            info.ysTotalRemain = jo.getString("ysTotalRemain");
            info.isOpenTotalXZ = jo.getIntValue("isOpenTotalXZ");

            info.ysPrice = jo.getString("ysPrice");
            info.realPrice = jo.getString("realPrice");
            info.ysRemain = jo.getString("ysRemain");
            info.isOpenXZ = jo.getIntValue("isOpenXZ");

            // stockRows is always a non-null list, left empty when the row has no "stockRows"
            // array.
            info.stockRows = new ArrayList<>();
            JSONArray subData = jo.getJSONArray("stockRows");
            if (subData != null) {
                for (int j = 0; j < subData.size(); j++) {
                    JSONObject sub = subData.getJSONObject(j);
                    AllTitleBar subinfo = new AllTitleBar();
                    subinfo.id = sub.getIntValue("id");
                    subinfo.name = sub.getString("name");
                    subinfo.ysPrice = sub.getString("ysPrice");
                    subinfo.realPrice = sub.getString("realPrice");
                    subinfo.ysRemain = sub.getString("ysRemain");

                    info.stockRows.add(subinfo);
                }
            }

            list.add(info);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        // For example, if loading page 3 fails, pageIndex drops back to 2. Page 1 is never
        // decremented.
        if (id == 732 && pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(SelectWorkerActivity.this, Config.RequestFailure);
    }

    @Override
    public void click(int position) {
        Intent intent = new Intent();
        // The position indexes the same list the adapter displays, and the PeopleInfo is passed as
        // an intent extra under "peopleInfo".
        intent.putExtra("peopleInfo", list.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator is closed at once, before the data arrives; the loading dialog covers
        // the wait instead.
        refreshView.onRefreshComplete();
        pageIndex = 1;
        // A pull-down also drops the current keyword, so it reloads the unfiltered first page.
        searchStr = "";
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
        // The page number goes up before the request, and a failed request rolls it back in
        // onFailure, so the next pull asks for the same page again.
        pageIndex++;
        getData();
    }
}
