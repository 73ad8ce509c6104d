/*
 * Shows one task's details, lets the user comment on it and reply to comments, and lets the user
 * create a daily or weekly report from it or end it. On start and on pull-down the activity sends
 * a detail GET with request code 732, and onSuccess rebuilds every list and view from the "data"
 * object. Sending a reply posts with code 20872, and its success triggers the same detail reload,
 * which also clears the input box. Reply targets arrive as Replys events through EventBus, and the
 * people lists are passed to PeopleActivity as sticky events.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReplyAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReplyPicAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ChildReply;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 任务详情
 **/
public class MissionDeailActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnTouchListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    public static final String TAG = "MissionDeail";
    /**
     * Task id from the launching intent, defaulting to 1. It is used in the detail, finish-task
     * and report-creation requests.
     */
    private int id;                        // 任务id
    private int taskState;                 // 任务状态
    /**
     * Stays 0 until a detail response arrives, so the "end task" option in the action sheet only
     * appears after a successful load that reports 1.
     */
    private int isMyRecord;                 // 是否自己的记录【0-否，1-是】
    private TextView TitleTv;
    private EditText titleEt;              // 内容

    private ImageView headIv;
    private TextView imgReplyTv;
    private TextView nameTv;
    private TextView timeTv;

    private RecyclerView pictureRecyv;     //进度图片
    private LinearLayout picureLine;
    private DailyReportPicturAdapter picturAdapter;
    /**
     * The copy, custom-field, executor and read lists are cleared and refilled on every detail
     * response. The people lists are the objects posted to PeopleActivity.
     */
    private ArrayList<CopyPeople> copyList = new ArrayList<>();
    private ArrayList<CalendrCustomBean> customBeanArrayList = new ArrayList<>();
    private ArrayList<CopyPeople> executorList = new ArrayList<>();
    /**
     * The picture adapter holds this same list object, so it is cleared and refilled in place
     * rather than replaced, and then notifyDataSetChanged is called.
     */
    private List<String> picturelist = new ArrayList();

    private ArrayList<CopyPeople> readList = new ArrayList<>();

    private TextView startTimeTv;         // 周期
    private TextView endTimeTv;           // 周期
    private RelativeLayout copyToReal;    // 抄送人员
    private ImageView copyIv;
    private TextView copyCountTv;
    private RelativeLayout readReal;      // 已读
    private ImageView readIv;
    private TextView readCountTv;
    private TextView executorCountTv;
    private RelativeLayout executorReal;  // 执行人员
    private ImageView executorIv;

    private ListViewScroll commentLv;     // 评论列表
    private ReplyAdapter replyAdapter;
    private LinearLayout replyLine;

    /**
     * Record id taken from the detail response's "id". Reply posts use it, not the intent id.
     */
    private int commentId;                // 记录id
    /**
     * -1 means a top-level reply with no replyId parameter. Any other value is the id of the
     * comment being answered, set by a Replys event.
     */
    private int replyId = -1;             // 回复id
    private List<Replys> replyList = new ArrayList<>();
    private RecyclerView replyPicRecyv;   // 评论图片
    private View replyView;               // 添加回复
    private ImageView replyImgIv;         // 添加图片回复
    private EditText replyEt;             // 输入回复
    private TextView sendTv;              // 发布
    private TextView imageCountTv;        // 图片数量
    /**
     * Set only after a reply post succeeds. The next detail response then empties the reply box
     * and resets the flag, so a plain refresh keeps any draft text.
     */
    private boolean replyNotify = false;  // 是否要刷新回复问题
    /**
     * Paths returned by the image selector. Each new selection replaces the old one, and the list
     * is passed back to the selector as its initial selection.
     */
    private ArrayList<String> replyPics = new ArrayList<>();
    private LinearLayout contentLine;
    private String name;
    private String companycode;//企业编号

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // A missing companycode extra becomes an empty string, so the detail URL never contains
        // the text "null".
        setContentView(R.layout.home_workreport_mission_detail);
        id = getIntent().getIntExtra("id", 1);
        companycode = getIntent().getStringExtra("companycode");
        if (TextUtils.isEmpty(companycode)) {
            companycode = "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("更多");
        initView();
        initData();
        // Registered here and unregistered in onDestroy, so Replys events are only handled while
        // the activity exists.
        EventBus.getDefault().register(this);
        // 获取数据
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id=" + id + "&companycode=" + companycode + "&isnew=1", 732, MissionDeailActivity.this);
    }

    private PullToRefreshScrollView pullScrollview;

    private void initView() {
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Both pull directions are enabled, but only pull-down reloads data. Pull-up just ends the
        // refresh.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);
        headIv = (ImageView) findViewById(R.id.iv_head);
        imgReplyTv = (TextView) findViewById(R.id.tv_img_reply);
        nameTv = (TextView) findViewById(R.id.tv_name);
        timeTv = (TextView) findViewById(R.id.tv_time);
        startTimeTv = (TextView) findViewById(R.id.tv_start_time);
        endTimeTv = (TextView) findViewById(R.id.tv_end_time);
        TitleTv = (TextView) findViewById(R.id.tv_title);

        readCountTv = (TextView) findViewById(R.id.tv_read_count);
        copyCountTv = (TextView) findViewById(R.id.tv_copy_count);
        executorCountTv = (TextView) findViewById(R.id.tv_executor_count);
        titleEt = (EditText) findViewById(R.id.et_content);
        // Dropping the key listener keeps the content field read-only while it still shows the
        // text.
        titleEt.setKeyListener(null);

        copyIv = (ImageView) findViewById(R.id.iv_copy);
        readIv = (ImageView) findViewById(R.id.iv_read);
        executorIv = (ImageView) findViewById(R.id.iv_executor);

        replyImgIv = (ImageView) findViewById(R.id.iv_img_reply);
        commentLv = (ListViewScroll) findViewById(R.id.lv_commtent);
        replyLine = (LinearLayout) findViewById(R.id.line_reply);
        contentLine = (LinearLayout) findViewById(R.id.line_content);
        sendTv = (TextView) findViewById(R.id.tv_send);
        imageCountTv = (TextView) findViewById(R.id.tv_image_count);
        replyEt = (EditText) findViewById(R.id.et_reply);
        // afterTextChanged recolours the send button as the reply text changes.
        replyEt.addTextChangedListener(this);

        readReal = (RelativeLayout) findViewById(R.id.real_read);
        copyToReal = (RelativeLayout) findViewById(R.id.real_copy_to);
        executorReal = (RelativeLayout) findViewById(R.id.real_executor);

        picureLine = (LinearLayout) findViewById(R.id.line_picture);
        pictureRecyv = (RecyclerView) findViewById(R.id.recyv_picture);

        replyPicRecyv = (RecyclerView) findViewById(R.id.recyv_reply_pic);
        replyPicRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        replyPicRecyv.setNestedScrollingEnabled(false);
        replyView = findViewById(R.id.view_reply);
        // Touching or dragging the scroll area hides the keyboard (see onTouch).
        pullScrollview.setOnTouchListener(this);

        readReal.setOnClickListener(this);
        copyToReal.setOnClickListener(this);
        executorReal.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        replyView.setOnClickListener(this);
        imgReplyTv.setOnClickListener(this);

        // The reply-image controls start hidden, and a reply to a comment hides them again.
        changeReplyPicStatus(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // Both adapters wrap the activity's own lists, so onSuccess only has to mutate the lists
        // and notify.
        replyAdapter = new ReplyAdapter(this, replyList);//回复问题集合
        commentLv.setAdapter(replyAdapter);

        picturAdapter = new DailyReportPicturAdapter(this, picturelist);//图片adapter
        pictureRecyv.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 4));
        pictureRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pictureRecyv.setAdapter(picturAdapter);
    }

    //回复
    public void onEventMainThread(Replys bean) {
        changeReplyPicStatus(View.GONE);
        replyId = bean.id;
        // The box must be focusable in touch mode before requestFocus, or focus and the keyboard
        // would not reach it.
        replyEt.setFocusableInTouchMode(true);
        replyEt.setHint("回复" + bean.name);
        replyEt.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) replyEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(replyEt, 0);
    }

    @Override
    protected void onIntentClick(View view) {
        // The sheet cannot be dismissed by tapping outside, so the user must pick an item or
        // cancel.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false);
        actionSheetDialog.addSheetItem("生成日报", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent add = new Intent(MissionDeailActivity.this, AddReportActivity.class);
                // Type 1 asks AddReportActivity for a daily report and type 2 for a weekly one.
                // Both pass the task id and the title, content and time shown on screen as they
                // are now.
                add.putExtra("type", 1);
                add.putExtra("taskIds", id);
                add.putExtra("title", TitleTv.getText().toString());
                add.putExtra("content", titleEt.getText().toString());
                add.putExtra("time", timeTv.getText().toString());
                startActivity(add);
            }
        });

        actionSheetDialog.addSheetItem("生成周报", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent add = new Intent(MissionDeailActivity.this, AddReportActivity.class);
                add.putExtra("type", 2);
                add.putExtra("taskIds", id);
                add.putExtra("title", TitleTv.getText().toString());
                add.putExtra("content", titleEt.getText().toString());
                add.putExtra("time", timeTv.getText().toString());
                startActivity(add);
            }
        });
        // Only the task's own creator gets the finish option. The two branches differ only in that
        // extra item, and each calls show once.
        if (isMyRecord == 1) {
            actionSheetDialog.addSheetItem("结束任务", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    new AlertDialog(MissionDeailActivity.this).builder().setTitle(getResources().getString(R.string.activity_name))
                            .setMsg("是否确定结束当前任务？")
                            .setCancelable(false)
                            .setPositiveButton("结束任务", new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    setLoadingDiaLog(true);
                                    // The result arrives in onSuccess with code 357, which only
                                    // shows the server's message as a toast. The page is not
                                    // reloaded.
                                    _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=finishtask&id=" + id, 357, MissionDeailActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                        }

                    }).show();
                }
            }).show();
        } else {
            actionSheetDialog.show();
        }
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String data, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(data);
        if (object.getIntValue("status") == 200) {
            if (requestCode == 732) {
                // Everything built by the last response is removed first, so a reload replaces the
                // content instead of adding duplicate custom fields, people or replies.
                contentLine.removeAllViews();
                customBeanArrayList.clear();
                copyList.clear();
                readList.clear();
                executorList.clear();
                replyList.clear();

                JSONObject jsonObject = object.getJSONObject("data");
                taskState = jsonObject.getIntValue("taskState");
                isMyRecord = jsonObject.getIntValue("isMyRecord");
                TitleTv.setText(jsonObject.getString("title"));
                titleEt.setText(jsonObject.getString("content"));
                startTimeTv.setText(jsonObject.getString("beginDate"));
                endTimeTv.setText(jsonObject.getString("endDate"));

                commentId = jsonObject.getIntValue("id");
                String avatars = jsonObject.getString("avatars");
                name = jsonObject.getString("username");
                String createTime = jsonObject.getString("createTime");
                // Falls back to the default portrait drawable for the avatar.
                ImagerLoaderUtil.getInstance(this).displayMyImage(avatars, headIv, R.drawable.userhead_portrait);
                nameTv.setText(name);
                timeTv.setText(createTime);

                //图片
                JSONArray pic = jsonObject.getJSONArray("imageRows");
                picturelist.clear();
                for (int i = 0; i < pic.size(); i++) {
                    JSONObject jObject = pic.getJSONObject(i);
                    String img = jObject.getString("path");
                    picturelist.add(img);
                }

                // With no images the picture row is hidden. Otherwise the adapter, which shares
                // picturelist, is refreshed.
                if (picturelist.size() == 0) {
                    picureLine.setVisibility(View.GONE);
                } else {
                    //进度图片
                    picturAdapter.notifyDataSetChanged();
                }
                // Shows the number of detail images followed by "张", for example "3张".
                imageCountTv.setText(picturelist.size() + "张");

                //执行人员
                JSONArray executors = jsonObject.getJSONArray("allExecutor");
                // If "allExecutor" is missing, the list stays empty and the count text and arrow
                // keep their previous state. An empty array instead greys the row and disables
                // tapping it.
                if (executors != null) {
                    for (int i = 0; i < executors.size(); i++) {
                        JSONObject item = executors.getJSONObject(i);
                        CopyPeople people = new CopyPeople();
                        people.name = item.getString("name");
                        people.headUrl = item.getString("avatars");
                        executorList.add(people);
                    }

                    // An empty list greys the count, swaps in the disabled arrow icon and disables
                    // the row so PeopleActivity cannot open with nobody to show. For example, two
                    // entries give "2人" in the normal colour with the row enabled.
                    if (executorList.size() == 0) {
                        executorCountTv.setTextColor(getResources().getColor(R.color.hintColor));
                        executorIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
                        executorReal.setEnabled(false);
                    } else {
                        executorCountTv.setTextColor(getResources().getColor(R.color.wuse44));
                        executorIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_common_enterinto_n));
                        executorReal.setEnabled(true);
                    }
                    executorCountTv.setText(executorList.size() + "人");
                }

                //抄送人员
                JSONArray shireId = jsonObject.getJSONArray("allShireId");
                // Same handling as the executors: a null array leaves the row as it was, and an
                // empty one disables it.
                if (shireId != null) {
                    for (int i = 0; i < shireId.size(); i++) {
                        JSONObject item = shireId.getJSONObject(i);
                        CopyPeople people = new CopyPeople();
                        people.name = item.getString("name");
                        people.headUrl = item.getString("avatars");
                        copyList.add(people);
                    }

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
                }

                //已看人员
                JSONArray allRead = jsonObject.getJSONArray("allRead");
                // "allRead" is read without a null check, unlike the other arrays.
                for (int i = 0; i < allRead.size(); i++) {
                    JSONObject item = allRead.getJSONObject(i);
                    CopyPeople people = new CopyPeople();
                    people.name = item.getString("name");
                    people.headUrl = item.getString("avatars");
                    readList.add(people);
                }

                // Same greying and disabling rule as the other people rows.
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

                //评论回复
                JSONArray replys = jsonObject.getJSONArray("rows");
                // Each comment keeps its nested "childList" replies as ChildReply items. The
                // custom fields are built only inside this branch, when "rows" is present.
                if (replys != null) {
                    for (int i = 0; i < replys.size(); i++) {
                        JSONObject reply = replys.getJSONObject(i);
                        Replys replyItem = new Replys();
                        replyItem.id = reply.getIntValue("id");
                        replyItem.name = reply.getString("name");
                        replyItem.headUrl = reply.getString("avatars");
                        replyItem.time = reply.getString("createTime");
                        replyItem.content = reply.getString("content");
                        JSONArray array = reply.getJSONArray("childList");
                        ArrayList<ChildReply> childReplies = new ArrayList<>();
                        // childList is iterated without a null check, so each comment entry is
                        // expected to carry the array, even if it is empty.
                        for (int j = 0; j < array.size(); j++) {
                            JSONObject obj = array.getJSONObject(j);
                            ChildReply childReply = new ChildReply();
                            childReply.name = obj.getString("name");
                            childReply.replyUserName = obj.getString("replyUserName");
                            childReply.content = obj.getString("content");
                            childReply.id = obj.getIntValue("id");
                            childReplies.add(childReply);
                        }
                        replyItem.childReplies = childReplies;
                        replyList.add(replyItem);
                    }
                    replyAdapter.notifyDataSetChanged();
                    // The reply box is emptied only after a reload caused by a successful reply
                    // post. replyId is not reset here.
                    if (replyNotify) {
                        replyEt.setText("");
                        replyNotify = false;
                    }
                    addCustomContent(jsonObject);
                }
            } else if (requestCode == 20872) {
                // The reply was stored, so the detail is fetched again to show it, and replyNotify
                // makes that response clear the input. This request sends only the id parameter.
                replyNotify = true;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id=" + id, 732, MissionDeailActivity.this);
            } else if (requestCode == 357) {
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            }
        } else {
            DialogBox.alert(this, object.getString("msg"));
        }
    }

    private void addCustomContent(JSONObject jsonObject) {
        // Parses "calendrCustomRows" into beans, then adds one read-only row per bean to
        // contentLine. contentLine and the bean list were cleared earlier in onSuccess.
        JSONArray jsonArray = jsonObject.getJSONArray("calendrCustomRows");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                CalendrCustomBean bean = new CalendrCustomBean();
                bean.id = object.getIntValue("id");
                bean.type = object.getIntValue("type");
                bean.title = object.getString("title");
                bean.defaultContent = object.getString("defaultContent");
                bean.remark = object.getString("remark");
                bean.customLabelDataID = object.getIntValue("customLabelDataID");
                bean.customLableItemInfo = object.getIntValue("customLableItemInfo");
                JSONArray childList = object.getJSONArray("childRows");
                // hasChilds is set only when "childRows" exists and is not empty. The child
                // entries are stored on the bean but are not drawn by this method.
                if (childList != null && childList.size() > 0) {
                    bean.hasChilds = true;
                    for (int j = 0; j < childList.size(); j++) {
                        JSONObject child = childList.getJSONObject(j);
                        CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                        childBean.id = child.getIntValue("id");
                        childBean.checkStatus = child.getIntValue("isCheck");
                        childBean.remark = child.getString("remark");
                        childBean.code = child.getString("code");
                        childBean.labelData = child.getString("selectCustomLabelData");
                        bean.childList.add(childBean);
                    }
                }
                customBeanArrayList.add(bean);
            }

            for (int i = 0; i < customBeanArrayList.size(); i++) {
                CalendrCustomBean bean = customBeanArrayList.get(i);
                View view;
                // Every branch inflates the same template layout, so the type only matters for the
                // single-line setting below.
                switch (bean.type) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                        view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                        break;
                    case 2:
                        view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                        break;
                    default:
                        view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                        break;
                }

                TextView tv_name = (TextView) view.findViewById(R.id.tv_title);
                EditText tv_content = (EditText) view.findViewById(R.id.et_content);
                // Disabled and not focusable, but the text can still be selected, so users can
                // copy field values without editing them.
                tv_content.setEnabled(false);
                tv_content.setFocusable(false);
                tv_content.setTextIsSelectable(true);
                // Type 2 fields may wrap over several lines. All other types are one line.
                tv_content.setSingleLine(bean.type != 2);
                // The field shows the saved "remark", not "defaultContent".
                tv_content.setText(bean.remark);
                tv_name.setText(bean.title);
                contentLine.addView(view);
            }

        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Network failures only close the loading dialog and hand the error to Config. Nothing on
        // screen is reset.
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each people row posts its list as a sticky event before opening PeopleActivity, so
            // that activity can still receive the list after it registers. The "className" extra
            // tells it which title to show.
            case R.id.real_read:
                //已看
                EventBus.getDefault().postSticky(readList);
                Intent read = new Intent(this, PeopleActivity.class);
                read.putExtra("className", "已读人员");
                startActivity(read);
                break;

            case R.id.real_copy_to:
                //抄送
                EventBus.getDefault().postSticky(copyList);
                Intent copy = new Intent(this, PeopleActivity.class);
                copy.putExtra("className", "抄送人员");
                startActivity(copy);
                break;

            case R.id.real_executor:
                //执行
                EventBus.getDefault().postSticky(executorList);
                Intent executor = new Intent(this, PeopleActivity.class);
                executor.putExtra("className", "执行人员");
                startActivity(executor);
                break;

            case R.id.tv_send:
                //发送回复
                if (TextUtils.isEmpty(replyEt.getText().toString().trim())) {
                    ToastUtils.showShortToast(this, "回复内容不能为空！");
                    return;
                }
                String str = "";
                // For example, commentId 15 and replyId 7 give
                // "...action=addReply&id=15&replyId=7", a reply to comment 7. With replyId -1 the
                // URL has only "&id=15", a new top-level comment.
                if (replyId != -1) {
                    str = "/newmobilehandle/newcalenderprogramme.ashx?action=addReply&id=" + commentId + "&replyId=" + replyId;
                } else {
                    str = "/newmobilehandle/newcalenderprogramme.ashx?action=addReply&id=" + commentId;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("replyContent", replyEt.getText().toString());
                setLoadingDiaLog(true);
                // The text goes in the POST body as "replyContent". Success comes back with code
                // 20872 and triggers the reload.
                _Volley().volleyStringRequest_POST(str, 20872, params, MissionDeailActivity.this);

                break;

            case R.id.view_reply:
                //添加回复
                replyId = -1;
                replyEt.setFocusableInTouchMode(true);
                replyEt.requestFocus();
                replyEt.setHint("添加回复");
                InputMethodManager inputManager = (InputMethodManager) replyEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(replyEt, 0);
                break;

            case R.id.tv_img_reply:
                //添加回复图片
                Intent intent = new Intent(this, ImagesSelectorActivity.class);
                // At most 4 images. The current replyPics is preselected, so reopening the picker
                // keeps the earlier choice.
                intent.putExtra("selector_max_image_number", 4);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", replyPics);
                // This reuses 732 as the activity-result code. It does not clash with the network
                // request code because results come back through onActivityResult, not onSuccess.
                startActivityForResult(intent, 732);
                break;
        }
    }

    /**
     * Shows or hides the reply-image button and icon together.
     */
    private void changeReplyPicStatus(int status) {
        imgReplyTv.setVisibility(status);
        replyImgIv.setVisibility(status);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 732:
                // 选择回复图片
                if (resultCode == RESULT_OK) {
                    // On RESULT_OK the earlier selection is replaced with the returned paths, and
                    // a new adapter is set so the horizontal strip shows them.
                    ArrayList<String> images = data.getStringArrayListExtra("selector_results");
                    replyPics.clear();
                    for (int a = 0; a < images.size(); a++) {
                        replyPics.add(images.get(a));
                    }
                    replyPicRecyv.setAdapter(new ReplyPicAdapter(this, replyPics));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Non-empty text enables the send button and gives it the strong colour. Empty text only
        // switches to the light colour and leaves the enabled state as it was.
        if (editable.toString().length() > 0) {
            sendTv.setEnabled(true);
            sendTv.setTextColor(getResources().getColor(R.color.buleSky));
        } else {
            sendTv.setTextColor(getResources().getColor(R.color.buleSkyLight));
        }
    }

    @Override
    protected String setTitleString() {
        return "任务详情";
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // ACTION_DOWN falls through to ACTION_MOVE. Both hide the keyboard from whichever view
            // has focus, and the null check covers the case where nothing is focused.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                InputMethodManager inputManager = (InputMethodManager) replyEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                View focused = this.getCurrentFocus();
                if (focused != null) {
                    inputManager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the pull-to-refresh scroll view still
        // scrolls and refreshes.
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator is closed at once, and the loading dialog shows progress for the
        // reload with the same parameters as the first load.
        refreshView.onRefreshComplete();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id=" + id + "&companycode=" + companycode + "&isnew=1", 732, MissionDeailActivity.this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // There is nothing to page, so pull-up only ends the refresh gesture.
        refreshView.onRefreshComplete();
    }
}
