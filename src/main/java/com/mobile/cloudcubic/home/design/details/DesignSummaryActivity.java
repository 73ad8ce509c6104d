/*
 * Shows a project's design-stage summary as a horizontally scrollable tab strip over a ViewPager
 * of fragments. initView sends a request for the tab configuration, and onSuccess routes that
 * reply to BindList. BindList turns the reply's show flags into the ordered label list toplist,
 * then builds one fragment per label (initFragement) and one tab view per label
 * (initTabLineWidth). Page-change callbacks move the underline, scroll the strip and recolor tabs,
 * all using the same tab width of screenWidth / index. A separate static setVisibility slides the
 * project header in or out, using views and a height saved in static fields by the last initView
 * call.
 */
package com.mobile.cloudcubic.home.design.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.fragment.BudgetFragment;
import com.mobile.cloudcubic.home.design.details.fragment.ContractFragment;
import com.mobile.cloudcubic.home.design.details.fragment.DesignDelayFragment;
import com.mobile.cloudcubic.home.design.details.fragment.DesignDynamicFragment;
import com.mobile.cloudcubic.home.design.details.fragment.DesignProgressFragment;
import com.mobile.cloudcubic.home.design.details.fragment.MeasureListFragment;
import com.mobile.cloudcubic.home.design.details.fragment.ToPayForListFragment;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDetailsActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 设计阶段详情汇总
 */
