/*
 * Loads an existing schedule delay request for a design item, lets the user edit it, and posts the
 * changes back. onCreate reads cspId and projectId, then getData sends the details request (355)
 * and the cause type request (732) in parallel. Bind applies the details answer and then sends the
 * approval flow settings request (357). Both submit paths first send new local images through
 * volleyUpload (20840), whose answer feeds uploadData to post the edit (20872). The sumbittype
 * flag blocks a second submit until a failure or a non-200 answer resets it, and any image with a
 * domain URL counts as already stored on the server.
 */
package com.mobile.cloudcubic.home.design.details;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑进度延期申请
 */
public class EditProgressExtensionRequestActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,Switch.OnCheckedChangeListener{
    private int projectId;
    private Button mContractSaveBtn;
    /**
     * Id of the delay record being edited, read from the cspId extra and sent as
     * designschemeitemdelay in both the details and the edit requests.
     */
    private int cspId;
    /**
     * Delay date type sent as delaydatetype: 0 when the pass option is chosen, 1 for the no-pass
     * option; Bind first sets it from delayDateType.
     */
    private int status;
    private LinearLayout passLl; //通过窗口
    private LinearLayout noPassLl; //不通过窗口
    private View passView;
    private View noPassView;
    private Switch mOpenMeasureSw; //审批流程开关
    private TextView mCauseTypeTx;
    private EditText mNumberComplementPercent; //延期天数
    private EditText mInputCause; //原因
    private LinearLayout mCauseTypeLinear;
    private Dialog dialog;
    private Button determineBtn;
    private ListView companyList;
    private GroupEditionAdapter editionAdapter;
    private List<GroupEdition> editionlist;
    /**
     * Id of the chosen cause type, sent as type; it stays 0 until Bind or setCauseType fills it,
     * and setCauseType reads it to decide which row starts checked.
     */
    private int causeId;
    private String causeName;
    private LinearLayout diabg;
    private Button mMinusBtn;
    private Button mPlusBtn;
    private String nodeUrl;
    private View mArrowsIcon; //箭头标记
    private MyExpandListView mExpandListview; //节点链表
    private TextView mNodeCountTx; //节点个数
    private ProgressExpandAdapter mAdapter; //适配器
    private List<ProgressNodeBean> lists; //数据源
    private ImageSelectView mSelectView; //图片视图
    /**
     * Holds the server-side images, those with a domain URL. Bind fills it from imageRows, and
     * each camera click rebuilds it so onActivityResult can place them ahead of the new picks.
     */
    private ArrayList<String> gallPics = new ArrayList<>(); //历史访问图片
    private RelativeLayout checkProcessRela;
    private TextView checkProcess;
    /**
     * Chosen approval flow id, where 0 means none and uploadData then leaves out flowid. Bind sets
     * it from the saved record, the 357 answer fills a default only while it is still 0, and
     * CheckProcessActivity can replace it.
     */
    private int processId;
    /**
     * Set to 1 when the 357 answer says an approval flow is enabled; the save button then requires
     * a chosen flow.
     */
    private int isChonseFlow;
    /**
     * Number of flows from the 357 answer; with flows enabled and this at 0, saving shows msgStr
     * instead of submitting.
     */
    private int workFlowCount;
    private String msgStr;
    private boolean isShowNode = true; //是否展开节点模块
    /**
     * Double-submit guard: cleared when a submit starts, set again by onFailure or by a non-200
     * edit answer.
     */
    private boolean sumbittype = true;
    /**
     * Sent as submittype: 0 when submitted through onIntentClick, 1 from the save button.
     */
    private int isSubmitType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cspId = getIntent().getIntExtra("cspId",0);
        projectId = getIntent().getIntExtra("projectId", 0);
        nodeUrl = "/newmobilehandle/projectdynamic.ashx?action=delaynode&cspId=" + cspId + "&projectId=" + projectId;
        setOperationContent("提交");
        initView();
        getData();
    }
    private void initView(){
        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        mOpenMeasureSw = (Switch) findViewById(R.id.createextension_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        mCauseTypeTx = (TextView) findViewById(R.id.extension_cause_type_tx);
        mNodeCountTx = (TextView) findViewById(R.id.extemsion_node_count);
        mMinusBtn = (Button) findViewById(R.id.extension_minus_button);
        mPlusBtn = (Button) findViewById(R.id.extension_plus_button);
        mArrowsIcon = findViewById(R.id.extension_arrows_icon);
        mNumberComplementPercent = (EditText) findViewById(R.id.extension_number_complement_percent);
        mInputCause = (EditText) findViewById(R.id.entension_input_cause);
        mExpandListview = (MyExpandListView) findViewById(R.id.extension_expand_listview);
        mCauseTypeLinear = (LinearLayout) findViewById(R.id.extension_cause_type_linear);
        checkProcessRela = ((RelativeLayout) findViewById(R.id.check_process_rela));
        checkProcess = ((TextView) findViewById(R.id.check_process));
        checkProcessRela.setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view); //加载图片视图
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);

        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current grid into stored images, kept in gallPics, and local picks,
                // so the selector opens with only the local ones preselected.
                gallPics.clear();
                int galCount = 0;
                ArrayList<String> gallery = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) { //自动剔除历史图片
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        galCount++;
                        gallPics.add(mSelectView.getResults().get(i));
                    } else {
                        gallery.add(mSelectView.getResults().get(i));
                    }
                }

                Intent galleryIntent = new Intent(EditProgressExtensionRequestActivity.this, ImagesSelectorActivity.class);
                // The limit leaves room for the stored images, e.g. 3 stored images allow at most
                // 6 new ones out of the grid's 9.
                galleryIntent.putExtra("selector_max_image_number", 9 - galCount);
                galleryIntent.putExtra("selector_min_image_size", 100000);
                galleryIntent.putExtra("selector_show_camera", true);
                galleryIntent.putStringArrayListExtra("selector_initial_selected_list", gallery);
                // 732 is an activity request code handled in onActivityResult; the same number is
                // also a network request code for cause types, but the two arrive through
                // different callbacks.
                startActivityForResult(galleryIntent, 732);
            }
        });
    }
    private void getData(){
        lists = new ArrayList<>();
        // The adapter gets the same lists object that Bind clears and refills, so a
        // notifyDataSetChanged afterwards is all the list needs.
        mAdapter = new ProgressExpandAdapter(this,mExpandListview,lists,projectId);
        mExpandListview.setAdapter(mAdapter);
        mExpandListview.setFocusable(false);

        //弹窗
        editionlist = new ArrayList<GroupEdition>();
        // editionAdapter shares editionlist, which setCauseType fills and onItemClick updates in
        // place.
        editionAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, editionlist);
        setLoadingDiaLog(true);
        HashMap<String, String> param = new HashMap<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        param.put("beginDate", sdf.format(new Date(System.currentTimeMillis())));
        // The details (355) and cause type (732) requests run in parallel, so either may answer
        // first; setCauseType depends on which one does.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=details&designschemeitemdelay=" + cspId + "&projectId=" + projectId, 355, this);
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=delaytype", 732, this);
        mArrowsIcon.setOnClickListener(this);
        mMinusBtn.setOnClickListener(this);
        mPlusBtn.setOnClickListener(this);
        mCauseTypeLinear.setOnClickListener(this);
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_progress_extension_request_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑延期申请";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // This submit path sends submittype 0 and, unlike the save button, uploads without
        // checking the approval flow settings.
        isSubmitType = 0;
        if (mCauseTypeTx.getText().toString().equals("")){
            DialogBox.alert(EditProgressExtensionRequestActivity.this,"原因类型不能为空！");
        }else{
            if (sumbittype) {
                sumbittype = false;
                ArrayList<String> addImage = new ArrayList<String>(); //判断是否有新增图片
                for (int i = 0; i < mSelectView.getResults().size(); i++) { //自动剔除历史图片
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        addImage.add(mSelectView.getResults().get(i));
                    }
                }
                if (addImage.size()>0) {
                    setOperationContent("上传图片中");
                }
                setLoadingDiaLog(true);
                // Both submit paths upload only the new images through volleyUpload, and only its
                // 20840 callback builds the edit request. Without new images volleyUpload answers
                // "" at once, and uploadData sends the kept paths alone.
                _Volley().volleyUpload(addImage, 20840, this); //先对图片地址处理
            }
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Hides the loading dialog on any answer, including the first of the two parallel load
        // requests.
        setLoadingDiaLog(false);
        if (requestCode == 355){
            Bind(result);
            // Sent only after Bind so that a processId saved on the record is already set and the
            // default flow from 357 does not replace it.
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=4&projectid=" + projectId, 357, this);
        }else if(requestCode == 732){
            JSONObject json = Utils.jsonIsTrue(result);
            if(json.getIntValue("status") == 200){
                setCauseType(result);
            }else{
                ToastUtils.showShortToast(EditProgressExtensionRequestActivity.this, json.getString("msg"));
            }
        }else if (requestCode == 20840) { //图片上传完成后提交数据
            // result is the upload answer, empty when there were no new images.
            uploadData(result);
        }else if(requestCode == 20872){
            JSONObject json = Utils.jsonIsTrue(result);
            if(json.getIntValue("status") == 200){
                EventBus.getDefault().post("ProgressDetails"); //通知项目动态
                EventBus.getDefault().post("ProgressDelayDeclaration"); //通知进度延期申请列表
                BRConstants.sendBroadcastActivity(this, new String[]{"project_delay"});
                DialogBox.alertFins(EditProgressExtensionRequestActivity.this,json.getString("msg"));
            }else{
                // Only a rejected edit re-enables submitting; on success sumbittype stays false,
                // so the edit cannot be sent twice.
                sumbittype = true;
                ToastUtils.showShortToast(EditProgressExtensionRequestActivity.this,json.getString("msg"));
            }
        } else if (requestCode == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = object.getIntValue("workFlowCount");
                msgStr = object.getString("msgStr");
                isChonseFlow = object.getIntValue("isEnable");
                // This visibility replaces the one Bind set from myWorkFlowId.
                if (isChonseFlow == 1){
                    checkProcessRela.setVisibility(View.VISIBLE);
                }else{
                    checkProcessRela.setVisibility(View.GONE);
                }
                // Keeps a flow already set by Bind or picked in CheckProcessActivity.
                if (processId == 0) {
                    processId = object.getIntValue("workFlowId");
                    checkProcess.setText(object.getString("workFlowName"));
                }
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Resets the submit guard when any request fails, not only the upload or the edit.
        sumbittype = true;
        Config.setRequestFailure(this,error);
    }
    /**
     * Fills the form from the details answer: reasonTypeStr goes to the cause text, day to the day
     * count, reasonType to causeId, delayDateType to status and the dot pair, myWorkFlowId to
     * processId, plus remark, imageRows and nodeRows. A non-200 status shows msg through
     * alertFins.
     */
    private void Bind(String result){
        JSONObject json = Utils.jsonIsTrue(result);
        if(json.getIntValue("status") == 200) {
            JSONObject jsonObject = JSON.parseObject(json.getString("data"));
            mCauseTypeTx.setText(jsonObject.getString("reasonTypeStr"));
            mNodeCountTx.setText(jsonObject.getString("nodeName"));
            mNumberComplementPercent.setText(jsonObject.getString("day"));
            causeId = jsonObject.getIntValue("reasonType");
            status = jsonObject.getIntValue("delayDateType");
            if (status == 0){
                passView.setBackgroundResource(R.mipmap.icon_dot_selector);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_nor);
            }else{
                passView.setBackgroundResource(R.mipmap.icon_dot_nor);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_selector);
            }
            processId = jsonObject.getIntValue("myWorkFlowId");
            if (jsonObject.getIntValue("myWorkFlowId") == 0) {
                checkProcessRela.setVisibility(View.GONE);
            } else {
                // setChecked(true) also fires onCheckedChanged, which shows the same row.
                mOpenMeasureSw.setChecked(true);
                checkProcessRela.setVisibility(View.VISIBLE);
            }
            mInputCause.setText(jsonObject.getString("remark"));
            JSONArray array = JSON.parseArray(jsonObject.getString("imageRows"));
            if (array != null){
                for (int i = 0; i < array.size(); i++) {
                JSONObject object = JSON.parseObject(array.get(i).toString());
                    if (object != null){
                        // Stored paths become full URLs so mIncluteDomainUrl later counts them as
                        // stored images, not files to upload.
                        gallPics.add(Utils.getImageFileUrl(object.getString("path")));
                    }
                }
                mSelectView.setResults(gallPics);
            }
            // Each top-level node copies id, status, name and chilCount plus its chilRows;
            // children get only id, name and chilCount.
            lists.clear();
            JSONArray objectArray = JSON.parseArray(jsonObject.getString("nodeRows"));
            if (objectArray != null){
                for (int i= 0;i < objectArray.size();i++){
                    JSONObject object = objectArray.getJSONObject(i);
                    ProgressNodeBean bean = new ProgressNodeBean();
                    bean.id = object.getIntValue("id");
                    bean.status = object.getIntValue("status");
                    bean.name = object.getString("name");
                    bean.chilCount = object.getIntValue("chilCount");
                    bean.chilRows = new ArrayList<>();
                    JSONArray array1 = object.getJSONArray("chilRows");
                    if (array1 != null){
                        for (int j = 0;j < array1.size();j++){
                            ChildNode childNode = new ChildNode();
                            JSONObject jsonObject1 = array1.getJSONObject(j);
                            childNode.id = jsonObject1.getIntValue("id");
                            childNode.name = jsonObject1.getString("name");
                            childNode.chilCount = jsonObject1.getIntValue("chilCount");
                            bean.chilRows.add(childNode);
                        }
                    }
                    lists.add(bean);
                }
            }
            // Replaces the nodeName text set earlier, so the label ends up showing the number of
            // top-level nodes, e.g. 4 for four nodeRows entries.
            mNodeCountTx.setText(lists.size() + "");
            mAdapter.notifyDataSetChanged();
        }else {
            DialogBox.alertFins(EditProgressExtensionRequestActivity.this,json.getString("msg"));

        }
    }

    //设置原因类型
    private void setCauseType(String result){
        JSONObject object = Utils.jsonIsTrue(result);
        JSONObject jsonObject = JSON.parseObject(object.getString("data"));
        JSONArray array = JSON.parseArray(jsonObject.getString("rows"));
        if (array != null){
            for (int i = 0;i < array.size();i ++){
                JSONObject object1 = JSON.parseObject(array.get(i).toString());
                GroupEdition groupEdition = new GroupEdition();
                // Example: with row ids 3, 5, 7 and causeId 0, row 3 is checked and becomes
                // causeId; with causeId 5 only row 5 is checked. If the details answer has not yet
                // arrived, causeId is still 0 and the first row is checked. If causeId matches no
                // row, none is checked and causeName stays unset.
                if (causeId == 0 ? i == 0 : object1.getIntValue("id") == causeId){ // the saved cause (Bind) stays picked
                    causeId = object1.getIntValue("id");
                    causeName = object1.getString("name");
                    groupEdition.ischeck = true;
                }else{
                    groupEdition.ischeck = false;
                }
                groupEdition.id = object1.getIntValue("id");
                groupEdition.company = object1.getString("name");
                editionlist.add(groupEdition);
            }
        }
        // builder runs once per cause type answer and creates a new Dialog each time.
        builder();
        editionAdapter.notifyDataSetChanged();
    }
    /**
     * Posts the edit form after the image upload. Stored images are sent as paths with the host
     * removed and joined by commas, and a non-empty upload answer is appended after one more
     * comma. For example, two stored images and an upload answer give the two relative paths
     * followed by the answer.
     */
    private void uploadData(String result){
        setLoadingDiaLog(true);
        setOperationContent("数据提交中");
        Map<String,String> map = new HashMap<>();
        map.put("delaydatetype",status + "");
        map.put("day",mNumberComplementPercent.getText().toString()); //延期天数
        map.put("type",causeId + "");
        map.put("remark",mInputCause.getText().toString());
        String imgPaths = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) { //历史图片去掉域名
                if (imgPaths.equals("")) {
                    imgPaths += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    imgPaths += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        if (result.equals("")) {
            map.put("imagepath", imgPaths);
        } else {
            map.put("imagepath", imgPaths + "," + result);
        }
        // flowid is added only when a flow is chosen; submittype carries isSubmitType.
        if (processId == 0){
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=edit&projectid=" + projectId
            + "&designschemeitemdelay=" + cspId + "&submittype=" + isSubmitType,20872,map,this);
        }else{
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=edit&projectid=" + projectId
                    + "&designschemeitemdelay=" + cspId + "&submittype=" + isSubmitType + "&flowid=" + processId,20872,map,this);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.contractsave_btn:
                // Save path: sends submittype 1 and runs two approval checks before the upload.
                // With flows enabled, no configured flow shows msgStr and no chosen flow asks for
                // one.
                isSubmitType = 1;
                if (mCauseTypeTx.getText().toString().equals("")){
                    DialogBox.alert(EditProgressExtensionRequestActivity.this,"原因类型不能为空！");
                }else {
                    if (isChonseFlow == 1 && workFlowCount == 0) {
                        ToastUtils.showShortCenterToast(this, msgStr);
                    } else if (isChonseFlow == 1 && processId == 0) {
                        ToastUtils.showShortToast(this, "请选择一项审批流程");
                    } else {
                        if (sumbittype) {
                            sumbittype = false;
                            ArrayList<String> addImage = new ArrayList<String>(); //判断是否有新增图片
                            for (int i = 0; i < mSelectView.getResults().size(); i++) { //自动剔除历史图片
                                if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                                    addImage.add(mSelectView.getResults().get(i));
                                }
                            }
                            if (addImage.size() > 0) {
                                setOperationContent("上传图片中");
                            }
                            setLoadingDiaLog(true);
                            _Volley().volleyUpload(addImage, 20840, this); //先对图片地址处理
                        }
                    }
                }
                break;
            case R.id.pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_dot_selector);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_nor);
                // Values 0 and 1 match the delayDateType values Bind reads.
                status = 0;

                break;
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_dot_nor);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_selector);
                status = 1;
                break;
            case R.id.extension_cause_type_linear:
                // dialog exists only after the cause types have loaded.
                if (dialog != null){
                    dialog.show();
                }
                break;
            case R.id.determine_btn:
                // Confirming copies the last tapped name into the cause text. The dialog closes
                // neither on back nor on outside taps, so among the shown handlers this button is
                // its only way to close.
                mCauseTypeTx.setText(causeName);
                if (dialog != null){
                    dialog.dismiss();
                }
                break;
            case R.id.extension_arrows_icon:
                // fillAfter keeps the arrow at its rotated angle after the 200 ms turn; isShowNode
                // tracks which way it points and whether the node list is shown.
                if (isShowNode) {
                    RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(200);
                    mArrowsIcon.startAnimation(animation);
                    mExpandListview.setVisibility(View.GONE);
                    isShowNode = false;
                } else {
                    RotateAnimation animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(200);
                    mArrowsIcon.startAnimation(animation);
                    mExpandListview.setVisibility(View.VISIBLE);
                    isShowNode = true;
                }
                break;
            case R.id.extension_minus_button:
                // Lowers the day count but never below 1, e.g. 3 becomes 2, while 1 only shows a
                // toast; text that isInteger rejects is refused.
                if (Utils.isInteger(mNumberComplementPercent.getText().toString())) {
                    int num = Integer.parseInt(mNumberComplementPercent.getText().toString());
                    if (num > 1) {
                        mNumberComplementPercent.setText(num - 1 + "");
                    } else {
                        ToastUtils.showShortToast(this, "当前已是最小天数！");
                    }
                } else {
                    ToastUtils.showShortToast(this, "请输入数字！");
                }
                break;
            case R.id.extension_plus_button:
                // Raises the day count with no upper bound.
                if (Utils.isInteger(mNumberComplementPercent.getText().toString())) {
                    int num = Integer.parseInt(mNumberComplementPercent.getText().toString());
                    mNumberComplementPercent.setText(num + 1 + "");
                } else {
                    ToastUtils.showShortToast(this, "请输入数字！");
                }
                break;
            // CheckProcessActivity answers with result code 293, which carries processId and name;
            // onActivityResult applies them.
            case R.id.check_process_rela:
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", 4); //进度延期申请
                startActivityForResult(intent, 296);
                break;
        }
    }
    /**
     * Inflates the cause type dialog and sizes the list through Utils.getUISize with factor 0.5.
     * It sets the panel to 85% of DynamicView.dynamicWidth and routes the confirm button and row
     * taps to this activity's onClick and onItemClick.
     */
    private void builder() {
        View view = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_activity_extension_dialog, null);
        diabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        companyList = (ListView) view.findViewById(R.id.company_list);
        determineBtn = (Button) view.findViewById(R.id.determine_btn);
        companyList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.5)));
        dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
        companyList.setAdapter(editionAdapter);
        determineBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(this);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single choice: causeId and causeName change at once, every row is unchecked and only the
        // tapped row is checked; the cause text changes only on confirm.
        causeId = editionlist.get(position).id;
        causeName = editionlist.get(position).company;
        for (int i = 0; i < editionlist.size(); i++) {
            GroupEdition edition = editionlist.get(i);
            edition.ischeck = false;
            editionlist.set(i, edition);
        }
        GroupEdition edition = editionlist.get(position);
        edition.ischeck = true;
        editionlist.set(position, edition);
        editionAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new list holds the stored images captured at the last camera click, followed by the
        // selector's picks. Stored images keep their place first, and the earlier local picks give
        // way to the selector result, which started from them.
        if (requestCode == 732){
            if (resultCode == RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra("selector_results");
                ArrayList<String> arrayList = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    arrayList.add(gallPics.get(i));
                }
                for (int i = 0; i < results.size(); i++) {
                    arrayList.add(results.get(i));
                }
                mSelectView.setResults(arrayList);
            }
        }else if(requestCode == 296 && resultCode == 293){
            processId = data.getIntExtra("processId",0);
            checkProcess.setText(data.getStringExtra("name"));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch only shows or hides the flow row; processId keeps its value either way, so
        // uploadData sends flowid whenever it is non-zero.
        if (isChecked){
            checkProcessRela.setVisibility(View.VISIBLE);
        }else{
            checkProcessRela.setVisibility(View.GONE);
        }
    }
}
