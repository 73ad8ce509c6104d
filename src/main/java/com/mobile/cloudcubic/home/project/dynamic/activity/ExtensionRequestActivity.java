/*
 * Collects and submits a delay (extension) request for one project. onCreate reads cspId and
 * projectId, builds the node URL, and fires three requests: the schedule nodes for today's begin
 * date (355), the cause types (732), and whether approval workflows are enabled (357). All network
 * replies come back through onSuccess and are routed by request code, while screens opened for a
 * result come back through onActivityResult. The selected cause (causeId/causeName), reason
 * (mReasonId), workflow (processId) and the sumbittype guard are fields that onIntentClick reads
 * when it validates. Submission first uploads images if needed (20840), then posts the form
 * (20872).
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProgressExpandAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.MyExpandListView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ExtensionRequestActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private TextView mStarttimeTx;
    private TextView mCauseTypeTx;
    private TextView mReasonForDelayTx;
    private TextView mNodeCountTx;
    private Button mMinusBtn;
    private Button mPlusBtn;
    private View mArrowsIcon;
    private EditText mNumberComplementPercent;
    private EditText mInputCause;
    private MyExpandListView mExpandListview;
    private LinearLayout mStarttimeLinear;
    private LinearLayout mCauseTypeLinear;
    private LinearLayout mReasonForDelayLinear;
    private TextView checkProcess;
    private RelativeLayout checkProcessRela;

    /**
     * Both ids come from intent extras and default to 0 when the extra is missing; projectId is
     * reused in every request URL and passed to the adapter and the workflow picker.
     */
    private  int cspId;
    private  int projectId;
    /**
     * Built once in onCreate and shared by the initial node load and every date-picker change, so
     * both post to the same endpoint with only beginDate differing.
     */
    private String nodeUrl;
    private String msgStr;
    /**
     * Set from the 357 response, where isChonseFlow 1 means workflow approval is enabled;
     * processId can later be replaced by the CheckProcessActivity result and decides whether
     * flowId is sent on submit.
     */
    private  int isChonseFlow;
    private  int workFlowCount;
    private  int processId;
    private ProgressExpandAdapter mAdapter;
    private List<ProgressNodeBean> lists;
    private ImageSelectView mSelectView;
    private DatePickerDialog mDialog;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Tracks whether the node list is expanded, so the arrow click knows which way to rotate and
     * whether to hide or show the list.
     */
    private boolean isShowNode=true;
    /**
     * Stays empty until SelectReasonForDelayActivity returns a selection; onIntentClick refuses to
     * submit while it is empty.
     */
    private String mReasonId="";
    /**
     * Preset to the first cause-type row by setCauseType and changed by dialog item clicks;
     * causeName reaches the screen only when the dialog's confirm button is pressed.
     */
    private  int causeId;
    private  String causeName;
    /**
     * Created in builder only after the cause-type response arrives, so it is null before then and
     * onClick checks it before show or dismiss.
     */
    private Dialog dialog;
    private List<GroupEdition> editionlist;
    private GroupEditionAdapter editionAdapter;
    private ListView companyList;
    private LinearLayout diabg;
    private Button determineBtn;
    /**
     * Submission guard: it is set false when a submit starts and set back to true on any request
     * failure or on a non-200 submit reply, so repeated taps cannot send a second request while
     * one is pending.
     */
    private boolean sumbittype=true;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        cspId=getIntent().getIntExtra("cspId",0);
        projectId=getIntent().getIntExtra("projectId",0);
        // The cspId and projectId values are fixed into the URL here, so intent extras must be
        // read before this line.
        nodeUrl = "/newmobilehandle/projectdynamic.ashx?action=delaynode&cspId="+cspId+"&projectId="+projectId;
        setOperationContent("提交");
        initView();
        getData();
        // Request 357 asks whether approval workflows apply to this project (type=1, the same type
        // later passed to CheckProcessActivity).
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=1&projectid=" + projectId, 357, this);

    }

    private void initView() {
        mStarttimeTx = (TextView) findViewById(R.id.extension_starttime_tx);
        mCauseTypeTx = (TextView) findViewById(R.id.extension_cause_type_tx);
        mReasonForDelayTx = (TextView) findViewById(R.id.extension_Reason_for_delay_tx);
        mNodeCountTx = (TextView) findViewById(R.id.extemsion_node_count);
        mMinusBtn = (Button) findViewById(R.id.extension_minus_button);
        mPlusBtn = (Button) findViewById(R.id.extension_plus_button);
        mArrowsIcon = findViewById(R.id.extension_arrows_icon);
        mNumberComplementPercent = (EditText) findViewById(R.id.extension_number_complement_percent);
        mInputCause = (EditText) findViewById(R.id.entension_input_cause);
        mExpandListview = (MyExpandListView) findViewById(R.id.extension_expand_listview);
        mStarttimeLinear = (LinearLayout) findViewById(R.id.extension_starttime_linear);
        mCauseTypeLinear = (LinearLayout) findViewById(R.id.extension_cause_type_linear);
        mReasonForDelayLinear = (LinearLayout) findViewById(R.id.extension_Reason_for_delay_linear);
        checkProcessRela = (RelativeLayout)findViewById(R.id.check_process_rela);
        checkProcess = (TextView)findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle(R.color.white);
        // Allows up to nine images, matching the selector's maximum below, with watermarking
        // turned on.
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Opens the image selector preloaded with the current picks; the chosen paths come
                // back in onActivityResult under request code 732.
                Intent intent = new Intent(ExtensionRequestActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });

        // Aligns the JVM default locale with the app's resource locale before the date picker is
        // built, so the picker uses that locale.
        Locale.setDefault(getResources().getConfiguration().locale); // 设置当前语言
        // The picker opens on the date the calendar field held at construction; choosing a date
        // shows it and posts nodeUrl again with the new beginDate, which refreshes the node list
        // through Bind.
        mDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                setLoadingDiaLog(true);
                // monthOfYear is zero-based, hence +1, and no zero padding is added: monthOfYear 2
                // and day 5 give "...-3-5", while getData's formatter writes "...-03-05".
                mStarttimeTx.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                Map<String,String> maps=new HashMap<>();
                maps.put("beginDate",mStarttimeTx.getText().toString());
                _Volley().volleyStringRequest_POST(nodeUrl,355,maps,ExtensionRequestActivity.this);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Blocks focus for all child views of the picker, so its inner fields cannot take focus.
        mDialog.getDatePicker().setDescendantFocusability(
                DatePicker.FOCUS_BLOCK_DESCENDANTS
        );
    }

    private void getData() {
        // The adapter holds this same list instance; Bind clears and refills it rather than
        // replacing it, otherwise the adapter would keep showing stale data.
        lists = new ArrayList<>();
        mAdapter = new ProgressExpandAdapter(this, mExpandListview, lists,projectId);
        mExpandListview.setAdapter(mAdapter);
        mExpandListview.setFocusable(false);

        editionlist = new ArrayList<>();
        // Filled by setCauseType and shown inside the cause-type dialog that builder creates.
        editionAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, editionlist);

        setLoadingDiaLog(true);
        // Today's date as yyyy-MM-dd is both the first beginDate posted and the text shown in the
        // start-time field.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date currentTime = new Date(System.currentTimeMillis());
        Map<String,String> maps=new HashMap<>();
        maps.put("beginDate",simpleDateFormat.format(currentTime));
        _Volley().volleyStringRequest_POST(nodeUrl,355,maps,ExtensionRequestActivity.this);
        mStarttimeTx.setText(simpleDateFormat.format(currentTime));
        // Request 732 loads the cause types; this code is the network request code, separate from
        // the image selector's activity request code of the same value.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=delaytype",732,this);
        // Click listeners are attached after the requests are sent; their replies arrive later in
        // onSuccess.
        mArrowsIcon.setOnClickListener(this);
        mMinusBtn.setOnClickListener(this);
        mPlusBtn.setOnClickListener(this);
        mStarttimeLinear.setOnClickListener(this);
        mCauseTypeLinear.setOnClickListener(this);
        mReasonForDelayLinear.setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle arg0) {
        setContentView(R.layout.home_project_dynamic_activity_extension_request_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Checks run in a fixed order: the cause type text must be set, which happens only via the
        // dialog's confirm button even though causeId already defaults to the first row, then a
        // delay reason must be chosen.
        if (mCauseTypeTx.getText().toString().equals("")){
            DialogBox.alert(this,"原因类型不能为空！");
        }else if (mReasonId.equals("")){
            DialogBox.alert(this,"延期原因不能为空！");
        }else if(isChonseFlow==1 && workFlowCount==0){
            ToastUtils.showShortCenterToast(this,msgStr);
        }else if(isChonseFlow==1 && processId==0){
            ToastUtils.showShortToast(this,"请选择一项审批流程");
        }else if (sumbittype){
            sumbittype=false;
            if (mSelectView.getResults().size() >0){
                setOperationContent("上传图片中");
            }
            setLoadingDiaLog(true);
            // UploadPicsUtils.getIsWifi decides the path: 1 uploads the selected images first and
            // submits once their result arrives, 2 submits directly with an empty image path.
            int value = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
            if (value == 1){
                _Volley().volleyUpload(mSelectView.getResults(),20840,ExtensionRequestActivity.this);
            }else if (value == 2){
                uploadData("");
            }
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Every reply hides the loading dialog first, whichever request it answers.
        setLoadingDiaLog(false);
        if (requestCode==355){
            Bind(result);
        }else if (requestCode==732){
            JSONObject dataObject = Utils.jsonIsTrue(result);
            if (dataObject.getIntValue("status")==200){
                setCauseType(result);
            }else{
                ToastUtils.showShortToast(this, dataObject.getString("msg"));
            }
        }else if (requestCode == 20840) {
            // The upload reply string is passed on as the imagePath form value.
            uploadData(result);
        }else if (requestCode == 20872){
            JSONObject dataObject = Utils.jsonIsTrue(result);
            if (dataObject.getIntValue("status") == 200) {
                // On success it broadcasts "project_delay", records the uploaded images against
                // the returned addUrl and projectName, and shows the server message through
                // DialogBox.alertFins.
                BRConstants.sendBroadcastActivity(this, new String[]{"project_delay"});//发送广播
                UploadPicsUtils.setImageTerm(this,mSelectView.getResults(),dataObject.getString("addUrl"),dataObject.getString("projectName"),"延期申请");
                DialogBox.alertFins(this, dataObject.getString("msg"));
            } else{
                // A rejected submit re-enables the guard so the user can correct the form and try
                // again.
                sumbittype=true;
                ToastUtils.showShortToast(this, dataObject.getString("msg"));
            }
        }else if(requestCode ==357){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status")==200) {
                // Besides toggling the workflow row, the reply preselects a workflow: processId
                // and its shown name come from workFlowId and workFlowName.
                JSONObject rowsJson = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = rowsJson.getIntValue("workFlowCount");
                msgStr = rowsJson.getString("msgStr");
                isChonseFlow = rowsJson.getIntValue("isEnable");
                //当开启智能审批时，显示审批流程列表
                if (isChonseFlow==1){
                    checkProcessRela.setVisibility(View.VISIBLE);
                }else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId= rowsJson.getIntValue("workFlowId");
                checkProcess.setText(rowsJson.getString("workFlowName"));
            }else if(jsonObject.getIntValue("status")==500){
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Any failed request, not only a submit, re-enables submission.
        sumbittype=true;
        Config.setRequestFailure(this, error);
    }

    /**
     * 设置进度数据
     * @param result
     */
    private void Bind(String result) {
            // Parses data.rows into ProgressNodeBean parents, each with its chilRows turned into
            // ChildNode entries; if rows is absent the list stays empty, and on a non-200 status
            // the previous list is kept and only an alert is shown.
            JSONObject dataObject = Utils.jsonIsTrue(result);
            if (dataObject.getIntValue("status")==200){
                lists.clear();
                JSONObject rowsJson = JSON.parseObject(dataObject.getString("data"));
                JSONArray rowsList = JSON.parseArray(rowsJson.getString("rows"));
                if (rowsList != null) {
                    for (int i = 0; i < rowsList.size(); i++) {
                        JSONObject obj = rowsList.getJSONObject(i);
                        ProgressNodeBean nodeBean = new ProgressNodeBean();
                        nodeBean.id=obj.getIntValue("id");
                        nodeBean.status=obj.getIntValue("status");
                        nodeBean.name=obj.getString("name");
                        nodeBean.chilCount=obj.getIntValue("chilCount");
                        nodeBean.chilRows=new ArrayList<>();
                        JSONArray chilRows=obj.getJSONArray("chilRows");
                        if (chilRows!=null) {
                            for (int j = 0; j < chilRows.size(); j++) {
                                ChildNode childNode = new ChildNode();
                                JSONObject obj1 = chilRows.getJSONObject(j);
                                childNode.id = obj1.getIntValue("id");
                                childNode.name=obj1.getString("name");
                                childNode.chilCount=obj1.getIntValue("chilCount");
                                nodeBean.chilRows.add(childNode);
                            }
                        }
                        lists.add(nodeBean);
                    }
                }
                // Counts top-level nodes only: three rows with two children each show "3".
                mNodeCountTx.setText(lists.size() + "");
                mAdapter.notifyDataSetChanged();
            }else {
                DialogBox.alert(this, dataObject.getString("msg"));
            }
    }

    /**
     * 获取原因类型
     * @param result
     */
    private void setCauseType(String result){
        // Reads data.rows and turns each row into a GroupEdition whose company field holds the row
        // name.
        JSONObject json = JSON.parseObject(Utils.jsonIsTrue(result).getString("data"));
        JSONArray data = JSON.parseArray(json.getString("rows"));
        if (data != null){
            for (int i = 0; i < data.size(); i++) {
                JSONObject zeroObj = JSON.parseObject(data.get(i).toString());
                GroupEdition ge = new GroupEdition();
                // The first row becomes the default cause and the only checked item, so causeId is
                // never left at 0 when any row exists.
                if (i == 0){
                    causeId=zeroObj.getIntValue("id");
                    causeName=zeroObj.getString("name");
                    ge.ischeck=true;
                }else {
                    ge.ischeck=false;
                }
                ge.id = zeroObj.getIntValue("id");
                ge.company = zeroObj.getString("name");
                editionlist.add(ge);
            }
        }
        // The dialog is built even when rows is missing, leaving it with an empty list.
        builder();
        editionAdapter.notifyDataSetChanged();
    }

    /**
     * 提交表单数据
     * @param result
     */
    private void uploadData(String result){
        // Sends the form fields; the days value is taken as typed, with no number check at this
        // point.
        setLoadingDiaLog(true);
        setOperationContent("数据提交中");
        Map<String,String> maps=new HashMap<>();
        maps.put("beginDate",mStarttimeTx.getText().toString());
        maps.put("days",mNumberComplementPercent.getText().toString());
        maps.put("resonType",causeId+"");
        maps.put("reasonId",mReasonId);
        maps.put("remark",mInputCause.getText().toString());
        maps.put("imagePath",result);
        // flowId is appended only when a workflow id is set; with processId 0 the request omits
        // it.
        if (processId==0) {
            _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=adddelay&projectId=" + projectId, 20872, maps, this);
        }else {
            _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=adddelay&projectId=" + projectId+"&flowId="+processId, 20872, maps, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.extension_starttime_linear:   //开始时间
                // Shows the date picker; picking a date reloads nodes for that beginDate.
                mDialog.show();

                break;
            case R.id.extension_cause_type_linear:   //原因类型
                if (dialog != null) {
                    dialog.show();
                }
                break;
            // The confirm button lives in the cause-type dialog; this is the only place the chosen
            // causeName is copied onto the screen, which onIntentClick then checks.
            case R.id.determine_btn:
                mCauseTypeTx.setText(causeName);
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.extension_Reason_for_delay_linear:  //延期原因
                // The chosen reason comes back in onActivityResult under request code 291.
                startActivityForResult(new Intent(this, SelectReasonForDelayActivity.class),291);
                break;
            case R.id.extension_arrows_icon:
                // Rotates the arrow by 180 degrees and hides the node list, and the reverse on the
                // next click; setFillAfter keeps the arrow in its rotated position after the
                // animation ends.
                if (isShowNode){
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setDuration(200);
                    mArrowsIcon.startAnimation(rotateAnimation);
                    mExpandListview.setVisibility(View.GONE);
                    isShowNode=false;
                }else{
                    RotateAnimation rotateAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setDuration(200);
                    mArrowsIcon.startAnimation(rotateAnimation);
                    mExpandListview.setVisibility(View.VISIBLE);
                    isShowNode=true;
                }
                break;
            case R.id.extension_minus_button: //减号
                // The day count never drops below 1 through this button: 2 becomes 1, and at 1 a
                // toast is shown instead.
                if (Utils.isInteger(mNumberComplementPercent.getText().toString())){
                    int numbericContent = Integer.parseInt( mNumberComplementPercent.getText().toString());
                    if (numbericContent > 1) {
                        mNumberComplementPercent.setText((numbericContent - 1) + "");
                    }else{
                        ToastUtils.showShortToast(this, "当前已是最小天数！");
                    }
                }else{
                    ToastUtils.showShortToast(this, "请输入数字！");
                }
                break;
            case R.id.extension_plus_button: //加号
                if (Utils.isInteger(mNumberComplementPercent.getText().toString())){
                    int numbericContent = Integer.parseInt(mNumberComplementPercent.getText().toString());
                    // The plus button has no upper limit and only works when the field holds an
                    // integer.
                    mNumberComplementPercent.setText((numbericContent + 1) + "");
                }else{
                    ToastUtils.showShortToast(this, "请输入数字！");
                }
                break;
            case R.id.check_process_rela:
                // The picked workflow comes back under request code 296 with result code 293.
                Intent cIntent = new Intent(this, CheckProcessActivity.class);
                cIntent.putExtra("projectId", projectId);
                cIntent.putExtra("type", 1);
                startActivityForResult(cIntent, 296);
                break;
        }
    }


    /**
     * 初始化dialog
     */
    private void builder() {
        // Inflates the cause-type dialog: the list height comes from Utils.getUISize(this, 0.5)
        // and the panel width is 85% of DynamicView.dynamicWidth.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.home_project_dynamic_activity_extension_dialog, null);
        diabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        companyList = (ListView) view.findViewById(R.id.company_list);
        determineBtn = (Button) view.findViewById(R.id.determine_btn);
        companyList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.5)));
        dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Back press and outside touches cannot close it, so the confirm button is the only way
        // out.
        dialog.setCancelable(false);// 点击外部不可dismiss
        dialog.setCanceledOnTouchOutside(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        diabg.setLayoutParams(params);
        companyList.setAdapter(editionAdapter);
        determineBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(this);
    }

    /**
     * dialog item 的点击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps a single selection: every item is unchecked, then the clicked one is checked and
        // becomes the current causeId and causeName, which are shown on screen only after confirm.
        causeId=editionlist.get(position).id;
        causeName=editionlist.get(position).company;
        for (int i=0; i<editionlist.size();i++){
            GroupEdition getEdition=editionlist.get(i);
            getEdition.ischeck=false;
            editionlist.set(i,getEdition);
        }
        GroupEdition edition=editionlist.get(position);
        edition.ischeck=true;
        editionlist.set(position, edition);
        editionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful image pick replaces the selected paths with the selector's full result
        // list.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                ArrayList<String> path = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(path);
            }
        }else if (requestCode == 291){
            // SelectReasonForDelayActivity signals a choice with result code 1001; the id is kept
            // for submission and the name is passed through Utils.isContentHtml before display.
            if (resultCode == 1001) {
                mReasonId = data.getStringExtra("selectId");
                mReasonForDelayTx.setText(Utils.isContentHtml(data.getStringExtra("selectName")));
            }
        }else if (requestCode == 296) {
            // With no processId extra the id falls back to 0, and onIntentClick then blocks
            // submission again while workflows are enabled.
            if (resultCode == 293) {
                processId= data.getIntExtra("processId",0);
                checkProcess.setText(data.getStringExtra("name"));
            }
        }

    }

    @Override
    protected String setTitleString() {
        // Title shown for this screen.
        return "延期申请";
    }
}
