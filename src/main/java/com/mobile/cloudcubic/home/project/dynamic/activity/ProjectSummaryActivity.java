/*
 * Shows one project's header (name, owner, phone) above a swipeable row of tabs, and the server's
 * project-detail response decides which tabs exist. onCreate reads the project id from the intent
 * as an int or a string, and initView starts the detail and change-type requests; onSuccess then
 * routes every response by its integer flag. The detail response (357) fills toplist, which drives
 * initFragement and initTabLineWidth and every later lookup through currentIndex. onPageSelected
 * scrolls and recolours the tab strip and swaps the bottom action bar by the current tab's label,
 * and the bottom buttons open creation screens, the image-upload dialog or the filter dialog for
 * that tab. Static fields let other classes call setVisibility to slide the header in or out.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.SignAMapProjecCustActivity;
import com.mobile.cloudcubic.home.coordination.SignListActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.material.laborcost.activity.WorkerCostCreateActivity;
import com.mobile.cloudcubic.home.material.laborcost.bean.ScreenBean;
import com.mobile.cloudcubic.home.material.purchase.NewPurchaseActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.NewServicePurchaseActivity;
import com.mobile.cloudcubic.home.project.change.AddReduceChangeProjectActivity;
import com.mobile.cloudcubic.home.project.change.ProjectChangeFragment;
import com.mobile.cloudcubic.home.project.change.entity.ChangeType;
import com.mobile.cloudcubic.home.project.dynamic.fragment.AcceptanceFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DelayFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DesignSchemeFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DynamicFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.FileFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.InspectionFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.MaterialSubscribeFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.OrderFormFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.OwnerSelectionFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ProgressFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.QuoteBookFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.RectificationFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ScoreFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.SignHarvestFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.VideoFileFragment;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;
import com.mobile.cloudcubic.home.project.inspection.AddDiscipLineRecordActivity;
import com.mobile.cloudcubic.home.project.rectification.AddNoticeOfRectificationActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ImageSelectView.onCamre;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目信息(项目动态)
 */
@SuppressLint("HandlerLeak")
public class ProjectSummaryActivity extends BaseFragmentActivity implements OnClickListener, OnPageChangeListener, OnCheckedChangeListener {
    /**
     * Built once in initFragement over mFragmentList; page i of the pager is fragment i of that
     * list.
     */
    private AppFragmentAdapter mFragmentAdapter;
    /**
     * Static so the static setVisibility can reach them; initView overwrites them, so they point
     * at the views of the most recently created instance.
     */
    private static LinearLayout dynamicProjectLinear;//标题
    private static LinearLayout dynamicProjectTitleContentLinear;//标题Content
    /**
     * Set to this in initView; setVisibility uses it for dp-to-pixel conversion because it has no
     * instance of its own.
     */
    private static Context mContext;

    /**
     * The scroll view wraps horizonLinear, which holds one TextView per entry of toplist;
     * onPageSelected scrolls it so the selected tab stays in view.
     */
    private HorizontalScrollView horizonScroll;    //滚动tab栏
    private LinearLayout horizonLinear;            //内容区域
    /**
     * Underline indicator: initTabLineWidth sets its width to one tab, and onPageSelected's
     * partner onPageScrolled moves it through leftMargin.
     */
    private ImageView mTabLineIv;
    private ViewPager mPager;                        //页面容器
    /**
     * Filled in toplist order, and every label onSuccess can add has a branch in initFragement, so
     * page index and tab index stay equal.
     */
    private List<Fragment> mFragmentList;            //ViewPager的数据源
    /**
     * 签到
     */
    private View projectSign;
    private TextView signDetailsTv;
    private View view2;

    /**
     * Visible only while the 动态 tab is selected; a click opens the sign-in map screen for this
     * project.
     */
    private TextView signView;//签到按钮（项目动态）
    private View detailsView;//详情按钮（项目动态）
    /**
     * 新增（巡检，方案）
     */
    private LinearLayout mBottomLinear;
    /**
     * 巡检新增奖金和新增罚款
     */
    private LinearLayout projectaddLinear;//底部新增笼统
    /**
     * Their text and visibility are switched per tab in onPageSelected, and onClick decides what a
     * tap does from toplist.get(currentIndex).
     */
    private TextView mProjectAdd1, mProjectAdd2;
    private View mBottomView;//分割线
    /**
     * Image picker hosted inside alert; its results are the local paths uploaded with flag 20840
     * and are cleared on cancel or once an upload response arrives.
     */
    private ImageSelectView mSelectView;
    /**
     * Upload dialog shared by the 方案 and 预算 tabs; the 20840 response branch picks the endpoint
     * from the current tab.
     */
    private AlertDialog alert;

    /**
     * Filter dialog built lazily by showSignsDialog; null means the next call rebuilds it from
     * scratch, which the reset button and the EventBus handler rely on.
     */
    private android.app.AlertDialog alertDialog;
    private View v;
    private android.app.AlertDialog.Builder builder;
    private LableFlowLayout flowLayout;
    private LayoutInflater layoutInflater;
    private ListViewScroll mTypeChildList;
    /**
     * Shows mScreenTypeEntity and records picks into stateselectId; both are passed by reference,
     * so clearing those collections also changes what the adapter reads.
     */
    private AllCustomerScreenAdapter mTypeAdapter;
    private TextView mResetTx, mSubmitTx;
    private TextView signTv, titleTv;

    private TextView ownerNameTv, ownerPhoneTv;
    private TextView projectNameTv;
    /**
     * Filled from the detail response; a tap on the phone text dials this number.
     */
    private String clientMobile;

