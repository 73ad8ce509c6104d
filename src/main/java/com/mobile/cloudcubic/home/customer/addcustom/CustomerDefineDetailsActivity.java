/*
 * Shows one customer's record and project details, and drives that customer through sales stages.
 * Details are fetched from myclientdetail.ashx, keyed by the numeric id or, while id is 0, by the
 * string projectId extra. onSuccess dispatches on the request tag: 732 fills the views, lists and
 * the four stage-dependent action buttons. 357 answers a stage change and may chain an automatic
 * report (20872), which leads on to arrival confirmation. A broadcast receiver, registered in
 * onCreate next to CallService, reads the newest call-log entry for the customer's mobile and
 * posts a call record. mPostMobile and a delayed handler message throttle those posts, and
 * onDestroy undoes the registration and the service.
 */
package com.mobile.cloudcubic.home.customer.addcustom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.videocamera.AddProjectContactActivity;
import com.mobile.cloudcubic.home.customer.CustomerDistributionActivity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.NewReportActivity;
import com.mobile.cloudcubic.home.customer.ProjectStateActivity;
import com.mobile.cloudcubic.home.customer.ReportArrivalActivity;
import com.mobile.cloudcubic.home.customer.ReportHistoryActivity;
import com.mobile.cloudcubic.home.customer.ReportNumberOfStoresActivity;
import com.mobile.cloudcubic.home.customer.adapter.ProjectCheckAdapter;
import com.mobile.cloudcubic.home.customer.entity.ProjectListEntity;
import com.mobile.cloudcubic.home.customer.news.adapter.AllocationAdapter;
import com.mobile.cloudcubic.home.customer.news.adapter.FinanceInfoAdapter;
import com.mobile.cloudcubic.home.customer.news.adapter.FollowInfoAdapter;
import com.mobile.cloudcubic.home.customer.news.adapter.PicItemDecoration;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.home.customer.news.entity.FinanceInfo;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.home.customer.news.entity.ProjectUser;
import com.mobile.cloudcubic.home.customer.news.entity.ReplyRows;
import com.mobile.cloudcubic.home.customer.service.CallService;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.material.owner.StageSelectionActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.FlowLayout;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerDefineDetailsActivity extends BaseActivity implements View.OnClickListener, ProjectCheckAdapter.onClickItem {
    /**
     * Stage codes. They are compared with customerType in initView, in the button switch of the
     * 732 reply and in onClick. VALID is also sent to ReportArrivalActivity after an automatic
     * report.
     */
    private final int SIGN = 5;//签约
    private final int VALID = 3;//有效客户
    private final int REPORT = 6;//报备客户
    private final int DEPOSIT = 7;//定金签单
    private final int AIM = 2;//目标客户
    private final int POTENTIAL = 1;//潜在客户
    private final int ABANDON = 4;//无效客户
    private final String TAG = "CustomerDetailActivity";

    /**
     * Set from the server's projectId on every detail load. Most navigation intents, the report
     * request and the call-record post use it.
     */
    private int projectId;//项目Id
    /**
     * Key for detail and stage-change requests. It starts from the id extra, is replaced by a
     * tapped project in click(), and is overwritten with the server projectId after each load.
     * While it is 0, requests use projectErpId instead.
     */
    private int id;//项目Id
    private int isReach;//是否已到店
    /**
     * Raw stage string from the intent. It is sent unchanged as resingle on every detail request
     * and forwarded to the edit screens.
     */
    private String number;//6:报备客户 4:无效客户 1:潜在客户 2:目标客户 3:有效客户
    /**
     * Starts as the parsed number extra and is replaced by the server's projectType on each 732
     * reply. After the first load, the button labels and the click routing follow the server's
     * stage rather than the caller's.
     */
    private int customerType;//6:报备客户 4:无效客户 1:潜在客户 2:目标客户 3:有效客户
    /**
     * Holds clientDescription from the last load. The explain sheet shows it by default.
     */
    private String remarkString = "";//备注
    private LinearLayout mTwoLinear;//第二联系人
    private RecyclerView recyvAllocation;//分配人员
    private TextView mProjectTotalmoneyTx, mClientinfoTx, mProjectAddress, mReportHistoryTx, mCustomerLogCountTx, mReachTimeTx,
            mReportTimeTx, mActualTimeTx, mRemindingPeopleTx, mRemarkTx,
            mWayToStoreTx, mToTheStoreCountTx;

    private PullToRefreshScrollView mScrollView;
    /**
     * Fields of the newest matching call-log row, written by the receiver while it builds a call
     * record.
     */
    private String callTypeName = null, strNumber, designername, custlistType,
            propertyname, strName = "", time = "", sourceName, serverName;
    private Date date;
    /**
     * Field lists from the detail response, passed as JSON text to CustomerDatumActivity. They
     * stay null until the first successful load, so the client-info and project-info clicks do
     * nothing before then.
     */
    private JSONArray clientJson, projectCustomList, clientCustomList,
            projectJson;
    private LinearLayout lineAllocation, lineTopayfor, lineContract, lineCall, mFinanceLinear, mStateLinear,
            mProjectinfoLinear, mIntoWorkDesignLinear,
            mToTheStoreLinear, mReportDetailsInfoLinear, mRemindingPeopleLinear, mRemarkLinear, mReportDetailsLinear, mChoiseClerkLinear;

    private FlowLayout flowLayout;
    private ListViewScroll lvFollowInfo, mFinanceList;
    private RecyclerView recyPicture, mRecyclerGird;
    private List<FlowLayoutEntity> flowLayoutEntitys;
    private List<FollowBenas> followBenasList;
    private List<String> urlLists;
    private PictureAdapter pictureAdapter;
    private FollowInfoAdapter followAdapter;
    private AllocationAdapter allocationAdapter;
    private TextView nameTv, phoneNumberTv, nameTwoTv, phoneNumberTwoTv, checkMoreTv, moreTv, projectNameTv,
            houseNumberTv, roomNumberTv, areaTv, customerSourceTv, customerTypeTv,
            addressTv, projectStatusTv, contractTv, remarkTv, selectTv1, selectTv2, selectTv3, selectTv4;

    /**
     * Taken from the intent. In the VALID stage, any nonzero value hides the fourth action button
     * instead of labelling it 业主选材.
     */
    private int isFree;
    /**
     * Assignment flags read from the rows object. The distribution screen opens only when at least
     * one of clerk, design, service, materialclerk, JL or YSY is nonzero. The two FZ flags are
     * forwarded but play no part in that check.
     */
    private int assignClerk;
    private int assignFZClerk;
    private int assignDesign;
    private int assignFZDesign;
    private int assignService;
    private int assignMaterialclerk;
    private int assignJL;
    private int assignYSY;
    /**
     * reportId of the report block. A positive value reveals the store-visit and report-detail
     * rows, and the value is passed on to the arrival screen.
     */
    private int treasureId;
    /**
     * A value of 1 blocks the contract row with a toast. isShowLetter does the same for the
     * owner-material row.
     */
    private int isShowContract;
    private int isShowLetter;

    /**
     * People assigned to the project, refilled in place on each load and shown two per row.
     */
    private ArrayList<ProjectUser> projectUsers;
    private String mCustomerMobile, mCustomerMobileTwo,
            projectErpId;
    /**
     * custType 2 hides the store-visit and report rows in initView. type holds the call-log type
     * of the row the receiver last read.
     */
    private int clientId, sourceId, custType, type;
    /**
     * isEdit from the response. A value of 1 lets the title-bar action open the edit screen, and
     * the setLoadingContent text is switched between 编辑 and empty to match.
     */
    private int isEditStatus;
    /**
     * True while the project list is collapsed. The project_check_linear click flips it.
     */
    private boolean isProjectCheckTo = true;
    /**
     * The most recent explain sheet, kept so the tv_under click can dismiss it.
     */
    private AlertDialog alertDialog;
    private View mPhoneCallTwoTv, mProjectCheckView;
    /**
     * Replaced on every showExplainView call.
     */
    private AlertDialog.Builder builder;

    private TextView mIntoWorkTx, mIntoDesignTx, contentTv;

    private LinearLayout mProjectCheckLinear;
    private TextView mProjectCheckTx;
    /**
     * The client's projects plus a trailing 新增项目 entry with type 1. The list is cleared and
     * rebuilt on each detail load and shown through mGridAdapter.
     */
    private ArrayList<ProjectListEntity> projectList = new ArrayList<>();
    /**
     * Report-time row built in the 357 branch. Both the date picker and the confirm button find
     * its text view through reportTimeViewId, so it must exist before either runs.
     */
    private RelativeLayout relativeLayout;

    private TextView mReportRemarkTx;
    /**
     * Id returned with tag 4691. When it is positive, the call-record post updates that record
     * instead of adding a new one.
     */
    private int phoneId;

    private FinanceInfoAdapter mAdapter;
    private ProjectCheckAdapter mGridAdapter;
    /**
     * Element 0 is always a header row built in code, so a size of 1 means the server sent no
     * finance items.
     */
    private ArrayList<FinanceInfo> mFinance = new ArrayList<FinanceInfo>();

    /**
     * Id given to the content text view inside the report-time row, so the view can be found again
     * from the row.
     */
    @IdRes
    int reportTimeViewId = 10651028;


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_addcustom_definedetails_activity);
    }




    /**
     * Reads the extras before initView, because initView sets visibility from customerType and
     * custType. It then wires the project switcher, registers the call receiver and starts
     * CallService; onDestroy stops the service and unregisters the receiver.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A missing extra gives 0, and then every detail request uses the string projectId extra
        // as its key.
        id = getIntent().getIntExtra("id", 0);
        if (id == 0) {
            projectErpId = getIntent().getStringExtra("projectId");
        }
        isFree = getIntent().getIntExtra("isFree", 0);
        custType = getIntent().getIntExtra("custType", 0);
        number = getIntent().getStringExtra("number");
        custlistType = getIntent().getStringExtra("custlistType");
        // Integer.valueOf throws if the number extra is missing or not numeric, so callers must
        // supply it. initView relies on the parsed value straight away.
        customerType = Integer.valueOf(number);
        // These lists go to the adapters in initView. Later loads clear and refill them in place
        // before notifyDataSetChanged and never reassign them.
        urlLists = new ArrayList<>();
        followBenasList = new ArrayList<>();
        initView();
        mProjectCheckLinear = findViewById(R.id.project_check_linear);
        mProjectCheckLinear.setOnClickListener(this);
        mProjectCheckTx = findViewById(R.id.project_check_tx);
        mProjectCheckView = findViewById(R.id.project_check_view);
        // The project switcher is a vertical list. It stays hidden until the arrow row is tapped.
        mRecyclerGird = findViewById(R.id.listview_progress_rl);
        mRecyclerGird.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mGridAdapter = new ProjectCheckAdapter(this, projectList);
        mGridAdapter.setOnClickItem(this);
        mRecyclerGird.setAdapter(mGridAdapter);
        // Registers the receiver for call broadcasts. onDestroy unregisters it.
        reFilter();
        // CallService runs for as long as this screen lives; onDestroy stops it.
        Intent intent = new Intent(this, CallService.class);
        startService(intent);
    }

    /**
     * Handles a tap in the project list. A type 0 entry becomes the current id and its details are
     * reloaded with tag 732, which again sets id and projectId from the reply. The trailing 新增项目
     * entry opens the project editor with the current id, stage string and client.
     */
    @Override
    public void click(int position) {
        if (projectList.get(position).type == 0) {//type:0项目 1新增项目
            id = projectList.get(position).id;
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + projectList.get(position).id
                    + "&resingle=" + number + "&projectType=" + custlistType + "&isnew=1&v=1.1", 732, this);
        } else {
            Intent intent = new Intent(this, CustomerDefinedEditProjectActivity.class);
            intent.putExtra("projectId", id);
            intent.putExtra("number", number);
            intent.putExtra("clientId", clientId);
            startActivity(intent);
        }
    }

    /**
     * Reloads the details every time the screen comes to the front, so changes made in the edit,
     * report or distribution screens show up on return. The choice between id and projectErpId
     * matches the one in pull-down refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setLoadingDiaLog(true);
        if (id == 0) {
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + projectErpId
                    + "&resingle=" + number + "&projectType=" + custlistType + "&isnew=1&v=1.1", 732, this);
        } else {
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id
                    + "&resingle=" + number + "&projectType=" + custlistType + "&isnew=1&v=1.1", 732, this);
        }
    }

    /**
     * Binds views and sets their first visibility from the intent-derived customerType and
     * custType, before any server data arrives. In onSuccess, only the action-button switch
     * follows the server's stage; the rows set here keep these states, except the report rows,
     * which a positive reportId can reveal.
     */
    private void initView() {
        mScrollView = findViewById(R.id.pullScrollview);
        // Both pull directions are enabled. Pull-down reloads the details, pull-up only ends the
        // gesture.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                if (id == 0) {
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + projectErpId
                            + "&resingle=" + number + "&projectType=" + custlistType + "&isnew=1&v=1.1", 732, CustomerDefineDetailsActivity.this);
                } else {
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id
                            + "&resingle=" + number + "&projectType=" + custlistType + "&isnew=1&v=1.1", 732, CustomerDefineDetailsActivity.this);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Nothing is paged here, so the refresh state is ended at once.
                mScrollView.onRefreshComplete();
            }
        });
        mClientinfoTx = findViewById(R.id.clientinfo_tx);
        mClientinfoTx.setOnClickListener(this);
        mProjectinfoLinear = findViewById(R.id.projectinfo_linear);//项目信息
        mProjectinfoLinear.setOnClickListener(this);
        mFinanceLinear = findViewById(R.id.finance_linear);//财务信息
        // Hidden until a load returns at least one finance item.
        mFinanceLinear.setVisibility(View.GONE);
        mIntoWorkDesignLinear = findViewById(R.id.into_work_design_linear);//进入工作台+进入设计跟单
        mReportDetailsInfoLinear = findViewById(R.id.report_detailsinfo_linear);//客户报备详细信息
        mReportDetailsLinear = findViewById(R.id.report_details_linear);//客户报备内容
        mReportDetailsLinear.setOnClickListener(this);
        mRemindingPeopleLinear = findViewById(R.id.reminding_people_linear);//提醒人
        mRemarkLinear = findViewById(R.id.remark_linear);//备注
        mToTheStoreLinear = findViewById(R.id.tothestore_linear);//到店数量
        mToTheStoreLinear.setOnClickListener(this);
        mToTheStoreCountTx = findViewById(R.id.tothestore_count);//到店数量
        mReportHistoryTx = findViewById(R.id.reporthistory_tx);//确认到店
        mReportHistoryTx.setOnClickListener(this);
        mReportTimeTx = findViewById(R.id.report_time_tx);//报备时间
        mActualTimeTx = findViewById(R.id.actual_time_tx);//预计见面时间
        mReachTimeTx = findViewById(R.id.reach_time_tx);//到店时间
        mWayToStoreTx = findViewById(R.id.way_to_store_tx);//到店方式
        mRemindingPeopleTx = findViewById(R.id.reminding_people_tx);//提醒人
        mRemarkTx = findViewById(R.id.remark_tx);//备注
        mRemindingPeopleLinear.setOnClickListener(this);
        mRemarkLinear.setOnClickListener(this);
        nameTv = findViewById(R.id.tv_name);//姓名
        mIntoWorkTx = findViewById(R.id.into_work_tx);//进入工作台
        mIntoWorkTx.setOnClickListener(this);
        mIntoDesignTx = findViewById(R.id.into_design_tx); //进入设计跟单
        mIntoDesignTx.setOnClickListener(this);
        phoneNumberTv = findViewById(R.id.tv_number);//电话号
        nameTwoTv = findViewById(R.id.tv_name_two);//姓名2
        phoneNumberTwoTv = findViewById(R.id.tv_number_two);//电话号2
        mPhoneCallTwoTv = findViewById(R.id.tv_phonecall_two);//第二个电话
        projectNameTv = findViewById(R.id.tv_project);//项目
        addressTv = findViewById(R.id.tv_address);//楼盘地址
        mProjectAddress = findViewById(R.id.project_address);//项目地址
        mPhoneCallTwoTv.setOnClickListener(this);
        houseNumberTv = findViewById(R.id.tv_house_number);//栋号
        roomNumberTv = findViewById(R.id.tv_room_number);//房号
        areaTv = findViewById(R.id.tv_area);//建筑面积
        customerSourceTv = findViewById(R.id.tv_customer_source);//客户来源
        mProjectTotalmoneyTx = findViewById(R.id.project_totalmoney_tx);//金额
        customerTypeTv = findViewById(R.id.tv_customer_type);//客户类型
        projectStatusTv = findViewById(R.id.tv_project_staus);//项目状态
        contractTv = findViewById(R.id.tv_contract);//合同列表
        remarkTv = findViewById(R.id.tv_remark);//备注
        checkMoreTv = findViewById(R.id.tv_check_more);//查看更多
        // Shown only when the tracking log holds more than three entries.
        checkMoreTv.setVisibility(View.GONE);
        moreTv = findViewById(R.id.tv_more);//更多
        mCustomerLogCountTx = findViewById(R.id.customer_log_count_tx);//客户日志
        lineCall = findViewById(R.id.line_call);//拨打电话
        mTwoLinear = findViewById(R.id.tv_two_linear);//第二联系人
        mStateLinear = findViewById(R.id.projectstate_linear);//项目状态
        lineContract = findViewById(R.id.line_contract);//合同
        lineTopayfor = findViewById(R.id.line_topayfor);//业主选材
        mChoiseClerkLinear = findViewById(R.id.choise_clerk_linear);
        flowLayout = findViewById(R.id.flow_layout);//项目流程
        flowLayoutEntitys = new ArrayList<>();
        // The contract rule further down runs after this one and decides the row's final state.
        if (customerType == 1 || customerType == 6 || customerType == 4) {
            lineContract.setVisibility(View.INVISIBLE);
        }
        // Only the signed stage (5) shows the workbench and design-tracking entries.
        if (customerType == 5) {
            mIntoWorkTx.setVisibility(View.VISIBLE);
            mIntoWorkDesignLinear.setVisibility(View.VISIBLE);
        } else {
            mIntoWorkTx.setVisibility(View.GONE);
            mIntoWorkDesignLinear.setVisibility(View.GONE);
        }
        // custType 2 hides the store-visit and report rows. A later load with a positive reportId
        // shows them again.
        if (custType == 2) {
            mToTheStoreLinear.setVisibility(View.GONE);
            mReportDetailsInfoLinear.setVisibility(View.GONE);
        }
        // For any other stage, the owner-material row keeps the visibility set in the layout.
        if (customerType == 3) {
            lineTopayfor.setVisibility(View.VISIBLE);
        }
        // This check settles lineContract for every stage: visible for 3 and 7, invisible
        // otherwise. INVISIBLE keeps the row's space in the layout, unlike GONE.
        if (customerType == 3 || customerType == 7) {
            lineContract.setVisibility(View.VISIBLE);
        } else {
            lineContract.setVisibility(View.INVISIBLE);
        }
        lineAllocation = findViewById(R.id.line_allocation);
        // Allocation is hidden for the potential, invalid and reported stages.
        if (customerType == 1 || customerType == 4 || customerType == 6) {
            lineAllocation.setVisibility(View.GONE);
        }


        mFinanceList = (ListViewScroll) findViewById(R.id.finance_list);
        mAdapter = new FinanceInfoAdapter(this, mFinance);
        mFinanceList.setAdapter(mAdapter);

        lvFollowInfo = findViewById(R.id.lv_follow_info);//客户跟踪
        recyPicture = findViewById(R.id.recyv_picture);//图片
        // Project pictures show in three columns, with PicItemDecoration spacing 0. Assigned staff
        // below show in two columns.
        recyPicture.setLayoutManager(new GridLayoutManager(this, 3));
        recyPicture.addItemDecoration(new PicItemDecoration(0));
        recyvAllocation = findViewById(R.id.recyv_allocation);
        recyvAllocation.setLayoutManager(new GridLayoutManager(this, 2));
        followAdapter = new FollowInfoAdapter(this, followBenasList);
        projectUsers = new ArrayList<>();
        // The adapters get the same list objects that the load code clears and refills.
        pictureAdapter = new PictureAdapter(this, urlLists, true);
        allocationAdapter = new AllocationAdapter(this, projectUsers);
        recyPicture.setAdapter(pictureAdapter);
        lvFollowInfo.setAdapter(followAdapter);
        recyvAllocation.setAdapter(allocationAdapter);
        // selectTv2 gets no click listener. Only its visibility changes with the stage.
        selectTv1 = findViewById(R.id.tv_selection1);
        selectTv2 = findViewById(R.id.tv_selection2);
        selectTv3 = findViewById(R.id.tv_selection3);
        selectTv4 = findViewById(R.id.tv_selection4);
        selectTv1.setOnClickListener(this);
        selectTv3.setOnClickListener(this);
        selectTv4.setOnClickListener(this);
        moreTv.setOnClickListener(this);
        lineCall.setOnClickListener(this);//打电话
        checkMoreTv.setOnClickListener(this);
        mStateLinear.setOnClickListener(this);
        lineTopayfor.setOnClickListener(this);//业主选材
        lineContract.setOnClickListener(this);//合同
        mChoiseClerkLinear.setOnClickListener(this);
    }

    /**
     * showExplainView
     * 展示说明界面
     */
    private void showExplainView() {
        // Inflates a fresh bottom sheet on every call and reassigns mReportRemarkTx and contentTv.
        // Callers that change its texts must call this first, as the reminder and remark clicks
        // do.
        View explainView = LayoutInflater.from(this).inflate(R.layout.home_customer_customer_explain, null);
        mReportRemarkTx = explainView.findViewById(R.id.remark_tx);//比报备的备注
        contentTv = explainView.findViewById(R.id.tv_explain_content);
        TextView understandTv = explainView.findViewById(R.id.tv_under);
        // The dismiss button routes to onClick, where the tv_under case closes alertDialog.
        understandTv.setOnClickListener(this);
        contentTv.setText(remarkString);

        // setContentView is called after show() so the inflated view replaces the dialog's default
        // content. The window is then pinned to the bottom at full width.
        builder = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        alertDialog.setContentView(explainView);
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }


    /**
     * 得到RelativeLayout 左边为Title，右边文字框
     *
     * @param context
     * @param viewId
     * @param textId
     * @return
     */
    private RelativeLayout getChoiceGroup(Activity context, int viewId, int textId, View view, String title,
                                          String content) {
        RelativeLayout relativeLayout = ViewUtils.getRelaLayout(context, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
                context.getResources().getColor(R.color.white));
        relativeLayout.setId(viewId);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.getUISize(context, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // The content's layout rule below refers to this same id, so the two values must match.
        int titleId = 100000003;
        TextView textView = ViewUtils.getHintTextView(context, titleId, context.getResources().getColor(R.color.wuse41), 13,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, title);
        relativeLayout.addView(textView, layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(Utils.getUISize(context, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rule 1 is RelativeLayout.RIGHT_OF, which places the content text to the right of the
        // title view with titleId.
        layoutParams1.addRule(1, 100000003);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(ViewUtils.getTextView(context, textId, context.getResources().getColor(R.color.wuse41), 13,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, content), layoutParams1);

        // The icon is 18dp square, whatever size the caller gave the view itself.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(context, 18), ViewUtils.dip2px(context, 18));
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // A null view gives a row without an icon.
        if (view != null) relativeLayout.addView(view, layoutParams2);
        // 15dp vertical and 3dp horizontal padding set the touch height of the row.
        relativeLayout.setPadding(ViewUtils.dip2px(context, 3), ViewUtils.dip2px(context, 15),
                ViewUtils.dip2px(context, 3), ViewUtils.dip2px(context, 15));
        relativeLayout.setOnClickListener((View.OnClickListener) context);
        return relativeLayout;
    }

    /**
     * Single callback for every request. It first stops the loading dialog and the pull refresh,
     * then handles the reply by tag only when status is 200. Otherwise it shows the server's msg.
     */
    @Override
    public void onSuccess(String result, int what) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Log.e(TAG, "onSuccess: " + result);
        JSONObject allJson = Utils.jsonIsTrue(result);

        if (allJson.getIntValue("status") == 200) {
            // Reply to a stage change sent from the fourth button. customerType still holds the
            // stage shown when the button was pressed, because no reload has run since. The
            // ClientArchives event lets its subscribers refresh.
            if (what == 357) {//357-标记有效接口
                JSONObject jsonObject = JSON.parseObject(result);
                EventBus.getDefault().post("ClientArchives");
                // Moving a target customer to valid: when isApply is 1 only the message is shown.
                // Otherwise the user is offered an automatic report using the current time.
                if (customerType == AIM) {
                    if (jsonObject.getIntValue("isApply") == 1) {
                        DialogBox.alertFins(this, jsonObject.getString("msg"));
                    } else {
                        // Builds the report-time row only to hold the time text, which the confirm
                        // button reads below.
                        relativeLayout = getChoiceGroup(this, 3583402, reportTimeViewId,
                                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                                "报备时间", "请选择时间");
                        relativeLayout.setBackgroundResource(0);
                        TextView text_TV = (TextView) relativeLayout.findViewById(reportTimeViewId);
                        try {
                            // The pattern uses HH, a 24-hour clock, matching the treasureDate text
                            // sent with the report.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            text_TV.setText(format.format(new Date()));
                        } catch (Exception e) {
                        }
                        new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder()
                                .setTitle(getResources().getString(R.string.activity_name))
                                .setCancelable(false)
                                .setMsg(jsonObject.getString("msg") + "是否继续对该客户自动报备并前往确认到店？")
                                .setPositiveButton("确认", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        // Reads the row's time at confirm time. Unless the picker
                                        // has changed it, this is the time set when the dialog
                                        // opened.
                                        TextView text_TV = (TextView) relativeLayout.findViewById(reportTimeViewId);
                                        setLoadingDiaLog(true);
                                        setLoadingContent("正在报备中");
                                        try {
                                            // Remark and time are URL-encoded as UTF-8 because the
                                            // time contains a space and colons. The reply arrives
                                            // as tag 20872.
                                            _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=add&projectid=" + projectId
                                                            + "&remarks=" + URLEncoder.encode("转有效自动报备", "UTF-8")
                                                            + "&treasureDate=" + URLEncoder.encode(text_TV.getText().toString(), "UTF-8")
                                                    , 20872, CustomerDefineDetailsActivity.this);//添加客户报备
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }).show();
                    }
                } else if (customerType == ABANDON) {//无效
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
                } else {
                    new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder()
                            .setTitle(getResources().getString(R.string.activity_name))
                            .setCancelable(false)
                            .setMsg(jsonObject.getString("msg"))
                            .setPositiveButton("确认", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            })
                            .setNegativeButton("报备客户", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(CustomerDefineDetailsActivity.this, NewReportActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("projectId", id);
                                    intent.putExtra("data", bundle);
                                    startActivity(intent);
                                    finish();
                                }
                            }).show();
                }
            } else if (what == 20872) {
                JSONObject treasuryJson = Utils.jsonIsTrue(result);
                if (treasuryJson.getIntValue("status") == 200) {
                    Intent intent = new Intent(this, ReportArrivalActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("treasureId", treasuryJson.getIntValue("treasureId"));
                    intent.putExtra("custTypeInt", VALID);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showShortCenterToast(this, treasuryJson.getString("msg"));
                }
            } else if (what == 732) {
                JSONObject data = allJson.getJSONObject("data");
                // These arrive as strings and are parsed here. The raw arrays are kept for the
                // client-info and project-info screens.
                clientJson = JSON.parseArray(data.getString("clientSystemSort"));
                clientCustomList = JSON.parseArray(data.getString("clientCustomRows"));
                projectJson = JSON.parseArray(data.getString("projectSystemSort"));
                projectCustomList = JSON.parseArray(data.getString("projectCustomRows"));
                // Edit rights are refreshed on every load, so onIntentClick follows the latest
                // reply.
                isEditStatus = data.getIntValue("isEdit");
                if (isEditStatus == 1) {
                    setLoadingContent("编辑");
                } else {
                    setLoadingContent("");
                }

                JSONArray projectListArray = data.getJSONArray("projectList");
                // A missing projectList leaves the previous entries, and the 新增项目 entry below is
                // still appended.
                if (projectListArray != null) {
                    projectList.clear();
                    for (int a = 0; a < projectListArray.size(); a++) {
                        JSONObject projectListObject = projectListArray.getJSONObject(a);
                        if (projectListObject != null) {
                            ProjectListEntity projectListEntity = new ProjectListEntity();
                            projectListEntity.id = projectListObject.getIntValue("id");
                            projectListEntity.isCurrentProject = projectListObject.getIntValue("isCurrentProject");
                            projectListEntity.name = projectListObject.getString("projectName");
                            projectList.add(projectListEntity);
                        }
                    }
                }
                // The add-project entry is always appended last. With two projects from the
                // server, the list holds three rows, and tapping the third opens the editor.
                ProjectListEntity projectListEntity = new ProjectListEntity();
                projectListEntity.type = 1;
                projectListEntity.name = "新增项目";
                projectList.add(projectListEntity);
                mGridAdapter.notifyDataSetChanged();

                // The code expects report and rows to be present in the data object, since their
                // fields are read without checks.
                JSONObject reportObject = data.getJSONObject("report");
                mReportTimeTx.setText("创建时间：" + reportObject.getString("createTime"));//创建时间
                mActualTimeTx.setText("预计见面时间：" + reportObject.getString("treasureDate"));//预计见面时间
                mReachTimeTx.setText("到店时间：" + reportObject.getString("reachDate"));//到店时间
                mWayToStoreTx.setText("到店方式：" + reportObject.getString("reachState"));//到店方式
                mRemindingPeopleTx.setText("提醒人：" + reportObject.getString("userName"));//提醒人
                mRemarkTx.setText("备注：" + reportObject.getString("remark"));//备注
                treasureId = reportObject.getIntValue("reportId");
                // A reportId of 0 leaves the rows as they were, including GONE from custType 2 or
                // an earlier state.
                if (treasureId > 0) {
                    mToTheStoreLinear.setVisibility(View.VISIBLE);
                    mReportDetailsInfoLinear.setVisibility(View.VISIBLE);
                }
                isReach = reportObject.getIntValue("isReach");
                // isReach 0 offers the 确认到店 action. Any other value hides it.
                if (isReach == 0) {
                    mReportHistoryTx.setVisibility(View.VISIBLE);
                } else {
                    mReportHistoryTx.setVisibility(View.GONE);
                }

                JSONObject dataObject = data.getJSONObject("rows");
                isShowContract = dataObject.getIntValue("isShowContract");
                isShowLetter = dataObject.getIntValue("isShowLetter");
                assignClerk = dataObject.getIntValue("assignClerk");
                assignFZClerk = dataObject.getIntValue("assignFZClerk");
                assignDesign = dataObject.getIntValue("assignDesign");
                assignFZDesign = dataObject.getIntValue("assignFZDesign");
                assignService = dataObject.getIntValue("assignService");
                assignMaterialclerk = dataObject.getIntValue("assignMaterialclerk");
                assignJL = dataObject.getIntValue("assignJL");
                assignYSY = dataObject.getIntValue("assignYSY");

                nameTv.setText(dataObject.getString("clientname"));//客户名称
                nameTwoTv.setText(dataObject.getString("secondclientname"));//客户名称
                // Both ids come from the server. After a first load keyed by projectErpId, id
                // becomes nonzero and later reloads use it.
                id = dataObject.getIntValue("projectId");//项目Id
                projectId = dataObject.getIntValue("projectId");//项目Id
                clientId = dataObject.getIntValue("clientId");//客户Id
                // The displayed numbers come from contactMobile. Dialing and call-log matching use
                // clientMobile.
                phoneNumberTv.setText(dataObject.getString("contactMobile"));//手机号
                phoneNumberTwoTv.setText(dataObject.getString("secondcontactMobile"));//手机号
                mCustomerMobile = dataObject.getString("clientMobile");
                mCustomerMobileTwo = dataObject.getString("secondclientMobile");
                // trim is called on the value, so secondclientMobile must be present. A blank
                // value hides the whole second contact block.
                if (TextUtils.isEmpty(mCustomerMobileTwo.trim())) {
                    mTwoLinear.setVisibility(View.GONE);
                } else {
                    mTwoLinear.setVisibility(View.VISIBLE);
                }

                // Stores the company name in shared preferences under a fixed key.
                SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_ex_companyname", dataObject.getString("companyName"));
                designername = dataObject.getString("designername");//设计师
                serverName = dataObject.getString("serverName");//客服
                propertyname = dataObject.getString("propertyName");//项目
                String floor = dataObject.getString("floorCode");//栋号
                String room = dataObject.getString("roomCode");//房号
                // The camera address joins the parts without separators, while the views use
                // dashes. For example, property A, floor 1, room 101 is stored as A1101 and shown
                // as A-1-101.
                Config.setCameraProjectAddress(this, propertyname + floor + room);
                projectNameTv.setText("项目：" + propertyname + "-" + floor + "-" + room);//项目名称
                mProjectCheckTx.setText(propertyname + "-" + floor + "-" + room);//项目名称
                addressTv.setText("楼盘地址：" + propertyname);//楼盘地址
                houseNumberTv.setText("栋号：" + floor);//栋号
                roomNumberTv.setText("房号：" + room);//房号
                areaTv.setText("建筑面积：" + dataObject.getString("area") + "m²");//建筑面积
                customerSourceTv.setText("客户来源：" + dataObject.getString("source"));//客户来源
                sourceName = dataObject.getString("source");
                sourceId = dataObject.getIntValue("sourceId");
                customerTypeTv.setText("客户类型：" + dataObject.getString("projectTypeStr"));//客户类型
                // A count of 0 shows 暂无合同. Any other count shows 合同列表.
                if (dataObject.getIntValue("contractCount") == 0) {
                    contractTv.setText("暂无合同");//合同列表
                } else {
                    contractTv.setText("合同列表");//合同列表
                }
                mProjectAddress.setText("项目地址：" + dataObject.getString("projectaddress"));//项目地址
                projectStatusTv.setText(dataObject.getString("CurrentProjectStatus"));//项目状态
                mToTheStoreCountTx.setText(data.getString("reachcount") + "次");//到店数量
                remarkString = dataObject.getString("clientDescription");//备注
                remarkTv.setText(remarkString);//备注
                // From here on, the stage comes from the server. The switch below and later clicks
                // use this value.
                customerType = dataObject.getIntValue("projectType");//客户类型
                mProjectTotalmoneyTx.setText(" " + dataObject.getString("totalContractAmount"));//总金额
                // The header row is rebuilt each time, so the list always starts with the column
                // titles.
                mFinance.clear();
                FinanceInfo financeInfo = new FinanceInfo();
                financeInfo.name = "付款名称";//名称
                financeInfo.receivable = "应收金额";//应收金额
                financeInfo.paid = "已付金额";//已付金额
                financeInfo.unpaid = "未付金额";//未付金额
                mFinance.add(financeInfo);
                JSONArray financeListArray = dataObject.getJSONArray("financelist");
                // A missing financelist leaves only the header, which hides the finance block.
                if (financeListArray != null) {
                    for (int a = 0; a < financeListArray.size(); a++) {
                        JSONObject financeListObject = financeListArray.getJSONObject(a);
                        if (financeListObject != null) {
                            FinanceInfo financeInfo1 = new FinanceInfo();
                            financeInfo1.id = financeListObject.getIntValue("id");//Id
                            financeInfo1.name = financeListObject.getString("name");//名称
                            financeInfo1.receivable = financeListObject.getString("receivable");//应收金额
                            financeInfo1.paid = financeListObject.getString("paid");//已付金额
                            financeInfo1.unpaid = financeListObject.getString("unpaid");//未付金额
                            mFinance.add(financeInfo1);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                // For example, a reply with two finance items gives size 3 and shows the block,
                // while none gives size 1 and hides it.
                if (mFinance.size() == 1) {
                    mFinanceLinear.setVisibility(View.GONE);//财务信息
                } else {
                    mFinanceLinear.setVisibility(View.VISIBLE);//财务信息
                }

                // imagesrows is read without a null check. Each item's path is added to urlLists
                // in order.
                JSONArray pickListsArray = dataObject.getJSONArray("imagesrows");
                urlLists.clear();
                for (int i = 0; i < pickListsArray.size(); i++) {
                    JSONObject pictureItem = pickListsArray.getJSONObject(i);
                    String path = pictureItem.getString("path");
                    urlLists.add(path);
                }
                pictureAdapter.notifyDataSetChanged();
                JSONArray projectFlowRows = dataObject.getJSONArray("projectFlowRows");

                // When projectFlowRows is absent, the old labels and views stay as they were.
                if (projectFlowRows != null) {
                    flowLayoutEntitys.clear();
                    flowLayout.removeAllViews();
                    for (int b = 0; b < projectFlowRows.size(); b++) {
                        JSONObject projectFlowObject = projectFlowRows.getJSONObject(b);
                        FlowLayoutEntity flowLayoutEntity = new FlowLayoutEntity();
                        flowLayoutEntity.lable = projectFlowObject.getString("flowNameStr");
                        flowLayoutEntity.backColor = projectFlowObject.getString("color");
                        flowLayoutEntity.textColor = projectFlowObject.getString("fontColor");
                        flowLayoutEntitys.add(flowLayoutEntity);
                    }
                    flowLayout.setLables(flowLayoutEntitys);
                }

                // projectUsersRows is read without a null check. Each entry becomes one cell in
                // the two-column staff grid.
                JSONArray projectUsersArray = dataObject.getJSONArray("projectUsersRows");
                projectUsers.clear();
                for (int i = 0; i < projectUsersArray.size(); i++) {
                    JSONObject projectUserObject = projectUsersArray.getJSONObject(i);
                    ProjectUser projectUser = new ProjectUser();
                    projectUser.projectJobStr = projectUserObject.getString("projectJobStr");
                    projectUser.avatar = projectUserObject.getString("avatar");
                    projectUser.username = projectUserObject.getString("username");
                    projectUser.xing = projectUserObject.getString("xing");
                    projectUser.color = projectUserObject.getString("color");
                    projectUsers.add(projectUser);
                }
                allocationAdapter.notifyDataSetChanged();
                flowLayout.setLables(flowLayoutEntitys);
                JSONArray trackingLogRowsArray = dataObject.getJSONArray("trackingLogRows");
                followBenasList.clear();
                for (int a = 0; a < trackingLogRowsArray.size(); a++) {
                    JSONObject trackingObject = trackingLogRowsArray.getJSONObject(a);
                    FollowBenas info = new FollowBenas();
                    info.id = trackingObject.getIntValue("id");//Id
                    // The log's id is copied so each reply can carry it as its parent log id.
                    int id2 = trackingObject.getIntValue("id");//Id
                    info.headUrl = trackingObject.getString("avatars");//头像
                    info.name = trackingObject.getString("userName");// 姓名
                    info.date = trackingObject.getString("createTime");//日期
                    info.content = trackingObject.getString("remark");//跟进内容
                    info.nextFollow = trackingObject.getString("trackingTime");//下次跟进
                    info.replyCount = trackingObject.getIntValue("replyCount");
                    info.projectId = projectId;
                    JSONArray trackingLogImageRowsArray = trackingObject.getJSONArray("trackingLogImageRows");//图片数据
                    for (int i = 0; i < trackingLogImageRowsArray.size(); i++) {
                        JSONObject pictureObject = trackingLogImageRowsArray.getJSONObject(i);
                        String path = pictureObject.getString("path");
                        info.commentPics.add(path);//跟进图片
                    }
                    JSONArray replyRowsArray = trackingObject.getJSONArray("replyRows");//子评论内容
                    // Only the first three logs are kept. While fewer than three are listed, a log
                    // is added with up to three replies; later logs are dropped and reveal 查看更多.
                    // For example, five logs give three shown, a count of 3, and the more link
                    // visible.
                    if (followBenasList.size() < 3) {
                        for (int b = 0; b < replyRowsArray.size(); b++) {
                            JSONObject replyRowsObject = replyRowsArray.getJSONObject(b);
                            ReplyRows replyInfo = new ReplyRows(); //子评论数据信息类
                            replyInfo.userName = replyRowsObject.getString("userName");//子评论用户名字
                            replyInfo.replyUserName = replyRowsObject.getString("replyUserName");//子评论的用户名
                            replyInfo.remark = replyRowsObject.getString("remark");//子评论内容
                            replyInfo.id = id2;//客户跟踪表Id
                            replyInfo.projectid = projectId;//项目ID
                            JSONArray imageArray = replyRowsObject.getJSONArray("replyImageRows");
                            for (int c = 0; c < imageArray.size(); c++) {
                                JSONObject imageObject = imageArray.getJSONObject(c);
                                replyInfo.picList.add(imageObject.getString("path"));
                            }
                            // The cap is checked after a reply's images are read. With five
                            // replies, the first three are added and the loop stops at the fourth.
                            if (info.commentContents.size() >= 3) {
                                break;
                            } else {
                                info.commentContents.add(replyInfo);//最多3个
                            }
                        }
                        followBenasList.add(info);
                    } else {
                        checkMoreTv.setVisibility(View.VISIBLE);
                    }
                }
                // The count reflects the kept logs, at most 3, not the server total.
                mCustomerLogCountTx.setText("客户跟踪 " + followBenasList.size());//客户跟踪数量
                followAdapter.notifyDataSetChanged();

                // Each stage sets labels and visibility for the four buttons. onClick maps the
                // same stage and button pairs to actions. A stage outside 1 to 7 changes nothing.
                switch (customerType) {
                    case POTENTIAL:
                        selectTv1.setText("客户跟踪");
                        selectTv2.setVisibility(View.GONE);
                        selectTv3.setVisibility(View.GONE);
                        selectTv4.setText("转目标客户");
                        break;
                    case AIM:
                        selectTv1.setText("客户跟踪");
                        selectTv2.setVisibility(View.VISIBLE);
                        selectTv3.setText("报备客户");
                        selectTv4.setText("转有效客户");
                        break;
                    case VALID:
                        selectTv1.setText("客户跟踪");
                        selectTv2.setVisibility(View.VISIBLE);
                        selectTv3.setText("报备客户");
                        // A nonzero isFree hides the fourth button for valid customers.
                        if (isFree == 0) {
                            selectTv4.setText("业主选材");
                        } else {
                            selectTv4.setVisibility(View.GONE);
                        }
                        break;
                    case ABANDON:
                        selectTv1.setText("客户跟踪");
                        selectTv2.setVisibility(View.GONE);
                        selectTv3.setVisibility(View.GONE);
                        selectTv4.setText("转潜在客户");
                        break;
                    case SIGN:
                        selectTv1.setText("客户跟踪");
                        selectTv2.setVisibility(View.VISIBLE);
                        selectTv3.setText("添加项目监控");
                        selectTv4.setText("业主选材");
                        break;
                    // Reported customers get only the fourth button, labelled 客户跟踪, which onClick
                    // sends to the tracking log.
                    case REPORT:
                        selectTv1.setVisibility(View.GONE);
                        selectTv2.setVisibility(View.GONE);
                        selectTv3.setVisibility(View.GONE);
                        selectTv4.setText("客户跟踪");
                        break;
                    case DEPOSIT:
                        selectTv1.setText("客户跟踪");
                        selectTv2.setVisibility(View.VISIBLE);
                        selectTv3.setText("报备客户");
                        selectTv4.setText("业主选材");
                        break;
                }
            } else if (what == 4691) {
                phoneId = allJson.getIntValue("id");
            } else if (what == 291) {
                Message message = new Message();
                handler.sendMessageDelayed(message, 1500);
            }
        } else {
            setLoadingContent("数据加载中");
            DialogBox.alert(this, allJson.getString("msg"));
        }

    }

    /**
     * On the call broadcast, waits 1.5 s and then queries the call log for mCustomerMobile, newest
     * first. Only the newest matching row is handled. Incoming calls are ignored; other types are
     * posted as a call record with their duration.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The data action is also registered, but only the call action leads to any work here.
            if (action.equals("com.cloudcubic.mobile.call")) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                ContentResolver cr = getContentResolver();
                if (cr != null) {
                    try {
                        // Any exception during the query or the row handling, including a missing
                        // permission or a null cursor, is caught below and ends the handler
                        // quietly.
                        Cursor cursor = cr.query(
                                CallLog.Calls.CONTENT_URI,
                                new String[]{
                                        CallLog.Calls.NUMBER,
                                        CallLog.Calls.CACHED_NAME,
                                        CallLog.Calls.TYPE,
                                        CallLog.Calls.DATE,
                                        CallLog.Calls.DURATION}, "number=?",
                                new String[]{mCustomerMobile},
                                "date DESC");

                        // No entry for this number means nothing to post.
                        if (!cursor.moveToFirst()) {
                            return;
                        }
                        // The loop always ends with the break below, so only the first, newest row
                        // is processed.
                        do {
                            strNumber = cursor.getString(0);
                            strName = cursor.getString(1);
                            type = cursor.getInt(2);
                            // CallLog types 1, 2 and 3 are incoming, outgoing and missed. Any
                            // other type keeps the previous callTypeName.
                            if (type == 1) {
                                callTypeName = "来电";
                            } else if (type == 2) {
                                callTypeName = "拨出";
                            } else if (type == 3) {
                                callTypeName = "未接";
                            }

                            // Duration is in seconds and is sent as the second parameter.
                            long duration = cursor.getLong(4);
                            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                            date = new Date(Long.parseLong(cursor.getString(3)));
                            time = sfd.format(date);
                            new StringBuilder().append(strNumber + ",")
                                    .append(strName + ",")
                                    .append(callTypeName + ",")
                                    .append(duration + ",")
                                    .append(time + "\n");
                            // Status is "1" for missed, "2" for outgoing and "0" for any other
                            // non-incoming type. For example, an outgoing call lasting 42 s posts
                            // status 2 with second=42.
                            if (type != 1) {//type: 1来电+2去电+3未接
                                Map<String, String> params = new HashMap<>();
                                params.put("status", (type == 3 ? 1 + "" : (type == 2 ? 2 + "" : 0 + "")));
                                params.put("content", callTypeName);
                                params.put("clientMobile", mCustomerMobile);
                                params.put("flowUpMobile", Utils.getUsername(CustomerDefineDetailsActivity.this));
                                // Posts are throttled. The flag is set before posting and stays
                                // set until the handler clears it, 1.5 s after a 291 reply.
                                if (mPostMobile) return;
                                mPostMobile = true;
                                // A known phoneId updates that record's state and duration.
                                // Otherwise a new record is added for projectId.
                                if (phoneId > 0) {
                                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?" +
                                            "action=updaterecordstate&id=" + phoneId + "&second=" + duration,
                                            291, params, CustomerDefineDetailsActivity.this);
                                } else {
                                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=add" +
                                                    "&projectId=" + projectId
                                                    + "&second=" + duration,
                                            291, params, CustomerDefineDetailsActivity.this);
                                }
                            }
                            break;
                        } while (cursor.moveToNext());
                    } catch (Exception e3) {
                        return;
                    }
                }
            }
        }
    };

    /**
     * True while a call-record post is pending or within 1.5 s of its reply. While it is set, the
     * receiver skips posting.
     */
    private boolean mPostMobile;
    /**
     * Only the 291 reply sends it a message. Receiving one reopens call-record posting.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mPostMobile = false;
        }
    };

    /**
     * Any failed request hides the loading dialog and shows the generic failure toast, whatever
     * its tag.
     */
    @Override
    public void onFailure(Object error, int what) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * The title-bar action opens the edit screen only when the last load returned isEdit 1.
     */
    @Override
    protected void onIntentClick(View view) {
        if (isEditStatus == 1) {
            Intent intent = new Intent(this, CustomerDefinedEditActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("number", number);
            startActivity(intent);
        }
    }

    /**
     * Routes every click registered in this class. The stage-dependent buttons also switch on
     * customerType, so their actions match the labels set in the 732 reply.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Matches the viewId given to the report-time row. The picked time is written into
            // that row's text view.
            case 3583402://报备时间选择
                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String dateTime) {
                        try {
                            ((TextView) relativeLayout.findViewById(reportTimeViewId)).setText(dateTime);
                        } catch (Exception e) {
                        }
                    }
                }).show();
                break;
            // Every stage except REPORT opens the tracking log for projectId. In REPORT this
            // button is hidden.
            case R.id.tv_selection1:
                switch (customerType) {
                    case POTENTIAL:
                    case AIM:
                    case VALID:
                    case ABANDON:
                    case SIGN:
                    case DEPOSIT:
                        Intent intent = new Intent(this, DocumentaryLogActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "跟单日志");
                        bundle.putInt("id", projectId);
                        bundle.putInt("num", 2);
                        intent.putExtra("data", bundle);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                break;
            // Target, valid and deposit customers open a new report. Signed customers add a
            // project monitor contact.
            case R.id.tv_selection3:
                switch (customerType) {
                    case AIM:
                    case VALID:
                    case DEPOSIT:
                        Intent intent1 = new Intent(this, NewReportActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("projectId", id);
                        intent1.putExtra("data", bundle);
                        startActivity(intent1);
                        break;
                    case SIGN:
                        Intent intent = new Intent(this, AddProjectContactActivity.class);
                        intent.putExtra("projectId", projectId);
                        startActivity(intent);
                        break;
                }
                break;
            // Potential customers move to projectType 2 and invalid ones to projectType 1. Targets
            // are sent without projectType. Later stages open material selection, and REPORT opens
            // the tracking log. Every stage change replies as tag 357.
            case R.id.tv_selection4:
                switch (customerType) {
                    case POTENTIAL:
                        setLoadingDiaLog(true);
                        setLoadingContent("正在转目标");
                        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id
                                + "&action=youxiao&projectType=2", 357, this);
                        break;
                    case AIM:
                        // TextUtils.isEmpty is true for null too, so a target customer with
                        // neither designer nor service staff first gets a warning to confirm.
                        if (TextUtils.isEmpty(designername) && TextUtils.isEmpty(serverName)) {
                            new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder()
                                    .setTitle(getResources().getString(R.string.activity_name))
                                    .setMsg("您还未设置客服或设计师，确认将造成无客服或设计跟单。您确认要进行此操作吗？")
                                    .setPositiveButton("确认", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            setLoadingDiaLog(true);
                                            setLoadingContent("正在转有效");
                                            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id
                                                    + "&action=youxiao", 357, CustomerDefineDetailsActivity.this);
                                        }
                                    })
                                    .setNegativeButton("取消", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .show();
                        } else {
                            setLoadingDiaLog(true);
                            setLoadingContent("正在转有效");
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id
                                    + "&action=youxiao", 357, this);
                        }
                        break;
                    case VALID:
                    case DEPOSIT:
                    case SIGN:
                        Intent intent1 = new Intent(this, StageSelectionActivity.class);
                        intent1.putExtra("projectId", projectId);
                        startActivity(intent1);
                        break;
                    case ABANDON:
                        setLoadingDiaLog(true);
                        setLoadingContent("正在转潜在");
                        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id
                                + "&action=youxiao&projectType=1", 357, this);
                        break;
                    case REPORT:
                        Intent intent = new Intent(this, DocumentaryLogActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "跟单日志");
                        bundle.putInt("id", projectId);
                        bundle.putInt("num", 2);
                        intent.putExtra("data", bundle);
                        startActivity(intent);
                        break;
                }
                break;
            case R.id.tv_more:
                showExplainView();
                break;
            case R.id.tv_under:
                // Closes the sheet most recently created by showExplainView.
                alertDialog.dismiss();
                break;
            case R.id.tv_check_more:
                Intent intent = new Intent(this, DocumentaryLogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "跟单日志");
                bundle.putInt("id", projectId);
                bundle.putInt("num", 2);
                intent.putExtra("data", bundle);
                startActivity(intent);
                break;
            case R.id.line_call:
                // A displayed number containing * is masked. That case passes the shown text and
                // the real mobile; otherwise the real mobile is dialed with this screen and
                // projectId.
                if (phoneNumberTv.getText().toString().contains("*")) {
                    DialPhoneConstants.getInstance().setDial(phoneNumberTv.getText().toString(), CustomerDefineDetailsActivity.this, mCustomerMobile);
                } else {
                    DialPhoneConstants.getInstance().setDial(CustomerDefineDetailsActivity.this, mCustomerMobile, this, projectId);
                }
                break;
            case R.id.tv_phonecall_two:
                // The second contact follows the same masked and unmasked split, using
                // mCustomerMobileTwo.
                if (phoneNumberTwoTv.getText().toString().contains("*")) {
                    DialPhoneConstants.getInstance().setDial(phoneNumberTwoTv.getText().toString(), CustomerDefineDetailsActivity.this, mCustomerMobileTwo);
                } else {
                    DialPhoneConstants.getInstance().setDial(CustomerDefineDetailsActivity.this, mCustomerMobileTwo, this, projectId);
                }
                break;
            case R.id.projectstate_linear:
                Intent statusIntent = new Intent(this, ProjectStateActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("id", projectId);
                statusIntent.putExtra("data", bundle2);
                startActivity(statusIntent);
                break;
            case R.id.choise_clerk_linear:
                // The FZ flags are not checked, so a user with only those flags gets the
                // no-permission dialog.
                if (assignClerk == 0 && assignDesign == 0 && assignService == 0 && assignMaterialclerk == 0 && assignJL == 0 && assignYSY == 0) {
                    DialogBox.alert(this, "暂无分配权限");
                    return;
                }
                Intent choisIntent = new Intent(this, CustomerDistributionActivity.class);
                choisIntent.putExtra("assignClerk", assignClerk);
                choisIntent.putExtra("assignFZClerk", assignFZClerk);
                choisIntent.putExtra("assignDesign", assignDesign);
                choisIntent.putExtra("assignFZDesign", assignFZDesign);
                choisIntent.putExtra("assignService", assignService);
                choisIntent.putExtra("assignMaterialclerk", assignMaterialclerk);
                choisIntent.putExtra("assignJL", assignJL);
                choisIntent.putExtra("assignYSY", assignYSY);
                choisIntent.putExtra("projectId", projectId);
                startActivity(choisIntent);
                break;
            case R.id.line_contract:
                // isShowContract 1 means no access. Any other value opens the contract view.
                if (isShowContract == 1) {
                    ToastUtils.showShortCenterToast(this, "暂无查看权限");
                    return;
                }
                // Strips the 项目： prefix, so the stored address takes the property-floor-room form.
                Config.setCameraProjectAddress(this, projectNameTv.getText().toString().replace("项目：", ""));
                Intent designIntent = new Intent(this, DesignSummaryActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing DesignSummaryActivity to the top and
                // closes the activities above it in the task.
                designIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                designIntent.putExtra("projectId", projectId);
                // isContractIntent is 1 for the contract view and 2 for owner material selection,
                // both on DesignSummaryActivity.
                designIntent.putExtra("isContractIntent", 1);
                startActivity(designIntent);
                break;
            case R.id.line_topayfor:
                if (isShowLetter == 1) {
                    ToastUtils.showShortCenterToast(this, "暂无查看权限");
                    return;
                }
                Config.setCameraProjectAddress(this, projectNameTv.getText().toString().replace("项目：", ""));
                designIntent = new Intent(this, DesignSummaryActivity.class);
                designIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                designIntent.putExtra("projectId", projectId);
                designIntent.putExtra("isContractIntent", 2);
                startActivity(designIntent);
                break;
            // showExplainView must run first because it replaces mReportRemarkTx and contentTv
            // with the new sheet's views.
            case R.id.reminding_people_linear://提醒人
                showExplainView();
                mReportRemarkTx.setText("提醒人");//提醒人
                contentTv.setText(mRemindingPeopleTx.getText().toString());
                break;
            // Only the content changes here. The heading keeps the layout's text.
            case R.id.remark_linear://备注
                showExplainView();
                contentTv.setText(mRemarkTx.getText().toString());
                break;
            // Type 1 is client information and type 2 is project information. Both pass the system
            // and custom field lists from the last load.
            case R.id.clientinfo_tx://客户信息
                intent = new Intent(this, CustomerDatumActivity.class);
                if (clientJson != null && clientCustomList != null) {
                    intent.putExtra("type", 1);
                    intent.putExtra("jsonResultsys", clientJson.toString());
                    intent.putExtra("jsonResultdefine", clientCustomList.toString());
                    startActivity(intent);
                }
                break;
            case R.id.into_work_tx://进入工作台
                // Unlike the contract rows, the address here keeps the 项目： prefix.
                Config.setCameraProjectAddress(this, projectNameTv.getText().toString());
                Intent worktIntent = new Intent(this, ProjectSummaryActivity.class);
                worktIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                worktIntent.putExtra("projectId", projectId);
                startActivity(worktIntent);
                break;
            case R.id.into_design_tx://进入设计跟单
                Config.setCameraProjectAddress(this, projectNameTv.getText().toString());
                designIntent = new Intent(this, DesignSummaryActivity.class);
                designIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                designIntent.putExtra("projectId", projectId);
                startActivity(designIntent);
                break;
            case R.id.projectinfo_linear://项目信息
                intent = new Intent(this, CustomerDatumActivity.class);
                if (projectJson != null && projectCustomList != null) {
                    intent.putExtra("type", 2);
                    intent.putExtra("jsonResultsys", projectJson.toString());
                    intent.putExtra("jsonResultdefine", projectCustomList.toString());
                    startActivity(intent);
                }
                break;
            case R.id.report_details_linear:
                intent = new Intent(this, ReportHistoryActivity.class);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
                break;
            // Passes the current stage, assigned staff, report id and arrival flag from the last
            // load.
            case R.id.reporthistory_tx://确认到店
                intent = new Intent(this, ReportArrivalActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("custTypeInt", customerType);
                intent.putExtra("reportService", serverName);
                intent.putExtra("reportDesign", designername);
                intent.putExtra("treasureId", treasureId);
                intent.putExtra("isReach", isReach);
                startActivity(intent);
                break;
            case R.id.tothestore_linear://到店列表
                intent = new Intent(this, ReportNumberOfStoresActivity.class);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
                break;
            // Rotates the arrow 180 degrees over 200 ms and shows or hides the project list.
            // fillAfter keeps the arrow in its final position.
            case R.id.project_check_linear://点击展开项目按钮
                if (isProjectCheckTo) {
                    isProjectCheckTo = false;
                    RotateAnimation animation = new RotateAnimation(0, 180,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(200);
                    mProjectCheckView.startAnimation(animation);
                    mRecyclerGird.setVisibility(View.VISIBLE);
                } else {
                    isProjectCheckTo = true;
                    RotateAnimation animation = new RotateAnimation(180, 0,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(200);
                    mProjectCheckView.startAnimation(animation);
                    mRecyclerGird.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Registers the receiver for both actions. Each onCreate registration is undone in onDestroy.
     */
    private void reFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cloudcubic.mobile.data");
        filter.addAction("com.cloudcubic.mobile.call");
        registerReceiver(mReceiver, filter);
    }

    /**
     * Unregisters the receiver and drops pending handler messages, so no throttle reset runs after
     * destruction. It then stops CallService.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        handler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(this, CallService.class);
        stopService(intent);
    }

    @Override
    protected String setTitleString() {
        return "客户详情";
    }
}
