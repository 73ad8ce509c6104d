/*
 * Loads an existing progress node from the server and lets the user edit its name, planned dates,
 * responsible people, participants, category, remark, images and labels, then saves the changes.
 * onCreate reads projectId and nodeId from the intent, and init wires up the views and requests
 * the node detail (code 357), which onSuccess uses to fill the form. Pickers started from onClick
 * return through onActivityResult and overwrite the matching fields. Submitting uploads the image
 * list first (20840); submitBase then posts the form (20872), and a 200 reply broadcasts and
 * closes the screen. A "lable" EventBus event reloads only the labels (355).
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.AreaMaterial;
import com.mobile.cloudcubic.home.project.dynamic.label.activity.SelectSignActivity;
import com.mobile.cloudcubic.home.project.dynamic.label.adapter.LableAdapter;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;
import com.mobile.cloudcubic.home.project.rectification.NotifyPartyActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 作 用：编辑进度节点
 */
public class AddProjectNodeEditActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private EditText progressName,projectRemark;
    private View projectNodeLl,planStartLl,planComplementLl,personDutyLl,personParticipateLl,projecttypeLl;
    private TextView projectNodeTv,planStartTv,planComplementTv,personDutyTv,personParticipateTv,projecttypeTv;

    private AreaMaterial selectBean;
    /**
     * Responsible people parsed from the 357 detail reply; it is only appended to, and the
     * addId/addName strings are built from it.
     */
    private ArrayList<Plan> PersonPlans = new ArrayList<>();
    /**
     * addId holds comma-separated "type|id" pairs and addName the display names joined by a
     * full-width comma. addId starts empty so the 357 parsing loop can tell its first entry from
     * later ones.
     */
    private String addId = "", addName = "";
    private Context  context= this;
    /**
     * Network image URLs. They are filled from the detail attachments and rebuilt on each camera
     * click, so they survive a new local selection.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread, so
     * posted runnables can touch views.
     */
    private Handler handler = new Handler(Looper.myLooper());


    /**
     * Participants. They come from the detail reply or the NotifyPartyActivity result and are
     * passed back to that screen as the current selection.
     */
    private ArrayList<Plan> isPlans = new ArrayList<Plan>();
    /**
     * Same "type|id" list format as addId, sent as joinusers on submit.
     */
    private String joinusers = "", joinusersName = "";
    /**
     * Stays 0 until a start date is picked in the dialog. A start date loaded from the server does
     * not set it, so the end-date check then accepts any date.
     */
    private long mStartTimeLong = 0, mEndTimeLong;
    /**
     * Both ids come from the intent with a default of 0. nodeId selects the node in both the
     * detail and the edit URLs.
     */
    private int nodeId = 0, projectId = 0;

    private ImageSelectView mSelectView;
    private LinearLayout mLableLl;
    private GridViewScroll mLableGrid;
    private LableAdapter lableAdapter;
    /**
     * The first entry is always the "+ 添加标签" placeholder tile, and the grid click handler
     * recognises it by that text.
     */
    private ArrayList<SignInfo> signInfoList = new ArrayList<SignInfo>();
    /**
     * Category id, sent as "Category"; it stays 0 until the detail reply or the category picker
     * sets it.
     */
    private int projectTypeId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus before any request is sent, so a label event can be handled as
        // soon as the screen exists. The resource locale is then made the process default, which
        // changes the default locale used by later formatting and Calendar calls.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        Locale thisLocale = getResources().getConfiguration().locale;
        Locale.setDefault(thisLocale);

        projectId = getIntent().getIntExtra("projectId",projectId);
        nodeId = getIntent().getIntExtra("nodeId",0);
        init();
    }

    /**
     * Only the string "lable" is acted on; any other event string is ignored. It refetches the
     * same node detail under code 355, so onSuccess rebuilds just the label grid and leaves the
     * user's unsaved edits in the other fields.
     */
    public void onEventMainThread(String action) {
        if(action.equals("lable")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=construtionscheduleprojectdetail&id="+nodeId , 355, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        progressName = (EditText) findViewById(R.id.progress_name);

        projectNodeLl = findViewById(R.id.select_project_node_ll);
        projectNodeTv = (TextView) findViewById(R.id.select_project_node_tv);

        planStartLl = findViewById(R.id.plan_start_date_ll);
        planStartTv = (TextView) findViewById(R.id.plan_start_date_tv);

        planComplementLl = findViewById(R.id.plan_complement_date_ll);
        planComplementTv = (TextView) findViewById(R.id.plan_complement_date_tv);

        personDutyLl = findViewById(R.id.person_duty_ll);
        personDutyTv = (TextView) findViewById(R.id.person_duty_tv);

        personParticipateLl = findViewById(R.id.person_participate_ll);
        mSelectView = findViewById(R.id.imgage_select_view);
        // Caps the grid at 9 images, the same total the camera click uses to compute the selector
        // limit.
        mSelectView.setGridNum(9);
        // Splits the current images into network URLs, which are kept in gallPics, and local
        // paths, which are handed to the selector as its initial selection. The selector may then
        // pick only the remaining slots: with 3 network images and 2 local ones, the max is 9 - 3
        // = 6, and the 2 local paths come preselected.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre(){
            @Override
            public void click() {
                gallPics.clear();
                ArrayList<String> pics = new ArrayList<>();
                int num =0;//记录网络图片的个数
                for (int i=0;i<mSelectView.getResults().size();i++){
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){//判断是否为网络图片
                        num++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }else {
                        pics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(context, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9-num);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", pics);
                // Request code 732 is handled at the top of onActivityResult, which merges
                // gallPics with the returned paths.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        mLableLl = findViewById(R.id.lable_ll);
        mLableGrid = findViewById(R.id.lable_grid_view);
        // Adds the placeholder tile before any real label exists. The 357 and 355 replies clear
        // the list and add it again at the front.
        SignInfo add = new SignInfo();
        add.name = "+ 添加标签";
        signInfoList.add(add);
        lableAdapter = new LableAdapter(AddProjectNodeEditActivity.this,signInfoList);
        mLableGrid.setAdapter(lableAdapter);
        mLableGrid.setOnItemClickListener(this);
        personParticipateTv = (TextView) findViewById(R.id.person_participate_tv);
        projectRemark = (EditText) findViewById(R.id.project_remark);

        projecttypeLl = findViewById(R.id.projecttype_ll);
        projecttypeTv = findViewById(R.id.projecttype_tv);

        // The node picker row is hidden on this screen.
        projectNodeLl.setVisibility(View.GONE);

        // The top-right action becomes the submit button and is resized from dimension resources.
        getAllOperation().setText("提交");
        RelativeLayout.LayoutParams oper = (RelativeLayout.LayoutParams) getAllOperation().getLayoutParams();
        oper.width = (int) getResources().getDimension(R.dimen.top_bar_width);
        oper.height = (int) getResources().getDimension(R.dimen.top_bar_height);
        getAllOperation().setLayoutParams(oper);

        planStartLl.setOnClickListener(this);
        planComplementLl.setOnClickListener(this);
        personDutyLl.setOnClickListener(this);
        personParticipateLl.setOnClickListener(this);
        projecttypeLl.setOnClickListener(this);
        mLableLl.setOnClickListener(this);
        setLoadingDiaLog(true);
        // Detail request for the node being edited; its 357 reply fills every field in onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=construtionscheduleprojectdetail&id="+nodeId , 357, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(signInfoList.get(position).name.contains("添加标签")){
            Intent intent = new Intent(this,SelectSignActivity.class);
            intent.putExtra("projectId",projectId);
            intent.putExtra("cspId",nodeId);
            startActivity(intent);
        }
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_added_project_node_activity);
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Name, start date and end date must not be empty, and each failure shows its own toast
        // before returning. Remark, people and category are not checked.
        if(TextUtils.isEmpty(progressName.getText().toString())){
            ToastUtils.showShortToast(context, "请先填写进度名称");
            return;
        }
        if (TextUtils.isEmpty(planStartTv.getText().toString())) {
            ToastUtils.showShortToast(context, "请先填写计划开始日期");
            return;
        }
        if (TextUtils.isEmpty(planComplementTv.getText().toString())) {
            ToastUtils.showShortToast(context, "请先填写计划完工日期");
            return;
        }
        // submitBool blocks a second submit while a request is pending; onSuccess and onFailure
        // both reset it. The upload is sent even when the list is empty, and its reply triggers
        // submitBase. The status text appears only when there are images.
        if (!submitBool){
            submitBool = true;
            setLoadingDiaLog(true);
            if(mSelectView.getResults().size()>0) setOperationContent("上传图片中");
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }

    }

    /**
     * s is the reply text of the 20840 upload, holding the paths of the newly uploaded files.
     * Images that are already network URLs are not uploaded again: their host is stripped and they
     * are joined with commas ahead of s. For example, names "a.jpg,b.jpg" and s "c.jpg" give the
     * path "a.jpg,b.jpg,c.jpg".
     */
    private void submitBase(String s){
        if(mSelectView.getResults().size()>0) setOperationContent("数据提交中");
        String name = progressName.getText().toString();
        String pStart = planStartTv.getText().toString();
        String pComoplement = planComplementTv.getText().toString();
        String proDesc = projectRemark.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("nodename", name);//节点名称
        map.put("planstart", pStart);//计划开始日期
        map.put("plannedcompletion", pComoplement);//计划完工日期

        // personstr is left out only when addId is exactly "0". An empty addId, or a "type|id"
        // list, is still sent.
        if (!addId.equals("0")){
            map.put("personstr", addId);//负责人
        }
        map.put("joinusers", joinusers);//参与部门人员id
        // Sent as text; it is 0 if neither the detail reply nor the category picker set a
        // category.
        map.put("Category",projectTypeId+"");
        map.put("remark", proDesc);
        String names="";
        for(int i=0;i<mSelectView.getResults().size();i++){
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                if(names.equals("")){
                    names +=mSelectView.getResults().get(i).replace(Utils.getHost(),"");
                }else {
                    names +=","+mSelectView.getResults().get(i).replace(Utils.getHost(),"");
                }

            }

        }
        if (s.equals("")) map.put("path", names);//附件文件,逗号间隔
        else {
            map.put("path", names+","+s);//附件文件,逗号间隔
        }

        setLoadingDiaLog(true);
        // The reply to this post uses code 20872, which falls into the final else branch of
        // onSuccess.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=editnode&projectid="+projectId+"&nodeid="+nodeId, 20872, map, this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_duty_ll:
                Intent intent = new Intent(context, XZPersonnelActivity.class);
                Bundle bBundle1 = new Bundle();
                bBundle1.putInt("num", 3);
                bBundle1.putInt("id", projectId);
                intent.putExtra("data", bBundle1);
                startActivityForResult(intent, 10002);
                break;
            case R.id.person_participate_ll:

                Intent inten = new Intent(context, NotifyPartyActivity.class);
                Bundle bBundle = new Bundle();
                bBundle.putInt("num", 4);
                bBundle.putInt("projectId", projectId);
                inten.putExtra("data", bBundle);
                // Passes the current participants so the picker opens with them already selected.
                inten.putExtra("plans", isPlans);
                startActivityForResult(inten, 10001);
                break;
            case R.id.plan_complement_date_ll:
                // A new Calendar starts at the current time, so the dialog opens on today rather
                // than on the date already shown.
                final Calendar calendar_complement = Calendar.getInstance();
                //设置日期监听器，当点击设置日期之后，使得文本框的值进行改变
                DatePickerDialog.OnDateSetListener listener_complement = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        calendar_complement.set(year, month, dayOfMonth);

                        // The picked end time is stored even when it is then rejected. It is
                        // compared with mStartTimeLong, which is 0 unless a start date was picked
                        // in this session.
                        mEndTimeLong = calendar_complement.getTimeInMillis();

                        if (mStartTimeLong > calendar_complement.getTimeInMillis()) {
                            ToastUtils.showShortCenterToast(AddProjectNodeEditActivity.this, "完工时间不能小于开工时间");
                        } else {
                            // Calendar months are zero-based, hence month + 1; the text has no
                            // zero padding, so month index 2 shows as 3.
                            planComplementTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        }
                    }
                };
                //设置Dialog的属性
                DatePickerDialog diaLog_complement = new DatePickerDialog(this, R.style.DatePickerDialog, listener_complement, calendar_complement.get(Calendar.YEAR), calendar_complement.get(Calendar.MONTH), calendar_complement.get(Calendar.DAY_OF_MONTH));
                // Blocks focus on the picker's fields, so dates are chosen by scrolling and not by
                // keyboard entry.
                diaLog_complement.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                diaLog_complement.show();
                break;
            case R.id.plan_start_date_ll:
                final Calendar calendar = Calendar.getInstance();
                //设置日期监听器，当点击设置日期之后，使得文本框的值进行改变
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        calendar.set(year, month, dayOfMonth);
                        mStartTimeLong = calendar.getTimeInMillis();
                        // The start date is written unconditionally; it is not checked against an
                        // end date already picked.
                        planStartTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                };
                //设置Dialog的属性
                DatePickerDialog diaLog = new DatePickerDialog(this, R.style.DatePickerDialog, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                diaLog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                diaLog.show();
                break;
            case R.id.projecttype_ll:
                 // Reuses the intent variable declared in the person_duty case. That declaration
                 // is in scope across the whole switch, and it is assigned here before use.
                 intent = new Intent(this,ChoiseProjectTypeActivity.class);
                intent.putExtra("id",projectId);
                startActivityForResult(intent,5430);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image selector reply replaces the whole grid with the kept network URLs first,
        // followed by the newly selected local paths. Its early return keeps it out of the switch
        // below.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> pics = data.getStringArrayListExtra("selector_results");
            ArrayList<String> results = new ArrayList<>();
            for(int i=0;i<gallPics.size();i++){
                results.add(gallPics.get(i));
            }
            for(int j=0;j<pics.size();j++){
                results.add(pics.get(j));
            }
            mSelectView.setResults(results);
            return;
        }
        // Each case acts only on its own expected result code (1001, 293 or 256), so a cancelled
        // picker leaves the fields unchanged.
        switch (requestCode) {
            case 1001:
                if (resultCode == 1001) {
                    selectBean = (AreaMaterial) data.getSerializableExtra("selete");
                    projectNodeTv.setText(selectBean.areaName);
                }
                break;
            case 5430:{
                if (resultCode==293){
                    projectTypeId = data.getIntExtra("id",0);
                    projecttypeTv.setText(data.getStringExtra("name"));
                }
                break;
            }
            case 10001:
                if (resultCode == 256) {
                    // Replaces the participant list and joinusers outright, discarding the values
                    // built from the detail reply.
                    ArrayList<Plan> plans = (ArrayList<Plan>) data.getSerializableExtra("plans");
                    isPlans.clear();
                    isPlans.addAll(plans);
                    joinusers = data.getStringExtra("partyId");
                    joinusersName = data.getStringExtra("partyName");
                    personParticipateTv.setText(joinusersName);
                }
                break;
            case 10002:
                if (resultCode == 256) {
                    // Overwrites the responsible list built from the detail reply with the single
                    // "type|addId" value returned by the picker.
                    addId = data.getStringExtra("type") + "|" + data.getStringExtra("addId");
                    addName = data.getStringExtra("addName");
                    personDutyTv.setText(addName);
                }
                break;
        }
    }

    /**
     * True from the upload call until any reply or failure arrives; it gates onIntentClick.
     */
    private boolean submitBool;
    @Override
    public void onSuccess(String result, int type) {
        // Clears the guard and the loading dialog on every reply type before any branch runs,
        // including error replies.
        submitBool = false;
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        int requestCode = type;
        // A successful upload returns the paths as plain text; a JSON reply with a non-200 status
        // is an error, so the form is not posted.
        if (requestCode == 20840){
            if (result != null && result.trim().startsWith("{")) {
                JSONObject upload = JSON.parseObject(result);
                if (upload.getIntValue("status") != 200) {
                    ToastUtils.showShortToast(context, upload.getString("msg"));
                    return;
                }
            }
            submitBase(result);//上传附件完成后提交内容
            return;
        }
        // Any non-upload reply whose status is not 200 only shows the server message, and no field
        // is changed.
        if (object.getIntValue("status") != 200) {
            ToastUtils.showShortToast(context, object.getString("msg"));
        } else if (requestCode == 357) {
            JSONObject obj = JSON.parseObject(object.getString("data"));
            // Attachment paths become full image URLs in gallPics, so they count as network images
            // in the camera click and are sent back host-stripped in submitBase.
            JSONArray rows = JSON.parseArray(obj.getString("attmentList"));
            if (rows != null){
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject jsonObject = JSON.parseObject(rows.get(i).toString());
                    if (jsonObject != null) {
                        gallPics.add(Utils.getImageFileUrl(jsonObject.getString("path")));
                    }
                }

                mSelectView.setResults(gallPics);
            }
            progressName.setText(obj.getString("name"));
            // Dates are shown exactly as the server returns them; mStartTimeLong is not set from
            // this text.
            planStartTv.setText(obj.getString("plansToStart"));
            planComplementTv.setText(obj.getString("plannedCompletion"));
            personDutyTv.setText(obj.getString("personliable"));
            projectRemark.setText(obj.getString("cspMark"));
            projectTypeId = obj.getIntValue("categoryid");
            projecttypeTv.setText(obj.getString("categoryname"));
            Utils.setEditCursorLast(progressName);
            // Builds addId from the rows in order. For example, rows of type "1" with id 5 and
            // type "2" with id 8 give "1|5,2|8", and their names are joined with "，" into addName.
            // This text replaces the personliable text set above.
            JSONArray array = JSON.parseArray(obj.getString("personliabRows"));
            for (int k = 0; k < array.size(); k++) {
                JSONObject json = JSON.parseObject(array.get(k).toString());
                if (json != null) {
                    int id = json.getIntValue("personliableId");
                    String name = json.getString("personliable");
                    int is = json.getIntValue("isCheked");
                    String pinyin = json.getString("pinyin");
                    String img = json.getString("personliableAvatar");
                    String personType = json.getString("personliableIdType");
                    PersonPlans.add(new Plan(id, name, is, pinyin, img, personType));
                    if(addId.equals("")){
                        addId = PersonPlans.get(k).getType()+ "|"+ String.valueOf(PersonPlans.get(k).getId());
                        addName = PersonPlans.get(k).getName();
                    }else {
                        addId += "," +PersonPlans.get(k).getType()+ "|"+ String.valueOf(PersonPlans.get(k).getId());
                        addName += "，"+PersonPlans.get(k).getName();
                    }
                }
            }
            personDutyTv.setText(addName);
            // Participants are parsed the same way into isPlans and joinusers, with the checked
            // flag and pinyin left at 0 and "".
            JSONArray joinArray =  JSON.parseArray(obj.getString("joinUsersRows"));
            for (int j = 0; j < joinArray.size(); j++) {
                JSONObject json = JSON.parseObject(joinArray.get(j).toString());
                if (json != null) {
                    int id = json.getIntValue("joinUsersId");
                    String name = json.getString("joinUsersName");
                    String img = json.getString("joinUsersAvatar");
                    String joinType = json.getString("joinUsersType");
                    isPlans.add(new Plan(id, name,0, "", img, joinType));
                    if(joinusers.equals("")){
                        joinusers = isPlans.get(j).getType()+ "|"+ String.valueOf(isPlans.get(j).getId());
                        joinusersName = isPlans.get(j).getName();
                    }else {
                        joinusers += "," +isPlans.get(j).getType()+ "|"+ String.valueOf(isPlans.get(j).getId());
                        joinusersName += "，"+isPlans.get(j).getName();
                    }
                }
            }
            personParticipateTv.setText(joinusersName);
            // The labels are rebuilt from scratch with the placeholder at the front; without the
            // clear, each reload would duplicate them.
            signInfoList.clear();
            JSONArray signlist =  JSON.parseArray(obj.getString("labelRows"));
            SignInfo add = new SignInfo();
            add.name = "+ 添加标签";
            signInfoList.add(add);
            if(signlist!=null){
                for(int i=0;i<signlist.size();i++){
                    JSONObject jsonObject = JSON.parseObject(signlist.get(i).toString());
                    if(jsonObject!=null){
                        SignInfo signInfo = new SignInfo();
                        signInfo.id = jsonObject.getString("id");
                        signInfo.name = jsonObject.getString("title");
                        signInfoList.add(signInfo);
                    }
                }
            }
            lableAdapter.notifyDataSetChanged();
        } else if(type == 355){
            JSONObject obj = JSON.parseObject(object.getString("data"));
            signInfoList.clear();
            JSONArray signlist =  JSON.parseArray(obj.getString("labelRows"));
            SignInfo add = new SignInfo();
            add.name = "+ 添加标签";
            signInfoList.add(add);
            if(signlist!=null){
                for(int i=0;i<signlist.size();i++){
                    JSONObject jsonObject = JSON.parseObject(signlist.get(i).toString());
                    if(jsonObject!=null){
                        SignInfo signInfo = new SignInfo();
                        signInfo.id = jsonObject.getString("id");
                        signInfo.name = jsonObject.getString("title");
                        signInfoList.add(signInfo);
                    }
                }
            }
            lableAdapter.notifyDataSetChanged();
        }
        else if(requestCode == 732){
            // A 732 reply shows its message and, on status 200, requests the labels again after
            // 500 ms through code 355.
            ToastUtils.showShortToast(context,object.getString("msg"));
            if (object.getIntValue("status")==200){
                handler.postDelayed (            new Runnable() {
                    @Override
                    public void run() {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=construtionscheduleprojectdetail&id="+nodeId , 355, AddProjectNodeEditActivity.this);
                    }
                }, 500);

            }
        }
        else {
            // Handles the remaining codes, including the 20872 edit post. On status 200 it
            // notifies the two named actions through BRConstants and closes the screen; otherwise
            // the form stays open for another try.
            ToastUtils.showShortToast(context, object.getString("msg"));
            if (object.getIntValue("status") == 200) {
                String[] actions = {"SinglePlanOrNodeDetailsActivity",
                        "ProgressFragmentReceiver"};
                BRConstants.sendBroadcastActivity(this, actions, true);
                this.finish();
            }
        }
    }

    @Override
    public void onFailure(Object msg, int requestCode) {
        // Clears the submit guard so the user can retry after a network failure; the message
        // itself is handled by Config.setRequestFailure.
        submitBool = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, msg);
    }

    @Override
    protected String setTitleString() {
        return "编辑进度节点";
    }
}
