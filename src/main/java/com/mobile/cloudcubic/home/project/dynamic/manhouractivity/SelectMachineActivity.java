/*
 * Lists quota types and opens the detail screen for a type node that has no children. The GET with
 * code 732 returns flat rows carrying id, pid and name. onSuccess turns each row into a
 * MachineBeans and builds a new MachineSimpleAdapter over that list; the adapter supplies the
 * MachineNode objects the click listener receives. Node clicks go through the adapter's listener,
 * and the ListView's own onItemClick does nothing. A pull-down repeats the same request, and each
 * successful response builds a fresh adapter.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.MachineSimpleAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.MachineTreeListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineBeans;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineNode;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

//工地日志 - 人员 -机械
public class SelectMachineActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2
{

    private ListViewScroll mMachineLv;
    private PullToRefreshScrollView mPullScrollView;
    private MachineSimpleAdapter mAdapter;
    /**
     * Holds one MachineBeans per row of the last response, built from its id, pid and name.
     * onSuccess clears and refills it before building each new adapter on it.
     */
    private List<MachineBeans> machineParentBaeanses;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_worker_add_machine);
    }

    @Override
    protected void onBackClick(View v)
    {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString()
    {
        return "人工机械";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        mMachineLv = (ListViewScroll) findViewById(R.id.lv_machine);
        mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);

        mMachineLv.setOnItemClickListener(this);

        machineParentBaeanses = new ArrayList<>();
        ScrollConstants.setScrollInit(mPullScrollView, PullToRefreshBase.Mode.BOTH, false);
        mPullScrollView.setOnRefreshListener(this);
        setLoadingDiaLog(true);
        // Uses the same request code as the work-hour screen. onSuccess here does not check the
        // code, because this screen sends only this one request.
        _Volley().GETCODE_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=quotatypelist" , 732, this);
    }

    @Override
    public void onSuccess(String result, int code)
    {
        setLoadingDiaLog(false);
        mPullScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message and leaves the current list and adapter as
        // they were.
        if (json.getIntValue("status") != 200)
        {
            DialogBox.alert(SelectMachineActivity.this, json.getString("msg"));
            return;
        }

        JSONObject object = json.getJSONObject("data");
        JSONArray array = object.getJSONArray("rows");

        // If "rows" is missing, neither the list nor the adapter changes.
        if (array != null)
        {
            machineParentBaeanses.clear();
            for (int i = 0; i < array.size(); i++)
            {
                JSONObject itemObject = array.getJSONObject(i);
                machineParentBaeanses.add(new MachineBeans(itemObject.getIntValue("id"), itemObject.getIntValue("pid"),itemObject.getString("name")));
            }

            try {
                // A new adapter is created on every successful load instead of the old one being
                // notified, so a refresh replaces the whole list view content.
                mAdapter = new MachineSimpleAdapter<>(mMachineLv, this, machineParentBaeanses, 3);
                mAdapter.setOnTreeNodeClickListener(new MachineTreeListAdapter.OnTreeNodeClickListener()
                {
                    @Override
                    public void onClick(MachineNode node, int position)
                    {
                        // 只有没有子节点的最底层才打开详情
                        if (node.getChildren().size() == 0)
                        {
                            // The node's name and id are the only extras the detail screen
                            // receives, under "typeName" and "id".
                            Intent intent = new Intent(SelectMachineActivity.this, MachineDetailActivity.class);
                            intent.putExtra("typeName", node.getName());
                            intent.putExtra("id", node.getId());
                            startActivity(intent);
                        }
                    }
                });
            } catch (IllegalAccessException e) {
                // If the constructor throws, only the stack trace is printed. The setAdapter call
                // below still runs with whatever mAdapter held before, which is null on the first
                // load.
                e.printStackTrace();
            }
            mMachineLv.setAdapter(mAdapter);
        }
    }

    @Override
    public void onFailure(Object error, int code)
    {
        setLoadingDiaLog(false);
        mPullScrollView.onRefreshComplete();
        ToastUtils.showShortToast(SelectMachineActivity.this, Config.RequestFailure);
    }

    /**
     * Does nothing; the only click handling on this screen is the tree listener set in onSuccess.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Repeats the initial request. The loading dialog and the pull indicator are closed in
        // onSuccess or onFailure.
        setLoadingDiaLog(true);
        _Volley().GETCODE_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=quotatypelist" , 732, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView)
    {
        // There is no paging, so pull-up only ends the refresh indicator.
        mPullScrollView.onRefreshComplete();
    }
}
