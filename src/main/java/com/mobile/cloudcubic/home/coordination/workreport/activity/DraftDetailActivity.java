/*
 * Loads a saved work-report or task draft by id, rebuilds an editable form from the server reply,
 * and sends it back either as a draft again or as a final submission. The detail reply supplies
 * template rows, custom-field rows, images and two people lists. Each input is registered in
 * editTextHashMap so that the save path can read it back by key. Saving runs in a fixed order:
 * postpic uploads local images, onSuccess hands the upload reply to submit, and submit either
 * posts a task itself or passes a report to postWord. The "today" and "tomorrow" module grids
 * fetch text per module, show it in a dialog and, once confirmed, record it for the save payload.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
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
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.AddInfoRecyclerAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.FollowAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.FollowCount;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportTemplate;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.JustifyTextView;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**草稿编辑*/
public class DraftDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * Pull-down reloads the draft through the same detail request used in onCreate; pull-up only
     * ends the refresh animation.
     */
    private PullToRefreshScrollView pullScrollview;
    private ImageView headIv;
    private TextView nameTv, timeTv, saveTv, allTitleName;
    private EditText titleEt, contentEt;
    private TextView startTimeTv, endTimeTv, viewOrCopyTv, commitTv;
    private LinearLayout contentLine;
    private LinearLayout missionLine;
    private LinearLayout addCoypLine;
    private LinearLayout addPeopleLine;
    private RecyclerView copyRecyv, visibleRecyv;
    private RelativeLayout startTimeRel;
    private RelativeLayout eneTimeRel;

    /**
     * Image grid whose results mix server URLs (already uploaded) and local paths (not yet
     * uploaded); postpic and submit tell the two apart with Utils.mIncluteDomainUrl.
     */
    private ImageSelectView mSelectView;

    /**
     * The adapters keep references to copyList and visibleList, so those lists are cleared and
     * refilled in place and never reassigned; otherwise the rows would stop updating.
     */
    private AddInfoRecyclerAdapter copyAdapter, visibleAdapter;
    /**
     * Copy (CC) recipients, first filled from allShireId and later replaced by picker results of
     * type 2.
     */
    private ArrayList<CopyPeople> copyList = new ArrayList();
    /**
     * Second people row: executors for a task (type 0) or viewers for a report, replaced by picker
     * results of type 1.
     */
    private ArrayList<CopyPeople> visibleList = new ArrayList<>();

    /**
     * Custom-field definitions parsed from calendrCustomRows; getCustomerArray walks this list in
     * the same order to build customEntityStr.
     */
    private ArrayList<CalendrCustomBean> customBeanArrayList = new ArrayList<>();
    /**
     * Maps a key to its input box; template ctrlid strings from showWork and custom-field ids
     * turned into strings by addCustomContent share this one map, and the save path reads values
     * back by the same keys.
     */
    private HashMap<String, EditText> editTextHashMap = new HashMap<>();


    /**
     * Draft id from the intent; it is used both in the detail request and as the id sent on save.
     */
    private int id;
    /**
     * Full image URLs rebuilt from imageRows on each load; it is cleared first so a reload does
     * not add the same images twice.
     */
    private ArrayList<String> picturelist = new ArrayList<>();

    //0--任务，1--日报，2--周报，3--月报
    private int type;
    //提交状态 0--保存【草稿】   1--确认【提交】
    private int submitState;

    /**
     * Report templates in server order; index 0 is tied to today's module content and index 1 to
     * tomorrow's, both here and in the dialog button label.
     */
    private ArrayList<ReportTemplate> templateList = new ArrayList<>();

    /**
     * Header text shown until the detail reply sets a type-specific one.
     */
    private String titleName = " 草稿 ";
    /**
     * Save action name chosen per type in onSuccess, e.g. type 2 gives action=editweekly; it stays
     * null if type is outside 0–3.
     */
    private String editClassify;
    private String name;
    /**
     * EventBus message posted after a successful save so the list screen for this type can reload.
     */
    private String refreshStr;


    @Override
    protected void onCreateView(Bundle mSavedInstanceState) {
        // A missing "id" extra falls back to 1.
        setContentView(R.layout.home_workreport_draft_detail);
        id = getIntent().getIntExtra("id", 1);
    }

    @Override
    protected String setTitleString() {
        // Empty because the layout's own tv_titlename shows the header, set in initView and again
        // after loading.
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        // Registration is needed before the people picker posts SelectListInfo, which
        // onEventMainThread consumes; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setLoadingDiaLog(true);
        // Tag 732 sends the reply to the form-building branch of onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id=" + id, 732, this);
    }

    private void initView() {
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // BOTH mode so that both pull gestures reach this listener.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);
        headIv = (ImageView) findViewById(R.id.iv_head);
        nameTv = (TextView) findViewById(R.id.tv_name);
        timeTv = (TextView) findViewById(R.id.tv_time);
        saveTv = (TextView) findViewById(R.id.tv_save);
        allTitleName = (TextView) findViewById(R.id.tv_titlename);

        titleEt = (EditText) findViewById(R.id.et_title);
        startTimeTv = (TextView) findViewById(R.id.tv_start_time);
        endTimeTv = (TextView) findViewById(R.id.tv_end_time);
        contentEt = (EditText) findViewById(R.id.et_content);
        viewOrCopyTv = (TextView) findViewById(R.id.tv_view_or_copy);
        commitTv = (TextView) findViewById(R.id.tv_commit);

        contentLine = (LinearLayout) findViewById(R.id.line_content);
        missionLine = (LinearLayout) findViewById(R.id.line_mission);
        addCoypLine = (LinearLayout) findViewById(R.id.line_add_copy);
        addPeopleLine = (LinearLayout) findViewById(R.id.line_add_people);
        startTimeRel = (RelativeLayout) findViewById(R.id.real_start_time);
        eneTimeRel = (RelativeLayout) findViewById(R.id.real_end_time);

        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        // The grid and the picker are both capped at 9 images.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Starts the picker with the current selection as its initial state; the chosen
                // paths come back in onActivityResult under request code 732.
                Intent intent = new Intent(DraftDetailActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);

        saveTv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        addCoypLine.setOnClickListener(this);
        addPeopleLine.setOnClickListener(this);
        startTimeRel.setOnClickListener(this);
        eneTimeRel.setOnClickListener(this);

        copyRecyv = (RecyclerView) findViewById(R.id.recyv_copy);
        visibleRecyv = (RecyclerView) findViewById(R.id.recyv_visible);

        copyRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        visibleRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        copyAdapter = new AddInfoRecyclerAdapter(this, copyList);
        visibleAdapter = new AddInfoRecyclerAdapter(this, visibleList);
        copyRecyv.setAdapter(copyAdapter);
        visibleRecyv.setAdapter(visibleAdapter);
        copyRecyv.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 2));
        visibleRecyv.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 2));

        // Shows the placeholder header until the detail reply replaces it.
        allTitleName.setText(titleName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        if (tag == 20840) {
            // The upload reply goes to submit as a raw string, before the status check applied to
            // the other tags, because submit joins it as image paths.
            submit(result);
        } else {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Any status other than 200 shows the server's msg and stops, leaving the form
            // unchanged.
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
                return;
            }
            if (tag == 732) {
                // A pull-down reload reuses this branch, so every view and list is emptied first;
                // without this, rows, people and images would be appended a second time.
                contentLine.removeAllViews();

                customBeanArrayList.clear();
                copyList.clear();
                visibleList.clear();
                todayList.clear();
                tomorrowList.clear();
                todayListS.clear();
                tomorrowListS.clear();
                todayS.clear();
                tomorrowS.clear();
                templateList.clear();
                picturelist.clear();

                jsonObject = jsonObject.getJSONObject("data");
                // The today and tomorrow arrays are read before showWork, which renders from them;
                // for a task (type 0) showWork is not called.
                todayArray = jsonObject.getJSONArray("todayWorkRows");
                tomorrowArray = jsonObject.getJSONArray("tomorrowWorkRows");
                todayWork = jsonObject.getString("todayWork");
                tomorrowWork = jsonObject.getString("tomorrowWork");
                String avatars = jsonObject.getString("avatars");
                name = jsonObject.getString("username");
                String createTime = jsonObject.getString("createTime");
                ImagerLoaderUtil.getInstance(this).displayMyImage(avatars, headIv, R.drawable.userhead_portrait);
                nameTv.setText(name);
                timeTv.setText(createTime);
                type = jsonObject.getIntValue("type");
                // type picks the save action, the refresh message and the header: 0 is a task with
                // title, content and dates, while 1–3 are daily, weekly and monthly reports built
                // from templates.
                switch (type) {
                    case 0:
                        editClassify = "edittask";
                        viewOrCopyTv.setText("执行人");
                        refreshStr = "tasklist";
                        titleName = "草稿(任务)";
                        contentEt.setText(jsonObject.getString("content"));
                        titleEt.setText(jsonObject.getString("title"));
                        startTimeTv.setText(jsonObject.getString("beginDate"));
                        endTimeTv.setText(jsonObject.getString("endDate"));
                        addCustomContent(jsonObject);
                        break;
                    case 1:
                        refreshStr = "dailylist";
                        editClassify = "editdaily";
                        titleName = "草稿(日报)";
                        // showWork runs before addCustomContent because it inserts the grids at
                        // child indices 0 and 2, which tv_check relies on; custom-field rows are
                        // appended after them and do not shift those indices.
                        showWork(jsonObject);
                        addCustomContent(jsonObject);
                        break;
                    case 2:
                        refreshStr = "weeklylist";
                        editClassify = "editweekly";
                        titleName = "草稿(周报)";
                        showWork(jsonObject);
                        addCustomContent(jsonObject);
                        break;
                    case 3:
                        refreshStr = "monthlylist";
                        editClassify = "editmonthly";
                        titleName = "草稿(月报)";
                        showWork(jsonObject);
                        addCustomContent(jsonObject);
                        break;
                }
                allTitleName.setText(titleName);

                // imageRows may be absent; paths are turned into full URLs so postpic later sees
                // them as already uploaded and skips them.
                JSONArray imageArray = jsonObject.getJSONArray("imageRows");
                if (imageArray != null) {
                    for (int i = 0; i < imageArray.size(); i++) {
                        JSONObject o = imageArray.getJSONObject(i);
                        String path = o.getString("path");
                        picturelist.add(Utils.getImageFileUrl(path));
                    }
                }
                mSelectView.setResults(picturelist);

                // For a task the second row lists executors (allExecutor); for a report it lists
                // viewers (allViewer).
                String key = type == 0 ? "allExecutor" : "allViewer";
                JSONArray shirArray = jsonObject.getJSONArray("allShireId");
                for (int i = 0; i < shirArray.size(); i++) {
                    JSONObject o = shirArray.getJSONObject(i);
                    CopyPeople people = new CopyPeople();
                    people.name = o.getString("name");
                    people.headUrl = o.getString("avatars");
                    people.id = o.getIntValue("id");
                    copyList.add(people);
                }
                copyAdapter.notifyDataSetChanged();

                JSONArray visibleArray = jsonObject.getJSONArray(key);
                for (int i = 0; i < visibleArray.size(); i++) {
                    JSONObject o = visibleArray.getJSONObject(i);
                    CopyPeople people = new CopyPeople();
                    people.name = o.getString("name");
                    people.headUrl = o.getString("avatars");
                    people.id = o.getIntValue("id");
                    visibleList.add(people);
                }
                visibleAdapter.notifyDataSetChanged();
            } else if (tag == 20872) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                // After a successful save, both the list for this type and the draft list are told
                // to reload before the screen closes.
                EventBus.getDefault().post(refreshStr);
                EventBus.getDefault().post("draft");
                finish();
            } else if (tag == TOADYCODE || tag == TOMORROWCONDE) {
                setLoadingDiaLog(false);
                jsonObject = jsonObject.getJSONObject("data");
                showContentDialog(jsonObject.getString("str"), worketTitle, tag);
            }
        }
    }

    /**
     * Raw module rows from the latest detail reply; showWork renders their existing content and
     * builds the FollowCount lists from them.
     */
    private JSONArray todayArray, tomorrowArray;

    private String todayWork;
    private String tomorrowWork;

    /**
     * Titles of templates 0 and 1, used in the dialog's confirm label "填入" + title.
     */
    private String workHintToady;
    private String workHintTomorrow;

    /**
     * Per day, three parallel lists: every module (the grid), the filled entries that are
     * submitted, and the module ids already filled, which block filling the same module twice.
     */
    private ArrayList<FollowCount> todayList = new ArrayList<>();
    private ArrayList<FollowCount> todayListS = new ArrayList<>();
    private ArrayList<Integer> todayS = new ArrayList<>();
    private ArrayList<FollowCount> tomorrowList = new ArrayList<>();
    private ArrayList<FollowCount> tomorrowListS = new ArrayList<>();
    private ArrayList<Integer> tomorrowS = new ArrayList<>();
    /**
     * These values serve both as request tags and as the dialog mode stored in showCode.
     */
    private final int TOADYCODE = 123;
    private final int TOMORROWCONDE = 124;

    /**
     * Builds the report inputs in three passes: parse templates, inflate one row per template and
     * register its input, then build the module lists and insert a grid per day. With two
     * templates and rows for both days the children end up as [today grid, template 0, tomorrow
     * grid, template 1].
     */
    private void showWork(JSONObject jsonObject) {
        // Task-only fields (title and dates) are hidden for reports.
        missionLine.setVisibility(View.GONE);
        JSONArray templatesArray = jsonObject.getJSONArray("templatesRow");
        for (int i = 0; i < templatesArray.size(); i++) {
            JSONObject o = templatesArray.getJSONObject(i);
            ReportTemplate template = new ReportTemplate();
            template.titleStr = o.getString("titleStr");
            template.remark = o.getString("remark");
            template.type = o.getIntValue("type");
            template.checkNunn = o.getIntValue("checkNunn");
            template.id = o.getString("ctrlid");
            templateList.add(template);
        }

        for (int i = 0; i < templateList.size(); i++) {
            final ReportTemplate template = templateList.get(i);

            View v;
            // Types 1, 3 and 4 use the single-line layout; type 2 and any other value use the
            // multi-line layout.
            switch (template.type) {
                case 1:
                case 3:
                case 4:
                    v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle, null);
                    break;
                case 2:
                    v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                    break;
                default:
                    v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                    break;
            }
            // Only the first two templates show previously filled module text: template 0 gets
            // today's rows and template 1 tomorrow's, skipping rows with empty moduleContent.
            // Layouts without line_follow are left unchanged.
            if (i == 0 || i == 1) {
                LinearLayout followLayout = (LinearLayout) v.findViewById(R.id.line_follow);
                if (followLayout != null) {
                    followLayout.setVisibility(View.VISIBLE);
                    switch (i) {
                        case 0:
                            for (int j = 0; j < todayArray.size(); j++) {
                                JSONObject o = todayArray.getJSONObject(j);
                                if (TextUtils.isEmpty(o.getString("moduleContent"))) {
                                    continue;
                                }
                                TextView tv = new TextView(this);
                                tv.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 8), Utils.dip2px(this, 10), Utils.dip2px(this, 8));
                                tv.setTextColor(getResources().getColor(R.color.wuse36));
                                tv.setTextSize(14);
                                tv.setText(o.getString("moduleContent"));
                                followLayout.addView(tv);
                            }
                            break;
                        case 1:
                            for (int j = 0; j < tomorrowArray.size(); j++) {
                                JSONObject o = tomorrowArray.getJSONObject(j);
                                if (TextUtils.isEmpty(o.getString("moduleContent"))) {
                                    continue;
                                }
                                TextView tv = new TextView(this);
                                tv.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 8), Utils.dip2px(this, 10), Utils.dip2px(this, 8));
                                tv.setTextColor(getResources().getColor(R.color.wuse36));
                                tv.setTextSize(14);
                                tv.setText(o.getString("moduleContent"));
                                followLayout.addView(tv);
                            }
                            break;
                    }
                }
            }

            TextView titleTv = (TextView) v.findViewById(R.id.tv_title);
            final EditText contentEt = (EditText) v.findViewById(R.id.et_content);
            if (template.type == 1 || template.type == 3 || template.type == 4) {
                contentEt.setSingleLine(true);
            }

            View view = null;
            switch (template.type) {
                // Type 3 is a date-time field: typing is off, and tapping the whole row opens
                // DateTimeDialog and writes the picked value into the box.
                case 3:
                    contentEt.setEnabled(false);
                    contentEt.setFocusable(false);
                    view = v.findViewById(R.id.all_view);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new DateTimeDialog(DraftDetailActivity.this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                @Override
                                public void getDateTime(String dateTime) {
                                    contentEt.setText(dateTime);
                                }
                            }).show();
                        }
                    });
                    break;
                case 4:
                    // Type 4 brings up a numeric keyboard.
                    contentEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
            }

            // Registered under ctrlid so postWord can read the value back; remark is the text
            // saved in the draft.
            editTextHashMap.put(template.id, contentEt);
            contentEt.setText(template.remark);
            // checkNunn == 1 only adds "(必填)" to the label here.
            String titleStr = template.checkNunn == 1 ? template.titleStr + "(必填)" : template.titleStr;
            titleTv.setText(titleStr);
            // The input is also stored on the template itself; postWord reads it both from there
            // and from editTextHashMap under the same key.
            template.editText = contentEt;
            templateList.set(i, template);
            contentLine.addView(v);
        }

        // Each today row becomes a FollowCount; rows with non-empty content are also added to the
        // submitted list and their module id to todayS, so saved content is sent again and that
        // module cannot be filled a second time.
        for (int i = 0; i < todayArray.size(); i++) {
            JSONObject o = todayArray.getJSONObject(i);
            FollowCount followCount = new FollowCount();
            followCount.count = o.getIntValue("count");
            followCount.title = o.getString("title");
            followCount.module = o.getIntValue("module");
            followCount.content = o.getString("moduleContent");
            todayList.add(followCount);
            if (!followCount.content.equals("")) {
                todayS.add(followCount.module);
                todayListS.add(followCount);
            }
        }
        // The grid is built only when there are rows, three per line, with its hint label hidden.
        if (todayList.size() > 0) {
            if (templateList.size() > 0) {
                workHintToady = templateList.get(0).titleStr;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_follow, null);
            ((TextView) view.findViewById(R.id.tv_hint)).setVisibility(View.GONE);
            RecyclerView followRecyv = (RecyclerView) view.findViewById(R.id.recyv_follow);
            // Nested scrolling is off so the grid scrolls with the surrounding ScrollView.
            followRecyv.setNestedScrollingEnabled(false);
            FollowAdapter adapter = new FollowAdapter(this, todayList);
            followRecyv.setLayoutManager(new GridLayoutManager(this, 3));
            followRecyv.setAdapter(adapter);
            // A tap records the module id, grid position and title for tv_check, then requests
            // that module's text with the report type; the reply returns under TOADYCODE.
            adapter.setListener(new FollowAdapter.ItemClickListener() {
                @Override
                public void itemClick(int position) {
                    FollowCount followCount = todayList.get(position);
                    workSelect = followCount.module;
                    clickSelect = position;
                    worketTitle = followCount.title;
                    setLoadingDiaLog(true);
                    Map<String, String> map = new HashMap<>();
                    map.put("type", type + "");
                    _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=todaywork&module=" + followCount.module, TOADYCODE, map, DraftDetailActivity.this);
                }
            });
            // Inserted at index 0, which pushes every template row down by one.
            contentLine.addView(view, 0);
        }

        for (int i = 0; i < tomorrowArray.size(); i++) {
            JSONObject o = tomorrowArray.getJSONObject(i);
            FollowCount followCount = new FollowCount();
            // Tomorrow rows take their count from peopleCount, while today rows use count.
            followCount.count = o.getIntValue("peopleCount");
            followCount.title = o.getString("title");
            followCount.module = o.getIntValue("module");
            followCount.content = o.getString("moduleContent");
            tomorrowList.add(followCount);
            if (!followCount.content.equals("")) {
                tomorrowS.add(followCount.module);
                tomorrowListS.add(followCount);
            }
        }
        if (tomorrowList.size() > 0) {
            if (templateList.size() > 1) {
                workHintTomorrow = templateList.get(1).titleStr;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_follow, null);
            ((TextView) view.findViewById(R.id.tv_hint)).setVisibility(View.GONE);
            RecyclerView followRecyv = (RecyclerView) view.findViewById(R.id.recyv_follow);
            followRecyv.setNestedScrollingEnabled(false);
            FollowAdapter adapter = new FollowAdapter(this, tomorrowList);
            followRecyv.setLayoutManager(new GridLayoutManager(this, 3));
            followRecyv.setAdapter(adapter);
            adapter.setListener(new FollowAdapter.ItemClickListener() {
                @Override
                public void itemClick(int position) {
                    FollowCount followCount = tomorrowList.get(position);
                    workSelect = followCount.module;
                    clickSelect = position;
                    worketTitle = followCount.title;
                    setLoadingDiaLog(true);
                    Map<String, String> map = new HashMap<>();
                    map.put("type", type + "");
                    _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=todaywork&module=" + followCount.module, TOMORROWCONDE, map, DraftDetailActivity.this);
                }
            });
            // With the today grid at 0 and template 0 at 1, index 2 puts the tomorrow grid just
            // above template 1; with fewer than three children it is appended at the end.
            if (contentLine.getChildCount() > 2) {
                contentLine.addView(view, 2);
            } else {
                contentLine.addView(view);
            }
        }
    }

    /**
     * Parses calendrCustomRows into beans and appends one row per field, where the field type
     * picks the layout, input mode and tap behaviour. Returns with nothing added when the array is
     * absent.
     */
    private void addCustomContent(JSONObject jsonObject) {
        JSONArray customArray = jsonObject.getJSONArray("calendrCustomRows");
        if (customArray == null) {
            return;
        }
        for (int i = 0; i < customArray.size(); i++) {
            JSONObject o = customArray.getJSONObject(i);
            CalendrCustomBean bean = new CalendrCustomBean();
            bean.id = o.getIntValue("id");
            bean.type = o.getIntValue("type");
            // Required fields get the "（必填)" suffix; getCustomerArray removes exactly this string
            // before sending, so the two must stay identical.
            bean.title = o.getString("title") + (o.getIntValue("checkNull") == 0 ? "" : "（必填)");
            bean.checkNull = o.getIntValue("checkNull");
            bean.defaultContent = o.getString("defaultContent");
            bean.remark = o.getString("remark");
            bean.customLabelDataID = o.getIntValue("customLabelDataID");
            bean.customLableItemInfo = o.getIntValue("customLableItemInfo");
            bean.muliteItemID = o.getString("muliteItemID");
            JSONArray childArray = o.getJSONArray("childRows");
            // childRows hold the options for choice-type fields, with the saved check state and
            // display text.
            if (childArray != null && childArray.size() > 0) {
                bean.hasChilds = true;
                for (int j = 0; j < childArray.size(); j++) {
                    JSONObject object = childArray.getJSONObject(j);
                    CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                    childBean.id = object.getIntValue("id");
                    childBean.checkStatus = object.getIntValue("isCheck");
                    childBean.remark = object.getString("remark");
                    childBean.code = object.getString("code");
                    childBean.labelData = object.getString("selectCustomLabelData");
                    bean.childList.add(childBean);
                }
            }
            customBeanArrayList.add(bean);
        }

        for (int i = 0; i < customBeanArrayList.size(); i++) {
            final CalendrCustomBean finalBean = customBeanArrayList.get(i);
            View v;
            // Types 1 and 9 reuse the arrow layout with the arrow hidden, types 3–8 show the
            // arrow, and type 2 and unknown types use the multi-line layout.
            switch (finalBean.type) {
                case 1:
                case 9:
                    v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow, null);
                    ((ImageView) v.findViewById(R.id.iv)).setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow, null);
                    break;
                default:
                    v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                    break;
            }
            TextView titleTv = (TextView) v.findViewById(R.id.tv_title);
            final EditText contentEt = (EditText) v.findViewById(R.id.et_content);
            // Gaining focus moves the cursor to the end of the existing text.
            contentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        contentEt.setSelection(contentEt.getText().toString().length());
                    }
                }
            });
            View allView = v.findViewById(R.id.all_view);
            contentEt.setTextIsSelectable(false);

            // Only type 2 accepts multiple lines.
            contentEt.setSingleLine(finalBean.type != 2);
            switch (finalBean.type) {
                case 1:
                case 2:
                    break;
                // Type 3 starts singleButtonId from the saved customLableItemInfo and sets up a
                // pull-down list on the row; execution then continues into the default block,
                // which also attaches a single-choice group click to the same row.
                case 3: {
                    contentEt.setEnabled(false);
                    contentEt.setFocusable(false);
                    CustomViewUtils customViewUtils = new CustomViewUtils();

                    CalendrCustomBean bean = customBeanArrayList.get(i);
                    bean.singleButtonId = finalBean.customLableItemInfo;
                    customBeanArrayList.set(i, bean);

                    final int position = i;
                    // The index is copied into a final local so the callback updates the right
                    // bean when an option is picked later.
                    customViewUtils.setPullDown(DraftDetailActivity.this, allView, finalBean.childList, new CustomViewUtils.SingleClick() {
                        @Override
                        public void select(int id, String string) {
                            contentEt.setText(string);
                            CalendrCustomBean bean2 = customBeanArrayList.get(position);
                            bean2.singleButtonId = id;
                            customBeanArrayList.set(position, bean2);
                        }
                    });
                }
                // falls through
                default: {
                    contentEt.setEnabled(false);
                    contentEt.setFocusable(false);
                    CustomViewUtils customViewUtils = new CustomViewUtils();

                    CalendrCustomBean bean = customBeanArrayList.get(i);
                    bean.singleButtonId = finalBean.customLableItemInfo;
                    customBeanArrayList.set(i, bean);

                    final int position = i;
                    customViewUtils.setSingleGroupClick(DraftDetailActivity.this, allView, finalBean.childList, new CustomViewUtils.SingleClick() {
                        @Override
                        public void select(int id, String string) {
                            contentEt.setText(string);
                            CalendrCustomBean bean2 = customBeanArrayList.get(position);
                            bean2.singleButtonId = id;
                            customBeanArrayList.set(position, bean2);
                        }
                    });
                    break;
                }
                // Type 4 multi-choice: the input's tag holds comma-joined child ids, starting from
                // muliteItemID. For picked positions 0 and 2 with ids 7 and 9 and remarks A and C,
                // the text becomes "A、C" and the tag "7,9".
                case 4:
                    contentEt.setEnabled(false);
                    contentEt.setFocusable(false);
                    CustomViewUtils customViewUtils2 = new CustomViewUtils();
                    contentEt.setTag(finalBean.muliteItemID);
                    customViewUtils2.setPluralGroupClick(DraftDetailActivity.this, allView, finalBean.childList, new CustomViewUtils.PluralClick() {
                        @Override
                        public void select(int id, String string, ArrayList<Integer> posList) {
                            contentEt.setText(string);
                            StringBuffer remark = new StringBuffer();
                            StringBuffer muliteId = new StringBuffer();
                            muliteId.setLength(0);
                            for (int j = 0; j < posList.size(); j++) {
                                CalendrCustomChildBean childBean = finalBean.childList.get(posList.get(j));
                                if (remark.toString().equals("")) {
                                    remark.append(childBean.remark);
                                } else {
                                    remark.append("、" + childBean.remark);
                                }
                                if (muliteId.toString().equals("")) {
                                    muliteId.append(childBean.id + "");
                                } else {
                                    muliteId.append("," + childBean.id);
                                }
                            }
                            contentEt.setTag(muliteId.toString());
                            contentEt.setText(remark);
                        }
                    });
                    break;
                // Type 6 person picker: the saved person (remark as the name, muliteItemID as the
                // id) seeds selectPeopleList, which is also the row's tag; a new pick clears the
                // list and leaves only the chosen person.
                case 6:
                    contentEt.setEnabled(false);
                    contentEt.setFocusable(false);
                    CustomViewUtils customViewUtils3 = new CustomViewUtils();
                    CopyPeople people = new CopyPeople();
                    people.name = finalBean.remark;
                    people.stringId = finalBean.muliteItemID;
                    finalBean.selectPeopleList.add(people);
                    allView.setTag(finalBean.selectPeopleList);
                    customViewUtils3.setSelectPeopleClick(DraftDetailActivity.this, allView, new CustomViewUtils.SelectPeople() {
                        @Override
                        public void select(String id, String name) {
                            finalBean.selectPeopleList.clear();
                            contentEt.setText(name);
                            CopyPeople copyPeople = new CopyPeople();
                            copyPeople.stringId = id;
                            copyPeople.name = name;
                            finalBean.selectPeopleList.add(copyPeople);
                            allView.setTag(finalBean.selectPeopleList);
                        }
                    });
                    break;
                // Type 8 date: shows the clock icon and opens a date picker at today's date. The
                // value is written as year-month-day without zero padding, and the picker's month
                // is 0-based, so selectedMonth 0 is written as "1".
                case 8:
                    ((ImageView) v.findViewById(R.id.iv)).setImageDrawable(getResources().getDrawable(R.mipmap.time2));
                    contentEt.setEnabled(false);
                    contentEt.setFocusable(false);
                    allView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Calendar c = Calendar.getInstance();
                            DatePickerDialog dialog = new DatePickerDialog(DraftDetailActivity.this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                                    contentEt.setText(selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay);
                                }
                            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                            // Blocking descendant focus keeps the picker's fields from opening the
                            // keyboard.
                            dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                            dialog.show();
                        }
                    });
                    break;
                // Type 9 is a decimal number field limited by the filter from CustomViewUtils.
                case 9:
                    InputFilter inputFilter = new CustomViewUtils().getFilter();
                    contentEt.setFilters(new InputFilter[]{inputFilter});
                    contentEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;
            }

            // The key is the field id as a string; remark restores the saved value, while
            // defaultContent only serves as the hint.
            editTextHashMap.put(finalBean.id + "", contentEt);
            contentEt.setHint(finalBean.defaultContent);
            contentEt.setText(finalBean.remark);
            titleTv.setText(finalBean.title);
            contentLine.addView(v);
        }
    }


    /**
     * EventBus calls this on the main thread with the picker's result: type 1 replaces visibleList
     * and type 2 replaces copyList, departments first (isCompany true, no avatar) and then people
     * with avatars. submit later encodes isCompany as the share type.
     */
    public void onEventMainThread(SelectListInfo data) {
        switch (data.type) {
            case 1:
                visibleList.clear();
                for (int i = 0; i < data.selectDepartmentList.size(); i++) {
                    DepartmentInfo info = data.selectDepartmentList.get(i);
                    CopyPeople people = new CopyPeople();
                    people.isCompany = true;
                    people.id = info.id;
                    people.name = info.name;
                    visibleList.add(people);
                }
                for (int i = 0; i < data.selectPersonnelList.size(); i++) {
                    PersonnelInfo info = data.selectPersonnelList.get(i);
                    CopyPeople people = new CopyPeople();
                    people.isCompany = false;
                    people.id = info.id;
                    people.name = info.userName;
                    people.headUrl = info.headUrl;
                    visibleList.add(people);
                }
                visibleAdapter.notifyDataSetChanged();
                break;
            case 2:
                copyList.clear();
                for (int i = 0; i < data.selectDepartmentList.size(); i++) {
                    DepartmentInfo info = data.selectDepartmentList.get(i);
                    CopyPeople people = new CopyPeople();
                    people.isCompany = true;
                    people.id = info.id;
                    people.name = info.name;
                    copyList.add(people);
                }
                for (int i = 0; i < data.selectPersonnelList.size(); i++) {
                    PersonnelInfo info = data.selectPersonnelList.get(i);
                    CopyPeople people = new CopyPeople();
                    people.isCompany = false;
                    people.id = info.id;
                    people.name = info.userName;
                    people.headUrl = info.headUrl;
                    copyList.add(people);
                }
                copyAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onClick(View view) {
        int index;
        switch (view.getId()) {
            case R.id.tv_save:
                // Save (status 0) and commit (status 1) both go through upload first, then submit.
                postpic(0);
                break;
            case R.id.tv_commit:
                postpic(1);
                break;
            case R.id.line_add_copy: {
                // The current list is posted as a sticky event before the picker opens, so it is
                // kept for subscribers that register afterwards; the picker's result returns
                // through onEventMainThread with the same type number.
                EventBus.getDefault().postSticky(copyList);
                Intent intent = new Intent(DraftDetailActivity.this, SelectPeopleActivity.class);
                intent.putExtra("type", 2);//抄送人
                startActivity(intent);
                break;
            }
            case R.id.line_add_people: {
                EventBus.getDefault().postSticky(visibleList);
                Intent intent = new Intent(DraftDetailActivity.this, SelectPeopleActivity.class);
                intent.putExtra("type", 1);//执行人
                startActivity(intent);
                break;
            }
            case R.id.real_end_time:
                // An end time needs a start time first; a picked end earlier than the start is
                // refused with a toast, and an equal one is accepted. A value that fails to parse
                // with the pattern only prints the trace and changes nothing.
                if (startTimeTv.getText() == null || startTimeTv.getText().toString().equals("")) {
                    ToastUtils.showShortToast(this, "请先选择开始时间");
                    return;
                }
                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String dateTime) {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm");
                        try {
                            long a1 = df.parse(dateTime).getTime();
                            long a2 = df.parse(startTimeTv.getText().toString()).getTime();
                            if (a1 < a2) {
                                ToastUtils.showShortToast(DraftDetailActivity.this, "截止时间不能小于开始时间！");
                            } else {
                                endTimeTv.setText(dateTime);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
                break;
            case R.id.real_start_time:
                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String dateTime) {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm");
                        try {
                            long a1 = df.parse(dateTime).getTime();
                            // "Now" is formatted and parsed again, which cuts it to the minute, so
                            // picking the current minute still counts as not earlier. For example,
                            // at 10:30:45 a pick of 10:30 is accepted.
                            long a2 = df.parse(df.format(new Date())).getTime();
                            if (a1 < a2) {
                                ToastUtils.showShortToast(DraftDetailActivity.this, "开始时间不能小于当前时间！");
                            } else {
                                startTimeTv.setText(dateTime);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
                break;
            case R.id.tv_check:
                // showCode tells which day the dialog was for. A module already in the filled-id
                // list is refused; otherwise the grid entry gets the content "title:text", joins
                // the submitted list, and the line is shown under the matching template row.
                switch (showCode) {
                    case TOADYCODE:
                        if (todayS.contains(workSelect)) {
                            ToastUtils.showShortToast(this, "该项内容已填入");
                            return;
                        }
                        // Today's template 0 sits at child 1, right after the today grid at child
                        // 0.
                        index = 1;
                        todayS.add(workSelect);
                        FollowCount followCount = todayList.get(clickSelect);
                        followCount.content = worketTitle + ":" + showstr;
                        todayListS.add(followCount);
                        break;
                    case TOMORROWCONDE:
                        if (tomorrowS.contains(workSelect)) {
                            ToastUtils.showShortToast(this, "该项内容已填入");
                            return;
                        }
                        // 2 is incremented to 3: with children [today grid, template 0, tomorrow
                        // grid, template 1], template 1 is at index 3.
                        index = 2;
                        tomorrowS.add(workSelect);
                        FollowCount followCount1 = tomorrowList.get(clickSelect);
                        followCount1.content = worketTitle + ":" + showstr;
                        tomorrowListS.add(followCount1);
                        index++;
                        break;
                    default:
                        // Any other showCode targets child 0.
                        index = 0;
                        break;
                }
                View child = contentLine.getChildAt(index);
                LinearLayout followLayout = (LinearLayout) child.findViewById(R.id.line_follow);
                if (followLayout != null) {
                    followLayout.setVisibility(View.VISIBLE);
                    TextView tv = new TextView(this);
                    tv.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 8), Utils.dip2px(this, 10), Utils.dip2px(this, 8));
                    tv.setTextColor(getResources().getColor(R.color.wuse36));
                    tv.setTextSize(14);
                    tv.setText(worketTitle + ":" + showstr);
                    followLayout.addView(tv);
                }
                dialog.dismiss();
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Stores the save status, then uploads only the images not yet on the server. submit runs only
     * from the reply on tag 20840, and the upload call is made even when the list is empty.
     */
    private void postpic(int status) {
        submitState = status;
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                list.add(mSelectView.getResults().get(i));
            }
        }
        if (list.size() > 0) {
            // The "uploading images" label is set only when there is something to upload.
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(list, 20840, this);
    }

    /**
     * Builds the image path string: images already on the server have the host removed and come
     * first, followed by the upload reply. For example, existing host+"/img/a.jpg" and the reply
     * "/up/b.jpg" give "/img/a.jpg,/up/b.jpg"; with no existing images the reply passes through
     * unchanged.
     */
    private void submit(String result) {
        String str = "";
        String arrStr = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (str.equals("")) {
                    str += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    str += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        if (!str.equals("")) {
            if (result.equals("")) {
                result = str;
            } else {
                result = str + "," + result;
            }
        }

        // Each person is encoded as "id|shareType", with 1 for a department and 2 for a person;
        // department 5 and person 12 give "5|1,12|2".
        for (int i = 0; i < copyList.size(); i++) {
            CopyPeople people = copyList.get(i);
            int shareType = people.isCompany ? 1 : 2;
            if (arrStr.equals("")) {
                arrStr = people.id + "|" + shareType;
            } else {
                arrStr = arrStr + "," + people.id + "|" + shareType;
            }
        }

        String arrStr2 = "";
        for (int i = 0; i < visibleList.size(); i++) {
            CopyPeople people = visibleList.get(i);
            int shareType = people.isCompany ? 1 : 2;
            if (arrStr2.equals("")) {
                arrStr2 = people.id + "|" + shareType;
            } else {
                arrStr2 = arrStr2 + "," + people.id + "|" + shareType;
            }
        }
        // Reports continue in postWord with both people strings; a task is posted from here.
        if (type != 0) {
            postWord(result, arrStr, arrStr2);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("id", id + "");
            map.put("path", result);
            // "&" is removed from the title and content before sending.
            map.put("title", titleEt.getText().toString().replace("&", ""));
            map.put("begindate", startTimeTv.getText().toString());
            map.put("enddate", endTimeTv.getText().toString());
            map.put("remark", contentEt.getText().toString().replace("&", ""));
            map.put("executor", arrStr2);//执行人
            map.put("shareid", arrStr);//抄送人
            map.put("status", submitState + "");//提交状态 0--保存【草稿】   1--确认【提交】
            // Tasks need at least one executor. The check runs after the map is built but before
            // the request, and the loading dialog, already hidden by onSuccess, stays hidden.
            if (arrStr2.equals("")) {
                ToastUtils.showShortToast(DraftDetailActivity.this, "执行人不能为空！");
                return;
            }
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=" + editClassify, 20872, map, this);
        }
    }

    /**
     * Builds the report payload: today's and tomorrow's filled modules as JSON arrays, template
     * values keyed by ctrlid, and custom fields as JSON. It stops with an alert when a required
     * custom field is empty, and with a toast when the copy list is empty.
     */
    private void postWord(String result, String arrStr, String arrStr2) {
        Map<String, String> map = new HashMap<>();
        JSONArray todayArray = new JSONArray();
        for (int i = 0; i < todayListS.size(); i++) {
            FollowCount followCount = todayListS.get(i);
            JSONObject object = new JSONObject();
            object.put("moduleDataCount", followCount.count);
            object.put("moduleId", followCount.module);
            object.put("moduleContent", followCount.content);
            todayArray.add(object);
        }

        JSONArray tomorrowArray = new JSONArray();
        for (int i = 0; i < tomorrowListS.size(); i++) {
            FollowCount followCount = tomorrowListS.get(i);
            JSONObject object = new JSONObject();
            object.put("moduleDataCount", followCount.count);
            object.put("moduleId", followCount.module);
            object.put("moduleContent", followCount.content);
            tomorrowArray.add(object);
        }

        for (int i = 0; i < templateList.size(); i++) {
            ReportTemplate template = templateList.get(i);
            map.put(template.id, template.editText.getText().toString());
        }

        // This second pass writes the same keys again from editTextHashMap with "&" removed, so
        // the stripped values are the ones sent.
        for (int i = 0; i < templateList.size(); i++) {
            String id = templateList.get(i).id;
            map.put(id, editTextHashMap.get(id).getText().toString().replace("&", ""));
        }
        JSONArray customerArray = getCustomerArray();
        // null from getCustomerArray means a required custom field was left empty.
        if (customerArray == null) {
            DialogBox.alert(DraftDetailActivity.this, "必填项不能为空！");
            return;
        }
        map.put("path", result);
        map.put("customEntityStr", customerArray.toJSONString());
        map.put("id", this.id + "");
        map.put("viewusersid", arrStr2);
        map.put("shareid", arrStr);
        // The request key is spelled "totayWork"; renaming it changes the field name the server
        // receives.
        map.put("totayWork", todayArray.toJSONString());
        map.put("tomorrowWork", tomorrowArray.toJSONString());
        map.put("status", submitState + "");//提交状态 0--保存【草稿】   1--确认【提交】

        if (arrStr.equals("")) {
            ToastUtils.showShortToast(DraftDetailActivity.this, "抄送人不能为空！");
            return;
        }
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=" + editClassify, 20872, map, this);
    }

    /**
     * Builds one JSON object per custom field with ID, type, the title without the required suffix
     * and customLableInfo, plus customLableItemInfo and remark chosen by type. It returns null at
     * the first required field that is empty, dropping everything built so far.
     */
    private JSONArray getCustomerArray() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < customBeanArrayList.size(); i++) {
            CalendrCustomBean bean = customBeanArrayList.get(i);
            JSONObject customerObject = new JSONObject();
            customerObject.put("ID", bean.customLabelDataID);
            customerObject.put("type", bean.type);
            customerObject.put("title", bean.title.replace("（必填)", ""));
            customerObject.put("customLableInfo", bean.id);

            EditText editText = editTextHashMap.get(bean.id + "");
            String remark = editText == null ? "" : editText.getText().toString();
            switch (bean.type) {
                // Text-like types 1, 2, 8 and 9 send the typed text as remark, with item info 0.
                case 1:
                case 2:
                case 8:
                case 9:
                    if (bean.checkNull == 1 && TextUtils.isEmpty(remark)) {
                        return null;
                    } else {
                        customerObject.put("customLableItemInfo", 0);
                        customerObject.put("remark", remark);
                    }
                    break;
                // Choice types 3 and 5 send the selected child id; 0 means nothing was picked.
                case 3:
                case 5:
                    if (bean.checkNull == 1 && bean.singleButtonId == 0) {
                        return null;
                    } else {
                        customerObject.put("customLableItemInfo", bean.singleButtonId);
                        customerObject.put("remark", "");
                    }
                    break;
                // Type 4 sends the comma-joined child ids kept in the input's tag.
                case 4:
                    String muliteItemID = (String) editText.getTag();
                    if (TextUtils.isEmpty(muliteItemID)) {
                        muliteItemID = "";
                    }
                    if (bean.checkNull == 1 && TextUtils.isEmpty(muliteItemID)) {
                        return null;
                    } else {
                        customerObject.put("customLableItemInfo", 0);
                        customerObject.put("remark", muliteItemID);
                    }
                    break;
                // Type 6 sends the joined person ids from selectPeopleList, falling back to
                // muliteItemID when the joined string is empty; the required check looks only at
                // the joined list.
                case 6:
                    String muliteItem = bean.muliteItemID;
                    StringBuffer buffer = new StringBuffer();
                    for (int j = 0; j < bean.selectPeopleList.size(); j++) {
                        CopyPeople people = bean.selectPeopleList.get(j);
                        if (buffer.toString().equals("")) {
                            buffer.append(people.stringId);
                        } else {
                            buffer.append("," + people.stringId);
                        }
                    }
                    if (!buffer.toString().equals("")) {
                        muliteItem = buffer.toString();
                    }
                    if (bean.checkNull == 1 && TextUtils.isEmpty(buffer.toString())) {
                        return null;
                    } else {
                        customerObject.put("remark", muliteItem);
                        customerObject.put("customLableItemInfo", 0);
                    }
                    break;
            }
            array.add(customerObject);
        }
        return array;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 732:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> mSelectPath = data.getStringArrayListExtra("selector_results");
                    mSelectView.setResults(mSelectPath);
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        // The pull animation ends at once, and the loading dialog covers the reload, which returns
        // under tag 732.
        pullToRefreshBase.onRefreshComplete();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id=" + id, 732, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        pullToRefreshBase.onRefreshComplete();
    }

    private TextView checkTv, cancelTv;
    /**
     * The dialog and its views are built once in showContentDialog and reused for both days.
     */
    private AlertDialog dialog;
    private View v;
    private JustifyTextView explainTv;
    private TextView titleTv;

    /**
     * Set by a grid tap and read by tv_check: the module id, the position in the day's list and
     * the module title.
     */
    private int workSelect;
    private int clickSelect;
    private String worketTitle;

    /**
     * Stores the text and the day code for tv_check and builds the dialog on first use only.
     * AlertDialog installs its own layout when it is first shown, so setContentView comes after
     * show(). The confirm label uses template 0's title for today and template 1's title
     * otherwise.
     */
    private void showContentDialog(String content, String title, int showCode) {
        this.showCode = showCode;
        this.showstr = content;
        if (dialog == null) {
            v = LayoutInflater.from(this).inflate(R.layout.home_workreport_add_dialog, null);
            explainTv = (JustifyTextView) v.findViewById(R.id.tv_explain);
            titleTv = (TextView) v.findViewById(R.id.tv_title);
            checkTv = (TextView) v.findViewById(R.id.tv_check);
            cancelTv = (TextView) v.findViewById(R.id.tv_cancel);
            checkTv.setOnClickListener(this);
            cancelTv.setOnClickListener(this);

            dialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.setContentView(v);
        } else {
            dialog.show();
        }
        if (this.showCode == TOADYCODE) {
            checkTv.setText("填入" + workHintToady);
        } else {
            checkTv.setText("填入" + workHintTomorrow);
        }

        explainTv.setText(showstr);
        titleTv.setText(title);
    }

    /**
     * Set each time the dialog opens; tv_check uses it to pick the day and the text to fill in.
     */
    private int showCode;
    private String showstr;
}
