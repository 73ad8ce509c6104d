/*
 * Builds a form for creating a task: a title, start and end times, task content, up to nine
 * images, copy-to and executor lists, and template-driven custom fields loaded from the server.
 * onCreate requests the template, and addCustomContent turns each returned row into a bean plus an
 * inflated row view whose EditText is kept in editTextHashMap by field id. People pickers are a
 * separate screen: onClick posts the current list as a sticky EventBus event, and
 * onEventMainThread receives the new selection. Saving runs isContentFill, then postpic uploads
 * local images (request 20840), and the upload response is passed to save, which posts the task
 * (request 20872) and closes the screen on success.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.mobile.cloudcubic.home.coordination.workreport.adapter.AddInfoRecyclerAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 新建任务
 */
public class AddMissionActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {

    private TextView timeTv, saveTv, commitTv;
    private EditText titleEt, contentEt;
    private LinearLayout addCoypLine, addVisibleLine, contentLine;
    private TextView startTimeTv, endTimeTv;
    private RelativeLayout startTimeRel, eneTimeRel;
    private RecyclerView copyRecyv, visibleRecyv;
    /**
     * Both adapters are built over the very list objects in copyList and visibleList, so the event
     * handler mutates those lists in place and then calls notifyDataSetChanged instead of
     * replacing the adapters.
     */
    private AddInfoRecyclerAdapter copyAdapter, visibleAdapter;
    private ArrayList<CopyPeople> copyList = new ArrayList<>();
    /**
     * One bean per template row, in server order; an index in this list is the position that the
     * selection callbacks capture and write singleButtonId back to.
     */
    private ArrayList<CalendrCustomBean> customBeanArrayList = new ArrayList<>();
    /**
     * Keyed by the custom field id as a string, giving getCustomerArray the live input view of
     * each field when it reads the values back.
     */
    private HashMap<String, EditText> editTextHashMap = new HashMap<>();
    private ImageSelectView mSelectView;
    /**
     * Set by postpic to 0 for the save button and 1 for the commit button, then sent as the task
     * status; 0 also triggers the extra "draft" event after a successful submit.
     */
    int submitState;
    /**
     * Sent as the "type" parameter of the template request in onCreate.
     */
    private int type = 4;
    private String refreshStr;
    /**
     * The template endpoint; its response arrives in onSuccess under request code 732 and is
     * handed to addCustomContent.
     */
    private String urlHead = "/newmobilehandle/newcalenderprogramme.ashx?action=addtemplates";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_add_mission);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered before any request goes out, so the selection events from the people picker
        // reach onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initView();
        setLoadingDiaLog(true);
        HashMap<String, String> param = new HashMap<>();
        param.put("type", type + "");
        // Request code 732 routes the response to addCustomContent; the same number is reused for
        // the image picker, but that result arrives through onActivityResult, not onSuccess.
        _Volley().volleyStringRequest_POST(urlHead, 732, param, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        timeTv = (TextView) findViewById(R.id.tv_time);
        saveTv = (TextView) findViewById(R.id.tv_save);
        commitTv = (TextView) findViewById(R.id.tv_commit);
        titleEt = (EditText) findViewById(R.id.et_title);
        contentEt = (EditText) findViewById(R.id.et_content);
        addCoypLine = (LinearLayout) findViewById(R.id.line_add_copy);
        addVisibleLine = (LinearLayout) findViewById(R.id.line_add_visible);
        startTimeTv = (TextView) findViewById(R.id.tv_start_time);
        endTimeTv = (TextView) findViewById(R.id.tv_end_time);
        startTimeRel = (RelativeLayout) findViewById(R.id.real_start_time);
        eneTimeRel = (RelativeLayout) findViewById(R.id.real_end_time);
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        // Nine grid cells, which matches the selector_max_image_number passed to the picker below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent i = new Intent(AddMissionActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                i.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                i.putExtra("selector_min_image_size", 100000);
                // show camera or not
                i.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                i.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());

                // start the selector
                startActivityForResult(i, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        // ReportUtils.getTime fills only the display label; the times the task is saved with come
        // from startTimeTv and endTimeTv.
        timeTv.setText(ReportUtils.getTime());
        contentLine = (LinearLayout) findViewById(R.id.line_content);
        startTimeRel.setOnClickListener(this);
        eneTimeRel.setOnClickListener(this);
        titleEt.setOnFocusChangeListener(this);
        addCoypLine.setOnClickListener(this);
        addVisibleLine.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        copyRecyv = (RecyclerView) findViewById(R.id.recyv_add_copy);
        visibleRecyv = (RecyclerView) findViewById(R.id.recyv_visible);
        copyRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        visibleRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        copyAdapter = new AddInfoRecyclerAdapter(this, copyList);
        // visibleList is declared below initView, but field initializers run when the object is
        // constructed, before onCreate, so it is already a non-null empty list here.
        visibleAdapter = new AddInfoRecyclerAdapter(this, visibleList);
        copyRecyv.setAdapter(copyAdapter);
        visibleRecyv.setAdapter(visibleAdapter);
    }

    /**
     * Holds the selection made with picker type 6; save sends it as the "executor" parameter and
     * refuses to submit while it is empty.
     */
    private ArrayList<CopyPeople> visibleList = new ArrayList<>();

    /**
     * The picker screen posts a SelectListInfo whose type echoes the extra sent in onClick: 2
     * refills copyList and 6 refills visibleList; any other type is ignored. Each list is cleared
     * and rebuilt, with departments first and then people, so it always mirrors the latest
     * selection instead of accumulating entries.
     */
    public void onEventMainThread(SelectListInfo selectListInfo) {
        switch (selectListInfo.type) {
            case 2://抄送人
                copyList.clear();
                for (int i = 0; i < selectListInfo.selectDepartmentList.size(); i++) {
                    DepartmentInfo departmentInfo = selectListInfo.selectDepartmentList.get(i);
                    CopyPeople people = new CopyPeople();
                    // isCompany marks a department entry; save encodes it as type 1 and a person
                    // as type 2.
                    people.isCompany = true;
                    people.id = departmentInfo.id;
                    people.name = departmentInfo.name;
                    copyList.add(people);
                }
                for (int i = 0; i < selectListInfo.selectPersonnelList.size(); i++) {
                    PersonnelInfo departmentInfo = selectListInfo.selectPersonnelList.get(i);
                    CopyPeople people = new CopyPeople();
                    people.isCompany = false;
                    people.id = departmentInfo.id;
                    people.name = departmentInfo.userName;
                    // Only person entries get a headUrl; department entries leave it unset.
                    people.headUrl = departmentInfo.headUrl;
                    copyList.add(people);
                }
                copyAdapter.notifyDataSetChanged();
                break;
            case 6://执行人
                visibleList.clear();
                for (int i = 0; i < selectListInfo.selectDepartmentList.size(); i++) {
                    DepartmentInfo departmentInfo = selectListInfo.selectDepartmentList.get(i);
                    CopyPeople people = new CopyPeople();
                    people.isCompany = true;
                    people.id = departmentInfo.id;
                    people.name = departmentInfo.name;
                    visibleList.add(people);
                }
                for (int i = 0; i < selectListInfo.selectPersonnelList.size(); i++) {
                    PersonnelInfo departmentInfo = selectListInfo.selectPersonnelList.get(i);
                    CopyPeople people = new CopyPeople();
                    people.isCompany = false;
                    people.id = departmentInfo.id;
                    people.name = departmentInfo.userName;
                    people.headUrl = departmentInfo.headUrl;
                    visibleList.add(people);
                }
                visibleAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 20840) {
            setLoadingDiaLog(false);
            save(result);
        } else {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") != 200) {
                DialogBox.alert(this, object.getString("msg"));
            } else {
                switch (requestCode) {
                    case 732:
                        addCustomContent(object.getJSONObject("data"));
                        break;
                    case 20872:
                        // After the task is created, a broadcast and an AllChange event (type 0,
                        // class "tasklist") go out so other screens can refresh. A plain "draft"
                        // event follows only when the task was saved with status 0.
                        BRConstants.sendBroadcastActivity(this, new String[]{"CloudCubic.notify"});
                        ToastUtils.showShortToast(this, object.getString("msg"));
                        AllChange allChange = new AllChange();
                        allChange.changType = 0;
                        allChange.className = "tasklist";
                        EventBus.getDefault().post(allChange);
                        if (submitState == 0)
                            EventBus.getDefault().post("draft");
                        finish();
                        break;
                }
            }
        }
    }

    /**
     * Works in two passes: first every row of calendrCustomRows is parsed into a CalendrCustomBean
     * (with child options if it has any), then a view is inflated and wired for each bean and
     * appended to contentLine. If the array is missing, nothing is added and the form has no
     * custom fields.
     */
    private void addCustomContent(JSONObject object) {
        JSONArray customArray = object.getJSONArray("calendrCustomRows");
        if (customArray != null) {
            for (int i = 0; i < customArray.size(); i++) {
                JSONObject jsonObject = customArray.getJSONObject(i);
                CalendrCustomBean calendrCustomBean = new CalendrCustomBean();
                calendrCustomBean.id = jsonObject.getIntValue("id");
                calendrCustomBean.type = jsonObject.getIntValue("type");
                calendrCustomBean.checkNull = jsonObject.getIntValue("checkNull");
                calendrCustomBean.title = jsonObject.getString("title");
                calendrCustomBean.defaultContent = jsonObject.getString("defaultContent");
                calendrCustomBean.remark = jsonObject.getString("remark");
                calendrCustomBean.customLabelDataID = jsonObject.getIntValue("customLabelDataID");
                calendrCustomBean.customLableItemInfo = jsonObject.getIntValue("customLableItemInfo");
                JSONArray childArray = jsonObject.getJSONArray("childRows");
                // Children become the option list that the dropdown, single group and multi-select
                // helpers show; an empty or missing childRows leaves hasChilds false and childList
                // empty.
                if (childArray != null && childArray.size() > 0) {
                    calendrCustomBean.hasChilds = true;
                    for (int i1 = 0; i1 < childArray.size(); i1++) {
                        JSONObject childObject = childArray.getJSONObject(i1);
                        CalendrCustomChildBean calendrCustomChildBean = new CalendrCustomChildBean();
                        calendrCustomChildBean.id = childObject.getIntValue("id");
                        calendrCustomChildBean.checkStatus = childObject.getIntValue("isCheck");
                        calendrCustomChildBean.remark = childObject.getString("remark");
                        calendrCustomChildBean.code = childObject.getString("code");
                        calendrCustomChildBean.labelData = childObject.getString("selectCustomLabelData");
                        calendrCustomBean.childList.add(calendrCustomChildBean);
                    }
                }
                customBeanArrayList.add(calendrCustomBean);
            }


            for (int i = 0; i < customBeanArrayList.size(); i++) {
                final CalendrCustomBean calendrCustomBean = customBeanArrayList.get(i);
                final View view;
                // Types 1 and 9 and the choice types 3 to 8 share the single-line layout with an
                // arrow icon; type 2 and any unknown type use the multi-line layout.
                switch (calendrCustomBean.type) {
                    case 1:  //单行文本
                    case 9: //数字
                        view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow, null);
                        ImageView iv = (ImageView) view.findViewById(R.id.iv);
                        // Free text and number fields can be typed into, so their arrow icon is
                        // hidden but keeps its space, which keeps the rows aligned.
                        iv.setVisibility(View.INVISIBLE);
                        break;
                    case 2: //多行文本框
                        view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                        break;
                    case 3: //下拉单选
                    case 4: //下拉多选
                    case 5: //单选组
                    case 6: //选人
                    case 7:
                    case 8: //日期
                        view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow, null);
                        break;
                    default:
                        view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                        break;
                }
                final TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
                final EditText contEt = (EditText) view.findViewById(R.id.et_content);
                contEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            // Moving the caret to the end on focus lets typing continue after any
                            // prefilled remark instead of before it.
                            contEt.setSelection(contEt.getText().toString().length());
                        }
                    }
                });
                final View allView = view.findViewById(R.id.all_view);
                contEt.setTextIsSelectable(false);
                // Only the multi-line type 2 may wrap; every other type is forced to one line.
                contEt.setSingleLine(calendrCustomBean.type != 2);
                switch (calendrCustomBean.type) {
                    case 3://下拉单选
                        // Choice fields turn off direct input so the text can only be changed
                        // through the helper's picker, which is opened by tapping allView.
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        // The loop index is copied into a final local because the callback runs
                        // later; it reads the bean back by that index and stores the chosen
                        // position as singleButtonId, which getCustomerArray sends.
                        final int position = i;
                        new CustomViewUtils().setPullDown(this, allView, calendrCustomBean.childList, new CustomViewUtils.SingleClick() {
                            @Override
                            public void select(int pos, String value) {
                                contEt.setText(value);
                                CalendrCustomBean calendrCustomBean = customBeanArrayList.get(position);
                                calendrCustomBean.singleButtonId = pos;
                                customBeanArrayList.set(position, calendrCustomBean);
                            }
                        });
                        break;
                    case 4: //下拉多选
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        // The callback rebuilds both the display text and the id list from
                        // posList. For example, selected children at positions 0 and 2 with
                        // remarks "A" and "C" and ids 11 and 13 give the text "A、C" and the tag
                        // "11,13". The tag is the value later sent as the field's remark.
                        new CustomViewUtils().setPluralGroupClick(this, allView, calendrCustomBean.childList, new CustomViewUtils.PluralClick() {
                            @Override
                            public void select(int pos, String value, ArrayList<Integer> posList) {
                                contEt.setText(value);
                                StringBuffer stringBuffer = new StringBuffer();
                                StringBuffer idBuffer = new StringBuffer();
                                for (int i = 0; i < posList.size(); i++) {
                                    CalendrCustomChildBean childBean = calendrCustomBean.childList.get(posList.get(i));
                                    if (stringBuffer.toString().equals(""))
                                        stringBuffer.append(childBean.remark);
                                    else
                                        stringBuffer.append("、" + childBean.remark);
                                    if (idBuffer.toString().equals("")) {
                                        idBuffer.append(childBean.id + "");
                                    } else {
                                        idBuffer.append("," + childBean.id);
                                    }
                                }
                                contEt.setTag(idBuffer.toString());
                                contEt.setText(stringBuffer);
                            }
                        });
                        break;
                    case 5: //单选组
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        final int pos = i;
                        new CustomViewUtils().setSingleGroupClick(this, allView, calendrCustomBean.childList, new CustomViewUtils.SingleClick() {
                            @Override
                            public void select(int position, String value) {
                                contEt.setText(value);
                                CalendrCustomBean calendrCustomBean = customBeanArrayList.get(pos);
                                calendrCustomBean.singleButtonId = position;
                                customBeanArrayList.set(pos, calendrCustomBean);
                            }
                        });
                        break;
                    case 6: //选人
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        CustomViewUtils customViewUtils = new CustomViewUtils();
                        // The tag carries the bean's current person list so the helper can read
                        // the existing selection; the callback sets it again after replacing the
                        // list.
                        allView.setTag(calendrCustomBean.selectPeopleList);
                        customViewUtils.setSelectPeopleClick(this, allView, new CustomViewUtils.SelectPeople() {
                            @Override
                            public void select(String id, String name) {
                                contEt.setText(name);
                                // A person field holds exactly one person: each pick clears the
                                // list and stores the new id and name.
                                calendrCustomBean.selectPeopleList.clear();
                                CopyPeople people = new CopyPeople();
                                people.stringId = id;
                                people.name = name;
                                calendrCustomBean.selectPeopleList.add(people);
                                allView.setTag(calendrCustomBean.selectPeopleList);
                            }
                        });
                        break;
                    // Type 7 gets the arrow layout and keeps its input enabled, with no picker
                    // attached.
                    case 7:
                        break;
                    case 8: //日期
                        ImageView iv = (ImageView) view.findViewById(R.id.iv);
                        Drawable drawable = getResources().getDrawable(R.mipmap.time2);
                        iv.setImageDrawable(drawable);
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        allView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final Calendar calendar = Calendar.getInstance();
                                DatePickerDialog dialog = new DatePickerDialog(AddMissionActivity.this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                        // The picker's month is zero-based, hence the +1, and
                                        // nothing is zero-padded; month index 2 and day 5 produce
                                        // text ending in "-3-5".
                                        contEt.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                    }
                                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                                // Blocking focus on the picker's children keeps the soft keyboard
                                // from opening on its number fields, so the date can only be set
                                // by scrolling.
                                dialog.getDatePicker().setDescendantFocusability(android.widget.DatePicker.FOCUS_BLOCK_DESCENDANTS);
                                dialog.show();
                            }
                        });
                        break;
                    case 9: //数字
                        contEt.setFilters(new InputFilter[]{new CustomViewUtils().getFilter()});
                        // The number type takes decimal input; the extra filter from
                        // CustomViewUtils further limits what may be typed.
                        contEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        break;
                }
                // Each EditText is registered under the bean id, so getCustomerArray can find it;
                // a later row with the same id would replace the earlier entry.
                editTextHashMap.put(calendrCustomBean.id + "", contEt);
                contEt.setHint(calendrCustomBean.defaultContent);
                // The server's remark becomes the starting value, and the defaultContent hint
                // shows only while the field is empty.
                contEt.setText(calendrCustomBean.remark);
                String str = calendrCustomBean.title + "*";
                SpannableStringBuilder builder = new SpannableStringBuilder(str);
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(
                        R.color.actionsheet_red));
                // The span covers just the appended asterisk: for the title "Budget" the string is
                // "Budget*", and the span runs from index 6 to 7, so only the star is red.
                builder.setSpan(redSpan, calendrCustomBean.title.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The red-star title is shown only when checkNull is 1, which is the same flag
                // getCustomerArray checks before accepting an empty value.
                if (calendrCustomBean.checkNull == 1) {
                    titleTv.setText(builder);
                } else {
                    titleTv.setText(calendrCustomBean.title);
                }
                contentLine.addView(view);
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(AddMissionActivity.this, error);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }


    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return "新增任务";
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            titleEt.setGravity(Gravity.LEFT | Gravity.START);
        } else {
            // A non-empty title keeps the left alignment it got while focused.
            if (titleEt.getText() == null || !titleEt.getText().toString().equals("")) {

            } else {
                titleEt.setGravity(Gravity.RIGHT | Gravity.END);
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.line_add_copy:
                // A sticky post lets SelectPeopleActivity pick up the current list when it starts;
                // the "type" extra of 2 or 6 comes back in the SelectListInfo to say which list to
                // refill.
                EventBus.getDefault().postSticky(copyList);
                Intent intent = new Intent(this, SelectPeopleActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.line_add_visible:
                EventBus.getDefault().postSticky(visibleList);
                intent = new Intent(this, SelectPeopleActivity.class);
                intent.putExtra("type", 6);
                startActivity(intent);
                break;
            case R.id.real_start_time:
                DateTimeDialog dateTimeDialog = new DateTimeDialog(this);
                dateTimeDialog.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String time) {
                        // The "yyyy-MM-dd HH:mm" pattern must match the string the dialog returns;
                        // a string that fails to parse is only logged, and the start time stays
                        // unchanged.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            // Formatting now and parsing it back drops the seconds, so a start
                            // time in the current minute is accepted and only earlier minutes are
                            // rejected.
                            if (sdf.parse(time).getTime() < sdf.parse(sdf.format(new Date())).getTime()) {
                                ToastUtils.showShortToast(AddMissionActivity.this, "开始时间不能小于当前时间！");
                            } else if (!TextUtils.isEmpty(endTimeTv.getText())
                                    && sdf.parse(time).getTime() > sdf.parse(endTimeTv.getText().toString()).getTime()) {
                                ToastUtils.showShortToast(AddMissionActivity.this, "结束时间不能小于开始时间！");
                            } else {
                                startTimeTv.setText(time);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                });
                dateTimeDialog.show();
                break;
            case R.id.real_end_time:
                // An end time needs a start time first, because the check below parses startTimeTv
                // and would fail on empty text.
                if (startTimeTv.getText() == null || startTimeTv.getText().toString().equals("")) {
                    ToastUtils.showShortToast(this, "请先选择开始时间");
                    return;
                }
                dateTimeDialog = new DateTimeDialog(this);
                dateTimeDialog.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String time) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            // An end time equal to the start time passes; only a strictly earlier
                            // one is rejected.
                            if (sdf.parse(time).getTime() < sdf.parse(startTimeTv.getText().toString()).getTime()) {
                                ToastUtils.showShortToast(AddMissionActivity.this, "结束时间不能小于开始时间！");
                            } else {
                                endTimeTv.setText(time);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                });
                dateTimeDialog.show();
                break;
            case R.id.tv_save:
                // Save and commit share one path and differ only in the state passed to postpic,
                // which becomes the task status.
                if (isContentFill())
                    postpic(0);
                break;
            case R.id.tv_commit:
                if (isContentFill())
                    postpic(1);
                break;
        }
    }

    /**
     * Only image paths that Utils.mIncluteDomainUrl rejects, meaning local files, are uploaded.
     * The upload call runs even when that list is empty, because its response under code 20840 is
     * what calls save, so every submit goes through this step.
     */
    private void postpic(int state) {
        submitState = state;
        ArrayList<String> upDataFile = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {//上传本地图片
                upDataFile.add(mSelectView.getResults().get(i));
            }
        }
        if (upDataFile.size() > 0) {
            // The "uploading images" loading text is set only when there is at least one local
            // file; otherwise the default loading dialog is shown.
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(upDataFile, 20840, this);
    }

    private void save(String path) {
        Map<String, String> map = new HashMap<>();
        map.put("path", path);
        map.put("title", titleEt.getText().toString());
        map.put("begindate", startTimeTv.getText().toString());
        map.put("enddate", endTimeTv.getText().toString());
        // Every "&" is removed from the content before it is sent.
        map.put("remark", contentEt.getText().toString().replace("&",""));
        // Copy targets are joined as id|type pairs separated by commas: department 5 and person 12
        // give "5|1,12|2". The executor string below uses the same format.
        String shareId = "";
        for (int i = 0; i < copyList.size(); i++) {
            CopyPeople people = copyList.get(i);
            int type = 2;
            if (people.isCompany) {
                type = 1;
            }
            if (shareId.equals("")) {
                shareId = people.id + "|" + type;
            } else {
                shareId = shareId + "," + people.id + "|" + type;
            }
        }
        String exector = "";
        for (int i = 0; i < visibleList.size(); i++) {
            CopyPeople people = visibleList.get(i);
            int type = 2;
            if (people.isCompany) {
                type = 1;
            }
            if (exector.equals("")) {
                exector = people.id + "|" + type;
            } else {
                exector = exector + "," + people.id + "|" + type;
            }
        }
        final JSONArray customerArray = getCustomerArray();
        // A null result means a required custom field is empty; the task is not sent.
        if (customerArray == null) {
            DialogBox.alert(this, "必填项不能为空！");
            return;
        }
        map.put("customEntityStr", customerArray.toJSONString());
        map.put("executor", exector);
        map.put("shareid", shareId);
        map.put("status", submitState + "");
        // The executor check runs after the map is filled, so an empty executor list stops the
        // request only here, after the custom fields have already passed their check.
        if (exector.equals("")) {
            ToastUtils.showShortToast(this, "执行人不能为空！");
            return;
        }
        setLoadingDiaLog(true);
        // Request code 20872 routes the reply to the branch in onSuccess that broadcasts the
        // change and closes the screen.
        _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=addtask", 20872, map, this);
    }

    /**
     * Checks title, start time and content in that order and toasts the first one that is missing.
     * The end time, people lists and custom fields are checked later, in save.
     */
    private boolean isContentFill() {
        if (editIsEmpty(titleEt)) {
            ToastUtils.showShortToast(this, "标题不能为空！");
            return false;
        }
        if (editIsEmpty(startTimeTv)) {
            ToastUtils.showShortToast(this, "开始时间不能为空！");
            return false;
        }
        if (editIsEmpty(contentEt)) {
            ToastUtils.showShortToast(this, "任务内容不能为空！");
            return false;
        }
        return true;
    }

    private boolean editIsEmpty(TextView textView) {
        // Whitespace counts as content: only a null or zero-length text is treated as empty.
        if (textView.getText() == null || TextUtils.isEmpty(textView.getText().toString())) {
            return true;
        }
        return false;
    }

    @NonNull
    private JSONArray getCustomerArray() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < customBeanArrayList.size(); i++) {
            CalendrCustomBean calendrCustomBean = customBeanArrayList.get(i);
            JSONObject object = new JSONObject();
            object.put("ID", calendrCustomBean.customLabelDataID);
            object.put("type", calendrCustomBean.type);
            object.put("title", calendrCustomBean.title.replace("*", ""));
            object.put("customLableInfo", calendrCustomBean.id);
            String remark;
            EditText contEt = editTextHashMap.get(calendrCustomBean.id + "");
            // A missing view leaves the remark empty, so a required text, date or number field
            // without one fails the check.
            if (contEt == null) {
                remark = "";
            } else {
                remark = contEt.getText().toString();
            }
            switch (calendrCustomBean.type) {
                case 1:  //单行文本
                case 2: //多行文本框
                case 8: //日期
                case 9: //数字
                    // Text, date and number fields send their typed text as remark and 0 as the
                    // item value.
                    if (calendrCustomBean.checkNull == 1 && TextUtils.isEmpty(remark))
                        return null;
                    object.put("customLableItemInfo", 0);
                    object.put("remark", remark);
                    break;
                case 3: //下拉单选
                case 5: //单选组
                    // A singleButtonId of 0 counts as no choice for a required dropdown or single
                    // group; the chosen position is sent as customLableItemInfo.
                    if (calendrCustomBean.checkNull == 1 && calendrCustomBean.singleButtonId == 0)
                        return null;
                    object.put("customLableItemInfo", calendrCustomBean.singleButtonId);
                    object.put("remark", "");
                    break;
                case 4: //下拉多选
                    // The tag is the comma-joined child id string written by the multi-select
                    // callback; it stays unset until a choice is made, which counts as empty here.
                    String id = (String) contEt.getTag();
                    if (calendrCustomBean.checkNull == 1 && TextUtils.isEmpty(id))
                        return null;
                    if (TextUtils.isEmpty(id))
                        id = "";
                    object.put("customLableItemInfo", 0);
                    object.put("remark", id.toString());
                    break;
                case 6: //选人
                    // Person ids are joined with commas; since the picker callback keeps one
                    // person, this normally yields a single id.
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int j = 0; j < calendrCustomBean.selectPeopleList.size(); j++) {
                        CopyPeople people = calendrCustomBean.selectPeopleList.get(j);
                        if (stringBuffer.toString().equals("")) {
                            stringBuffer.append(people.stringId);
                        } else {
                            stringBuffer.append("," + people.stringId);
                        }
                    }
                    if (calendrCustomBean.checkNull == 1 && TextUtils.isEmpty(stringBuffer.toString()))
                        return null;
                    object.put("remark", stringBuffer.toString());
                    object.put("customLableItemInfo", 0);
                    break;
            }
            // Types 7 and unknown types match no case and are added with only their id, type and
            // title fields, with no remark or item value.
            jsonArray.add(object);
        }
        return jsonArray;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 732:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> list = data.getStringArrayListExtra("selector_results");
                    // The returned list replaces the view's whole selection, so images deselected
                    // in the picker are removed as well.
                    mSelectView.setResults(list);

                }
                break;
        }
    }
}
