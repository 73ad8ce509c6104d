/*
 * Shows the approval nodes of one workflow as a read-only list. The flow id from the intent, 0
 * when absent, fixes the node URL. The list loads on creation and on pull-down, while pull-up only
 * closes the refresh header. onSuccess clears flowList and Bind refills it in place, so the
 * adapter created in onCreate, which holds that same list, redraws via notifyDataSetChanged.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.home.project.change.adapter.ChangeApprovalAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"HandlerLeak", "InflateParams"})
public class FindApprovalProcessActivity extends BaseActivity {
    private ListViewScroll gencenter_list;
    private TextView addreduceTx, moneyTitleTx, moneyFullTx, moneyCount;
    private PullToRefreshScrollView mScrollView;
    private ChangeApprovalAdapter adapter;
    private List<FlowItem> flowList;
    private String url;
    private int flowId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        flowId = this.getIntent().getIntExtra("flowId", 0);
        addreduceTx = (TextView) findViewById(R.id.addreduce_project_tx);
        moneyTitleTx = (TextView) findViewById(R.id.money_title_tx);
        moneyFullTx = (TextView) findViewById(R.id.money_full_tx);
        moneyCount = (TextView) findViewById(R.id.money_count);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        addreduceTx.setText(getIntent().getStringExtra("title"));
        // The three money views in this layout are hidden; only the title passed in the intent is
        // shown.
        moneyTitleTx.setVisibility(View.GONE);
        moneyFullTx.setVisibility(View.GONE);
        moneyCount.setVisibility(View.GONE);
        this.url = "/mobilehandle/workflow/workflowhandle.ashx?action=workflownode&flowid=" + flowId;
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        flowList = new ArrayList<>();
        // The adapter is bound once over flowList; later loads change that list instead of
        // replacing it.
        adapter = new ChangeApprovalAdapter(this, flowList, R.layout.home_coordination_process_approval_details_item);
        gencenter_list.setAdapter(adapter);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // No paging here: pull-up only ends the refresh so the header stops spinning.
                mScrollView.onRefreshComplete();
            }
        });
        getData(url);
    }

    private void getData(String url) {
        // Every load shows the loading dialog; onSuccess or onFailure hides it again.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_change_projectchangeprocess_main);
    }

    @Override
    protected String setTitleString() {
        return "流程审批人";
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String json, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                // Clearing before Bind makes each load replace the list, so repeated pull-downs
                // never duplicate nodes.
                flowList.clear();
                Bind(json);
            } else {
                // A non-200 status shows the server's msg, and the rows already on screen stay as
                // they were.
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    //绑定数据(显示)
    public void Bind(String json) {
        // Bind parses the raw response again rather than the object checked in onSuccess; the
        // nodes are read from data.row.
        JSONObject jsonObject = JSON.parseObject(json);
        JSONObject obj = JSON.parseObject(jsonObject.getString("data"));
        JSONArray array = JSON.parseArray(obj.getString("row"));
        // A missing or empty row array leaves flowList empty after the clear, and
        // notifyDataSetChanged still runs, so the list redraws empty.
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject j = JSON.parseObject(array.get(i).toString());
                if (j != null) {
                    FlowItem flowItem = new FlowItem();
                    flowItem.NodeName = j.getString("nodeName");
                    flowItem.isCurrentNode = j.getIntValue("isCurrentNode");
                    flowItem.isAudit = j.getIntValue("isAudit");
                    flowItem.userName = j.getString("auditUserName");
                    // Only the node name, current-node flag, audit flag and auditor name come from
                    // the server; the opinion, time and image fields get empty values and an image
                    // count of 0.
                    flowItem.ApprovalIdea = "";
                    flowItem.addtime = "";
                    flowItem.imagePath = new String[]{};
                    flowItem.imgSum = 0;
                    flowList.add(flowItem);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
