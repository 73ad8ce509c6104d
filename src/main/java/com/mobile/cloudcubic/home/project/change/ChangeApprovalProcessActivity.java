/*
 * Shows the approval flow of one record, picked by the "type" extra, and lets the user urge or
 * withdraw it. onCreate maps the type to a server path and header labels, then getData sends a GET
 * with request code 355. onSuccess hands a status-200 reply to Bind, which fills the header, the
 * urge/withdraw bar and flowList, the list the adapter draws. The withdraw button sends a second
 * request with code 20872 using requestId, which only Bind sets, so it needs a finished load
 * first. Pull-down clears flowList and reloads the same url, while pull-up only ends the refresh
 * animation.
 */
package com.mobile.cloudcubic.home.project.change;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.coordination.process.ApprovalUrgeNoticeActivity;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.home.project.change.adapter.ChangeApprovalAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批流程
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
public class ChangeApprovalProcessActivity extends BaseActivity implements View.OnClickListener {
    private TextView addreduceTx;//增减项名称
    private TextView moneyTitleTx;//金额标题
    private TextView moneyFullTx;//金额前缀
    // Shows the amount or day count; for types 9 and 10 it is set from the "money" extra in
    // onCreate and Bind leaves it alone.
    private TextView moneyCount;//产生金额
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private ChangeApprovalAdapter adapter;

    private LinearLayout mBottomOperationLinear, mApprovalUrgeLinear, undoLinear;
    // type picks both the server endpoint in onCreate and which JSON keys Bind reads; values 0 to
    // 10 are handled, and any other value leaves url null.
    private int projectId, workId/*变更ID或延期ID*/, type/*1进度延期,0工程变更*/;//0:工程变更单；1：进度延期单；2：整改单；3：设计方案；
    // Relative server path chosen once in onCreate and reused by every pull-down reload and by the
    // reload after a type-0 withdraw.
    private String url;//接口地址
    // Workflow id read from "myWorkFlow" in Bind; it is passed to the urge screen and sent as
    // workId when withdrawing, so it is null until the first load succeeds.
    private String requestId;
    // Flags from the last load: isMyRecord == 1 shows the urge button and isShowReturn == 1 shows
    // the withdraw button.
    private int isMyRecord/*isSelfFlow*/, isShowReturn/*isShowReturn*/;
    // Approval steps in server order; the adapter holds this same instance, so it is changed in
    // place and followed by notifyDataSetChanged rather than replaced.
    private List<FlowItem> flowList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // Missing extras default to 0, so an intent without "type" opens as a project change (type
        // 0).
        projectId = getIntent().getIntExtra("projectId", 0);
        workId = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        addreduceTx = findViewById(R.id.addreduce_project_tx);
        moneyTitleTx = findViewById(R.id.money_title_tx);
        moneyFullTx = findViewById(R.id.money_full_tx);
        moneyCount = findViewById(R.id.money_count);
        gencenter_list = findViewById(R.id.gencenter_list);
        mBottomOperationLinear = findViewById(R.id.bottom_operation_linear);
        mApprovalUrgeLinear = findViewById(R.id.approval_urge_linear);
        undoLinear = findViewById(R.id.approval_undo_linear);
        mApprovalUrgeLinear.setOnClickListener(this);
        undoLinear.setOnClickListener(this);

        // Types 1 to 8 clear the prefix label, while types 0, 9 and 10 keep whatever the layout
        // gives it.
        if (type == 0) {
            moneyTitleTx.setText("产生费用：");
            url = "/newmobilehandle/projectChange.ashx?action=flowdetail&id=" + workId + "&projectId=" + projectId;
        } else if (type == 1) {
            moneyTitleTx.setText("延期：");
            moneyFullTx.setText("");
            url = "/newmobilehandle/projectdynamic.ashx?action=delayflowdetail&projectId=" + projectId + "&id=" + workId;
        } else if (type == 2) {
            moneyTitleTx.setText("整改天数：");
            moneyFullTx.setText("");
            url = "/newmobilehandle/ProjectRemould.ashx?action=flowdetail&id=" + workId;
        } else if (type == 3) {
            moneyTitleTx.setText("设计进度：");
            moneyFullTx.setText("");
            url = "/mobileHandle/designphase/designSchemeHandle.ashx?action=schemeflowdetail&itemid=" + workId + "&projectid=" + projectId;
        } else if (type == 4) {
            moneyTitleTx.setText("延期：");
            moneyFullTx.setText("");
            url = "/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=delayflowdetail&projectid=" + projectId + "&itemid=" + workId;
        } else if (type == 5) {
            moneyTitleTx.setText("合同金额：");
            moneyFullTx.setText("");
            url = "/newmobilehandle/ContractManagement.ashx?action=flowdetail&projectId=" + projectId + "&id=" + workId + "&type=1";
        } else if (type == 6) {
            moneyTitleTx.setText("合同金额：");
            moneyFullTx.setText("");
            url = "/newmobilehandle/ContractManagement.ashx?action=flowdetail&projectId=" + projectId + "&id=" + workId + "&type=2";
        } else if (type == 7) {
            moneyTitleTx.setText("合同金额：");
            moneyFullTx.setText("");
            url = "/newmobilehandle/ContractManagement.ashx?action=flowdetail&projectId=" + projectId + "&id=" + workId + "&type=3";
        } else if (type == 8) {
            moneyTitleTx.setText("巡检金额：");
            moneyFullTx.setText("");
            url = "/mobileHandle/myproject/projectaccountsdetail.ashx?action=accountsflowdetail&projectId=" + projectId + "&id=" + workId;
        } else if (type == 9) {
            moneyTitleTx.setText("金额：");
            url = "/newmobilehandle/newRequestOrder.ashx?action=checkworkflow&projectId=" + projectId + "&orderId=" + workId;//请款申请审批流程
            // Payment requests take the amount from the caller, because Bind reads no amount for
            // types 9 and 10.
            moneyCount.setText(getIntent().getStringExtra("money"));
        } else if (type == 10) {
            moneyTitleTx.setText("金额：");
            url = "/newmobilehandle/newRequestOrder.ashx?action=checklabourworkflow&projectId=" + projectId + "&orderId=" + workId;//劳务请款审批流程
            moneyCount.setText(getIntent().getStringExtra("money"));
        }

