/*
 * Shows a paged, searchable list of the colleagues who received gifted call minutes for the record
 * id passed as the "id" extra. initData posts the current keyword and page under request code 355.
 * MemberBind turns the reply's data.rows into DepartmentMember items, which
 * CallTimeEmployeesAdapter shows. mSearchEdit and page_Index are shared state: search and
 * pull-down reset the page to 1, pull-up advances it, page 1 replaces the list and later pages
 * append to it.
 */
package com.mobile.cloudcubic.home.ipmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.ipmobile.adapter.CallTimeEmployeesAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类名：com.mobile.cloudcubic.home.ipmobile.activity.CallTimeEmployeesActivity.java
 * @功能说明：赠送明细
 */

public class CallTimeEmployeesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

    /**
     * Record id sent in the query string; 0 if the extra is missing.
     */
    private int id;
    private SearchView searchView;
    private ListViewScroll member_list;//列表
    private PullToRefreshScrollView mScrollView;
    /**
     * Passed to the adapter in onCreate and filled in MemberBind before notifyDataSetChanged is
     * called.
     */
    private List<DepartmentMember> mMemberList = new ArrayList<DepartmentMember>();
    private CallTimeEmployeesAdapter mMemberAdapter;
    /**
     * Sent as the keyWord form field; starts empty and is cleared again on pull-down.
     */
    private String mSearchEdit = "";
    /**
     * One-based page number; MemberBind clears the list only when it is 1.
     */
    private int page_Index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String keyword) {
                // Removes any "&keyword=" text from the search string before it is stored.
                mSearchEdit = keyword.replace("&keyword=", "");
                // A new search restarts at page 1 so the old rows are replaced, not appended to.
                page_Index = 1;
                initData();
            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");

        member_list = (ListViewScroll) findViewById(R.id.member_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH turns on pull-down refresh and pull-up loading of the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        mMemberAdapter = new CallTimeEmployeesAdapter(CallTimeEmployeesActivity.this, mMemberList);
        member_list.setAdapter(mMemberAdapter);
        member_list.setOnItemClickListener(this);

        initData();
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_ipmobile_activity_calltimeemployees_activity);
    }

    @Override
    protected String setTitleString() {
        return "赠送明细";
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down also drops the search keyword, so the refresh returns the unfiltered list.
        mSearchEdit = "";
        page_Index = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is advanced before the request, so the reply is appended to the rows already
        // shown.
        page_Index++;
        initData();
    }

    private void initData() {
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("keyWord", mSearchEdit);
        // id, page and Config.pageSize go in the query string, the keyword in the form body.
        _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=presentedperson&id=" + id + "&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize,
                355, map, CallTimeEmployeesActivity.this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Ends the pull gesture's refresh state once a reply arrives.
        mScrollView.onRefreshComplete();
        switch (requestCode) {
            case 355://员工数据
                MemberBind(result);
                break;
        }
    }

    @Override
    public void onFailure(Object failure, int requestCode) {
        setLoadingDiaLog(false);
        // The refresh state ends on failure as well, and the page number is not rolled back.
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(CallTimeEmployeesActivity.this, failure);
    }

    /**
     * 员工列表
     *
     * @param result
     */
    public void MemberBind(String result) {
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") == 200) {
            // Example: on page 2, ten new rows added to twenty existing ones give thirty; only
            // page 1 starts from an empty list.
            if (page_Index == 1) {
                mMemberList.clear();
            }
            // The rows sit inside the "data" object, which is read as a string and parsed again.
            String resultList = JSON.parseObject(obj.getString("data")).getString("rows");
            JSONArray array = JSON.parseArray(resultList);
            // A null or empty array adds nothing; on page 1 this leaves the list empty.
            if (array != null) {
                if (array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject json = JSON.parseObject(array.get(i).toString());
                        if (json != null) {
                            DepartmentMember model=new DepartmentMember();
                            model.id = json.getIntValue("id");
                            model.name = json.getString("personnelName");
                            model.img = json.getString("avatar");
                            model.surname = json.getString("surname");
                            model.company = json.getString("companycodeName");
                            model.positionStr = json.getString("departent");
                            // Each field is copied from the row as returned; a missing key leaves
                            // it null, or 0 for id.
                            model.colorValue = json.getString("Androidcolor");//颜色标识
                            model.time = json.getString("duration");//赠送时长
                            mMemberList.add(model);
                        }
                    }
                }
            }
            // An empty list hides the view; notifyDataSetChanged runs only when there are rows to
            // show.
            if (mMemberList.size() == 0) {
                member_list.setVisibility(View.GONE);
            } else {
                member_list.setVisibility(View.VISIBLE);
                mMemberAdapter.notifyDataSetChanged();
            }
        } else {
            // A non-200 status shows the server message through DialogBox.alertFins.
            DialogBox.alertFins(this, obj.getString("msg"));
        }
    }

    /**
     * Tapping a row does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
