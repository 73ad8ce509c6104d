/*
 * Shows one customer's detail record and lets the user act on it according to the customer's type.
 * Each time the screen resumes, or the user pulls down, a GET with request code 732 fetches the
 * record. onSuccess then fills the contact, project, finance, picture, staff, tag and tracking-log
 * views and relabels the four bottom action buttons for that type. onClick reads state copied from
 * that response (projectId, customerType, permission flags, staff names), so any action taken
 * before the first load sees the launch extras or zero values. Type-change requests come back as
 * code 357 and can lead into an automatic report request (code 20872). While the screen lives, a
 * broadcast receiver reads the newest call-log entry for the customer's mobile and posts answered
 * outgoing calls as code 291.
 */
package com.mobile.cloudcubic.home.customer.news.activity;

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
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedEditActivity;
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
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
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

/**
 * 客户详情
 */

public class CustomerDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView phoneNumberTv, phoneNumberTwoTv, projectNameTv, customerSourceTv, customerTypeTv, addressTv, projectStatusTv, contractTv, mProjectAddress,
            mProjectTotalmoneyTx,
            houseNumberTv, roomNumberTv, areaTv, nameTv, nameTwoTv, remarkTv, contentTv, moreTv, mRemarkTx, mRemindingPeopleTx, mWayToStoreTx, mReachTimeTx,
            mActualTimeTx, mReportTimeTx, mToTheStoreCountTx, mReportHistoryTx, checkMoreTv, mCustomerLogCountTx, mIntoDesignTx, mIntoWorkTx, mReportRemarkTx, selectTv1, selectTv2, selectTv3, selectTv4;
    /**
     * remarkString holds the customer description from the last detail load, and the explanation
     * dialog shows it by default. callType, strNumber, strName, time and date hold the most recent
     * call-log row read by the broadcast receiver.
     */
    private String remarkString = "", callType = null, strNumber, strName = "", time = "";
    private Date date;
    private LinearLayout lineCall, lineTopayfor, lineContract, lineAllocation, mTwoLinear, mFinanceLinear, mRemindingPeopleLinear, mToTheStoreLinear,
            mRemarkLinear, mChoiseClerkLinear, mStateLinear, mIntoWorkDesignLinear, mReportDetailsLinear, mReportDetailsInfoLinear;
    private RelativeLayout relativeLayout;
    private ListViewScroll lvFollowInfo, mFinanceList;
    private RecyclerView recyPicture, recyvAllocation;
    private FinanceInfoAdapter mAdapter;
    private AllocationAdapter allocationAdapter;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private PullToRefreshScrollView mScrollView; //下拉加载view
    /**
     * id comes from the launch extras and keys every detail and type-change request. projectId
     * comes from the detail response and keys navigation and the follow-up requests. The assign*
     * flags, isShowContract, isShowLetter, isReach and treasureId are copied from the latest 732
     * response and read later by onClick.
     */
    private int id, customerType, isFree, custType, isEditStatus, projectId, sourceId, type, treasureId, assignClerk, assignDesign, assignService, assignMaterialclerk, assignJL, assignYSY, isReach, isShowContract, isShowLetter;
    private FollowInfoAdapter followAdapter;
    private View mPhoneCallTwoTv;
    /**
     * number and custlistType are launch extras that are sent back on every detail request as
     * resingle and projectType. mCustomerMobile and mCustomerMobileTwo are the numbers used for
     * dialing and call-log matching, while the TextViews show the contactMobile fields.
     */
    private String designername, serverName, propertyname, sourceName, custlistType, number, mCustomerMobile, mCustomerMobileTwo;
    private final String TAG = "CustomerDetailActivity";
    private PictureAdapter pictureAdapter;
    private ArrayList<ProjectUser> projectUsers;
    private List<String> urlLists;
    private List<FollowBenas> followBenasList;
    private List<FlowLayoutEntity> flowLayoutEntitys;
    private FlowLayout flowLayout;
    /**
     * Set just before a call-duration upload is posted, so that a second broadcast arriving
     * meanwhile does not post the same call again. Only the handler clears it, 1.5 seconds after a
     * successful 291 response.
     */
    private boolean mPostMobile;
    /**
     * Index 0 is always a header row added by the detail handler, so a list holding only one entry
     * means there are no finance items.
     */
    private ArrayList<FinanceInfo> mFinance = new ArrayList<>();
    /**
     * These match the projectType values the server returns and the number extra. They drive the
     * button labels and every switch in onClick.
     */
    private final int POTENTIAL = 1, AIM = 2, VALID = 3, ABANDON = 4, SIGN = 5, REPORT = 6, DEPOSIT = 7;
    /**
     * 通话记录上传后延时复位上传标记
     */
    private Handler handler = new Handler() {
        // Runs on the main thread 1500 ms after the 291 response and reopens the upload guard for
        // the next call.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mPostMobile = false;
        }
    };
    /**
     * View id given to the time TextView inside the report-time group built by getChoiceGroup.
     * Both the confirm handler and the date picker look up that TextView by this id.
     */
    @IdRes
    int reportTimeValueId = 10651028;

    /**
     * Registered in reFilter and unregistered in onDestroy, so it only reacts while this screen
     * exists. Only the call action does any work; the data action is accepted and ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.cloudcubic.mobile.call")) {
                try {
                    // The 1.5-second pause runs on the receiving thread before the call log is
                    // read, giving the finished call time to appear as the newest entry.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                /** 通话状态 */
                ContentResolver conResolver = getContentResolver();
                // With no resolver, or before the first detail load has set the customer mobile,
                // there is nothing to match, so the event is dropped.
                if (conResolver == null || mCustomerMobile == null) {
                    return;
                }
                // Selects rows whose number equals the unmasked customer mobile, newest first by
                // date, so moveToFirst lands on the latest call with this customer.
                Cursor cursor = conResolver.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION}, CallLog.Calls.NUMBER + "=?", new String[]{mCustomerMobile}, "date DESC");
                try {
                    if (!cursor.moveToFirst()) {
                        return;
                    }
                    strNumber = cursor.getString(0);
                    strName = cursor.getString(1);
                    type = cursor.getInt(2);
                    // These are the platform's incoming (1), outgoing (2) and missed (3) call
                    // types. Any other type leaves callType at its previous value.
                    if (type == 1) {
                        callType = "来电";
                    } else if (type == 2) {
                        callType = "拨出";
                    } else if (type == 3) {
                        callType = "未接";
                    }
                    // The platform stores the call duration in seconds and the date column as
                    // epoch milliseconds, which is why the date is parsed as a long.
                    long duration = cursor.getLong(4);
                    SimpleDateFormat format = new SimpleDateFormat(
                            "yyyy-MM-dd hh:mm:ss");
                    date = new Date(Long.parseLong(cursor.getString(3)));
                    time = format.format(date);
                    String getList = strNumber + "," + strName + "," + callType + "," + duration + "," + time + "\n";
                    // Only outgoing calls that connected are uploaded. For example, a 45-second
                    // outgoing call posts second=45 with the client mobile and the current user's
                    // name, while missed calls and zero-length dials post nothing.
                    if (type == 2 && duration > 0) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("clientMobile", mCustomerMobile);
                        map.put("flowUpMobile", Utils.getUsername(CustomerDetailActivity.this));
                        // The guard is checked after the map is built, but before the request is
                        // sent, so that only one upload is in flight at a time.
                        if (mPostMobile) {
                            return;
                        }
                        mPostMobile = true;
                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=add&projectId=" + projectId + "&second=" + duration, 291, map, CustomerDetailActivity.this);
                    }
                } catch (Exception e) {
                    // A null cursor, a missing column or an unparsable date all end up here, and
                    // the event is dropped without any message.
                    return;
                }
            } else if (action.equals("com.cloudcubic.mobile.data")) {
            }
        }
    };

    /**
     * Supplies the screen layout through the base class hook.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_customer_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Launch extras: id is the record to load, isFree decides whether VALID customers get the
        // material-selection button, and custType 2 hides the arrival rows.
        id = getIntent().getIntExtra("id", 0);
        isFree = getIntent().getIntExtra("isFree", 0);
        custType = getIntent().getIntExtra("custType", 0);
        number = getIntent().getStringExtra("number");
        custlistType = getIntent().getStringExtra("custlistType");
        // number must be a decimal integer string, or Integer.valueOf throws. This launch-time
        // type only drives initView's visibility choices; the first detail response replaces it
        // with the server's projectType.
        customerType = Integer.valueOf(number);
        urlLists = new ArrayList<>();
        followBenasList = new ArrayList<>();
        // initView must run before reFilter. An early broadcast or response then finds the views
        // and lists already built.
        initView();
        reFilter();
        // CallService is started here and stopped in onDestroy, alongside the receiver's
        // registration.
        startService(new Intent(this, CallService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        setLoadingDiaLog(true);
        // Reloads on every resume, not just once, so edits made in child screens (editing,
        // reporting, distribution) show up when the user returns.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&resingle=" + number + "&projectType=" + custlistType, 732, this);

    }

    private void initView() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables both pull directions, but only pulling down fetches data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&resingle=" + number + "&projectType=" + custlistType, 732, CustomerDetailActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has no further page to load, so it just ends the refresh indicator.
                mScrollView.onRefreshComplete();
            }

        });
        mFinanceLinear = (LinearLayout) findViewById(R.id.finance_linear);
        // The finance section starts hidden, and the detail handler shows it only when at least
        // one finance item arrives.
        mFinanceLinear.setVisibility(View.GONE);
        mIntoWorkDesignLinear = (LinearLayout) findViewById(R.id.into_work_design_linear);
        mReportDetailsInfoLinear = (LinearLayout) findViewById(R.id.report_detailsinfo_linear);
        mReportDetailsLinear = (LinearLayout) findViewById(R.id.report_details_linear);
        mReportDetailsLinear.setOnClickListener(this);
        mRemindingPeopleLinear = (LinearLayout) findViewById(R.id.reminding_people_linear);
        mRemarkLinear = (LinearLayout) findViewById(R.id.remark_linear);
        mToTheStoreLinear = (LinearLayout) findViewById(R.id.tothestore_linear);
        mToTheStoreLinear.setOnClickListener(this);
        mToTheStoreCountTx = (TextView) findViewById(R.id.tothestore_count);
        mReportHistoryTx = (TextView) findViewById(R.id.reporthistory_tx);
        mReportHistoryTx.setOnClickListener(this);
        mReportTimeTx = (TextView) findViewById(R.id.report_time_tx);
        mActualTimeTx = (TextView) findViewById(R.id.actual_time_tx);
        mReachTimeTx = (TextView) findViewById(R.id.reach_time_tx);
        mWayToStoreTx = (TextView) findViewById(R.id.way_to_store_tx);
        mRemindingPeopleTx = (TextView) findViewById(R.id.reminding_people_tx);
        mRemarkTx = (TextView) findViewById(R.id.remark_tx);
        mRemindingPeopleLinear.setOnClickListener(this);
        mRemarkLinear.setOnClickListener(this);
        nameTv = (TextView) findViewById(R.id.tv_name);
        mIntoWorkTx = (TextView) findViewById(R.id.into_work_tx);
        mIntoWorkTx.setOnClickListener(this);
        mIntoDesignTx = (TextView) findViewById(R.id.into_design_tx);
        mIntoDesignTx.setOnClickListener(this);
        phoneNumberTv = (TextView) findViewById(R.id.tv_number);
        nameTwoTv = (TextView) findViewById(R.id.tv_name_two);
        phoneNumberTwoTv = (TextView) findViewById(R.id.tv_number_two);
        mPhoneCallTwoTv = findViewById(R.id.tv_phonecall_two);
        projectNameTv = (TextView) findViewById(R.id.tv_project);
        addressTv = (TextView) findViewById(R.id.tv_address);
        mProjectAddress = (TextView) findViewById(R.id.project_address);
        mPhoneCallTwoTv.setOnClickListener(this);
        houseNumberTv = (TextView) findViewById(R.id.tv_house_number);
        roomNumberTv = (TextView) findViewById(R.id.tv_room_number);
        areaTv = (TextView) findViewById(R.id.tv_area);
        customerSourceTv = (TextView) findViewById(R.id.tv_customer_source);
        mProjectTotalmoneyTx = (TextView) findViewById(R.id.project_totalmoney_tx);
        customerTypeTv = (TextView) findViewById(R.id.tv_customer_type);
        projectStatusTv = (TextView) findViewById(R.id.tv_project_staus);
        contractTv = (TextView) findViewById(R.id.tv_contract);
        remarkTv = (TextView) findViewById(R.id.tv_remark);
        checkMoreTv = (TextView) findViewById(R.id.tv_check_more);
        checkMoreTv.setVisibility(View.GONE);
        moreTv = (TextView) findViewById(R.id.tv_more);
        mCustomerLogCountTx = (TextView) findViewById(R.id.customer_log_count_tx);
        lineCall = (LinearLayout) findViewById(R.id.line_call);
        mTwoLinear = (LinearLayout) findViewById(R.id.tv_two_linear);
        mStateLinear = (LinearLayout) findViewById(R.id.projectstate_linear);
        lineContract = (LinearLayout) findViewById(R.id.line_contract);
        lineTopayfor = (LinearLayout) findViewById(R.id.line_topayfor);
        mChoiseClerkLinear = (LinearLayout) findViewById(R.id.choise_clerk_linear);
        flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        flowLayoutEntitys = new ArrayList<>();
        // Visibility here depends on the launch-time type only. The detail response later changes
        // customerType but does not revisit these rows.
        if (customerType == 1 || customerType == 6 || customerType == 4) {
            lineContract.setVisibility(View.INVISIBLE);
        }
        if (customerType == 5) {
            mIntoWorkTx.setVisibility(View.VISIBLE);
            mIntoWorkDesignLinear.setVisibility(View.VISIBLE);
        } else {
            mIntoWorkTx.setVisibility(View.GONE);
            mIntoWorkDesignLinear.setVisibility(View.GONE);
        }
        // custType 2 hides the arrival and report-info rows. A later response with a positive
        // reportId shows them again.
        if (custType == 2) {
            mToTheStoreLinear.setVisibility(View.GONE);
            mReportDetailsInfoLinear.setVisibility(View.GONE);
        }
        if (customerType == 3) {
            lineTopayfor.setVisibility(View.VISIBLE);
        }
        // Sets the contract row's final state for this pass: visible for types 3 and 7, and
        // INVISIBLE (keeping its space) for every other type.
        if (customerType == 3 || customerType == 7) {
            lineContract.setVisibility(View.VISIBLE);
        } else {
            lineContract.setVisibility(View.INVISIBLE);
        }
        lineAllocation = (LinearLayout) findViewById(R.id.line_allocation);
        // Potential, abandoned and reported customers (1, 4, 6) do not get the staff allocation
        // grid.
        if (customerType == 1 || customerType == 4 || customerType == 6) {
            lineAllocation.setVisibility(View.GONE);
        }
        mFinanceList = (ListViewScroll) findViewById(R.id.finance_list);
        // The detail handler refills mFinance, urlLists, projectUsers and followBenasList, then
        // calls notifyDataSetChanged on the matching adapter.
        mAdapter = new FinanceInfoAdapter(this, mFinance);
        mFinanceList.setAdapter(mAdapter);
        lvFollowInfo = (ListViewScroll) findViewById(R.id.lv_follow_info);
        recyPicture = (RecyclerView) findViewById(R.id.recyv_picture);
        // Pictures are laid out in a three-column grid and assigned staff in a two-column grid.
        recyPicture.setLayoutManager(new GridLayoutManager(this, 3));
        recyPicture.addItemDecoration(new PicItemDecoration(0));
        recyvAllocation = (RecyclerView) findViewById(R.id.recyv_allocation);
        recyvAllocation.setLayoutManager(new GridLayoutManager(this, 2));
        followAdapter = new FollowInfoAdapter(this, followBenasList);
        projectUsers = new ArrayList<>();
        pictureAdapter = new PictureAdapter(this, urlLists, true);
        allocationAdapter = new AllocationAdapter(this, projectUsers);
        recyPicture.setAdapter(pictureAdapter);
        lvFollowInfo.setAdapter(followAdapter);
        recyvAllocation.setAdapter(allocationAdapter);
        selectTv1 = (TextView) findViewById(R.id.tv_selection1);
        selectTv2 = (TextView) findViewById(R.id.tv_selection2);
        selectTv3 = (TextView) findViewById(R.id.tv_selection3);
        selectTv4 = (TextView) findViewById(R.id.tv_selection4);
        selectTv1.setOnClickListener(this);
        selectTv3.setOnClickListener(this);
        selectTv4.setOnClickListener(this);
        moreTv.setOnClickListener(this);
        lineCall.setOnClickListener(this);
        checkMoreTv.setOnClickListener(this);
        mStateLinear.setOnClickListener(this);
        lineTopayfor.setOnClickListener(this);
        lineContract.setOnClickListener(this);
        mChoiseClerkLinear.setOnClickListener(this);
    }

    /**
     * 客户说明
     */
    private void showExplainView() {
        // Builds a new bottom dialog on every call and reassigns contentTv, mReportRemarkTx and
        // alertDialog. Callers that want other text must overwrite it after this returns, and
        // tv_under dismisses whichever dialog was created last.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.home_customer_customer_explain, null);
        mReportRemarkTx = (TextView) dialogView.findViewById(R.id.remark_tx);
        contentTv = (TextView) dialogView.findViewById(R.id.tv_explain_content);
        TextView tvUnder = (TextView) dialogView.findViewById(R.id.tv_under);
        tvUnder.setOnClickListener(this);
        contentTv.setText(remarkString);
        builder = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The custom view is set after show(), so it replaces the dialog's content. The window is
        // then anchored to the bottom and widened to match the parent.
        alertDialog.setContentView(dialogView);
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Builds a tappable row with a title, a value TextView (given childId so callers can find it)
     * and an optional 18dp icon on the right. The row gets groupViewId and forwards clicks to the
     * activity's onClick, which switches on that id.
     */
    private RelativeLayout getChoiceGroup(Activity activity, int groupViewId, int childId, View drawView, String titleStr, String contentStr) {
        RelativeLayout rl = ViewUtils.getRelaLayout(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, activity.getResources().getColor(R.color.white));
        rl.setId(groupViewId);
        // The title gets 0.25 and the value gets 0.55 of Utils.getUISize, leaving room on the
        // right for the icon.
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(Utils.getUISize(activity, 0.25), ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The title uses a fixed id so the value TextView can be placed RIGHT_OF it.
        TextView mNameTextView = ViewUtils.getHintTextView(activity, 100000003, activity.getResources().getColor(R.color.wuse41),
                13, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, titleStr);
        rl.addView(mNameTextView, mLayoutParams);


        RelativeLayout.LayoutParams mLayoutParams2 = (new RelativeLayout.LayoutParams(Utils.getUISize(activity, 0.55), ViewGroup.LayoutParams.WRAP_CONTENT));
        mLayoutParams2.addRule(RelativeLayout.RIGHT_OF, 100000003);
        mLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView mInfoTextView = ViewUtils.getTextView(activity, childId, activity.getResources().getColor(R.color.wuse41),
                13, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, contentStr);
        rl.addView(mInfoTextView, mLayoutParams2);

        if (drawView != null) {
            RelativeLayout.LayoutParams mLayoutParams3 = (new RelativeLayout.LayoutParams(ViewUtils.dip2px(activity, 18f), ViewUtils.dip2px(activity, 18f)));
            mLayoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
            // -1 is RelativeLayout.TRUE, the value that switches on a verb rule such as
            // ALIGN_PARENT_RIGHT.
            mLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            rl.addView(drawView, mLayoutParams3);
        }
        rl.setPadding(ViewUtils.dip2px(activity, 3), ViewUtils.dip2px(activity, 15), ViewUtils.dip2px(activity, 3), ViewUtils.dip2px(activity, 15));
        // The cast needs the given activity to implement View.OnClickListener, which this activity
        // does.
        rl.setOnClickListener((View.OnClickListener) activity);
        return rl;
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Every response, whatever its code, first closes the loading dialog and ends any
        // pull-to-refresh in progress.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Log.e(TAG, "onSuccess: " + result);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            // 357 answers a type-change request sent from the fourth action button. The follow-up
            // depends on the type the customer had before the change.
            if (requestCode == 357) {
                JSONObject jsonObject1 = JSON.parseObject(result);
                // Posts a string event on the shared EventBus, telling any subscribed screen that
                // client records changed.
                EventBus.getDefault().post("ClientArchives");
                if (customerType == AIM) {
                    // isApply 1 means the server only reports a message for the change, so it is
                    // shown and no automatic report is offered.
                    if (jsonObject1.getIntValue("isApply") == 1) {
                        DialogBox.alertFins(this, jsonObject1.getString("msg"));
                    } else {
                        // Builds the report-time row and fills it with the current time as
                        // yyyy-MM-dd HH:mm:ss. The confirm handler sends that text as treasureDate
                        // unless the date picker changed it first.
                        relativeLayout = getChoiceGroup(this, 3583402, reportTimeValueId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), "报备时间", "请选择时间");
                        relativeLayout.setBackgroundResource(0);

                        TextView modifyTx = (TextView) relativeLayout.findViewById(reportTimeValueId);
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            modifyTx.setText(sdf.format(new Date()));
                        } catch (Exception e) {
                        }

                        new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder()
                                .setTitle(getResources().getString(R.string.activity_name))
                                .setCancelable(false).setMsg(jsonObject1.getString("msg") + "是否继续对该客户自动报备并前往确认到店？")
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        TextView dateTextView = (TextView) relativeLayout.findViewById(reportTimeValueId);
                                        setLoadingDiaLog(true);
                                        setOperationContent("正在报备中");
                                        try {
                                            // The remark and the date are URL-encoded because they
                                            // are placed straight into the query string. The date
                                            // contains a space and colons.
                                            _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=add&projectid=" + projectId + "&remarks=" + URLEncoder.encode("转有效自动报备", "UTF-8") + "&treasureDate=" + URLEncoder.encode(dateTextView.getText().toString(), "UTF-8"), 20872, CustomerDetailActivity.this);
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    }

                } else if (customerType == ABANDON) {
                    DialogBox.alertFins(this, jsonObject1.getString("msg"));
                } else {
                    // For the other source types (potential to target, and so on) the user can
                    // either close this screen or jump to a new report for this record. Both
                    // choices finish this activity.
                    new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder()
                            .setTitle(getResources().getString(R.string.activity_name))
                            .setCancelable(false).setMsg(jsonObject1.getString("msg")).setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).setNegativeButton("报备客户", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(CustomerDetailActivity.this, NewReportActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("projectId", id);
                            intent.putExtra("data", bundle);
                            startActivity(intent);
                            finish();
                        }
                    }).show();
                }
            } else if (requestCode == 20872) {
                JSONObject object = Utils.jsonIsTrue(result);
                if (object.getIntValue("status") == 200) {
                    Intent intent = new Intent(this, ReportArrivalActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("treasureId", object.getIntValue("treasureId"));
                    intent.putExtra("custTypeInt", 3);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showShortCenterToast(this, object.getString("msg"));
                }
            } else if (requestCode == 732) {
                // 732 is the detail load. The response carries data with report, rows and
                // reachcount, and every section below is rebuilt from it.
                JSONObject data = jsonObject.getJSONObject("data");
                isEditStatus = data.getIntValue("isEdit");
                // isEdit 1 shows the edit action in the title bar, and onIntentClick acts only in
                // that case.
                if (isEditStatus == 1) {
                    setOperationContent("编辑");
                } else {
                    setOperationContent("");
                }
                JSONObject report = data.getJSONObject("report");
                mReportTimeTx.setText("创建时间：" + report.getString("createTime"));
                mActualTimeTx.setText("预计见面时间：" + report.getString("treasureDate"));
                mReachTimeTx.setText("到店时间：" + report.getString("reachDate"));
                mWayToStoreTx.setText("到店方式：" + report.getString("reachState"));
                mRemindingPeopleTx.setText("提醒人：" + report.getString("userName"));
                mRemarkTx.setText("备注：" + report.getString("remark"));
                treasureId = report.getIntValue("reportId");
                // A positive reportId means a report exists, so the arrival and report-info rows
                // are shown even if custType 2 hid them at launch.
                if (treasureId > 0) {
                    mToTheStoreLinear.setVisibility(View.VISIBLE);
                    mReportDetailsInfoLinear.setVisibility(View.VISIBLE);
                }
                isReach = report.getIntValue("isReach");
                // While the customer has not arrived (isReach 0), the report link stays visible.
                if (isReach == 0) {
                    mReportHistoryTx.setVisibility(View.VISIBLE);
                } else {
                    mReportHistoryTx.setVisibility(View.GONE);
                }
                JSONObject rows = data.getJSONObject("rows");
                isShowContract = rows.getIntValue("isShowContract");
                isShowLetter = rows.getIntValue("isShowLetter");
                assignClerk = rows.getIntValue("assignClerk");
                assignDesign = rows.getIntValue("assignDesign");
                assignService = rows.getIntValue("assignService");
                assignMaterialclerk = rows.getIntValue("assignMaterialclerk");
                assignJL = rows.getIntValue("assignJL");
                assignYSY = rows.getIntValue("assignYSY");
                String name = rows.getString("clientname");
                nameTv.setText(name);
                String nameTwo = rows.getString("secondclientname");
                nameTwoTv.setText(nameTwo);
                projectId = rows.getIntValue("projectId");
                String numberStr = rows.getString("contactMobile");
                phoneNumberTv.setText(numberStr);
                String numberTwoStr = rows.getString("secondcontactMobile");
                phoneNumberTwoTv.setText(numberTwoStr);
                mCustomerMobile = rows.getString("clientMobile");
                mCustomerMobileTwo = rows.getString("secondclientMobile");
                // A blank or whitespace-only second mobile hides the whole second contact row.
                if (TextUtils.isEmpty(mCustomerMobileTwo.trim())) {
                    mTwoLinear.setVisibility(View.GONE);
                } else {
                    mTwoLinear.setVisibility(View.VISIBLE);
                }
                // The company name is saved in preferences and the concatenated property, building
                // and room codes are saved through Config for other screens to read.
                SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_ex_companyname", rows.getString("companyName"));
                designername = rows.getString("designername");
                serverName = rows.getString("serverName");
                propertyname = rows.getString("propertyName");
                String houseNumberStr = rows.getString("floorCode");
                String roomNumberStr = rows.getString("roomCode");
                Config.setCameraProjectAddress(CustomerDetailActivity.this, propertyname + houseNumberStr + roomNumberStr);
                projectNameTv.setText("项目：" + propertyname + "-" + houseNumberStr + "-" + roomNumberStr);
                addressTv.setText("楼盘地址：" + propertyname);
                houseNumberTv.setText("栋号：" + houseNumberStr);
                roomNumberTv.setText("房号：" + roomNumberStr);
                areaTv.setText("建筑面积：" + rows.getString("area") + "m²");
                customerSourceTv.setText("客户来源：" + rows.getString("source"));
                sourceName = rows.getString("source");
                sourceId = rows.getIntValue("sourceId");
                customerTypeTv.setText("客户类型：" + rows.getString("projectTypeStr"));
                // The contract label only tells whether any contract exists; the count itself is
                // not shown.
                if (rows.getIntValue("contractCount") == 0) {
                    contractTv.setText("暂无合同");
                } else {
                    contractTv.setText("合同列表");
                }
                mProjectAddress.setText("项目地址：" + rows.getString("projectaddress"));
                projectStatusTv.setText(rows.getString("CurrentProjectStatus"));
                mToTheStoreCountTx.setText(data.getString("reachcount") + "次");
                remarkString = rows.getString("clientDescription");
                remarkTv.setText(remarkString);
                // From here on the server's projectType replaces the launch-time type, for the
                // button labels below and for every onClick switch.
                customerType = rows.getIntValue("projectType");
                mProjectTotalmoneyTx.setText(" " + rows.getString("totalContractAmount"));
                // The list is rebuilt with a header row first. With two finance items it holds
                // three entries and the section is shown; with a null or empty financelist it
                // holds only the header and stays hidden.
                mFinance.clear();
                FinanceInfo title = new FinanceInfo();
                title.name = "付款名称";
                title.receivable = "应收金额";
                title.paid = "已付金额";
                title.unpaid = "未付金额";
                mFinance.add(title);
                JSONArray finances = rows.getJSONArray("financelist");
                if (finances != null) {
                    for (int i = 0; i < finances.size(); i++) {
                        JSONObject object = finances.getJSONObject(i);
                        if (object != null) {
                            FinanceInfo info = new FinanceInfo();
                            info.id = object.getIntValue("id");
                            info.name = object.getString("name");
                            info.receivable = object.getString("receivable");
                            info.paid = object.getString("paid");
                            info.unpaid = object.getString("unpaid");
                            mFinance.add(info);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (mFinance.size() == 1) {
                    mFinanceLinear.setVisibility(View.GONE);
                } else {
                    mFinanceLinear.setVisibility(View.VISIBLE);
                }
                // Each image row contributes its path. imagesrows must be present, because the
                // loop reads its size directly.
                JSONArray imgArray = rows.getJSONArray("imagesrows");
                urlLists.clear();
                for (int j = 0; j < imgArray.size(); j++) {
                    JSONObject object = imgArray.getJSONObject(j);
                    String time = object.getString("path");
                    urlLists.add(time);
                }
                pictureAdapter.notifyDataSetChanged();
                // Tags are rebuilt only when projectFlowRows is present; otherwise the previously
                // shown tags remain.
                JSONArray arr = rows.getJSONArray("projectFlowRows");
                if (arr != null) {
                    flowLayoutEntitys.clear();
                    flowLayout.removeAllViews();
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        FlowLayoutEntity model = new FlowLayoutEntity();
                        model.lable = obj.getString("flowNameStr");
                        model.backColor = obj.getString("color");
                        model.textColor = obj.getString("fontColor");
                        flowLayoutEntitys.add(model);
                    }
                    flowLayout.setLables(flowLayoutEntitys);
                }
                // Each staff entry copies its job title, avatar, name, xing and color for the
                // allocation grid.
                JSONArray projectUsersRows = rows.getJSONArray("projectUsersRows");
                projectUsers.clear();
                for (int k = 0; k < projectUsersRows.size(); k++) {
                    JSONObject object = projectUsersRows.getJSONObject(k);
                    ProjectUser projectUser = new ProjectUser();
                    projectUser.projectJobStr = object.getString("projectJobStr");
                    projectUser.avatar = object.getString("avatar");
                    projectUser.username = object.getString("username");
                    projectUser.xing = object.getString("xing");
                    projectUser.color = object.getString("color");
                    projectUsers.add(projectUser);
                }
                allocationAdapter.notifyDataSetChanged();
                flowLayout.setLables(flowLayoutEntitys);
                // Only the first three tracking logs are kept, each with at most three replies.
                // For example, five logs with four replies each leave three logs of three replies,
                // and make the "more" link visible. The count label then reads 3, because it shows
                // how many entries were kept.
                JSONArray trackingLogArray = rows.getJSONArray("trackingLogRows");
                followBenasList.clear();
                for (int i = 0; i < trackingLogArray.size(); i++) {
                    JSONObject object = trackingLogArray.getJSONObject(i);
                    FollowBenas model = new FollowBenas();
                    model.id = object.getIntValue("id");
                    int pId = object.getIntValue("id");
                    model.headUrl = object.getString("avatars");
                    model.name = object.getString("userName");
                    model.date = object.getString("createTime");
                    model.content = object.getString("remark");
                    model.nextFollow = object.getString("trackingTime");
                    model.replyCount = object.getIntValue("replyCount");
                    model.projectId = projectId;
                    // Image paths are read for every log, including those skipped once three are
                    // kept.
                    JSONArray icons = object.getJSONArray("trackingLogImageRows");
                    for (int k = 0; k < icons.size(); k++) {
                        String path = icons.getJSONObject(k).getString("path");
                        model.commentPics.add(path);
                    }
                    JSONArray arrRelpy = object.getJSONArray("replyRows");
                    if (followBenasList.size() < 3) {
                        for (int k = 0; k < arrRelpy.size(); k++) {
                            JSONObject objRelpy = arrRelpy.getJSONObject(k);
                            ReplyRows replyrowe = new ReplyRows();
                            replyrowe.userName = objRelpy.getString("userName");
                            replyrowe.replyUserName = objRelpy.getString("replyUserName");
                            replyrowe.remark = objRelpy.getString("remark");
                            // Each reply records its parent log's id and the project id for the
                            // adapter.
                            replyrowe.id = pId;
                            replyrowe.projectid = projectId;
                            JSONArray arrReplyImage = objRelpy.getJSONArray("replyImageRows");
                            for (int l = 0; l < arrReplyImage.size(); l++) {
                                JSONObject objReplyImage = arrReplyImage.getJSONObject(l);
                                replyrowe.picList.add(objReplyImage.getString("path"));
                            }
                            if (model.commentContents.size() < 3)
                                model.commentContents.add(replyrowe);
                            else
                                break;
                        }
                        followBenasList.add(model);

                    } else {
                        checkMoreTv.setVisibility(View.VISIBLE);
                    }
                }
                mCustomerLogCountTx.setText("客户跟踪 " + followBenasList.size());
                followAdapter.notifyDataSetChanged();
                // Relabels the four action buttons for the server's type. The onClick switches use
                // the same type constants, so the labels set here match what each button does.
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
                        // VALID customers get material selection only when the launch extra isFree
                        // is 0; otherwise the fourth button is hidden.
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
            } else if (requestCode == 291) {
                // 291 answers the call-duration upload. The empty message only wakes the handler,
                // which reopens the upload guard after 1.5 seconds.
                handler.sendMessageDelayed(new Message(), 1500);
            }
        } else {
            // Any status other than 200, for any request, sets the operation text and shows the
            // server's msg in an alert.
            setOperationContent("数据加载中");
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        // Any request failure closes the loading dialog and shows the shared failure toast.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // isEditStatus stays 0 until a detail response grants editing, so tapping earlier does
        // nothing.
        if (isEditStatus == 1) {
            Intent intent = new Intent(this, CustomerDefinedEditActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("number", number);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Id of the report-time row built by getChoiceGroup. The picked time is written into
            // that row's value TextView, and the confirm handler later reads it from there.
            case 3583402:
                DateTimeDialog dateTimeDialog = new DateTimeDialog(CustomerDetailActivity.this);
                dateTimeDialog.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String time) {
                        try {
                            TextView modifyTx = (TextView) relativeLayout.findViewById(reportTimeValueId);
                            modifyTx.setText(time);
                        } catch (Exception e) {
                        }
                    }
                });
                dateTimeDialog.show();
                break;
            case R.id.choise_clerk_linear:
                // Distribution needs at least one assign flag from the response. When all six are
                // 0, only a no-permission alert is shown.
                if (assignClerk == 0 && assignDesign == 0 && assignService == 0 && assignMaterialclerk == 0 && assignJL == 0 && assignYSY == 0) {
                    DialogBox.alert(this, "暂无分配权限");
                } else {
                    Intent intent = new Intent(this, CustomerDistributionActivity.class);
                    intent.putExtra("assignClerk", assignClerk);
                    intent.putExtra("assignDesign", assignDesign);
                    intent.putExtra("assignService", assignService);
                    intent.putExtra("assignMaterialclerk", assignMaterialclerk);
                    intent.putExtra("assignJL", assignJL);
                    intent.putExtra("assignYSY", assignYSY);
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                }
                break;
            case R.id.into_design_tx:
                // The design and work links store the project text with its label prefix, while
                // the contract and payment links strip that prefix before storing it.
                Config.setCameraProjectAddress(this, projectNameTv.getText().toString());
                Intent mIntoDesignIntent = new Intent(this, DesignSummaryActivity.class);
                mIntoDesignIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntoDesignIntent.putExtra("projectId", projectId);
                startActivity(mIntoDesignIntent);
                break;
            case R.id.into_work_tx:
                Config.setCameraProjectAddress(this, projectNameTv.getText().toString());
                Intent mIntoWorkIntent = new Intent(this, ProjectSummaryActivity.class);
                mIntoWorkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntoWorkIntent.putExtra("projectId", projectId);
                startActivity(mIntoWorkIntent);
                break;
            case R.id.line_call:
                // A displayed number containing * is masked. In that case the shown text is passed
                // along with the real mobile; otherwise only the real mobile is dialed.
                if (phoneNumberTv.getText().toString().contains("*")) {
                    DialPhoneConstants.getInstance().setDial(phoneNumberTv.getText().toString(), CustomerDetailActivity.this, mCustomerMobile);
                } else {
                    DialPhoneConstants.getInstance().setDial(CustomerDetailActivity.this, mCustomerMobile);
                }
                break;
            case R.id.line_contract:
                // isShowContract 1 blocks the contract view with a no-permission toast. Any other
                // value opens the design summary in contract mode.
                if (isShowContract == 1) {
                    ToastUtils.showShortCenterToast(CustomerDetailActivity.this, "暂无查看权限");
                    break;
                } else {
                    Config.setCameraProjectAddress(this, projectNameTv.getText().toString().replace("项目：", ""));
                    Intent lineContractIntent = new Intent(this, DesignSummaryActivity.class);
                    lineContractIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    lineContractIntent.putExtra("projectId", projectId);
                    // isContractIntent tells DesignSummaryActivity which view to open: 1 for the
                    // contract link and 2 for the payment link.
                    lineContractIntent.putExtra("isContractIntent", 1);
                    startActivity(lineContractIntent);
                }
                break;
            case R.id.line_topayfor:
                if (isShowLetter == 1) {
                    ToastUtils.showShortCenterToast(CustomerDetailActivity.this, "暂无查看权限");
                    break;
                } else {
                    Config.setCameraProjectAddress(CustomerDetailActivity.this, projectNameTv.getText().toString().replace("项目：", ""));
                    Intent topayforIntent = new Intent(this, DesignSummaryActivity.class);
                    topayforIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    topayforIntent.putExtra("projectId", projectId);
                    topayforIntent.putExtra("isContractIntent", 2);
                    startActivity(topayforIntent);
                }

                break;
            case R.id.projectstate_linear:
                Intent stateIntent = new Intent(CustomerDetailActivity.this, ProjectStateActivity.class);
                Bundle stateBundle = new Bundle();
                stateBundle.putInt("id", projectId);
                stateIntent.putExtra("data", stateBundle);
                startActivity(stateIntent);
                break;
            case R.id.tv_more: //客户说明弹框
                showExplainView();
                break;
            case R.id.tv_check_more: //查看更多跟单日志
                Intent logIntent = new Intent(this, DocumentaryLogActivity.class);
                Bundle logBundle = new Bundle();
                logBundle.putString("title", "跟单日志");
                logBundle.putInt("id", projectId);
                logBundle.putInt("num", 2);
                logIntent.putExtra("data", logBundle);
                startActivity(logIntent);
                break;
            case R.id.tv_under: //关闭说明弹框
                alertDialog.dismiss();

                break;
            // REPORT customers are not handled here, because their first button is hidden and
            // their log link is the fourth button.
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
                }
                break;
            // For target, valid and deposit customers this opens a new report, passing the launch
            // id as projectId. For signed customers it offers a sheet with one camera-adding
            // option.
            case R.id.tv_selection3:
                switch (customerType) {
                    case AIM:
                    case VALID:
                    case DEPOSIT:
                        Intent intent1 = new Intent(this, NewReportActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("projectId", id);
                        intent1.putExtra("data", bundle1);
                        startActivity(intent1);
                        break;
                    case SIGN:
                        ActionSheetDialog dialog = new ActionSheetDialog(CustomerDetailActivity.this);
                        dialog.builder();
                        dialog.setTitle("请选择添加设备的方式");
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.addSheetItem("2CU架构摄像头", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent2CU = new Intent(CustomerDetailActivity.this, AddProjectContactActivity.class);
                                intent2CU.putExtra("projectId", projectId);
                                startActivity(intent2CU);
                            }
                        });
                        dialog.show();
                        break;

                }
                break;
            // What the fourth button does depends on the type. Potential customers convert with
            // projectType=2, target customers convert without a projectType, and abandoned
            // customers convert with projectType=1, all as request 357. Valid, signed and deposit
            // customers open material selection, and reported customers open the follow-up log.
            case R.id.tv_selection4:
                switch (customerType) {
                    case POTENTIAL:
                        setLoadingDiaLog(true);
                        setOperationContent("正在转目标");
                        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=youxiao&projectType=2", 357, CustomerDetailActivity.this);
                        break;
                    case AIM:
                        // When neither a designer nor a service name is set, the user must confirm
                        // before converting, since the converted customer would have no one
                        // following it up.
                        if (TextUtils.isEmpty(designername) && TextUtils.isEmpty(serverName)) {
                            new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder()
                                    .setTitle(getResources().getString(R.string.activity_name))
                                    .setMsg("您还未设置客服或设计师，确认将造成无客服或设计跟单。您确认要进行此操作吗？").setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    setOperationContent("正在转有效");
                                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=youxiao", 357, CustomerDetailActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                        } else {
                            setLoadingDiaLog(true);
                            setOperationContent("正在转有效");
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=youxiao", 357, CustomerDetailActivity.this);
                        }
                        break;
                    case VALID:
                    case SIGN:
                    case DEPOSIT:
                        Intent intent = new Intent(this, StageSelectionActivity.class);
                        intent.putExtra("projectId", projectId);
                        startActivity(intent);
                        break;
                    case ABANDON:
                        setLoadingDiaLog(true);
                        setOperationContent("正在转潜在");
                        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=youxiao&projectType=1", 357, CustomerDetailActivity.this);
                        break;
                    case REPORT:
                        Intent intent3 = new Intent(this, DocumentaryLogActivity.class);
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("title", "跟单日志");
                        bundle3.putInt("id", projectId);
                        bundle3.putInt("num", 2);
                        intent3.putExtra("data", bundle3);
                        startActivity(intent3);
                        break;
                }
                break;
            case R.id.tv_phonecall_two:
                if (phoneNumberTwoTv.getText().toString().contains("*")) {
                    DialPhoneConstants.getInstance().setDial(phoneNumberTwoTv.getText().toString(), CustomerDetailActivity.this, mCustomerMobileTwo);
                } else {
                    DialPhoneConstants.getInstance().setDial(CustomerDetailActivity.this, mCustomerMobileTwo);
                }
                break;
            // The order matters: showExplainView fills the dialog with the customer description,
            // so the remark text must be written after it returns.
            case R.id.remark_linear:
                showExplainView();
                contentTv.setText(mRemarkTx.getText().toString());
                break;
            case R.id.reminding_people_linear:
                showExplainView();
                // Reuses the explanation dialog for the reminder person by replacing both its
                // title and its content.
                mReportRemarkTx.setText("提醒人");
                contentTv.setText(mRemindingPeopleTx.getText().toString());
                break;
            case R.id.reporthistory_tx:
                // Passes the arrival screen the current type, staff names, report id and arrival
                // flag from the last detail load.
                Intent reportIntent = new Intent(this, ReportArrivalActivity.class);
                reportIntent.putExtra("projectId", projectId);
                reportIntent.putExtra("custTypeInt", customerType);
                reportIntent.putExtra("reportService", serverName);
                reportIntent.putExtra("reportDesign", designername);
                reportIntent.putExtra("treasureId", treasureId);
                reportIntent.putExtra("isReach", isReach);
                startActivity(reportIntent);
                break;
            case R.id.tothestore_linear:
                Intent storeIntent = new Intent(this, ReportNumberOfStoresActivity.class);
                storeIntent.putExtra("projectId", projectId);
                startActivity(storeIntent);
                break;
            case R.id.report_details_linear:
                Intent historyIntent = new Intent(this, ReportHistoryActivity.class);
                historyIntent.putExtra("projectId", projectId);
                startActivity(historyIntent);
                break;
        }

    }

    /**
     * 监听电话广播
     */
    private void reFilter() {
        // Listens for the app's call and data broadcasts. The call action makes the receiver read
        // the call log and post call durations.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cloudcubic.mobile.data");
        intentFilter.addAction("com.cloudcubic.mobile.call");
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's setup: the receiver is unregistered, a pending guard reset is dropped,
        // and CallService is stopped.
        super.onDestroy();
        unregisterReceiver(mReceiver);
        handler.removeCallbacksAndMessages(null);
        stopService(new Intent(this, CallService.class));
    }

    @Override
    protected String setTitleString() {
        // Screen title shown by the base class.
        return "客户详情";
    }

}
