/*
 * Shows one project contact sheet and runs its workflow. onCreate reads the project id and display
 * mode from the launching intent, sets up the screen and requests the sheet with request code 355.
 * onSuccess sorts every server reply by its request code, and a successful load goes through Bind,
 * which fills the fields and stores status and isaccept. Those two values decide which buttons
 * show and whether the dates, the remark and the three personnel choices can be edited. Personnel
 * picks come back through onActivityResult and dates through the static SetDateDialog, while
 * submit, accept, return and approve each call the same handler with a different action.
 */
package com.mobile.cloudcubic.home.project;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.rectification.NoticeConfigView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 项目联络单
 */
@SuppressLint("HandlerLeak")
public class LeafletActivity extends BaseActivity implements View.OnClickListener {

    private Button cust_genz,rejectBtn,approvalBtn;
    private LinearLayout leatime_linear,learemark_lienar;
    private String title, clientMobile, url;
    /**
     * id is the project id placed in every request URL, and index picks the layout mode at
     * startup: 2 opens the editable layout straight away, 0 keeps the default, and any other value
     * hides the main button and shows a site-view operation button. isIntent decides where the
     * user goes after accept or approve, and status and isaccept are overwritten by each Bind.
     */
    private int id, index, isIntent, status, isaccept;
    /**
     * Static so that the static SetDateDialog class can write the chosen dates into them without
     * holding a reference to this activity.
     */
    private static TextView start_time, end_time;
    private TextView leafdate_text, custname_text, custphone_text,
            custdanwei_text, custtime_text, custgenjin_text, gongcjl_text,projectamaldarText;
    private TextView leafdw_text, leafjl_text, custbeizhu_text;
    private SetDateDialog datetime;
    /**
     * Set to 1 or 2 just before the date dialog opens, so that onDateSet knows whether it is
     * filling the start date or the end date.
     */
    private static int num;
    private static Context mContext;
    private LinearLayout lea_time;
    private EditText mRemarkEdit;
    private View leaf_view, gongcj_view,learemarkview,leatimeview,projectamaldarView;
    /**
     * These start empty so that the submit check can tell that no person has been picked yet; Bind
     * and onActivityResult replace them with the ids of the chosen people.
     */
    private String amaldarId = "",exId = "",gcId = "";

    private RelativeLayout alloperationRela;
    private Button alloperationBtn;
    private TextView projectExTx,projectJlTx,projectGcTx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launcher must put a bundle under the key data, because every value read here comes
        // from it and nothing guards against it being absent.
        Bundle bundle = getIntent().getBundleExtra("data");
        title = bundle.getString("title");
        id = bundle.getInt("id");
        index = bundle.getInt("index");
        isIntent = bundle.getInt("isIntent");
        // Kept in a static field so that the static date dialog has a context for its toast.
        mContext = this;

        leafdate_text = (TextView) findViewById(R.id.leafdate_text);

        custname_text = (TextView) findViewById(R.id.custname_text);

        custphone_text = (TextView) findViewById(R.id.custphone_text);

        custdanwei_text = (TextView) findViewById(R.id.custdanwei_text);

        custtime_text = (TextView) findViewById(R.id.custtime_text);

        custgenjin_text = (TextView) findViewById(R.id.custgenjin_text);

        leafdw_text = (TextView) findViewById(R.id.leafdw_text);

        leafjl_text = (TextView) findViewById(R.id.leafjl_text);

        projectamaldarText=(TextView)findViewById(R.id.projectamaldar_text);

        custbeizhu_text = (TextView) findViewById(R.id.custbeizhu_text);

        cust_genz = (Button) findViewById(R.id.cust_genz);

        rejectBtn = (Button)findViewById(R.id.reject_btn);
        rejectBtn.setOnClickListener(this);

        approvalBtn = (Button)findViewById(R.id.approval_btn);
        approvalBtn.setOnClickListener(this);

        start_time = (TextView) findViewById(R.id.start_time);

        end_time = (TextView) findViewById(R.id.end_time);

        gongcjl_text = (TextView) findViewById(R.id.gongcjl_text);

        mRemarkEdit = (EditText) findViewById(R.id.identbeizhu_ed);

        lea_time = (LinearLayout) findViewById(R.id.lea_time);

