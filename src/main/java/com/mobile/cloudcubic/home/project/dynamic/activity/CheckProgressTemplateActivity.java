/*
 * Lists progress templates from the server. Tapping one posts its id to import it into the project
 * given by the projectId extra. The list loads on start and on every pull-down, both as request
 * 355, while pull-up only ends the refresh animation. templateIds and templateNames are parallel
 * lists filled from the same rows, so a tapped position maps to the id at that index. A successful
 * import (request 20872) broadcasts to the progress screen and closes with an alert.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择进度模板：点选一个模板即把它的节点导入项目进度，成功后刷新进度页
 */
public class CheckProgressTemplateActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;

    /**
     * Index i in both lists comes from row i of the last successful 355 response. Both lists are
     * cleared and refilled together.
     */
    private List<String> templateNames = new ArrayList<>();
    private List<Integer> templateIds = new ArrayList<>();
    private int projectId;
    /**
     * Fixed URL shared by the first load and every pull-down refresh.
     */
    private String url = "/newmobilehandle/projectdynamic.ashx?action=progresstemplatelist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        projectId = getIntent().getIntExtra("projectId", 0);
        gencenter_list = findViewById(R.id.gencenter_list);
        mScrollView = findViewById(R.id.pullScrollview);
        // Mode.BOTH also enables pull-up, but there is no paging behind it.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, CheckProgressTemplateActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        gencenter_list.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_myhander_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "选择进度模板";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The loader and the refresh indicator are ended for every response before the request
        // code is checked.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject job = Utils.jsonIsTrue(result);
        if (requestCode == 355) {
            if (job.getIntValue("status") == 200) {
                templateIds.clear();
                templateNames.clear();
                // data is a JSON string holding an object with rows. If rows is missing, both
                // lists stay cleared and the list shows empty.
                JSONArray rows = JSON.parseArray(JSON.parseObject(job.getString("data")).getString("rows"));
                if (rows != null) {
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        templateIds.add(row.getIntValue("id"));
                        templateNames.add(row.getString("name"));
                    }
                }
                // A fresh adapter is set over the same templateNames list after each load.
                gencenter_list.setAdapter(new ArrayAdapter<>(this, R.layout.home_project_change_projectchange_process_item, R.id.name_tx, templateNames));
            } else {
                DialogBox.alert(this, job.getString("msg"));
            }
        } else if (requestCode == 20872) {
            if (job.getIntValue("status") == 200) {
                // The refresh broadcast goes out before the closing alert, so the progress page
                // reloads even if the alert is dismissed later.
                BRConstants.sendBroadcastActivity(this, new String[]{"ProgressFragmentReceiver"}, true);
                DialogBox.alertFins(this, job.getString("msg"));
            } else {
                DialogBox.alert(this, job.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // A failure in either request leaves the current list as it was and only reports the
        // error.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, String> map = new HashMap<>();
        // position indexes templateIds directly, which holds because the adapter shows
        // templateNames in the same order.
        map.put("templateId", "" + templateIds.get(position));
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=importtemplate&projectId=" + projectId, 20872, map, this);
    }
}
