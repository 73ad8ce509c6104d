/*
 * Shows the paged list of sent SMS records, with search, pull-to-refresh in both directions, and
 * navigation to a record's detail or to the send screen. Every load goes through getData, which
 * posts the current keyword and pageIndex, and the reply lands in onSuccess or onFailure.
 * onSuccess clears the list only for page 1 and otherwise appends rows. searchStr and pageIndex
 * are the shared state that search, the pull handlers and the failure handler change before or
 * after each request.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.RecordAdapter;
import com.mobile.cloudcubic.home.sms.bean.SendRecord;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 短信已发送list
 */
public class SmsRecordActitvity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private RecordAdapter recordAdapter;
    private ListView recordLv;
    private TextView addSmsTv;
    /**
     * Backing rows passed to recordAdapter and re-announced after each change; item clicks index
     * straight into it, so it must stay in the order the adapter shows.
     */
    private ArrayList<SendRecord> list = new ArrayList<>();
    private PullToRefreshScrollView pullScrollview;
    private SearchView searchView;
    /**
     * 1-based page number sent with each request; page 1 means a fresh load that replaces the
     * list.
     */
    private int pageIndex = 1;
    /**
     * Keyword sent with every request; an empty string when no search is active.
     */
    private String searchStr = "";
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_send_record);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        getData();

    }

    /**
     * Shows the loading dialog and posts keyword, pageIndex and Config.pageSize with this activity
     * as the callback; flag 732 tags the request so onFailure can recognise it.
     */
    private void getData(){
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", searchStr);
        _Volley().volleyStringRequest_POST_PAGE("/mobilehandle/users/sms_terrace.ashx?action=getsmssendlist", pageIndex, Config.pageSize, 732, map, this);
    }

    //初始化
    private void initView() {
        searchView = (SearchView)findViewById(R.id.search_view);
        searchView.setHint("搜索");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String content) {
                // Any "&keyword=" text is removed from the entered content, then the search
                // restarts at page 1 with an emptied list so old rows do not linger while the
                // request is pending.
                searchStr = content.replace("&keyword=","");
                pageIndex = 1;
                list.clear();
                recordAdapter.notifyDataSetChanged();
                getData();
            }
        });
        recordLv = (ListView) findViewById(R.id.lv_record);
        ScrollConstants.setListViewEmpty(recordLv,this);
        recordAdapter = new RecordAdapter(this, list);
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Mode.BOTH enables both pull-down, which reloads, and pull-up, which fetches the next
        // page.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH,true);
        addSmsTv = (TextView) findViewById(R.id.tv_add_sms);
        recordLv.setAdapter(recordAdapter);

        recordLv.setOnItemClickListener(this);
        addSmsTv.setOnClickListener(this);

    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "已发送";
    }

    @Override
    public void onSuccess(String t, int flag) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(t);
        // Any status other than 200 shows the server message and leaves the list untouched.
        if (json.getIntValue("status")!=200) {
            DialogBox.alert(this,json.getString("msg"));
            return;
        }
        // Page 1 replaces the list; later pages append, e.g. pageIndex 2 adds its rows after page
        // 1's.
        if (pageIndex==1){
            list.clear();
        }
        JSONArray rows = json.getJSONObject("data").getJSONArray("rows");
        for (int i =0;i<rows.size();i++) {
            JSONObject js = rows.getJSONObject(i);
            SendRecord sendRecord = new SendRecord();
            sendRecord.id = js.getIntValue("id");
            sendRecord.name = js.getString("getsendName");
            sendRecord.classify = js.getString("name");
            sendRecord.content = js.getString("context");
            sendRecord.time = js.getString("time");
            sendRecord.textLength = js.getString("fontcount");
            list.add(sendRecord);
        }
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        // Rolls back a pull-up increment so the next pull-up asks for the same page again: failing
        // on page 2 returns pageIndex to 1, and the next pull-up retries 2. Page 1 is never
        // lowered.
        if (flag == 732 && pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this,error);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this,RecordDetailActitvity.class);
        // Position i indexes list directly; the record id goes to the detail screen under the
        // extra key id.
        intent.putExtra("id",list.get(i).id);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_add_sms:
                startActivity(new Intent(this,SmsSendActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator completes at once rather than after the response; the loading dialog
        // covers the wait.
        refreshView.onRefreshComplete();
        // Pull-down drops any search keyword and reloads from page 1.
        pageIndex = 1;
        searchStr = "";
        getData();
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
        // Pull-up asks for the next page; onFailure undoes this increment if the request fails.
        pageIndex++;
        getData();
    }
}
