/*
 * Filter screen for a project's construction-progress feed. The user picks either one preset date
 * range, or a custom start and end date, plus any number of construction-stage labels loaded from
 * the server. The chosen preset id sits in fliterdate and the custom dates sit in the two date
 * texts. The placeholder words in those texts mean "unset", and each choice blocks the other. On
 * submit the choices go back to the caller both as an activity result and as a broadcast.
 */
package com.mobile.cloudcubic.home.project.dynamic.projectprogress;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.entity.ClientFollow;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 项目动态--施工进展----筛选设置界面
 * */
public class ProjectProgressSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * 筛选时间
     * */
    private String fliterdate = "";
    /**
     * 时间选项List
     * */
    private ArrayList<ClientFollow> mDigreeList = new ArrayList<ClientFollow>();
    /**
     * 开始和结束时间
     * */
    private TextView mStartTimeTx, mEndTimeTx,mCancleSearchContentBtn;
    /**
     * 时间选项
     * */
    private LableFlowLayout mFlowLayoutBillBoard;
    /**
     * 开始时间的时间戳
     * */
    private long mStartTimeLong = 0;
    /**
     * 结束时间的时间戳
     * */
    private long mEndTimeLong;
    private Button mSubmitSearchContentBtn;
    /**
     * 0 when the date dialog is editing the start date, 1 when it is editing the end date;
     * onDateSet reads it.
     */
    private int mSelectType;
    private String projectId;
    private LableFlowLayout flowLayout;
    private LayoutInflater layoutInflater;
    /**
     * Stage ids pre-selected by the caller, from its comma-separated "labelid" extra; an empty
     * extra splits into one empty string.
     */
    private String[] labellist;
    /**
     * Ids of the currently checked stage boxes, in the order they were checked; kept by
     * onCheckedChanged.
     */
    private ArrayList<String> selectId=new ArrayList<>();
    private String lableId;
    /**
     * Stages in display order; a stage checkbox's tag is its index here.
     */
    private List<SignInfo> stringList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        fliterdate = getIntent().getStringExtra("fliterdate");
        projectId = getIntent().getStringExtra("projectId");
        lableId=getIntent().getStringExtra("labelid");
        labellist=lableId.split(",");
        mStartTimeTx = (TextView) findViewById(R.id.start_time_tx);
        mEndTimeTx = (TextView) findViewById(R.id.end_time_tx);
        mCancleSearchContentBtn = (TextView) findViewById(R.id.cancle_searchcontent_btn);
        mSubmitSearchContentBtn = (Button) findViewById(R.id.submit_searchcontent_btn);

        mStartTimeTx.setOnClickListener(this);
        mEndTimeTx.setOnClickListener(this);
        mCancleSearchContentBtn.setOnClickListener(this);
        mSubmitSearchContentBtn.setOnClickListener(this);
        mFlowLayoutBillBoard = (LableFlowLayout) findViewById(R.id.flowLayout_log);
        flowLayout=findViewById(R.id.flow_sign);
        layoutInflater=LayoutInflater.from(this);
        String[] itemNames = new String[]{"全部", "今天", "本周", "本月", "本季", "半年", "本年"};
        for (int i = 0; i < itemNames.length; i++) {
            ClientFollow model = new ClientFollow();
            // Preset ids run from -1 to 5: "全部" is -1, "今天" is 0, and so on to "本年" at 5. These
            // are the values fliterdate can hold.
            model.id = i - 1;
            model.name = itemNames[i];
            mDigreeList.add(model);

            View view = layoutInflater.inflate(R.layout.home_customer_billboard_billboardrule_item, null);
            CheckBox cb_content = view.findViewById(R.id.cb_content);
            // Restores the caller's preset, e.g. fliterdate "1" checks "本周". This runs before
            // checkChange adds listeners, so the restore fires no callback.
            if (fliterdate.equals((i - 1) + "")) {
                cb_content.setChecked(true);
            }
            cb_content.setText(itemNames[i]);
            mFlowLayoutBillBoard.addView(view);
        }
        checkChange(mFlowLayoutBillBoard);
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("projectids",projectId);
        // Loads the stage labels for this project; tag 732 routes the reply to the stage-building
        // branch of onSuccess.
        _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=getprojectconstructionschedulestage", 732, params, this);
    }

    /**
     * Turns the preset boxes into a single choice that updates fliterdate. It also refuses any
     * check while a custom start or end date is shown.
     */
    private void checkChange(LableFlowLayout lableFlowLayout) {
        for (int i = 0; i < lableFlowLayout.getChildCount(); i++) {
            View view = lableFlowLayout.getChildAt(i);
            CheckBox cb_content = view.findViewById(R.id.cb_content);
            final int finalI = i;
            cb_content.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A custom date is set, so the preset is undone. The setChecked(false) call
                    // re-enters this listener, which hits the same guard and returns.
                    if (!mStartTimeTx.getText().toString().equals("开始时间") || !mEndTimeTx.getText().toString().equals("结束时间")) {
                        buttonView.setChecked(false);
                        fliterdate = "";
                        return;
                    }
                    if (isChecked) {
                        fliterdate = mDigreeList.get(finalI).id + "";
                    } else if ((mStartTimeTx.getText().toString().equals("开始时间") || mEndTimeTx.getText().toString().equals("结束时间")) &&
                            fliterdate.equals(mDigreeList.get(finalI).id + "")) {
                        fliterdate = "";
                    }
                    for (int i = 0; i < lableFlowLayout.getChildCount(); i++) {
                        View view = lableFlowLayout.getChildAt(i);
                        CheckBox cb_content = view.findViewById(R.id.cb_content);

                        // Unchecking the other boxes re-enters the listener with isChecked false.
                        // Because fliterdate already holds the new id, those calls change nothing.
                        if (i != finalI && isChecked) {
                            cb_content.setChecked(false);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
        overridePendingTransition(0, 0);
    }
    /**
     * 点击触发
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_tx:
                // The date dialogs open only when no preset is selected, keeping the two modes
                // exclusive.
                if (fliterdate.length() <= 0) {
                    mSelectType = 0;
                    showDataTimeDialog();
                }

                break;
            case R.id.end_time_tx:
                if (fliterdate.length() <= 0) {
                    mSelectType = 1;
                    showDataTimeDialog();
                }
                break;
            // Resets everything. Unchecking the stage boxes fires onCheckedChanged, which empties
            // selectId.
            case R.id.cancle_searchcontent_btn:
                fliterdate = "";
                for (int i = 0; i < mFlowLayoutBillBoard.getChildCount(); i++) {
                    View view = mFlowLayoutBillBoard.getChildAt(i);
                    CheckBox cb_content = view.findViewById(R.id.cb_content);
                    cb_content.setChecked(false);
                }
                mStartTimeTx.setText("开始时间");
                mEndTimeTx.setText("结束时间");
                for (int i = 0; i < flowLayout.getChildCount(); i++) {
                    View view = flowLayout.getChildAt(i);
                    CheckBox cb_content = view.findViewById(R.id.check_sign);
                    cb_content.setChecked(false);
                }

                break;
            case R.id.submit_searchcontent_btn:
                // Submission needs a preset or at least a start date. A start date with no end
                // date is accepted.
                if (fliterdate.length() == 0 && mStartTimeTx.getText().toString().equals("开始时间")) {
                    ToastUtils.showShortCenterToast(ProjectProgressSettingActivity.this, "请选择一项时间");
                    return;
                }
                // Compares timestamps only when both dates are set.
                if (!mStartTimeTx.getText().toString().equals("开始时间") && !mEndTimeTx.getText().toString().equals("结束时间")) {
                    if (mStartTimeLong > mEndTimeLong) {
                        ToastUtils.showShortCenterToast(ProjectProgressSettingActivity.this, "结束时间不能小于开始时间");
                        return;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("fliterdate", fliterdate);
                // Placeholder texts become empty strings, so an unset date reaches the caller as
                // "".
                intent.putExtra("starttime", mStartTimeTx.getText().toString().replace("开始时间", ""));
                intent.putExtra("endtime", mEndTimeTx.getText().toString().replace("结束时间", ""));
                String labelid="";
                // Joins the selected ids with commas, e.g. ["3","7"] gives "3,7".
                for (int i=0;i<selectId.size();i++){
                    if (labelid.equals(""))
                        labelid=selectId.get(i);
                    else
                        labelid=labelid+","+selectId.get(i);
                }
                intent.putExtra("labelid",labelid);
                // The same extras go out as result code 338 and as a broadcast with action
                // "ProjectProgressFragment".
                setResult(338, intent);
                intent.setAction("ProjectProgressFragment");
                sendBroadcast(intent);
                finish();
                overridePendingTransition(0, 0);
                break;
        }

    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_projectprogress_setting_activity);
    }

    @Override
    protected String setTitleString() {
        return "筛选";
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        if (tag == 732){
            JSONObject object = Utils.jsonIsTrue(result);
            // On status 200, each row of data.rows becomes a stage whose id is the row's "id" and
            // whose name is its "title". Any other status shows the server's "msg".
            if (object.getIntValue("status")==200){
                stringList.clear();
                JSONObject jsonObject = JSON.parseObject(object.getString("data"));
                JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
                if (jsonArray!=null){
                    for (int i=0;i<jsonArray.size();i++){
                        JSONObject jobject = JSON.parseObject(jsonArray.get(i).toString());
                        if (jobject!=null){
                            SignInfo info=new SignInfo();
                            info.id=jobject.getString("id");
                            info.name=jobject.getString("title");
                            stringList.add(info);
                        }
                    }
                }
                for (int i=0;i<stringList.size();i++){
                    View view = layoutInflater.inflate(R.layout.home_project_dynamic_check_sign, null);
                    CheckBox cb_content = view.findViewById(R.id.check_sign);
                    cb_content.setText(stringList.get(i).name);
                    // The tag lets onCheckedChanged find this box's stage in stringList.
                    cb_content.setTag(i);
                    // The listener is attached before the pre-selection below. As a result, each
                    // stage matching labellist is added to selectId through the callback.
                    cb_content.setOnCheckedChangeListener(this);
                    for (String s:labellist){
                        if (s.equals(stringList.get(i).id)){
                            cb_content.setChecked(true);
                            break;
                        }
                    }
                    flowLayout.addView(view);
                }
            }else
                DialogBox.alert(this, object.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        ToastUtils.showShortCenterToast(this, Config.RequestFailure);
    }

    private void showDataTimeDialog() {
        // Sets the default locale to the app resources' locale so the picker matches the UI
        // language.
        Locale.setDefault(getResources().getConfiguration().locale);
        // Starts the picker on today. calendar.set below keeps the current time of day, so each
        // timestamp carries the moment the dialog opened.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(year, monthOfYear, dayOfMonth);
                if (mSelectType == 0) {
                    mStartTimeLong = calendar.getTimeInMillis();
                    // A real date in the start text replaces the placeholder, which from then on
                    // makes the preset listener refuse checks.
                    mStartTimeTx.setText(DateFormat.format("yyy-MM-dd", calendar));
                } else {
                    // The end timestamp is stored even when the end date is rejected below; only
                    // the text is withheld.
                    mEndTimeLong = calendar.getTimeInMillis();
                    // A start timestamp of 0 means no start date has been picked yet.
                    if (mStartTimeLong == 0) {
                        ToastUtils.showShortCenterToast(ProjectProgressSettingActivity.this, "请先选择开始时间");
                    } else if (mStartTimeLong > calendar.getTimeInMillis()) {
                        ToastUtils.showShortCenterToast(ProjectProgressSettingActivity.this, "结束时间不能小于开始时间");
                    } else {
                        mEndTimeTx.setText(DateFormat.format("yyy-MM-dd", calendar));
                    }
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
       if (isChecked){
           selectId.add(stringList.get((int)buttonView.getTag()).id);
       }else
           selectId.remove(stringList.get((int)buttonView.getTag()).id);
    }
}
