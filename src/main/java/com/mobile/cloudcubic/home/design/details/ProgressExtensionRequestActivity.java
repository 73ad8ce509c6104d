/*
 * Shows a form for requesting a delay on one design progress item and posts it to the server.
 * onCreate reads the item and project ids, initView wires the views and asks whether an approval
 * flow must be chosen (request 357), and getData fetches the cause types (732) and the affected
 * nodes (355). onSuccess routes every reply by its request code. Submitting first uploads the
 * selected images (20840) and then uploadData posts the form (20872). The sumbittype flag is
 * shared by both submit paths and the reply handlers, so only one submission runs at a time.
 */
package com.mobile.cloudcubic.home.design.details;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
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

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :设计进度 - 延期申请
 */
public class ProgressExtensionRequestActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Holds up to nine image paths. Its results are sent to the picker as the initial selection
     * and are uploaded on submit.
     */
    private ImageSelectView selectView;
    private EditText inputCause, numberComplementPercent;
    private Button minusButton, plusButton, mContractSaveBtn;
    private View mArrowsIcon, passView, noPassView;
    /**
     * Tracks whether the node list is expanded, so each arrow tap knows which way to rotate and
     * whether to show or hide the list.
     */
    private boolean isShowNode = true;
    private TextView mCauseTypeTx,checkProcess,
            mNodeCountTx;
    private MyExpandListView mExpandListview;
    private List<ProgressNodeBean> lists;
    private ProgressExpandAdapter mAdapter;
    private Dialog dialog;
    private ListView companyList;
    private Button determineBtn;
    private LinearLayout diabg, passLl, noPassLl,mCauseTypeLinear;
    private String nodeUrl;
    private List<GroupEdition> editionlist;
    private int projectId;
    private int cspId;
    private GroupEditionAdapter editionAdapter;
    /**
     * Set to the first cause type when the types load and changed by onItemClick. It is sent as
     * "type" in the submitted form.
     */
    private int causeId;
    /**
     * Written into mCauseTypeTx only when the dialog's confirm button is tapped.
     */
    private String causeName;
    /**
     * Set by the two radio rows: 0 for the pass row, 1 for the no-pass row. It is sent as
     * "delaydatetype" and starts at 0 before any tap.
     */
    private int status;
    private Switch mOpenMeasureSw;
    private RelativeLayout checkProcessRela;
    /**
     * Set to 1 by the 357 reply when the server enables flow selection. In that case the save
     * button requires a flow.
     */
    private int isChonseFlow;
    /**
     * Zero means no approval flow is chosen, and uploadData then leaves "flowid" out of the URL.
     * It is set by the 357 reply or by the flow picker's result.
     */
    private int processId;
    /**
     * When flow selection is enabled and this is 0, the save button shows msgStr instead of
     * submitting.
     */
    private int workFlowCount;
    private String msgStr;
    /**
     * 0 when the request is sent from the title-bar operation, 1 when it is sent from the save
     * button. It is sent as "submittype".
     */
    private int isSubmitType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cspId = getIntent().getIntExtra("cspId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        // Built once from the intent extras. Both ids default to 0 when the extras are absent.
        nodeUrl = "/newmobilehandle/projectdynamic.ashx?action=delaynode&cspId="+cspId+"&projectId="+projectId;
        setOperationContent("提交");
        initView();
        getData();

    }

    /**
     * 初始化
     */
    private void initView(){
        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        passLl = (LinearLayout)findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout)findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        mOpenMeasureSw= (Switch) findViewById(R.id.createextension_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        mCauseTypeTx = (TextView) findViewById(R.id.extension_cause_type_tx);
        mNodeCountTx = (TextView) findViewById(R.id.extemsion_node_count);
        minusButton = (Button)findViewById(R.id.extension_minus_button);
        plusButton = (Button)findViewById(R.id.extension_plus_button);
        mArrowsIcon = findViewById(R.id.extension_arrows_icon);
        numberComplementPercent = (EditText)findViewById(R.id.extension_number_complement_percent);
        inputCause = (EditText)findViewById(R.id.entension_input_cause);
        mExpandListview = (MyExpandListView) findViewById(R.id.extension_expand_listview);
        mCauseTypeLinear = (LinearLayout)findViewById(R.id.extension_cause_type_linear);
        checkProcessRela= (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess= (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        selectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Nine columns, and the watermark flag is set before the camera callback can open the
        // picker.
        selectView.clearStyle(R.color.white);
        selectView.setGridNum(9);
        selectView.setWaterMark(1);
        selectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ProgressExtensionRequestActivity.this, WaterMarkImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", selectView.getResults()); // 把上次选择的图片传进去
                // 732 is an activity request code here. onActivityResult matches it, so it never
                // meets the Volley reply with the same number in onSuccess.
                startActivityForResult(intent, 732);
            }
        });
        // Asks whether an approval flow must be picked for this kind of change. The reply, code
        // 357, fills the flow fields and shows or hides the flow row.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type="+ 4+"&projectid="+projectId,357,this);
    }

    private void getData(){
        lists = new ArrayList<ProgressNodeBean>();
        // The list and adapter are created before any request is sent, so Bind can clear and
        // refill the same list that the adapter shows.
        mAdapter = new ProgressExpandAdapter(this, mExpandListview, lists,projectId);
        mExpandListview.setAdapter(mAdapter);
        mExpandListview.setFocusable(false);
        editionlist = new ArrayList<GroupEdition>();
        // The adapter shares editionlist with setCauseType and onItemClick. Changes to the list
        // appear after notifyDataSetChanged.
        editionAdapter = new GroupEditionAdapter(ProgressExtensionRequestActivity.this, R.layout.home_groupedition_dialog_item, editionlist);
        setLoadingDiaLog(true);
        HashMap<String, String> map=new HashMap<String, String>();
        map.put("beginDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
        // Cause types arrive as code 732 and build the selection dialog. The node list arrives as
        // code 355.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=delaytype",732,ProgressExtensionRequestActivity.this);
        _Volley().volleyRequest_GET(nodeUrl,355,ProgressExtensionRequestActivity.this);
        // These click listeners are attached only here, after the requests are queued, not in
        // initView.
        mArrowsIcon.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        mCauseTypeLinear.setOnClickListener(this);
    }

    @Override
    protected String setTitleString() {
        return "延期申请";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_progress_extension_request_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // This path skips the flow checks that the save button applies and always sends submittype
        // 0.
        isSubmitType=0;
        // The text is empty until a cause is confirmed in the dialog, even though setCauseType
        // preselects the first type.
        if(mCauseTypeTx.getText().toString().equals("")){
            DialogBox.alert(this, "原因类型不能为空！");
        }else{
            // Cleared before work starts and set back by onFailure or by a rejected 20872 reply,
            // so repeated taps cannot send twice.
            if(sumbittype){
                sumbittype=false;
                if(selectView.getResults().size()>0){
                    setOperationContent("上传图片中");
                }
                setLoadingDiaLog(true);
                int isWifi= UploadPicsUtils.getIsWifi(this,selectView.getResults());
                // A return of 1 uploads the images first. A return of 2 skips the upload and posts
                // the form with an empty image path.
                if(isWifi==1){
                    _Volley().volleyUpload(selectView.getResults(),20840,this);
                }else if(isWifi==2){
                    uploadData("");
                }
            }
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every reply hides the loading dialog, even one that leads straight into another request.
        setLoadingDiaLog(false);
        if (code == 355) {
            Bind(result);
        } else if(code==732){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                setCauseType(result);
            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        }else if (code == 20840) {
            // The upload reply body is passed unchanged as the form's "imagepath" value.
            uploadData(result);
        } else  if (code == 20872) {
            JSONObject editObject = Utils.jsonIsTrue(result);
            if (editObject.getIntValue("status") == 200) {
                // On success the progress details screen is notified through EventBus and a
                // "project_delay" broadcast. The images are then registered against the returned
                // addUrl and project name. sumbittype stays false, so the form cannot be sent
                // twice.
                EventBus.getDefault().post("ProgressDetails");
                BRConstants.sendBroadcastActivity(ProgressExtensionRequestActivity.this, new String[]{ "project_delay"});
                UploadPicsUtils.setImageTerm(ProgressExtensionRequestActivity.this, selectView.getResults(), editObject.getString("addUrl"), editObject.getString("projectName"),
                        "设计进度延期");
                DialogBox.alertFins(this, editObject.getString("msg"));
            } else {
                // A rejected submission re-arms the submit paths so the user can correct the form
                // and try again.
                sumbittype=true;
                ToastUtils.showShortToast(this, editObject.getString("msg"));
            }
        }else if(code==357){
            JSONObject jsonObject=Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status")==200){
                // "data" is a nested JSON string, so it is parsed a second time. isEnable controls
                // the flow row, and workFlowId preselects a flow whose name is shown.
                JSONObject object= JSON.parseObject(jsonObject.getString("data"));
                workFlowCount=object.getIntValue("workFlowCount");
                msgStr=object.getString("msgStr");
                isChonseFlow=object.getIntValue("isEnable");
                if(isChonseFlow==1){
                    checkProcessRela.setVisibility(View.VISIBLE);
                }else{
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId=object.getIntValue("workFlowId");
                checkProcess.setText(object.getString("workFlowName"));
            }else if(jsonObject.getIntValue("status")==500){
                DialogBox.alert(ProgressExtensionRequestActivity.this,jsonObject.getString("msg"));
            }
        }
    }

    /**
     * True while no submission is in flight. Both submit paths clear it, and onFailure or a
     * rejected submission sets it again.
     */
    private  boolean sumbittype=true;
    @Override
    public void onFailure(Object result, int code) {
        setLoadingDiaLog(false);
        // Any failed request re-enables submitting, whichever request code failed.
        sumbittype=true;
        Config.setRequestFailure(this, result);
    }

    /**
     * 请求接口 - 绑定集合
     * @param result
     */
    private void Bind(String result) {
        // Parses data.rows into top-level nodes, each with its direct children. Clearing first
        // means a reload replaces the list rather than adding to it.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            lists.clear();
            // "data" is itself a JSON string holding "rows", so it is parsed twice. A missing rows
            // array leaves the list empty and the count at 0.
            JSONArray dataArray = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
            if (dataArray != null) {
                for (int i = 0; i < dataArray.size(); i++) {
                    JSONObject rowsObject = dataArray.getJSONObject(i);
                    ProgressNodeBean nodeBean = new ProgressNodeBean();
                    nodeBean.id = rowsObject.getIntValue("id");
                    nodeBean.status = rowsObject.getIntValue("status");
                    nodeBean.name = rowsObject.getString("name");
                    nodeBean.chilCount = rowsObject.getIntValue("chilCount");
                    nodeBean.chilRows = new ArrayList<>();
                    JSONArray chilRowsArray = rowsObject.getJSONArray("chilRows");
                    // A node without "chilRows" keeps the empty child list set just above, not
                    // null.
                    if (chilRowsArray != null) {
                        for (int y = 0; y < chilRowsArray.size(); y++) {
                            ChildNode chileBean = new ChildNode();
                            JSONObject chileObject = chilRowsArray.getJSONObject(y);
                            chileBean.id = chileObject.getIntValue("id");
                            chileBean.name = chileObject.getString("name");
                            chileBean.chilCount = chileObject.getIntValue("chilCount");
                            nodeBean.chilRows.add(chileBean);
                        }
                    }
                    lists.add(nodeBean);
                }
            }
            // Only top-level nodes are counted. For example, two nodes with three children each
            // show "2".
            mNodeCountTx.setText(lists.size() + "");
            mAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    /**
     * 原因类型
     * @param result
     */
    private void setCauseType(String result){
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Rows are appended without clearing editionlist. This is safe only because the cause
        // types are requested once, from getData.
        JSONArray jsonArray= JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
        if (jsonArray != null) {
            for (int i = 0 ; i < jsonArray.size() ; i++) {
                JSONObject object= JSON.parseObject(jsonArray.get(i).toString());
                GroupEdition groupEdition=new GroupEdition();
                // The first row starts checked, and its id and name become the default cause. The
                // text field stays empty until the user confirms in the dialog.
                if(i==0){
                    causeId=object.getIntValue("id");
                    causeName=object.getString("name");
                    groupEdition.ischeck=true;
                }else{
                    groupEdition.ischeck=false;
                }
                groupEdition.id=object.getIntValue("id");
                groupEdition.company = object.getString("name");
                editionlist.add(groupEdition);
            }
        }
        // The dialog exists only after this reply arrives. Until then, tapping the cause row does
        // nothing because dialog is null.
        builder();
        editionAdapter.notifyDataSetChanged();
    }

    /**
     *图片上传成功
     * @param data
     */
    private void uploadData(String data){
        // Reached after the image upload reply, or directly with "" when no upload is made. It
        // posts the delay type, the day count text as typed, the cause id, the remark and the
        // image path.
        setLoadingDiaLog(true);
        setOperationContent("数据提交中");
        Map<String, String> map = new HashMap<>();
        map.put("delaydatetype",status+"");
        map.put("day",numberComplementPercent.getText().toString());
        map.put("type",causeId+"");
        map.put("remark",inputCause.getText().toString());
        map.put("imagepath",data);
        // With no flow chosen, the URL carries no flowid. Otherwise flowid carries processId, for
        // example "&flowid=12" when processId is 12.
        if(processId==0){
            String contractSaveUrl = "/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=add&projectid=" + projectId + "&designschemeitem=" + cspId+
                    "&submittype="+isSubmitType+"";
            _Volley().volleyStringRequest_POST(contractSaveUrl, 20872, map, ProgressExtensionRequestActivity.this);
        }else{
            String contractSaveUrl = "/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=add&projectid=" + projectId + "&designschemeitem=" + cspId+
                    "&submittype="+isSubmitType+"&flowid="+processId;
            _Volley().volleyStringRequest_POST(contractSaveUrl, 20872, map, ProgressExtensionRequestActivity.this);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_process_rela:
                Intent processIntent=new Intent(ProgressExtensionRequestActivity.this, CheckProcessActivity.class);
                processIntent.putExtra("projectId", projectId);
                // The picker reports back with request code 296 and result code 293, which
                // onActivityResult checks.
                processIntent.putExtra("type", 1);
                startActivityForResult(processIntent, 296);
                break;
            case R.id.contractsave_btn:
                isSubmitType=1;
                if(mCauseTypeTx.getText().toString().equals("")){
                    DialogBox.alert(this, "原因类型不能为空！");
                }else{
                    // When flows are enabled, the save button is blocked in two cases: when the
                    // server reports no flows, or when none has been picked.
                    if(isChonseFlow==1&&workFlowCount==0){
                        ToastUtils.showShortCenterToast(this, msgStr);
                    }else if(isChonseFlow==1&&processId==0) {
                        ToastUtils.showShortToast(this,"请选择一项审批流程");
                    }else {
                        if(sumbittype){
                            sumbittype=false;
                            if(selectView.getResults().size()>0){
                                setOperationContent("上传图片中");
                            }
                            setLoadingDiaLog(true);
                            // Unlike the title-bar path, this path always uploads, even when no
                            // images are selected.
                            _Volley().volleyUpload(selectView.getResults(),20840,this);
                        }
                    }
                }
                break;
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_dot_nor);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_selector);
                // The two rows act as one radio pair. Each tap swaps the dot images and sets
                // status.
                status=1;
                break;
            case R.id.pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_dot_selector);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_nor);
                status=0;
                break;
            case R.id.extension_cause_type_linear:
                // The dialog is null until cause types have loaded, so early taps are ignored.
                if(dialog!=null){
                    dialog.show();
                }
                break;
            case R.id.extension_arrows_icon:
                if(isShowNode){
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    // fillAfter keeps the arrow at its end angle. The next tap therefore animates
                    // from 180 back to 0 instead of jumping.
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setDuration(200);
                    mArrowsIcon.startAnimation(rotateAnimation);
                    mExpandListview.setVisibility(View.GONE);
                    isShowNode = false;
                }else{
                    RotateAnimation rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setDuration(200);
                    mArrowsIcon.startAnimation(rotateAnimation);
                    mExpandListview.setVisibility(View.VISIBLE);
                    isShowNode = true;
                }
                break;
            case R.id.extension_minus_button:
                // Accepts only integer text and refuses to go below 1. For example, "3" becomes
                // "2", while "1" stays and shows the minimum-days toast.
                if (Utils.isInteger(numberComplementPercent.getText().toString())) {
                    int i = Integer.parseInt(numberComplementPercent.getText().toString());
                    if (i > 1) {
                        numberComplementPercent.setText((i - 1) + "");
                    } else {
                        ToastUtils.showShortToast(this, "当前已是最小天数！");
                    }
                } else {
                    ToastUtils.showShortToast(this, "请输入数字！");
                }
                break;
            case R.id.extension_plus_button:
                // There is no upper bound. For example, "5" becomes "6". Non-integer text shows
                // the enter-a-number toast.
                if (Utils.isInteger(numberComplementPercent.getText().toString())) {
                    int i = Integer.parseInt(numberComplementPercent.getText().toString());
                    numberComplementPercent.setText((i + 1) + "");
                } else {
                    ToastUtils.showShortToast(this, "请输入数字！");
                }
                break;
            case R.id.determine_btn:
                // Copies the last chosen cause into the visible field. This is what lets the
                // empty-cause check pass on submit.
                mCauseTypeTx.setText(causeName);
                if(dialog!=null){
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * *原因类型弹出窗体
     *
     */
    private void builder() {
        // Builds a dialog that cannot be cancelled, so only the confirm button closes it. Its list
        // is set to the height from Utils.getUISize with factor 0.5, and its panel to 85% of the
        // screen width.
        View dialogview = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_activity_extension_dialog, null);
        diabg = (LinearLayout) dialogview.findViewById(R.id.lLayout_diabg);
        companyList = (ListView) dialogview.findViewById(R.id.company_list);
        determineBtn = (Button) dialogview.findViewById(R.id.determine_btn);
        companyList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(ProgressExtensionRequestActivity.this, 0.5)));
        dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(dialogview);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        companyList.setAdapter(editionAdapter);
        determineBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single choice: every item is unchecked, then only the tapped one is checked. causeId and
        // causeName follow the tap, but the text field changes only on confirm.
        causeId=editionlist.get(position).id;
        causeName=editionlist.get(position).company;
        for (int i = 0; i < editionlist.size(); i++) {
            GroupEdition curBean = editionlist.get(i);
            curBean.ischeck=false;
            editionlist.set(i, curBean);
        }
        GroupEdition changeGroupEdition=editionlist.get(position);
        changeGroupEdition.ischeck=true;
        editionlist.set(position,changeGroupEdition);
        editionAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // update results
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
            // Get the result list of select image paths
            ArrayList<String> mresults = data.getStringArrayListExtra("selector_results");
                selectView.setResults(mresults);
            }
        }else if(requestCode==296){
            // Only result code 293 from the flow picker updates the chosen flow. Any other result
            // keeps the previous processId.
            if(resultCode==293){
                processId=data.getIntExtra("processId",0);
                checkProcess.setText(data.getStringExtra("name"));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch shows or hides the flow row without changing isChonseFlow or processId, so
        // the save button's flow checks are unaffected.
        if(isChecked){
            checkProcessRela.setVisibility(View.VISIBLE);
        }else{
            checkProcessRela.setVisibility(View.GONE);
        }
    }
}