    /**
     * Written only in onPageSelected; it starts at 0, which is always the 动态 tab because that
     * label is added first.
     */
    private int currentIndex;//当前位置
    private String projectName;
    private int isFree;
    /**
     * 0 when the launcher passed no int id; onSuccess for flag 357 replaces it with the server's
     * id, so later requests and all fragments get the int form.
     */
    private int projectId;
    /**
     * Used only while projectId is 0, to build the first three request URLs.
     */
    private String projectIdStr;
    /**
     * Filled by ChangeTypeBind from the 355 response; each entry becomes one item of the 变更 action
     * sheet.
     */
    private List<ChangeType> changeTypes = new ArrayList<>();
    /**
     * Intent extra "fileId": 1, 2, 3 or 4 makes the detail response open the 文件, 选材, 变更 or 巡检 tab;
     * any other value leaves the first tab.
     */
    private int isFileIntent;
    private Context context = this;
    /**
     * Screen width in pixels, set in initTabLineWidth; onPageScrolled divides it by index to get
     * one tab's width.
     */
    private int screenWidth;
    /**
     * Tabs per screen width: each tab is screenWidth / index wide, so with 1080 px each tab is 216
     * px and a sixth tab starts off screen.
     */
    private int index = 5;//每页展示几个、
    /**
     * Blocks repeated group-creation requests; set before the 338 request and cleared when its
     * success or any failure arrives.
     */
    private boolean isCreateGroup = false;
    /**
     * Purchase kinds from the 389 response; the 申购 action sheet lists them and maps id 1, 2 and 3
     * to three creation screens.
     */
    private List<AllTitleBar> mPurchase = new ArrayList<>();
    /**
     * Filter categories copied from MaterialSubscribeFragment.entitys just before a fresh filter
     * dialog is built.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();
    /**
     * Horizontal scroll of the tab strip in pixels, as counted by onPageSelected; only scrolls
     * made there are added to it.
     */
    private int offset = 0;
    private int scrollViewWidth = 0;
    /**
     * Ids of checked label boxes, added and removed in onCheckedChanged.
     */
    private ArrayList<String> selectId = new ArrayList<>();
    /**
     * Filter selections keyed by category name; the submit button reads the 劳务申购, 材料申购 and 工人工费
     * keys, and an absent key yields null.
     */
    private HashMap<String, String> stateselectId = new HashMap<>();
    /**
     * Label entries shown as checkboxes in the filter dialog; each box's tag is its index here.
     */
    private List<SignInfo> stringList = new ArrayList<>();
    /**
     * Ordered tab labels; its order sets tab order, page order and every currentIndex lookup.
     */
    private List<String> toplist = new ArrayList<>();
    /**
     * One shared view id for every tab TextView, so a single switch case in onClick catches taps
     * on any tab and reads the position from the tag.
     */
    @IdRes
    final int tvId = 100000003;

    @Override
    protected String setTitleString() {
        return "项目";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_summary_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // getIntExtra returns its default 0 when the extra is absent or was stored under another
        // type, which is why 0 triggers the string fallback below.
        projectId = getIntent().getIntExtra("projectId", 0);
        isFileIntent = getIntent().getIntExtra("fileId", 0);
        /**
         * projectId 以字符串传入时取projectIdStr
         */
        if (projectId == 0) {
            projectIdStr = getIntent().getStringExtra("projectId");
        }
        // Binds views and already sends the 357 and 355 requests, so it must run after projectId
        // and projectIdStr are set.
        initView();
        try {
            // Looks up this process's name by matching its pid in the running-process list; if
            // several entries share the pid, the last one wins, and if none matches the name stays
            // empty.
            int process = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) getSystemService(getApplicationContext().ACTIVITY_SERVICE); //获得ActivityManager
            String userProcessDynamicName = "";
            List<ActivityManager.RunningAppProcessInfo> appProcessList = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                if (appProcess.pid == process) {  //根据进程的信息获取当前进程的名字
                    userProcessDynamicName = appProcess.processName;
                }
            }
            // Reports the module name and pid to the server with flag 5513.
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("module", "ProjectSummary");
            maps.put("process", process + "");
            _Volley().volleyStringRequest_POST("/newmobilehandle/androidProcessTemp.ashx?action=add", 5513, maps, this);
            // Hands the pid and process name to Utils.setChildProcess under the given key names.
            Utils.setChildProcess(this, "int_params_process_dynamic_id", process, "string_params_process_dynamic_name", userProcessDynamicName);
            // Requests the purchase kinds (flag 389) with whichever id form is available; the
            // response fills mPurchase.
            if (projectId == 0) {
                _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getcreaterequestlist&projectId=" + projectIdStr, 389, this);
            } else {
                _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getcreaterequestlist&projectId=" + projectId, 389, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registers for EventBus delivery to onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // Assigned before anything else so the static setVisibility has a context as soon as the
        // views exist.
        mContext = this;
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);

        /**
         * 签到
         */
        projectSign = findViewById(R.id.project_sign_details);
        detailsView = findViewById(R.id.details_rela);
        signView = (TextView) findViewById(R.id.project_sign);
        signDetailsTv = (TextView) findViewById(R.id.id_sign_text);