@SuppressLint("HandlerLeak")
public class DesignSummaryActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private Context context = this;
    private int projectId;
    /**
     * Number of tabs that fit across the screen; every tab and the underline are screenWidth /
     * index pixels wide.
     */
    private int index = 5;//每页数
    private String projectName;
    private boolean isCreateGroup = false;
    private int isContractIntent;//	合同页面进入

    /**
     * Horizontal scroll distance of the tab strip as tracked by onPageSelected, which adds each
     * scroll it requests so it knows which tabs are in view.
     */
    private int offset = 0;// 动画图片偏移量
    private int currentIndex;// 当前页卡编号
    private int screenWidth;// 屏幕宽度
    private int scrollViewWidth = 0;//TabLine宽度
    private List<Fragment> mFragmentList;
    private AppFragmentAdapter mFragmentAdapter;
    /**
     * Static and public, so it outlives this activity; onDestroy clears it only when it still
     * holds this screen's pager.
     */
    public static ViewPager mPager;
    private ImageView mTabLineIv; //顶部ImageView
    private LinearLayout horizonLinear;//HorizontalScrollView的线性布局
    private HorizontalScrollView horizonScroll;
    private List<String> toplist = new ArrayList<>();//所有tab集合

    private TextView projectNameTv;
    private TextView ownerNameTv;
    private TextView ownerPhoneTv;
    private String clientMobile;

    /**
     * These statics are shared by the static setVisibility; initView overwrites them, so they
     * always refer to the most recently created screen.
     */
    private static LinearLayout dynamicProjectLinear;
    private static LinearLayout dynamicProjectTitleContentLinear;
    /**
     * True while a slide animation runs; setVisibility ignores calls until it is false again, so
     * animations never overlap.
     */
    private static boolean isVisi = false;
    /**
     * Measured height of the header block, refreshed before each draw and used as the slide
     * distance in setVisibility.
     */
    private static int isHeight;
    private static Context mContext;

    private RelativeLayout detailsView;//进入项目详情

    //顶部菜单项的Id
    @IdRes
    final int tvId = 100000003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Both extras fall back to 0 when absent; isContractIntent 1, 2 or 3 picks the page
        // BindList opens first, and any other value leaves the first page.
        projectId = getIntent().getIntExtra("projectId", 0);
        isContractIntent = getIntent().getIntExtra("isContractIntent", 0);
        // initView looks views up by id, so the content view must already be set when it runs.
        initView();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_designsummary_activity);
    }

    /**
     * @Title: initView
     * @Description: 初始化页面
     */
    private void initView() {
        mContext = this;
        // Sends the process id with request code 5513; onSuccess only handles codes 357 and 338,
        // so the reply to this call only closes the loading dialog.
        int pid = android.os.Process.myPid();//获取进程Id
        Map<String, String> paramsTemp = new HashMap<>();
        paramsTemp.put("module", "DesignSummary");
        paramsTemp.put("process", pid + "");
        _Volley().volleyStringRequest_POST("/newmobilehandle/androidProcessTemp.ashx?action=add", 5513, paramsTemp, this);

        horizonLinear = findViewById(R.id.home_toptab_linear);
        horizonScroll = findViewById(R.id.home_toptab_scroll);
        mTabLineIv = findViewById(R.id.approval_tabline);
        mPager = findViewById(R.id.approval_tab_viewpage);

        detailsView = findViewById(R.id.details_rela);
        //动态展示信息
        dynamicProjectLinear = findViewById(R.id.dynamic_project_linear);
        dynamicProjectTitleContentLinear = findViewById(R.id.dynamic_project_title_content_linear);
        // Records the height before every frame instead of once, because it is zero until layout
        // has run; returning true lets the draw go ahead.
        dynamicProjectTitleContentLinear.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                isHeight = dynamicProjectTitleContentLinear.getMeasuredHeight();
                return true;
            }
        });

        projectNameTv = findViewById(R.id.project_name);
        ownerNameTv = findViewById(R.id.owner_name);
        ownerPhoneTv = findViewById(R.id.owner_telphone);

        setOperationImage(R.mipmap.icon_project_communication_nor);

        setLoadingDiaLog(true);
        // Code 357 makes onSuccess pass the reply to BindList, and a failure of this call closes
        // the screen, since no tabs can be built without it.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=designtabshow" + "&projectid=" + projectId, 357, this);
        detailsView.setOnClickListener(this);
        ownerPhoneTv.setOnClickListener(this);
    }

    /*根据条件初始化fragment*/
    private void initFragement(int num) {
        // Fragments are added in toplist order, so page i always matches tab i. Every label
        // BindList can add has a branch here, so the list ends up the same size as toplist.
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            if (toplist.get(i).equals("动态")) {//设计动态
                DesignDynamicFragment dynamicFragment = new DesignDynamicFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("projectId", projectId);
                dynamicFragment.setArguments(bundle);//传递数据
                mFragmentList.add(dynamicFragment);
            } else if (toplist.get(i).equals("进度")) {//设计进度
                DesignProgressFragment planningFragment = new DesignProgressFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("projectId", projectId);
                planningFragment.setArguments(bundle);//传递数据
                mFragmentList.add(planningFragment);
            } else if (toplist.get(i).equals("延期")) {//设计延期汇总
                mFragmentList.add(DesignDelayFragment.newInstance(projectId));
            } else if (toplist.get(i).equals("预算")) {//预算批核汇总
                mFragmentList.add(BudgetFragment.newInstance(projectId));
            } else if (toplist.get(i).equals("测量")) {//测量汇总
                MeasureListFragment measureListFragment = new MeasureListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("projectId", projectId);
                measureListFragment.setArguments(bundle);//传递数据
                mFragmentList.add(measureListFragment);
            } else if (toplist.get(i).equals("交定")) {//意向交定信息汇总
                ToPayForListFragment payForListFragment = new ToPayForListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("projectId", projectId);
                payForListFragment.setArguments(bundle);//传递数据
                mFragmentList.add(payForListFragment);
            }else if (toplist.get(i).equals("合同")) {//合同签订
                mFragmentList.add(ContractFragment.newInstance(projectId));
            }
        }

        // The adapter is built before the null check, but it is only attached when the pager
        // exists; otherwise the screen shows a toast and closes.
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        if (null == mPager) {
            ToastUtils.showShortCenterToast(DesignSummaryActivity.this, "设计阶段程序异常，请重试");
            finish();
            return;
        }

        try {
            mPager.setAdapter(mFragmentAdapter);
            // Keeping num pages off screen keeps every tab's fragment alive, so switching tabs
            // never reloads a page.
            mPager.setOffscreenPageLimit(num);
            mPager.setOnPageChangeListener(this);
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(this, "设计阶段程序异常，请重新打开");
            finish();
        }
    }

    /**
     * Drops the saved support-library fragment state, so a recreated activity does not restore old
     * fragment instances; the tabs are rebuilt from a fresh server reply instead.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static pager reference, when it still holds this screen's pager, so later
        // callbacks see null instead of a destroyed view.
        if (mPager == findViewById(R.id.approval_tab_viewpage)) mPager = null;
        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = null;
        }
        System.gc();
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The flag blocks repeat taps while a group request is pending; onSuccess for code 338 and
        // onFailure both clear it.
        if (isCreateGroup == false) {
            isCreateGroup = true;
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=creategroup&&projectid=" + projectId, 338, this);
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 357) {
            BindList(result);
        } else if (requestCode == 338) {
            isCreateGroup = false;
            // On status 200 the project id goes out as a string, together with the name saved by
            // BindList, in a broadcast with the given action; any other status shows the server's
            // msg.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                //融云群聊通信
                Intent intent = new Intent();
                intent.putExtra("projectId", projectId + "");
                intent.putExtra("projectName", projectName);
                intent.setAction("RongCloud.GroupIm");
                sendBroadcast(intent);
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Every failure clears the group flag, whichever request failed, so the button works
        // again.
        isCreateGroup = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
        if (requestCode == 357) finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_rela://项目详情
                Intent intent = new Intent(this, ProjectDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除之前的Activity
                startActivity(intent);
                break;
            case R.id.owner_telphone://业主号码
                DialPhoneConstants.getInstance().setDial(this, clientMobile);
                break;
            // All tab views share the one id tvId and differ only by the tag set in
            // initTabLineWidth, which holds the tab's page index.
            case tvId://顶部菜单
                try {
                    mPager.setCurrentItem((Integer) v.getTag());
                } catch (Exception e) {

                }
                break;
        }
    }

    /**
     * Moves the underline with the finger. If the page being dragged is the current one, the
     * margin grows from the current tab's left edge; if it is the page just before it, the margin
     * shrinks back from that edge. Example with screenWidth 1080 (tab 216): current 1, position 1,
     * offset 0.5 gives 0.5*216 + 216 = 324; current 2, position 1, offset 0.25 gives -0.75*216 +
     * 432 = 270.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //动画图片偏移量
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {
                double e = Double.valueOf(screenWidth) / index;
                lp.leftMargin = (int) (positionOffset * e + currentIndex * (screenWidth / index));
                break;
            } else if (currentIndex == i && position == (i - 1)) {
                double e = Double.valueOf(screenWidth) / index;
                lp.leftMargin = (int) (-(1 - positionOffset) * e + currentIndex * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * Scrolls the strip just enough to show the selected tab whole. Example: strip 1080 wide,
     * offset 0, tab 5 spans 1080 to 1296; the visible right end l = 1080 is less than 1296, so it
     * scrolls by 216 and offset becomes 216.
     */
    @Override
    public void onPageSelected(int arg0) {
        scrollViewWidth = horizonScroll.getWidth();
        TextView textView = (TextView) horizonLinear.getChildAt(arg0);
        int l = scrollViewWidth + offset;

        if (l < textView.getRight()) {
            horizonScroll.smoothScrollBy(textView.getRight() - l, 0);
            offset += (textView.getRight() - l);
        }

        // Same idea for a tab that is off the left edge: it scrolls back by the gap, and offset
        // becomes the tab's left edge.
        if (offset > textView.getLeft()) {
            horizonScroll.smoothScrollBy(textView.getLeft() - offset, 0);
            offset += (textView.getLeft() - offset);
        }

        // All tabs are reset to the normal color first, so only the selected tab keeps the
        // highlight color.
        resetTextView();
        TextView tabChild = (TextView) horizonLinear.getChildAt(arg0);
        tabChild.setTextColor(getResources().getColor(R.color.wuse37));
        currentIndex = arg0;

        // Picks the help entry for the selected label; the delay tab passes an empty key.
        if (toplist.get(currentIndex).equals("动态")) {
            setHelpView("project", "SJDT");
        } else if (toplist.get(currentIndex).equals("进度")) {
            setHelpView("project", "SJJD01");
        } else if (toplist.get(currentIndex).equals("延期")) {
            setHelpView("project", "");
        } else if (toplist.get(currentIndex).equals("预算")) {
            setHelpView("project", "XMYS01");
        } else if (toplist.get(currentIndex).equals("测量")) {
            setHelpView("project", "XMCL");
        } else if (toplist.get(currentIndex).equals("交定")) {//意向交定信息汇总
            setHelpView("project", "YXJD");
        } else if (toplist.get(currentIndex).equals("合同")) {//合同签订
            setHelpView("project", "XMHT");
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * @Title: initTabLineWidth
     * @Description: 设置图片宽度
     */
    private void initTabLineWidth(int num) {
        // Uses the full display width rather than the strip's own width, so the tab width is fixed
        // at a fifth of the screen however many tabs exist.
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels; //屏幕宽度
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = screenWidth / index;
        mTabLineIv.setLayoutParams(lp);
        for (int i = 0; i < num; i++) {
            TextView tab = new TextView(this);
            // Each tab gets the same id so onClick can match them all with one case; the tag set
            // below tells them apart.
            tab.setId(tvId);
            tab.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            // Tab 0 starts highlighted, to match the pager, which opens on page 0 unless BindList
            // moves it.
            if (i == 0) tab.setTextColor(getResources().getColor(R.color.wuse37));
            else tab.setTextColor(getResources().getColor(R.color.wuse40));
            tab.setText(toplist.get(i));
            tab.setTextSize(14);
            tab.setBackgroundColor(getResources().getColor(R.color.mTabBg));
            tab.setGravity(Gravity.CENTER);
            tab.setLayoutParams(new LinearLayout.LayoutParams(
                    screenWidth / index, ViewUtils.dip2px(this, 40)));
            tab.setTag(i);
            tab.setOnClickListener(this);

            horizonLinear.addView(tab);
        }
    }

    /**
     * @Title: resetTextView
     * @Description: 重置顶部字体颜色
     */
    private void resetTextView() {
        // Assumes every child of the strip is a TextView, which holds because initTabLineWidth is
        // the only code shown adding children.
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            TextView tv = (TextView) horizonLinear.getChildAt(i);
            tv.setTextColor(getResources().getColor(R.color.wuse40));
        }
    }

    @Override
    protected String setTitleString() {
        return "项目";
    }

    /**
     * Needs initView to have run, since it reads the static views, context and height set there.
     * VISIBLE slides the header in; any other value slides it out and then hides it.
     */
    public static void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            // Showing first sets the margins and makes the header visible, then slides the whole
            // block down from -isHeight to its place over 300 ms.
            if (!isVisi && dynamicProjectTitleContentLinear.getVisibility() != View.VISIBLE) {
                DynamicView.dynamicMarginRela(0, ViewUtils.dip2px(mContext, 50), 0, ViewUtils.dip2px(mContext, 51), dynamicProjectLinear);
                dynamicProjectTitleContentLinear.setVisibility(View.VISIBLE);

                TranslateAnimation animation = new TranslateAnimation(
                        0, 0, -isHeight, 0);
                animation.setDuration(300);
                animation.scaleCurrentDuration(1.0f);

                AnimationSet setTranslateAnimation = new AnimationSet(true);
                // Both directions build the same 300 ms slide over isHeight and differ only in
                // direction and in what happens at the end.
                setTranslateAnimation.setFillAfter(false);//设置一个动画效果执行完毕后，View对象不保留在终止的位置
                setTranslateAnimation.addAnimation(animation);

                dynamicProjectLinear.startAnimation(setTranslateAnimation);

                // The listener is attached after startAnimation is called; isVisi is set when the
                // animation starts and cleared when it ends.
                setTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isVisi = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dynamicProjectLinear.clearAnimation();
                        isVisi = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        } else {
            // Hiding slides up first and only sets GONE once the animation ends, so the header
            // stays visible while it moves.
            if (!isVisi && dynamicProjectTitleContentLinear.getVisibility() != View.GONE) {

                TranslateAnimation animation = new TranslateAnimation(
                        0, 0, 0, -isHeight);
                animation.setDuration(300);
                animation.scaleCurrentDuration(1.0f);

                AnimationSet setTranslateAnimation = new AnimationSet(true);
                setTranslateAnimation.setFillAfter(false);
                setTranslateAnimation.addAnimation(animation);

                dynamicProjectLinear.startAnimation(setTranslateAnimation);

                setTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isVisi = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dynamicProjectTitleContentLinear.setVisibility(View.GONE);
                        dynamicProjectLinear.clearAnimation();
                        // After hiding, the top margin falls back to the status-bar height value
                        // passed through dip2px, in place of the 50 dp used while shown.
                        DynamicView.dynamicMarginRela(0, ViewUtils.dip2px(mContext, Utils.getStatusBarHeight4_4(mContext)), 0, ViewUtils.dip2px(mContext, 51), dynamicProjectLinear);
                        isVisi = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }


    /**
     * @Title: BindList
     * @Description: 初始化fragment
     */
    private void BindList(String json) {
        // Stores the company name in preferences and the project name in Config before building
        // tabs, then fills the header text.
        JSONObject jsonObject = Utils.jsonIsTrue(json);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject object = jsonObject.getJSONObject("data");
            SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_ex_companyname", object.getString("companyName"));
            projectName = object.getString("projectName");
            String clientName = object.getString("clientName");
            clientMobile = object.getString("clientMobile");

            // Each show flag means show when it is 0; any other value, including a missing key
            // read as 0 by getIntValue, decides as below.
            int isShowDynamic = object.getIntValue("isShowDynamic");// 	是否显示动态 0 显示
            int isShowScheme = object.getIntValue("isShowScheme");//是否显示进度
            int isShowDelay = object.getIntValue("isShowDelay");//是否显示延期申请
            int isShowProposedBookInfo = object.getIntValue("isShowProposedBookInfo");//是否显示预算
            int isShowMeasurement = object.getIntValue("isShowMeasurement");//是否显示测量
            int isShowLetterInfo = object.getIntValue("isShowLetterInfo");//是否显示交定
            int isShowCC = object.getIntValue("isShowCC");//是否显示合同

            Config.setCameraProjectAddress(this, projectName);//设置拍照添加项目名称
            projectNameTv.setText(projectName);
            ownerNameTv.setText("业主：" + clientName);
            ownerPhoneTv.setText(clientMobile);

            // This fixed order decides both page order and tab order; with all flags 0 the labels
            // are dynamic, measure, progress, delay, deposit, budget, contract, at indexes 0 to 6.
            if (isShowDynamic == 0) toplist.add("动态");
            if (isShowMeasurement == 0) toplist.add("测量");
            if (isShowScheme == 0) toplist.add("进度");
            if (isShowDelay == 0) toplist.add("延期");
            if (isShowLetterInfo == 0) toplist.add("交定");
            if (isShowProposedBookInfo == 0) toplist.add("预算");
            if (isShowCC == 0) toplist.add("合同");

            // Fragments are built before tabs; if the pager is missing, initFragement finishes the
            // activity, but the tabs are still added.
            initFragement(toplist.size());
            initTabLineWidth(toplist.size());
            // isContractIntent 1 jumps to index 6, which is the contract tab only when all seven
            // tabs are shown; with fewer pages ViewPager limits the index to the last page.
            if (isContractIntent == 1) {
                if (mPager == null) {
                    mPager = findViewById(R.id.approval_tab_viewpage);
                    mPager.setCurrentItem(6);
                } else mPager.setCurrentItem(6);
            } else if (isContractIntent == 2) {
                // Opens on the deposit tab when it is present, else on page 0; code 3 below does
                // the same for the measure tab.
                int pagerIndex = 0;
                for (int i = 0; i < toplist.size(); i++) {
                    if (toplist.get(i).equals("交定")) {//意向交定信息汇总
                        pagerIndex = i;
                        break;
                    }
                }
                // If the static pager was cleared, it is looked up again from this layout before
                // the page is set.
                if (mPager == null) {
                    mPager = findViewById(R.id.approval_tab_viewpage);
                    mPager.setCurrentItem(pagerIndex);
                } else mPager.setCurrentItem(pagerIndex);
            } else if (isContractIntent == 3) {
                int pagerIndex = 0;
                for (int i = 0; i < toplist.size(); i++) {
                    if (toplist.get(i).equals("测量")) {//测量汇总
                        pagerIndex = i;
                        break;
                    }
                }
                if (mPager == null) {
                    mPager = findViewById(R.id.approval_tab_viewpage);
                    mPager.setCurrentItem(pagerIndex);
                } else mPager.setCurrentItem(pagerIndex);
            }
        } else DialogBox.alertFins(this, jsonObject.getString("msg"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the adapter's item at position 1, but only when there
        // are at least two pages; which tab that is depends on toplist, for example the measure
        // page when both dynamic and measure are shown.
        if (mFragmentAdapter != null && mFragmentAdapter.getCount() > 1) {
            mFragmentAdapter.getItem(1).onActivityResult(requestCode, resultCode, data);
        }
    }
}
