/*
 * Shows and edits one project schedule item: it loads the item's detail and a paged list of
 * follow-up remarks, then fills the header, child nodes, labels, related people and attachments.
 * init wires the views and calls getData. Every server reply comes back through onSuccess and is
 * routed by its request code. Most taps in onClick or the action sheet send another request whose
 * reply again lands in onSuccess and often reloads through getData. The detail reply overwrites
 * projectId, cspId and the flags (templateTypeId, delayId, isCollect, renWuId,
 * isConstructioningStr) that later menus and click handlers read. A receiver registered in init
 * and removed in onDestroy reloads the screen when a matching broadcast arrives.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.project.dynamic.adapter.CommentMessageAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProgressExpandAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SinglePlanOrNodeDetailsImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.assessactivity.AssessContentActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.bean.EventData;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.AddFollowActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.FollowResultActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter.SingleFollowInfoAdapter;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowInfo;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.StandardInfo;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.ManHourMainActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.SignManhourListActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.MessageWindow;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.InputView;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单项计划进度详情
 */
public class SinglePlanOrNodeDetailsActivity extends BaseActivity implements View.OnClickListener, InputView.OnInputSendListenner, AbsListView.OnScrollListener, CommentMessageAdapter.FollowListens, SeekBar.OnSeekBarChangeListener {
    /**
     * Expandable list adapter over lists; it is notified after each detail reply rebuilds the node
     * rows.
     */
    private ProgressExpandAdapter mAdapter;
    /**
     * Child-node rows, cleared and refilled from "newRows" on every detail reply; its size decides
     * the node count label and whether linearView is shown.
     */
    private List<ProgressNodeBean> lists;
    private TextView stageNameTv, planDateTv, practicalDateTv;//阶段名称，计划时间，实际时间
    private CircleImageView dutyPersonHeadIv;//负责人头像
    private CircleImageView createdPersonHeadIv;//创建者头像
    private TextView dutyPersonTv;//负责人
    private TextView createdPersonTv;//创建者
    private TextView projectRemarkTv;//项目备注
    private TextView complementPercentTv;//完工率百分比
    private TextView planDaysTv;//计划天数
    private TextView practicalDaysTv;//实际天数
    private TextView childNodeCount;//子节点数量
    private TextView childNodeTv;//节点文字描述
    private TextView findExtension;//查看延期
    private TextView findFrameworkTx;//框架图
    private TextView followUpTx;//跟进按钮
    private View arrowsView;
    private PullToRefreshScrollView mScrollView;//第三方上拉下拉刷新控件
    private View projectDescride, projectNodeView, linearView;
    private View statusView, statusItemView, jobSpecifications;
    private MyExpandListView mExpandView;
    private LinearLayout completionLinear, engineeringLinear, followLinear, followUpLinear, mManhourLinear, mManhourSignLinear;
    private Dialog mDealy;
    private LinearLayout diabg;
    private TextView delayNumber, startTime, createTime, beginTime;
    private Button determineBtn;
    private Context context = this;
    private View alertWindow, alertStatus, editComplement, functionView;
    private MessageWindow window;
    /**
     * Starts as the intent extra, then is replaced by the server's "projectId" on each detail
     * reply, so later requests use the server value.
     */
    private int projectId;//项目id
    /**
     * A value of 0 means the screen was opened with an erpId string instead, and getData and the
     * task request then send erpId; the detail reply sets it from the server "id".
     */
    private int cspId;//cspId
    /**
     * True while the node list is expanded; it starts true and flips on each tap of the node
     * header.
     */
    private boolean isShowNode;
    /**
     * Weight text from the detail reply; the completion dialog shows it and tries to parse it as
     * an int for the weight seek bar.
     */
    private String currComWeight = "";
    /**
     * Parsed from the "completionRate" text before the "%" sign, e.g. "45.5%" gives 45.5; the
     * dialog shows 45, and with weight off a submission must be strictly greater than 45.5.
     */
    private float currCompPercent = 0;
    /**
     * 0 hides the weight row and requires the rate to increase; 1 shows weight read-only and sends
     * the "weight" field with the submission.
     */
    private int isOpenWeight;
    private View mLableView;
    private LableFlowLayout flowLayout;
    private RelativeLayout mLableRela, mParentIconRela;
    /**
     * True while the label flow layout is expanded to wrap content, false while it is held at
     * 26dp.
     */
    private boolean isLableTo;
    private ListViewScroll mListView;
    private CommentMessageAdapter adapter;
    /**
     * Remark rows behind the comment list; page 1 clears it before appending, later pages only
     * append.
     */
    private ArrayList<RemarkBean> datas = new ArrayList<>();
    private EditText numberWeightEdit;
    /**
     * Despite the label, this is true while the attachment strip is hidden and false while it is
     * visible.
     */
    private boolean ismAttmentTo;//是否展开
    private LinearLayout mAttmentLinear, mFindPersonLinear, mParentHideLinear, mHorizontalView, mEvaluationLinear;
    private TextView mAttmentTx, mProjectTypeTx, projectPersonNum;
    private View mAttmentView, mParentIcon;
    private RecyclerView mRecyclerGird;
    /**
     * Attachment items for the horizontal strip; replaced only when a detail reply carries an
     * "attmentList" array.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    private SinglePlanOrNodeDetailsImgItemAdapter mGridAdapter;
    /**
     * Status text from the server, compared with "已完工", "施工中" and "未开工" to pick the status icon,
     * the completion action and whether the task menu item appears.
     */
    private String isConstructioningStr = "";//是否开工
    private ListViewScroll mStandardListView;
    private SingleFollowInfoAdapter mStandardAdapter;
    private List<FollowInfo> mStandardList = new ArrayList<>();
    private RelativeLayout findAcceptanceTx;
    private TextView wangonglvTx;
    private View wangonglvView;
    /**
     * Page of the remark list; pull-down resets it to 1, pull-up adds 1, and a failed request
     * steps it back by one.
     */
    private int pageIndex = 1;//页数
    private LayoutInflater mInflater;
    /**
     * Any value above 0 switches follow-up, acceptance and the bottom actions to the
     * standard-template flow.
     */
    private int templateTypeId;//跟模板一样  需要判断是否显示跟进
    private int delayId;//延期ID 》0表示显示延期
    private int isShowStr;//是否显示框架图 》0显示
    private int isCollect;//是否显示收藏标识
    private int renWuId = 0;//是否已经生成任务了。
    /**
     * Read from the intent in onCreate; when it is 1 and the detail reply says isWorker is "1",
     * the sign list opens once and this is reset to 0 so reloads do not reopen it.
     */
    private int scancodeIntent;//是否扫码进入
    /**
     * Compared against the string "1" only.
     */
    private String isWorker;//是否是现场员工user_id

