/*
 * Collects the fields for a new construction progress node (name, planned start and completion
 * dates, subcontractor lead, participants, category, remark, labels and up to nine images) and
 * submits them to the server. Each row opens a picker through startActivityForResult, and
 * onActivityResult copies the returned ids and names into fields and text views. Submitting goes
 * through two steps: onIntentClick validates and uploads the images (request 20840), then
 * onSuccess hands the upload reply to submitBase, which posts the form (request 20872) and closes
 * the screen when the status is 200. The label grid can also be reloaded from the server (request
 * 355) when a "lable" string arrives on the EventBus. The submitBool flag blocks repeat submits
 * until onSuccess or onFailure clears it.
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
 * 添加项目节点
 */

public class AddedProjectNodeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Built in onActivityResult by joining the returned "type" and "addId" extras with "|", so
     * type "2" and id "15" give "2|15". It is sent as personstr and stays empty if no lead is
     * picked.
     */
    private String addId = "";//所选分包负责人id
    private String addName = "";//所选分包负责人姓名

    /**
     * Set only from the category picker result (request 5430). If no category is picked it stays 0
     * and is sent as Category "0".
     */
    private int projectTypeId; //项目类型id

    private Context context = this;
    /**
     * Read from the "csId" extra with a default of 0. A value of 0 hides the node row and changes
     * the header text. The value is sent as cspId.
     */
    private int csId = 0;//施工node节点id 有为选择节点，新建项目节点

    //UI
    private EditText progressName;//节点名称
    private View projectNodeLl;//所选节点
    private TextView projectNodeTv;//所选节点名称
    private View planStartLl;//计划开始日期
    private TextView planStartTv;//计划开始日期名称
    private View planComplementLl;//计划完工日期
    private TextView planComplementTv;//计划完工日期名称
    private View personDutyLl;//分包单位负责人
    private TextView personDutyTv;//分包单位负责人名称
    private View personParticipateLl;//参与人员
    private TextView personParticipateTv;//参与人员名称
    private View projecttypeLl;//项目类型
    private TextView projecttypeTv;//项目类型名称
    private EditText projectRemark;//项目备注
    private ImageSelectView mSelectView;//选择图片

    private GridViewScroll mLableGrid;
    private LinearLayout mLableLl;

    private LableAdapter lableAdapter; //标签

    /**
     * Bound to the looper of the thread that builds the activity. It only schedules the delayed
     * label reload in onSuccess.
     */
    private Handler handler = new Handler(Looper.myLooper());

    //选择是参与协同的人 与plans 集合 一样
    private ArrayList<Plan> isPlans = new ArrayList<>();// 初始化所选的数组
    //选中的参与人id
    private String joinusers = "";
    /**
     * Shown in the participant row, while joinusers holds the ids that are actually posted.
     */
    private String joinusersName = "";

    //计划开工时间
    private long mStartTimeLong = 0;
    //计划完工时间
    private long mEndTimeLong;


    /**
     * Taken from the "projectId" extra. It is appended to every request URL and passed to each
     * picker.
     */
    private int projectId = 0;
    /**
     * Filled when the node picker returns. Only its areaName is read here, to fill the node row.
     */
    private AreaMaterial selectBean;

    //施工标签
    private ArrayList<String> selectId = new ArrayList<>();
    /**
     * Parallel to selectId by index. Both lists are replaced as a whole when the label picker
     * returns.
     */
    private ArrayList<String> selectName = new ArrayList<>();

    /**
     * Backing list of lableAdapter. After every rebuild, index 0 is the add-label placeholder, and
     * onItemClick recognizes it by its name text.
     */
    private ArrayList<SignInfo> signInfoList = new ArrayList<>();

    //防止重复提交 fasle表示可以提交
    private boolean submitBool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init looks up views with findViewById, so the content view must already be set by the
        // time it runs. Registering on the EventBus here is paired with unregister in onDestroy.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        // 设置APP内语言
        Locale.setDefault(getResources().getConfiguration().locale);
        init();

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_added_project_node_activity);
    }


    private void init() {//实例化
        progressName = (EditText) findViewById(R.id.progress_name);

        projectNodeLl = findViewById(R.id.select_project_node_ll);//所选节点
        projectNodeTv = (TextView) findViewById(R.id.select_project_node_tv);//所选节点名称
        planStartLl = findViewById(R.id.plan_start_date_ll);//计划开始日期
        planStartTv = (TextView) findViewById(R.id.plan_start_date_tv);//计划开始日期名称
        planComplementLl = findViewById(R.id.plan_complement_date_ll);//计划完工日期
        planComplementTv = (TextView) findViewById(R.id.plan_complement_date_tv);//计划完工日期名称
        personDutyLl = findViewById(R.id.person_duty_ll);//分包单位负责人
        personDutyTv = (TextView) findViewById(R.id.person_duty_tv);//分包单位负责人名称
        personParticipateLl = findViewById(R.id.person_participate_ll);//参与人员
        personParticipateTv = (TextView) findViewById(R.id.person_participate_tv);//参与人员名称
        projecttypeLl = findViewById(R.id.projecttype_ll);//项目类型
        projecttypeTv = (TextView) findViewById(R.id.projecttype_tv);//项目类型名称
        projectRemark = (EditText) findViewById(R.id.project_remark);//项目备注
        //图片 创建模板使用图片选择控件
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Nine grid cells, matching the selector's maximum of nine images passed below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // The current results are passed as the initial selection so earlier picks stay
                // checked. The reply comes back as request 732 and is handled at the top of
                // onActivityResult.
                Intent intent = new Intent(AddedProjectNodeActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);

        mLableLl = (LinearLayout) findViewById(R.id.lable_ll);
        mLableGrid = (GridViewScroll) findViewById(R.id.lable_grid_view);
        // The placeholder is added before the adapter is created, so the grid shows the add entry
        // even before any labels exist.
        SignInfo info = new SignInfo();
        info.name = "+ 添加标签";
        signInfoList.add(info);
        lableAdapter = new LableAdapter(this, signInfoList);
        mLableGrid.setAdapter(lableAdapter);
        // Grid taps go to onItemClick, which reacts only to the placeholder entry.
        mLableGrid.setOnItemClickListener(this);

        projectId = getIntent().getIntExtra("projectId", projectId);

        //用params.num来表示  num参与单位 等于 3 分包负责     等于 4 参与人员
        csId = getIntent().getIntExtra("csId", 0);
        // With no parent node id, the node row is hidden and the header reads as creating a new
        // progress item. Otherwise the passed projectName is shown as the chosen node.
        if (csId == 0) {//判断是选择该节点的阶段/区域，还是新建指定节点
            //点击新建，所选列表就不显示
            projectNodeLl.setVisibility(View.GONE);
            setOperationContent("创建施工进度项");
        } else {
            //有选择该节点的阶段/区域
            projectNodeTv.setText(getIntent().getStringExtra("projectName"));
        }

        // The top-bar operation button is relabeled as submit and resized to the top-bar
        // dimensions. Its taps arrive in onIntentClick.
        getAllOperation().setText("提交");
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getAllOperation().getLayoutParams();
        lp.width = (int) getResources().getDimension(R.dimen.top_bar_width);
        lp.height = (int) getResources().getDimension(R.dimen.top_bar_height);
        getAllOperation().setLayoutParams(lp);

        projectNodeLl.setOnClickListener(this);
        planStartLl.setOnClickListener(this);
        planComplementLl.setOnClickListener(this);
        personDutyLl.setOnClickListener(this);
        personParticipateLl.setOnClickListener(this);
        projecttypeLl.setOnClickListener(this);
        mLableLl.setOnClickListener(this);

    }

    //返回
    @Override
    protected void onBackClick(View v) {
        // Closes the screen without keeping any entered data.
        finish();
    }

    //提交按钮点击
    @Override
    protected void onIntentClick(View v) {
        // Checks name, then start date, then completion date, in that order. The first empty one
        // shows a toast and returns. The date texts are only ever set by the pickers in onClick.
        if (TextUtils.isEmpty(progressName.getText().toString())) {
            ToastUtils.showShortToast(context, "请先填写进度名称");
            return;
        } else {
            if (TextUtils.isEmpty(planStartTv.getText().toString())) {
                ToastUtils.showShortToast(context, "请先填写计划开始日期");
                return;
            }
            if (TextUtils.isEmpty(planComplementTv.getText().toString())) {
                ToastUtils.showShortToast(context, "请先填写计划完工日期");
                return;
            }
            if (TextUtils.isEmpty(personDutyTv.getText().toString())) {
            }
        }

        // Once set, further taps are ignored until a network callback clears the flag, which
        // covers the upload and the form post that follows it.
        if (!submitBool) {
            submitBool = true;
            setLoadingDiaLog(true);
            if (mSelectView.getResults().size() > 0)
                setOperationContent("上传图片中");
            // The upload call is made even when no images were chosen. Its reply reaches onSuccess
            // as request 20840 and becomes the path parameter.
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }

    }

    /**
     * path is the raw response string of the image upload, passed along unchanged.
     */
    private void submitBase(String path) {
        if (mSelectView.getResults().size() > 0)
            setOperationContent("数据提交中");

        String name = progressName.getText().toString(); //节点名称
        String startTime = planStartTv.getText().toString(); //计划开始时间
        String endTime = planComplementTv.getText().toString(); //计划收工时间

        String remark = projectRemark.getText().toString();
        String labelIdStr = "";
        // Joins the label ids with commas, so ["3","8"] becomes "3,8", and an empty list leaves
        // "".
        for (int i = 0; i < selectId.size(); i++) {
            if (labelIdStr.equals(""))
                labelIdStr = selectId.get(i);
            else
                labelIdStr += ("," + selectId.get(i));
        }

        // Date values are the picker texts in year-month-day form, and Category is the numeric
        // type id, which is 0 if none was picked.
        Map<String, String> params = new HashMap<>();
        params.put("cspId", "" + csId);
        params.put("name", "" + name);
        params.put("labelIdStr", labelIdStr);
        params.put("planStartDate", "" + startTime);
        params.put("planCompletionDate", "" + endTime);
        params.put("personstr", addId);
        params.put("joinusers", joinusers);
        params.put("Category", projectTypeId + "");
        params.put("remark", "" + remark);
        params.put("path", path);
        setLoadingDiaLog(true);
        // The project id goes in the query string and everything else in the POST body. The reply
        // is routed by request code 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=addchilnode&projectid=" + projectId, 20872, params, this);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_project_node_ll://选择项目下一级节点
                // The picked node comes back only when the result code equals the request code
                // 0x03e9. That check is in onActivityResult.
                Intent intent = new Intent(context, SelectProjectNodeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("csId", csId);
                startActivityForResult(intent, 0x03e9);
                break;
            case R.id.plan_start_date_ll://计划开始日期
                // A fresh calendar opens the dialog on today. onDateSet stores the chosen day's
                // millis and shows month + 1 because Calendar months are 0-based, so month index 2
                // and day 5 display as "-3-5".
                final Calendar calendar1 = Calendar.getInstance();

                DatePickerDialog dialog1 = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        calendar1.set(year, month, dayOfMonth);
                        // Only year, month and day are set, so the stored millis keep the clock
                        // time of the moment the dialog was opened.
                        mStartTimeLong = calendar1.getTimeInMillis();
                        planStartTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DATE));
                // Blocking descendant focus stops the picker's number fields from taking keyboard
                // input, so dates are chosen only by scrolling.
                dialog1.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                dialog1.show();
                break;
            case R.id.plan_complement_date_ll://计划完成日期
                // The completion date cannot be picked before a start date is shown.
                if (TextUtils.isEmpty(planStartTv.getText().toString())) { //计划开工时间
                    ToastUtils.showShortCenterToast(this, "请先选择开工时间");
                    return;
                }
                final Calendar calendar2 = Calendar.getInstance();

                DatePickerDialog dialog2 = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Both calendars keep the clock time of when their dialog opened. Because
                        // the completion dialog is opened later, picking the same day as the start
                        // yields larger millis and is accepted. An earlier day is rejected with a
                        // toast, and the field text is left unchanged even though mEndTimeLong was
                        // already updated.
                        calendar2.set(year, month, dayOfMonth);
                        mEndTimeLong = calendar2.getTimeInMillis();
                        if (mStartTimeLong > calendar2.getTimeInMillis()) { //收工时间不能小于开始工作时间
                            ToastUtils.showShortCenterToast(AddedProjectNodeActivity.this, "完工时间不能小于开工时间");
                            return;
                        }
                        planComplementTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DATE));
                dialog2.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                dialog2.show();
                break;
            case R.id.person_duty_ll://分包单位负责人
                // num 3 selects the subcontractor-lead mode of the personnel picker. A result code
                // of 256 carries type, addId and addName.
                Intent intent1 = new Intent(context, XZPersonnelActivity.class); //选择分包单位
                Bundle bundle = new Bundle();
                bundle.putInt("num", 3);
                bundle.putInt("id", projectId);
                intent1.putExtra("data", bundle);
                startActivityForResult(intent1, 10002);
                break;
            case R.id.person_participate_ll://参与人员
                //注意RequestCode为10001参与人员都是这个
                Intent intent2 = new Intent(context, NotifyPartyActivity.class); //参与人员
                Bundle bundle1 = new Bundle();
                bundle1.putInt("num", 4);
                bundle1.putInt("projectId", projectId);
                intent2.putExtra("data", bundle1);
                intent2.putExtra("plans", isPlans);
                startActivityForResult(intent2, 10001);
                break;
            case R.id.projecttype_ll://区域所属分部
                // A result code of 293 returns the category's id and name.
                Intent intent3 = new Intent(this, ChoiseProjectTypeActivity.class); //选择项目类型
                intent3.putExtra("id", projectId);
                startActivityForResult(intent3, 5430);
                break;
        }
    }

    /**
     * Receives String events posted to the default EventBus. Only "lable" triggers a reload of the
     * project's label list, which is routed as request 355.
     */
    public void onEventMainThread(String msg) {
        if (msg.equals("lable")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=alllabelList&projectId=" + projectId, 355, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Matching is done on the name text, so any label whose title contains the add text also
        // opens the picker. The current ids and names go along so the picker can show them as
        // selected, and a result code of 566 is expected.
        if (signInfoList.get(position).name.contains("添加标签")) {
            Intent intent = new Intent(this, SelectSignActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("selectId", selectId);
            intent.putExtra("selectName", selectName);
            intent.putExtra("type", 1);
            startActivityForResult(intent, 10501);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择返回的图片路径
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> _list = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(_list);
            return;
        }

        switch (requestCode) {
            case 10002://分包负责人
                if (resultCode == 256) {
                    // For example, type "1" and addId "7" are stored as "1|7" and later posted as
                    // personstr.
                    addId = data.getStringExtra("type") + "|" + data.getStringExtra("addId");
                    addName = data.getStringExtra("addName");
                    personDutyTv.setText(addName);
                }
                break;
            case 10001://参与人员

                if (resultCode == 256) {
                    // The returned plans are copied into the existing isPlans list, so the next
                    // participant pick starts from this selection.
                    ArrayList<Plan> partySelectPlans = (ArrayList<Plan>) data.getSerializableExtra("plans");
                    isPlans.clear();
                    isPlans.addAll(partySelectPlans);
                    joinusers = data.getStringExtra("partyId");
                    joinusersName = data.getStringExtra("partyName");
                    personParticipateTv.setText(joinusersName);
                }
                break;
            case 0x03e9://项目节点
                if (resultCode == 0x03e9) {
                    selectBean = (AreaMaterial) data.getSerializableExtra("selete");
                    projectNodeTv.setText(selectBean.areaName);
                }
                break;
            case 5430://项目类型
                // A missing id extra leaves the category as 0.
                if (resultCode == 293) {
                    projectTypeId = data.getIntExtra("id", 0);
                    String projectTypeName = data.getStringExtra("name");
                    projecttypeTv.setText(projectTypeName);
                }

                break;
            case 10501: //标签
                if (resultCode == 566) {
                    // Rebuilds the grid: the placeholder goes first, then one entry per selected
                    // id, each marked isAllUsable = 1. A null extra becomes an empty list. When
                    // there are fewer names than ids, the exception is swallowed and the extra ids
                    // are left out of the grid; for example, 3 ids and 2 names show two labels,
                    // while selectId still holds all three.
                    signInfoList.clear();
                    selectId = null;
                    selectId = data.getStringArrayListExtra("labelId");
                    if (selectId == null) selectId = new ArrayList<>();


                    selectName = null;
                    selectName = data.getStringArrayListExtra("labelName");
                    if (selectName == null) selectName = new ArrayList<>();

                    SignInfo info = new SignInfo();
                    info.name = "+ 添加标签";
                    signInfoList.add(info);

                    for (int i = 0; i < selectId.size(); i++) {
                        try {
                            SignInfo sign = new SignInfo();
                            sign.id = selectId.get(i);
                            sign.name = selectName.get(i);
                            sign.isAllUsable = 1;
                            signInfoList.add(sign);
                        }catch (Exception e){

                        }
                    }
                    // The adapter also receives the selection, together with its rebuilt list.
                    lableAdapter.setAllSelect(selectId, selectName);
                    lableAdapter.notifyDataSetChanged();

                }
                break;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Runs for every request code. It clears submitBool and hides the loading dialog even
        // after the upload (20840), just before submitBase shows the loading dialog again for the
        // form post.
        submitBool = false;
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        if (requestCode == 355) {
            if (obj.getIntValue("status") == 200) {
                signInfoList.clear();
                // The data field is itself a JSON string whose rows array holds id and title per
                // label. The list is rebuilt with the placeholder at index 0, and null rows are
                // skipped.
                JSONArray array = JSON.parseArray(JSON.parseObject(obj.getString("data")).getString("rows"));
                SignInfo info = new SignInfo();
                info.name = "+ 添加标签";
                signInfoList.add(info);
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject dataObj = JSON.parseObject(array.get(i).toString());
                        if (dataObj != null) {
                            SignInfo sig = new SignInfo();
                            sig.id = dataObj.getString("id");
                            sig.name = dataObj.getString("title");
                            signInfoList.add(sig);
                        }
                    }
                }
                lableAdapter.notifyDataSetChanged();

            } else {
                ToastUtils.showShortToast(context, obj.getString("msg"));
            }

        } else if (requestCode == 732) {
            ToastUtils.showShortToast(context, obj.getString("msg"));
            if (obj.getIntValue("status") == 200) {
                // After a 500 ms delay, the label list is fetched again through the same request
                // as the EventBus reload.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=alllabelList&projectId=" + projectId, 355, AddedProjectNodeActivity.this);
                    }
                }, 500);

            }
        } else if (requestCode == 20872) {
            // 添加子节点
            ToastUtils.showShortToast(context, obj.getString("msg"));
            if (obj.getIntValue("status") == 200) {
                // When the status is 200, the named receivers are notified so their screens can
                // refresh, and then this screen closes. On any other status only the message toast
                // is shown, and since submitBool was already cleared the user can submit again.
                BRConstants.sendBroadcastActivity(this, new String[]{"SinglePlanOrNodeDetailsActivity", "ProgressFragmentReceiver"}, true);
                finish();
            }
        } else if (requestCode == 20840) {
            //图片上传完成后提交数据
            submitBase(result);
        }

    }

    @Override
    public void onFailure(Object result, int requestCode) {
        // Clearing the flag lets the user retry after a failed upload or post.
        // Config.setRequestFailure handles reporting the failure.
        submitBool = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }


    @Override
    protected String setTitleString() {
        // Title shown in the top bar for adding a progress node.
        return "添加进度节点";
    }
}
