/*
 * Shows one approval request and lets the user act on it. onCreate loads the details with a GET
 * tagged 357, and setContent then rebuilds the applicant header, the form rows, the grouped rows,
 * the attachment grid and the flow-node list from the JSON. The flow-node adapter calls back
 * through ApprovalOperation to agree, reject, void, reject to a chosen node or transfer. Most
 * actions first upload the picked images (tag 20840), and the upload response is then posted with
 * the remark, signature and chosen users (tag 20872). The shared postion, remark, mSubmitCode and
 * selected-user fields carry state from those callbacks and activity results to that final submit.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalDetailsAdapter;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalGroupAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.MoneyUtil;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.mine.SignViewActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 审批详情
 *
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
@SuppressWarnings("ALL")
public class ApprovalDetailsActivity extends BaseFragmentActivity implements View.OnClickListener,
        ApprovalDetailsAdapter.ApprovalOperation {
    private CircleImageView approvalCircle;
    private TextView approvalName;
    private TextView approvalContent;
    private GridViewScroll approvalGridview;
    private ListViewScroll gencenter_list;
    private LinearLayout undoLinear;//撤销操作
    private LinearLayout mBottomOperationLinear;
    private View mApprovalOperationView;
    private TextView mApprovalOperationTx;
    private LinearLayout mApprovalUrgeLinear;
    // Attachments of the request itself, refilled from imageRows on each load and read both by the
    // grid adapter and by the grid's click handler.
    private ArrayList<Attach> attachList = new ArrayList<Attach>();// 打包附件列表
    private ImageSelectView mSelectView;
    private LinearLayout detailsLinear;
    private int isMyRecord;//1为自己的申请记录0为名单审批申请。当为0时，让“重新提交”按钮和撤销按钮都无效
    // Set just before the withdraw request is sent and cleared when it answers or any request
    // fails, so a second tap on the confirm button sends nothing while a request is pending.
    private boolean isUNDO;
    private ApprovalDetailsAdapter adapter;
    // One entry per flow node from flowItemRows; the details adapter renders it, and the callbacks
    // change single entries at the index held in postion before calling notifyDataSetChanged.
    private List<FlowItem> flowList = new ArrayList<FlowItem>();
    private AlertDialog alert;
    // Posts the delayed reloads that follow a reminder-mode submit; onDestroy removes them so none
    // runs after the screen closes.
    private Handler mHander = new Handler(Looper.myLooper());
    // Every type-10 group row of the current load; one shared ApprovalGroupAdapter shows all of
    // them.
    private ArrayList<ProcessGroupType> mProcessGroupTypes = new ArrayList<ProcessGroupType>();
    private ListViewScroll listViewScroll;
    private ApprovalGroupAdapter mApprovakGroupAdapter;
    // Work id as a string for the GET and urge URLs, taken from the intent's id or requestId extra
    // and later overwritten with the id the server returns.
    private String requestId;//记录id

    // Ids of the approvers picked for the next node (request 390), sent as noteapproverusers on
    // submit; emptied when moving on to the next flow.
    private String nodeApproverUserId = "";
    // Ids of the users to notify (request 1000), sent as noteusers on submit; emptied when moving
    // on to the next flow.
    private String noteusersId = "";
    // Approval opinion passed in by the last action callback; submitProcess and the transfer
    // request both send it.
    private String remark;
    // Request status from the last load; setContent colours the status text by it, and onClick
    // uses 0 to mean resubmit and anything else to mean withdraw.
    private int status;
    // Read once from the intent and appended as isremind to every action URL; when it is 1 a
    // successful action reloads the next work item instead of closing.
    private int isremind;
    private int nodeId;//流程走向时要指向的节点id传入对应结点id。
    // Index into flowList of the node being acted on; each callback sets it before opening a
    // picker, so the matching activity result writes to that same node.
    private int postion;//列表里需要操作项
    private int projectId;//项目id
    // Which action submitProcess posts: agree sets 0, reject 1, tovoid 2 and rejectSetup 3.
    private int mSubmitCode;
    private int formId;//表单id
    private int flowId;//流程id
    private String workName;//单子名称
    private int id;//当前流程id

    static final boolean $assertionsDisabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A positive id extra wins and becomes requestId; with 0 or no id the requestId string
        // extra is used as given. For example id 58 gives requestId "58".
        isremind = getIntent().getIntExtra("isremind", 0);
        id = getIntent().getIntExtra("id", 0);
        if (id == 0) {
            requestId = getIntent().getStringExtra("requestId");
        } else {
            requestId = id + "";
        }
        initView();
        // The adapter needs flowList and this listener before the first load so setContent can
        // fill the list and just notify it.
        adapter = new ApprovalDetailsAdapter(this, flowList, R.layout.home_coordination_process_approval_details_item);
        adapter.setOperationListener(this);
        gencenter_list.setAdapter(adapter);
        // The response comes back through onSuccess with tag 357 and is handed to setContent.
        _getData();
    }

    private void _getData() {
        setLoadingDiaLog(true);
        // The GET goes by requestId, which setContent later resets from the server's id, so a
        // reload after a next-flow switch fetches the new item.
        _Volley().volleyRequest_GET("/mobilehandle/workflow/workflowhandle.ashx?action=newmyworkdetailv1&workId=" + requestId, 357, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the preference that mUploadImg sets to "shenpi" whenever images are uploaded, so
        // the value does not outlive this screen.
        SharePreferencesUtils.setBasePreferencesStr(this, "image_key_value", "");
        // 移除未执行的延时任务
        mHander.removeCallbacksAndMessages(null);
    }

    private void initView() {
        approvalCircle = (CircleImageView) findViewById(R.id.approval_circle);
        approvalName = (TextView) findViewById(R.id.approval_name);
        approvalContent = (TextView) findViewById(R.id.approval_content);
        approvalGridview = (GridViewScroll) findViewById(R.id.approval_gridview);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        //防止listView在ScrollView中的陷阱
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // The list sits in a scroll view, so its height is fixed to fit all rows instead of
        // scrolling on its own.
        ScrollConstants.setListViewHeightBasedOnChildren(gencenter_list);

        mBottomOperationLinear = (LinearLayout) findViewById(R.id.bottom_operation_linear);
        mApprovalUrgeLinear = (LinearLayout) findViewById(R.id.approval_urge_linear);
        undoLinear = (LinearLayout) findViewById(R.id.approval_undo_linear);
        mApprovalOperationView = findViewById(R.id.approval_operation_view);
        mApprovalOperationTx = (TextView) findViewById(R.id.approval_operation_tx);
        detailsLinear = (LinearLayout) findViewById(R.id.details_linear);

        mApprovalUrgeLinear.setOnClickListener(this);
        undoLinear.setOnClickListener(this);

        // Image picker embedded in the dialog that toimg opens; its results are the images
        // uploaded on the next action and are shared by every node.
        mSelectView = new ImageSelectView(this);
        mSelectView.clearStyle(R.color.white);
        mSelectView.clearMargin();
        // Nine columns in the grid, matching the nine-image limit passed to the selector below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ApprovalDetailsActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                ApprovalDetailsActivity.this.startActivityForResult(intent, 732);
            }
        });
        alert = new AlertDialog(this);
        // Non-cancelable dialog around the image picker; the confirm button only records how many
        // images are chosen, and the images themselves stay in mSelectView until submit.
        alert.builder().setProgress(mSelectView).setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the picked image count into the node toimg chose, e.g. three picks on
                // node 1 set flowList[1].imgSum to 3 so the adapter can show it.
                FlowItem item = flowList.get(postion);
                item.imgSum = mSelectView.getResults().size();
                flowList.set(postion, item);
                adapter.notifyDataSetChanged();
            }
        });
    }

    // Routes every response by its tag: 357 is the details load, 20840 the image upload, 20872 any
    // approval action and 732 the withdraw.
    @Override
    public void onSuccess(String result, int tag) {
        if (tag == 20872) {
            setLoadingDiaLog(false);
            JSONObject js = Utils.jsonIsTrue(result);
            if (js.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"com.mobile.cloudcubic.refresh.all", "com.mobile.cloudcubic.refresh.pending"});
                // In reminder mode the server names the next pending work item in nextMyWorkFlow,
                // and the screen stays open to show it.
                if (isremind == 1) {
                    // 对选择新的信息获取刷新一次
                    id = js.getIntValue("nextMyWorkFlow");
                    ToastUtils.showShortCenterToast(this, js.getString("msg"));
                    // When the next id is positive, the picked images, chosen users and node index
                    // are cleared first, so nothing from the finished item is sent with the next
                    // one. When it is 0 or missing, the same item is reloaded as it is.
                    if (id > 0) {
                        requestId = id + "";
                        mSelectView.setResults(new ArrayList<String>());
                        noteusersId = "";
                        nodeApproverUserId = "";
                        postion = 0;
                        // The reload runs 800 ms later on mHander, after the toast is shown.
                        mHander.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                _getData();
                            }
                        }, 800);
                    } else {
                        mHander.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                _getData();
                            }
                        }, 800);
                    }
                } else {
                    // Outside reminder mode success ends with the server message in
                    // DialogBox.alertFins; a failed status uses DialogBox.alert instead.
                    DialogBox.alertFins(this, js.getString("msg"));
                }
            } else {
                DialogBox.alert(this, js.getString("msg"));
            }
        } else if (tag == 732) {
            // The withdraw guard is cleared before the status check, so a refused withdraw can be
            // tried again.
            isUNDO = false;
            setLoadingDiaLog(false);
            JSONObject js = Utils.jsonIsTrue(result);
            if (js.getIntValue("status") == 200) {
                // Only the issued list is told to refresh, unlike the all and pending broadcasts
                // sent after an approval action.
                BRConstants.sendBroadcastActivity(this, new String[]{"com.mobile.cloudcubic.refresh.issued"});
                DialogBox.alertFins(this, js.getString("msg"));
            } else {
                DialogBox.alert(this, js.getString("msg"));
            }
        } else if (tag == 357) {
            setLoadingDiaLog(false);
            setContent(result);
        } else if (tag == 20840) {
            submitProcess(result);
        }
    }

    // Any failed request, whether load, upload, action or withdraw, clears the withdraw guard and
    // the loading dialog and closes the screen.
    @Override
    public void onFailure(Object error, int tag) {
        isUNDO = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // initView's findViewById lookups depend on this layout already being set.
        setContentView(R.layout.home_coordination_process_approval_details_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onIntentClick(View v) {
        switch (status) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
        }
    }

    // The local id is the clicked view id; the work id is this.id, which both branches of the
    // withdraw case use.
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // This button does two jobs chosen by status: with status 0 it reopens the form for
            // resubmission, and otherwise it asks to withdraw the request.
            case R.id.approval_undo_linear:
                // Passes the form, flow and stripped work name to the editor; the form id travels
                // under the key fromId.
                if (status == 0) {
                    Intent intent = new Intent(ApprovalDetailsActivity.this, ApprovalProcessEditorActivity.class);
                    intent.putExtra("id", this.id);
                    intent.putExtra("fromId", formId);
                    intent.putExtra("flowId", flowId);
                    intent.putExtra("title", workName);
                    startActivity(intent);
                } else {
                    AlertDialog alert = new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要撤销该审批？").setCancelable(false);
                    alert.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isUNDO stops a second tap from sending a second delete while the
                            // first is pending; the response arrives with tag 732.
                            if (!isUNDO) {
                                isUNDO = true;
                                _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=delete&workId=" + ApprovalDetailsActivity.this.id, 732, ApprovalDetailsActivity.this);
                            }
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                break;
            // The urge screen gets the first node with isAudit 1, its user name, user id and list
            // type. For example, with nodes [0,1,1] it gets node 1. With no such node it opens
            // with requestId alone.
            case R.id.approval_urge_linear:
                Intent intent = new Intent(ApprovalDetailsActivity.this, ApprovalUrgeNoticeActivity.class);
                intent.putExtra("requestId", requestId);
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
            // 100020 is the click id given to the project row that setContent adds when a project
            // address exists.
            case 100020:
                //跳转到项目首页
                Intent intent1 = new Intent(this, ProjectSummaryActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.putExtra("projectId", projectId);
                startActivity(intent1);
                break;
        }
    }

    // Rebuilds the whole details area from a load response. On a non-200 status it only shows the
    // message and leaves the current views as they are.
    private void setContent(String result) {
        JSONObject js = Utils.jsonIsTrue(result);
        if (js.getIntValue("status") == 200) {
            // 清空详情数据
            JSONObject object = JSON.parseObject(js.getString("data"));
            // Clearing first keeps repeated loads, such as a reminder-mode reload, from stacking a
            // second copy of every row.
            detailsLinear.removeAllViews();
            formId = object.getIntValue("formId");
            flowId = object.getIntValue("flowId");
            workName = object.getString("workName");
            // 判断是否显示审批催办功能返回1时显示
            if (object.getIntValue("isShowRemind") == 1) {
                mApprovalUrgeLinear.setVisibility(View.VISIBLE);
            } else {
                mApprovalUrgeLinear.setVisibility(View.GONE);
            }
            // Gets the raw workName, before the prefix is stripped below.
            setLoadingDiaLog(object.getString("workName"));
            approvalName.setText(object.getString("userName"));
            // Strips the leading "userName_" from the work name used for resubmission. For
            // example, with userName "A" and workName "A_Leave" this gives "Leave"; a name without
            // that prefix stays the same.
            workName = workName.replace(object.getString("userName") + "_", "");
            approvalContent.setText(object.getString("auditName"));
            // Statuses 0 to 3 each get their own colour for the audit text; any other value keeps
            // the previous colour.
            status = object.getIntValue("status");
            if (status == 0) {
                approvalContent.setTextColor(getResources().getColor(R.color.wuse38));
            } else if (status == 1) {
                approvalContent.setTextColor(getResources().getColor(R.color.wuse37));
            } else if (status == 2) {
                approvalContent.setTextColor(getResources().getColor(R.color.wuse40));
            } else if (status == 3) {
                approvalContent.setTextColor(getResources().getColor(R.color.wuse39));
            }
            detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "申请人", object.getString("userName")));
            detailsLinear.addView(ViewUtils.getLinesView(this, 20));
            detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "申请部门", object.getString("department")));
            detailsLinear.addView(ViewUtils.getLinesView(this, 20));
            detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "申请时间", object.getString("createTime")));
            detailsLinear.addView(ViewUtils.getLinesView(this, 20));
            projectId = object.getIntValue("projectId");
            // The project row, and the camera project address, are only added when projectAddress
            // is not empty.
            if (!TextUtils.isEmpty(object.getString("projectAddress"))) {
                Config.setCameraProjectAddress(this, object.getString("projectAddress"));
                // The choice group gets the ids 100020 and 100021; onClick handles 100020, and the
                // text view found next has id 100021.
                detailsLinear.addView(ControlGroupUtils.getChoiceGroup(this, 100020, 100021, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "所属项目", ""));
                // The lookup comes after addView, since findViewById only finds views already in
                // the window's hierarchy.
                TextView textView = (TextView) findViewById(100021);
                textView.setText(object.getString("projectAddress"));
                detailsLinear.addView(ViewUtils.getLinesView(this, 20));
            }
            ImagerLoaderUtil.getInstance(getApplicationContext()).displayMyImage(object.getString("avatars"), approvalCircle, R.drawable.userhead_portrait);
            // Decides which bottom buttons show. Only the applicant's own record (1) shows the
            // withdraw or resubmit button and the bottom bar; any other value hides both.
            isMyRecord = object.getIntValue("isMyRecord");
            // The server id replaces the intent's id, so every action URL from now on uses the id
            // of the item actually shown.
            id = object.getIntValue("id");
            requestId = id + "";
            status = object.getIntValue("status");
            // Status 1 labels the button as withdraw and shows its divider, and status 0 labels it
            // as resubmit and hides the divider. Status 2, or isHandle 1, hides the button for any
            // status.
            if (isMyRecord == 1) {
                undoLinear.setVisibility(View.VISIBLE);
                mBottomOperationLinear.setVisibility(View.VISIBLE);
                if (status == 1) {
                    mApprovalOperationView.setVisibility(View.VISIBLE);
                    mApprovalOperationTx.setText("撤消申请");
                }
                if (status == 0) {
                    mApprovalOperationView.setVisibility(View.GONE);
                    mApprovalOperationTx.setText("重新提交");
                }
                if (status == 2 || object.getIntValue("isHandle") == 1) {
                    undoLinear.setVisibility(View.GONE);
                }
            } else {
                undoLinear.setVisibility(View.GONE);
                mBottomOperationLinear.setVisibility(View.GONE);
            }
            // Form rows are shown in server order: type 9 is an amount, type 10 a group and
            // anything else a plain name and value.
            JSONArray rows = JSON.parseArray(object.getString("rows"));
            if (rows != null) {
                // Group data, the group list view and its adapter are rebuilt on every load,
                // because the details container was cleared above.
                mProcessGroupTypes.clear();
                listViewScroll = null;
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    //9为金额时,金额转换为中文大写
                    if (obj.getIntValue("type") == 9) {
                        try {
                            if (TextUtils.isEmpty(obj.getString("value"))) {
                                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, obj.getString("name"), obj.getString("value")));
                            } else {
                                detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, obj.getString("name"), obj.getString("value") + "(" + MoneyUtil.toChinese(obj.getString("value")) + ")"));
                            }
                        } catch (Exception e) {
                            detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, obj.getString("name"), obj.getString("value")));
                        }
                    } else if (obj.getIntValue("type") == 10) {//10为分组类名称
                        ProcessGroupType groupType = new ProcessGroupType();
                        groupType.groupName = obj.getString("name");
                        groupType.mProcess = new ArrayList<>();
                        JSONArray rowArray = JSON.parseArray(obj.getString("groupRow"));
                        if (rowArray != null) {
                            for (int j = 0; j < rowArray.size(); j++) {
                                JSONObject objRow = JSON.parseObject(rowArray.get(j).toString());
                                com.mobile.cloudcubic.home.coordination.process.entity.Process process = new com.mobile.cloudcubic.home.coordination.process.entity.Process();
                                process.id = objRow.getIntValue("id");
                                process.name = objRow.getString("name");
                                process.type = 0;
                                process.typeStr = objRow.getString("typeStr");
                                process.choiseId = "";
                                if (objRow.getIntValue("type") == 9) {
                                    try {
                                        if (TextUtils.isEmpty(objRow.getString("value"))) {
                                            process.contentStr = objRow.getString("value");
                                        } else {
                                            process.contentStr = objRow.getString("value") + "(" + MoneyUtil.toChinese(objRow.getString("value")) + ")";
                                        }
                                    } catch (Exception e) {
                                        process.contentStr = objRow.getString("value");
                                    }
                                } else {
                                    process.contentStr = objRow.getString("value");
                                }
                                // controlId and labelId are offset by the row index j so each row
                                // in a group gets a distinct id. For example, controlId 7 at j 2
                                // gives 9, and labelId 5 at j 2 gives 5+2+30032 = 30039.
                                process.controlId = objRow.getIntValue("controlId") + j;
                                process.labelId = objRow.getIntValue("labelId") + j + 30032;
                                ArrayList<com.mobile.cloudcubic.home.coordination.process.entity.Process.Children> list = new ArrayList<com.mobile.cloudcubic.home.coordination.process.entity.Process.Children>();
                                // Child entries become Process.Children; a row without chilRows
                                // gets an empty list, never null.
                                JSONArray chilArray = JSON.parseArray(objRow.getString("chilRows"));
                                if (chilArray != null) {
                                    for (int k = 0; k < chilArray.size(); k++) {
                                        JSONObject objChil = JSON.parseObject(chilArray.get(k).toString());
                                        com.mobile.cloudcubic.home.coordination.process.entity.Process.Children children = new com.mobile.cloudcubic.home.coordination.process.entity.Process.Children();
                                        children.chilId = objChil.getIntValue("chilId");
                                        children.chilName = objChil.getString("chilName");
                                        list.add(children);
                                    }
                                }
                                process.children = list;
                                groupType.mProcess.add(process);
                            }
                        }
                        mProcessGroupTypes.add(groupType);
                        // Only the first group row creates the group list and its adapter, titled
                        // with that group's name. Later groups are only added to
                        // mProcessGroupTypes and show in the same list.
                        if (listViewScroll == null) {
                            listViewScroll = ControlGroupUtils.getDynamicGroupDetails(this, detailsLinear, obj.getString("name"));
                            mApprovakGroupAdapter = new ApprovalGroupAdapter(this, mProcessGroupTypes, 1);
                            listViewScroll.setAdapter(mApprovakGroupAdapter);
                        }
                    } else {
                        detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, obj.getString("name"), obj.getString("value")));
                    }
                    // A zero-height separator follows every row, group rows included.
                    detailsLinear.addView(ViewUtils.getLinesView(this, 0));
                }
            }
            // The adapter was created before later groups were added, so it is notified once after
            // the loop.
            if (listViewScroll != null) {
                mApprovakGroupAdapter.notifyDataSetChanged();
            }
            detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "抄送人", object.getString("copyUsersName")));
            detailsLinear.addView(ViewUtils.getLinesView(this, 20));
            detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "备注", object.getString("remark")));
            detailsLinear.addView(ViewUtils.getLinesView(this, 20));

            // flowList is refilled only when flowItemRows is present; otherwise the previous nodes
            // stay.
            JSONArray flowItemRows = JSON.parseArray(object.getString("flowItemRows"));
            if (flowItemRows != null) {
                flowList.clear();
                for (int i = 0; i < flowItemRows.size(); i++) {
                    JSONObject temp = JSON.parseObject(flowItemRows.get(i).toString());
                    FlowItem item = new FlowItem();
                    item.NodeName = temp.getString("NodeName");
                    item.isCurrentNode = temp.getIntValue("isCurrentNode");
                    item.isAudit = temp.getIntValue("isAudit");
                    // workFlowSetup and isChonseNode come from the top-level object, so every node
                    // gets the same values.
                    item.workFlowSetup = object.getIntValue("workFlowSetup");
                    item.isChonseNode = object.getIntValue("isChonseNode");
                    item.auditUserId = temp.getIntValue("auditUserId");
                    item.userListType = temp.getIntValue("userListType");
                    item.userName = temp.getString("userName");
                    item.signImg = temp.getString("writestr");
                    item.ApprovalIdea = temp.getString("ApprovalIdea");
                    item.addtime = temp.getString("auditTime");
                    item.waitDateStr = temp.getString("waitDateStr");
                    JSONArray attachRowsRows = JSON.parseArray(temp.getString("attachRows"));
                    // One URL slot per attachment row; a row that parses to null leaves its slot
                    // null.
                    String[] imagesUrl = new String[attachRowsRows.size()];
                    if (attachRowsRows.size() > 0) {
                        for (int j = 0; j < attachRowsRows.size(); j++) {
                            JSONObject attachObj = JSON.parseObject(attachRowsRows.get(j).toString());
                            if (attachObj != null) {
                                imagesUrl[j] = Utils.getImageFileUrl(attachObj.getString("path"));
                            }
                        }
                    }
                    item.imagePath = imagesUrl;
                    // The image count starts at 0 and only the dialog in initView changes it.
                    item.imgSum = 0;
                    flowList.add(item);
                }
            }

            // Like flowItemRows, the attachment list is only replaced when imageRows is present.
            JSONArray imageRowsRows = JSON.parseArray(object.getString("imageRows"));
            if (imageRowsRows != null) {
                attachList.clear();
                for (int i = 0; i < imageRowsRows.size(); i++) {
                    JSONObject attachObj = JSON.parseObject(imageRowsRows.get(i).toString());
                    attachList.add(new Attach(attachObj.getString("path"), attachObj.getIntValue("isPdf") + ""));
                }
            }
            // A new grid adapter is set on every load; it shares attachList with the activity.
            approvalGridview.setAdapter(new GalleryAdapter(this, attachList));
            // A tap passes every attachment URL, in list order, to FileLoaderUtil together with
            // the tapped position, so the viewer opens on that file.
            approvalGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<FileProjectDynamic> data = new ArrayList<FileProjectDynamic>();
                    for (int i = 0; i < attachList.size(); i++) {
                        FileProjectDynamic item = new FileProjectDynamic();
                        item.url = attachList.get(i).getImagePath();
                        data.add(item);
                    }
                    FileLoaderUtil.getInstance(ApprovalDetailsActivity.this).mFindFile(data, position, "审批详情");
                }
            });
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, js.getString("msg"));
        }
    }

    // Remembers the node and opens the image dialog; confirming writes the count to that node.
    @Override
    public void toimg(int postion) {
        this.postion = postion;
        alert.show();
    }

    // With the adapter set, the picked images are uploaded first, and onSuccess tag 20840 then
    // calls submitProcess with the upload response. Without it the action is posted straight away
    // with an empty imagePath.
    @Override
    public void agree(String remark) {
        mSubmitCode = 0;
        this.remark = remark;
        if (adapter != null) {
            mUploadImg();
        } else {
            setLoadingContent("数据提交中");
            setLoadingDiaLog(true);
            submitProcess("");
        }

    }

    // Same path as agree, but code 1 posts the disagreen action.
    @Override
    public void reject(String remark) {
        mSubmitCode = 1;
        this.remark = remark;
        if (adapter != null) {
            mUploadImg();
        } else {
            setLoadingContent("数据提交中");
            setLoadingDiaLog(true);
            submitProcess("");
        }
    }

    // The node to return to is picked in ChoiseNodeNameActivity; the upload and submit only start
    // when it answers with request 4096 and result 1848.
    @Override
    public void rejectSetup(String remark) {
        mSubmitCode = 3;
        this.remark = remark;
        Intent intent = new Intent(this, ChoiseNodeNameActivity.class);
        intent.putExtra("id", id);
        startActivityForResult(intent, 4096);
    }

    // Same path as agree, but code 2 posts the cancel action.
    @Override
    public void tovoid(String remark) {
        mSubmitCode = 2;
        this.remark = remark;
        if (adapter != null) {
            mUploadImg();
        } else {
            setLoadingContent("数据提交中");
            setLoadingDiaLog(true);
            submitProcess("");
        }
    }

    // Transfer skips the upload. Once a person is picked (request 387), onActivityResult posts
    // agree-and-transfer with this remark and the current node's signature.
    @Override
    public void transfer(String remark) {
        this.remark = remark;
        // With an empty opinion the user must confirm first, because the opinion can't be changed
        // after picking the new approver; cancelling does nothing.
        if (TextUtils.isEmpty(remark)) {
            new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您还没未输入审批意见，选择转交人后将不可编辑意见，是否继续？").setCancelable(false).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ApprovalDetailsActivity.this, XZPersonnelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 22);
                    bundle.putInt("formid", id);
                    intent.putExtra("data", bundle);
                    startActivityForResult(intent, 387);
                }
            }).show();
        } else {
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 22);
            bundle.putInt("formid", id);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 387);
        }
    }

    // The picked notify users come back as result 10001 to request 1000 and are stored on the node
    // at postion.
    @Override
    public void choiseNoticeUser(int postion) {
        this.postion = postion;
        Intent intent = new Intent(this, AddCopyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("num", 1);
        intent.putExtra("data", bundle);
        intent.putExtra("istitle", 1);
        startActivityForResult(intent, 1000);
    }

    // Same person picker as transfer, but request 390 routes the result to the next-node approver
    // fields instead of a transfer.
    @Override
    public void choiseApproverUser(int postion) {
        this.postion = postion;
        Intent intent = new Intent(this, XZPersonnelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("num", 22);
        bundle.putInt("formid", id);
        intent.putExtra("data", bundle);
        startActivityForResult(intent, 390);
    }

    // On a node that isn't current the signature can only be viewed. On the current node an empty
    // signature opens the signing screen (request 5478) and an existing one is shown.
    @Override
    public void clickSignImg(int postion) {
        this.postion = postion;
        if (flowList.get(postion).isCurrentNode == 0) {
            ArrayList<PicsItems> picsItems = new ArrayList<PicsItems>();
            PicsItems items = new PicsItems();
            items.setImg_url(flowList.get(this.postion).signImg);
            picsItems.add(items);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("position", 0);
            bundle.putString("title", "审批签名");
            intent.putExtra("data", bundle);
            intent.putExtra("img_data", picsItems);
            intent.setClass(this, PhotoViewActivity.class);
            startActivity(intent);
        } else {
            if (TextUtils.isEmpty(flowList.get(this.postion).signImg)) {
                Intent intent = new Intent(this, SignViewActivity.class);
                startActivityForResult(intent, 5478);
            } else {
                ArrayList<PicsItems> picsItems = new ArrayList<PicsItems>();
                PicsItems items = new PicsItems();
                items.setImg_url(flowList.get(this.postion).signImg);
                picsItems.add(items);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                bundle.putString("title", "审批签名");
                intent.putExtra("data", bundle);
                intent.putExtra("img_data", picsItems);
                intent.setClass(this, PhotoViewActivity.class);
                startActivity(intent);
            }
        }
    }

    // Clears the signature only on this device, so the next submit sends an empty writestr for
    // that node.
    @Override
    public void deleteSignImg(int postion) {
        this.postion = postion;
        FlowItem item = flowList.get(this.postion);
        item.signImg = "";
        flowList.set(this.postion, item);
        adapter.notifyDataSetChanged();
    }

    /**
     * 上传图片
     */
    private void mUploadImg() {
        // The list can be empty; the upload still runs, and its answer still leads to
        // submitProcess.
        ArrayList<String> list = mSelectView.getResults();
        if (list.size() > 0) {
            // This flag is set only when images are sent, and onDestroy clears it.
            SharePreferencesUtils.setBasePreferencesStr(this, "image_key_value", "shenpi");
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        // The answer arrives with tag 20840, and onSuccess hands it to submitProcess.
        _Volley().volleyUpload(list, 20840, this);
    }

    /***
     * 提交数据
     */
    private void submitProcess(String response) {
        List<String> items = mSelectView.getResults();
        if (items.size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("remark", remark);
        params.put("noteusers", noteusersId);
        params.put("noteapproverusers", nodeApproverUserId);
        // Sends an empty string instead of a null signature.
        params.put("writestr", TextUtils.isEmpty(flowList.get(postion).signImg) ? "" : flowList.get(postion).signImg);
        // The upload response, or "" when the action skips the upload, goes in unchanged as
        // imagePath.
        params.put("imagePath", response);
        if (mSubmitCode == 0) {//本节点同意
            _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=agreen&workId=" + id + "&isremind=" + isremind, 20872, params, this);
        } else if (mSubmitCode == 1) {//本节点拒绝
            _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=disagreen&workId=" + id + "&isremind=" + isremind, 20872, params, this);
        } else if (mSubmitCode == 2) {//作废
            _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=cancel&workId=" + id + "&isremind=" + isremind, 20872, params, this);
        } else if (mSubmitCode == 3) {//任意节点驳回
            // Reject-to-node uses the same disagreen action as a plain reject; only the added
            // nodeid says which node the flow goes back to.
            params.put("nodeid", nodeId + "");
            _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=disagreen&workId=" + id + "&isremind=" + isremind, 20872, params, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 732 here is the image selector; the same number is also the withdraw request's
        // tag in onSuccess, but the two never meet.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> listResults = data.getStringArrayListExtra("selector_results");
                if (adapter != null) {
                    mSelectView.setResults(listResults);
                }
            }

        } else if (requestCode == 1000 && resultCode == 10001) {
            // Stores the notify-user ids for the submit and their names on the node at postion for
            // display.
            noteusersId = data.getStringExtra("addId");
            FlowItem item = flowList.get(postion);
            item.noteNoticeStr = data.getStringExtra("addName");
            flowList.set(postion, item);
            adapter.notifyDataSetChanged();
        } else if (requestCode == 390 && resultCode == 256) {
            nodeApproverUserId = data.getStringExtra("addId");
            FlowItem item = flowList.get(postion);
            item.noteApproverStr = data.getStringExtra("addName");
            flowList.set(postion, item);
            adapter.notifyDataSetChanged();
        } else if (requestCode == 387 && resultCode == 256) {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("remark", remark);
            params.put("writestr", TextUtils.isEmpty(flowList.get(postion).signImg) ? "" : flowList.get(postion).signImg);
            _Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=agreenandtransferflow&myworkflowid=" + id + "&userid=" + data.getStringExtra("addId") + "&isremind=" + isremind + "&usertype=" + data.getStringExtra("type"), 20872, params, this);
        } else if (requestCode == 4096 && resultCode == 1848) {
            nodeId = data.getIntExtra("nodeId", 0);
            if (adapter != null) {
                mUploadImg();
            } else {
                setLoadingContent("数据提交中");
                setLoadingDiaLog(true);
                submitProcess("");
            }
        } else if (requestCode == 5478 && resultCode == 4662) {
            try {
                if (flowList.size() == 0) {
                    ToastUtils.showShortCenterToast(this, "签名失败，请尝试重新打开流程");
                    return;
                }
                FlowItem item = flowList.get(postion);
                item.signImg = data.getStringExtra("signImgUrl");
                flowList.set(postion, item);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShortCenterToast(this, "签名失败，审批列表出错，请尝试重新打开流程");
            }
        }
    }

    // Thumbnails of the request's attachments in the top grid; every cell is built from the
    // matching Attach entry.
    private class GalleryAdapter extends BaseAdapter {
        private ArrayList<Attach> general;

        private Activity mContext;

        public GalleryAdapter(Activity context, ArrayList<Attach> attachList) {
            mContext = context;
            this.general = attachList;
        }

        @Override
        public int getCount() {
            return this.general.size();
        }

        @Override
        public Object getItem(int position) {
            return this.general.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Attach item = (Attach) getItem(position);
            if (convertView == null) {
                LayoutInflater inflate = LayoutInflater.from(parent.getContext());
                convertView = inflate.inflate(R.layout.home_coordination_process_quoteimage_item, null);
                ViewHolder holder = new ViewHolder();
                holder.gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
                // Square thumbnail 0.205 of the width from DynamicView; for a width of 1080 that
                // is 221 px per side after the int cast.
                DynamicView.dynamicSizeLinear(
                        (int) (DynamicView.dynamicWidth(mContext) * 0.205),
                        (int) (DynamicView.dynamicWidth(mContext) * 0.205), holder.gallery_item_img);
                convertView.setTag(holder);
            }
            // Recycled views keep their holder, so only the image is set again for the new
            // position.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            ImageFileIconUtils.mImageViewMainIcon(
                    ApprovalDetailsActivity.this.getApplicationContext(), item.getImagePath(),
                    holder.gallery_item_img);
            return convertView;
        }

        class ViewHolder {
            ImageView gallery_item_img;
        }
    }

    // One attachment: its path, plus the isPdf value from the server kept as a string.
    private class Attach {
        private String imagePath;
        private String houzhui;

        public String getImagePath() {
            return imagePath;
        }

        public String getHouzhui() {
            return houzhui;
        }

        public Attach(String imagePath, String houzhui) {
            this.imagePath = imagePath;
            this.houzhui = houzhui;
        }

    }

}
