/*
 * Searches groups by name in pages and opens a selected group's detail screen. initData posts the
 * keyword with pageIndex and Config.pageSize. onSuccess appends or replaces rows in the list
 * shared with ImGroupAdapter, and onFailure undoes a failed page advance. Pull down reloads page
 * 1, pull up requests the next page, and a search restarts from page 1 with the new keyword.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.im.newchat.adapter.ImGroupAdapter;
import com.mobile.cloudcubic.im.newchat.bean.GroupInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 加入群组
 */

public class JoinGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mScrollView;//下拉刷新
    private SearchView searchView;
    private ListView groupLv;

    private ImGroupAdapter adapter;
    /**
     * Current search text, sent as the "keywords" form field; it is empty on the first load.
     */
    private String keywords="";
    private ArrayList<GroupInfo> list = new ArrayList<>();
    /**
     * 1-based page number; page 1 means the next successful response replaces the list.
     */
    private int pageIndex=1;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_join_group);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        initData();
    }

    private void initData(){
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("keywords",keywords);
        // Tag 732 is passed back to onSuccess and onFailure; onSuccess does not check it, since
        // this is the only request.
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/friends/newgroup.ashx?action=searchgroups",pageIndex,
                Config.pageSize,732,map,JoinGroupActivity.this);
    }

    private void initView(){
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);//刷新数据

        searchView= (SearchView)findViewById(R.id.search_view);
        searchView.setHint("请输入群组名称查找");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String search) {
                // A new search starts again from the first page.
                keywords=search.replace("&keyword=","");
                pageIndex=1;
                initData();
            }
        });
        groupLv= (ListView) findViewById(R.id.lv_group);
        ScrollConstants.setListViewEmpty(groupLv,this);
        adapter = new ImGroupAdapter(this,list);
        groupLv.setAdapter(adapter);
        groupLv.setOnItemClickListener(this);
    }
    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        if(object.getIntValue("status")!= 200){
            DialogBox.alert(JoinGroupActivity.this, object.getString("msg"));
        }else{
            // Page 1 clears the list before adding, so a new search or a pull down shows only the
            // new rows, while later pages append. If rows is missing, page 1 leaves the list
            // empty.
            if(pageIndex==1){
                list.clear();
            }
            JSONArray array = JSON.parseObject(object.getString("data")).getJSONArray("rows");
            if(array!=null){
                for(int i=0;i<array.size();i++){
                    JSONObject obj=array.getJSONObject(i);
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.groupId = obj.getString("groupid");
                    groupInfo.groupname = obj.getString("groupname");
                    groupInfo.groupavatars = obj.getString("groupavatars"); //头像
                    groupInfo.introduce=obj.getString("groupdesc");
                    list.add(groupInfo);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed load of page 2 or later steps back, e.g. from 3 to 2, so the next pull up asks
        // for page 3 again.
        if(id==732&&pageIndex>1){
            pageIndex--;
        }
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "加入群组";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,EditGroupActivity.class);
        GroupInfo groupInfo=list.get(position);
        // groupStatus 0 and the group's fields are passed to EditGroupActivity as extras; the
        // group id goes under "id".
        intent.putExtra("groupStatus",0);
        intent.putExtra("name", groupInfo.groupname);
        intent.putExtra("headUrl", groupInfo.groupavatars);
        intent.putExtra("id",groupInfo.groupId);
        intent.putExtra("introduce",groupInfo.introduce);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        pageIndex=1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Advanced before the request; onFailure steps it back if the load fails.
        pageIndex++;
        initData();
    }
}