        //新增（巡检，方案）
        mBottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);
        projectaddLinear = (LinearLayout) findViewById(R.id.projectadd_linear);
        mProjectAdd1 = (TextView) findViewById(R.id.projectadd1);
        mProjectAdd2 = (TextView) findViewById(R.id.projectadd2);
        view2 = findViewById(R.id.view2);
        mBottomView = findViewById(R.id.bottom_view);
        /**
         * 动态布局
         */
        dynamicProjectLinear = (LinearLayout) findViewById(R.id.dynamic_project_linear);
        dynamicProjectTitleContentLinear = (LinearLayout) findViewById(R.id.dynamic_project_title_content_linear);
        // Records the header's measured height before every draw; setVisibility uses it as the
        // slide distance. Returning true lets the draw go ahead, and the listener stays attached
        // for the life of the view.
        dynamicProjectTitleContentLinear.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                isHeight = dynamicProjectTitleContentLinear.getMeasuredHeight();
                return true;
            }
        });

        projectNameTv = (TextView) findViewById(R.id.project_name);
        ownerNameTv = (TextView) findViewById(R.id.owner_name);
        ownerPhoneTv = (TextView) findViewById(R.id.owner_telphone);
        setOperationImage(R.mipmap.icon_project_communication_nor);
        // Loading indicator stays up until the first response; onSuccess and onFailure both hide
        // it.
        setLoadingDiaLog(true);

        // Flag 357 brings the project detail that builds the tabs, and flag 355 brings the change
        // types; each is sent with the int id or the string id.
        if (projectId == 0) {
            _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=projectdetail&projectId=" + projectIdStr, 357, this);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=changetypelist&projectId=" + projectIdStr, 355, this);
        } else {
            _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=projectdetail&projectId=" + projectId, 357, this);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=changetypelist&projectId=" + projectId, 355, this);
        }
        projectSign.setOnClickListener(this);
        detailsView.setOnClickListener(this);
        ownerPhoneTv.setOnClickListener(this);

        signView.setOnClickListener(this);//动态界面
        mProjectAdd1.setOnClickListener(this);
        mProjectAdd2.setOnClickListener(this);

        // Picker grid of up to 9 images with a white background, no margins and watermark mode 1,
        // placed in the upload dialog below.
        mSelectView = new ImageSelectView(this);
        mSelectView.clearStyle(R.color.white);
        mSelectView.clearMargin();
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        mSelectView.setOnCamerClick(new onCamre() {

            @Override
            public void click() {
                // Opens the watermark image picker with request code 732, passing the current
                // selection so the picker starts with it; onActivityResult puts the returned paths
                // back.
                Intent intent = new Intent(ProjectSummaryActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        alert = new AlertDialog(this);
        // Cancel drops any chosen images so the next opening starts empty; it is not cancelable by
        // touching outside.
        alert.builder().setProgress(mSelectView).setCancelable(false).setNegativeButton("取消", new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSelectView.getResults().size() > 0) {
                    mSelectView.setResults(new ArrayList<String>());
                }
            }
        }).setPositiveButton("确定", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text label appears only when there are images, then the plain loading dialog
                // is shown and the list is uploaded with flag 20840. With an empty list the 20840
                // branch posts nothing and only hides the loader.
                if (mSelectView.getResults().size() > 0) {
                    setLoadingDiaLog("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20840, ProjectSummaryActivity.this);
            }
        });

    }

    /**
     * Builds one fragment per label, in toplist order, each given the current projectId; called
     * only after the detail response has set projectId.
     */
    private void initFragement(int number) {
        mFragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < number; i++) {
            /**
             * 动态
             */
            if (toplist.get(i).equals("动态")) {
                // DynamicFragment and ProgressFragment receive the id through a Bundle under
                // "projectId"; the other pages use their own newInstance factories.
                DynamicFragment mDynamicFragment = new DynamicFragment();
                Bundle bundles = new Bundle();
                bundles.putInt("projectId", projectId);
                mDynamicFragment.setArguments(bundles);
                mFragmentList.add(mDynamicFragment);
            }
            /**
             * 进度
             */
            else if (toplist.get(i).equals("进度")) {
                ProgressFragment mProgressFragment = new ProgressFragment();
                Bundle bundles = new Bundle();
                bundles.putInt("projectId", projectId);
                mProgressFragment.setArguments(bundles);
                mFragmentList.add(mProgressFragment);
            }
            /**
             * 延期
             */
            else if (toplist.get(i).equals("延期")) {
                mFragmentList.add(DelayFragment.newInstance(projectId));
            }
            /**
             * 变更
             */
            else if (toplist.get(i).equals("变更")) {
                mFragmentList.add(ProjectChangeFragment.newInstance(projectId));
            }
            /**
             * 验收
             */
            else if (toplist.get(i).equals("验收")) {
                mFragmentList.add(AcceptanceFragment.newInstance(projectId));
            }
            /**
             * 整改
             */
            else if (toplist.get(i).equals("整改")) {
                mFragmentList.add(RectificationFragment.newInstance(projectId));
            }
            /**
             * 评分
             */
            else if (toplist.get(i).equals("评分")) {
                mFragmentList.add(ScoreFragment.newInstance(projectId));
            }
            /**
             * 巡检
             */
            else if (toplist.get(i).equals("巡检")) {
                mFragmentList.add(InspectionFragment.newInstance(projectId));
            }
            /**
             * 方案
             */
            else if (toplist.get(i).equals("方案")) {
                mFragmentList.add(DesignSchemeFragment.newInstance(projectId));
            }
            /**
             * 预算书
             */
            else if (toplist.get(i).equals("预算")) {
                mFragmentList.add(QuoteBookFragment.newInstance(projectId));
            }
            /**
             * 文件
             */
            else if (toplist.get(i).equals("文件")) {
                mFragmentList.add(FileFragment.newInstance(projectId));
            }
            /**
             * 申购
             */
            else if (toplist.get(i).equals("申购")) {
                mFragmentList.add(MaterialSubscribeFragment.newInstance(projectId, 0));
            }
            /**
             * 订单
             */
            else if (toplist.get(i).equals("订单")) {
                mFragmentList.add(OrderFormFragment.newInstance(projectId));
            }
            /**
             * 甲方选材
             */
            else if (toplist.get(i).equals("选材")) {
                mFragmentList.add(OwnerSelectionFragment.newInstance(projectId));
            }
            /**
             * 签收
             */
            else if (toplist.get(i).equals("签收")) {
                mFragmentList.add(SignHarvestFragment.newInstance(projectId));
            }
            /**
             * 监控（视频文件）
             */
            else if (toplist.get(i).equals("监控")) {
                mFragmentList.add(VideoFileFragment.newInstance(projectId));
            }
        }

        // The offscreen limit equals the page count, so every page stays alive while swiping
        // instead of being rebuilt; with 5 tabs the limit is 5.
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        // Must run after setAdapter; the first page is always the 动态 tab.
        mPager.setCurrentItem(0);
        mPager.setOffscreenPageLimit(number);
        mPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the fragment list and stops EventBus delivery; System.gc only asks the runtime for
        // a collection.
        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = null;
        }
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The guard keeps double taps from sending a second group-creation request before the
        // first response or failure resets it.
        if (!isCreateGroup) {
            isCreateGroup = true;
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=creategroup&&projectid=" + projectId, 338, this);
        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        // Hides the loader for every flag before dispatching; each branch below handles one
        // request flag, and a response whose status is not 200 shows the server message.
        setLoadingDiaLog(false);
        //项目概况
        if (flag == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject obj = jsonObject.getJSONObject("data");

                // From here on projectId holds the server's int id, even if the screen was opened
                // with a string id.
                projectId = obj.getIntValue("projectId");
                //选中的公司名字
                SharePreferencesUtils.setBasePreferencesStr(ProjectSummaryActivity.this, "permission_params_companyname", obj.getString("choseChilCompanyName"));
                //公司名字
                SharePreferencesUtils.setBasePreferencesStr(ProjectSummaryActivity.this, "permission_params_ex_companyname", obj.getString("companyName"));

                projectName = obj.getString("projectName");
                String clientName = obj.getString("clientName");// 客户姓名
                clientMobile = obj.getString("clientMobile");
                isFree = obj.getIntValue("isFree");

                // Each isShow flag is read with getIntValue, which gives 0 for a missing key; the
                // code adds a tab when the value is 0, so an absent flag shows its tab.
                int isShowConstructionschedule = obj.getIntValue("isShowConstructionschedule");//施工进度

                int isShowProjectRemould = obj.getIntValue("isShowProjectRemould");//项目整改

                int isShowDelay = obj.getIntValue("isShowDelay");//项目延期

                int isShowProjectChange = obj.getIntValue("isShowProjectChange");//项目变更

                int isShowAccept = obj.getIntValue("isShowAccept");//项目验收

                int isShowScore = obj.getIntValue("isShowScore");//项目评分

                int isShowXJ = obj.getIntValue("isShowXJ");//项目巡检

                int isShowFile = obj.getIntValue("isShowFile");//文件

                int isShowDesign = obj.getIntValue("isShowDesign");//方案

                int isShowYS = obj.getIntValue("isShowYS");//预算

                int isShowCLPS = obj.getIntValue("isShowCLPS");//材料签收

                int isShowCLSG = obj.getIntValue("isShowCLSG");//材料申购

                int isShowGoodsOrder = obj.getIntValue("isShowGoodsOrder");//订单

                int isShowClientChonseGoods = obj.getIntValue("isShowClientChonseGoods");//甲方选材

                int isShowMonitor = obj.getIntValue("isShowMonitor");//监控的视频

                projectNameTv.setText(projectName);

                ownerNameTv.setText("业主：" + clientName);
                ownerPhoneTv.setText(clientMobile);


                //动态视图添加（所有权限）
                toplist.add("动态");

                // The order of these checks is the tab order. If only isShowDelay and isShowFile
                // are 0, toplist becomes 动态, 延期, 文件.
                if (isShowConstructionschedule == 0) {
                    toplist.add("进度");
                }
                if (isShowDelay == 0) {
                    toplist.add("延期");
                }
                if (isShowProjectChange == 0) {
                    toplist.add("变更");
                }
                if (isShowAccept == 0) {
                    toplist.add("验收");
                }
                if (isShowProjectRemould == 0) {
                    toplist.add("整改");
                }
                if (isShowScore == 0) {
                    toplist.add("评分");
                }
                if (isShowXJ == 0) {
                    toplist.add("巡检");
                }
                if (isShowDesign == 0) {
                    toplist.add("方案");
                }
                if (isShowYS == 0) {
                    toplist.add("预算");
                }
                if (isShowFile == 0) {
                    toplist.add("文件");
                }
                if (isShowClientChonseGoods == 0) {
                    toplist.add("选材");
                }
                if (isShowCLSG == 0) {
                    toplist.add("申购");
                }
                if (isShowGoodsOrder == 0) {
                    toplist.add("订单");
                }
                if (isShowCLPS == 0) {
                    toplist.add("签收");
                }
                if (isShowMonitor == 0) {
                    toplist.add("监控");
                }
                // Both use the same count, so tab views and pages line up; the pager must exist
                // before the jump below calls setCurrentItem.
                initFragement(toplist.size());
                initTabLineWidth(toplist.size());

                //文件跳转
                if (isFileIntent == 1) {
                    int position = 0;
                    for (int i = 0; i < toplist.size(); i++) {
                        if (toplist.get(i).equals("文件")) {
                            position = i;
                            break;
                        }
                    }
                    mPager.setCurrentItem(position);
                }
                //选材跳转
                else if (isFileIntent == 2) {
                    int position = 0;
                    for (int i = 0; i < toplist.size(); i++) {
                        if (toplist.get(i).equals("选材")) {
                            position = i;
                            break;
                        }
                    }
                    mPager.setCurrentItem(position);
                }
                //变更跳转
                else if (isFileIntent == 3) {
                    int position = 0;
                    for (int i = 0; i < toplist.size(); i++) {
                        if (toplist.get(i).equals("变更")) {
                            position = i;
                            break;
                        }
                    }
                    mPager.setCurrentItem(position);
                }
                //巡检跳转
                else if (isFileIntent == 4) {
                    int position = 0;
                    for (int i = 0; i < toplist.size(); i++) {
                        if (toplist.get(i).equals("巡检")) {
                            position = i;
                            break;
                        }
                    }
                    mPager.setCurrentItem(position);
                }
            } else
                DialogBox.alertFins(this, jsonObject.getString("msg"));
        } else if (flag == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (flag == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Intent intent = new Intent();
                intent.setAction("ProgressFragmentReceiver");
                intent.putExtra("isRefresh", true);
                sendBroadcast(intent);
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (flag == 355) {
            //变更类型Bind
            ChangeTypeBind(result);
        } else if (flag == 20840) {
            /** 上传方案预算书图片*/
            if (mSelectView.getResults().size() != 0) {
                setLoadingDiaLog(true);
                mSelectView.setResults(new ArrayList<String>());
                Map<String, String> map = new HashMap<>();
                map.put("path", result);
                if (toplist.get(currentIndex).equals("方案")) {
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/designschemeitem.ashx?action=add&pId=" + projectId, 310, map, this);

                } else {
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/proposedbookinfoitem.ashx?action=add&projectId=" + projectId, 310, map, this);
                }
            }


        } else if (flag == 310) {
            /** 上传方案预算书图片*/
            JSONObject jsonObject = Utils.jsonIsTrue(result);

            // On success it broadcasts to the list matching the current tab so that list can
            // reload, and shows the message as a toast.
            if (jsonObject.getIntValue("status") == 200) {

                if (toplist.get(currentIndex).equals("方案")) {
                    BRConstants.sendBroadcastActivity(this, new String[]{"project_DesignScheme"});
                } else {
                    BRConstants.sendBroadcastActivity(this, new String[]{"project_quoteBook"});
                }
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));

            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (flag == 312) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (flag == 338) {
            // Cleared before parsing, so a failed or malformed response still allows another tap.
            isCreateGroup = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Success hands the id as a string and the project name to whatever listens for
                // "RongCloud.GroupIm" to open the group chat.
                Intent intent = new Intent();
                intent.putExtra("projectId", projectId + "");
                intent.putExtra("projectName", projectName);
                intent.setAction("RongCloud.GroupIm");
                sendBroadcast(intent);
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (flag == 389) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // "data" arrives as a JSON string and is parsed again to reach "rows". Each row
                // adds an AllTitleBar with id and name to mPurchase, and a non-200 status adds
                // nothing without telling the user.
                JSONArray mArray = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
                if (mArray != null) {
                    for (int i = 0; i < mArray.size(); i++) {
                        JSONObject json = JSON.parseObject(mArray.get(i).toString());
                        if (json != null) {
                            AllTitleBar allTitle = new AllTitleBar();
                            allTitle.id = json.getIntValue("id");
                            allTitle.name = json.getString("name");
                            mPurchase.add(allTitle);
                        }
                    }
                }
            }

        }

    }

    /**
     * 初始化筛选子项
     */
    private void showSignsDialog() {

        // Built only while alertDialog is null; later calls reuse the same view, checkboxes and
        // adapter, so earlier picks stay visible.
        if (alertDialog == null) {
            layoutInflater = LayoutInflater.from(this);
            v = layoutInflater.inflate(R.layout.home_project_dynamic_select_sign_dialog, null);
            builder = new android.app.AlertDialog.Builder(this, R.style.ActionSheetDialogStyle);
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(true);
            flowLayout = (LableFlowLayout) v.findViewById(R.id.flow_sign);
            flowLayout.removeAllViews();
            mTypeChildList = (ListViewScroll) v.findViewById(R.id.typechild_list);
            // The adapter shares the collections instead of copying them, so reset's clearing of
            // stateselectId and ChangeScreen.state shows in the rebuilt dialog.
            mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, stateselectId);
            mTypeChildList.setAdapter(mTypeAdapter);
            mResetTx = (TextView) v.findViewById(R.id.reset_tx);
            mSubmitTx = (TextView) v.findViewById(R.id.submit_tx);
            titleTv = (TextView) v.findViewById(R.id.tv_title);
            signTv = (TextView) v.findViewById(R.id.tv_sign);
            signTv.setVisibility(View.INVISIBLE);
            titleTv.setText("选择状态");
            mResetTx.setOnClickListener(this);
            mSubmitTx.setOnClickListener(this);

            // One checkbox per stringList entry; the tag is the index that onCheckedChanged uses
            // to find the entry's id.
            for (int i = 0; i < stringList.size(); i++) {
                View views = layoutInflater.inflate(R.layout.home_project_dynamic_check_sign, null);
                CheckBox checkBox = (CheckBox) views.findViewById(R.id.check_sign);
                checkBox.setText(stringList.get(i).name);
                checkBox.setTag(i);
                checkBox.setOnCheckedChangeListener(this);
                flowLayout.addView(views);//添加子view 设置CheckBox内容、tag和点击事件。
            }
        }
        alertDialog.show();
        // Set after show because an AlertDialog installs its own content when it is first created
        // during show, which would replace a view set earlier.
        alertDialog.setContentView(v);
        Window window = alertDialog.getWindow();
        // 底部显示
        window.setGravity(Gravity.BOTTOM);
        // Width is widened to the full screen after gravity, so the sheet spans the bottom edge.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }

    @Override
    public void onFailure(Object result, int flag) {
        // Clears the group guard and the loader for any flag. Only a failed detail request (357)
        // closes the screen, because no tabs can be built without it.
        isCreateGroup = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
        if (flag == 357) {
            finish();
        }
    }

    /**
     * Parses the 355 response, whose list sits under "row" inside the "data" string. The list is
     * cleared first so a repeat response replaces the types instead of adding to them; an empty or
     * missing array leaves it empty.
     */
    public void ChangeTypeBind(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            changeTypes.clear();

            JSONArray mArray = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("row"));
            if (mArray != null && mArray.size() > 0) {
                for (int i = 0; i < mArray.size(); i++) {
                    JSONObject json = JSON.parseObject(mArray.get(i).toString());
                    if (json != null) {
                        ChangeType change = new ChangeType();
                        change.id = json.getIntValue("id");
                        change.name = json.getString("name");
                        changeTypes.add(change);
                    }
                }
            }

        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 动态项目
             * */
            case R.id.details_rela:
                // CLEAR_TOP means that if the details screen is already in the task, the screens
                // above it are finished and it is brought forward.
                Intent intent = new Intent(this, ProjectDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.owner_telphone:
                DialPhoneConstants.getInstance().setDial(this, clientMobile);
                break;
            case R.id.project_sign://签到按钮
                // The sign-in map screen gets the project id and num 4 inside a Bundle under
                // "data".
                Intent mIntentd = new Intent(this, SignAMapProjecCustActivity.class);
                Bundle bundles = new Bundle();
                bundles.putInt("id", projectId);
                bundles.putInt("num", 4);
                mIntentd.putExtra("data", bundles);
                startActivity(mIntentd);
                break;
            //签到详情
            case R.id.project_sign_details:
                // The sign list screen gets a title, the project id and num 1 in the same Bundle
                // layout.
                Intent mIntent = new Intent(this, SignListActivity.class);
                bundles = new Bundle();
                bundles.putString("title", "签到列表");
                bundles.putInt("id", projectId);
                bundles.putInt("num", 1);
                mIntent.putExtra("data", bundles);
                startActivity(mIntent);
                break;
            // What this button does depends on the current tab label; tabs with no branch here do
            // nothing.
            case R.id.projectadd1:
                if (toplist.get(currentIndex).equals("巡检")) {
                    // Needs the inspection permission; num 1 marks this button, which the 巡检 tab
                    // labels 新增奖金.
                    if (Utils.getPermission(ProjectSummaryActivity.this, "permission_params_inspection_role")) {
                        Intent intent1 = new Intent();
                        Bundle bundles1 = new Bundle();
                        intent1.setClass(ProjectSummaryActivity.this, AddDiscipLineRecordActivity.class);
                        bundles1.putInt("id", projectId);
                        bundles1.putInt("num", 1);
                        intent1.putExtra("data", bundles1);
                        startActivity(intent1);
                    } else {
                        DialogBox.alert(ProjectSummaryActivity.this, "暂无权限，无法添加!");
                    }
                } else if (toplist.get(currentIndex).equals("变更")) {
                    final ActionSheetDialog actionSheetDialog =
                            new ActionSheetDialog(ProjectSummaryActivity.this);
                    actionSheetDialog.builder();
                    actionSheetDialog.setCancelable(true);
                    actionSheetDialog.setCanceledOnTouchOutside(true);
                    // One sheet item per change type, each capturing its own ChangeType for the
                    // click; if no types arrived, the sheet opens empty.
                    for (int i = 0; i < changeTypes.size(); i++) {
                        final ChangeType bill = changeTypes.get(i);
                        actionSheetDialog.addSheetItem(bill.name, ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(ProjectSummaryActivity.this, AddReduceChangeProjectActivity.class);
                                intent.putExtra("projectId", projectId);
                                intent.putExtra("typeId", bill.id);
                                intent.putExtra("title", bill.name);
                                startActivity(intent);
                            }
                        });
                    }

                    actionSheetDialog.show();
                } else if (toplist.get(currentIndex).equals("整改")) {
                    Intent rectifyIntent = new Intent(this, AddNoticeOfRectificationActivity.class);
                    rectifyIntent.putExtra("projectId", projectId);
                    startActivity(rectifyIntent);
                } else if (toplist.get(currentIndex).equals("方案")) {
                    // 方案 and 预算 share the same upload dialog; the 20840 response branch decides
                    // the endpoint by the current tab.
                    alert.show();
                } else if (toplist.get(currentIndex).equals("预算")) {
                    alert.show();
                } else if (toplist.get(currentIndex).equals("申购")) {
                    final ActionSheetDialog actionSheetDialog =
                            new ActionSheetDialog(ProjectSummaryActivity.this);
                    actionSheetDialog.builder();
                    actionSheetDialog.setTitle("请选择创建申购");
                    actionSheetDialog.setCancelable(true);
                    actionSheetDialog.setCanceledOnTouchOutside(true);
                    // Each item captures its index; ids 1, 2 and 3 open the material purchase,
                    // service purchase (type 1) and worker-cost screens, and any other id does
                    // nothing.
                    for (int i = 0; i < mPurchase.size(); i++) {
                        final int finalI = i;
                        actionSheetDialog.addSheetItem(mPurchase.get(i).name, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (mPurchase.get(finalI).id == 1) {
                                    Intent intent = new Intent(ProjectSummaryActivity.this, NewPurchaseActivity.class);
                                    intent.putExtra("projectId", projectId);
                                    startActivity(intent);
                                } else if (mPurchase.get(finalI).id == 2) {
                                    Intent intent = new Intent(ProjectSummaryActivity.this, NewServicePurchaseActivity.class);
                                    intent.putExtra("projectId", projectId);
                                    intent.putExtra("type", 1);
                                    startActivity(intent);
                                } else if (mPurchase.get(finalI).id == 3) {
                                    Intent intent = new Intent(ProjectSummaryActivity.this, WorkerCostCreateActivity.class);
                                    intent.putExtra("projectId", projectId);
                                    intent.putExtra("projectAddress", projectName);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                    actionSheetDialog.show();
                }
                break;
            case R.id.projectadd2:
                // On the 申购 tab this is the 筛选 filter. Entities are copied from the fragment's
                // static list only when the dialog will be rebuilt, so an open dialog keeps the
                // list it was built with.
                if (toplist.get(currentIndex).equals("申购")) {
                    if (alertDialog == null) {
                        mScreenTypeEntity.clear();
                        for (int i = 0; i < MaterialSubscribeFragment.entitys.size(); i++) {
                            mScreenTypeEntity.add(MaterialSubscribeFragment.entitys.get(i));
                        }
                    }
                    showSignsDialog();
                    break;
                } else {
                    // The second button is only shown on the 巡檢 and 申购 tabs, so this branch serves
                    // 巡检: num 2 marks the button labelled 新增罚款.
                    if (Utils.getPermission(ProjectSummaryActivity.this, "permission_params_inspection_role")) {
                        Intent intent2 = new Intent();
                        Bundle bundles2 = new Bundle();
                        intent2.setClass(ProjectSummaryActivity.this, AddDiscipLineRecordActivity.class);
                        bundles2.putInt("id", projectId);
                        bundles2.putInt("num", 2);
                        intent2.putExtra("data", bundles2);
                        startActivity(intent2);
                    } else {
                        DialogBox.alert(ProjectSummaryActivity.this, "暂无权限，无法添加!");
                    }
                }
                break;

            // Resets the filter completely: dismisses and drops the dialog, clears both selection
            // collections, sets every ChangeScreen.state to 0, then rebuilds and shows a fresh
            // dialog.
            case R.id.reset_tx://取消
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                alertDialog = null;
                selectId.clear();
                stateselectId.clear();
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    List<ChangeScreen> mList = mScreenTypeEntity.get(i).mScreenList;
                    for (int j = 0; j < mList.size(); j++) {
                        mList.get(j).state = 0;
                    }
                }
                showSignsDialog();
                break;
            case R.id.submit_tx://确定
                // The dialog is kept rather than dropped, so reopening it shows the same
                // selections.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

                // Each category's selection is read by its name, and a category with no pick gives
                // null. The ScreenBean is posted on EventBus for any subscriber to apply.
                String sgstatus = stateselectId.get("劳务申购");
                String sgclstatus = stateselectId.get("材料申购");
                String grgfstatus = stateselectId.get("工人工费");

                ScreenBean mbean = new ScreenBean();
                mbean.sgstatus = sgstatus;
                mbean.sgclstatus = sgclstatus;
                mbean.grgfstatus = grgfstatus;
                EventBus.getDefault().post(mbean);
                break;
            // Tab taps land here through the shared id; the tag holds the tab's position and the
            // pager jumps to it, and a failed cast or jump is ignored.
            case tvId:
                try {
                    mPager.setCurrentItem((int) v.getTag());
                } catch (Exception e) {

                }
                break;

            default:
                break;
        }
    }

    /**
     * EventBus calls this on the main thread when an ArrayList of AllCustomerEntity is posted; it
     * forgets all filter selections.
     */
    public void onEventMainThread(ArrayList<AllCustomerEntity> entity) {
        selectId.clear();
        stateselectId.clear();
        // alertDialog is set to null so the filter dialog is rebuilt next time.
        alertDialog = null;
    }

    /**
     * Moves the underline as the pager drags. With 1080 px and index 5, a tab is 216 px:
     * currentIndex 2, position 2 and offset 0.5 give 108 + 432 = 540. Dragging back, position 1
     * and offset 0.25 give -162 + 432 = 270. Other combinations leave the margin unchanged.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        RelativeLayout.LayoutParams mLp = (android.widget.RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {
                mLp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            } else if (currentIndex == i && position == i - 1) {
                mLp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(mLp);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps the selected tab inside the visible strip. With a 1080 px strip, offset 0 and a
        // tab ending at 1296, it scrolls right by 216 and offset becomes 216. A tab starting left
        // of offset scrolls back by the difference.
        scrollViewWidth = this.horizonScroll.getWidth();
        TextView view = (TextView) horizonLinear.getChildAt(arg0);
        if ((scrollViewWidth + offset) < view.getRight()) {
            horizonScroll.smoothScrollBy((view.getRight() - (scrollViewWidth + offset)), 0);
            offset += (view.getRight() - (scrollViewWidth + offset));
        }
        if ((offset) > view.getLeft()) {
            horizonScroll.smoothScrollBy((view.getLeft() - (offset)), 0);
            offset += (view.getLeft() - (offset));
        }
        // Every tab returns to the normal colour before the selected one gets the highlight
        // colour.
        resetTextView();
        ((TextView) horizonLinear.getChildAt(arg0)).setTextColor(getResources().getColor(R.color.wuse37));
        // Every bottom-button branch in onClick reads this index, so it must be updated before the
        // bar is reconfigured below.
        currentIndex = arg0;
        // Sign-in and sign-details entries belong only to the 动态 tab.
        if (toplist.get(currentIndex).equals("动态")) {
            signView.setVisibility(View.VISIBLE);
            projectSign.setVisibility(View.VISIBLE);
        } else {
            signView.setVisibility(View.GONE);
            projectSign.setVisibility(View.GONE);
        }

        //以下页面隐藏底部栏
        if (toplist.get(currentIndex).equals("评分") || toplist.get(currentIndex).equals("文件") || toplist.get(currentIndex).equals("签收") || toplist.get(currentIndex).equals("验收") || toplist.get(currentIndex).equals("选材") || toplist.get(currentIndex).equals("订单") || toplist.get(currentIndex).equals("进度") || toplist.get(currentIndex).equals("延期") || toplist.get(currentIndex).equals("验收") || toplist.get(currentIndex).equals("方案") || toplist.get(currentIndex).equals("预算") || toplist.get(currentIndex).equals("整改") || toplist.get(currentIndex).equals("监控")) {
            DynamicView.dynamicMarginRela(0, Utils.dip2px(ProjectSummaryActivity.this, 50),
                    0, 0, dynamicProjectLinear);
            mBottomLinear.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
        } else {
            DynamicView.dynamicMarginRela(0, Utils.dip2px(ProjectSummaryActivity.this, 50),
                    0, Utils.dip2px(ProjectSummaryActivity.this, 51), dynamicProjectLinear);
            mBottomView.setVisibility(View.VISIBLE);
            mBottomLinear.setVisibility(View.VISIBLE);

        }

        //巡检、变更、申购显示底部新增
        if (toplist.get(currentIndex).equals("巡检") || toplist.get(currentIndex).equals("变更") || toplist.get(currentIndex).equals("申购")) {
            projectaddLinear.setVisibility(View.VISIBLE);
        } else {
            projectaddLinear.setVisibility(View.GONE);
        }

        //巡检显示 新增奖金和新增罚款
        if (toplist.get(currentIndex).equals("巡检")) {
            mProjectAdd1.setText("新增奖金");
            mProjectAdd2.setText("新增罚款");
            mProjectAdd1.setVisibility(View.VISIBLE);
            mProjectAdd2.setVisibility(View.VISIBLE);
        } else if (toplist.get(currentIndex).equals("变更")) {
            mProjectAdd1.setText("新增变更项目");
            mProjectAdd1.setVisibility(View.VISIBLE);
            mProjectAdd2.setVisibility(View.GONE);
        } else if (toplist.get(currentIndex).equals("整改")) {
            mProjectAdd1.setVisibility(View.GONE);
            mProjectAdd2.setVisibility(View.GONE);
        } else if (toplist.get(currentIndex).equals("方案")) {
            mProjectAdd1.setVisibility(View.GONE);
            mProjectAdd2.setVisibility(View.GONE);
        } else if (toplist.get(currentIndex).equals("预算")) {
            mProjectAdd1.setVisibility(View.GONE);
            mProjectAdd2.setVisibility(View.GONE);
        } else if (toplist.get(currentIndex).equals("申购")) {
            mProjectAdd1.setText("新增申购");
            mProjectAdd2.setText("筛选");


            mProjectAdd1.setVisibility(View.VISIBLE);
            mProjectAdd2.setVisibility(View.VISIBLE);
        }


        //**********************帮助************************//
        if (toplist.get(currentIndex).equals("动态")) {
            setHelpView("base", "XMDT");
        } else if (toplist.get(currentIndex).equals("进度")) {
            setHelpView("base", "XMJD");
        } else if (toplist.get(currentIndex).equals("延期")) {
            setHelpView("base", "XMYQ");
        } else if (toplist.get(currentIndex).equals("变更")) {
            setHelpView("base", "XMBG");
        } else if (toplist.get(currentIndex).equals("验收")) {
            setHelpView("base", "XMYS");
        } else if (toplist.get(currentIndex).equals("整改")) {
            setHelpView("base", "");
        } else if (toplist.get(currentIndex).equals("评分")) {
            setHelpView("base", "XMPF");
        } else if (toplist.get(currentIndex).equals("巡检")) {
            setHelpView("base", "XMXJ");
        } else if (toplist.get(currentIndex).equals("方案")) {
            setHelpView("base", "");
        } else if (toplist.get(currentIndex).equals("预算")) {
            setHelpView("base", "");
        } else if (toplist.get(currentIndex).equals("文件")) {
            setHelpView("base", "XMWJ");
        } else if (toplist.get(currentIndex).equals("申购")) {
            setHelpView("base", "XMSG");
        } else if (toplist.get(currentIndex).equals("订单")) {
            setHelpView("base", "XMDD");
        } else if (toplist.get(currentIndex).equals("选材")) {
            setHelpView("base", "");
        } else if (toplist.get(currentIndex).equals("签收")) {
            setHelpView("base", "XMQS");
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker launched with 732 is handled, and only on RESULT_OK; the returned paths
        // replace the selector's current images.
        if (requestCode == 732) {
            if (resultCode == Activity.RESULT_OK) {
                // Get the result list of select image paths
                ArrayList<String> path = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(path);
            }
        }
    }

    /**
     * Sets the underline to one tab width and builds one tab TextView per label. Each gets the
     * shared tvId, its position as tag and screenWidth / index width; for example 7 tabs at 216 px
     * make a 1512 px strip that scrolls. The first tab starts highlighted to match page 0.
     */
    private void initTabLineWidth(int number) {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        mLayoutParams.width = screenWidth / index;
        mTabLineIv.setLayoutParams(mLayoutParams);

        for (int i = 0; i < number; i++) {
            TextView view = new TextView(this);
            view.setId(tvId);
            view.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            if (i == 0) {
                view.setTextColor(getResources().getColor(R.color.wuse37));
            } else
                view.setTextColor(getResources().getColor(R.color.wuse40));
            view.setText(toplist.get(i));
            view.setTextSize(14);
            view.setBackgroundColor(getResources().getColor(R.color.mTabBg));
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / index, ViewUtils.dip2px(this, 40)));
            view.setTag(i);
            view.setOnClickListener(this);
            horizonLinear.addView(view);
        }

    }

    /**
     * Sets every tab back to the unselected colour; onPageSelected then highlights one.
     */
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.wuse40));
        }
    }

    /**
     * True while a slide animation runs; setVisibility starts nothing new until the running one
     * ends.
     */
    private static boolean isVisi;
    /**
     * Header height taken from the pre-draw listener in initView; it is the slide distance in
     * pixels.
     */
    private static int isHeight;

    /**
     * temp 0 slides the header in, and any other value slides it out; each direction is skipped
     * when the header is already in that state or a slide is running. Showing sets the margins and
     * visibility first, then animates from -isHeight to 0. Hiding animates from 0 to -isHeight,
     * and only at the end sets GONE and moves the top margin. Because fill-after is false, the
     * view returns to its layout position when the animation stops, so the end state comes from
     * visibility and margins.
     */
    public static void setVisibility(int temp) {
        if (temp == 0) {
            if (!isVisi && dynamicProjectTitleContentLinear.getVisibility() != View.VISIBLE) {
                DynamicView.dynamicMarginRela(0, ViewUtils.dip2px(mContext, 50),
                        0, ViewUtils.dip2px(mContext, 51), dynamicProjectLinear);
                dynamicProjectTitleContentLinear.setVisibility(View.VISIBLE);
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, -isHeight, Animation.ABSOLUTE, 0);
                translateAnimation.setDuration(300);
                translateAnimation.scaleCurrentDuration(1.0f); //按比例缩放当前时长
                AnimationSet set2 = new AnimationSet(true);
                set2.setFillAfter(false);
                set2.addAnimation(translateAnimation);
                dynamicProjectLinear.startAnimation(set2);
                set2.setAnimationListener(new Animation.AnimationListener() {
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
            if (!isVisi && dynamicProjectTitleContentLinear.getVisibility() != View.GONE) {
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -isHeight);
                translateAnimation.setDuration(300);
                translateAnimation.scaleCurrentDuration(1.0f); //按比例缩放当前时长
                AnimationSet set2 = new AnimationSet(true);
                set2.setFillAfter(false);
                set2.addAnimation(translateAnimation);
                dynamicProjectLinear.startAnimation(set2);
                set2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isVisi = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dynamicProjectTitleContentLinear.setVisibility(View.GONE);
                        dynamicProjectLinear.clearAnimation();
                        // Once the header is gone, the top margin is recomputed from the
                        // status-bar height helper, and the 51 dp bottom margin is kept.
                        DynamicView.dynamicMarginRela(0, ViewUtils.dip2px(mContext, Utils.getStatusBarHeight4_4(mContext)),
                                0, ViewUtils.dip2px(mContext, 51), dynamicProjectLinear);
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
     * The checkbox tag is its index in stringList. Checking adds that entry's id to selectId, and
     * unchecking removes the first equal id.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectId.add(stringList.get((int) buttonView.getTag()).id);
        } else {
            selectId.remove(stringList.get((int) buttonView.getTag()).id);
        }

    }


}
