/*
 * Builds the form for a new daily, weekly or monthly report and sends it to the server. onCreate
 * posts a template request keyed by `type`. Its answer either goes straight to addContent or first
 * through a draft-restore dialog. addContent inflates one row per template, plus custom field
 * rows, today and tomorrow summary grids, and the default copy and visible people. Results from
 * the task and people pickers come back through EventBus to the onEventMainThread overloads.
 * Saving runs postpic, then the upload, then submit, then a POST; a success clears the draft and
 * finishes. Otherwise finish and onSaveInstanceState store field text in shared preferences as a
 * draft.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.AddInfoRecyclerAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.FollowAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.MissionItemAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.MissionItemDeleteAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.FollowCount;
import com.mobile.cloudcubic.home.coordination.workreport.bean.MissionItem;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportTemplate;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.JustifyTextView;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;
import com.mobile.cloudcubic.widget.view.SideslipListViewScroll;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * des:新增日报,周报,月报
 */

public class AddReportActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AddReportActivity";

    private RelativeLayout alloperationRela;  //运算按钮部分
    private Button alloperationBtn; //运算按钮部分
    private TextView timeTv;    //时间
    private TextView saveTv;    //保存
    private TextView commitTv;  //提交
    private RecyclerView copyRecyv; //抄送部分的人物
    private RecyclerView visibleRecyv;  //可见人物
    private ImageSelectView mSelectView;    //附件选择控件
    private LinearLayout addCoypLine;   //添加抄送人物的容器
    private LinearLayout addPeopleLine; //添加可见人

    /**
     * Every template row, custom field row and summary block is added to this container in the
     * order addContent builds them, so the screen order follows the call order there.
     */
    private LinearLayout contentLine;//今日今日工作汇报工作计划的容器

    /**跟进的内容start**/
    private RecyclerView followRecyv;   //需要跟进的任务部分列表
    /**
     * Shown only while the linked task list holds more than five entries; clicking it toggles
     * isCollapse in onClick.
     */
    private LinearLayout mAllMissionLinear; //需要跟进的任务部分的总控制
    private TextView mAllMissionTx; //需要跟进的任务部分的总控制显示文字
    private View mAllMissionView;   //需要跟进的任务部分的总控制展开或者收齐的view
    /**
     * Stays null unless addContent builds the mission block, so each use of it after a data change
     * is guarded or happens only after that block exists.
     */
    private SideslipListViewScroll linkLv;//侧滑删除的列表
    /**跟进的内容end**/

    /**
     * 高度可变的抄送人部分的adapter
     * 可见人部分的adapter
     */
    private AddInfoRecyclerAdapter copyAdapter;
    /**
     * Both adapters are built on copyList and visibleList themselves, so those lists are cleared
     * and refilled in place followed by notifyDataSetChanged; assigning new list objects would
     * leave the adapters showing stale data.
     */
    private AddInfoRecyclerAdapter visibleAdapter;

    /**
     * 底部弹出dialog相关的控件
     */
    private AlertDialog dialog;
    /**
     * These dialog views are created once, lazily, by showContentDialog and reused for every later
     * module preview; the tv_check and tv_cancel clicks land in onClick.
     */
    private View dialogView; //使用自定义布局
    private JustifyTextView explainTv;
    private TextView titleTv;
    private TextView checkTv;
    private TextView cancelTv;
    /**
     * Both task adapters wrap the shared `list` field and are null until addContent builds the
     * mission block, which happens only for daily and weekly reports whose first template is
     * multi-line text.
     */
    private MissionItemDeleteAdapter deleteAdapter;
    private MissionItemAdapter followAdapter;

    /**
     * Serves two channels: it is the request code for the image selector activity and also the
     * request code of the template POST, so onActivityResult and onSuccess each read it for a
     * different purpose.
     */
    private final int UPLOAD_PIC = 732;   //图片选择及模板请求标识

    /**
     * Request codes for the per-module preview requests; the same values are stored in showCode so
     * the dialog's confirm button knows whether to fill the today or the tomorrow list.
     */
    private final int TOADYCODE = 123;  //获取选项内容标识
    private final int TOMORROWCONDE = 124;  //获取选项内容标识

    /**
     * Read from the intent with 1 as default; a value outside 1 to 3 matches no case in
     * onCreateView and leaves titleName, addClassify and refreshStr null.
     */
    private int type;   //类型 1:日报 2:周报 3:月报
    private String titleName;   //根据type使用的标题

    /**
     * POSTed once from onCreate with the report type as the only parameter; its reply carries
     * templates, custom rows, summary rows and default people.
     */
    private String urlHead = "/newmobilehandle/newcalenderprogramme.ashx?action=addtemplates&isnew=1"; //模板请求地址

    /**
     * Sent as the className of the AllChange event after a successful save, e.g. weeklylist for
     * type 2.
     */
    private String refreshStr;  //刷新列表标识

    private ArrayList<CopyPeople> copyList = new ArrayList<>(); //抄送人物
    private ArrayList<CalendrCustomBean> customBeanArrayList = new ArrayList<>();  //自定义内容的容器
    /**
     * Keys are template ids for template rows and the decimal string of the bean id for custom
     * rows; submit and getCustomerArray read field values back through these keys.
     */
    private HashMap<String, EditText> editTextHashMap = new HashMap<>(); //控件记录者
    private ArrayList<CopyPeople> visibleList = new ArrayList<>();   //可见人物
    /**
     * Starts true; onClick flips it and passes 1 (expanded) or 0 (collapsed) to setSize on both
     * task adapters.
     */
    private boolean isCollapse = true;  //需要跟进的内容部分是展开还是收起

    /**
     * Doubles as the action name in the save URL and as the prefix of every draft key, so drafts
     * for daily, weekly and monthly reports never mix.
     */
    private String addClassify; //保存日志的时候的标识
    /**
     * Becomes true only after the server accepts a save or commit, so the finish override skips
     * writing the form back as a draft.
     */
    private boolean isSubmit = false;   //保存和提交的时候标识不要保存本地数据

    /**
     * Tasks to link with the report: a single task from the intent, rows from request 355, or the
     * picker's selection, which replaces the whole list; submit joins their ids into taskids.
     */
    private ArrayList<MissionItem> list = new ArrayList<>();    //跟进的任务列表

    private JSONObject jsonObject;

    /**
     * templateList and templateViews share indexes: entry i of each describes the same template
     * row, which the confirm handler relies on when it picks view 0 or view 1.
     */
    private ArrayList<ReportTemplate> templateList = new ArrayList<>(); //内容列表
    private ArrayList<View> templateViews = new ArrayList<>(); //内容列表对应的控件

    private ArrayList<FollowCount> todayList = new ArrayList<>(); //今日工作汇报
    /**
     * Indexes into todayList whose preview the user has confirmed; they block a second
     * confirmation of the same item and decide which items submit sends.
     */
    private ArrayList<Integer> todayS = new ArrayList<>();  //今日工作汇报选择记录
    private String workHintToady;   //今日工作汇总的提示名字

    private ArrayList<FollowCount> tomorrowList = new ArrayList<>(); //明日计划工作汇报
    private ArrayList<Integer> tomorrowS = new ArrayList<>();    //明日计划工作选择记录
    private String workHintTomorrow;    //明日计划的提示名字

    /**
     * Title of the module tapped last; it becomes the dialog title and the prefix of the text
     * inserted on confirmation.
     */
    private String worketTitle; //修改选择项目的title


    /**
     * Set just before the task picker opens and cleared when its result is taken, so list events
     * arriving at other times are ignored.
     */
    private boolean isLinkeMission; //是否关联任务

    /**
     * Non-zero when the screen is opened for one task: that task is preloaded, the plain task list
     * stays in place of the swipe list, and neither the linked-task request nor the picker is
     * used.
     */
    private int taskIds;    //关联任务id

    /**
     * Grid position of the module tapped last, in whichever of the two summary lists was tapped;
     * the confirm handler uses it as the index into that list.
     */
    private int workSelect; //匹配选项内容的变量
    /**
     * Holds TOADYCODE or TOMORROWCONDE, set by showContentDialog from the response code, and
     * selects the list the confirm button fills.
     */
    private int showCode;   //选项内容的code值 匹配数据处理使用。

    /**
     * Preview text from the last module request, shown in the dialog and joined after worketTitle
     * with a colon on confirmation.
     */
    private String showstr; //选项内容

    /**
     * 0 when started from the save button and 1 from commit; sent as the status parameter, and 0
     * also triggers the extra draft event after success.
     */
    int submitState;//提交的状态

    /**
     * Picks the per-type strings and registers this activity on the default EventBus, which both
     * onEventMainThread overloads need in order to receive picker results; onDestroy undoes the
     * registration.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_add);

        // The type decides three strings together, e.g. type 2 gives the weekly title, the action
        // addweekly used in the save URL and draft keys, and the refresh tag weeklylist.
        type = getIntent().getIntExtra("type", 1);  //类型
        switch (type) {
            case 1:
                titleName = "新增日报";
                addClassify = "adddaily";
                refreshStr = "dailylist";
                break;
            case 2:
                titleName = "新增周报";
                addClassify = "addweekly";
                refreshStr = "weeklylist";
                break;
            case 3:
                titleName = "新增月报";
                addClassify = "addmonthly";
                refreshStr = "monthlylist";
                break;
        }

        /**设置头部**/
        setTitleString();
        /**eventbus粘性事件**/
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // When opened from a task, that task is preloaded so submit sends it as taskids. Without
        // one, the header operation is labelled, and onIntentClick opens the task picker only in
        // that case.
        taskIds = getIntent().getIntExtra("taskIds", 0);//任务中增加日志处理
        if (taskIds != 0) {
            MissionItem item = new MissionItem();
            item.id = taskIds;
            item.title = getIntent().getStringExtra("title");
            item.content = getIntent().getStringExtra("content");
            item.createTime = getIntent().getStringExtra("time");
            list.add(item);
        } else {
            setOperationContent("关联任务");
        }

        // initView must run before initData because initData writes into timeTv, which initView
        // looks up.
        initView(); //界面控件相关

        initData(); //数据内容相关

        // The template request keyed by report type; its reply arrives in onSuccess under
        // UPLOAD_PIC and drives the whole form build.
        setLoadingDiaLog(true); //加载框
        HashMap<String, String> maps = new HashMap<>();
        maps.put("type", "" + type);
        _Volley().volleyStringRequest_POST(urlHead, UPLOAD_PIC, maps, this);//通过 type 来区分
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**eventbus粘性事件**/
        EventBus.getDefault().removeAllStickyEvents();
        // The line before clears every sticky event on the default bus, including the copy and
        // visible lists posted for the people picker; unregistering stops deliveries to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 选择任务的接受消息
     * @param selectlist
     */
    public void onEventMainThread(ArrayList<MissionItem> selectlist) {
        // EventBus matches on the runtime class ArrayList, so the sticky people lists posted from
        // onClick can arrive here too; the isLinkeMission flag, set only by onIntentClick, limits
        // handling to the task picker's result, and the flag is cleared at once so a later list is
        // not taken.
        if (selectlist != null && isLinkeMission) {
            isLinkeMission = false;
            list.clear();
            list.addAll(selectlist);
            if (followAdapter != null) {
                followAdapter.notifyDataSetChanged();
            }
            if (deleteAdapter != null) {
                deleteAdapter.notifyDataSetChanged();
            }
            // linkLv is null when no mission block was built, e.g. for monthly reports; the list
            // and adapters are still updated, but the header count and expand control are left
            // alone.
            if (linkLv == null) {
                return;
            }
            // The list height is recomputed from its rows after each change in list size, here and
            // in the other places that change the task count.
            ScrollConstants.setListViewHeightBasedOnChildren(linkLv);
            mAllMissionTx.setText("展开全部任务(" + list.size() + ")");
            mAllMissionView.setBackgroundResource(R.mipmap.icon_common_expand_n);
            // The expand control appears only above five tasks: six tasks show it, five hide it.
            if (list.size() > 5) {
                mAllMissionLinear.setVisibility(View.VISIBLE);
            } else {
                mAllMissionLinear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 接受消息提供给 抄送人物和可见人物使用（人物选择回调）
     * @param selectList
     */
    public void onEventMainThread(SelectListInfo selectList) {
        // Type 1 refills the visible people and type 2 the copy people, matching the type extra
        // that onClick puts on the SelectPeopleActivity intent.
        switch (selectList.type) {
            case 1: //可见人物
                // Departments are added first with isCompany true, then personnel; submit turns
                // isCompany into personType 1 and everything else into 2.
                visibleList.clear();
                for (int i = 0; i < selectList.selectDepartmentList.size(); i++) {
                    DepartmentInfo info = selectList.selectDepartmentList.get(i);
                    CopyPeople people = new CopyPeople();
                    people.isCompany = true;
                    people.id = info.id;
                    people.name = info.name;
                    visibleList.add(people);
                }
                for (int i = 0; i < selectList.selectPersonnelList.size(); i++) {
                    PersonnelInfo info = selectList.selectPersonnelList.get(i);
                    CopyPeople people = new CopyPeople();
                    people.isCompany = false;
                    people.id = info.id;
                    people.name = info.userName;
                    people.headUrl = info.headUrl;
                    visibleList.add(people);
                }
                visibleAdapter.notifyDataSetChanged();
                break;
            case 2: //抄送人物
                copyList.clear();
                for (int i = 0; i < selectList.selectDepartmentList.size(); i++) {
                    DepartmentInfo info = selectList.selectDepartmentList.get(i);
                    CopyPeople people = new CopyPeople();
                    people.isCompany = true;
                    people.id = info.id;
                    people.name = info.name;
                    copyList.add(people);
                }
                for (int i = 0; i < selectList.selectPersonnelList.size(); i++) {
                    PersonnelInfo info = selectList.selectPersonnelList.get(i);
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

    /**
     * 初始化控件
     */
    private void initView() {
        alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
        // Fixes the header operation area and its button to 70dp wide with wrap-content height.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 70),
                LinearLayout.LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 70),
                LinearLayout.LayoutParams.WRAP_CONTENT, alloperationBtn);

        timeTv = (TextView) findViewById(R.id.tv_time);
        saveTv = (TextView) findViewById(R.id.tv_save);
        commitTv = (TextView) findViewById(R.id.tv_commit);
        copyRecyv = (RecyclerView) findViewById(R.id.recyv_copy);
        visibleRecyv = (RecyclerView) findViewById(R.id.recyv_visible);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);

        // The grid limit of nine matches the selector's maximum image count set below.
        mSelectView.setGridNum(9);
        // The current results are passed in as the initial selection so earlier picks stay chosen;
        // the new selection comes back through onActivityResult under UPLOAD_PIC.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddReportActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, UPLOAD_PIC);
            }
        });

        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);

        addCoypLine = (LinearLayout) findViewById(R.id.line_add_copy);
        addPeopleLine = (LinearLayout) findViewById(R.id.line_add_people);
        contentLine = (LinearLayout) findViewById(R.id.line_content);
        // Both people lists scroll horizontally, each with the same item spacing decoration.
        copyRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        visibleRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each adapter is bound to its field list once here; later updates only mutate those
        // lists.
        copyAdapter = new AddInfoRecyclerAdapter(this, copyList);
        visibleAdapter = new AddInfoRecyclerAdapter(this, visibleList);
        copyRecyv.setAdapter(copyAdapter);
        visibleRecyv.setAdapter(visibleAdapter);
        copyRecyv.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 2));
        visibleRecyv.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 2));
        // All four listeners route to this activity's onClick, which tells them apart by view id.
        addCoypLine.setOnClickListener(this);
        addPeopleLine.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        commitTv.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The time is only displayed; submit puts no time value into the request.
        timeTv.setText(ReportUtils.getTime());
    }


    @Override
    public void onSuccess(String json, int item) {
        // 20840 is the code postpic passes to volleyUpload; the raw response string goes to submit
        // unparsed and becomes the path parameter.
        if (item == 20840) {  //图片上传
            setLoadingDiaLog(false);
            submit(json);
            return;
        }

        // Every other response is parsed first; a status other than 200 hides the loader, shows
        // the server message and stops.
        JSONObject obj = Utils.jsonIsTrue(json);
        if (obj.getIntValue("status") != 200) {
            setLoadingDiaLog(false);
            DialogBox.alert(this, obj.getString("msg"));
        } else {
            // The template data is kept and, when a draft flag is set, the user is first asked
            // whether to restore it.
            if (item == UPLOAD_PIC) {
                /** start*/
                JSONObject object = obj.getJSONObject("data");
                jsonObject = object;
                if (isHaveLocalData()) {  //有草稿
                    showHintDialog(object);
                } else {  //正常加载
                    addContent(object, false);
                }
                /** end*/
            } else if (item == 355) {
                if (obj.getIntValue("status") != 200) {
                    ToastUtils.showShortCenterToast(this, obj.getString("msg"));
                    return;
                }
                /** start*/
                JSONObject data = obj.getJSONObject("data");
                com.alibaba.fastjson.JSONArray array = data.getJSONArray("rows");
                // Each row is appended to the task list; taskState is stored as isComplete. The
                // list is not cleared first, so a preloaded task would stay at the front.
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    MissionItem item1 = new MissionItem();
                    item1.id = object.getIntValue("id");
                    item1.cspId = object.getIntValue("cspId");
                    item1.content = object.getString("content");
                    item1.title = object.getString("title");
                    item1.isComplete = object.getIntValue("taskState");
                    item1.createTime = object.getString("createTime");
                    list.add(item1);
                }
                // deleteAdapter is set by this point because request 355 is only sent from inside
                // addContent after the mission block and its adapter are built.
                deleteAdapter.notifyDataSetChanged();
                ScrollConstants.setListViewHeightBasedOnChildren(linkLv);
                mAllMissionTx.setText("展开全部任务(" + list.size() + ")");
                mAllMissionView.setBackgroundResource(R.mipmap.icon_common_expand_n);
                // Same more-than-five rule as the other task list updates.
                if (list.size() > 5) {
                    mAllMissionLinear.setVisibility(View.VISIBLE);
                } else {
                    mAllMissionLinear.setVisibility(View.GONE);
                }
                /** end*/
            } else if (item == TOADYCODE || item == TOMORROWCONDE) {
                // The module preview text goes to the dialog, and the response code is passed
                // through so the confirm button fills the matching list.
                setLoadingDiaLog(false);
                JSONObject data = obj.getJSONObject("data");
                String worked = data.getString("str");
                showContentDialog(worked, worketTitle, item);
            } else if (item == 20872) { //保存和提交的时候
                // isSubmit is set before finish so the finish override does not write the draft
                // back after saveLocalData(false) has blanked it.
                isSubmit = true;
                setLoadingDiaLog(false);
                ToastUtils.showShortToast(this, obj.getString("msg"));
                // changType 0 with refreshStr, e.g. dailylist for type 1, is posted for whichever
                // subscriber refreshes the matching report list.
                AllChange change = new AllChange();
                change.changType = 0;
                change.className = refreshStr;
                EventBus.getDefault().post(change);
                saveLocalData(false);
                // Only a plain save, submitState 0, also posts the string event draft; a commit
                // skips it.
                if (submitState == 0) {
                    EventBus.getDefault().post("draft");
                }
                finish();
            }
        }
    }

    /**
     * 加载内容
     *
     * @param object
     * @param islocal 是否是本地内容
     */
    private void addContent(JSONObject object, boolean islocal) {
        /**日报内容添加 start*/
        com.alibaba.fastjson.JSONArray array = object.getJSONArray("rows");
        // Each row becomes a ReportTemplate, holding its before and after custom rows as raw
        // arrays; templates are appended, not replacing earlier ones.
        for (int i = 0; i < array.size(); i++) {
            JSONObject object1 = array.getJSONObject(i);
            ReportTemplate template = new ReportTemplate();
            template.id = object1.getString("id");
            template.titleStr = object1.getString("titleStr");
            template.remark = object1.getString("remark");
            template.type = object1.getIntValue("type");
            template.checkNunn = object1.getIntValue("checkNunn");
            template.afterCustomRows = object1.getJSONArray("afterCustomRows");
            template.beforeCustomRows = object1.getJSONArray("beforeCustomRows");
            templateList.add(template);
        }
        // One view is inflated per template; the layout depends on template.type, and only the
        // first type-2 template can carry the mission block.
        for (int i = 0; i < templateList.size(); i++) { //进行
            ReportTemplate template = templateList.get(i);

            View inflate;
            switch (template.type) {
                // Types 1, 3 and 4 share the single-line layout; type 2 and any other type use the
                // multi-line one.
                case 1://文本 单行
                case 3://下拉弹窗类型【时间】 仅仅是textview
                case 4://数字 单行
                    inflate = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle, null);
                    break;
                case 2://文本 多行
                    inflate = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                    // The task block hangs under the first template only when that template is
                    // multi-line text and the report is daily or weekly; otherwise linkLv,
                    // deleteAdapter and the mAllMission views stay null.
                    if (i == 0 && (type == 1 || type == 2)) {// 第一个(加上)
                        LinearLayout followLine = (LinearLayout) inflate.findViewById(R.id.line_follow);
                        View view3 = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_mission, null);

                        followRecyv = (RecyclerView) view3.findViewById(R.id.recyv_mission);
                        // Nested scrolling is turned off so the inner task list does not scroll
                        // separately inside the form.
                        followRecyv.setNestedScrollingEnabled(false);
                        followAdapter = new MissionItemAdapter(this, list);
                        followRecyv.setLayoutManager(new LinearLayoutManager(this));
                        followRecyv.setAdapter(followAdapter);
                        /**侧滑删除的列表 start*/

                        linkLv = (SideslipListViewScroll) view3.findViewById(R.id.lv_link_man);
                        // Without a source task, the swipe-deletable list is shown in place of the
                        // plain recycler, so linked tasks can be removed; both adapters share the
                        // same list.
                        if (taskIds == 0) {
                            followRecyv.setVisibility(View.GONE);
                            linkLv.setVisibility(View.VISIBLE);
                        }
                        mAllMissionLinear = (LinearLayout) view3.findViewById(R.id.all_mission_linear);
                        mAllMissionTx = (TextView) view3.findViewById(R.id.all_mission_tx);
                        mAllMissionView = view3.findViewById(R.id.all_mission_view);
                        mAllMissionLinear.setOnClickListener(this);
                        deleteAdapter = new MissionItemDeleteAdapter(this, list);
                        linkLv.setAdapter(deleteAdapter);

                        // Each swipe reveals a single delete item, 90dp wide, with white 14sp text
                        // on a red background.
                        linkLv.setMenuCreator(new SwipeMenuCreator() {
                            @Override
                            public void create(SwipeMenu menu) {
                                createMenu(menu);
                            }

                            private void createMenu(SwipeMenu menu) {
                                SwipeMenuItem item1 = new SwipeMenuItem(
                                        getApplicationContext());
                                item1.setBackground(new ColorDrawable(Color.rgb(249,
                                        0x3F, 0x25)));

                                item1.setWidth(Utils.dp2px(AddReportActivity.this, 90));
                                item1.setTitle("删除");
                                item1.setTitleSize(14);
                                item1.setTitleColor(Color.WHITE);
                                menu.addMenuItem(item1);
                            }
                        });


                        linkLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                                // Removal is by the swiped position, then the count label, height
                                // and expand control are refreshed. A failing removal, e.g. an
                                // out-of-range position, is caught and printed, leaving the list
                                // unchanged.
                                try {
                                    list.remove(position);
                                    if (deleteAdapter != null) {
                                        deleteAdapter.notifyDataSetChanged();
                                    }
                                    mAllMissionTx.setText("展开全部任务(" + list.size() + ")");
                                    ScrollConstants.setListViewHeightBasedOnChildren(linkLv);
                                    if (list.size() > 5) {
                                        mAllMissionLinear.setVisibility(View.VISIBLE);
                                    } else {
                                        mAllMissionLinear.setVisibility(View.GONE);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return false;
                            }
                        });
                        /**侧滑删除的列表 end*/

                        followLine.addView(view3);
                        followLine.setVisibility(View.VISIBLE);
                        // Only without a source task are linked tasks loaded: the first page of at
                        // most 30 rows, handled in onSuccess under 355.
                        if (taskIds == 0) {
                            /** 关联任务列表 start*/
                            String Link_Uri = "/newmobilehandle/newcalenderprogramme.ashx?action=uniontasklist&tasktabindex=0&pageIndex=1&pageSize=" + 30;
                            _Volley().volleyRequest_GET(Link_Uri, 355, this);
                            /** 关联任务列表 end*/
                        }

                    }
                    break;
                default:
                    inflate = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                    break;
            }
            // Every layout used above is expected to contain tv_title and et_content.
            TextView titleTv = (TextView) inflate.findViewById(R.id.tv_title);
            final EditText contEt = (EditText) inflate.findViewById(R.id.et_content);
            switch (template.type) {
                case 3://下拉弹窗类型【时间】
                    // Time fields cannot be typed into; tapping the whole row opens
                    // DateTimeDialog, and the chosen string is written into the field.
                    contEt.setEnabled(false); /**   不可使用   **/
                    contEt.setFocusable(false);/**   不可编辑   **/
                    View alllayout = inflate.findViewById(R.id.all_view);
                    alllayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new DateTimeDialog(AddReportActivity.this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                @Override
                                public void getDateTime(String timeString) {
                                    contEt.setText(timeString);
                                }
                            }).show();
                        }
                    });
                    break;
                case 4:
                    // Number templates switch the keyboard to digits only.
                    contEt.setInputType(InputType.TYPE_CLASS_NUMBER);

                    break;
            }
            // Single-line mode applies to the same three types that got the single-line layout.
            contEt.setTextIsSelectable(false);
            if (template.type == 1 || template.type == 3 || template.type == 4)//文本类型、时间类型、数字类型 单行
                contEt.setSingleLine(true);
            // Registered under the template id so submit can read the value back through
            // editTextHashMap.
            editTextHashMap.put(template.id, contEt);
            contEt.setHint(template.remark);
            // With a restored draft, each field takes the value stored under addClassify plus
            // template id, e.g. adddaily followed by the id; an empty stored value leaves the
            // field blank.
            if (islocal) {//有草稿

                String basePreferencesStr = SharePreferencesUtils.getBasePreferencesStr(this, addClassify + template.id);
                if (!TextUtils.isEmpty(basePreferencesStr)) {
                    contEt.setText(basePreferencesStr);
                }
            }
            // The red span covers only the appended asterisk: for a title of four characters the
            // text has five, and the span runs from index 4 to 5.
            String title = template.titleStr + "*";
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.actionsheet_red)), template.titleStr.length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // checkNunn equal to 1 marks a required template and shows the red asterisk; any other
            // value shows the bare title.
            if (template.checkNunn != 1) {//非必填
                titleTv.setText(template.titleStr);
            } else {//必填 带*
                titleTv.setText(builder);
            }
            // The EditText is stored on the template because saveLocalData and the first loop in
            // submit read it from there.
            template.editText = contEt;
            templateList.set(i, template);
            // Row order for each template is its before custom rows, then the template view, then
            // its after custom rows, since each call appends to contentLine.
            templateViews.add(inflate);

            /**加载上面自定义内容 start**/
            addCustomContent(template.beforeCustomRows);
            /**加载上面自定义内容 end**/
            contentLine.addView(inflate);

            /**加载下面自定义内容 start**/
            addCustomContent(template.afterCustomRows);
            /**加载下面自定义内容 end**/


        }
        /** 底部 自定义内容 */
        addCustomContent(object);

        /**日报内容添加 end*/

        /**今日工作汇报 start*/
        com.alibaba.fastjson.JSONArray todayArray = object.getJSONArray("todayDataRows");
        // Today summary rows read count, title and moduleId; the tomorrow rows below use different
        // keys.
        for (int i = 0; i < todayArray.size(); i++) {
            JSONObject object1 = todayArray.getJSONObject(i);
            FollowCount count = new FollowCount();
            count.count = object1.getIntValue("count");
            count.title = object1.getString("title");
            count.module = object1.getIntValue("moduleId");
            todayList.add(count);
        }
        // The today block appears only when rows exist. Its hint names the first template's title,
        // and with no templates workHintToady stays null.
        if (todayList.size() > 0) {
            //今日工作汇报title
            if (templateList.size() > 0) {
                workHintToady = templateList.get(0).titleStr;
            }
            //今日工作汇报

            View view4 = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_follow, null);
            final RecyclerView todayRecyv = (RecyclerView) view4.findViewById(R.id.recyv_follow);
            TextView hintTv = (TextView) view4.findViewById(R.id.tv_hint);
            hintTv.setText("点击上方数据，可预览" + workHintToady + "，填入工作汇报");
            todayRecyv.setNestedScrollingEnabled(false);
            final FollowAdapter todayAdapter = new FollowAdapter(this, todayList);
            // Summary items are laid out three per row.
            todayRecyv.setLayoutManager(new GridLayoutManager(this, 3));
            todayRecyv.setAdapter(todayAdapter);
            //今日工作汇报item的点击事件
            todayAdapter.setListener(new FollowAdapter.ItemClickListener() {
                @Override
                public void itemClick(int position) {
                    /**请求工作汇报数据 start*/
                    workSelect = position;
                    // A tap records the position and title, then POSTs the module request with the
                    // report type; the reply reaches onSuccess under TOADYCODE.
                    FollowCount count = todayList.get(position);
                    worketTitle = count.title;
                    setLoadingDiaLog(true);
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("type", "" + type);
                    _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=todaywork&module=" + count.module, TOADYCODE, maps, AddReportActivity.this);//通过 type 来区分
                    /**请求工作汇报数据 end*/
                }
            });
            // The today block goes in at index 0 so it sits above every template row. The tv_check
            // handler finds its rows through templateViews, not by child index.
            contentLine.addView(view4, 0);
        }
        /**今日工作汇报 end*/

        /**明日计划 start*/
        com.alibaba.fastjson.JSONArray tomorrowArray = object.getJSONArray("tomorrowDataRows");
        // Tomorrow rows take their count from peopleCount and their module from module, unlike the
        // today rows.
        for (int i = 0; i < tomorrowArray.size(); i++) {
            JSONObject object1 = tomorrowArray.getJSONObject(i);
            FollowCount count = new FollowCount();
            count.count = object1.getIntValue("peopleCount");
            count.title = object1.getString("title");
            count.module = object1.getIntValue("module");
            tomorrowList.add(count);
        }
        // The tomorrow hint needs at least two templates; with fewer, workHintTomorrow stays null
        // in the hint and in the dialog button label.
        if (tomorrowList.size() > 0) {
            if (templateList.size() > 1) {
                workHintTomorrow = templateList.get(1).titleStr;
            }
            View view5 = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_follow, null);
            TextView hintTv = (TextView) view5.findViewById(R.id.tv_hint);
            hintTv.setText("点击上方数据，可预览" + workHintTomorrow + "，填入工作计划");
            RecyclerView tomorrowRecyv = (RecyclerView) view5.findViewById(R.id.recyv_follow);
            tomorrowRecyv.setNestedScrollingEnabled(false);
            final FollowAdapter adapter = new FollowAdapter(this, tomorrowList);
            tomorrowRecyv.setLayoutManager(new GridLayoutManager(this, 3));
            tomorrowRecyv.setAdapter(adapter);
            adapter.setListener(new FollowAdapter.ItemClickListener() {
                @Override
                public void itemClick(int position) {
                    /**请求工作汇报数据 start*/
                    workSelect = position;
                    // Same request as for today, but under TOMORROWCONDE, so confirmation fills
                    // tomorrowList.
                    FollowCount count = tomorrowList.get(position);
                    worketTitle = count.title;
                    setLoadingDiaLog(true);
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("type", "" + type);
                    _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=todaywork&module=" + count.module, TOMORROWCONDE, maps, AddReportActivity.this);//通过 type 来区分
                    /**请求工作汇报数据 end*/
                }
            });
            // The tomorrow block is appended at the end, after every template and custom row.
            contentLine.addView(view5);
        }
        /**明日计划 end*/


        /**抄送人 start*/
        com.alibaba.fastjson.JSONArray array2 = object.getJSONArray("defaultShareUserRows");
        // Server default copy people are appended after anything already in copyList; only avatar,
        // name, department name and id are set here.
        for (int i = 0; i < array2.size(); i++) {
            JSONObject jsonObject1 = array2.getJSONObject(i);
            CopyPeople people = new CopyPeople();
            people.headUrl = jsonObject1.getString("Avatars");
            people.name = jsonObject1.getString("personnelName");
            people.companyName = jsonObject1.getString("departmentName");
            people.id = jsonObject1.getIntValue("id");
            copyList.add(people);
        }
        copyAdapter.notifyDataSetChanged();
        /**抄送人 end*/


        /**可见人 start*/
        com.alibaba.fastjson.JSONArray array3 = object.getJSONArray("defaultViewUserRows");
        // Default visible people are read the same way and appended to visibleList.
        for (int i = 0; i < array3.size(); i++) {
            JSONObject jsonObject1 = array3.getJSONObject(i);
            CopyPeople people = new CopyPeople();
            people.headUrl = jsonObject1.getString("Avatars");
            people.name = jsonObject1.getString("personnelName");
            people.companyName = jsonObject1.getString("departmentName");
            people.id = jsonObject1.getIntValue("id");
            visibleList.add(people);
        }
        visibleAdapter.notifyDataSetChanged();
        /**可见人 end*/

        setLoadingDiaLog(false);
    }

    /**
     * 自定义内容的处理
     */
    private void addCustomContent(JSONObject object) {
        /**自定义内容（上面和下面） start*/
        com.alibaba.fastjson.JSONArray array;
        // The top-level custom rows are read from calendrCustomRows; addContent calls this after
        // all template rows, so they follow the last template.
        array = object.getJSONArray("calendrCustomRows");
        addCustomContent(array);

    }

    /**
     * 自定义内容的处理
     */
    private void addCustomContent(com.alibaba.fastjson.JSONArray array) {
        // A null array adds nothing. Beans from this call go both to the form-wide
        // customBeanArrayList, which getCustomerArray walks, and to addbeans, which limits the
        // view loop below to this call.
        if (array != null) {
            ArrayList<CalendrCustomBean> addbeans = new ArrayList<>();
            for (int j = 0; j < array.size(); j++) {
                JSONObject object1 = array.getJSONObject(j);
                final CalendrCustomBean bean = new CalendrCustomBean();
                bean.id = object1.getIntValue("id");
                bean.type = object1.getIntValue("type");
                bean.checkNull = object1.getIntValue("checkNull");
                bean.title = object1.getString("title");
                bean.defaultContent = object1.getString("defaultContent");
                bean.remark = object1.getString("remark");
                bean.customLabelDataID = object1.getIntValue("customLabelDataID");
                bean.customLableItemInfo = object1.getIntValue("customLableItemInfo");
                // Child rows become selectable options; isCheck is kept as checkStatus and
                // selectCustomLabelData as labelData.
                com.alibaba.fastjson.JSONArray childAray = object1.getJSONArray("childRows");
                if (childAray != null && childAray.size() > 0) {
                    bean.hasChilds = true;
                    for (int k = 0; k < childAray.size(); k++) {
                        JSONObject childObj = childAray.getJSONObject(k);
                        CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                        childBean.id = childObj.getIntValue("id");
                        childBean.checkStatus = childObj.getIntValue("isCheck");
                        childBean.remark = childObj.getString("remark");
                        childBean.code = childObj.getString("code");
                        childBean.labelData = childObj.getString("selectCustomLabelData");
                        bean.childList.add(childBean);
                    }
                }
                customBeanArrayList.add(bean);
                addbeans.add(bean); //为了循环下面添加进去用的
            }


            // Views are built in a second pass over this call's beans only, each appended to
            // contentLine in order.
            for (int k = 0; k < addbeans.size(); k++) {
                final CalendrCustomBean finalBean3 = addbeans.get(k);
                View customView;
                // Types 3 to 8 use the arrow layout, with the arrow hidden for types 1 and 9; type
                // 2 and any unknown type use the multi-line layout.
                switch (finalBean3.type) {
                    case 3://下拉选择
                    case 4://多选
                    case 5://下拉选择
                    case 6://选择人员
                    case 7:
                        customView = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow, null);
                        break;
                    case 1://文本 单行
                    case 9://文本 单行 限制只能输入数字
                        customView = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow, null);
                        ImageView imageView = (ImageView) customView.findViewById(R.id.iv);
                        imageView.setVisibility(View.INVISIBLE);
                        break;
                    case 2://文本 多行
                        customView = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                        break;
                    case 8://时间
                        customView = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow, null);
                        break;
                    default:
                        customView = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                        break;
                }
                TextView titleTv = (TextView) customView.findViewById(R.id.tv_title);
                final EditText contEt = (EditText) customView.findViewById(R.id.et_content);

                // On focus the cursor moves to the end of the existing text.
                contEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            contEt.setSelection(contEt.getText().toString().length());
                        }
                    }
                });
                final View alllayout = customView.findViewById(R.id.all_view);
                contEt.setTextIsSelectable(false);
                // Every type except 2 is single-line.
                contEt.setSingleLine(finalBean3.type != 2);//多行文本以外都是单行
                switch (finalBean3.type) {
                    //文本 单行
                    case 1:
                        break;
                    case 3://下拉选择
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);

                        final CustomViewUtils t3 = new CustomViewUtils();
                        // Type 3 opens a pull-down over the child options; the chosen text fills
                        // the field and the chosen id is kept for submit.
                        t3.setPullDown(AddReportActivity.this, alllayout, finalBean3.childList, new CustomViewUtils.SingleClick() {
                            @Override
                            public void select(int id, String content) {
                                contEt.setText(content);

                                // Finds finalBean3 by reference; it was added to
                                // customBeanArrayList above, so its index is found, and the set
                                // writes the same object back. The net effect is singleButtonId
                                // being stored on that bean, which getCustomerArray checks against
                                // 0.
                                int selectNum = 0;
                                for (int i = 0; i < customBeanArrayList.size(); i++) {
                                    CalendrCustomBean bean = customBeanArrayList.get(i);
                                    if (bean == finalBean3) {
                                        selectNum = i;
                                    }
                                }
                                CalendrCustomBean customBean = customBeanArrayList.get(selectNum);
                                customBean.singleButtonId = id;
                                customBeanArrayList.set(selectNum, customBean);
                            }
                        });
                        break;
                    case 4://多选
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        final CustomViewUtils t4 = new CustomViewUtils();
                        // idArray holds positions into childList. For positions 0 and 2 with child
                        // ids 11 and 15, the field shows both remarks joined with the enumeration
                        // comma and the tag becomes 11,15.
                        t4.setPluralGroupClick(AddReportActivity.this, alllayout, finalBean3.childList, new CustomViewUtils.PluralClick() {
                            @Override
                            public void select(int id, String content,ArrayList<Integer> idArray) {
                                contEt.setText(content);
                                StringBuffer sb= new StringBuffer();
                                StringBuffer sb2= new StringBuffer();
                                for(int i = 0;i<idArray.size();i++){
                                    CalendrCustomChildBean bean =  finalBean3.childList.get(idArray.get(i));
                                    if(sb.toString().equals("")){
                                        sb.append(bean.remark);
                                    }else{
                                        sb.append("、"+bean.remark);
                                    }
                                    if(sb2.toString().equals("")){
                                        sb2.append(bean.id+"");
                                    }else{
                                        sb2.append(","+bean.id);
                                    }
                                }
                                // The id string lives in the EditText tag, which getCustomerArray
                                // sends as the remark for type 4; the text set last replaces the
                                // content text set first.
                                contEt.setTag(sb2.toString());
                                contEt.setText(sb);
                            }
                        });
                        break;
                    case 5://下拉选择
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        final CustomViewUtils t5 = new CustomViewUtils();
                        // Type 5 works like type 3 but through the single-choice group picker,
                        // storing singleButtonId the same way.
                        t5.setSingleGroupClick(AddReportActivity.this, alllayout, finalBean3.childList, new CustomViewUtils.SingleClick() {
                            @Override
                            public void select(int id, String content) {
                                contEt.setText(content);
                                int selectNum = 0;
                                for (int i = 0; i < customBeanArrayList.size(); i++) {
                                    CalendrCustomBean bean = customBeanArrayList.get(i);
                                    if (bean == finalBean3) {
                                        selectNum = i;
                                    }
                                }
                                CalendrCustomBean customBean = customBeanArrayList.get(selectNum);
                                customBean.singleButtonId = id;
                                customBeanArrayList.set(selectNum, customBean);
                            }
                        });
                        break;
                    case 6://选择人员框
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        // The row's tag always holds the bean's current people list. A selection
                        // replaces it with one CopyPeople whose stringId carries the whole ids
                        // string and whose name carries the names.
                        alllayout.setTag(finalBean3.selectPeopleList);
                        final CustomViewUtils t6 = new CustomViewUtils();
                        t6.setSelectPeopleClick(AddReportActivity.this, alllayout, new CustomViewUtils.SelectPeople() {
                            @Override
                            public void select(String strings, String names) {
                                contEt.setText(names);
                                finalBean3.selectPeopleList.clear();
                                CopyPeople people = new CopyPeople();
                                people.stringId = strings;
                                people.name = names;
                                finalBean3.selectPeopleList.add(people);
                                alllayout.setTag(finalBean3.selectPeopleList);
                            }
                        });
                        break;
                    //日期选择框
                    case 8:
                        // Date fields swap the arrow icon for a clock icon and cannot be typed
                        // into.
                        ImageView imageView = (ImageView) customView.findViewById(R.id.iv);
                        Drawable drawable = getResources().getDrawable(R.mipmap.time2);
                        imageView.setImageDrawable(drawable);
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        alllayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The picker opens on today. The month index is zero-based, so
                                // index 2 and day 5 give -3-5 after the year, without zero
                                // padding.
                                Calendar calendar = Calendar.getInstance();
                                DatePickerDialog datePickerDialog = new DatePickerDialog(AddReportActivity.this,
                                        R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        contEt.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                    }
                                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                                DatePicker date = datePickerDialog.getDatePicker();

                                // Blocking descendant focus keeps the picker's inner fields from
                                // taking focus for text entry.
                                date.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

                                datePickerDialog.show();
                            }
                        });
                        break;
                    //限制只能输入数字
                    case 9:
                        // Type 9 combines CustomViewUtils' input filter with a numeric keyboard
                        // that allows a decimal point.
                        contEt.setFilters(new InputFilter[]{new CustomViewUtils().getFilter()});
                        contEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        break;
                }

                // The key is the bean id as a string, the same key getCustomerArray uses to read
                // the value back.
                editTextHashMap.put(finalBean3.id + "", contEt);
                // Custom rows use defaultContent as the hint and remark as prefilled text, whereas
                // template rows use remark as the hint.
                contEt.setHint(finalBean3.defaultContent);
                contEt.setText(finalBean3.remark);
                String title = finalBean3.title + "*";
                SpannableStringBuilder builder = new SpannableStringBuilder(title);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.actionsheet_red)), finalBean3.title.length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // checkNull equal to 1 adds the red asterisk, built the same way as for templates.
                if (finalBean3.checkNull == 1) {
                    titleTv.setText(builder);
                } else {
                    titleTv.setText(finalBean3.title);
                }

                contentLine.addView(customView);
            }


        }
        /**自定义内容（上面和下面） end*/
    }

    /**
     * 新增弹窗取出缓存数据
     *
     * @param finalJsonObject
     */
    private void showHintDialog(final JSONObject finalJsonObject) {
        // The dialog ends one of three ways: cancel discards the draft and builds an empty form;
        // confirm builds the form with the draft; dismissing by touching outside or going back
        // also restores the draft and keeps it stored.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
        View view = LayoutInflater.from(this).inflate(R.layout.home_edittext_save_dialog, null);
        TextView cancelTv = (TextView) view.findViewById(R.id.tv_cancel);
        TextView checkTv = (TextView) view.findViewById(R.id.tv_check);

        TextView tv1 = (TextView) view.findViewById(R.id.tv_text1);
        String value1 = "您在上一次退出前保存了一份草稿，现在是否要调取出草稿继续填写？";
        tv1.setText(value1);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // On first load templateList is still empty here, so only the flag key is reset to
                // false; the per-field keys remain, but they are read only when islocal is true.
                saveLocalData(false);
                addContent(finalJsonObject, false);
            }
        });

        checkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                addContent(finalJsonObject, true);
            }
        });
        // Touching outside counts as a cancel, and the cancel listener restores the draft.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                addContent(finalJsonObject, true);
            }
        });
        dialog.show();
        // The inflated layout is set as content after show(), replacing the dialog's default
        // content.
        dialog.setContentView(view);
    }


    @Override
    public void onFailure(Object error, int item) {
        // Any failed request hides the loader and is passed to Config for reporting; there is no
        // retry, and a failed template request leaves the form empty.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }


    @Override
    public void finish() {
        // Every exit through finish, including the back button, writes the current fields as a
        // draft unless a save or commit has succeeded.
        super.finish();
        if (!isSubmit) {
            saveLocalData(true);
        }
    }

    @Override
    protected String setTitleString() {
        return titleName;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * 关联任务点击事件
     *
     * @param v
     */
    @Override
    protected void onIntentClick(View v) {
        // Only without a source task: the linked ids are joined, e.g. tasks 3 and 7 give 3,7, and
        // stored under the preference key misssion for ChoiceMissionActivity before it opens. Its
        // selection returns through onEventMainThread.
        if (taskIds == 0) {  //正常流程增加
            String value = "";
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.isEmpty(value)) {
                    value = "" + list.get(i).id;
                } else {
                    value += "," + list.get(i).id;
                }
            }
            isLinkeMission = true;
            SharePreferencesUtils.setBasePreferencesStr(this, "misssion", value);
            Intent intent = new Intent(this, ChoiceMissionActivity.class);
            startActivity(intent);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces the image results; a cancelled selector keeps the previous
        // selection.
        if (requestCode == UPLOAD_PIC) {

            //保存接收到的多张图片地址
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(mResults);
            }
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_mission_linear://需要跟进部分的展开或者关闭
                // Expanding passes 1 and collapsing passes 0 to setSize on both task adapters,
                // then the list height is recomputed.
                if (isCollapse) {   //展开(0 2 更多)
                    isCollapse = false;
                    followAdapter.setSize(1);
                    followAdapter.notifyDataSetChanged();

                    deleteAdapter.setSize(1);
                    deleteAdapter.notifyDataSetChanged();
                    mAllMissionView.setBackgroundResource(R.mipmap.icon_common_collapse_n);
                } else {    //收起(0 -- 2)
                    isCollapse = true;
                    followAdapter.setSize(0);
                    followAdapter.notifyDataSetChanged();

                    deleteAdapter.setSize(0);
                    deleteAdapter.notifyDataSetChanged();
                    mAllMissionView.setBackgroundResource(R.mipmap.icon_common_expand_n);
                }
                ScrollConstants.setListViewHeightBasedOnChildren(linkLv);

                break;
            case R.id.line_add_copy: //添加抄送人
                // The current list is posted sticky so SelectPeopleActivity can start from it; the
                // choice comes back as SelectListInfo with type 2, or type 1 for visible people
                // below.
                EventBus.getDefault().postSticky(copyList);
                Intent intent = new Intent(AddReportActivity.this, SelectPeopleActivity.class);

                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.line_add_people: //添加可见人
                EventBus.getDefault().postSticky(visibleList);
                Intent intent_visible = new Intent(AddReportActivity.this, SelectPeopleActivity.class);
                intent_visible.putExtra("type", 1);
                startActivity(intent_visible);
                break;
            case R.id.tv_cancel://dialog 取消
                dialog.dismiss();
                break;
            case R.id.tv_check://dailog确认填入
                // Each grid item can be filled once. For title Tasks and preview 3 done, the
                // stored content becomes Tasks:3 done; a second confirmation of the same item only
                // shows a toast and leaves the dialog open.
                switch (showCode) {
                    case TOADYCODE:
                        if (!todayS.contains(workSelect)) {
                            todayS.add(workSelect);
                            FollowCount count = todayList.get(workSelect);
                            count.content = worketTitle + ":" + showstr;
                            todayList.set(workSelect, count);
                        } else {
                            ToastUtils.showShortToast(AddReportActivity.this, "该项内容已填入");
                            return;
                        }
                        break;
                    case TOMORROWCONDE:
                        if (!tomorrowS.contains(workSelect)) {
                            tomorrowS.add(workSelect);
                            FollowCount count = tomorrowList.get(workSelect);
                            count.content = worketTitle + ":" + showstr;
                            tomorrowList.set(workSelect, count);
                        } else {
                            ToastUtils.showShortToast(AddReportActivity.this, "该项内容已填入");
                            return;
                        }
                        break;
                }
                LinearLayout followLine;
                if (showCode == TOADYCODE) {
                    // The follow row is the first template's view for today and the second
                    // template's view for tomorrow, the rows whose titles the dialog button names.
                    // A missing row leaves followLine null and no text is added.
                    followLine = templateViews.size() > 0 ? (LinearLayout) templateViews.get(0).findViewById(R.id.line_follow) : null;
                } else if (showCode == TOMORROWCONDE) {
                    followLine = templateViews.size() > 1 ? (LinearLayout) templateViews.get(1).findViewById(R.id.line_follow) : null;
                } else {
                    // For any other code, the follow row is looked up under the first child of
                    // contentLine.
                    followLine = (LinearLayout) contentLine.getChildAt(0).findViewById(R.id.line_follow);
                }
                if (followLine != null) {
                    followLine.setVisibility(View.VISIBLE);
                    // The inserted TextView is only for display; submit sends the content stored
                    // in the FollowCount, not this view's text.
                    TextView textView = new TextView(this);
                    textView.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 8), Utils.dip2px(this, 10), Utils.dip2px(this, 8));
                    textView.setTextColor(getResources().getColor(R.color.wuse36));
                    textView.setTextSize(14);
                    textView.setText(worketTitle + ":" + showstr);
                    followLine.addView(textView);
                }
                dialog.dismiss();
                break;
            case R.id.tv_save://保存
                // Save sends status 0 and commit sends status 1; both go through the same
                // upload-then-submit path.
                postpic(0);
                break;
            case R.id.tv_commit://提交
                postpic(1);
                break;

        }
    }

    /**
     * 上传图片，完成后提交
     */
    private void postpic(int st) {
        // Only paths that Utils does not recognize as server URLs are uploaded: of three images
        // with one already on the server, two are sent. The upload runs even with an empty list,
        // and its response goes to submit either way.
        submitState =st;
        ArrayList<String> imArray = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {//未添加到服务器
                imArray.add(mSelectView.getResults().get(i));
            }
        }
        if (imArray.size() > 0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(imArray, 20840, this);//图片添加返回 20840
    }

    /**
     * 提交用
     *
     * @param picpath 上传后的图片路径
     */
    private void submit(String picpath) {

        // The first loop fills the map from each template's EditText. The later loop writes the
        // same keys again from editTextHashMap with every & removed, so A&B is sent as AB.
        Map<String, String> map = new HashMap<String, String>();
        /**内容 start*/
        for (int i = 0; i < templateList.size(); i++) {
            ReportTemplate template = templateList.get(i);
            map.put(template.id, template.editText.getText().toString());
        }
        /**内容 end*/


        /**抄送人 start*/
        String shareId = "";
        // Copy people are encoded as id|type joined by commas; department 5 and employee 9 give
        // 5|1,9|2.
        for (int i = 0; i < copyList.size(); i++) {
            CopyPeople people = copyList.get(i);
            int personType = 2; //1:部门 2:员工
            if (people.isCompany) {
                personType = 1;
            }
            if (shareId.equals("")) {
                shareId = people.id + "|" + personType;
            } else {
                shareId += "," + people.id + "|" + personType;
            }
        }
        /**抄送人 end*/

        /**可见人 start*/
        String viewPeople = "";
        // Visible people use the same id|type encoding.
        for (int i = 0; i < visibleList.size(); i++) {
            CopyPeople people = visibleList.get(i);
            int personType = 2; //1:部门 2:员工
            if (people.isCompany) {
                personType = 1;
            }
            if (viewPeople.equals("")) {
                viewPeople = people.id + "|" + personType;
            } else {
                viewPeople += "," + people.id + "|" + personType;
            }
        }
        /**可见人 end*/

        /**内容放入 start*/
        for (int i = 0; i < templateList.size(); i++) {
            com.mobile.cloudcubic.home.coordination.workreport.bean.ReportTemplate template = templateList.get(i);
            String id = template.id;
            EditText editText = editTextHashMap.get(id);
            map.put(id, editText.getText().toString().replace("&",""));
        }
        /**内容放入 end*/

        /**今日工作汇报:start**/
        com.alibaba.fastjson.JSONArray todayArray = new com.alibaba.fastjson.JSONArray();
        // Only confirmed items are sent, in the order the user confirmed them.
        for (int i = 0; i < todayS.size(); i++) {
            FollowCount count = todayList.get(todayS.get(i));
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            object.put("moduleDataCount", count.count);
            object.put("moduleId", count.module);
            object.put("moduleContent", count.content);
            todayArray.add(object);
        }
        /**今日工作汇报:end**/

        /**明日工作计划:start**/
        com.alibaba.fastjson.JSONArray tomorrowArray = new com.alibaba.fastjson.JSONArray();

        for (int i = 0; i < tomorrowS.size(); i++) {
            FollowCount count = tomorrowList.get(tomorrowS.get(i));
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            object.put("moduleDataCount", count.count);
            object.put("moduleId", count.module);
            object.put("moduleContent", count.content);
            tomorrowArray.add(object);
        }
        /**明日工作计划:end**/

        /**自定义内容保存start**/
        com.alibaba.fastjson.JSONArray jsonArray = getCustomerArray();
        // A null result means a required custom field is empty; the user sees an alert and no
        // request is sent.
        if (jsonArray == null) {
            DialogBox.alert(this, "必填项不能为空！");
            return;
        }
        map.put("customEntityStr", jsonArray.toJSONString());//自定义内容
        /**自定义内容保存end**/
        map.put("path", picpath);
        map.put("viewusersid", viewPeople);
        map.put("shareid", shareId);
        map.put("totaywork", todayArray.toJSONString());
        map.put("tomorrowwork", tomorrowArray.toJSONString());
        String ids = "";
        // taskids is added only when at least one task is linked.
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.isEmpty(ids)) {
                    ids = "" + list.get(i).id;
                } else {
                    ids += "," + list.get(i).id;
                }
            }
            map.put("taskids", ids);
        }
        map.put("status",""+submitState);
        // The copy check comes after the required-field check, so an empty required field is
        // reported first; an empty copy list only shows a toast.
        if (shareId.equals("")) {
            ToastUtils.showShortToast(this, "抄送人不能为空！");
            return;
        }
        setLoadingDiaLog(true);
        // The action is addClassify, e.g. adddaily; the reply is handled in onSuccess under 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=" + addClassify, 20872, map, this);//新增


    }

    /**
     * 获取自定义值，必填项为空时返回null
     *
     * @return
     */
    @NonNull
    private com.alibaba.fastjson.JSONArray getCustomerArray() { //表单自定义内容，实体字段名customEntityStr
        // One JSON object per custom bean, in the order the beans were collected across every
        // addCustomContent call.
        com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
        for (int i = 0; i < customBeanArrayList.size(); i++) {
            CalendrCustomBean bean = customBeanArrayList.get(i);
            JSONObject object = new JSONObject();
            object.put("ID", bean.customLabelDataID);
            object.put("type", bean.type);
            // Any asterisk is stripped from the title before sending.
            object.put("title", bean.title.replace("*", ""));
            object.put("customLableInfo", bean.id);
            EditText editText = editTextHashMap.get(bean.id + "");
            // A bean without a registered field counts as empty text.
            String content = editText == null ? "" : editText.getText().toString();

            //文本 多行  文本 单行,文本 单行 限制只能输入数字,日期
            switch (bean.type) {
                //文本 单行
                case 1:
                // Text, number and date fields send their text as remark; for a required field,
                // empty text returns null at once.
                case 2:
                case 8:
                case 9:
                    //非空判断
                    if (bean.checkNull == 1 && TextUtils.isEmpty(content)) {
                        return null;
                    }

                    object.put("customLableItemInfo", 0);
                    object.put("remark", content);


                    break;
                // For the two single-choice types, singleButtonId 0 means nothing was chosen; a
                // required field then returns null.
                case 3://下拉选择
                case 5://下拉选择
                    if (bean.checkNull == 1 && bean.singleButtonId == 0) {
                        return null;
                    }
                    object.put("customLableItemInfo", bean.singleButtonId);
                    object.put("remark", "");

                    break;
                // The people field sends the comma-joined stringIds of its selection as remark.
                case 6://选择人员
                    StringBuffer buffer = new StringBuffer();
                    for (int j = 0; j < bean.selectPeopleList.size(); j++) {
                        CopyPeople people = bean.selectPeopleList.get(j);

                        if (buffer.toString().equals("")) {
                            buffer.append(people.stringId);
                        } else {
                            buffer.append("," + people.stringId);
                        }
                    }
                    //非空判断
                    if (bean.checkNull == 1 && TextUtils.isEmpty(buffer.toString())) {
                        return null;
                    }
                    object.put("remark", buffer.toString());
                    object.put("customLableItemInfo", 0);

                    break;
                case 4://多选
                    // For multi-select, the tag holds the comma-joined child ids; a missing tag
                    // counts as empty.
                    String tag=(String)editText.getTag();
                    if(TextUtils.isEmpty(tag)){tag="";};
                    //非空判断
                    if (bean.checkNull == 1 && TextUtils.isEmpty(tag)) {
                        return null;
                    }
                    object.put("customLableItemInfo", 0);
                    object.put("remark", tag);
                    break;
            }
            // Types without a case here, such as 7, are still added with only ID, type, title and
            // customLableInfo.
            jsonArray.add(object);
        }
        return jsonArray;
    }


    /**
     * 状态保存时保存本地草稿
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The draft is also written whenever the system saves instance state, for example when the
        // app goes to the background.
        super.onSaveInstanceState(outState);
        saveLocalData(true);
    }

    /**
     * 保存本地数据
     *
     * @param isSave true保存；false不保存
     */
    private void saveLocalData(boolean isSave) {
        // With true, each template's text is stored under addClassify plus its id, and the flag is
        // set to true only when the joined text is non-empty: fields "" and "x" give true, all
        // blank gives false. With false, every field key is blanked and the flag set to false.
        if (isSave) {

            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < templateList.size(); i++) {
                ReportTemplate template = templateList.get(i);
                SharePreferencesUtils.setBasePreferencesStr(this, addClassify + template.id, template.editText.getText().toString());
                stringBuffer.append("" + template.editText.getText().toString());
            }
            /**是否保存的标识  start*/
            if (stringBuffer.length() > 0) {  //拼接后有内容保存标识
                SharePreferencesUtils.setBasePreferencesStr(this, getClass().getName() + addClassify, "true");
            } else { //不保存标识
                SharePreferencesUtils.setBasePreferencesStr(this, getClass().getName() + addClassify, "false");
            }
            /**是否保存的标识  end*/


        } else {

            for (int i = 0; i < templateList.size(); i++) {
                ReportTemplate template = templateList.get(i);
                SharePreferencesUtils.setBasePreferencesStr(this, addClassify + template.id, "");
            }
            SharePreferencesUtils.setBasePreferencesStr(this, getClass().getName() + addClassify, "false");

        }
    }

    /**
     * @return true 有草稿  false 没有草稿
     */
    private boolean isHaveLocalData() {
        // The flag key is the class name plus addClassify, so each report type keeps its own draft
        // flag; only the exact string true counts as a draft.
        String ui = getClass().getName() + addClassify;
        String value = SharePreferencesUtils.getBasePreferencesStr(this, ui);
        if (value.equals("true")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * TextView 供今日汇报选项调用
     *
     * @param showstr
     * @param title
     */
    private void showContentDialog(String showstr, String title, int code) {
        // Code and text are stored first because the confirm handler in onClick reads them after
        // the user taps.
        this.showCode = code;
        this.showstr = showstr;

        // The dialog is built and wired once, then only shown again on later previews, with its
        // texts replaced below.
        if (dialog == null) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.home_workreport_add_dialog, null);
            explainTv = (JustifyTextView) dialogView.findViewById(R.id.tv_explain);
            titleTv = (TextView) dialogView.findViewById(R.id.tv_title);
            checkTv = (TextView) dialogView.findViewById(R.id.tv_check);
            cancelTv = (TextView) dialogView.findViewById(R.id.tv_cancel);
            checkTv.setOnClickListener(this);
            cancelTv.setOnClickListener(this);
            dialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.setContentView(dialogView);
        } else {
            dialog.show();
        }
        // Any code other than TOADYCODE uses the tomorrow hint in the button label.
        if (showCode == TOADYCODE) {
            checkTv.setText("填入" + workHintToady);
        } else {
            checkTv.setText("填入" + workHintTomorrow);
        }
        explainTv.setText(this.showstr);
        titleTv.setText(title);
    }

}
