/*
 * Hosts a tabbed leaderboard screen and sends filter criteria over EventBus to the
 * BillBoardFragment pages. onCreate builds four metric tabs and four fragments, then fetches
 * permissions with GET flag 0x163. A successful reply goes through Bind, which hides role buttons
 * the user may not see, picks the default role and posts the first filter event. Role buttons,
 * metric tabs, the scope radio group, the month arrows and the settings screen each update one
 * part of the shared filter fields, then call sendBillRequest. That method copies all the fields
 * into one BillBroadCastReceive and posts it.
 */
package com.mobile.cloudcubic.home.customer.billboard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.billboard.entity.BillBroadCastReceive;
import com.mobile.cloudcubic.home.customer.billboard.fragment.BillBoardFragment;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.ipmobile.activity.FlowLayout;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own click, HTTP-callback, page-change and radio-change listener, so each handler
 * below tells sources apart by view id, request flag or group state.
 */
@SuppressLint("HandlerLeak")
public class BillBoardActivity extends FragmentActivity implements View.OnClickListener, HttpManagerIn, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    private Button mback_btn;
    private Button allPurchaseBtn, principalBtn, auxiliaryBtn, quotebookBtn;
    private FlowLayout mFlowLayoutBillBoard;
    private LableFlowLayout flowLayoutLog;
    private HorizontalScrollView horizonScroll;
    private LinearLayout horizonLinear;
    private ImageView mTabLineIv;
    private ViewPager mPager;
    /**
     * Index of the selected metric page, set in onPageSelected; get123/get4 check it to decide
     * whether they must post a request themselves.
     */
    private int currentIndex;
    /**
     * Static so other classes can reach the date label; it keeps pointing at the most recently
     * created activity's view.
     */
    public static TextView mHomeBillboardTx;
    private TextView mBillUpperTimeTx, mBillDownTimeTx;//上月  下月
    private TextView mBillSettingTx;//设置
    private LoadingDialog mDialog;

    /**
     * Each of these four flags comes from the permission reply; 0 hides the matching role button
     * and makes its click show a toast instead of switching role.
     */
    private int isYWPermission;//是否有业务查看权限 0没有查看权限
    private int isSJPermission;//是否有设计查看权限 0没有查看权限
    private int isKFPermission;//是否有客服查看权限 0没有查看权限
    private int isGCPermission;//是否有工程查看权限 0没有查看权限

    private int isScreen1;
    private int isScreen2;
    private int isScreen3;
    private int mSelectType;

    private AppFragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList;
    private int screenWidth;
    /**
     * Fixed divisor for tab width: each tab and the sliding underline are screenWidth / 4 wide,
     * e.g. 1080 px gives 270 px.
     */
    private int index = 4;

    private String mFliterType = "1";//筛选类型：对应顶部tab序号（从1开始）
    private String mSpecialFliter = "0";//特殊筛选条件：默认0
    private String mModuleFliter = "1";//数据范围筛选类型：1-个人  2-部门  3-分店

    private String mFliterdateType = "1";//日期筛选类型：默认1
    private TextView mStartTimeTx, mEndTimeTx;//开始时间和结束时间
    private Button mSubmitSearchContentBtn;//提交筛选内容

    /**
     * Once set by an arrow, this value stays in every later post until a page change or role
     * switch clears it back to empty.
     */
    private String mPrevorNext = "";//数据筛选条件：  1--向前筛选， 2--向后筛选
    private String mRoleType = "1";//人员角色类型：1--业务 2--设计 3--客服 4--工程
    private long mStartTimeLong = 0, mEndTimeLong;
    /**
     * Static fields outlive the activity, so onCreate clears them; otherwise a previous session's
     * range would be posted again.
     */
    public static String starttime = "", endtime = "";

    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();

    /**
     * Horizontal scroll position of the tab strip, tracked by hand in onPageSelected from the
     * distances it asks the scroll view to move.
     */
    private int offset = 0;// 顶部tab滚动偏移量
    private int scrollViewWidth = 0;
    private RadioGroup tabGroup;
    private RadioButton tabra, tabrb, tabrc;
    /**
     * Set around the programmatic tabra.setChecked(true) in get123/get4 so that onCheckedChanged
     * does not post a second request for the same change.
     */
    private boolean isTitleClick;//是否是顶部tab切换触发的监听

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers the activity with the application-wide list before the layout is inflated and
        // the views are looked up.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.home_customer_billboard_billboard_activity);
        // Cleared before the current month is assigned below, so no stale end date from an earlier
        // instance survives.
        starttime = "";
        endtime = "";
        mDialog = new LoadingDialog(BillBoardActivity.this, R.style.LodingDialogStyle);
        mFlowLayoutBillBoard = (FlowLayout) findViewById(R.id.flowLayout_billboard);
        mback_btn = (Button) findViewById(R.id.mback_btn);
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);

        allPurchaseBtn = (Button) findViewById(R.id.all_purchase_principal);
        principalBtn = (Button) findViewById(R.id.purchase_principal_btn);
        auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary_btn);
        quotebookBtn = (Button) findViewById(R.id.purchase_quotebook_btn);

        mBillUpperTimeTx = (TextView) findViewById(R.id.bill_upper_time_tx);
        mHomeBillboardTx = (TextView) findViewById(R.id.home_billboard_tx);
        mBillDownTimeTx = (TextView) findViewById(R.id.bill_down_time_tx);
        mBillSettingTx = (TextView) findViewById(R.id.bill_setting_tx);
        mBillSettingTx.setOnClickListener(this);

        Calendar c = Calendar.getInstance();
        String month = (c.get(Calendar.MONTH) + 1) + "";
        // Zero-pads the month so month 3 gives "/03"; Calendar.MONTH is zero-based, hence the +1.
        starttime = c.get(Calendar.YEAR) + "/" + (month.length() == 1 ? "0" + month : month);
        mHomeBillboardTx.setText(starttime + "  " + "本月");
        mHomeBillboardTx.setOnClickListener(this);
        mBillUpperTimeTx.setBackgroundResource(R.mipmap.icon_home_last_month_n);
        mBillDownTimeTx.setBackgroundResource(R.mipmap.icon_home_nx_mo_n);

        tabGroup = (RadioGroup) findViewById(R.id.tabs_rg);
        tabra = (RadioButton) findViewById(R.id.tab_rb_a);
        tabrb = (RadioButton) findViewById(R.id.tab_rb_b);
        tabrc = (RadioButton) findViewById(R.id.tab_rb_c);

        // Listener is attached before any tab is checked in code, so later setChecked calls reach
        // onCheckedChanged and must be guarded by isTitleClick.
        tabGroup.setOnCheckedChangeListener(this);
        rgsDrawable();

        mback_btn.setOnClickListener(this);
        allPurchaseBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);
        quotebookBtn.setOnClickListener(this);
        mBillUpperTimeTx.setOnClickListener(this);
        mBillDownTimeTx.setOnClickListener(this);
        // Fills toplist with the four default metric titles; initFragement and initTabLineWidth
        // below read its size, so this must run first.
        getinit123();
        isTitleClick = false;
        //初始化ViewPager
        initFragement(toplist.size());
        // Rebuilds the tab text views a second time from the same four titles; removeAllViews
        // inside keeps the strip from doubling.
        initTabLineWidth(toplist.size());//滑线宽度
        //筛选
        initScreenView();

        mDialog.show();
        // The dialog is dismissed in both onSuccess and onFailure; the reply is matched by flag
        // 0x163.
        HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/companyReport.ashx?action=lhrank&pageIndex=1&pageSize=0", 0x163, this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to the data scope: a gives "1", b gives "2", c gives "3"; any
        // other id leaves mModuleFliter unchanged.
        if (group.getCheckedRadioButtonId() == R.id.tab_rb_a) {//个人
            mModuleFliter = "1";
        } else if (group.getCheckedRadioButtonId() == R.id.tab_rb_b) {//部门
            mModuleFliter = "2";
        } else if (group.getCheckedRadioButtonId() == R.id.tab_rb_c) {//分店
            mModuleFliter = "3";
        }
        // A programmatic check from get123/get4 consumes the flag here instead of posting, because
        // those methods post through the pager or directly.
        if (isTitleClick) {//切换顶部Tab时不走此监听
            isTitleClick = false;
        } else {
            sendBillRequest();//发送广播
        }
    }

    @Override
    public void onSuccess(String data, int flag) {
        mDialog.dismiss();
        // Only flag 0x163 is handled; the filters are posted only after Bind has set the role and
        // start date from the reply.
        if (flag == 0x163) {
            JSONObject jsonObject = Utils.jsonIsTrue(data);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(data);
                sendBillRequest();//发送广播
            } else {
                DialogBox.alertFins(BillBoardActivity.this, jsonObject.getString("msg"));
            }
        }
    }


    @Override
    public void onFailure(Object error, int flag) {
        mDialog.dismiss();
        Config.setRequestFailure(BillBoardActivity.this, error);
    }

    /**
     * Parses the nested "data" object and applies the user's permissions and defaults to the views
     * and filter fields.
     */
    public void Bind(String result) {
        JSONObject object = JSON.parseObject(result);
        JSONObject parseObject = JSON.parseObject(object.getString("data"));
        isYWPermission = parseObject.getIntValue("isYWPermission");
        isSJPermission = parseObject.getIntValue("isSJPermission");
        isKFPermission = parseObject.getIntValue("isKFPermission");
        isGCPermission = parseObject.getIntValue("isGCPermission");
        // Overwrites the client-built current-month start with the server's begin date; the
        // visible label keeps the text set in onCreate.
        starttime = parseObject.getString("fliterBeginDate");
        // defaultPermission is used both as the role code string sent in requests and as the
        // setStyle type, so 1–4 select business, design, customer service and engineering.
        mRoleType = parseObject.getIntValue("defaultPermission") + "";
        ArrayList<String> titleList = new ArrayList<>();
        if (isYWPermission == 0) {
            allPurchaseBtn.setVisibility(View.GONE);
        } else {
            titleList.add("业务");
        }
        if (isSJPermission == 0) {
            principalBtn.setVisibility(View.GONE);
        } else {
            titleList.add("设计");
        }
        if (isKFPermission == 0) {
            auxiliaryBtn.setVisibility(View.GONE);
        } else {
            titleList.add("客服");
        }
        if (isGCPermission == 0) {
            quotebookBtn.setVisibility(View.GONE);
        } else {
            titleList.add("工程");
        }
        // The branch scope button is usable only when isGroupVersion is 1; any other value
        // disables it.
        if (parseObject.getIntValue("isGroupVersion") == 1) {
            tabrc.setEnabled(true);
        } else {
            tabrc.setEnabled(false);
        }
        LinearLayout mapBtnliner = (LinearLayout) findViewById(R.id.map_btnliner);
        // With a single permitted role the button bar is hidden and that role's name is shown as
        // the title instead; zero permitted roles takes the else branch.
        if (titleList.size() == 1) {
            mapBtnliner.setVisibility(View.GONE);
            TextView titlename = (TextView) findViewById(R.id.all_titlename);
            titlename.setText(titleList.get(0));
        } else {
            mapBtnliner.setVisibility(View.VISIBLE);
        }
        setStyle(parseObject.getIntValue("defaultPermission"));
        // When engineering is the only permission, the tabs switch to the engineering metric
        // titles, because the defaults built in onCreate are the business-style ones.
        if (isYWPermission == 0 && isSJPermission == 0 && isKFPermission == 0 && isGCPermission == 1) {
            get4();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every tab text view shares id tvId, so this one case handles them all; the tag set
            // in initTabLineWidth holds the page index.
            case tvId://头部文字
                try {
                    // Changing the page triggers onPageSelected, which updates the filter type and
                    // posts a request; the empty catch ignores a missing or non-Integer tag.
                    mPager.setCurrentItem((Integer) v.getTag());
                } catch (Exception e) {
                }
                break;
            case R.id.mback_btn://返回上一页
                finish();
                break;
            case R.id.all_purchase_principal://业务
                // Each role button checks its own permission flag before switching, so a denied
                // role leaves mRoleType and the tabs unchanged.
                if (isYWPermission == 0) {
                    ToastUtils.showShortCenterToast(BillBoardActivity.this, "没有查看权限");
                    return;
                }
                mRoleType = "1";
                // Clearing the arrow direction means the new role starts from the plain date
                // range, not a shifted one.
                mPrevorNext = "";
                get123();
                setStyle(1);
                break;
            case R.id.purchase_principal_btn://设计
                if (isSJPermission == 0) {
                    ToastUtils.showShortCenterToast(BillBoardActivity.this, "没有查看权限");
                    return;
                }
                mRoleType = "2";
                mPrevorNext = "";
                get123();
                setStyle(2);
                break;
            case R.id.purchase_auxiliary_btn://客服
                if (isKFPermission == 0) {
                    ToastUtils.showShortCenterToast(BillBoardActivity.this, "没有查看权限");
                    return;
                }
                mRoleType = "3";
                mPrevorNext = "";
                get123();
                setStyle(3);
                break;
            case R.id.purchase_quotebook_btn://工程
                if (isGCPermission == 0) {
                    ToastUtils.showShortCenterToast(BillBoardActivity.this, "没有查看权限");
                    return;
                }
                mRoleType = "4";
                mPrevorNext = "";
                // Engineering uses its own metric titles via get4, while the other three roles
                // share get123's titles.
                get4();
                setStyle(4);
                break;
            case R.id.bill_setting_tx://设置
                Intent intent = new Intent(BillBoardActivity.this, BillSettingActivity.class);
                intent.putExtra("fliterdate", mFliterdateType);
                intent.putExtra("special", mSpecialFliter);
                intent.putExtra("starttime", starttime);
                intent.putExtra("endtime", endtime);
                // Passes the current date type, special filter and range to the settings screen;
                // the result returns to onActivityResult under the same request code 5476.
                startActivityForResult(intent, 5476);
                break;
            case R.id.bill_upper_time_tx://上月
                // "1" asks for the previous period and "2" for the next; the shift is left to
                // whatever consumes the event, since starttime itself is not changed here.
                mPrevorNext = "1";
                sendBillRequest();
                break;
            case R.id.bill_down_time_tx://下月
                mPrevorNext = "2";
                sendBillRequest();
                break;

            //数据筛选
            case R.id.submit_timecontent_btn:
                // Blocks submission when the start time is later than the end time; when the order
                // is valid, this case only breaks.
                if (mStartTimeLong > mEndTimeLong) {
                    ToastUtils.showShortCenterToast(BillBoardActivity.this, "结束时间不能小于开始时间");
                    return;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply from the settings screen that carries result code 0x152 is applied; a
        // cancelled return leaves all filters untouched.
        if (requestCode == 5476 && resultCode == 0x152) {
            mFliterdateType = data.getStringExtra("fliterdate");
            // A non-empty date type clears the start date first, so it stays empty unless the
            // settings screen also returned a start time.
            if (mFliterdateType.length() > 0) {
                starttime = "";
            }
            if (data.getStringExtra("starttime").length() > 0) {
                starttime = data.getStringExtra("starttime");
            }
            endtime = data.getStringExtra("endtime");
            mSpecialFliter = data.getStringExtra("special");
            // The request is posted before the arrows are hidden below, because sendBillRequest
            // makes them visible again.
            sendBillRequest();

            // A non-empty end date means an explicit range, shown as "start-end" with the month
            // arrows hidden; otherwise only the start is shown and the arrows stay visible.
            if (endtime.length() > 0) {
                mHomeBillboardTx.setText(starttime + "-" + endtime);
                mBillUpperTimeTx.setVisibility(View.GONE);
                mBillDownTimeTx.setVisibility(View.GONE);
            } else {
                mHomeBillboardTx.setText(starttime);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Moves the underline with the finger by setting its left margin from the tab width
        // (screenWidth / 4) and the swipe fraction.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {
                // 利用currentIndex(当前所在页面)和position(下一个页面)以及offset来
                // 设置mTabLineIv的左边距 和currentIndex(当前所在页面)和position(下一个页面)之间的偏移量有关
                params.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            } else if (currentIndex == i && position == i - 1) {
                // Swiping back toward the previous page: currentIndex 1 and offset 0.25 give
                // -(0.75*270) + 270 = 67.5, truncated to 67 px.
                params.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            }
        }
        // Applied even when neither case matched, in which case the margin is unchanged.
        mTabLineIv.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the selected tab inside the visible part of the strip by comparing its edges with
        // the window [offset, offset + scroll width].
        scrollViewWidth = horizonScroll.getWidth();
        TextView redBut = (TextView) horizonLinear.getChildAt(position);
        // Right edge past the window: scroll by the overflow. E.g. width 1080, offset 0, tab right
        // 1350 scrolls 270 and offset becomes 270.
        if (scrollViewWidth + offset < redBut.getRight()) {
            horizonScroll.smoothScrollBy(redBut.getRight() - (scrollViewWidth + offset), 0);
            offset += redBut.getRight() - (scrollViewWidth + offset);
        }
        // Left edge before the window: the negative difference scrolls back and lowers offset to
        // the tab's left edge.
        if (offset > redBut.getLeft()) {
            horizonScroll.smoothScrollBy(redBut.getLeft() - offset, 0);
            offset += redBut.getLeft() - offset;
        }
        resetTextView();
        ((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.wuse37));

        currentIndex = position;
        // Tab types are 1-based, so page 0 sends "1" and page 3 sends "4".
        mFliterType = (currentIndex + 1) + "";
        // A page change drops any previous/next shift before posting the new tab's request.
        mPrevorNext = "";
        sendBillRequest();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Creates one BillBoardFragment per tab and attaches them all to the pager, whose listener is
     * this activity.
     */
    private void initFragement(int count) {
        mFragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < count; i++) {
            // Each fragment gets its 1-based tab number, matching the mFliterType values posted in
            // onPageSelected.
            mFragmentList.add(new BillBoardFragment().newInstance(i + 1));
        }

        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        // A missing pager ends the activity with a toast before the adapter is used.
        if (mPager == null) {
            ToastUtils.showShortCenterToast(BillBoardActivity.this, "龙虎榜程序异常，请重试");
            finish();
            return;
        }
        try {
            mPager.setAdapter(mFragmentAdapter);
            // A limit equal to the page count keeps every page from being destroyed while the user
            // swipes between tabs.
            mPager.setOffscreenPageLimit(count);
            mPager.setOnPageChangeListener(BillBoardActivity.this);
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(BillBoardActivity.this, "龙虎榜程序异常，请重新打开");
            finish();
        }
    }

    /**
     * Titles of the metric tabs; initTabLineWidth creates one text view per entry, and get123/get4
     * replace its contents.
     */
    private List<String> toplist = new ArrayList<>();

    /**
     * Appends without clearing, so it is meant for the single call in onCreate.
     */
    private void getinit123() {
        toplist.add("到店量");
        toplist.add("签单量");
        toplist.add("交定数");
        toplist.add("合同金额");

        initTabLineWidth(toplist.size());
    }

    /**
     * Switches the tabs to the four default metric titles, resets scope to personal and returns to
     * the first page.
     */
    private void get123() {
        // Set before setChecked so that a change of radio selection is swallowed by
        // onCheckedChanged.
        isTitleClick = true;
        toplist.clear();
        toplist.add("到店量");
        toplist.add("签单量");
        toplist.add("交定数");
        toplist.add("合同金额");

        initTabLineWidth(toplist.size());
        tabra.setChecked(true);
        // Reset here too because setChecked on an already-checked button fires no callback, which
        // would leave the flag set.
        isTitleClick = false;
        // On page 0 setCurrentItem(0) does not trigger onPageSelected, so the request with the new
        // role must be posted directly; on other pages onPageSelected posts it.
        if (currentIndex == 0) {//在第一位  说明tab类型没变
            isTitleClick = false;
            sendBillRequest();//更换抬头时  需要用新的抬头数据  请求数据
        }
        if (mPager != null) {
            mPager.setCurrentItem(0);
        }
    }

    /**
     * Same steps as get123 but with the engineering metric titles; the tab count stays four, so
     * the existing four fragments are reused.
     */
    private void get4() {
        isTitleClick = true;
        toplist.clear();
        toplist.add("开工数");
        toplist.add("竣工数");
        toplist.add("增项金额");
        toplist.add("竣工结算");

        initTabLineWidth(toplist.size());
        tabra.setChecked(true);
        isTitleClick = false;
        if (currentIndex == 0) {//在第一位  说明tab类型没变
            isTitleClick = false;
            sendBillRequest();//更换抬头时  需要用新的抬头数据  请求数据
        }
        if (mPager != null) {
            mPager.setCurrentItem(0);
        }
    }

    //通过EventBus发送筛选条件(带上时间条件)
    private void sendBillRequest() {
        // Builds a fresh event each call that carries every filter field, so subscribers never
        // need earlier events.
        BillBroadCastReceive billBroadCast = new BillBroadCastReceive();
        billBroadCast.roletype = mRoleType;
        billBroadCast.flitertype = mFliterType;
        billBroadCast.specialfliter = mSpecialFliter;
        billBroadCast.modulefliter = mModuleFliter;
        billBroadCast.fliterdatetype = mFliterdateType;
        billBroadCast.prevornext = mPrevorNext;
        billBroadCast.begindate = starttime;
        billBroadCast.enddate = endtime;
        // Posted on the default bus; the activity keeps no reference to which views receive it.
        EventBus.getDefault().post(billBroadCast);
        // Every post restores the arrows, so any code that hides them must do it after calling
        // this method.
        mBillUpperTimeTx.setVisibility(View.VISIBLE);
        mBillDownTimeTx.setVisibility(View.VISIBLE);
    }

    /***
     * 初始化滑线的宽
     */
    private void initTabLineWidth(int size) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Reads the display width on each call, so the tab and underline sizes follow the current
        // screen width.
        screenWidth = dm.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // The underline is exactly one tab wide; with index 4 and a 1080 px display that is 270
        // px.
        lp.width = screenWidth / index;
        mTabLineIv.setLayoutParams(lp);

        // Clears the old tabs first because get123/get4 call this again with new titles.
        horizonLinear.removeAllViews();
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(this);
            // The shared id lets onClick route every tab through one case; the tag below tells
            // them apart.
            textView.setId(tvId);
            textView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                textView.setTextColor(getResources().getColor(R.color.wuse40));
            }
            textView.setText(toplist.get(i));
            textView.setTextSize(14f);
            textView.setBackgroundColor(getResources().getColor(R.color.mTabBg));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth / index,
                    ViewUtils.dip2px(BillBoardActivity.this, 40));
            textView.setLayoutParams(layoutParams);
            // Tag holds the 0-based position that onClick passes to mPager.setCurrentItem.
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }
    }

    /**
     * 重置颜色
     */
    private void resetTextView() {
        // Greys every tab so onPageSelected can then highlight only the selected one.
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.wuse40));
        }
    }

    private RelativeLayout mListRela;//筛选布局
    private View mViewList;//阴影
    /**
     * Compile-time constant because it is final with a literal value, which lets onClick use it as
     * a switch case label.
     */
    @IdRes
    final int tvId = 100000003;

    //初始化筛选布局
    private void initScreenView() {
        // Finds the date-filter views and sends their clicks to onClick; only the submit button
        // has its own case there.
        mListRela = (RelativeLayout) findViewById(R.id.material_list_rela);
        mViewList = findViewById(R.id.material_list_view);
        mStartTimeTx = (TextView) findViewById(R.id.start_time_tx);
        mEndTimeTx = (TextView) findViewById(R.id.end_time_tx);
        mSubmitSearchContentBtn = (Button) findViewById(R.id.submit_timecontent_btn);
        mStartTimeTx.setOnClickListener(this);
        mEndTimeTx.setOnClickListener(this);
        mSubmitSearchContentBtn.setOnClickListener(this);
        mViewList.setOnClickListener(this);
    }

    private void rgsDrawable() {
        Drawable personalDrawable = getResources().getDrawable(R.drawable.selector_bill_personal);
        // setCompoundDrawables uses each drawable's existing bounds, so they are set first: 7.7%
        // by 6% of the dynamic width, e.g. 1080 gives 83 by 64 px.
        personalDrawable.setBounds(0, 0, (int) (DynamicView.dynamicWidth(this) * 0.077f),
                (int) (DynamicView.dynamicWidth(this) * 0.06f));
        Drawable departmentDrawable = getResources().getDrawable(R.drawable.selector_bill_department);
        departmentDrawable.setBounds(0, 0, (int) (DynamicView.dynamicWidth(this) * 0.077f),
                (int) (DynamicView.dynamicWidth(this) * 0.06f));
        Drawable branchDrawable = getResources().getDrawable(R.drawable.selector_bill_branch);
        branchDrawable.setBounds(0, 0, (int) (DynamicView.dynamicWidth(this) * 0.077f),
                (int) (DynamicView.dynamicWidth(this) * 0.06f));

        // Icons are placed above the text of the three scope buttons.
        tabra.setCompoundDrawables(null, personalDrawable, null, null);
        tabrb.setCompoundDrawables(null, departmentDrawable, null, null);
        tabrc.setCompoundDrawables(null, branchDrawable, null, null);
    }

    /**
     * Highlights the button for role type 1–4 and restyles the other three; any other value
     * changes nothing.
     */
    public void setStyle(int type) {
        // The selected button gets the title-bar text color on the reversal background; unselected
        // ones get reversal text and a transparent or edge-shaped background.
        if (type == 1) {
            allPurchaseBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
            allPurchaseBtn.setBackgroundColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));

            principalBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            principalBtn.setBackgroundResource(R.drawable.transparent);

            auxiliaryBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            auxiliaryBtn.setBackgroundResource(R.drawable.transparent);

            quotebookBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            quotebookBtn.setBackgroundResource(R.drawable.shape_billboard_top_right_hide);
        } else if (type == 2) {
            allPurchaseBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            allPurchaseBtn.setBackgroundResource(R.drawable.shape_billboard_top_left_hide);

            principalBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
            principalBtn.setBackgroundColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));

            auxiliaryBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            auxiliaryBtn.setBackgroundResource(R.drawable.transparent);

            quotebookBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            quotebookBtn.setBackgroundResource(R.drawable.shape_billboard_top_right_hide);
        } else if (type == 3) {
            allPurchaseBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            allPurchaseBtn.setBackgroundResource(R.drawable.shape_billboard_top_left_hide);

            principalBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            principalBtn.setBackgroundResource(R.drawable.transparent);

            auxiliaryBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
            auxiliaryBtn.setBackgroundColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));

            quotebookBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            quotebookBtn.setBackgroundResource(R.drawable.topbkhide);
        } else if (type == 4) {
            allPurchaseBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            allPurchaseBtn.setBackgroundResource(R.drawable.shape_billboard_top_left_hide);

            principalBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            principalBtn.setBackgroundResource(R.drawable.transparent);

            auxiliaryBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
            auxiliaryBtn.setBackgroundResource(R.drawable.transparent);

            quotebookBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
            quotebookBtn.setBackgroundColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pager and fragment list references after the superclass has torn the activity
        // down.
        super.onDestroy();
        /* 释放资源 */
        mPager = null;
        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = null;
        }
        // Asks the runtime for a collection after the references are released; the VM may ignore
        // the request.
        System.gc();
    }

}
