/*
 * Shows a paged list of worker sign-in records for one project, grouped by sign date in an
 * expandable list inside a pull-to-refresh scroll view. onCreate reads the project id from the
 * intent, binds the adapter to fineList and requests page 1. Pull-down reloads from page 1 and
 * pull-up asks for the next page. Responses with request code 355 go to MemberBind, which rebuilds
 * or extends fineList and then refreshes and expands the list. Tapping a record or the header
 * action opens SignManhourDetailsActivity, and when isWorker is "1" that screen also opens right
 * after the first load is sent.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.SignManhourListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignManhourList;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignManhourListEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 工人签到列表
 *
 */
public class SignManhourListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, ExpandableListView.OnChildClickListener {

    private MyExpandListView member_list;
    private PullToRefreshScrollView mScrollView;
    private SignManhourListAdapter mAdapter;
    /**
     * Date groups shown by the adapter; MemberBind edits this list in place and then notifies the
     * adapter.
     */
    private ArrayList<SignManhourList> fineList=new ArrayList<>();
    /**
     * Keyword sent in the POST body of every list request; within this class it is only ever reset
     * to empty.
     */
    private String mSearchEdit="";
    /**
     * 1-based page number sent to the server; page 1 is the only page that clears fineList before
     * binding.
     */
    private int pageIndex=1;
    private int cspId;
    private int isSignIn;//是否已签到

    private String isWorker;//是否是工人
    /**
     * Forwarded only on the automatic worker redirect in onCreate, not from onIntentClick or
     * onChildClick.
     */
    private int scancodeIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        cspId = getIntent().getIntExtra("cspId",0);
        scancodeIntent = getIntent().getIntExtra("scancodeIntent",0);
        isWorker = getIntent().getStringExtra("isWorker");

        // A missing extra becomes "" so the equals("1") check below cannot throw on null.
        if(TextUtils.isEmpty(isWorker)) isWorker = "";

        member_list = findViewById(R.id.gencenter_list);
        member_list.setEmptyText(this);

        mScrollView=findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both gestures: pull-down for onPullDownToRefresh and pull-up for
        // onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView,  PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        mAdapter = new SignManhourListAdapter(this, fineList);
        member_list.setAdapter(mAdapter);
        member_list.setOnChildClickListener(this);

