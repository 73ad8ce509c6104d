/*
 * Shows a project's schedule nodes as a tree that can be refreshed. onCreate and pull-down send
 * the same GET request for all nodes of projectId and cspId (tag 355). onSuccess and onFailure
 * both end the refresh animation. initDatas turns the returned rows into FrameWork id/pid pairs
 * and builds a new tree adapter on each load. Tapping any node whose pid is not 0 opens
 * SinglePlanOrNodeDetailsActivity with that node's id. Pull-up only ends the refresh.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SinglePlanNodeSimpleTreeAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:单个计划节点-进度结构
 */
public class SinglePlanNodeFrameWorkActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * Read from intent extras with default 0 and sent with every node request.
     */
    private int projectId, cspId;
    private ListViewScroll mTree;
    /**
     * Flat id/pid list that the tree adapter builds its hierarchy from; cleared on each successful
     * load.
     */
    private List<FrameWork> mDatas = new ArrayList<>();
    /**
     * Replaced by a newly built adapter on every successful load.
     */
    private TreeListViewAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        mTree = (ListViewScroll) findViewById(R.id.framework_view);
        mScrollView=(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull directions, though pull-up loads nothing.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        ScrollConstants.setListViewEmpty(mTree,this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx" + "?action=allnode&projectid=" + projectId + "&cspId=" + cspId, 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Same request as onCreate; its result replaces the whole tree.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx" + "?action=allnode&projectid=" + projectId + "&cspId=" + cspId, 355, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Ends the pull-up gesture at once, since there is no paging.
        mScrollView.onRefreshComplete();
    }

    @Override
    protected String setTitleString() {
        return "进度结构";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_single_plan_nodeframework_activity);
    }

    @Override
    protected void onBackClick(View backImg) {
        finish();
    }

    @Override
    protected void onIntentClick(View intentImg) {

    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Ends the pull refresh on success too, so the spinner stops whichever way the load
        // finished.
        mScrollView.onRefreshComplete();
        if (tag == 355) {
            initDatas(result);
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    /**
     * 说明:解析数据
     */
    private void initDatas(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        // A status other than 200 shows the server msg with alertFins and leaves the current tree
        // unchanged.
        if (json.getIntValue("status") == 200) {
            mDatas.clear();
            JSONObject obj = JSON.parseObject(json.getString("data"));
            JSONArray arrs = JSON.parseArray(obj.getString("rows"));
            // A missing or empty rows array leaves mDatas empty, and the tree is rebuilt with no
            // nodes.
            if (arrs != null && arrs.size() > 0) {
                for (int i = 0; i < arrs.size(); i++) {
                    JSONObject it = JSON.parseObject(arrs.get(i).toString());
                    if (it != null) {
                        FrameWork frameWork = new FrameWork();
                        frameWork.setId(it.getIntValue("id"));
                        // The pid links each row to its parent; the click handler treats pid 0 as
                        // top level.
                        frameWork.setpId(it.getIntValue("pid"));
                        MemberInfo mm = new MemberInfo();
                        mm.name = it.getString("name");
                        frameWork.setInfo(mm);
                        mDatas.add(frameWork);
                    }
                }
            }
            try {
                // Built from the full flat list on each load rather than updated in place.
                mAdapter = new SinglePlanNodeSimpleTreeAdapter<>(
                        mTree, this, mDatas, 10);
                mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(Node node, int position) {//节点跳转到节点详情界面
                        // Top-level nodes (pid 0) open nothing; every other node opens its detail
                        // screen.
                        if (node.getpId() != 0) {//除顶级节点外，点击后都能进入节点详情界面
                            Intent intent = new Intent();
                            intent.setClass(SinglePlanNodeFrameWorkActivity.this, SinglePlanOrNodeDetailsActivity.class);
                            intent.putExtra("projectId", projectId);
                            // The tapped node's id goes out as cspId, with type 1.
                            intent.putExtra("cspId", node.getId());
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                });
            } catch (Exception e) {
                // If building the adapter throws, the trace is printed and mAdapter keeps its
                // previous value for the setAdapter call below.
                e.printStackTrace();
            }
            mTree.setAdapter(mAdapter);
        } else {
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }
}