        //列表控件缩放滑动冲突
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        flowList = new ArrayList<>();
        adapter = new ChangeApprovalAdapter(this, flowList, R.layout.home_coordination_process_approval_details_item);
        gencenter_list.setAdapter(adapter);

        mScrollView = findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);//刷新方式
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Clearing before the request keeps old steps from being appended twice, since
                // Bind only adds rows.
                flowList.clear();
                adapter.notifyDataSetChanged();
                getData(url);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging, so pull-up just stops the refresh indicator.
                mScrollView.onRefreshComplete();
            }
        });
        getData(this.url);

    }

    // Every call shows the loading dialog; onSuccess and onFailure both hide it and end the pull
    // refresh, whatever request code arrives.
    private void getData(String uri) {//请求网络数据
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(uri, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_change_projectchangeprocess_main);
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
        return "审批流程";
    }


    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // 355 is the flow-detail load from getData; 20872 is the withdraw sent from the confirm
        // dialog in onClick.
        if (requestCode == 355) {
            JSONObject resJob = Utils.jsonIsTrue(result);
            if (resJob.getIntValue("status") == 200) {
                Bind(result);
            } else {
                // A non-200 load shows the server message through alertFins, the same helper used
                // below for withdraw results.
                DialogBox.alertFins(this, resJob.getString("msg"));
            }
        } else if (requestCode == 20872) {
            JSONObject obj = Utils.jsonIsTrue(result);
            int status = obj.getIntValue("status");
            // A failed withdraw only toasts the server message and leaves the shown flow
            // unchanged.
            if (status != 200) {
                ToastUtils.showShortCenterToast(this, obj.getString("msg"));
            } else {
                // After a successful withdraw, the tag given to alertFins depends on type; type 0
                // shows a toast and reloads the flow; types 4 and 8 to 10 get no dialog at all on success.
                if (type == 0) {
                    // Type 0 stays on this screen, so it clears the list and reloads to show the
                    // withdrawn state from the server.
                    ToastUtils.showShortCenterToast(this, obj.getString("msg"));
                    flowList.clear();
                    adapter.notifyDataSetChanged();
                    getData(url);
                } else if (type == 1) {
                    DialogBox.alertFins(this, obj.getString("msg"), "ProgressDelayDeclaration");
                } else if (type == 2) {
                    DialogBox.alertFins(this, obj.getString("msg"), "FollowDetails");
                } else if (type == 3) {
                    DialogBox.alertFins(this, obj.getString("msg"), "ProgressDetails");
                } else if (type == 5) {
                    DialogBox.alertFins("design_contract_details", this, obj.getString("msg"));
                } else if (type == 6) {
                    DialogBox.alertFins("design_contract_details", this, obj.getString("msg"));
                } else if (type == 7) {
                    DialogBox.alertFins("design_contract_other", this, obj.getString("msg"));
                }
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(ChangeApprovalProcessActivity.this, error);
    }

    // Called only for a status-200 reply to request 355. It reads the button flags, then the
    // header fields for the current type, then appends one FlowItem per entry in "flowRows"; rows
    // are never removed here, so callers clear flowList first.
    public void Bind(String result) {
        JSONObject obj = JSON.parseObject(result);
        JSONObject datas = JSON.parseObject(obj.getString("data"));
        requestId = datas.getString("myWorkFlow");
        isMyRecord = datas.getIntValue("isSelfFlow");
        isShowReturn = datas.getIntValue("isShowReturn");
        if (isMyRecord == 1) {
            mApprovalUrgeLinear.setVisibility(View.VISIBLE);
        } else {
            mApprovalUrgeLinear.setVisibility(View.GONE);
        }
        if (isShowReturn == 1) {
            undoLinear.setVisibility(View.VISIBLE);
        } else {
            undoLinear.setVisibility(View.GONE);
        }
        // The bar hides only when both flags are 0; for example isMyRecord 0 with isShowReturn 1
        // keeps the bar showing just the withdraw button.
        if (isMyRecord == 0 && isShowReturn == 0) {
            mBottomOperationLinear.setVisibility(View.GONE);
        } else {
            mBottomOperationLinear.setVisibility(View.VISIBLE);
        }

        if (type == 0) {
            addreduceTx.setText(datas.getString("changeName"));//工程变更
            moneyCount.setText(datas.getString("amount"));
        } else if (type == 1) {
            addreduceTx.setText(datas.getString("typeName"));//进度延期
            // Delay and rectification show days with a 天 suffix, whereas types 3 and 4 show "day"
            // exactly as the server sends it.
            moneyCount.setText(datas.getString("day") + "天");
        } else if (type == 2) {
            addreduceTx.setText(datas.getString("changeName"));//整改单
            moneyCount.setText(datas.getString("day") + "天");
        } else if (type == 3) {
            addreduceTx.setText(datas.getString("itemName"));//设计进度
            moneyCount.setText(datas.getString("day"));
        } else if (type == 4) {
            addreduceTx.setText(datas.getString("itemName"));//设计延期
            moneyCount.setText(datas.getString("day"));
        } else if (type == 5) {
            addreduceTx.setText(datas.getString("changeName"));//设计合同
            moneyCount.setText(datas.getString("amount"));
        } else if (type == 6) {
            addreduceTx.setText(datas.getString("changeName"));//施工合同
            moneyCount.setText(datas.getString("amount"));
        } else if (type == 7) {
            addreduceTx.setText(datas.getString("changeName"));//其它合同
            moneyCount.setText(datas.getString("amount"));
        } else if (type == 8) {
            addreduceTx.setText(datas.getString("accountsName"));//项目巡检
            moneyCount.setText(datas.getString("amount"));
        } else if (type == 9) {
            addreduceTx.setText(datas.getString("accountsName"));//请款申请
        } else if (type == 10) {
            addreduceTx.setText(datas.getString("accountsName"));//劳务请款
        }
        // A missing or empty "flowRows" adds nothing, so after a cleared reload the list ends up
        // empty.
        JSONArray list = JSON.parseArray(datas.getString("flowRows"));
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject json = JSON.parseObject(list.get(i).toString());
                if (json != null) {
                    FlowItem bean = new FlowItem();
                    bean.NodeName = json.getString("NodeName");//流程的名称
                    bean.isCurrentNode = json.getIntValue("isCurrentNode");//是否到流程到此角色；1：是；0：否
                    bean.isAudit = json.getIntValue("isAudit");//是否是审批人
                    bean.userName = json.getString("userName");//审批人名称
                    bean.auditUserId = json.getIntValue("auditUserId");//审批人id
                    bean.userListType = json.getIntValue("userListType");//审批人类型
                    bean.ApprovalIdea = json.getString("ApprovalIdea");//备注
                    bean.addtime = json.getString("auditTime");//审批完成的时间
                    JSONArray arrValues = JSON.parseArray(json.getString("attachRows"));
                    // One slot per attachment, each "path" turned into a full image URL by
                    // Utils.getImageFileUrl; a missing "attachRows" gives an empty array rather
                    // than null.
                    String[] img = new String[arrValues != null ? arrValues.size() : 0];
                    if (arrValues != null && arrValues.size() > 0) {
                        for (int j = 0; j < arrValues.size(); j++) {
                            JSONObject json1 = JSON.parseObject(arrValues.get(j).toString());
                            if (json1 != null) {
                                img[j] = Utils.getImageFileUrl(json1.getString("path"));
                            }
                        }
                    }
                    bean.imagePath = img;
                    bean.imgSum = 0;
                    flowList.add(bean);

                }
            }
        }
        // Runs even when no rows were added, so a cleared list is redrawn empty.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.approval_urge_linear://审批催办
                Intent intent = new Intent(this, ApprovalUrgeNoticeActivity.class);
                intent.putExtra("requestId", requestId);
                // The first step with isAudit == 1 is the person to urge; for example with isAudit
                // values [0, 1, 1] the second step's user is sent. If none matches, the urge
                // screen opens with only requestId.
                for (int i = 0; i < flowList.size(); i++) {
                    if (flowList.get(i).isAudit == 1) {
                        intent.putExtra("userName", flowList.get(i).userName);
                        intent.putExtra("auditUserId", flowList.get(i).auditUserId);
                        intent.putExtra("userListType", flowList.get(i).userListType);
                        startActivity(intent);
                        return;
                    }
                }
                startActivity(intent);
                break;
            case R.id.approval_undo_linear://审批撤销
                // Withdrawing asks for confirmation first; only the positive button sends request
                // 20872, and the negative one just closes the dialog.
                new AlertDialog(this).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("您确定要撤销该审批？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=delete&workId=" + requestId, 20872, ChangeApprovalProcessActivity.this);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
        }
    }
}
