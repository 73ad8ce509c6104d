/*
 * Loads one work report's detail from the server and lets the viewer reply to it. onCreate reads
 * the report id, company code and caller class name from the Intent, builds the views, then sends
 * a GET tagged 0x2dc. onSuccess for that tag empties the shared lists and the content container,
 * then rebuilds everything: the today and tomorrow follow-up grids, the template rows with task
 * and follow-up details, the custom fields, the pictures, the copied and read people, and the
 * replies. Sending a reply posts with tag 0x5188, and its success re-issues the detail GET with
 * replyNotify set so the input is cleared after the rebuild. An EventBus Replys event switches the
 * input into reply-to mode through replyId, and sticky posts hand the people lists to
 * PeopleActivity.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DailyReportPicturAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.FollowAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.MissionItemAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReplyAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReplyPicAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ChildReply;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.FollowCount;
import com.mobile.cloudcubic.home.coordination.workreport.bean.MissionItem;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportTemplate;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 日报详情
 */
public class ReportDeailActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnTouchListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    public static final String TAG = "ReportDeail";
    //控件
    private PullToRefreshScrollView pullScrollview;
    private ImageView headIv, replyImgIv, readIv, copyIv;
    private TextView nameTv, timeTv, readCountTv, copyCountTv, sendTv, imageCountTv, imgReplyTv;
    private ListViewScroll commentLv;
    private EditText replyEt;
    private RelativeLayout readReal, copyToReal;
    /**
     * getClass holds the caller's "className" extra; onSuccess compares it with "tasklist" to
     * decide whether task rows are added under the first template.
     */
    private String name, titleName, companycode, getClass, todayWork, tomorrowWork;
    /**
     * id is the report id from the Intent and is used by every detail request. commentId is the id
     * returned in the response data, and it is the id that addReply sends.
     */
    private int id, commentId;
    private LinearLayout picureLine;
    private RecyclerView pictureRecyv;
    /**
     * Refilled after clear() on each detail response, and posted as a sticky event when the copy
     * row is tapped.
     */
    private ArrayList<CopyPeople> copyList = new ArrayList<>();
    //任务相关控件
    private LinearLayout mAllMissionLinear, contentLine;
    private TextView mAllMissionTx;
    private View mAllMissionView, replyView;
    /**
     * Points at the adapter of the most recently built task list; the all-missions toggle in
     * onClick calls setSize on it, so the toggle only works after a response that contained tasks.
     */
    private MissionItemAdapter followAdapter;
    /**
     * true means the task list is collapsed; the all_mission_linear click flips it between
     * setSize(1) and setSize(0).
     */
    private boolean isCollapse = true;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_report_deail_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this activity to SysApplication's activity list.
        SysApplication.getInstance().addActivity(this);
        // Registration must happen before any Replys event can arrive; the matching unregister in
        // onDestroy stops the bus from holding on to a destroyed activity.
        EventBus.getDefault().register(this);
        // Defaults to 1 when the caller passes no id.
        id = getIntent().getIntExtra("id", 1);
        companycode = getIntent().getStringExtra("companycode");
        getClass = getIntent().getStringExtra("className");
        // initView must run before initData, because initData attaches adapters to commentLv and
        // pictureRecyv, which initView looks up.
        initView();
        initData();
        // The loading dialog is closed again in onSuccess or onFailure.
        setLoadingDiaLog(true);
        // The same detail URL is also built after a reply and on pull-down; tag 0x2dc sends the
        // response to the full rebuild branch of onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id="
                + id + "&companycode=" + companycode + "&isnew=1", 0x2dc, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 类型：EventBus自带函数
     * 功能：在UI主线程中接收事件 并处理
     */
    public void onEventMainThread(Replys replys) {
        // Runs when a reply item posts a Replys event. It hides the picture-reply controls, stores
        // the target id so tv_send adds replyId to the URL, and opens the keyboard on the input.
        changeReplyPicStatus(View.GONE);
        // replyId stays set until view_reply resets it to -1; a successful send does not reset it.
        replyId = replys.id;
        // Focus in touch mode must be allowed first, otherwise requestFocus cannot give the field
        // focus while the device is in touch mode and the keyboard would have nothing to attach
        // to.
        replyEt.setFocusableInTouchMode(true);
        // The hint shows which person is being answered.
        replyEt.setHint("回复" + replys.name);
        replyEt.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) replyEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard without forcing it.
        inputManager.showSoftInput(replyEt, 0);
    }

    private ArrayList<CopyPeople> readList = new ArrayList<>();
    /**
     * -1 means a top-level reply to the report; any other value is the id of the reply being
     * answered.
     */
    private int replyId = -1;
    /**
     * These lists belong to the activity and are shared by reference with the adapters created in
     * initData. onSuccess therefore changes them in place and calls notifyDataSetChanged instead
     * of building new adapters.
     */
    private List<Replys> replyList = new ArrayList<>();
    private DailyReportPicturAdapter picturAdapter;
    private List<String> picturelist = new ArrayList<>();
    private ReplyAdapter replyAdapter;

    private void initData() {
        // The reply adapter wraps replyList itself, so later clear/add calls in onSuccess are what
        // it displays.
        replyAdapter = new ReplyAdapter(ReportDeailActivity.this, replyList);
        commentLv.setAdapter(replyAdapter);

        // The picture adapter wraps picturelist, which onSuccess clears and refills in place.
        picturAdapter = new DailyReportPicturAdapter(ReportDeailActivity.this, picturelist);
        pictureRecyv.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 4));
        // Report images are laid out as a horizontal strip.
        pictureRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pictureRecyv.setAdapter(picturAdapter);
    }

    private void initView() {
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Both pull directions are enabled: pull-down reloads the detail, and pull-up only ends
        // the refresh gesture.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);
        headIv = (ImageView) findViewById(R.id.iv_head);
        replyImgIv = (ImageView) findViewById(R.id.iv_img_reply);
        nameTv = (TextView) findViewById(R.id.tv_name);
        timeTv = (TextView) findViewById(R.id.tv_time);
        readCountTv = (TextView) findViewById(R.id.tv_read_count);
        copyCountTv = (TextView) findViewById(R.id.tv_copy_count);
        imgReplyTv = (TextView) findViewById(R.id.tv_img_reply);
        copyIv = (ImageView) findViewById(R.id.iv_copy);
        readIv = (ImageView) findViewById(R.id.iv_read);
        commentLv = (ListViewScroll) findViewById(R.id.lv_commtent);
        sendTv = (TextView) findViewById(R.id.tv_send);
        imageCountTv = (TextView) findViewById(R.id.tv_image_count);
        replyEt = (EditText) findViewById(R.id.et_reply);
        // The activity's afterTextChanged updates the send button as the user types.
        replyEt.addTextChangedListener(this);
        readReal = (RelativeLayout) findViewById(R.id.real_read);
        copyToReal = (RelativeLayout) findViewById(R.id.real_copy_to);
        picureLine = (LinearLayout) findViewById(R.id.line_picture);
        contentLine = (LinearLayout) findViewById(R.id.line_content);//显示模板的线性
        pictureRecyv = (RecyclerView) findViewById(R.id.recyv_picture);
        replyPicRecyv = (RecyclerView) findViewById(R.id.recyv_reply_pic);
        // Images chosen for a reply are shown horizontally; nested scrolling is off so swipes go
        // to the outer pull-to-refresh scroll view.
        replyPicRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        replyPicRecyv.setNestedScrollingEnabled(false);
        replyLine = (LinearLayout) findViewById(R.id.line_reply);
        replyView = findViewById(R.id.view_reply);
        // Touching or dragging the scroll view hides the keyboard (see onTouch).
        pullScrollview.setOnTouchListener(this);
        readReal.setOnClickListener(this);
        copyToReal.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        replyView.setOnClickListener(this);
        imgReplyTv.setOnClickListener(this);
        // The picture-reply controls start hidden.
        changeReplyPicStatus(View.GONE);
    }

    private RecyclerView replyPicRecyv;
    private LinearLayout replyLine;
    /**
     * Set when a reply post succeeds. The next detail rebuild clears the input and resets the
     * flag, so the typed text stays until the reloaded data arrives.
     */
    private boolean replyNotify = false;

    @Override
    public void onSuccess(String result, int tag) {
        // The loading dialog is closed first for every response, including error statuses.
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // A status other than 200 shows the server's msg and skips both branches, leaving the
        // current views as they were.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(ReportDeailActivity.this, json.getString("msg"));
        } else if (tag == 0x2dc) {

            //清除所有list
            contentLine.removeAllViews();
            // The content container and all shared lists are emptied before the rebuild, so
            // repeated loads (refresh, after a reply) do not duplicate rows.
            copyList.clear();
            readList.clear();
            replyList.clear();
            templateList.clear();

            JSONObject resultJson = json.getJSONObject("data");
            // commentId comes from the response, not the Intent, and addReply in onClick uses it.
            commentId = resultJson.getIntValue("id");
            String head = resultJson.getString("avatars");
            name = resultJson.getString("username");
            String createTime = resultJson.getString("createTime");

            ImagerLoaderUtil.getInstance(ReportDeailActivity.this).displayMyImage(head, headIv, R.drawable.userhead_portrait);
            nameTv.setText(name);
            timeTv.setText(createTime);

            //今日跟进
            JSONArray jToday = resultJson.getJSONArray("todayWorkRows");
            // Each today row becomes a FollowCount with count, title and module; fastjson's
            // getIntValue gives 0 for a missing number.
            ArrayList<FollowCount> todayList = new ArrayList<>();
            // A non-empty array always yields a non-empty todayList, so this grid is added exactly
            // once per load, and only when rows exist.
            if (jToday.size() > 0) {
                for (int i = 0; i < jToday.size(); i++) {
                    JSONObject todayObj = jToday.getJSONObject(i);
                    FollowCount follow = new FollowCount();
                    follow.count = todayObj.getIntValue("count");
                    follow.title = todayObj.getString("title");
                    follow.module = todayObj.getIntValue("module");
                    todayList.add(follow);
                }

                //如果今日跟进有数据，要判空重复添加
                if (todayList.size() > 0) {
                    //添加进容器
                    View v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_follow, null);
                    // The add-template follow layout is reused with its hint title hidden, and the
                    // items go in a three-column grid.
                    TextView tvTitle = (TextView) v.findViewById(R.id.tv_hint);
                    tvTitle.setVisibility(View.GONE);
                    RecyclerView followRecy = (RecyclerView) v.findViewById(R.id.recyv_follow);
                    // Nested scrolling is off so the grid grows inside the outer scroll view
                    // instead of scrolling on its own.
                    followRecy.setNestedScrollingEnabled(false);
                    FollowAdapter followAdapter = new FollowAdapter(this, todayList);
                    followRecy.setLayoutManager(new GridLayoutManager(this, 3));
                    followRecy.setAdapter(followAdapter);
                    // Today's grid goes above tomorrow's grid and above every template row.
                    contentLine.addView(v);
                }
            }

            //明日计划
            JSONArray jTomorrow = resultJson.getJSONArray("tomorrowWorkRows");
            ArrayList<FollowCount> tomorrowList = new ArrayList<>();
            // Mirrors the today block for tomorrowWorkRows; the two grids end up in this order at
            // the top of contentLine.
            if (jTomorrow.size() > 0) {
                for (int i = 0; i < jTomorrow.size(); i++) {
                    JSONObject todayObj = jTomorrow.getJSONObject(i);
                    FollowCount follow = new FollowCount();
                    follow.count = todayObj.getIntValue("count");
                    follow.title = todayObj.getString("title");
                    follow.module = todayObj.getIntValue("module");
                    tomorrowList.add(follow);
                }

                //如果明日计划有数据，要判空重复添加
                if (tomorrowList.size() > 0) {
                    //添加进容器
                    View v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_follow, null);
                    TextView tvTitle = (TextView) v.findViewById(R.id.tv_hint);
                    tvTitle.setVisibility(View.GONE);
                    RecyclerView followRecy = (RecyclerView) v.findViewById(R.id.recyv_follow);
                    followRecy.setNestedScrollingEnabled(false);
                    FollowAdapter followAdapter = new FollowAdapter(this, tomorrowList);
                    followRecy.setLayoutManager(new GridLayoutManager(this, 3));
                    followRecy.setAdapter(followAdapter);
                    contentLine.addView(v);
                }
            }

            //模板内容
            JSONArray templateRows = resultJson.getJSONArray("templatesRow");
            // Templates are parsed into templateList first and rendered in a second pass, so index
            // i in the render loop follows the server's order.
            for (int i = 0; i < templateRows.size(); i++) {
                JSONObject templateObj = templateRows.getJSONObject(i);
                ReportTemplate template = new ReportTemplate();
                template.titleStr = templateObj.getString("titleStr");
                template.remark = templateObj.getString("remark");
                template.type = templateObj.getIntValue("type");
                // The before and after custom rows are kept as raw JSON arrays; addCustomContent
                // later renders them around the template's own row.
                template.afterCustomRows = templateObj.getJSONArray("afterCustomRows");
                template.beforeCustomRows = templateObj.getJSONArray("beforeCustomRows");
                templateList.add(template);
            }

            for (int i = 0; i < templateList.size(); i++) {
                ReportTemplate template = templateList.get(i);
                View v = null;
                // Every type ends up with the same add-template layout: types 2 and 3 inflate it
                // here, and every other type falls through to the null check below.
                switch (template.type) {
                    case 1:
                        break;
                    case 2:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                        break;
                    case 3:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                        break;
                    case 4:
                        break;
                    case 5:
                        break;
                    case 6:
                        break;
                    default:
                        break;
                }
                if (v == null) {
                    // Other types (a single-line text, a number) show their text in the same row.
                    v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                }
                // Each inflated row exposes tv_title and et_content, which are filled after the
                // follow-up section.
                TextView mTitle = (TextView) v.findViewById(R.id.tv_title);
                EditText mContent = (EditText) v.findViewById(R.id.et_content);


                // Only positions 0 and 1 get follow-up details, whatever the template's type:
                // position 0 shows today's data and tasks, position 1 shows tomorrow's. With three
                // templates, for example, the third shows only its title and remark.
                if (i == 0 || i == 1) {//判断是不是第一条模板，只有第一，二条才显示跟进数据
                    // The layout may not contain this container, in which case the whole follow-up
                    // section is skipped for the row.
                    LinearLayout mFullMissionLinear = (LinearLayout) v.findViewById(R.id.line_follow);
                    if (mFullMissionLinear != null) {
                        switch (i) {
                            case 0:
                                // The container is made visible when today's rows exist; the task
                                // list below can also make it visible on its own.
                                if (jToday.size() > 0) {
                                    mFullMissionLinear.setVisibility(View.VISIBLE);
                                }

                                //今日任务('模块id','跟进统计内容','跟进数量') 如果任务页面是所有任务页面就不显示今日事务
                                if (!getClass.equals("tasklist")) {
                                    // This runs only when the caller's className is not
                                    // "tasklist"; taskRows may be absent, hence the null check.
                                    JSONArray taskArr = resultJson.getJSONArray("taskRows");
                                    if (taskArr != null) {
                                        List<MissionItem> items = new ArrayList<>();
                                        for (int y = 0; y < taskArr.size(); y++) {
                                            JSONObject taskObj = taskArr.getJSONObject(y);
                                            MissionItem item = new MissionItem();
                                            item.id = taskObj.getIntValue("id");
                                            item.cspId = taskObj.getIntValue("cspId");
                                            // taskState is stored as the item's completion value
                                            // for MissionItemAdapter.
                                            item.isComplete = taskObj.getIntValue("taskState");
                                            item.title = taskObj.getString("title");
                                            item.createTime = taskObj.getString("createTime");
                                            items.add(item);
                                        }
                                        if (items.size() > 0) { //任务数量为0，就不添加今日任务
                                            View mission = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_mission, null);
                                            RecyclerView missionRecyv = (RecyclerView) mission.findViewById(R.id.recyv_mission);
                                            missionRecyv.setNestedScrollingEnabled(false);
                                            // Storing the adapter in the field lets the
                                            // expand/collapse click reach it; a later load
                                            // replaces it.
                                            followAdapter = new MissionItemAdapter(this, items);
                                            missionRecyv.setLayoutManager(new LinearLayoutManager(this));
                                            missionRecyv.setAdapter(followAdapter);
                                            mFullMissionLinear.addView(mission);
                                            mFullMissionLinear.setVisibility(View.VISIBLE);
                                            // The toggle views are kept in fields so onClick can
                                            // swap the arrow icon.
                                            mAllMissionLinear = (LinearLayout) mission.findViewById(R.id.all_mission_linear);
                                            mAllMissionTx = (TextView) mission.findViewById(R.id.all_mission_tx);
                                            mAllMissionView = mission.findViewById(R.id.all_mission_view);
                                            mAllMissionLinear.setOnClickListener(this);
                                            // The label carries the full task count; seven tasks
                                            // show "(7)".
                                            mAllMissionTx.setText("展开全部任务(" + items.size() + ")");
                                            mAllMissionView.setBackgroundResource(R.mipmap.icon_common_expand_n);
                                            // The toggle appears only for more than 5 tasks; with
                                            // exactly 5 it stays hidden.
                                            if (items.size() > 5) {
                                                mAllMissionLinear.setVisibility(View.VISIBLE);
                                            } else {
                                                mAllMissionLinear.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }

                                // The loop runs over todayList's size but reads jToday, because
                                // moduleContent is not copied into FollowCount. Both have the same
                                // length, since every jToday row was added to todayList.
                                for (int y = 0; y < todayList.size(); y++) {
                                    JSONObject follow = jToday.getJSONObject(y);
                                    //今日统计的详细数据
                                    if (!TextUtils.isEmpty(follow.getString("moduleContent"))) {
                                        // Each non-empty moduleContent becomes a 14sp text line
                                        // appended after any task list, so tasks appear above the
                                        // follow-up details.
                                        TextView textView = new TextView(this);
                                        // The padding is 10dp left and right and 8dp top and
                                        // bottom, converted to pixels.
                                        textView.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 8), Utils.dip2px(this, 10), Utils.dip2px(this, 8));
                                        textView.setTextColor(getResources().getColor(R.color.wuse36));
                                        textView.setTextSize(14);
                                        textView.setText(follow.getString("moduleContent"));
                                        mFullMissionLinear.addView(textView);
                                    }
                                }
                                break;
                            case 1:
                                // Tomorrow's position shows no task list, only the detail lines
                                // from tomorrowWorkRows.
                                if (jTomorrow.size() > 0) {
                                    mFullMissionLinear.setVisibility(View.VISIBLE);
                                }
                                for (int y = 0; y < tomorrowList.size(); y++) {
                                    JSONObject follow = jTomorrow.getJSONObject(y);
                                    //明日计划的详细数据
                                    if (!TextUtils.isEmpty(follow.getString("moduleContent"))) {
                                        TextView textView = new TextView(this);
                                        textView.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 8), Utils.dip2px(this, 10), Utils.dip2px(this, 8));
                                        textView.setTextColor(getResources().getColor(R.color.wuse36));
                                        textView.setTextSize(14);
                                        textView.setText(follow.getString("moduleContent"));
                                        mFullMissionLinear.addView(textView);
                                    }
                                }
                                break;
                        }
                    }
                }

                // The content is selectable but cannot be typed into: removing the key listener
                // blocks editing while copy still works.
                mContent.setTextIsSelectable(true);
                mContent.setKeyListener(null);
                mContent.setText(template.remark);
                mTitle.setText(template.titleStr);
                // The EditText is kept on the template; set(i) writes the same object back into
                // templateList.
                template.editText = mContent;
                templateList.set(i, template);

                // Each template adds three things to contentLine in order: its before rows, its
                // own row, then its after rows.
                addCustomContent(template.beforeCustomRows);
                contentLine.addView(v);
                addCustomContent(template.afterCustomRows);
            }
            // The report-level custom rows from calendrCustomRows come after all templates.
            addCustomContent(resultJson);

            JSONArray jPicutres = resultJson.getJSONArray("imageRows");
            // Cleared and refilled in place because picturAdapter holds this same list.
            picturelist.clear();
            for (int i = 0; i < jPicutres.size(); i++) {
                picturelist.add(jPicutres.getJSONObject(i).getString("path"));
            }
            // With no images the whole picture section is hidden and the adapter is not notified.
            if (picturelist.size() == 0) {
                picureLine.setVisibility(View.GONE);
            } else {
                picturAdapter.notifyDataSetChanged();
            }
            // The count label is set even when there are no images, for example "0张".
            imageCountTv.setText(picturelist.size() + "张");
            // Each allShireId entry is a copied person with a name and avatar.
            JSONArray jCopys = resultJson.getJSONArray("allShireId");
            for (int i = 0; i < jCopys.size(); i++) {
                JSONObject shire = jCopys.getJSONObject(i);
                CopyPeople people = new CopyPeople();
                people.name = shire.getString("name");
                people.headUrl = shire.getString("avatars");
                copyList.add(people);
            }

            // An empty list greys out the count and arrow and disables the row, so PeopleActivity
            // cannot be opened with nothing to show.
            if (copyList.size() == 0) {
                copyCountTv.setTextColor(getResources().getColor(R.color.hintColor));
                copyIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
                copyToReal.setEnabled(false);
            } else {
                copyCountTv.setTextColor(getResources().getColor(R.color.wuse44));
                copyIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_common_enterinto_n));
                copyToReal.setEnabled(true);
            }
            copyCountTv.setText(copyList.size() + "人");
            // The read-people block follows the copy block's pattern, using allRead.
            JSONArray jReadys = resultJson.getJSONArray("allRead");
            for (int i = 0; i < jReadys.size(); i++) {
                JSONObject read = jReadys.getJSONObject(i);
                CopyPeople people = new CopyPeople();
                people.name = read.getString("name");
                people.headUrl = read.getString("avatars");
                readList.add(people);
            }


            if (readList.size() == 0) {
                readCountTv.setTextColor(getResources().getColor(R.color.hintColor));
                readIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
                readReal.setEnabled(false);
            } else {
                readCountTv.setTextColor(getResources().getColor(R.color.wuse44));
                readIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_common_enterinto_n));
                readReal.setEnabled(true);
            }
            readCountTv.setText(readList.size() + "人");
            // Every reply row is expected to carry a childList array; its entries become the
            // nested ChildReply list on each Replys.
            JSONArray jReplys = resultJson.getJSONArray("rows");
            for (int i = 0; i < jReplys.size(); i++) {
                JSONObject r = jReplys.getJSONObject(i);
                Replys replys = new Replys();
                replys.id = r.getIntValue("id");
                replys.name = r.getString("name");
                replys.headUrl = r.getString("avatars");
                replys.time = r.getString("createTime");
                replys.content = r.getString("content");
                JSONArray childs = r.getJSONArray("childList");
                ArrayList<ChildReply> childReplies = new ArrayList<>();
                for (int c = 0; c < childs.size(); c++) {
                    JSONObject child = childs.getJSONObject(c);
                    ChildReply childReply = new ChildReply();
                    childReply.name = child.getString("name");
                    childReply.replyUserName = child.getString("replyUserName");
                    childReply.content = child.getString("content");
                    childReply.id = child.getIntValue("id");
                    childReplies.add(childReply);
                }
                replys.childReplies = childReplies;
                replyList.add(replys);
            }
            // One notify covers the whole rebuilt reply list, including the child replies held
            // inside each Replys.
            replyAdapter.notifyDataSetChanged();

            // Only a rebuild that follows a successful send clears the input; a plain refresh
            // keeps any draft.
            if (replyNotify) {
                replyEt.setText("");
                replyNotify = false;
            }

        } else if (tag == 0x5188) {//添加回复
            // A successful reply triggers a full reload of the detail so the new reply appears,
            // and the flag makes that reload clear the input.
            replyNotify = true;
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id=" + id
                    + "&companycode=" + companycode + "&isnew=1", 0x2dc, this);
        }
    }

    /**
     * 功能：添加自定义内容
     */
    private void addCustomContent(JSONObject object) {
        // Reads the report-level custom rows and passes them to the array overload; a missing key
        // gives null, which the overload ignores.
        JSONArray customArray = object.getJSONArray("calendrCustomRows");
        addCustomContent(customArray);
    }

    private void addCustomContent(JSONArray customArray) {
        // Parses every entry into a CalendrCustomBean first, then inflates one row per bean in a
        // second loop.
        List<CalendrCustomBean> customs = new ArrayList<>();
        // A null array adds nothing to contentLine.
        if (customArray != null) {
            for (int c = 0; c < customArray.size(); c++) {
                JSONObject custom = customArray.getJSONObject(c);
                CalendrCustomBean mCustom = new CalendrCustomBean();
                mCustom.id = custom.getIntValue("id");
                mCustom.type = custom.getIntValue("type");
                mCustom.title = custom.getString("title");
                mCustom.defaultContent = custom.getString("defaultContent");
                mCustom.remark = custom.getString("remark");
                // These two label values are parsed, but the rendering below uses only title and
                // remark.
                mCustom.customLabelDataID = custom.getIntValue("customLabelDataID");
                mCustom.customLableItemInfo = custom.getIntValue("customLableItemInfo");
                JSONArray child = custom.getJSONArray("childRows");
                // hasChilds is set only when childRows is non-empty, and each child's check state,
                // remark, code and label data are copied into childList.
                if (child != null && child.size() > 0) {
                    mCustom.hasChilds = true;
                    for (int ch = 0; ch < child.size(); ch++) {
                        JSONObject chjson = child.getJSONObject(ch);
                        CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                        childBean.id = chjson.getIntValue("id");
                        childBean.checkStatus = chjson.getIntValue("isCheck");
                        childBean.remark = chjson.getString("remark");
                        childBean.code = chjson.getString("code");
                        childBean.labelData = chjson.getString("selectCustomLabelData");
                        mCustom.childList.add(childBean);
                    }
                }
                customs.add(mCustom);
            }
            for (int i = 0; i < customs.size(); i++) {
                CalendrCustomBean custom = customs.get(i);

                View v = null;
                // Every type, including unknown ones, inflates the same add-template layout, so
                // each custom field shows as a title with read-only remark text.
                switch (custom.type) {
                    case 1:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);

                        break;
                    case 2:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);

                        break;
                    case 3:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                        break;
                    case 4:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);

                        break;
                    case 5:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);

                        break;
                    case 6:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);

                        break;
                    case 7:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                        break;
                    case 8:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);

                        break;
                    case 9:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                        break;
                    default:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);

                        break;
                }


                TextView mTitle = (TextView) v.findViewById(R.id.tv_title);
                EditText mContent = (EditText) v.findViewById(R.id.et_content);
                // Unlike template rows, custom content is also disabled and non-focusable, while
                // its text stays selectable.
                mContent.setEnabled(false);
                mContent.setFocusable(false);
                mContent.setTextIsSelectable(true);
                // The remark is displayed; defaultContent is parsed but not shown.
                mContent.setText(custom.remark);
                mTitle.setText(custom.title);
                contentLine.addView(v);
            }
        }
    }

    /**
     * Paths of the images picked for a reply; they are handed to the selector as the initial
     * selection and replaced when it returns.
     */
    private ArrayList<String> replyPics = new ArrayList<>();

    /**
     * Shows or hides the picture-reply button and icon together.
     */
    private void changeReplyPicStatus(int visible) {
        imgReplyTv.setVisibility(visible);
        replyImgIv.setVisibility(visible);
    }

    @Override
    public void onFailure(Object msg, int tag) {
        // A failure also closes the loading dialog, and Config.setRequestFailure handles the
        // message.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, msg);
    }

    @Override
    protected String setTitleString() {
        // The title comes from titleName.
        return titleName;
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.real_read:
                // The list is posted as a sticky event before PeopleActivity starts, so that
                // screen can still receive it after it registers; the extra sets its heading.
                EventBus.getDefault().postSticky(readList);
                Intent intent1 = new Intent(this, PeopleActivity.class);
                intent1.putExtra("className", "已读人员");
                startActivity(intent1);
                break;

            case R.id.real_copy_to:
                EventBus.getDefault().postSticky(copyList);
                Intent intent2 = new Intent(this, PeopleActivity.class);
                intent2.putExtra("className", "抄送人员");
                startActivity(intent2);
                break;
            case R.id.tv_send: //发送

                // Empty or whitespace-only input is rejected with a toast and nothing is sent.
                if (TextUtils.isEmpty(replyEt.getText().toString().trim())) {
                    ToastUtils.showShortToast(this, "回复内容不能为空！");
                    return;
                }
                String url = "";
                // With replyId at -1 the reply is top-level; otherwise replyId is appended to
                // attach it under that reply. For example, after tapping the reply with id 42 the
                // URL ends with &replyId=42.
                if (replyId != -1) {
                    url = "/newmobilehandle/newcalenderprogramme.ashx?action=addReply&id=" + commentId + "&replyId=" + replyId;
                } else {
                    url = "/newmobilehandle/newcalenderprogramme.ashx?action=addReply&id=" + commentId;
                }
                HashMap<String, String> param = new HashMap<>();
                // The trimmed text is used only for the emptiness check; the raw text is what gets
                // sent.
                param.put("replyContent", replyEt.getText().toString());
                setLoadingDiaLog(true);
                // POST tag 0x5188 sends success to the reload branch of onSuccess.
                _Volley().volleyStringRequest_POST(url, 0x5188, param, this);

                break;
            case R.id.view_reply:
                // Tapping view_reply returns to top-level reply mode.
                replyId = -1;
                replyEt.setFocusableInTouchMode(true);
                replyEt.requestFocus();
                replyEt.setHint("添加回复");
                changeReplyPicStatus(View.GONE);
                InputMethodManager inputManager = (InputMethodManager) replyEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(replyEt, 0);
                break;
            case R.id.all_mission_linear://所有任务
                // From the collapsed state it expands with setSize(1) and shows the collapse icon;
                // from the expanded state it goes back with setSize(0) and the expand icon.
                if (isCollapse) {
                    isCollapse = false;
                    followAdapter.setSize(1);
                    followAdapter.notifyDataSetChanged();
                    mAllMissionView.setBackgroundResource(R.mipmap.icon_common_collapse_n);
                } else {
                    isCollapse = true;
                    followAdapter.setSize(0);
                    followAdapter.notifyDataSetChanged();
                    mAllMissionView.setBackgroundResource(R.mipmap.icon_common_expand_n);
                }
                break;
            case R.id.tv_img_reply:
                Intent intent = new Intent(ReportDeailActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 4);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // Images picked earlier appear preselected.
                intent.putStringArrayListExtra("selector_initial_selected_list", replyPics);
                // Request code 0x2dc is also used here; onActivityResult handles it separately
                // from the network tag with the same value.
                startActivityForResult(intent, 0x2dc);
                break;
        }
    }

    private List<ReportTemplate> templateList = new ArrayList<>();

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text enables tv_send and shows it in the stronger blue; empty text only
        // switches it to the lighter shade.
        if (s.toString().length() > 0) {
            sendTv.setEnabled(true);
            sendTv.setTextColor(getResources().getColor(R.color.buleSky));
        } else {
            sendTv.setTextColor(getResources().getColor(R.color.buleSkyLight));
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Both down and move events hide the keyboard.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //修改软键盘的状态
                InputMethodManager imm = (InputMethodManager) replyEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(replyEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case MotionEvent.ACTION_MOVE:
                //修改软键盘的状态
                InputMethodManager imm1 = (InputMethodManager) replyEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(replyEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }

        // Returning false leaves the event unconsumed, so the scroll view still scrolls and pulls.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x2dc:
                // Only a successful pick replaces replyPics; a cancel keeps the previous
                // selection.
                if (resultCode == RESULT_OK) {
                    ArrayList<String> pictures = data.getStringArrayListExtra("selector_results");
                    replyPics.clear();
                    for (int i = 0; i < pictures.size(); i++) {
                        replyPics.add(pictures.get(i));
                    }
                    // A new ReplyPicAdapter is set on every result instead of notifying the old
                    // one.
                    ReplyPicAdapter newAdapter = new ReplyPicAdapter(this, replyPics);
                    replyPicRecyv.setAdapter(newAdapter);
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator ends at once, and the loading dialog covers the reload instead.
        refreshView.onRefreshComplete();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id="
                + id + "&companycode=" + companycode + "&isnew=1", 0x2dc, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up has nothing to load, so it only ends the gesture.
        refreshView.onRefreshComplete();
    }
}
