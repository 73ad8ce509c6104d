/*
 * Runs the approval screen. It has a five-tab pager of approval lists with a sliding indicator
 * line, a paged grid of approval form icons with dot indicators, and a two-tab filter overlay.
 * Server replies arrive in onSuccess and are routed by request code: one code drives a reminder
 * dialog, and the others fill the two filter lists or the icon grid. The search screen sends its
 * query back through onActivityResult, which passes it to the static setSreen of the fragment
 * class behind the current tab. The isRemind flag and the single mAlert dialog also govern the
 * back button and back key, which show the dialog again instead of closing while a reminder is
 * set.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.fragment.FragmentApprovalAll;
import com.mobile.cloudcubic.home.coordination.process.fragment.FragmentApprovalIssued;
import com.mobile.cloudcubic.home.coordination.process.fragment.FragmentApprovalPending;
import com.mobile.cloudcubic.home.coordination.process.fragment.FragmentApprovalReceived;
import com.mobile.cloudcubic.home.coordination.process.widget.GridFragment;
import com.mobile.cloudcubic.home.coordination.process.widget.Model;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click listener, tab-pager listener, filter-tab callback and list-item
 * listener, so each of those events is handled by a method further down.
 */
@SuppressLint("HandlerLeak")
public class ApprovalActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, ScreenTermTabView.onScreenTabCick, AdapterView.OnItemClickListener {

    private TextView mTabAllTv, mTabPendingTv, mTabLssuedTv, mTabReceivedTv, mTabCopyWorkTv; // 头部标题
    private LinearLayout mTabAllLl, mTabPendingLl, mTabLssuedLl, mTabReceivedLl, mTabCopyWorkLl; // 头部标题
    private ImageView mTabLineIv; // 头部横线
    private ViewPager mPager; // tab页面
    private AppFragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList;
    /**
     * Filled by initTabLineWidth on every resume and read by onPageScrolled to place the indicator
     * line, so it stays 0 until the first onResume.
     */
    private int screenWidth; // 获得屏幕宽度
    /**
     * Written by onPageSelected and read by onPageScrolled to decide which tab the indicator line
     * is leaving.
     */
    private int currentIndex;// 当前页面

    /**
     * Second pager, separate from mPager, that shows the grid pages built in setMobileContent.
     */
    private ViewPager vp;
    private View cancleView;
    private Button canlceBtn, approvalBt;
    private RelativeLayout gridRela;

    private AppFragmentAdapter pageAdapter;
    private List<Fragment> fragments;
    /**
     * Number of eight-icon grid pages, computed in setMobileContent and used for the dots and as
     * the modulus in the grid pager's page listener.
     */
    private int pageCount;
    /**
     * All grid models, appended in setMobileContent; initDatas replaces it with a new empty list.
     */
    private ArrayList<Model> modelList;

    /**
     * 指示点
     **/
    private LinearLayout layoutDots;
    private ImageView[] mDots;
    /**
     * width is the screen width in pixels, newWidth is the dot size scaled from that width, and
     * isRemind is the flag from the reminder reply, where 1 means a pending reminder.
     */
    private int width, newWidth, isRemind;
    private FrameLayout imgRela;
    private AlertDialog mAlert = null;

    private ScreenTermTabView tabBtn;
    /**
     * isScreen1 and isScreen4 record whether the overlay is open for the left (time) or centre
     * (type) filter tab; 1 means open.
     */
    private int timeId, isScreen1, isScreen4;

    //筛选
    private ScrollView mTypeChildView;
    private ListViewScroll mTypeChildList;
    private View mViewList;
    private RelativeLayout mListRela;  //悬浮层布局
    private ListView mTypeList;
    private TextView mClearScreenTx;
    private Button mSubmitBtn;
    private ChangeScreenAdapter mScreenAdapter;//审批
    private AllCustomerScreenAdapter mTypeAdapter; //待办类型
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>(); //审批筛选数组
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>(); //待办类型数组
    /**
     * Snapshot of selectId taken when the submit button is pressed, so a confirmed choice is kept
     * apart from in-progress picks.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<>(); //提交
    /**
     * Current picks in the type filter; handed to mTypeAdapter at construction and emptied by the
     * clear button.
     */
    private HashMap<String, String> selectId = new HashMap<>(); //选择


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the application-wide SysApplication instance.
        SysApplication.getInstance().addActivity(this);