        learemark_lienar = (LinearLayout) findViewById(R.id.learemark_lienar);

        leatime_linear = (LinearLayout) findViewById(R.id.leatime_linear);

        leaf_view = findViewById(R.id.leaf_view);

        gongcj_view = findViewById(R.id.gongcj_view);

        learemarkview=findViewById(R.id.learemarkview);

        leatimeview=findViewById(R.id.leatimeview);

        projectamaldarView=findViewById(R.id.projectamaldar_view);

        projectExTx = (TextView)findViewById(R.id.project_ex_tx);
        projectJlTx = (TextView)findViewById(R.id.project_jl_tx);
        projectGcTx = (TextView)findViewById(R.id.project_gc_tx);
        projectExTx.setText(Utils.getCustomName(this,"custom_params_exStr"));
        projectJlTx.setText(Utils.getCustomName(this,"custom_params_jlStr"));
        projectGcTx.setText(Utils.getCustomName(this,"custom_params_gcStr"));
        setTitleContent(title);
        // One URL serves both the first load and each reload after submit or return, so it is
        // built once here.
        url = "/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=list&projectId=" + id;

        // Mode 2 shows the editable date, remark and personnel rows before the server answers;
        // Bind applies the same layout again whenever the loaded status is 0.
        if (index == 2) {
            datetime = new SetDateDialog();

            leatimeview.setVisibility(View.GONE);
            learemarkview.setVisibility(View.GONE);

            learemark_lienar.setVisibility(View.GONE);
            leatime_linear.setVisibility(View.GONE);

            lea_time.setVisibility(View.VISIBLE);
            leaf_view.setVisibility(View.VISIBLE);

            gongcj_view.setVisibility(View.VISIBLE);
            projectamaldarView.setVisibility(View.VISIBLE);
            start_time.setOnClickListener(this);
            end_time.setOnClickListener(this);
            leafjl_text.setOnClickListener(this);
            gongcjl_text.setOnClickListener(this);
            projectamaldarText.setOnClickListener(this);
        } else if (index != 0) {
            cust_genz.setVisibility(View.GONE);
            setOperationContent("查看工地");
            alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
            alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
            DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), ViewGroup.LayoutParams.WRAP_CONTENT, alloperationRela);
            DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), ViewGroup.LayoutParams.WRAP_CONTENT, alloperationBtn);
        }
        cust_genz.setOnClickListener(this);
        custphone_text.setOnClickListener(this);
        // The loading dialog stays up until onSuccess or onFailure closes it.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three pickers answer with result code 256 and the extras addId and addName. The
        // request code tells which person was chosen: 16 for the field named by
        // custom_params_exStr, 257 for gcId and 258 for the supervisor behind amaldarId.
        if (requestCode == 16 && resultCode == 256) {
            exId = data.getStringExtra("addId");
            leafjl_text.setText(data.getStringExtra("addName"));
        } else if (requestCode == 257 && resultCode == 256) {
            gcId = data.getStringExtra("addId");
            gongcjl_text.setText(data.getStringExtra("addName"));
        } else if (requestCode == 258 && resultCode == 256) {
            amaldarId = data.getStringExtra("addId");
            projectamaldarText.setText(data.getStringExtra("addName"));
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Every reply closes the loading dialog first, and only then is it handled according to
        // the request that produced it.
        if (requestCode == 355) {
            JSONObject resultObj = Utils.jsonIsTrue(result);
            if (resultObj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(LeafletActivity.this, resultObj.getString("msg"));
            }
        } else if (requestCode == 357) {
            JSONObject resultObj = Utils.jsonIsTrue(result);
            if (isIntent == 1) {
                DialogBox.alertFins(LeafletActivity.this, resultObj.getString("msg"));
            } else {
                // Any AllModularListActivity already open is removed first, so that the dispatch
                // list opened from the dialog (titled dispatch management, with tabs for not
                // dispatched, not accepted and accepted) replaces it rather than stacking a second
                // copy.
                SysApplication.getInstance().removeActivity(AllModularListActivity.class);
                Intent intent = new Intent(LeafletActivity.this, AllModularListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "派工管理");
                bundle.putString("left", "未派工");
                bundle.putString("center", "未接工");
                bundle.putString("right", "已接工");
                intent.putExtra("data", bundle);
                DialogBox.alertIntent(LeafletActivity.this, resultObj.getString("msg"), intent);
            }
        } else if (requestCode == 20872) {
            JSONObject resultObj = Utils.jsonIsTrue(result);
            if (resultObj.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, this);
                DialogBox.alert(LeafletActivity.this, resultObj.getString("msg"));
            } else {
                DialogBox.alert(LeafletActivity.this, resultObj.getString("msg"));
            }
        } else if (requestCode == 732) {//退回
            JSONObject resultObj = Utils.jsonIsTrue(result);
            if (resultObj.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, this);
                DialogBox.alert(LeafletActivity.this, resultObj.getString("msg"));
            } else {
                DialogBox.alert(LeafletActivity.this, resultObj.getString("msg"));
            }
        } else if (requestCode == 5459) {//审批
            JSONObject resultObj = Utils.jsonIsTrue(result);
            // An approval that succeeds leaves this screen in the same way as accepting, through
            // either the finishing alert or the dispatch list, depending on isIntent.
            if (resultObj.getIntValue("status") == 200) {
                if (isIntent == 1) {
                    DialogBox.alertFins(LeafletActivity.this, resultObj.getString("msg"));
                } else {
                    SysApplication.getInstance().removeActivity(AllModularListActivity.class);
                    Intent intent = new Intent(LeafletActivity.this, AllModularListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "派工管理");
                    bundle.putString("left", "未派工");
                    bundle.putString("center", "未接工");
                    bundle.putString("right", "已接工");
                    intent.putExtra("data", bundle);
                    DialogBox.alertIntent(LeafletActivity.this, resultObj.getString("msg"), intent);
                }
            } else {
                DialogBox.alert(LeafletActivity.this, resultObj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_leaflets_main);
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(final View v) {
        // CLEAR_TOP brings back an existing project summary screen instead of stacking a new one,
        // and the summary is opened for this project's id.
        Intent intent = new Intent(LeafletActivity.this, ProjectSummaryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("projectId", id);
        this.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The intent and bundle are built for every click, but only the three personnel cases use
        // them.
        Intent intent = new Intent(LeafletActivity.this, XZPersonnelActivity.class);
        Bundle bundle = new Bundle();
        Map<String, Object> map;
        switch (v.getId()) {
            case R.id.cust_genz:
                // Only one button does three jobs. With status 2 and isaccept 0, Bind labels it
                // accept, and a click sends the update action. In any other case it submits the
                // sheet, which first checks the inputs in this order: start date, end date, at
                // least one of exId or amaldarId, then gcId.
                if (this.isaccept == 0 && this.status == 2) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=update&projectId=" + id, 357, this);
                } else if(start_time.getText().toString().equals("请选择时间")){
                    DialogBox.alert(LeafletActivity.this, "开始日期不能为空！");
                    return;
                }else if(end_time.getText().toString().equals("请选择时间")){
                    DialogBox.alert(LeafletActivity.this, "结束日期不能为空！");
                    return;
                }else if(exId.equals("")&&amaldarId.equals("")){
                    DialogBox.alert(LeafletActivity.this,Utils.getCustomName(LeafletActivity.this,"custom_params_exStr")+"或"+Utils.getCustomName(LeafletActivity.this,"custom_params_jlStr") + "必须选择一个！");
                    return;
                }else if(gcId.equals("")){
                    DialogBox.alert(LeafletActivity.this, Utils.getCustomName(LeafletActivity.this,"custom_params_gcStr")+"不能为空！");
                    return;
                }else{
                        // Dates and remark go in the POST body, while the three person ids travel
                        // in the query string. An empty exId or amaldarId is sent as an empty
                        // parameter.
                        map = new HashMap<>();
                        map.put("beginDatTime", start_time.getText().toString());
                        map.put("endDateTime", end_time.getText().toString());
                        map.put("contract", mRemarkEdit.getText().toString());
                        setLoadingDiaLog(true);
                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=submit&projectId=" + id + "&exId=" + exId + "&gcId=" + gcId + "&jlid=" + amaldarId, 20872, map, this);
                }
                break;
            case R.id.custphone_text:
                DialPhoneConstants.getInstance().setDial(this, clientMobile);
                break;
            case R.id.leafjl_text:
                // Personnel, start date and end date react only while status is 0, which is the
                // editable state set up by Bind or by index 2.
                if (status != 0) {
                } else {
                    // num tells XZPersonnelActivity which list to show: 5 for this picker and 2
                    // for both the gcId picker and the supervisor picker.
                    bundle.putInt("num", 5);
                    bundle.putInt("id", id);
                    intent.putExtra("data", bundle);
                    this.startActivityForResult(intent, 16);
                }
                break;
            case R.id.gongcjl_text:
                if (status != 0) {
                } else {
                    bundle.putInt("num", 2);
                    bundle.putInt("id", id);
                    intent.putExtra("data", bundle);
                    this.startActivityForResult(intent, 257);
                }
                break;
            case R.id.projectamaldar_text:
                if(status!=0){
                }else{
                    bundle.putInt("num", 2);
                    bundle.putInt("id", id);
                    intent.putExtra("data", bundle);
                    this.startActivityForResult(intent, 258);
                }
                break;
            case R.id.start_time:
                if (status != 0) {
                } else {
                    num = 1;
                    datetime.show(getFragmentManager(), "datePicker");
                }
                break;
            case R.id.end_time:
                if (status != 0) {
                } else {
                    num = 2;
                    // The placeholder meaning "please select a time" is 5 characters long, so a
                    // length of 5 means no start date has been picked yet. The end date is then
                    // refused, because it is checked against the start date.
                    if (start_time.getText().length() == 5) {
                        ToastUtils.showShortToast(LeafletActivity.this, "请先选择开始时间");
                    } else {
                        datetime.show(getFragmentManager(), "datePicker");
                    }
                }
                break;
            case R.id.reject_btn://退回
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=return&projectId=" + id, 732, this);
                break;
            case R.id.approval_btn://审批
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=audit&projectId=" + id, 5459, this);
                break;
        }
    }

    /**
     * Static nested fragment that opens on today's date and writes its result into the static
     * start_time or end_time fields, depending on num.
     */
    public static class SetDateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The month is shifted by one because Calendar months count from zero. For example,
            // picking 7 June 2024 gives year 2024, month 5 and day 7, which becomes 2024-06-07.
            if (num == 1) {
                start_time.setText(isDate(year) + "-" + isDate(month + 1) + "-" + isDate(day));
            } else {
                try {
                    Calendar c = Calendar.getInstance();
                    c.set(year, month, day);
                    /* 格式变为 yyyy-MM-dd */
                    String date = (String) DateFormat.format("yyy-MM-dd", c);
                    // The picked end date is compared with the start date text, and a result of 0
                    // is treated as an end date that does not come after the start. In that case a
                    // toast is shown and end_time keeps its old value.
                    Long time = NoticeConfigView.main(date, start_time.getText().toString());
                    if (time == 0) {
                        ToastUtils.showShortCenterToast(mContext, "结束时间必须大于开始时间");
                    } else {
                        end_time.setText(isDate(year) + "-" + isDate(month + 1) + "-" + isDate(day));
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Pads to two digits so that dates keep the fixed shape yyyy-MM-dd. For example, 7 becomes
     * "07", while 12 stays "12". Numbers of 10 or more are returned unchanged.
     */
    public static String isDate(int num) {
        if (num < 10) {
            return "0" + num;
        } else {
            return num + "";
        }
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    /**
     * Reads the sheet from the data field of the reply and fills every label with it. It also
     * resets status, isaccept and the three person ids, so that later clicks and submits use the
     * server's current values.
     */
    public void Bind(String result) {
        JSONObject obj = JSON.parseObject(result);
        obj = JSON.parseObject(obj.getString("data"));
        obj.getIntValue("projectId");
        status = obj.getIntValue("status");//联络单状态
        String caName = obj.getString("propertyName");
        String placeName = obj.getString("floorCode");
        String roomNumber = obj.getString("roomCode");
        // The property name, floor code and room code are joined with no separator and stored as
        // the project address for later camera use.
        Config.setCameraProjectAddress(this,caName+placeName+roomNumber);
        String remark = obj.getString("remark");
        String exName = obj.getString("projectmaster");
        obj.getString("imgPath");
        String clientName = obj.getString("clientname");
        String gcName = obj.getString("gcName");
        String jlName = obj.getString("jlName");
        clientMobile = obj.getString("clientMobile");
        String createTime = obj.getString("createTime");   //获取数据：创建时间
        obj.getString("contract");
        obj.getJSONArray("imagesrows");
        String companyName = obj.getString("companyname");
        // Each server date overwrites its field only when the date is not empty; otherwise the
        // field keeps its placeholder, which the submit checks look for.
        if (!TextUtils.isEmpty(obj.getString("durationStart"))) {
            start_time.setText(obj.getString("durationStart"));
        }
        if (!TextUtils.isEmpty(obj.getString("durationEnd"))) {
            end_time.setText(obj.getString("durationEnd"));
        }
        exId = obj.getString("exid");
        gcId = obj.getString("gcid");
        amaldarId = obj.getString("jlid");

        leafdate_text.setText(createTime);
        leafjl_text.setText(exName);
        gongcjl_text.setText(gcName);
        projectamaldarText.setText(jlName);
        custname_text.setText("" + clientName);
        custphone_text.setText("" + clientMobile);
        custdanwei_text.setText("" + caName);
        custtime_text.setText("" + placeName);
        custgenjin_text.setText("" + roomNumber);
        leafdw_text.setText("" + companyName);
        custbeizhu_text.setText("" + remark);
        mRemarkEdit.setText("" + remark);
        if (status != 0) {
            //不可以输入
            mRemarkEdit.setEnabled(false);
        } else {
            //可以输入
            mRemarkEdit.setEnabled(true);
        }
        // Status 0 is the draft state. Empty personnel labels get the placeholder "please choose",
        // the editable rows and their click listeners are switched on, and the main button becomes
        // submit. Status 1 shows only return and approve, and any other status hides all three
        // buttons.
        if (status == 0) {//可以编辑
            if(TextUtils.isEmpty(leafjl_text.getText().toString())){
                leafjl_text.setText("请选择");
            }
            if(TextUtils.isEmpty(gongcjl_text.getText().toString())){
                gongcjl_text.setText("请选择");
            }
            if(TextUtils.isEmpty(projectamaldarText.getText().toString())){
                projectamaldarText.setText("请选择");
            }
            leatimeview.setVisibility(View.GONE);
            learemarkview.setVisibility(View.GONE);
            learemark_lienar.setVisibility(View.GONE);
            leatime_linear.setVisibility(View.GONE);

            // A new date dialog is created here, because the mode-2 path in onCreate is the only
            // other place that creates one, and the date clicks need it.
            datetime = new SetDateDialog();
            gongcj_view.setVisibility(View.VISIBLE);
            projectamaldarView.setVisibility(View.VISIBLE);
            lea_time.setVisibility(View.VISIBLE);
            leaf_view.setVisibility(View.VISIBLE);
            start_time.setOnClickListener(this);
            end_time.setOnClickListener(this);
            leafjl_text.setOnClickListener(this);
            gongcjl_text.setOnClickListener(this);
            projectamaldarText.setOnClickListener(this);
            cust_genz.setText("提交");
            cust_genz.setVisibility(View.VISIBLE);
            rejectBtn.setVisibility(View.GONE);
            approvalBtn.setVisibility(View.GONE);
        } else if (status == 1) {
            cust_genz.setVisibility(View.GONE);
            rejectBtn.setVisibility(View.VISIBLE);
            approvalBtn.setVisibility(View.VISIBLE);
        } else {
            cust_genz.setVisibility(View.GONE);
            rejectBtn.setVisibility(View.GONE);
            approvalBtn.setVisibility(View.GONE);
        }


        // This check comes after the status branches on purpose: for a status-2 sheet not yet
        // accepted, it brings back the main button that the final else hid and relabels it as
        // accept. onClick then treats that same pair of values as a request to accept.
        isaccept = obj.getIntValue("isaccept");
        if (isaccept == 0 && status == 2) {
            cust_genz.setText("接受");
        }
        if (obj.getIntValue("isaccept") == 0 && status == 2) {
            cust_genz.setVisibility(View.VISIBLE);
            rejectBtn.setVisibility(View.GONE);
            approvalBtn.setVisibility(View.GONE);
        }
    }
}