    /**
     * Reads scancodeIntent before init so the value is in place before any detail reply can
     * arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationImage(R.mipmap.icon_design_progress_edit_nor);
        scancodeIntent = getIntent().getIntExtra("scancodeIntent", 0);
        init();
    }

    /**
     * Only set when cspId is 0; it then stands in for cspId in the detail, remark list and task
     * requests.
     */
    private String erpId;//如果是Erp跳转过来的，就判断这个字段来添加数据

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_single_plan_details_activity);
    }

    /**
     * Binds every view and listener, sets up the three lists and the attachment strip, then the
     * refresh handler, receiver and reusable dialog views, and finally fires the first load
     * through getData.
     */
    private void init() {
        mExpandView = (MyExpandListView) findViewById(R.id.expand_listview);
        mListView = (ListViewScroll) findViewById(R.id.list_view_details);
        mStandardListView = (ListViewScroll) findViewById(R.id.list_view_standarddetails);
        projectDescride = findViewById(R.id.more_project_descride);
        projectNodeView = findViewById(R.id.project_node_single_plan_rl);
        linearView = findViewById(R.id.linear_single_plan_view);
        stageNameTv = (TextView) findViewById(R.id.stage_name);
        planDateTv = (TextView) findViewById(R.id.plan_date);
        practicalDateTv = (TextView) findViewById(R.id.practical_date);
        dutyPersonHeadIv = (CircleImageView) findViewById(R.id.duty_person_head);
        createdPersonHeadIv = (CircleImageView) findViewById(R.id.created_person_head);
        dutyPersonTv = (TextView) findViewById(R.id.duty_person);
        createdPersonTv = (TextView) findViewById(R.id.created_person);
        projectRemarkTv = (TextView) findViewById(R.id.project_remark);
        complementPercentTv = (TextView) findViewById(R.id.percentage_complete);
        planDaysTv = (TextView) findViewById(R.id.plan_day);
        practicalDaysTv = (TextView) findViewById(R.id.practical_day);
        childNodeCount = (TextView) findViewById(R.id.node_count);
        childNodeTv = (TextView) findViewById(R.id.left_tv);
        findExtension = (TextView) findViewById(R.id.find_extension);
        findAcceptanceTx = (RelativeLayout) findViewById(R.id.find_acceptance_tx);
        mFindPersonLinear = (LinearLayout) findViewById(R.id.find_person_linear);
        findFrameworkTx = (TextView) findViewById(R.id.find_framework);
        wangonglvTx = (TextView) findViewById(R.id.wangonglv);
        wangonglvView = findViewById(R.id.wangonglv_view);
        statusView = findViewById(R.id.left_status);
        statusItemView = findViewById(R.id.ll_click_group_item);
        jobSpecifications = findViewById(R.id.job_specifications_rl);
        arrowsView = findViewById(R.id.id_arrows_icon);
        findExtension.setVisibility(View.GONE);
        completionLinear = (LinearLayout) findViewById(R.id.completion_linear);
        engineeringLinear = (LinearLayout) findViewById(R.id.engineering_linear);
        followLinear = (LinearLayout) findViewById(R.id.follow_linear);
        followUpTx = (TextView) findViewById(R.id.follow_up_tx);
        followUpLinear = (LinearLayout) findViewById(R.id.follow_up_linear);
        mProjectTypeTx = (TextView) findViewById(R.id.projecttype_tx);
        mManhourLinear = (LinearLayout) findViewById(R.id.manhour_linear);
        mManhourSignLinear = (LinearLayout) findViewById(R.id.manhoursign_linear);
        mParentHideLinear = (LinearLayout) findViewById(R.id.parent_hide_linear);
        mEvaluationLinear = (LinearLayout) findViewById(R.id.evaluation_linear);
        mHorizontalView = (LinearLayout) findViewById(R.id.tab_correlation_people);
        projectPersonNum = (TextView) findViewById(R.id.project_person_num);
        mParentIconRela = (RelativeLayout) findViewById(R.id.parent_icon_rela);
        mParentIcon = findViewById(R.id.id_parent_icon);
        mParentIconRela.setOnClickListener(this);
        mParentIcon.setOnClickListener(this);
        //附件
        mAttmentLinear = (LinearLayout) findViewById(R.id.attment_linear);
        mAttmentLinear.setOnClickListener(this);
        mAttmentTx = (TextView) findViewById(R.id.attment_tx);
        mAttmentView = findViewById(R.id.attment_view);
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_progress_rl);
        // Attachments scroll in a single horizontal row.
        mRecyclerGird.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mGridAdapter = new SinglePlanOrNodeDetailsImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        //附件end
        mFindPersonLinear.setOnClickListener(this);
        completionLinear.setOnClickListener(this);
        engineeringLinear.setOnClickListener(this);
        followLinear.setOnClickListener(this);
        followUpLinear.setOnClickListener(this);
        findAcceptanceTx.setOnClickListener(this);
        findFrameworkTx.setOnClickListener(this);
        mEvaluationLinear.setOnClickListener(this);
        mManhourLinear.setOnClickListener(this);
        mManhourSignLinear.setOnClickListener(this);
        flowLayout = (LableFlowLayout) findViewById(R.id.flow_sign);
        mLableRela = (RelativeLayout) findViewById(R.id.lable_rela);
        mLableRela.setOnClickListener(this);
        mLableView = findViewById(R.id.lable_view);
        mLableView.setOnClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_single_plan_details);
        //设置参数
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to page 1 also makes getData request the detail again, because the
                // detail is only fetched on page 1.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Only the remark list is requested for pages after the first.
                pageIndex = pageIndex + 1;
                getData();
            }
        });
        //数据基本传值设置
        projectId = getIntent().getIntExtra("projectId", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        // Without a cspId the screen relies on the erpId string extra for its first requests.
        if (cspId == 0) {
            String erpIdString = getIntent().getStringExtra("erpId");
            erpId = erpIdString;
        }
        // Matches the node list being visible when the layout first appears.
        isShowNode = true;
        lists = new ArrayList<>();
        mAdapter = new ProgressExpandAdapter(context, mExpandView, lists, projectId);
        mExpandView.setAdapter(mAdapter);
        mExpandView.setFocusable(false);
        adapter = new CommentMessageAdapter(context, datas);
        mListView.setAdapter(adapter);
        mListView.setFocusable(false);
        mListView.setOnScrollListener(this);
        adapter.setFollowListens(this);
        mStandardAdapter = new SingleFollowInfoAdapter(context, mStandardList);
        mStandardListView.setAdapter(mStandardAdapter);
        mStandardListView.setFocusable(false);
        mStandardListView.setOnScrollListener(this);
        //广播
        IntentFilter intentFilter = new IntentFilter("SinglePlanOrNodeDetailsActivity");
        broadcast = new MyBroadcast();
        registerReceiver(broadcast, intentFilter);
        //初始化Dialog(自定义弹框)
        mInflater = LayoutInflater.from(context);
        // One dialog is shared by the status chooser and the completion editor; each opening swaps
        // its content with setContentView.
        dialog = new AlertDialog.Builder(context, R.style.MyDialog).create();
        dialog.setCanceledOnTouchOutside(true);//dialog可点击外部关闭
        dialog.setCancelable(true);
        //初始化弹框
        editComplement = mInflater.inflate(R.layout.home_project_dynamic_edit_complement_percent_view, null);
        alertWindow = LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_window_project__describe, null);
        alertStatus = mInflater.inflate(R.layout.home_project_dynamic_edit_progress_status_window, null);
        functionView = mInflater.inflate(R.layout.home_project_dynamic_function_view, null);
        // These two views live inside the description window and are filled by the description
        // reply.
        projectRemark = (TextView) alertWindow.findViewById(R.id.content_project_remark);
        noimg = (ImageView) alertWindow.findViewById(R.id.noimg_content);
        getData();
        projectDescride.setOnClickListener(this);
        projectNodeView.setOnClickListener(this);
        statusItemView.setOnClickListener(this);
        jobSpecifications.setOnClickListener(this);
        findExtension.setOnClickListener(this);
        // A stored value of 1 means the related-people section was left expanded, so the arrow is
        // rotated and the section shown on entry.
        boolean isHidden = SharePreferencesUtils.getBasePreferencesInteger(this,
                "permission_params_isShowsingleplanornodedetails") == 1;
        if (isHidden) {
            RotateAnimation ra = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            ra.setFillAfter(true);
            ra.setDuration(200);
            mParentIcon.startAnimation(ra);
            mParentHideLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "单项计划详情";
    }

    @Override
    protected void onIntentClick(View v) {
        ActionSheetDialog builder = new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false);
        builder.addSheetItem("回到项目动态", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(context, ProjectSummaryActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("projectId", projectId);
                        startActivity(intent);
                    }
                });
        builder.addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(context, AddProjectNodeEditActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("nodeId", cspId);
                        startActivity(intent);
                    }
                });
        // Both collect items re-check isCollect at tap time and send cancelcollect or addcollect;
        // the reply flips isCollect locally rather than reloading.
        if (isCollect == 1) {
            builder.addSheetItem("取消收藏", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (isCollect == 1) {
                                setLoadingDiaLog(true);
                                HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=cancelcollect&id=" + cspId + "&module=1" + "&projectid=" + projectId, 5683, SinglePlanOrNodeDetailsActivity.this);
                            } else {
                                setLoadingDiaLog(true);
                                HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=addcollect&id=" + cspId + "&module=1" + "&projectid=" + projectId, 5683, SinglePlanOrNodeDetailsActivity.this);
                            }
                        }
                    });
        } else {
            builder.addSheetItem("收藏", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (isCollect == 1) {
                                setLoadingDiaLog(true);
                                HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=cancelcollect&id=" + cspId + "&module=1" + "&projectid=" + projectId, 5683, SinglePlanOrNodeDetailsActivity.this);
                            } else {
                                setLoadingDiaLog(true);
                                HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=addcollect&id=" + cspId + "&module=1" + "&projectid=" + projectId, 5683, SinglePlanOrNodeDetailsActivity.this);
                            }
                        }
                    });
        }
        // The task item is shown only when the status is not "未开工" and no task id has come back
        // yet; before the first detail reply the status is "" and passes this check.
        if (!isConstructioningStr.equals("未开工") && renWuId == 0) {
            builder.addSheetItem("生成任务", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            setLoadingDiaLog(true);
                            // Falls back to erpId when no cspId is known; the reply only shows its
                            // message.
                            if (cspId == 0) {
                                _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=addtask&cspid=" + erpId, 294, SinglePlanOrNodeDetailsActivity.this);
                            } else {
                                _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=addtask&cspid=" + cspId, 294, SinglePlanOrNodeDetailsActivity.this);
                            }
                        }
                    });
        }
        builder.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Deletion needs a second confirmation; the request posts the node id as
                        // "nodeidstr", and its reply broadcasts to "ProgressFragmentReceiver" and
                        // shows the message through DialogBox.alertFins.
                        new com.mobile.cloudcubic.widget.dialog.AlertDialog(context).builder().setTitle(getResources().
                                getString(R.string.activity_name)).setMsg("删除后，该进度及节点设置将被清除，确定要删除该进度？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                Map<String, String> map = new HashMap<>();
                                map.put("nodeidstr", cspId + "");
                                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=deletenode&projectid=" + projectId, 20872, map, SinglePlanOrNodeDetailsActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    }
                }).show();
    }

    private MyBroadcast broadcast;

    /**
     * Reloads from page 1 when a broadcast with this action carries isRefresh true; other
     * broadcasts are ignored.
     */
    class MyBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Intent是广播传过来的意图
            if (intent.getAction().equals("SinglePlanOrNodeDetailsActivity")) {
                if (intent.getBooleanExtra("isRefresh", false)) {
                    pageIndex = 1;
                    getData();
                }
            }
        }
    }

    /**
     * Sends the detail request only on page 1 and the remark page request every time; cspId
     * selects the id, with erpId used when cspId is 0. The loading dialog is turned off again in
     * onSuccess or onFailure.
     */
    private void getData() {
        setLoadingDiaLog(true);
        if (cspId == 0) {
            if (pageIndex == 1) {
                _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=construtionscheduleprojectdetail&id=" + erpId, 357, this);
            }
            _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/newconstructionschedule.ashx?action=cspdetailmarklist&id=" + erpId, pageIndex, Config.pageSize, 5414, this);
        } else {
            if (pageIndex == 1) {
                _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=construtionscheduleprojectdetail&id=" + cspId, 357, this);
            }
            _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/newconstructionschedule.ashx?action=cspdetailmarklist&id=" + cspId, pageIndex, Config.pageSize, 5414, this);
        }
    }

    // 请求结果处理
    @Override
    public void onSuccess(String result, int requestCode) {
        // Every reply first hides the loading dialog and ends any pull-to-refresh, whatever its
        // code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 20840) {
            // Image upload finished: the reply text becomes the photo list and is posted together
            // with the remark text and people saved by inputSendListenner.
            uploadData(result, content, person);
        } else if (requestCode == 732) {
            JSONObject jsons = Utils.jsonIsTrue(result);
            if (jsons.getIntValue("status") == 200) {
                // builder creates a new delay dialog on each delay reply and replaces the text
                // views that are filled just below.
                builder();
                JSONObject json1 = JSON.parseObject(jsons.getString("data"));
                delayNumber.setText("延期" + json1.getIntValue("day") + "天");
                startTime.setText(json1.getString("createTime"));
                createTime.setText("计划：" + json1.getString("plansToStart") + "~" + json1.getString("plannedCompletion"));
                beginTime.setText("计划：" + json1.getString("actualStart") + "~" + json1.getString("practicalCompletion"));
            } else {
                ToastUtils.showShortToast(this, jsons.getString("msg"));
            }
        } else if (requestCode == 20872) {
            // Delete reply: on status 200 the progress fragment is told to refresh before the
            // message is shown.
            JSONObject jsons = Utils.jsonIsTrue(result);
            if (jsons.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"ProgressFragmentReceiver"}, true);
                DialogBox.alertFins(this, jsons.getString("msg"));
            } else {
                ToastUtils.showShortToast(this, jsons.getString("msg"));
            }
        } else if (requestCode == 294) {
            JSONObject jsons = Utils.jsonIsTrue(result);
            if (jsons.getIntValue("status") == 200) {
                DialogBox.alert(this, jsons.getString("msg"));
            } else {
                ToastUtils.showShortToast(this, jsons.getString("msg"));
            }
        } else {
            // All remaining codes share one status check; a non-200 reply re-enables submission
            // and shows the server message.
            JSONObject jsons = Utils.jsonIsTrue(result);
            if (jsons.getIntValue("status") == 200) {
                if (requestCode == 5414) {
                    JSONObject json1 = JSON.parseObject(jsons.getString("data"));
                    // Clearing only on page 1 means a pull-down replaces the remarks while a
                    // pull-up appends to them.
                    if (pageIndex == 1) {
                        datas.clear();
                    }
                    JSONArray array = JSON.parseArray(json1.getString("rows"));
                    if (array != null) {
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject json2 = array.getJSONObject(i);
                            RemarkBean remarkBean = new RemarkBean();
                            remarkBean.id = json2.getIntValue("id");
                            remarkBean.templateType = json2.getIntValue("templateType");
                            remarkBean.avatars = json2.getString("avatars");
                            remarkBean.realName = json2.getString("userName");
                            remarkBean.time = json2.getString("time");
                            remarkBean.createTime = json2.getString("createTime");
                            remarkBean.memo = json2.getString("memo");
                            // Each remark's picture list is built from the "path" of every entry
                            // in "imageRows", passed through Utils.getImageFileUrl.
                            remarkBean.pics = new ArrayList<>();
                            JSONArray array1 = JSON.parseArray(json2.getString("imageRows"));
                            if (array1 != null) {
                                for (int j = 0; j < array1.size(); j++) {
                                    JSONObject json3 = array1.getJSONObject(j);
                                    String url = json3.getString("path");
                                    PicsItems picsItems = new PicsItems();
                                    picsItems.setImg_url(Utils.getImageFileUrl(url));
                                    remarkBean.pics.add(picsItems);
                                }
                            }
                            datas.add(remarkBean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else if (requestCode == 357) {
                    // The node rows are cleared at once, so a reply without "newRows" leaves the
                    // list empty.
                    lists.clear();
                    JSONObject inJson = JSON.parseObject(JSON.parseObject(result).getString("data"));
                    //附件处理
                    JSONArray attachAry = JSON.parseArray(inJson.getString("attmentList"));
                    // Attachments are replaced only when the array is present; otherwise the
                    // previous items stay.
                    if (attachAry != null) {
                        imageRows.clear();
                        for (int i = 0; i < attachAry.size(); i++) {
                            JSONObject itemObj = attachAry.getJSONObject(i);
                            FileProjectDynamic item = new FileProjectDynamic();
                            item.id = itemObj.getIntValue("id");
                            item.url = itemObj.getString("path");
                            imageRows.add(item);
                        }
                    }
                    mGridAdapter.notifyDataSetChanged();
                    //附件处理end
                    if (imageRows.size() == 0) {
                        ismAttmentTo = true;
                        RotateAnimation ra = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF,
                                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        ra.setFillAfter(true);
                        ra.setDuration(200);
                        mAttmentView.startAnimation(ra);
                        mAttmentTx.setVisibility(View.VISIBLE);
                        mRecyclerGird.setVisibility(View.GONE);
                    } else {
                        ismAttmentTo = false;
                        RotateAnimation ra = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
                                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        ra.setFillAfter(true);
                        ra.setDuration(200);
                        mAttmentView.startAnimation(ra);
                        mRecyclerGird.setVisibility(View.VISIBLE);
                        mAttmentTx.setVisibility(View.INVISIBLE);
                    }
                    // From here on, every request uses the ids and flags the server returned
                    // rather than the intent extras.
                    projectId = inJson.getIntValue("projectId");
                    cspId = inJson.getIntValue("id");
                    templateTypeId = inJson.getIntValue("templateTypeId");
                    delayId = inJson.getIntValue("delayId");
                    isShowStr = inJson.getIntValue("isShowStr");
                    isCollect = inJson.getIntValue("isCollect");
                    renWuId = inJson.getIntValue("renWuId");
                    isWorker = inJson.getString("isWorker");

                    // A scan entry by a site worker goes straight to the sign list; resetting the
                    // flag keeps later reloads from opening it again.
                    if (scancodeIntent == 1 && "1".equals(isWorker)) {
                        Intent intent = new Intent(this, SignManhourListActivity.class);
                        intent.putExtra("cspId", cspId);
                        intent.putExtra("isWorker", isWorker);
                        intent.putExtra("scancodeIntent", scancodeIntent);
                        startActivity(intent);
                        scancodeIntent = 0;
                    }
                    // An "isHiden" value of 0 shows the acceptance entry; any other value hides
                    // it.
                    if (inJson.getIntValue("isHiden") == 0) {
                        findAcceptanceTx.setVisibility(View.VISIBLE);
                    } else {
                        findAcceptanceTx.setVisibility(View.GONE);
                    }
                    if (delayId > 0) {
                        findExtension.setVisibility(View.VISIBLE);
                    } else {
                        findExtension.setVisibility(View.GONE);
                    }
                    if (isShowStr > 0) {
                        findFrameworkTx.setVisibility(View.VISIBLE);
                    } else {
                        findFrameworkTx.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(inJson.getString("categoryname"))) {
                        mProjectTypeTx.setText("项目类别：暂无");
                    } else {
                        mProjectTypeTx.setText("项目类别：" + inJson.getString("categoryname"));
                    }
                    String name = inJson.getString("name");
                    String planStartTime = inJson.getString("plansToStart");
                    String planEndTime = inJson.getString("plannedCompletion");
                    String practicalStartTime = inJson.getString("actualStart");
                    String practicalEndTime = inJson.getString("practicalCompletion");
                    String dutyPerson = inJson.getString("personliable");
                    String dutyPersonHead = inJson.getString("personliableAvatar");
                    String projectRemark = inJson.getString("cspMark");
                    isConstructioningStr = inJson.getString("isConstructioningStr");
                    String retrunContstructionStr = inJson.getString("isRetrunContstructionStr");
                    String isOverDueStr = inJson.getString("isOverDueStr");
                    String acceptStr = inJson.getString("acceptStr");
                    String complementpercent = inJson.getString("completionRate");
                    // Text without "%" keeps the previous value; text whose part before "%" will
                    // not parse sets it to 0, e.g. "60%" gives 60.0 and "n/a%" gives 0.
                    if (!TextUtils.isEmpty(complementpercent) && complementpercent.contains("%")) {
                        try {
                            currCompPercent = Float.parseFloat(complementpercent.substring(0, complementpercent.indexOf("%")));
                        } catch (Exception e) {
                            currCompPercent = 0;
                        }
                    }
                    currComWeight = inJson.getString("weight");
                    int planDays = inJson.getIntValue("planDays");
                    int practicalDays = inJson.getIntValue("actualDays");
                    // Each "newRows" entry becomes a node whose children come from "chilNoeRow",
                    // one level deep.
                    JSONArray nodeArray = JSON.parseArray(inJson.getString("newRows"));
                    if (nodeArray != null) {
                        for (int i = 0; i < nodeArray.size(); i++) {
                            JSONObject tempObject = nodeArray.getJSONObject(i);
                            ProgressNodeBean item1 = new ProgressNodeBean();
                            item1.id = tempObject.getIntValue("id");
                            item1.status = tempObject.getIntValue("status");
                            item1.name = tempObject.getString("name");
                            item1.chilCount = tempObject.getIntValue("chilNodeCount");
                            item1.chilRows = new ArrayList<>();
                            //子节点
                            JSONArray tempArray = tempObject.getJSONArray("chilNoeRow");
                            if (tempArray != null) {
                                for (int j = 0; j < tempArray.size(); j++) {
                                    ChildNode tempChild = new ChildNode();
                                    JSONObject tempObject1 = tempArray.getJSONObject(j);
                                    tempChild.id = tempObject1.getIntValue("id");
                                    tempChild.name = tempObject1.getString("name");
                                    tempChild.status = tempObject1.getIntValue("status");
                                    tempChild.chilCount = tempObject1.getIntValue("chilNodeCount");
                                    item1.chilRows.add(tempChild);
                                }
                            }
                            lists.add(item1);
                        }
                    }
                    ArrayList<FlowLayoutEntity> lableList = new ArrayList<>();
                    JSONArray flowLayoutSignJsons = JSON.parseArray(inJson.getString("labelRows"));
                    if (flowLayoutSignJsons != null) {
                        for (int i = 0; i < flowLayoutSignJsons.size(); i++) {
                            JSONObject flowLayoutSignJson = JSON.parseObject(flowLayoutSignJsons.get(i).toString());
                            if (flowLayoutSignJson != null) {
                                FlowLayoutEntity flowLayoutEntity = new FlowLayoutEntity();
                                flowLayoutEntity.lable = flowLayoutSignJson.getString("title");
                                flowLayoutEntity.backColor = flowLayoutSignJson.getString("color");
                                flowLayoutEntity.textColor = flowLayoutSignJson.getString("fontColor");
                                lableList.add(flowLayoutEntity);
                            }
                        }
                    }
                    // With no labels, one placeholder label with a transparent background keeps
                    // the flow layout from being empty.
                    if (lableList.size() == 0) {
                        FlowLayoutEntity flowLayoutEntity1 = new FlowLayoutEntity();
                        flowLayoutEntity1.lable = "暂无标签";
                        flowLayoutEntity1.backColor = "00000000";
                        flowLayoutEntity1.textColor = "565656";
                        lableList.add(flowLayoutEntity1);
                    }
                    flowLayout.setLables(lableList);
                    //相关人员
                    List<Plan> plansList = new ArrayList<>();
                    JSONArray flowLayoutSignJson2s = JSON.parseArray(inJson.getString("joinUsersRows"));
                    for (int i = 0; i < flowLayoutSignJson2s.size(); i++) {
                        JSONObject flowLayoutSignJson = JSON.parseObject(flowLayoutSignJson2s.get(i).toString());
                        if (flowLayoutSignJson != null) {
                            int id = flowLayoutSignJson.getIntValue("joinUsersId");
                            String name1 = flowLayoutSignJson.getString("joinUsersName");
                            int jobId = 0;
                            String cspCompletionRate = "";
                            String userAvatars = flowLayoutSignJson.getString("joinUsersAvatar");
                            String postName = flowLayoutSignJson.getString("joinUsersType");
                            Plan plan = new Plan(id, name1, jobId, cspCompletionRate, userAvatars, postName);
                            plansList.add(plan);
                        }
                    }
                    setData(plansList);
                    // The completion-rate label and icon are the default; any status other than
                    // "已完工" or "施工中" swaps them for the start label and icon.
                    wangonglvTx.setText("完工率");
                    wangonglvView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(this, R.mipmap.icon_completion_rate_nor1)));
                    //状态
                    if (isConstructioningStr.equals("已完工")) {
                        statusView.setBackgroundResource(R.mipmap.icon_completed_dis);
                    } else if (isConstructioningStr.equals("施工中")) {
                        statusView.setBackgroundResource(R.mipmap.icon_construction_nor);
                    } else {
                        statusView.setBackgroundResource(R.mipmap.icon_not_started_nor);
                        wangonglvTx.setText("开工");
                        wangonglvView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(this, R.mipmap.icon_construction_nor)));
                    }
                    stageNameTv.setText(name);
                    // The plan date is left blank when there is no planned start; the actual date
                    // is always joined with "至".
                    planDateTv.setText(TextUtils.isEmpty(planStartTime) ? "" : planStartTime + "至" + planEndTime);
                    practicalDateTv.setText(practicalStartTime + "至" + practicalEndTime);
                    ImagerLoaderUtil.getInstance(context).displayMyImage(dutyPersonHead, dutyPersonHeadIv, R.drawable.userhead_portrait);
                    ImagerLoaderUtil.getInstance(context).displayMyImage(inJson.getString("createAvatar"), createdPersonHeadIv, R.drawable.userhead_portrait);
                    dutyPersonTv.setText(dutyPerson);
                    // The evaluation entry appears only when "personliabRows" has at least one
                    // entry.
                    JSONArray psnObjectAry = JSON.parseArray(inJson.getString("personliabRows"));
                    if (psnObjectAry.size() == 0) {
                        mEvaluationLinear.setVisibility(View.GONE);
                    } else {
                        mEvaluationLinear.setVisibility(View.VISIBLE);
                    }
                    createdPersonTv.setText(inJson.getString("createName"));
                    projectRemarkTv.setText(TextUtils.isEmpty(projectRemark) ? "暂无内容" : projectRemark);
                    complementPercentTv.setText(inJson.getString("realCompletionRate"));
                    planDaysTv.setText(planDays + "");
                    practicalDaysTv.setText(practicalDays + "");
                    if (lists.size() == 0) {
                        childNodeTv.setText("暂无节点");
                        childNodeCount.setVisibility(View.GONE);
                        linearView.setVisibility(View.GONE);
                    } else {
                        childNodeTv.setText("工程子节点");
                        childNodeCount.setVisibility(View.VISIBLE);
                        childNodeCount.setText(lists.size() + "");
                        linearView.setVisibility(View.VISIBLE);
                    }
                    // A template item hides the completion entry, shows the follow entry and
                    // labels the button "标准跟进"; both branches show the remark list and hide the
                    // standard list.
                    if (templateTypeId > 0) {
                        completionLinear.setVisibility(View.GONE);
                        followLinear.setVisibility(View.VISIBLE);
                        followUpTx.setText("标准跟进");
                        mListView.setVisibility(View.VISIBLE);
                        mStandardListView.setVisibility(View.GONE);
                    } else {
                        completionLinear.setVisibility(View.VISIBLE);
                        followLinear.setVisibility(View.GONE);
                        followUpTx.setText("跟进");
                        mListView.setVisibility(View.VISIBLE);
                        mStandardListView.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Fetching the delay detail here prebuilds the delay dialog, so a later tap on
                    // the delay entry can show it without a new request.
                    if (delayId > 0) {
                        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=delaydetail&delayId=" + delayId + "&projectId=" + projectId + "&cspId=" + cspId, 732, this);
                    }
                } else if (requestCode == 355) {
                    // Standard follow-up rows: each row becomes a FollowInfo, and its "chilRows"
                    // become StandardInfo entries that copy the row's "num" and collect image
                    // URLs.
                    mStandardList.clear();
                    JSONObject json = JSON.parseObject(jsons.getString("data"));
                    JSONArray array = JSON.parseArray(json.getString("rows"));
                    if (array != null) {
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject json1 = array.getJSONObject(i);
                            FollowInfo tempInfo = new FollowInfo();
                            tempInfo.cspid = cspId;
                            tempInfo.headUrl = json1.getString("avatars");
                            tempInfo.userName = json1.getString("userName");
                            tempInfo.num = json1.getIntValue("num");
                            tempInfo.createTime = json1.getString("createTime");
                            JSONArray chilRowsArray = JSON.parseArray(json1.getString("chilRows"));
                            if (chilRowsArray != null) {
                                for (int j = 0; j < chilRowsArray.size(); j++) {
                                    JSONObject json2 = chilRowsArray.getJSONObject(j);
                                    StandardInfo standardInfo = new StandardInfo();
                                    standardInfo.cspid = cspId;
                                    standardInfo.standardResult = json2.getIntValue("result");
                                    standardInfo.num = json1.getIntValue("num");
                                    standardInfo.actureValue = json2.getIntValue("actureValue");
                                    standardInfo.question = "标准：" + json2.getString("templateRemark");
                                    //标准跟进图片
                                    JSONArray imgArray = JSON.parseArray(json2.getString("imageRows"));
                                    if (imgArray != null) {
                                        for (int k = 0; k < imgArray.size(); k++) {
                                            JSONObject imgObject = imgArray.getJSONObject(k);
                                            String imgPath = imgObject.getString("path");
                                            standardInfo.standardPics.add(Utils.getImageFileUrl(imgPath));
                                        }
                                    }
                                    tempInfo.standardInfoList.add(standardInfo);
                                }
                            }
                            mStandardList.add(tempInfo);
                        }
                    }
                    mStandardAdapter.notifyDataSetChanged();
                } else if (requestCode == 5683) {
                    // The server only confirms the collect or cancel, so the flag is toggled
                    // locally to keep the next action sheet in step.
                    isCollect = isCollect == 1 ? 0 : 1;
                    DialogBox.alert(this, jsons.getString("msg"));
                } else if (requestCode == 19) {
                    // Completion rate saved: the screen reloads from page 1 and the editor dialog
                    // closes if it is open.
                    ToastUtils.showShortToast(context, JSON.parseObject(result).getString("msg"));
                    pageIndex = 1;
                    getData();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else if (requestCode == 20) {
                    // Status change accepted: the dialog closes, the screen reloads, and the three
                    // progress and dynamic screens are told to refresh.
                    dialog.dismiss();
                    ToastUtils.showShortToast(context, JSON.parseObject(result).getString("msg"));
                    pageIndex = 1;
                    getData();
                    BRConstants.sendBroadcastActivity(this, new String[]{"refreshProgressPlan", "refreshProjectDynamic", "refreshDynamic"}, true);
                } else if (requestCode == 21) {
                    ToastUtils.showShortToast(context, JSON.parseObject(result).getString("msg"));
                    // Remark posted: an EventBus event and four broadcasts go out, reusing one
                    // Intent and changing only its action; the one with this screen's action
                    // reloads it through MyBroadcast.
                    EventData data = new EventData();
                    data.isRefresh = true;
                    EventBus.getDefault().post(data);
                    Intent intent = new Intent();
                    intent.setAction("refreshProgressPlan");
                    intent.putExtra("isRefresh", true);
                    sendBroadcast(intent);
                    intent.setAction("SinglePlanOrNodeDetailsActivity");
                    intent.putExtra("isRefresh", true);
                    sendBroadcast(intent);
                    intent.setAction("refreshProjectDynamic");
                    intent.putExtra("isRefresh", true);
                    sendBroadcast(intent);
                    intent.setAction("refreshDynamic");
                    intent.putExtra("isRefresh", true);
                    sendBroadcast(intent);
                    // Re-enables image upload for the next remark.
                    sumbittype = true;
                } else if (requestCode == 18) {
                    // Description reply: empty content hides the text and shows the empty image
                    // inside the description window.
                    JSONObject json1 = JSON.parseObject(JSON.parseObject(result).getString("data"));
                    String content = json1.getString("content");
                    if (projectRemark != null) {
                        if (content.equals("")) {
                            projectRemark.setVisibility(View.GONE);
                            noimg.setVisibility(View.VISIBLE);
                        } else {
                            projectRemark.setText(content + "");
                            projectRemark.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                sumbittype = true;
                DialogBox.alert(context, jsons.getString("msg"));
            }
        }
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Requests the description, whose reply fills the window, then shows it at full width
            // and half height; the y offset is half the screen height, e.g. 960 px on a 1920 px
            // screen.
            case R.id.more_project_descride:
                _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=cspremark&cspId=" + cspId, 18, this);//描述
                //-----------项目描述---------------------
                View upView = LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_single_plan_details_activity, null);
                window = new MessageWindow(SinglePlanOrNodeDetailsActivity.this, alertWindow, R.style.window_style);
                int hight = getResources().getDisplayMetrics().heightPixels;//得到屏幕高度
                window.setWindowSize(1f, 0.5f);
                window.show(upView, 0, hight / 2);
                alertWindow.findViewById(R.id.know_bt).setOnClickListener(this);
                break;
            // Toggles the node list; when it reopens, the divider comes back only if there is at
            // least one node.
            case R.id.project_node_single_plan_rl://项目节点
                if (isShowNode) {
                    RotateAnimation ra = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);
                    ra.setDuration(200);
                    arrowsView.startAnimation(ra);
                    mExpandView.setVisibility(View.GONE);
                    linearView.setVisibility(View.GONE);
                    isShowNode = false;
                } else {
                    RotateAnimation ra = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);
                    ra.setDuration(200);
                    arrowsView.startAnimation(ra);
                    mExpandView.setVisibility(View.VISIBLE);
                    if (lists != null && lists.size() > 0) {
                        linearView.setVisibility(View.VISIBLE);
                    }
                    isShowNode = true;
                }
                break;
            case R.id.ll_click_group_item:
                // The status chooser reuses the shared dialog at 80% of the screen width, e.g. 864
                // px on a 1080 px screen; content and size are set after show.
                dialog.show();
                dialog.setContentView(alertStatus);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);//定义宽度
                dialog.getWindow().setAttributes(lp);
                View complement_status = alertStatus.findViewById(R.id.complement_status);
                View construction_status = alertStatus.findViewById(R.id.construction_status);
                View unstart_status = alertStatus.findViewById(R.id.unstart_status);
                complement_status.setOnClickListener(this);
                construction_status.setOnClickListener(this);
                unstart_status.setOnClickListener(this);
                break;
            case R.id.job_specifications_rl:
                ToastUtils.showShortToast(context, "暂未开放");
                break;
            case R.id.complement_status://完成
                // "type=1" marks the item finished and "type=0" marks it started; both replies
                // arrive as a status change and reload the screen.
                _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=startorfinish&id=" + cspId + "&type=1", 20, this);
                break;
            case R.id.construction_status://开工
                _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=startorfinish&id=" + cspId + "&type=0", 20, this);
                break;
            case R.id.completion_linear:
                // A not-started item asks to confirm starting it; any other status opens the
                // completion-rate editor.
                if (isConstructioningStr.equals("未开工")) {
                    new com.mobile.cloudcubic.widget.dialog.AlertDialog(context).builder().setMsg("您确定要开工吗？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(true);
                            _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=startorfinish&id=" + cspId + "&type=0", 20, SinglePlanOrNodeDetailsActivity.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                } else {
                    // Dismissing before showing makes sure the shared dialog switches to the
                    // editor content.
                    dialog.dismiss();
                    dialog.show();
                    dialog.setContentView(editComplement);
                    WindowManager.LayoutParams lp2 = dialog.getWindow().getAttributes();
                    lp2.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);//定义宽度
                    dialog.getWindow().setAttributes(lp2);
                    SeekBar progressBar = (SeekBar) editComplement.findViewById(R.id.progress_seekbar);
                    SeekBar weightBar = (SeekBar) editComplement.findViewById(R.id.progress_weight_seekbar);
                    progressBar.setOnSeekBarChangeListener(SinglePlanOrNodeDetailsActivity.this);
                    weightBar.setOnSeekBarChangeListener(SinglePlanOrNodeDetailsActivity.this);
                    Button minusComplComplement = (Button) editComplement.findViewById(R.id.minus_button);
                    Button plusComplComplement = (Button) editComplement.findViewById(R.id.plus_button);
                    numberEdit = (EditText) editComplement.findViewById(R.id.number_complement_percent);
                    numberWeightEdit = (EditText) editComplement.findViewById(R.id.number_weight_percent);
                    Button queryComplComplement = (Button) editComplement.findViewById(R.id.query_complement_percent);
                    LinearLayout isWeight_linear = (LinearLayout) editComplement.findViewById(R.id.isweight_linear);
                    TextView tvUpdateWeightTitle = (TextView) editComplement.findViewById(R.id.update_weight_tx);
                    // The editor opens with the current rate truncated to an int and the current
                    // weight; a weight that does not parse leaves the weight bar where it was.
                    numberEdit.setText("" + (int) currCompPercent);
                    // setProgress also triggers onProgressChanged, which writes the same value
                    // back into the text fields.
                    progressBar.setProgress((int) currCompPercent);
                    numberWeightEdit.setText(currComWeight);
                    try {
                        weightBar.setProgress(Integer.valueOf(currComWeight));
                    } catch (Exception e) {
                    }
                    // Weight mode 0 hides the whole weight row; mode 1 keeps the number but hides
                    // its seek bar and marks the title read-only.
                    if (isOpenWeight == 0) {
                        isWeight_linear.setVisibility(View.GONE);
                    } else if (isOpenWeight == 1) {
                        tvUpdateWeightTitle.setText("权重（不可编辑）");
                        weightBar.setVisibility(View.GONE);
                    }
                    setRegion(numberEdit);
                    // Clearing FLAG_ALT_FOCUSABLE_IM lets the text fields in the dialog receive
                    // the soft keyboard, which is then asked to show.
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    minusComplComplement.setOnClickListener(this);
                    plusComplComplement.setOnClickListener(this);
                    queryComplComplement.setOnClickListener(this);
                }
                break;
            case R.id.engineering_linear:
                dialog.dismiss();
                Intent intent2 = new Intent(context, AddedProjectNodeActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.putExtra("projectId", projectId);
                intent2.putExtra("projectName", stageNameTv.getText().toString());
                intent2.putExtra("csId", cspId);
                startActivity(intent2);
                break;
            case R.id.follow_linear:
                Intent intent5 = new Intent(context, AddedFollowUpActivity.class);
                intent5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent5.putExtra("type", 0);
                intent5.putExtra("projectId", projectId);
                intent5.putExtra("id", cspId);
                startActivity(intent5);
                break;
            case R.id.follow_up_linear:
                // Template items open the standard follow-up form with "cspid"; other items open
                // the plain follow-up form with "type" 0 and "id".
                dialog.dismiss();
                if (templateTypeId > 0) {
                    Intent intent6 = new Intent(context, AddFollowActivity.class);
                    intent6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent6.putExtra("projectId", projectId);
                    intent6.putExtra("cspid", cspId);
                    startActivity(intent6);
                } else {
                    Intent intent3 = new Intent(context, AddedFollowUpActivity.class);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent3.putExtra("type", 0);
                    intent3.putExtra("projectId", projectId);
                    intent3.putExtra("id", cspId);
                    startActivity(intent3);
                }
                break;
            case R.id.find_acceptance_tx:
                // Template items open the acceptance list with the template type id; others open
                // the follow-up details with "type" 1.
                if (templateTypeId > 0) {
                    Intent intent1 = new Intent(this, AcceptanceProjectChildActivity.class);
                    intent1.putExtra("projectId", projectId);
                    intent1.putExtra("cspId", cspId);
                    intent1.putExtra("typeId", templateTypeId);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(this, FollowUpDeatilsActivity.class);
                    intent1.putExtra("projectId", projectId);
                    intent1.putExtra("id", cspId);
                    intent1.putExtra("type", 1);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                }
                break;
            case R.id.find_person_linear:
            case R.id.id_parent_icon:
                // Toggles the related-people section and stores 1 or 0 so init can restore the
                // same state next time.
                if (mParentHideLinear.getVisibility() == View.VISIBLE) {
                    SharePreferencesUtils.setBasePreferencesInteger(this,
                            "permission_params_isShowsingleplanornodedetails", 0);
                    RotateAnimation ra = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);
                    ra.setDuration(200);
                    mParentIcon.startAnimation(ra);
                    mParentHideLinear.setVisibility(View.GONE);
                } else {
                    SharePreferencesUtils.setBasePreferencesInteger(this,
                            "permission_params_isShowsingleplanornodedetails", 1);
                    RotateAnimation ra = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);
                    ra.setDuration(200);
                    mParentIcon.startAnimation(ra);
                    mParentHideLinear.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.lable_rela:
            case R.id.lable_view:
                // Collapsed, the labels are clipped to 26dp; expanded, they take as many rows as
                // they need.
                if (isLableTo) {
                    isLableTo = false;
                    RotateAnimation ra = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);
                    ra.setDuration(200);
                    mLableView.startAnimation(ra);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flowLayout.getLayoutParams();
                    layoutParams.height = Utils.dip2px(this, 26);
                    flowLayout.setLayoutParams(layoutParams);
                } else {
                    isLableTo = true;
                    RotateAnimation ra = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);
                    ra.setDuration(200);
                    mLableView.startAnimation(ra);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flowLayout.getLayoutParams();
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    flowLayout.setLayoutParams(layoutParams);
                }
                break;
            case R.id.evaluation_linear:
                Intent intent3 = new Intent(this, AssessContentActivity.class);
                intent3.putExtra("cspId", cspId);
                startActivity(intent3);
                break;
            case R.id.find_extension://查询延期
                // Reuses the delay dialog built by an earlier delay reply; otherwise it requests
                // the detail when a delay exists, which builds the dialog without showing it.
                if (mDealy != null) {
                    mDealy.show();
                } else {
                    if (delayId > 0) {//有延期记录时才查询
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=delaydetail&delayId=" + delayId + "&projectId=" + projectId, 732, SinglePlanOrNodeDetailsActivity.this);
                    }
                }
                break;
            case R.id.find_framework://框架图
                Intent intent9 = new Intent(this, SinglePlanNodeFrameWorkActivity.class);
                intent9.putExtra("cspId", cspId);
                intent9.putExtra("projectId", projectId);
                startActivity(intent9);
                break;
            case R.id.plus_button://加
                // Steps the rate by one within 0 to 100, e.g. 99 becomes 100 and 100 stays 100; a
                // field that will not parse counts as 0, so plus gives "1".
                int num = getComplementPercent();
                numberEdit.setText(num == 100 ? "100" : (num + 1) + "");
                break;
            case R.id.minus_button://减
                int num1 = getComplementPercent();
                numberEdit.setText(num1 == 0 ? "0" : (num1 - 1) + "");
                break;
            case R.id.query_complement_percent://提交完工率
                // Rejects 0, and with weight off also rejects any rate not above the current one,
                // e.g. with 45.5 stored, 45 is refused and 46 is sent; with weight on the weight
                // text is posted as well.
                int num2 = getComplementPercent();
                if (num2 == 0) {
                    ToastUtils.showShortToast(context, "完工率不能为0");
                } else if (isOpenWeight == 0 && !(num2 > currCompPercent)) {
                    ToastUtils.showShortToast(context, "提交的完工率必须大于当前完工率");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("completionRate", num2 + "");
                    if (isOpenWeight == 1) {
                        map.put("weight", numberWeightEdit.getText().toString() + "");
                    }
                    _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=addcompletionrate&cspId=" + cspId, 19, map, this);
                }
                break;
            case R.id.unstart_status://未开工
                // Choosing "未开工" only closes the dialog while the item is still not started;
                // otherwise it explains the status can no longer go back.
                if (isConstructioningStr.equals("未开工")) {
                    dialog.dismiss();
                } else {
                    DialogBox.alert(context, "该工程已经开工，不能再更改为未开工");
                }
                break;
            case R.id.know_bt:
                window.dismiss();
                break;
            case R.id.manhour_linear:
                Intent manhourIntent = new Intent(this, ManHourMainActivity.class);
                manhourIntent.putExtra("cspId", cspId);
                startActivity(manhourIntent);
                break;
            case R.id.manhoursign_linear:
                Intent signManhourIntent = new Intent(this, SignManhourListActivity.class);
                signManhourIntent.putExtra("cspId", cspId);
                startActivity(signManhourIntent);
                break;
            case R.id.attment_linear:
                // With no attachments the header tap does nothing, so the placeholder stays in
                // place.
                if (imageRows.size() == 0) {
                    return;
                }
                if (ismAttmentTo) {//是否展开
                    ismAttmentTo = false;
                    RotateAnimation ra = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);
                    ra.setDuration(200);
                    mAttmentView.startAnimation(ra);
                    mRecyclerGird.setVisibility(View.VISIBLE);
                } else {
                    ismAttmentTo = true;
                    RotateAnimation ra = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);
                    ra.setDuration(200);
                    mAttmentView.startAnimation(ra);
                    mRecyclerGird.setVisibility(View.GONE);
                }
                break;
        }
    }

    // 设置相关人员
    private void setData(List<Plan> plansList) {
        // Rebuilds the row from scratch; each person view gets the fixed width from the dimension
        // resource, and the post label is hidden.
        mHorizontalView.removeAllViews();
        int mWidth = (int) getResources().getDimension(R.dimen.project_correlation_person_width);
        for (int i = 0; i < plansList.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_project_correlation_people_view, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            TextView userName = (TextView) view.findViewById(R.id.person_name);
            TextView posts = (TextView) view.findViewById(R.id.person_post);
            CircleImageView headImg = (CircleImageView) view.findViewById(R.id.person_head);
            ImagerLoaderUtil.getInstance(context).displayMyImage(plansList.get(i).getAvtars(), headImg, R.drawable.userhead_portrait);
            userName.setText(plansList.get(i).getName());
            posts.setVisibility(View.GONE);
            mHorizontalView.addView(view);
        }
        // The count text reads "暂无人员" for an empty list, or the size followed by "人", e.g. "3人".
        if (plansList.size() == 0) {
            projectPersonNum.setText("暂无人员");
        } else {
            projectPersonNum.setText(plansList.size() + "人");
        }
    }

    //完成弹框
    private TextView projectRemark;//项目备注
    private ImageView noimg;//图片显示
    private Dialog dialog;
    private EditText numberEdit;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reads the rate field as an int; empty, non-numeric or out-of-int-range text gives 0.
     */
    private int getComplementPercent() {
        try {
            return Integer.parseInt(numberEdit.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Adds a watcher to the given field that keeps its number within 0 to 100.
     */
    private void setRegion(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only edits that begin at index 2 or later are checked, i.e. the third digit
                // onward; typing "150" rewrites the field to "100".
                if (start > 1) {
                    int number = 0;
                    try {
                        number = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                    }
                    if (number < 0) s = String.valueOf(0);
                    if (number > 100) s = String.valueOf(100);
                    editText.setText(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Out-of-range values show a toast and reset the field to the limit; text that
                // does not parse counts as 0 and passes. The cursor is then moved to the end.
                if (s != null && !s.equals("")) {//先判断是否为空，否则下面获取时会出现异常
                    int len = 0;
                    try {
                        len = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                    }
                    if (len < 0) {
                        ToastUtils.showShortToast(context, "完成率不能小于0");
                        editText.setText("0");
                    }
                    if (len > 100) {
                        ToastUtils.showShortToast(context, "完成率不能超过100");
                        editText.setText("100");
                    }
                    editText.setSelection(s.length());
                }
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The rate seek bar drives the rate field; any other seek bar using this listener, here
        // the weight bar, drives the weight field.
        if (seekBar.getId() == R.id.progress_seekbar) {
            numberEdit.setText(progress + "");
        } else {
            numberWeightEdit.setText(progress + "");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onFailure(Object result, int requestCode) {
        sumbittype = true;
        pageIndex = pageIndex > 1 ? pageIndex - 1 : pageIndex;
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            ImagerLoaderUtil.getInstance(context).pauseProcessingQueue();
            System.gc();
        } else {
            ImagerLoaderUtil.getInstance(context).resumeProcessingQueue();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcast);
    }

    /**
     * Builds the delay dialog at 85% of the screen width; it cannot be cancelled by back or
     * outside touch, so only its confirm button closes it.
     */
    private void builder() {
        View loginView = LayoutInflater.from(this).inflate(R.layout.
                home_project_dynamic_activity_signleplanornode_dialog, null);
        //遮罩层
        diabg = (LinearLayout) loginView.findViewById(R.id.lLayout_diabg);
        delayNumber = (TextView) loginView.findViewById(R.id.delay_number_tx);
        startTime = (TextView) loginView.findViewById(R.id.start_time_tx);
        createTime = (TextView) loginView.findViewById(R.id.create_time_tx);
        beginTime = (TextView) loginView.findViewById(R.id.begin_time_tx);
        determineBtn = (Button) loginView.findViewById(R.id.determine_btn);
        mDealy = new Dialog(this, R.style.AlertDialogStyle);
        mDealy.setContentView(loginView);
        mDealy.setCancelable(false);
        mDealy.setCanceledOnTouchOutside(false);
        FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this)
                * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        diabg.setLayoutParams(parm);
        determineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDealy.dismiss();
            }
        });
    }

    /**
     * Kept between inputSendListenner and the upload reply so the remark can be posted once the
     * images are on the server.
     */
    private String content;
    private List<String> person;

    @Override
    public void inputSendListenner(String content, List<String> person, ArrayList<String> uploadFiles) {
        this.content = content;
        this.person = person;
        if (sumbittype && uploadFiles.size() > 0) {//判断是否有上传图片
            sumbittype = false;
            setOperationContent("上传图片中");
            setLoadingDiaLog(true);
            _Volley().volleyUpload(uploadFiles, 20840, this);
        } else {
            uploadData("", content, person);
        }
    }

    /**
     * 上传
     */
    private void uploadData(String photoList, String mark, List<String> person) {
        setOperationContent("数据提交中");
        Calendar ca = Calendar.getInstance();
        int nd = ca.get(Calendar.YEAR);
        // Calendar months start at 0, hence the +1; month and day are not zero-padded, so the
        // seventh day of March comes out as year-3-7.
        int yd = ca.get(Calendar.MONTH) + 1;
        int rd = ca.get(Calendar.DATE);
        String dateTime = nd + "-" + yd + "-" + rd;
        String personid = "";
        // Joins the ids with commas and no trailing comma, e.g. ["12","34"] gives "12,34"; an
        // empty list gives "".
        for (int i = 0; i < person.size(); i++) {
            if (i < person.size() - 1) {
                personid += person.get(i) + ",";
            } else {
                personid += person.get(i);
            }
        }
        Log.i("TAG", "上传的Id:" + personid);
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("mark", mark);
        resultMap.put("markDate", dateTime + "");
        resultMap.put("photoList", photoList + "");
        resultMap.put("replayUserId", personid);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=addmark&projectId=" + projectId + "&id=" + cspId, 21, resultMap, SinglePlanOrNodeDetailsActivity.this);
    }

    /**
     * Cleared when an image upload starts; set back by a failure, a non-200 reply or a posted
     * remark, so a second upload cannot start while one is pending.
     */
    private boolean sumbittype = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Runtime.getRuntime().gc();//释放内存
    }

    @Override
    public void onClickFollow(int type) {
        // The argument is an index into datas; only remarks with a template type open the standard
        // result screen, passing the remark id as "num".
        if (datas.get(type).templateType > 0) {
            Intent intent = new Intent(context, FollowResultActivity.class);
            intent.putExtra("cspid", cspId);
            intent.putExtra("num", datas.get(type).id);
            startActivity(intent);
        }
    }
}