        setOperationImage(R.mipmap.icon_all_search_sel);
        // Must run first: it assigns mPager, which initDatas and initScreenView both use.
        initView();
        vp = (ViewPager) findViewById(R.id.approval_icon_viewpager);
        cancleView = findViewById(R.id.cancle_view);
        canlceBtn = (Button) findViewById(R.id.canlce_btn);
        approvalBt = (Button) findViewById(R.id.launch_approval_bt);
        gridRela = (RelativeLayout) findViewById(R.id.grid_rela);
        layoutDots = (LinearLayout) findViewById(R.id.dotLayout);
        imgRela = (FrameLayout) findViewById(R.id.img_rela);
        cancleView.setOnClickListener(this);
        canlceBtn.setOnClickListener(this);
        approvalBt.setOnClickListener(this);
        //改变放置图片布局大小
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgRela.getLayoutParams();
        // Sizes the icon area to 35% of the height reported by DynamicView, for example 700 pixels
        // for a reported height of 2000.
        params.height = (int) ((float) DynamicView.dynamicHeight(this) * 0.35f);
        imgRela.setLayoutParams(params);

        fragments = new ArrayList<Fragment>();
        width = this.getResources().getDisplayMetrics().widthPixels;
        // Scales a 40-pixel dot to the screen against a 1080-pixel base; on a 720-pixel screen
        // divideWidth gives 0.666667, and 40 times that truncates to 26.
        newWidth = (int) (40 * divideWidth(width, 1080, 6)); // 根据图片的大小

