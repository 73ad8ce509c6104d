/*
 * Lists the user's projects for a new complaint and hands the chosen one to the complaint creation
 * screen. onCreate and every pull-down refresh call getData, which fetches the project list (flag
 * 732). onSuccess clears and refills the list that backs ProjectAdapter. Pull-up only ends the
 * refresh animation; no further page is requested. Tapping a row opens ComplaintCreateActivity
 * with type 1 and the project's id and address, then closes this screen.
 */
package com.mobile.cloudcubic.mine.ownercomplaint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.adapter.ProjectAdapter;
import com.mobile.cloudcubic.mine.ownercomplaint.bean.ProjectInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

/**
 * 投诉 选择项目/清单
 */
public class SelectProjectActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

    private PullToRefreshScrollView pullScrollview;
    private ListView projectLv;

    /**
     * Created at field initialisation so that the adapter built in initView and onSuccess share
     * one list. Refills change its contents instead of replacing it, which keeps
     * notifyDataSetChanged effective.
     */
    private ArrayList<ProjectInfo> list = new ArrayList<>();
    private ProjectAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.ownercomplaint_select_project);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientadvice.ashx?action=projectlist", 732, this);
    }

    private void initView() {
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // BOTH mode enables pulling down and pulling up, but only pull-down reloads data.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);
        projectLv = (ListView) findViewById(R.id.lv_projcet);
        ScrollConstants.setListViewEmpty(projectLv, this);
        adapter = new ProjectAdapter(this, list);
        projectLv.setAdapter(adapter);
        projectLv.setOnItemClickListener(this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // Cleared only after a 200 status, so a failed refresh keeps the rows already shown.
        list.clear();
        JSONArray array = json.getJSONObject("data").getJSONArray("list");
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject jt = array.getJSONObject(i);
                ProjectInfo info = new ProjectInfo();
                info.id = jt.getIntValue("id");
                // The address field is stored as the project name, and it is what gets passed on
                // as projectName.
                info.projcetName = jt.getString("address");
                info.companyName = jt.getString("companyName");
                info.salerMan = jt.getString("yewuyuan");
                info.engineerManager = jt.getString("clerkname");
                info.deisgner = jt.getString("designername");
                info.projectManager = jt.getString("programName");
                list.add(info);
            }
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        // Request failures show a generic toast and leave the list as it was.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Ends the pull animation at once; the loading dialog opened by getData covers the request
        // itself.
        refreshView.onRefreshComplete();
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Nothing is loaded on pull-up; it only resets the pull state.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(SelectProjectActivity.this,ComplaintCreateActivity.class);
        // Type 1 marks creation from a project, unlike type 0, which is sent by the category
        // picker.
        intent.putExtra("type",1);
        intent.putExtra("projectId",list.get(position).id);
        intent.putExtra("projectName",list.get(position).projcetName);

        startActivity(intent);
        // Finishes so that going back from the create screen does not return to this list.
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择所属项目";
    }
}