        // The list request is sent before the worker redirect, so the list is loading behind the
        // detail screen.
        initData();
        setOperationContent("签到");
        if(isWorker.equals("1")){//如果是工人，直接跳转签到
            Intent intent=new Intent(this, SignManhourDetailsActivity.class);
            // cspId is read as an int but passed on as a String, and the empty exId and signId
            // carry no existing record, unlike onChildClick.
            intent.putExtra("cspId",cspId+"");
            intent.putExtra("exId","");
            intent.putExtra("signId","");
            intent.putExtra("isWorker",isWorker);
            intent.putExtra("scancodeIntent",scancodeIntent);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_manhouractivity_signmanhourlist_activity);

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Same extras as the worker redirect in onCreate, but without scancodeIntent.
        Intent intent=new Intent(SignManhourListActivity.this, SignManhourDetailsActivity.class);
        intent.putExtra("cspId",cspId+"");
        intent.putExtra("exId","");
        intent.putExtra("signId","");
        intent.putExtra("isWorker",isWorker);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Both the loading dialog and the pull indicator are stopped for every response before the
        // request code is checked.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if(requestCode==355){
            MemberBind(result);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The pageIndex>1 guard keeps a failed first-page load from lowering the page to 0.
        if(requestCode==355&&pageIndex>1){
            pageIndex--;
        }
        Config.setRequestFailure(this,error);
    }

    @Override
    protected String setTitleString() {
        return "工人签到";
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Clearing the keyword and returning to page 1 makes MemberBind replace the whole list
        // instead of appending to it.
        mSearchEdit="";
        pageIndex=1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up advances the page before the request. On failure onFailure steps pageIndex
        // back, so the next pull-up asks for the same page again.
        pageIndex++;
        initData();
    }

    private void initData (){
        setLoadingDiaLog(true);
        Map params=new HashMap<>();
        params.put("keyWord",mSearchEdit);
        // Project id, page and page size go in the query string, while the keyword goes in the
        // POST body built above.
        _Volley().volleyStringRequest_POST("/newmobilehandle/workerSign.ashx?action=list&cspid="+cspId+"&pageIndex="+pageIndex+"&pageSize="+Config.pageSize, 355, params, this);
    }

    public void MemberBind(String result) {
        JSONObject jsonObject= Utils.jsonIsTrue(result);
        // Any status other than 200 leaves fineList unchanged and shows the server's msg in an
        // alert.
        int status=jsonObject.getIntValue("status");
        if(status==200){
            // Later pages skip this clear, so their groups are appended after the groups already
            // loaded.
            if (pageIndex  == 1) {
                fineList.clear();
            }
            JSONObject object= JSON.parseObject(jsonObject.getString("data"));
            if(null!=object){
                isSignIn = object.getIntValue("isSignIn");
                JSONArray jsonArray= JSON.parseArray(object.getString("rows"));
                if(null!=jsonArray){
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject object1=jsonArray.getJSONObject(i);
                        SignManhourList entity=new SignManhourList();
                        entity.timeInterval=object1.getString("signDate");
                        // The entity is built before the date check, but in the merge branch it is
                        // never added and is simply dropped.
                        entity.signchildList=new ArrayList<>();
                        //同一日期的记录合并到上一组
                        if(fineList.size()>0&&fineList.get(fineList.size()-1).timeInterval.equals(entity.timeInterval)){
                            // Rows without a parsable chilRows array add no children but still go
                            // through the date check.
                            JSONArray childList= JSON.parseArray(object1.getString("chilRows"));
                            if(null!=childList){
                                for (int j = 0; j < childList.size(); j++) {
                                    JSONObject jsonObject1=childList.getJSONObject(j);
                                    SignManhourListEntity signManhourListEntity=new SignManhourListEntity();
                                    signManhourListEntity.id=jsonObject1.getString("id");
                                    signManhourListEntity.exId=jsonObject1.getString("exId");
                                    signManhourListEntity.img=jsonObject1.getString("avatar");
                                    signManhourListEntity.name=jsonObject1.getString("realName");
                                    signManhourListEntity.staytime=jsonObject1.getString("stayTime");
                                    signManhourListEntity.signtime=jsonObject1.getString("signInTime");
                                    signManhourListEntity.signouttime=jsonObject1.getString("signOutTime");
                                    fineList.get(fineList.size()-1).signchildList.add(signManhourListEntity);
                                }
                            }
                        }else{
                            JSONArray childList= JSON.parseArray(object1.getString("chilRows"));
                            if(null!=childList){
                                for (int j = 0; j < childList.size(); j++) {
                                    JSONObject jsonObject1=childList.getJSONObject(j);
                                    SignManhourListEntity signManhourListEntity=new SignManhourListEntity();
                                    signManhourListEntity.id=jsonObject1.getString("id");
                                    signManhourListEntity.exId=jsonObject1.getString("exId");
                                    signManhourListEntity.img=jsonObject1.getString("avatar");
                                    signManhourListEntity.name=jsonObject1.getString("realName");
                                    signManhourListEntity.staytime=jsonObject1.getString("stayTime");
                                    signManhourListEntity.signtime=jsonObject1.getString("signInTime");
                                    signManhourListEntity.signouttime=jsonObject1.getString("signOutTime");
                                    entity.signchildList.add(signManhourListEntity);
                                }
                            }
                            // The group is added even when chilRows is missing, giving a date
                            // header with no children.
                            fineList.add(entity);
                        }

                    }
                }
                mAdapter.notifyDataSetChanged();
                // Collapsing every group and then expanding every group leaves all groups open,
                // including those added by this page.
                for (int i = 0; i < fineList.size(); i++) {
                    member_list.collapseGroup(i);
                }
                for (int i = 0; i < fineList.size(); i++) {
                    member_list.expandGroup(i);
                }
            }
        }else {
            DialogBox.alertFins(SignManhourListActivity.this, jsonObject.getString("msg"));
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent=new Intent(SignManhourListActivity.this, SignManhourDetailsActivity.class);
        intent.putExtra("cspId",cspId+"");
        // groupPosition and childPosition index straight into fineList, in the order MemberBind
        // built it.
        intent.putExtra("exId",fineList.get(groupPosition).signchildList.get(childPosition).exId);
        intent.putExtra("signId",fineList.get(groupPosition).signchildList.get(childPosition).id);
        // signType 1 is sent only on this path, for an existing record opened from the list.
        intent.putExtra("signType",1);
        intent.putExtra("isWorker",isWorker);
        startActivity(intent);
        // Returning false reports the click to ExpandableListView as not consumed.
        return false;
    }
}
