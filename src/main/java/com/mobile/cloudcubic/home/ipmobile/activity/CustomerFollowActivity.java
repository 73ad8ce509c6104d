/*
 * Drives a call-and-follow-up screen that steps through a customer list passed in the launching
 * intent, one customer at a time, with mChoiseIndex as the position. onCreate reads the list and
 * index, setNextCallName fills the header and requests the current customer's detail (tag 355),
 * and onSuccess hands that JSON to getDateList, which rebuilds the log list, chip rows, label and
 * level badge. Chip taps go through checkChange into requestData, which sends updates tagged
 * 20872, and each successful 20872 reply triggers a fresh 355 fetch. Call state lives in isCall,
 * set by the broadcast receiver, the hang-up button and the double-back exit path, and it decides
 * whether the user may leave or move to the next customer.
 */
package com.mobile.cloudcubic.home.ipmobile.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.CustomerDistributionActivity;
import com.mobile.cloudcubic.home.customer.DisposableActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.ipmobile.MobileConstants;
import com.mobile.cloudcubic.home.ipmobile.adapter.IpMobileLogAdapter;
import com.mobile.cloudcubic.home.ipmobile.entity.ClientFollow;
import com.mobile.cloudcubic.home.ipmobile.entity.IpMobileLog;
import com.mobile.cloudcubic.home.ipmobile.service.CallListenService;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CustomerFollowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * digreeTv shows the level name, typeTv the type name, projectTv the project, contentTv the
     * memo and mNameDateTx the author and time, all filled from the detail response.
     */
    private TextView digreeTv, typeTv, projectTv, contentTv, mNameDateTx, mHuCallGuaTx;
    private TextView mNextNameTx; //下一通名字

    private EditText logEt;
    private Button saveBtn;

    private FlowLayout flowLayoutLog, flowLayoutDigree, flowLayoutAim, flowLayoutSign, flowLayoutReport;

    private ListViewScroll gencenter_list;

    private SimpleDraweeView mDrawee;

    /**
     * Bound to the creating thread's looper; result handling for tag 5481 is posted here, along
     * with the delayed hide of mDrawee, and onDestroy drops anything still pending.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private boolean isExit = false;//退出监听
    /**
     * Any message other than what 2 clears isExit; exit() sends what 0 after 3500 ms, so the armed
     * double-back state lasts about 3.5 seconds.
     */
    private Handler loc_handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:

                    break;
                default:
                    isExit = false;
            }
        }
    };

    private IpMobileLogAdapter logAdapter;
    /**
     * Shared with logAdapter, so getDateList refills this same list in place rather than replacing
     * it.
     */
    private List<IpMobileLog> logDataList = new ArrayList<IpMobileLog>();
    private List<ClientFollow> mAimList = new ArrayList<ClientFollow>();//转化目标
    private List<ClientFollow> mDigreeList = new ArrayList<ClientFollow>();//客户意向程度
    private List<ClientFollow> mLableList = new ArrayList<ClientFollow>();//标签
    private List<ClientFollow> mLogList = new ArrayList<ClientFollow>();//客户快速记录
    /**
     * Filled from each detail response; when all four are 0, the distribution chip in requestData
     * shows an alert instead of opening the distribution screen.
     */
    private int assignClerk=0,assignDesign=0,assignService=0,assignMaterialclerk=0;//详情中的客户分配权限

    private LayoutInflater layoutInflater;
    private LinearLayout hangUpLine, nextCallLine;
    /**
     * Position of the current customer in mList; the next-call button can push it up to
     * mList.size(), which is why dialing code clamps it to size - 1.
     */
    private int mChoiseIndex;
    private int projectId,resingleId;//当前客户项目id
    /**
     * 0 means idle and 1 means a call is in progress; it is set to 1 only by the call broadcast
     * and back to 0 by the hang-up broadcast, a successful end-call, or a failed 5481 request.
     */
    private int isCall;//1 , 挂断
    private ArrayList<AllCustomerList> mList;
    private ImageView mHuCallGuaImg;

    /**
     * Set to 0 before each detail request, and to 1 after a successful 355 reply or after any
     * failure.
     */
    private int isInit; //0为false ，1为true

    /**
     * 广播过滤
     */
    private void reFilter() {
        // One filter covers the three actions that mReceiver tells apart by string comparison.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cloudcubic.mobile.call");
        intentFilter.addAction("com.cloudcubic.mobile.huagu");
        intentFilter.addAction("com.cloudcubic.mobile.refresh");

        // Registered from onCreate after initViews, because the receiver writes to views that
        // initViews looks up; onDestroy unregisters it.
        registerReceiver(mReceiver, intentFilter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String string = intent.getAction();
            // Call started: switch the button to its hang-up look, mark the call active, hide the
            // dialing animation and bring this task back in front of the dialer.
            if (string.equals("com.cloudcubic.mobile.call")) {
                mHuCallGuaImg.setImageResource(R.mipmap.icon_track_hangup);
                mHuCallGuaTx.setText("挂断");
                mHuCallGuaTx.setTextColor(getResources().getColor(R.color.whites));
                hangUpLine.setBackgroundColor(getResources().getColor(R.color.wuse39));
                mNextNameTx.setTextColor(getResources().getColor(R.color.wuse40));
                mNextNameTx.setBackgroundColor(getResources().getColor(R.color.background_all));
                isCall = 1;
                mDrawee.setVisibility(View.GONE);
                //让Activity运行到前台
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // Takes the first entry of the running task list and moves that task to the front
                // together with the home screen.
                List<ActivityManager.RunningTaskInfo> forgroundActivities = am.getRunningTasks(Integer.MAX_VALUE);
                ActivityManager.RunningTaskInfo RunningActivity = forgroundActivities.get(0);
                //获取栈顶Activity的任务编号
                int StackId = RunningActivity.id;
                am.moveTaskToFront(StackId, ActivityManager.MOVE_TASK_WITH_HOME);

            } else if (string.equals("com.cloudcubic.mobile.huagu")) {
                // Call ended: restore the call look and the next-call styling so the user can dial
                // again or move on.
                isCall = 0;
                mHuCallGuaImg.setImageResource(R.mipmap.icon_track_call);
                mHuCallGuaTx.setText("呼叫");
                mHuCallGuaTx.setTextColor(getResources().getColor(R.color.wuse37));
                hangUpLine.setBackgroundColor(getResources().getColor(R.color.background_white));
                mNextNameTx.setTextColor(getResources().getColor(R.color.whites));
                mNextNameTx.setBackgroundColor(getResources().getColor(R.color.wuse37));

                HashMap<String, String> parMap = new HashMap<>();
                parMap.put("projectId", projectId + "");
                parMap.put("duration", "0");// 0 ，去掉通话时长
                parMap.put("oneselfPhone", Utils.getUsername(CustomerFollowActivity.this));
                // mChoiseIndex can equal mList.size() after the last next-call tap; for example
                // with 3 customers an index of 3 becomes 2, so the last customer is used.
                parMap.put("callPhone", mList.get(mChoiseIndex == mList.size() ? mChoiseIndex - 1 : mChoiseIndex).customerMobile);
                // Tells other screens registered under "ipmobile_myclient" that call activity
                // changed.
                BRConstants.sendBroadcastActivity(CustomerFollowActivity.this, new String[]{"ipmobile_myclient"}, true);
            } else if (string.equals("com.cloudcubic.mobile.refresh")) {
                // Refresh reloads the list from the same intent extra that onCreate read and
                // redraws the current customer without advancing the index.
                setLoadingDiaLog(false);
                mList = null;
                mList = (ArrayList<AllCustomerList>) getIntent().getSerializableExtra("customerList");
                if (mChoiseIndex < mList.size()) {
                    projectId = mList.get(mChoiseIndex).id;
                    setTitleContent(mList.get(mChoiseIndex).customerName);
                    projectTv.setText("项目：" + mList.get(mChoiseIndex).projectName);
                    // The next-call label shows the following customer's name, or the "none" text
                    // when the current one is last.
                    if (mChoiseIndex + 1 < mList.size()) {
                        mNextNameTx.setText("下一通(" + mList.get(mChoiseIndex + 1).customerName + ")");
                    } else {
                        mNextNameTx.setText("下一通(无)");
                    }
                    isInit = 0;
                    setLoadingDiaLog(true);
                    // Re-requests the current customer's detail; the reply comes back to onSuccess
                    // under tag 355.
                    _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=newlist&projectId=" + projectId + "&resingle=" + resingleId,
                            355, CustomerFollowActivity.this);
                } else {
                    mNextNameTx.setText("下一通(无)");
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras default to 0 when absent, so a missing index selects the first customer.
        mChoiseIndex = getIntent().getIntExtra("mChoiseIndex", 0);
        resingleId= getIntent().getIntExtra("resingleId", 0);
        mList = (ArrayList<AllCustomerList>) getIntent().getSerializableExtra("customerList");
        // A missing list or an out-of-range index ends the screen, and the setup below is skipped.
        try {
            projectId = mList.get(mChoiseIndex).id;
        } catch (Exception e) {
            projectId = 0;
            ToastUtils.showShortCenterToast(this, "数据获取异常，请尝试重试或联系客服");
            finish();
            return;
        }
        // initViews must come first because setNextCallName writes to projectTv and mNextNameTx;
        // the receiver is registered after both so its callbacks find the views ready.
        initViews();
        setNextCallName();
        reFilter();
        // The call-listening service runs for the life of this screen and is stopped in onDestroy.
        startService(new Intent(this, CallListenService.class));

    }

    /**
     * For a valid index, sets projectId, the title and the project line, then either names the
     * next customer or, when this is the last one, shows the loading dialog and posts
     * "AllCustomerList" on EventBus. Detail is fetched only when the list does not hold exactly
     * one entry. Example: 3 customers at index 2 shows the third customer, posts the event and
     * fetches; at index 3 only the event is posted.
     */
    private void setNextCallName() {
        if (mChoiseIndex < mList.size()) {
            projectId = mList.get(mChoiseIndex).id;
            setTitleContent(mList.get(mChoiseIndex).customerName);
            projectTv.setText("项目：" + mList.get(mChoiseIndex).projectName);
            if (mChoiseIndex + 1 < mList.size()) {
                mNextNameTx.setText("下一通(" + mList.get(mChoiseIndex + 1).customerName + ")");
            } else {
                setLoadingDiaLog(true);
                EventBus.getDefault().post("AllCustomerList");
            }

            if (mList.size() != 1) {
                isInit = 0;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=newlist&projectId=" + projectId + "&resingle=" + resingleId,
                        355, CustomerFollowActivity.this);
            }
        } else {
            setLoadingDiaLog(true);
            EventBus.getDefault().post("AllCustomerList");
        }
    }


    /**
     * Looks up every view and wires click listeners; the quick-report chips are built here once
     * because their four choices are fixed, while the other chip rows wait for server data.
     */
    private void initViews() {
        layoutInflater = LayoutInflater.from(this);
        digreeTv = (TextView) findViewById(R.id.tv_customer_digree);
        typeTv = (TextView) findViewById(R.id.tv_customer_type);
        projectTv = (TextView) findViewById(R.id.tv_project);
        contentTv = (TextView) findViewById(R.id.tv_quick_log);
        mNameDateTx = (TextView) findViewById(R.id.tv_name_date);
        mHuCallGuaTx = (TextView) findViewById(R.id.hucall_gua_tx);
        mHuCallGuaImg = (ImageView) findViewById(R.id.hucall_gua_img);

        logEt = (EditText) findViewById(R.id.et_log);

        saveBtn = (Button) findViewById(R.id.btn_save);

        mNextNameTx = (TextView) findViewById(R.id.next_name_btn);

        flowLayoutSign = (FlowLayout) findViewById(R.id.flowLayout_sign);
        flowLayoutReport = (FlowLayout) findViewById(R.id.flowLayout_report);
        flowLayoutLog = (FlowLayout) findViewById(R.id.flowLayout_log);
        flowLayoutDigree = (FlowLayout) findViewById(R.id.flowLayout_digree);
        flowLayoutAim = (FlowLayout) findViewById(R.id.flowLayout_aim);

        mDrawee = (SimpleDraweeView) findViewById(R.id.ipmobile_drawview);
        mDrawee.setOnClickListener(this);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("res://" + getPackageName() + "/" + R.drawable.icon_ipmile_call)).build();
        mDrawee.setController(controller);


        //快速报备
        getReportData();
        for (int i = 0; i < mReportList.size(); i++) {
            View convertView;
            // The same cb_content view is read as a TextView here and as a CheckBox in
            // checkChange, which works because CheckBox extends TextView.
            convertView = layoutInflater.inflate(R.layout.home_ipmobile_custonmer_sign_select, null);
            TextView logTv = (TextView) convertView.findViewById(R.id.cb_content);
            logTv.setText(mReportList.get(i).name);
            flowLayoutReport.addView(convertView);
        }
        // Type 1 marks these as quick-report chips for requestData.
        checkChange(flowLayoutReport, 1);

        hangUpLine = (LinearLayout) findViewById(R.id.line_hangup);
        nextCallLine = (LinearLayout) findViewById(R.id.line_next_call);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        logAdapter = new IpMobileLogAdapter(this, logDataList);
        gencenter_list.setAdapter(logAdapter);

        saveBtn.setOnClickListener(this);
        hangUpLine.setOnClickListener(this);
        nextCallLine.setOnClickListener(this);
    }


    /**
     * Hooks every cb_content CheckBox in the layout to requestData with its position; type 1 is
     * quick report, 2 quick log, 3 level and 4 conversion aim. Must be called again whenever a
     * row's children are rebuilt, since new views carry no listener.
     */
    private void checkChange(final FlowLayout layout, final int type) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            final View child = layout.getChildAt(i);
            final int index = i;
            CheckBox reportCb = (CheckBox) child.findViewById(R.id.cb_content);
            reportCb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Aim chips act as momentary buttons: a check fires the request and then every
                    // box, the tapped one included, is unchecked again; those unchecks re-enter
                    // this listener with isChecked false and do nothing.
                    if (type == 4) {
                        if (isChecked) {
                            requestData(type, index);
                        }
                        for (int j = 0; j < layout.getChildCount(); j++) {
                            View c = layout.getChildAt(j);
                            CheckBox cb = (CheckBox) c.findViewById(R.id.cb_content);
                            cb.setChecked(false);
                        }
                    } else {
                        // Other rows are single-choice: checking one unchecks the rest, and those
                        // re-entrant unchecks see the tapped box still checked, so they leave it
                        // alone.
                        if (isChecked) {
                            requestData(type, index);
                            for (int j = 0; j < layout.getChildCount(); j++) {
                                View c = layout.getChildAt(j);
                                CheckBox cb = (CheckBox) c.findViewById(R.id.cb_content);
                                if (j != index) {
                                    cb.setChecked(false);
                                }
                            }
                        } else {
                            // Unchecking the only checked box re-checks it, so once a choice is
                            // made one box stays selected.
                            boolean isOk = false;
                            for (int j = 0; j < layout.getChildCount(); j++) {
                                View c = layout.getChildAt(j);
                                CheckBox cb = (CheckBox) c.findViewById(R.id.cb_content);
                                if (cb.isChecked()) {
                                    isOk = true;
                                }
                            }
                            if (!isOk) {
                                buttonView.setChecked(true);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置布局
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout that the lookups in initViews depend on.
        setContentView(R.layout.home_ipmobile_custonmer_activity);
    }


    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String result, int flag) {
        // The loading dialog opened before every request is closed here for every reply, whatever
        // its tag.
        setLoadingDiaLog(false);
        if (flag == 355) {
            final JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                // getDateList parses the result again and repeats the status check before drawing.
                getDateList( result);
                if (isInit != 1) {
                    isInit = 1;
                }
            } else {
                ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
            }
        } else if (flag == 20872) {
            final JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=newlist&projectId=" + projectId + "&resingle=" + resingleId,
                        355, CustomerFollowActivity.this);
                ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
            } else {
                ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
            }
        } else if (flag == 5481) {
            final JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // The toast and visibility changes for this reply run through handler on the main
            // looper.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (jsonIsTrue.getIntValue("status") == 200) {
                        // The server message has "success" replaced by a wait-for-callback text
                        // before it is shown.
                        ToastUtils.showShortCenterToast(CustomerFollowActivity.this, jsonIsTrue.getString("msg").replace("success", "回拨成功，请稍候片刻"));
                        mDrawee.setVisibility(View.VISIBLE);
                        // The call animation hides itself after 10000 ms unless the user or the
                        // call broadcast has already hidden it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mDrawee.getVisibility() == View.VISIBLE) {
                                    mDrawee.setVisibility(View.GONE);
                                }
                            }
                        }, 10000);

                    } else {
                        // A failed callback request means no call started, so the screen returns
                        // to the idle state.
                        isCall=0;
                        ToastUtils.showShortCenterToast(CustomerFollowActivity.this, jsonIsTrue.getString("msg"));
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        // Any failure closes the loading dialog; a 5481 failure also resets the call state and
        // shows the generic failure text, while other tags go to the shared failure handler.
        isInit = 1;
        setLoadingDiaLog(false);
        if (flag == 5481) {
            isCall=0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast(CustomerFollowActivity.this, Config.RequestFailure);
                }
            });
        } else {
            Config.setRequestFailure(CustomerFollowActivity.this, error);
        }
    }

    @Override
    protected void onBackClick(View view) {
        // The back control only leaves the screen while no call is active.
        if (isCall == 0) {
            finish();
        }
    }

    /**
     * 设置标题
     *
     * @return
     */
    @Override
    protected String setTitleString() {
        return "客户跟踪";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_hangup: //挂断 ， 呼叫
                // While a call is active this button hangs up by reflecting into the hidden
                // getITelephony and endCall methods; the UI is reset only if both calls succeed,
                // and any exception is just printed, leaving isCall at 1.
                if (isCall != 0) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        Method getITelephonyMethod = TelephonyManager.class.getDeclaredMethod("getITelephony", (Class[]) null);
                        getITelephonyMethod.setAccessible(true);
                        Object iTelephony = getITelephonyMethod.invoke(telephonyManager, (Object[]) null);
                        Method endCallMethod = iTelephony.getClass().getMethod("endCall");
                        endCallMethod.setAccessible(true);
                        endCallMethod.invoke(iTelephony);
                        isCall = 0;
                        mHuCallGuaImg.setImageResource(R.mipmap.icon_track_call);
                        mHuCallGuaTx.setText("呼叫");
                        mHuCallGuaTx.setTextColor(getResources().getColor(R.color.wuse37));
                        hangUpLine.setBackgroundColor(getResources().getColor(R.color.background_white));
                        mNextNameTx.setTextColor(getResources().getColor(R.color.whites));
                        mNextNameTx.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // When the stored "boolean_params_card" setting equals 1, the call goes
                    // through MobileConstants with the user's own number, the customer mobile and
                    // projectId; otherwise the customer mobile is dialed directly with
                    // ACTION_CALL.
                    if (Utils.getIPMobile(this, "boolean_params_card") == 1) {//手机卡
                        setLoadingDiaLog(true);
                        MobileConstants.getInstance().call(this, Utils.getUsername(this),
                                mList.get(mChoiseIndex == mList.size() ? mChoiseIndex - 1 : mChoiseIndex).customerMobile, projectId);

                    } else {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mList.get(mChoiseIndex == mList.size() ? mChoiseIndex - 1 : mChoiseIndex).customerMobile));
                        startActivity(intent);
                    }
                }

                break;
            case R.id.line_next_call://下一通
                // Moving on is allowed only when idle; the index never passes mList.size(), so
                // repeated taps at the end keep landing in the else branch of setNextCallName.
                if (isCall == 0) {
                    if (mChoiseIndex < mList.size()) {
                        mChoiseIndex += 1;
                    }
                    setNextCallName();
                }
                break;
            case R.id.btn_save: //保存（追踪日志）
                // The text is read and the field cleared before sending, so a failed request loses
                // the typed note; the reply is handled as tag 20872 and triggers a detail reload.
                setLoadingDiaLog(true);
                HashMap<String, String> parMap = new HashMap<>();
                parMap.put("type", "1");
                parMap.put("remarks", logEt.getText().toString());
                logEt.setText("");
                _Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?action=traceclient&projectId=" + projectId,
                        20872, parMap, this);
                break;
            // Tapping the call animation dismisses it early, which also stops the delayed hide
            // from having any effect.
            case R.id.ipmobile_drawview:
                mDrawee.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Draws one customer's detail: type and level badges, latest memo, the history log, the
     * quick-log, level and aim chip rows, and the report label. A non-200 status shows an alert
     * through DialogBox.alertFins, and missing data leaves the screen as it was.
     */
    private void getDateList(String json) {
        JSONObject jsonIsTrue=Utils.jsonIsTrue(json);
        if(jsonIsTrue.getIntValue("status") != 200){
            DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
            return;
        }
        com.alibaba.fastjson.JSONObject object= JSON.parseObject(jsonIsTrue.getString("data"));
        if(object!=null){
            typeTv.setText(" " + object.getString("typeName") + " ");
            // Colors arrive as hex without a leading '#', so one is prepended before parsing.
            typeTv.setTextColor(Color.parseColor("#" + object.getString("fontColor")));
            ((GradientDrawable) typeTv.getBackground()).setColor(Color.parseColor("#" + object.getString("color")));
            if (TextUtils.isEmpty(object.getString("memo"))) {
                contentTv.setText("暂无备注内容");
            } else {
                contentTv.setText(object.getString("memo"));
            }
            // A null user name or time is replaced by an empty string, so the line never shows
            // "null".
            mNameDateTx.setText((object.getString("userName") == null ? "" : object.getString("userName")) + " " + (object.getString("createTime") == null ? "" : object.getString("createTime")));
            //当前页面操作权限
             assignClerk = object.getIntValue("assignClerk");
             assignDesign = object.getIntValue("assignDesign");
             assignService = object.getIntValue("assignService");
             assignMaterialclerk = object.getIntValue("assignMaterialclerk");

            //按当前通话状态设置呼叫/挂断按钮
            if (isCall == 0) {
                mHuCallGuaImg.setImageResource(R.mipmap.icon_track_call);
                mHuCallGuaTx.setText("呼叫");
                mHuCallGuaTx.setTextColor(getResources().getColor(R.color.wuse37));
                hangUpLine.setBackgroundColor(getResources().getColor(R.color.background_white));
                mNextNameTx.setTextColor(getResources().getColor(R.color.whites));
                mNextNameTx.setBackgroundColor(getResources().getColor(R.color.wuse37));
            } else {
                mHuCallGuaImg.setImageResource(R.mipmap.icon_track_hangup);
                mHuCallGuaTx.setText("挂断");
                mHuCallGuaTx.setTextColor(getResources().getColor(R.color.whites));
                hangUpLine.setBackgroundColor(getResources().getColor(R.color.wuse39));
                mNextNameTx.setTextColor(getResources().getColor(R.color.wuse40));
                mNextNameTx.setBackgroundColor(getResources().getColor(R.color.background_all));
            }

            //日志
            com.alibaba.fastjson.JSONArray array = JSON.parseArray(object.getString("trackLogRow"));
            // The history list is emptied before refilling, then filled in server order.
            logDataList.clear();
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    com.alibaba.fastjson.JSONObject jsonObject = array.getJSONObject(i);
                    IpMobileLog ipMobileLog = new IpMobileLog();
                    ipMobileLog.id = jsonObject.getIntValue("id");
                    ipMobileLog.name = jsonObject.getString("userName");
                    ipMobileLog.createtime = jsonObject.getString("createTime");
                    ipMobileLog.remark = jsonObject.getString("memo");
                    logDataList.add(ipMobileLog);
                }
                logAdapter.notifyDataSetChanged();
            }

            //快速日志
            JSONArray speedyLog = JSON.parseArray(object.getString("speedyLog"));
            // Quick-log chips are rebuilt only when the response carries a speedyLog array;
            // otherwise the previous chips remain.
            if (speedyLog != null) {
                mLogList.clear();
                flowLayoutLog.removeAllViews();
                for (int i = 0; i < speedyLog.size(); i++) {
                    com.alibaba.fastjson.JSONObject jsonObject = speedyLog.getJSONObject(i);
                    ClientFollow logFollow = new ClientFollow();
                    logFollow.id = jsonObject.getIntValue("id");
                    logFollow.name = jsonObject.getString("str");
                    mLogList.add(logFollow);

                    View convertView;
                    convertView = layoutInflater.inflate(R.layout.home_ipmobile_custonmer_sign_select, null);
                    TextView logTv = (TextView) convertView.findViewById(R.id.cb_content);
                    logTv.setText(jsonObject.getString("str"));
                    flowLayoutLog.addView(convertView);
                }
            }
            // Re-run after every rebuild so the freshly inflated boxes get listeners.
            checkChange(flowLayoutLog, 2);

            //客户分级
            if (mDigreeList.size() == 0) {
                JSONArray importance = JSON.parseArray(object.getString("importance"));
                if (importance != null) {
                    for (int i = 0; i < importance.size(); i++) {
                        com.alibaba.fastjson.JSONObject jsonObject = importance.getJSONObject(i);
                        ClientFollow digreeFollow = new ClientFollow();
                        digreeFollow.id = jsonObject.getIntValue("id");
                        digreeFollow.name = jsonObject.getString("str");
                        mDigreeList.add(digreeFollow);
                        View convertView;
                        convertView = layoutInflater.inflate(R.layout.home_ipmobile_custonmer_sign_digree, null);
                        TextView digreeTv = (TextView) convertView.findViewById(R.id.cb_content);
                        digreeTv.setText(jsonObject.getString("str"));
                        flowLayoutDigree.addView(convertView);
                    }
                }
                checkChange(flowLayoutDigree, 3);
            }


            //转化目标
            JSONArray turnState = JSON.parseArray(object.getString("turnState"));
            // Aim chips are replaced on each response that carries turnState, keeping mAimList and
            // the views at matching positions for requestData.
            if (turnState != null) {
                mAimList.clear();
                flowLayoutAim.removeAllViews();
                for (int i = 0; i < turnState.size(); i++) {
                    com.alibaba.fastjson.JSONObject jsonObject = turnState.getJSONObject(i);
                    ClientFollow aimFollow = new ClientFollow();
                    aimFollow.id = jsonObject.getIntValue("id");
                    aimFollow.name = jsonObject.getString("str");
                    mAimList.add(aimFollow);

                    View convertView;
                    convertView = layoutInflater.inflate(R.layout.home_ipmobile_custonmer_sign_aim, null);
                    TextView digreeTv = (TextView) convertView.findViewById(R.id.cb_content);
                    digreeTv.setText(jsonObject.getString("str"));
                    flowLayoutAim.addView(convertView);
                }
            }
            checkChange(flowLayoutAim, 4);

            // At most one label is shown: labelId 4 shows treasureDate, and 1 to 3 map to the
            // report names, for example labelId 2 gives position 1, the "tomorrow" entry; 0 or
            // below shows none.
            mLableList.clear();
            if (object.getIntValue("labelId") > 0) {
                ClientFollow aimFollow = new ClientFollow();
                if (object.getIntValue("labelId") == 4) {
                    aimFollow.name = object.getString("treasureDate");
                } else {
                    aimFollow.name = mReportList.get(object.getIntValue("labelId") - 1).name;
                }
                mLableList.add(aimFollow);
            }
            flowLayoutSign.removeAllViews();
            for (int i = 0; i < mLableList.size(); i++) {

                View convertView;
                convertView = layoutInflater.inflate(R.layout.home_ipmobile_custonmer_sign, null);
                TextView digreeTv = (TextView) convertView.findViewById(R.id.tv_content);
                digreeTv.setText(mLableList.get(i).name);
                flowLayoutSign.addView(convertView);
            }
            // The label row is hidden when empty so it takes no space.
            if (mLableList.size() == 0) {
                flowLayoutSign.setVisibility(View.GONE);
            } else {
                flowLayoutSign.setVisibility(View.VISIBLE);
            }
            // "level" is used as a position into mDigreeList, not as an id; level 0 shows the
            // first chip's name.
            digreeTv.setText(" " + mDigreeList.get(object.getIntValue("level")).name + " ");
            digreeTv.setTextColor(Color.parseColor("#" + object.getString("flowfontColor")));
            ((GradientDrawable) digreeTv.getBackground()).setColor(Color.parseColor("#" + object.getString("flowcolor")));
        }
    }

    /**
     * Turns a chip tap into a server update or a screen change; type 1 schedules a follow-up date,
     * 2 logs a quick note, 3 sets the level and 4 acts on a conversion aim. Every request is
     * tagged 20872, so a success reloads the detail.
     */
    private void requestData(int type, int index) {
        if (type == 1) {
            String nextDate = "";
            // Position 0 sends the current time formatted as yyyy-MM-dd HH:mm.
            if (index == 0) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
                nextDate = df.format(new Date());
            } else if (index == 3) {
                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.DAY_OF_MONTH, index);
                DateTimeDialog dateTimeDialog = new DateTimeDialog(this);
                dateTimeDialog.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String date) {
                        setLoadingDiaLog(true);
                        HashMap<String, String> paramsMap = new HashMap<>();// 修改状态
                        paramsMap.put("treasureDate", date);
                        paramsMap.put("remarks", "快速报备");
                        _Volley()
                                .volleyStringRequest_POST(
                                        "/mobileHandle/client/myclienttreasure.ashx?action=add&projectId="
                                                + projectId,
                                        20872, paramsMap,
                                        CustomerFollowActivity.this);

                    }
                }).setDate(calendar.getTime().getTime());
            } else {
                // Positions 1 and 2 send that many days ahead at 09:00; for example position 1
                // gives tomorrow's date followed by " 09:00".
                nextDate = getNextDay(index) + " 09:00";
            }
            if (!nextDate.equals("")) {
                setLoadingDiaLog(true);
                HashMap<String, String> paramsMap = new HashMap<>();// 修改状态
                paramsMap.put("treasureDate", nextDate);
                paramsMap.put("remarks", "快速报备");
                _Volley()
                        .volleyStringRequest_POST(
                                "/mobileHandle/client/myclienttreasure.ashx?action=add&projectId="
                                        + projectId,
                                20872, paramsMap,
                                CustomerFollowActivity.this);
            }
        } else if (type == 2) {
            // A quick-log chip is sent as a type "1" remark, the same request the save button
            // makes with typed text.
            setLoadingDiaLog(true);
            HashMap<String, String> parMap = new HashMap<>();
            parMap.put("type", "1");
            parMap.put("remarks", mLogList.get(index).name);
            _Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?action=traceclient&projectId=" + projectId,
                    20872, parMap, this);
        } else if (type == 3) {
            // The level update sends the chip's id from the server, not its position.
            setLoadingDiaLog(true);
            HashMap<String, String> yParams = new HashMap<>();
            yParams.put("type", "0");
            yParams.put("level", mDigreeList.get(index).id + "");
            _Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?action=traceclient&projectId=" + projectId,
                    20872, yParams, this);
        } else if (type == 4) {
            // Aim chips branch on the server id: 2 and 3 call the youxiao action, 2 adding
            // projectType=2; 4 opens DisposableActivity with the project id and num 1 inside a
            // "data" bundle; 0 opens distribution with the four permission flags. Any other id
            // does nothing.
            if (mAimList.get(index).id == 2) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid="+projectId+"&action=youxiao&projectType=2",
                        20872, this);
            } else if (mAimList.get(index).id == 4) {
                Intent intent = new Intent(CustomerFollowActivity.this, DisposableActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", projectId);
                bundle.putInt("num", 1);
                intent.putExtra("data", bundle);
                startActivity(intent);
            } else if (mAimList.get(index).id == 0) {
                if(assignClerk==0&&assignDesign==0&&assignService==0&&assignMaterialclerk==0){
                    DialogBox.alert(this,"暂无分配权限");
                    return;
                }
                Intent intent=new Intent(CustomerFollowActivity.this, CustomerDistributionActivity.class);
                intent.putExtra("assignClerk",assignClerk);
                intent.putExtra("assignDesign",assignDesign);
                intent.putExtra("assignService",assignService);
                intent.putExtra("assignMaterialclerk",assignMaterialclerk);
                intent.putExtra("projectId",projectId);
                startActivity(intent);
            } else if (mAimList.get(index).id == 3) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid="+projectId+"&action=youxiao",
                        20872, this);
            }
        }
    }


    /**
     * 获得当前日期之后第num天的日期
     */
    public String getNextDay(int num) {
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, num);
        return df.format(calendar.getTime());
    }

    /**
     * Initialized with the other fields when the activity is constructed, so it exists before
     * initViews fills it.
     */
    private List<ClientFollow> mReportList = new ArrayList<ClientFollow>();//快速报备

    /**
     * Appends on each call; initViews calls it once, which gives the four positions 0 to 3.
     */
    public void getReportData() {
        ClientFollow aimFollow = new ClientFollow();
        aimFollow.name = "今天";
        mReportList.add(aimFollow);

        ClientFollow aimFollow2 = new ClientFollow();
        aimFollow2.name = "明天";
        mReportList.add(aimFollow2);

        ClientFollow aimFollow3 = new ClientFollow();
        aimFollow3.name = "后天";
        mReportList.add(aimFollow3);

        ClientFollow aimFollow4 = new ClientFollow();
        aimFollow4.name = "其它日期";
        mReportList.add(aimFollow4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering may throw when onCreate ended before reFilter.
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered when setup ended early in onCreate.
        }
        if (mList != null) {
            mList.clear();
        }
        // Dropping pending messages stops the 10-second hide and the isExit reset from running
        // after the activity is gone.
        loc_handler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(this, CallListenService.class);
        stopService(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super: it first dismisses a visible call animation, then
        // finishes when idle, and during a call needs a double press through exit().
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mDrawee.getVisibility() == View.VISIBLE) {
                    mDrawee.setVisibility(View.GONE);
                } else if (isCall == 0) {
                    finish();
                } else {
                    exit();
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * The first press arms isExit and schedules its reset after 3500 ms; a second press within
     * that window ends the call through the same reflection as the hang-up button and restores the
     * idle styling.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            ToastUtils.showShortCenterToast(this, "再按一次挂断电话");
            loc_handler.sendEmptyMessageDelayed(0, 3500);
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                Method getITelephonyMethod = TelephonyManager.class.getDeclaredMethod("getITelephony", (Class[]) null);
                getITelephonyMethod.setAccessible(true);
                Object iTelephony = getITelephonyMethod.invoke(telephonyManager, (Object[]) null);
                Method endCallMethod = iTelephony.getClass().getMethod("endCall");
                endCallMethod.setAccessible(true);
                endCallMethod.invoke(iTelephony);
                isCall = 0;
                mHuCallGuaImg.setImageResource(R.mipmap.icon_track_call);
                mHuCallGuaTx.setText("呼叫");
                mHuCallGuaTx.setTextColor(getResources().getColor(R.color.wuse37));
                hangUpLine.setBackgroundColor(getResources().getColor(R.color.background_white));
                mNextNameTx.setTextColor(getResources().getColor(R.color.whites));
                mNextNameTx.setBackgroundColor(getResources().getColor(R.color.wuse37));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