        initDatas();
        // Keeps up to four grid pages on each side of the visible one alive.
        vp.setOffscreenPageLimit(4);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // Highlights the dot for the selected grid page; the modulus keeps the index
                // inside the dot array.
                setCurrentDot(i % pageCount);
            }
        });

        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        // Only the left and centre tabs are given labels, and only tabLeft and tabCenter act on a
        // tap.
        tabBtn.setSettingTable(1, 1, 0, 0);
        tabBtn.setContent("\u65f6\u95f4", "\u7c7b\u578b", "", "");
        tabBtn.setOnTabClick(this);

        initScreenView();

        // Asks the server whether an approval reminder is pending; the reply comes back to
        // onSuccess under code 20872.
        _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=getremindworkflow", 20872, this);

    }

    private void initScreenView() {

        mListRela = (RelativeLayout) findViewById(R.id.list_rela);
        mTypeList = (ListView) findViewById(R.id.type_list);
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mClearScreenTx = (TextView) findViewById(R.id.clear_screen_tx);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        // Looks up the same view a second time; mTypeChildView already holds it from the earlier
        // lookup.
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mTypeChildList = (ListViewScroll) findViewById(R.id.typechild_list);

        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);

        // Type filter adapter, bound to the group list that mScreenTypeBind fills and to the
        // selectId map.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);

        // Approval filter adapter over mScreenList, which mScreenBind fills.
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);

        // A search string handed in by the starting intent goes to the all tab with empty start and
        // end times, once the pager's first layout has created that tab.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("searchStr")))
            mPager.post(new Runnable() {
                @Override
                public void run() {
                    FragmentApprovalAll.setSreen(getIntent().getStringExtra("searchStr"), "", "");
                }
            });

    }

    /**
     * Records which filter tab owns the open overlay; passing (0, 0) marks both as closed.
     */
    private void setClearNumberScreen(int fiFirtsScreen, int fiFourthScreen) {
        this.isScreen1 = fiFirtsScreen; // 第一个选项
        this.isScreen4 = fiFourthScreen; // 第四个选项
    }

    /**
     * Shows the approval filter list and toggles the overlay. From closed, one tap opens it with
     * isScreen1 at 1 and a second tap hides it. If the centre tab was open, isScreen1 is still 0,
     * so the overlay stays visible and only its content changes.
     */
    @Override
    public void tabLeft() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);

        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    @Override
    public void tabRight() {
    }

    @Override
    public void tabRight1() {
    }

    /**
     * Same toggle as tabLeft for the type filter, using isScreen4 and the scrollable group list.
     */
    @Override
    public void tabCenter() {
        mTypeChildView.setVisibility(View.VISIBLE);
        mTypeList.setVisibility(View.GONE);

        if (isScreen4 == 0) {
            setClearNumberScreen(0, 1);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen4 = 0;
        }
    }

    /**
     * Starts an empty grid model list and rebuilds the five list tabs; the submit button also runs
     * it.
     */
    private void initDatas() {
        modelList = new ArrayList<>();

        initFragement();
    }

    private void initView() {
        mTabAllLl = (LinearLayout) findViewById(R.id.approval_all_linear);
        mTabPendingLl = (LinearLayout) findViewById(R.id.approval_pending_linear);
        mTabLssuedLl = (LinearLayout) findViewById(R.id.approval_lssued_linear);
        mTabReceivedLl = (LinearLayout) findViewById(R.id.approval_received_linear);
        mTabCopyWorkLl = (LinearLayout) findViewById(R.id.approval_copywork_linear);

        mTabAllTv = (TextView) findViewById(R.id.approval_all);
        mTabPendingTv = (TextView) findViewById(R.id.approval_pending);
        mTabLssuedTv = (TextView) findViewById(R.id.approval_lssued);
        mTabReceivedTv = (TextView) findViewById(R.id.approval_received);
        mTabCopyWorkTv = (TextView) findViewById(R.id.approval_copywork);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);

        mTabAllLl.setOnClickListener(this);
        mTabPendingLl.setOnClickListener(this);
        mTabLssuedLl.setOnClickListener(this);
        mTabReceivedLl.setOnClickListener(this);
        mTabCopyWorkLl.setOnClickListener(this);
    }

    // 初始化fragment
    private void initFragement() {

        // New list each call, so a rebuild replaces the tab fragments rather than adding to them.
        mFragmentList = new ArrayList<>();

        FragmentApprovalAll mallApprovalAllFragment = new FragmentApprovalAll();
        FragmentApprovalPending mApprovalPendingFragment = new FragmentApprovalPending();
        FragmentApprovalIssued mApprovalIssuedFragment = new FragmentApprovalIssued();
        FragmentApprovalReceived mApprovalReceivedFragment = new FragmentApprovalReceived();
        // The copy-work tab reuses the received-list fragment class, created with argument 1.
        FragmentApprovalReceived mApprovalCopyWorkFragment = FragmentApprovalReceived.newInstance(1);

        mFragmentList.add(mallApprovalAllFragment);
        mFragmentList.add(mApprovalPendingFragment);
        mFragmentList.add(mApprovalIssuedFragment);
        mFragmentList.add(mApprovalReceivedFragment);
        mFragmentList.add(mApprovalCopyWorkFragment);

        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        // With a limit of five, none of the five tab fragments is destroyed while the user moves
        // between tabs.
        mPager.setOffscreenPageLimit(5);
        // Routes page events to this activity, which moves the indicator line and recolours the
        // tab titles.
        mPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the indicator width on each resume, before any scroll event reads
        // screenWidth.
        initTabLineWidth();
        // Checks for a pending reminder again each time the activity comes to the front.
        _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=getremindworkflow", 20872, this);

    }

    @Override
    public void onSuccess(String data, int type) {
        // Every reply, whatever its code, first hides the loading dialog.
        setLoadingDiaLog(false);
        if (type == 732) {
            mScreenBind(data);
        } else if (type == 355) {
            mScreenTypeBind(data);
        } else if (type == 357) // 审批首页列表
        {
            // The grid reply rebuilds the five list tabs before setMobileContent fills the icon
            // grid.
            initFragement();
            setMobileContent(data);
        } else if (type == 20872) {
            // The reminder reply is read as data.isRemind plus a nested remindObj holding the
            // message and the workflow id.
            final JSONObject jsonObject = Utils.jsonIsTrue(data);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject remindObj = JSON.parseObject(jsonObject.getString("data"));
                isRemind = remindObj.getIntValue("isRemind");
                final JSONObject remindObj_ = JSON.parseObject(remindObj.getString("remindObj"));

                if (isRemind == 1) {
                    // One dialog is built and then reused; later replies reset its text and
                    // buttons and show it again.
                    if (mAlert == null) {
                        // A single dialog is built and reused; later replies reset its text and
                        // buttons and show it again.
                        mAlert = new AlertDialog(ApprovalActivity.this).builder();
                    }
                    mAlert.setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg(remindObj_.getString("remindMsg"))
                            .setCancelable(false).setPositiveButton("\u9a6c\u4e0a\u5904\u7406", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The positive button opens the workflow named by remindWorkFlow with
                            // isremind set to 1, and the dialog cannot be cancelled.
                            Intent detailsIntent = new Intent(ApprovalActivity.this, ApprovalDetailsActivity.class);
                            detailsIntent.putExtra("isremind", 1);
                            detailsIntent.putExtra("id", remindObj_.getIntValue("remindWorkFlow"));
                            startActivity(detailsIntent);
                        }
                    }).setNegativeButton("\u7a0d\u540e\u5904\u7406", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The negative button closes the whole approval screen.
                            finish();
                        }
                    });
                    mAlert.show();
                }
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        // Failures only hide the loading dialog and hand the error to Config; no screen state
        // changes.
        Config.setRequestFailure(this, error);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Sets the layout that every later findViewById in this activity relies on.
        setContentView(R.layout.home_coordination_process_approval_activity);
    }

    @Override
    protected String setTitleString() {
        return "\u5ba1\u6279";
    }

    @Override
    protected void onBackClick(View view) {
        // With a reminder set and the dialog built, the back button shows the dialog again instead
        // of closing.
        if (isRemind != 1) {
            finish();
        } else {
            if (mAlert == null) {
                finish();
            } else {
                mAlert.show();
            }
        }
    }

    @Override
    protected void onIntentClick(View view) {

        Intent mIntent = new Intent(this, ApprovalSearchActivity.class);
        // Opens the search screen; its result comes back to onActivityResult under request code
        // 294.
        startActivityForResult(mIntent, 294);
        // Passing 0 and 0 turns off the transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a result code of 338 from the search request is used; any other result is ignored.
        if (requestCode == 294 && resultCode == 338) {
            // The query goes to the static setSreen of the fragment class behind the current tab,
            // with the search text, start time and end time.
            if (mPager.getCurrentItem() == 0) { // 全部
                FragmentApprovalAll.setSreen(intent.getStringExtra("searchStr"), intent.getStringExtra("starttime"), intent.getStringExtra("endtime"));
            } else if (mPager.getCurrentItem() == 1) { // 待我审批
                FragmentApprovalPending.setSreen(intent.getStringExtra("searchStr"), intent.getStringExtra("starttime"), intent.getStringExtra("endtime"));
            } else if (mPager.getCurrentItem() == 2) { // 我发起的

            } else if (mPager.getCurrentItem() == 3) { // 我接受的
                // The last argument tells the shared received-list class whether to filter the
                // received tab (0) or the copy-work tab (1).
                FragmentApprovalReceived.setSreen(intent.getStringExtra("searchStr"), intent.getStringExtra("starttime"), intent.getStringExtra("endtime"), 0);
            } else if (mPager.getCurrentItem() == 4) { // 抄办工作
                FragmentApprovalReceived.setSreen(intent.getStringExtra("searchStr"), intent.getStringExtra("starttime"), intent.getStringExtra("endtime"), 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.approval_all_linear:
                mPager.setCurrentItem(0);
                break;
            case R.id.approval_pending_linear:
                mPager.setCurrentItem(1);
                break;
            case R.id.approval_lssued_linear:
                mPager.setCurrentItem(2);
                break;
            case R.id.approval_received_linear:
                mPager.setCurrentItem(3);
                break;
            case R.id.approval_copywork_linear:
                mPager.setCurrentItem(4);
                break;
            case R.id.cancle_view:
                gridRela.setVisibility(View.GONE);
                break;
            case R.id.canlce_btn:
                gridRela.setVisibility(View.GONE);
                break;
            case R.id.launch_approval_bt:
                Intent intent = new Intent(ApprovalActivity.this, InitiateApprovalListActivity.class);
                startActivity(intent);
                break;
            case R.id.clear_screen_tx:
                // Resets every option in every type group to state 0 and empties the picks, then
                // redraws the list.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn:
                // Copies the current picks into the submitted map, rebuilds the tabs and closes
                // the overlay.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                initDatas();
                setClearNumberScreen(0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();

                break;

            // Tapping the dimmed area outside the overlay closes it without submitting.
            case R.id.list_view:
                setClearNumberScreen(0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // While the overlay is open, the back key only closes it. These branches return
                // without calling the superclass handler, so back never reaches super.onKeyDown.
                if (mListRela.getVisibility() == View.VISIBLE) {
                    setClearNumberScreen(0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                    return false;
                } else {
                    // Same rule as onBackClick: with a reminder set and the dialog built, show the
                    // dialog instead of finishing.
                    if (isRemind != 1) {
                        finish();
                        return false;
                    } else {
                        if (mAlert == null) {
                            finish();
                            return false;
                        } else {
                            mAlert.show();
                            return false;
                        }
                    }
                }

        }
        return super.onKeyDown(keyCode, event);
    }

    //审批筛选
    public void mScreenBind(String data) {
        // Replaces the approval filter list only when status is 200. Each row gives an id and a
        // name, starts unselected, and gets an empty user list. Any other status shows the
        // server's message and leaves the list as it was.
        JSONObject jsonObject = Utils.jsonIsTrue(data);
        if (jsonObject.getIntValue("status") == 200) {
            mScreenList.clear();
            JSONObject object = JSON.parseObject(jsonObject.getString("data"));
            JSONArray mArray = JSON.parseArray(object.getString("rows"));
            if (mArray != null) {
                for (int i = 0; i < mArray.size(); i++) {
                    JSONObject object1 = JSON.parseObject(mArray.get(i).toString());
                    if (object1 != null) {
                        ChangeScreen entity = new ChangeScreen();
                        entity.id = object1.getIntValue("id");
                        entity.name = object1.getString("name");
                        entity.state = 0;
                        entity.userList = new ArrayList<>();

                        mScreenList.add(entity);
                    }
                }
            }
            mScreenAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
        }
    }

    //审批筛选类型
    public void mScreenTypeBind(String data) {
        // The group list is cleared before the status check, so a reply without status 200 leaves
        // the type filter empty.
        mScreenTypeEntity.clear();
        JSONObject jsonObject = Utils.jsonIsTrue(data);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject object = JSON.parseObject(jsonObject.getString("data"));
            JSONArray mArray = JSON.parseArray(object.getString("rows"));
            if (mArray != null) {
                for (int i = 0; i < mArray.size(); i++) {
                    JSONObject object1 = JSON.parseObject(mArray.get(i).toString());
                    if (object1 != null) {
                        AllCustomerEntity entity = new AllCustomerEntity();
                        entity.name = object1.getString("typeName");
                        // Each group has number 3 unless its type name matches the one literal
                        // checked below, which gets 1.
                        entity.number = 3;
                        if (object1.getString("typeName").equals("参与活动")) {
                            entity.number = 1;
                        }
                        entity.mScreenList = new ArrayList<>();
                        // Each group's formRows become its options, keyed by workFlowFromId, all
                        // starting unselected.
                        JSONArray jsonArray1 = JSON.parseArray(object1.getString("formRows"));
                        if (jsonArray1 != null) {
                            for (int j = 0; j < jsonArray1.size(); j++) {
                                JSONObject object2 = JSON.parseObject(jsonArray1.get(j).toString());
                                if (object2 != null) {
                                    ChangeScreen entity1 = new ChangeScreen();
                                    entity1.id = object2.getIntValue("workFlowFromId");
                                    entity1.name = object2.getString("formName");
                                    entity1.state = 0;
                                    entity.mScreenList.add(entity1);
                                }
                            }
                        }
                        mScreenTypeEntity.add(entity);
                    }
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
    }


    private void setMobileContent(String data) {

        JSONObject jsonObject = Utils.jsonIsTrue(data);
        // A reply without status 200 shows the message in a dialog and leaves the grid unchanged.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
            return;
        }

        JSONObject mObj = JSON.parseObject(jsonObject.getString("data"));

        JSONArray array = JSON.parseArray(mObj.getString("rows"));

        if (array != null && array.size() > 0) {
            for (int i = 0;i < array.size();i++) {
                JSONObject object = JSON.parseObject(array.get(i).toString());
                // Each row becomes a Model with its id as a string, plus form name, form id, item
                // count and icon.
                Model model = new Model(object.getIntValue("id") + "", object.getString("formName"));
                model.fromId = object.getIntValue("workFlowFromId");
                model.workFlowInfoCount = object.getIntValue("workFlowInfoCount");
                model.icon = object.getString("icon"); // 图标

                modelList.add(model);
            }
        }

        // 每页 8 个
        int totalPage = modelList.size();
        // Rounds up to whole pages of eight: 16 models give 2 pages, 17 give 3, and none give 0.
        if (totalPage % 8 == 0) {
            pageCount = totalPage / 8;
        } else {
            pageCount = totalPage / 8 + 1;
        }

        for (int j = 0; j < pageCount; j++) {
            // Each page fragment gets its page index and the whole model list.
            Fragment gridFragment = GridFragment.newInstance(j, modelList);
            fragments.add(gridFragment);
        }
        pageAdapter = new AppFragmentAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(pageAdapter);

        // Builds one dot per grid page once the pages exist.
        initDots();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Places the indicator line at a fifth of the screen width per tab. With screenWidth 1080,
        // currentIndex 1, position 1 and offset 0.5, the margin is 0.5*216+216=324.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int i = 0; i < 5; i++) // 滑动距离
        {
            if (currentIndex == i && position == i) {
                param.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 5) + currentIndex * (screenWidth / 5));
                break;
            } else if (currentIndex == i && position == i - 1) {
                param.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 5) + currentIndex * (screenWidth / 5));
                break;
            }
        }

        // Applies the margin even when no branch matched, which keeps the line where it was.
        mTabLineIv.setLayoutParams(param);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Turns every title back to the normal colour first, so that only the selected tab is
        // highlighted.
        resetTextView(); // 清除Tab的标签状态
        switch (position) {
            case 0:
                mTabAllTv.setTextColor(getResources().getColor(R.color.wuse37));
                break;
            case 1:
                mTabPendingTv.setTextColor(getResources().getColor(R.color.wuse37));
                break;
            case 2:
                mTabLssuedTv.setTextColor(getResources().getColor(R.color.wuse37));
                break;
            case 3:
                mTabReceivedTv.setTextColor(getResources().getColor(R.color.wuse37));
                break;
            case 4:
                mTabCopyWorkTv.setTextColor(getResources().getColor(R.color.wuse37));
                break;
        }
        // Stored after recolouring, so the next scroll measures from the newly selected tab.
        currentIndex = position;
    }

    private void initTabLineWidth() {

        DisplayMetrics dpMetrics = new DisplayMetrics();
        // Reads the display width in pixels from the window's default display.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // One tab's width, since the five tabs share the screen equally.
        param.width = screenWidth / 5;
        mTabLineIv.setLayoutParams(param);
    }

    private void resetTextView() {
        mTabAllTv.setTextColor(getResources().getColor(R.color.wuse40));
        mTabPendingTv.setTextColor(getResources().getColor(R.color.wuse40));
        mTabLssuedTv.setTextColor(getResources().getColor(R.color.wuse40));
        mTabReceivedTv.setTextColor(getResources().getColor(R.color.wuse40));
        mTabCopyWorkTv.setTextColor(getResources().getColor(R.color.wuse40));
    }

    /**
     * Divides a by b to the given number of decimal places, rounding half up. Both ints are first
     * turned into BigDecimals through their Double.toString form. For example, 1080 and 1080 at
     * scale 6 give 1.0.
     */
    public double divideWidth(int a, int b, int scale) {

        BigDecimal dividend = new BigDecimal(Double.toString((Integer.valueOf(a))));
        BigDecimal divisor = new BigDecimal(Double.toString(Integer.valueOf(b)));

        return dividend.divide(divisor, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private void initDots() {
        // Each dot is a square of newWidth pixels added to the dot row. When pageCount is 0 the
        // array is empty and no dot is marked.
        mDots = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            ImageView img = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(newWidth, newWidth);
            img.setLayoutParams(params);
            img.setImageResource(R.drawable.icon_paging);
            layoutDots.addView(img);
            mDots[i] = img;
        }

        if (mDots != null && mDots.length > 0)
            mDots[0].setImageResource(R.drawable.icon_paging_selector);
    }

    private void setCurrentDot(int position) {

        // Returns early before the grid reply has created the dots.
        if (mDots == null)
            return;

        // Marks only the dot at the given position as selected and shows the rest unselected.
        for (int i = 0; i < mDots.length; i++) {
            if (i == position) {
                mDots[i].setImageResource(R.drawable.icon_paging_selector);
            } else {
                mDots[i].setImageResource(R.drawable.icon_paging);
            }
        }
    }

    /**
     * Taps on the approval filter list are received here but change nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
