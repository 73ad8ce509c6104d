/*
 * Lets the user edit a project's construction contract (type 1) or design contract (any other
 * type), or create one when the id extra is 0. onCreate builds the form rows for the type, then
 * either loads the contract detail (tag 357) or goes straight to the workflow check (tag 355); the
 * detail handler binds fields and images and then chains to the same check. Saving, from the
 * top-bar action or the save button, validates required fields, uploads newly picked local images
 * (tag 20840), and then submitData posts the form (tag 20872). hashEditView, intId, processId and
 * isSubmit are shared by all these steps, and isSubmit blocks a second submission until a response
 * or failure arrives.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.contract.ContractView;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改合同
 */

public class EditContractActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Container that receives the rows and divider lines added by initConstruction or initDesign.
     */
    private LinearLayout mAddLinear;         //新建合同背景布局
    /**
     * Hidden in onCreate, so saving normally goes through onIntentClick; its own click path leads
     * to the receivables-plan prompt after a successful save.
     */
    private Button mContractSaveBtn;        //提交
    private int projectId;
    /**
     * Also selects the workflow type sent to the workflow check and the picker: 5 when type is 1,
     * otherwise 6.
     */
    private int type;                   //1:施工合同 其他:设计合同
    /**
     * Keys are view ids of the input rows; the ContractView helpers and getSingleInputGroup
     * register each EditText here, and validation, submitData and ContractBind read fields by id.
     * A missing key yields an empty string when read for validation or submission.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<>();        //存放控件

    /**
     * View id given to the planned-start choice row; onClick compares the clicked view's id with
     * it to open the date dialog.
     */
    @IdRes
    int planStartDateId = 100001055;
    /**
     * View id given to the signing-date choice row in both forms.
     */
    @IdRes
    int billDateId = 100001056;
    /**
     * Turning it off clears processId and hides the workflow row; turning it on changes nothing
     * here, and the detail response sets its state.
     */
    private Switch mOpenMeasureSw;
    private RelativeLayout checkProcessRela;
    private TextView checkProcess;
    private ImageSelectView mSelectView;
    /**
     * Server-hosted image URLs. They are filled from the detail rows and rebuilt on each camera
     * click, so that onActivityResult can put them back in front of the newly picked local files.
     */
    private ArrayList<String> gallPics = new ArrayList<>();  //图片数据
    private int id;                     //合同id
    private EditText inputContact;  //备注
    private TextView momeText;
    /**
     * Selected approval workflow, sent as workflowid; 0 means none is selected and fails
     * validation when a workflow is required.
     */
    private int processId;
    /**
     * Number of workflows available, from the tag 355 response; 0 together with isChonseFlow 1
     * blocks saving and shows msgStr.
     */
    private int workFlowCount;
    private String msgStr;
    /**
     * Copied from isEnable in the tag 355 response; 1 shows the workflow row and makes a workflow
     * required in onIntentClick.
     */
    private int isChonseFlow;
    /**
     * 1 when saving from the save button, 0 from the top-bar action; it decides which dialog
     * follows a successful save.
     */
    private int isSubmitType;
    /**
     * Set when the upload starts and cleared on the tag 20872 response or on any failure, so
     * repeated taps do not send the form twice.
     */
    private boolean isSubmit;
    /**
     * Ids of fields checked for emptiness before saving; filled by initConstruction or initDesign
     * before any validation can run.
     */
    private ArrayList<Integer> intId = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        momeText = (TextView) findViewById(R.id.mome_text);
        projectId=getIntent().getIntExtra("projectId",0);
        id=getIntent().getIntExtra("id",0);
        type=getIntent().getIntExtra("type",0);
        setOperationContent("保存");
        // Type 1 builds the construction form with the contract-scope label; every other value
        // builds the design form.
        if (type==1)
        {
            momeText.setText("合同补充条款");
            setOperationContent("编辑施工合同");
            initConstruction();
        }else
        {
            momeText.setText("设计说明");
            setOperationContent("编辑设计合同");
            initDesign();
        }
        mOpenMeasureSw=(Switch)findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        checkProcessRela=(RelativeLayout)findViewById(R.id.check_process_rela);
        checkProcess=(TextView)findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        inputContact=(EditText)findViewById(R.id.input_contact);
        mContractSaveBtn=(Button)findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        mContractSaveBtn.setVisibility(View.GONE);
        mSelectView=(ImageSelectView)findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        // Picker launch: current results are split into server URLs, kept in gallPics and counted,
        // and local paths, passed as the picker's initial selection. With 3 server images and 2
        // local ones, the picker allows 9 - 3 = 6 selections and starts with the 2 local paths.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                gallPics.clear();
                ArrayList<String> filePicPath =new ArrayList<>();  //图片
                int number=0;
                for (int i=0;i<mSelectView.getResults().size();i++)
                {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i)))
                    {
                        number++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }else
                    {
                        filePicPath.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditContractActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9-number);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", filePicPath);
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        // A new contract (id 0, CreatedContractActivity) has nothing to load and goes straight to
        // the workflow check (tag 355).
        if (id == 0) {
            // Type 1 maps to workflow type 5 and any other type to 6, the same mapping used after
            // the detail loads.
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=" + (type == 1 ? 5 : 6) + "&projectid=" + projectId, 355, this);
            return;
        }
        // Edit path: shows the loading dialog and fetches the contract detail; the tag 357 branch
        // of onSuccess hides it again.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId=" + projectId
                +"&id="+id+"&type="+type, 357, this);
    }

    @Override
    public void onClick(View v) {
        // The planned days are read from field 100001045 with "0" put in front, so an empty field
        // parses as 0 and "30" parses from "030" as 30. This count and the completion view id
        // 100001046 go to the date dialog together with the start view 100001049.
        if (v.getId() == planStartDateId) {
            ContractView.showDataTimeDialog(this, 100001049,
                    Integer.parseInt(hashEditView.get(100001045) != null ? "0" + hashEditView.get(100001045).getText().toString() : "0"), 100001046);
        }else if (v.getId()==billDateId)
        {
            ContractView.showDataTimeDialog(this,100001050,0,0);
        }else if (v.getId()==R.id.check_process_rela)
        {
            // Opens the workflow picker with request code 296; onActivityResult accepts only
            // result code 293 from it.
            Intent process=new Intent(this,CheckProcessActivity.class);
            process.putExtra("projectId",projectId);
            if (type==1)
            {
                process.putExtra("type",5);
            }else
            {
                process.putExtra("type",6);
            }
            startActivityForResult(process,296);

        }else if (v.getId()==R.id.contractsave_btn)
        {
            // Marks this save as coming from the save button, so success offers to create a
            // receivables plan.
            isSubmitType=1;
            boolean isNext=false;
            // Stops at the first empty listed field, except contract scope (100001048) in the
            // construction form and the design price (100001045) in the design form, which may
            // stay empty. For example, an empty 100001048 in a construction contract passes, but
            // an empty 100001041 fails.
            for (int i=0;i<intId.size();i++)
            {
                String hashId=hashEditView.get(intId.get(i))!=null?hashEditView.get(intId.get(i)).getText().toString():"";
                if (hashId.equals(""))
                {
                    if (type==1)
                    {
                        if (intId.get(i)!=100001048)
                        {
                            isNext=true;
                            break;
                        }
                    }else
                    {
                        if (intId.get(i)!=100001045)
                        {
                            isNext=true;
                            break;
                        }
                    }
                }
            }
            // The signing date is the text of view 100001050 created by the choice row; an empty
            // text counts as a missing required field in both forms.
            TextView billDateTetview=(TextView)findViewById(100001050);
            String billDate=billDateTetview!=null?billDateTetview.getText().toString():"";
            if (billDate.equals(""))
            {
                isNext=true;
            }
            if (isNext)
            {
                ToastUtils.showShortToast(this,"必填项不能为空！");
                return;
            }
            // This path requires a workflow whenever the workflow row is visible, while
            // onIntentClick checks isChonseFlow and workFlowCount instead.
            if (checkProcessRela.getVisibility()==View.VISIBLE&&processId==0)
            {
                ToastUtils.showShortToast(this,"审批流程不能为空！");
                return;
            }
            if (!isSubmit) {
                isSubmit=true;
                ArrayList<String> filePaths = new ArrayList<>();
                // Only local paths are uploaded; URLs recognised by Utils.mIncluteDomainUrl are
                // already on the server and are sent by submitData. The upload is requested even
                // with an empty list, and its success response is what calls submitData.
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        filePaths.add(mSelectView.getResults().get(i));
                    }
                }
                if (filePaths.size() > 0) {
                    setOperationContent("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(filePaths, 20840, this);
            }
        }
    }

    /**
     * 提交合同数据
     *
     * @param listId 上传图片返回的数据
     */
    private void submitData(String listId) {
        // The form is posted as form parameters. Fields shared by both types come first, then the
        // type-specific ones, and absent views or map entries are sent as empty strings.
        if (mSelectView.getResults().size() > 0) {
            setOperationContent("数据提交中");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("code", hashEditView.get(100001040)!=null?hashEditView.get(100001040).getText().toString():"");
        params.put("totalamount", hashEditView.get(100001041)!=null?hashEditView.get(100001041).getText().toString():"");
        if (type==1)
        {
            params.put("designcost", hashEditView.get(100001042)!=null?hashEditView.get(100001042).getText().toString():"");
            // Construction-only values: design fee, warranty months, planned days, and the planned
            // start and completion texts.
            params.put("servicingdate", hashEditView.get(100001044)!=null?hashEditView.get(100001044).getText().toString():"");
            params.put("planday", hashEditView.get(100001045)!=null?hashEditView.get(100001045).getText().toString():"");
            TextView durationStartTextview=(TextView)findViewById(100001049);
            params.put("durationstart", durationStartTextview!=null?durationStartTextview.getText().toString():"");
            TextView durationEndTextview=(TextView)findViewById(100001046);
            String durationEnd=durationEndTextview!=null?durationEndTextview.getText().toString():"";
            // "---- -- --" is the placeholder text of the planned-completion row, so a completion
            // date never computed is sent as an empty value.
            if (durationEnd.equals("---- -- --"))
            {
                params.put("durationEnd", "");
            }else
            {
                params.put("durationEnd", durationEnd);
            }
            params.put("contractscope",hashEditView.get(100001048)!=null?hashEditView.get(100001048).getText().toString():"");
        }else
        {
            // The design form stores its unit price under the same view id that the construction
            // form uses for planned days, so the id alone does not tell which parameter is sent.
            params.put("price", hashEditView.get(100001045)!=null?hashEditView.get(100001045).getText().toString():"");
        }
        params.put("firstprice",  hashEditView.get(100001043)!=null?hashEditView.get(100001043).getText().toString():"");
        TextView billDateTextview=(TextView)findViewById(100001050);
        params.put("billdate", billDateTextview!=null? billDateTextview.getText().toString():"");
        params.put("memo", inputContact.getText().toString());
        params.put("type", type + "");
        params.put("workflowid",processId+"");
        // Server image URLs are stripped of Utils.getHost() and joined with commas; URLs
        // host+"/a.jpg" and host+"/b.jpg" become "/a.jpg,/b.jpg".
        String imageList = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (imageList.equals(""))
                    imageList = imageList + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                else
                    imageList = imageList + "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
            }
        }
        // listId is the raw upload response text and is added after the kept paths with a comma
        // separator when it is non-empty.
        if (listId.equals(""))
            params.put("imagelist", imageList);
        else
            params.put("imagelist", imageList + "," + listId);
        // Id 0 posts action=add and any other id posts action=edit; the response arrives under tag
        // 20872.
        _Volley().volleyStringRequest_POST(("/newmobilehandle/ContractManagement.ashx?action=" + (id == 0 ? "add" : "edit") + "&projectId=" + projectId+"&id="+id), 20872,
                params, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_contract_createdcontract_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }


    @Override
    protected void onIntentClick(View view) {
        // The top-bar save sets isSubmitType 0, so a successful save ends with a closing alert
        // instead of the receivables-plan prompt.
        isSubmitType=0;
        boolean isNext=false;
        for (int i=0;i<intId.size();i++)
        {
            String hashId=hashEditView.get(intId.get(i))!=null?hashEditView.get(intId.get(i)).getText().toString():"";
            if (hashId.equals(""))
            {

                if (type==1)
                {
                    if (intId.get(i)!=100001048)
                    {
                        isNext=true;
                        break;
                    }
                }else
                {
                    if (intId.get(i)!=100001045)
                    {
                        isNext=true;
                        break;
                    }
                }
            }
        }
        TextView billDateTetview=(TextView)findViewById(100001050);
        String billDate=billDateTetview!=null?billDateTetview.getText().toString():"";
        if (billDate.equals(""))
        {
            isNext=true;
        }
        if (isNext)
        {
            ToastUtils.showShortToast(this,"必填项不能为空！");
            return;
        }
        // Workflow enabled but none configured: the server's msgStr from the workflow check is
        // shown instead of a fixed text.
        if (isChonseFlow==1&&workFlowCount==0)
        {
            ToastUtils.showShortCenterToast(this,msgStr);
            return;
        }
        if (isChonseFlow==1&&processId==0)
        {
            ToastUtils.showShortToast(this,"请选择一项审批流程");
            return;
        }
        // Same upload-then-submit sequence as the save button, guarded by isSubmit.
        if (!isSubmit) {
            isSubmit=true;
            ArrayList<String> filePaths = new ArrayList<>();
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                    filePaths.add(mSelectView.getResults().get(i));
                }
            }
            if (filePaths.size() > 0) {
                setOperationContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(filePaths, 20840, this);
        }
    }

    @Override
    protected String setTitleString() {
        return "新建合同";
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The server images in gallPics come first, then every path returned by the picker. The
        // picker started with the previous local paths, so its result replaces the whole local set
        // rather than adding to it.
        if (requestCode == 732) {
            //返回图片 selector_results
            if (resultCode == RESULT_OK) {
                ArrayList<String> resultFil = data.getStringArrayListExtra("selector_results");
                ArrayList<String> imagelist = new ArrayList<>();
                for (int k = 0; k < gallPics.size(); k++) {
                    imagelist.add(gallPics.get(k));
                }
                for (int m = 0; m < resultFil.size(); m++) {
                    imagelist.add(resultFil.get(m));
                }
                mSelectView.setResults(imagelist);
            }
        }else if (requestCode==296)
        {
            // Result code 293 carries the chosen workflow id and its display name; any other
            // result leaves the current selection unchanged.
            if (resultCode==293)
            {
                processId=data.getIntExtra("processId",0);
                checkProcess.setText(data.getStringExtra("name"));
            }
        }
    }

    /**
     * Every id added here is checked for emptiness before saving, except 100001048 which
     * validation skips. The rows added below register their EditTexts under these same ids in
     * hashEditView.
     */
    private void initConstruction() {
        intId.add(100001040);
        intId.add(100001041);
        intId.add(100001042);
        intId.add(100001043);
        intId.add(100001044);
        intId.add(100001045);
        intId.add(100001048);
        mAddLinear.addView(ContractView.getSingleInputGroupDist(this, 100001040, " 合同编号",
                "请输入编号  示范：Y-2017-001", 1, 1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 合同总价",
                "请输入金额", 1, 1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001042, " 设计费",
                "请输入金额", 1, 1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001043, " 施工首付款",
                "请输入金额", 1, 1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001044, " 保修期限",
                "请输入月数", 1, 1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // Uses this class's own getSingleInputGroup instead of the ContractView one, so leaving
        // the planned-days field recomputes the completion date.
        mAddLinear.addView(getSingleInputGroup(this, 100001045, " 计划工期",
                "请输入天数", 1, 1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // Planned-start row: planStartDateId is the clickable row and 100001049 holds the chosen
        // date text, which the completion calculation and submitData read.
        mAddLinear.addView(ContractView.getChoiceGroup(this, planStartDateId, 100001049,
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                " 计划开工", "请选择日期", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // Display-only completion row whose text view 100001046 starts as "---- -- --" and is
        // filled by the focus listener, the date dialog or ContractBind.
        mAddLinear.addView(ContractView.getPositionGroup(this, 100500020, 100001046,
                null, " 计划完工", "---- -- --", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, billDateId, 100001050,
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                " 签单日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // House area is shown from the projectAreaStr extra or the placeholder; submitData does
        // not send it, and ContractBind overwrites it with the stored area.
        mAddLinear.addView(ContractView.getPositionGroup(this, 100500021, 100001047,
                null, " 房屋面积", getIntent().getStringExtra("projectAreaStr")!=null? getIntent().getStringExtra("projectAreaStr"):"---- -- --", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001048, " 承包范围",
                "请输入内容", 1, 0, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
    }
    /**
     * Four fields are listed as required; the design price 100001045 is listed but skipped by
     * validation, matching its row built with isInput 0.
     */
    private void initDesign() {
        intId.add(100001040);
        intId.add(100001041);
        intId.add(100001043);
        intId.add(100001045);
        mAddLinear.addView(ContractView.getSingleInputGroupDist(this, 100001040, " 合同编号",
                "请输入编号  示范：Y-2017-001", 1, 1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 总金额",
                "请输入金额", 1, 1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, billDateId, 100001050,
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                " 签单日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001043, " 首付款",
                "请输入金额", 1, 1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001045, " 设计单价",
                "请输入单价，单位：元/m²", 1, 0, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
    }

    /**
     * 绑定数据
     *
     * @param response
     */
    private void ContractBind(String response) {
        // The "data" object is parsed again here even though the caller already parsed it. Fields
        // are filled by view id, so the ids must match the rows built for the current type.
        JSONObject obj = JSON.parseObject(response);
        JSONObject jsonObject = JSON.parseObject(obj.getString("data"));
        if (type==1)
        {
            hashEditView.get(100001040).setText(jsonObject.getString("clientContractCode"));//合同编号
            hashEditView.get(100001041).setText(jsonObject.getString("totalAmount"));//合同总价
            hashEditView.get(100001042).setText(jsonObject.getString("designCost"));//设计费
            hashEditView.get(100001043).setText(jsonObject.getString("firstPrice"));//施工首付款
            hashEditView.get(100001044).setText(jsonObject.getString("servicingDate"));//保修期限
            hashEditView.get(100001045).setText(jsonObject.getString("planDay"));//计划工期
            TextView start=(TextView)findViewById(100001049);
            start.setText(jsonObject.getString("durationStart"));//计划开工
            TextView durationEnd=(TextView)findViewById(100001046);
            durationEnd.setText(jsonObject.getString("durationEnd"));//计划完工
            TextView billDate=(TextView)findViewById(100001050);
            billDate.setText(jsonObject.getString("billDate"));//签单日期
            TextView area=(TextView)findViewById(100001047);
            area.setText(jsonObject.getString("area"));//房屋面积
            hashEditView.get(100001048).setText(jsonObject.getString("contractScope"));//承包范围
            inputContact.setText(jsonObject.getString("memo"));//备注
        }else
        {
            hashEditView.get(100001040).setText(jsonObject.getString("clientContractCode"));
            hashEditView.get(100001041).setText(jsonObject.getString("totalAmount"));
            hashEditView.get(100001043).setText(jsonObject.getString("firstPrice"));
            hashEditView.get(100001045).setText(jsonObject.getString("price"));
            TextView billDate=(TextView)findViewById(100001050);
            billDate.setText(jsonObject.getString("billDate"));
            inputContact.setText(jsonObject.getString("memo"));
        }
        // processId comes from the stored contract; the following workflow check replaces it only
        // when it is 0.
        processId=jsonObject.getIntValue("myWorkFlowId");
        checkProcess.setText(jsonObject.getString("nodeName"));

    }


    /**
     * Parses date as yyyy-MM-dd, adds day × 86,400,000 ms, and formats the result back in the same
     * pattern; day 2 adds 172,800,000 ms, which moves the date forward two calendar days.
     */
    public static String getDateStr(String date, long day) {
        Date newDate = null; //输入字符串的时间
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        try {
            newDate = dft.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long time = newDate.getTime();  //得到指定日期的毫秒数
        day = day * 24 * 60 * 60 * 1000;   //要加上的天数转换成毫秒数
        time += day;    //相加得到新的毫秒数
        newDate.setTime(time); // 将毫秒数转换成日期
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(newDate);
    }

    /***
     * 获取单个输入框布局（失去焦点时按计划工期计算计划完工日期）
     *
     * @param context
     * @param labelName 输入框名称
     * @param hintName  输入框提示内容
     * @param type      输入类型
     * @param isInput   1：显示必填标记* 0：不显示
     * @return 输入框布局
     */
    private RelativeLayout getSingleInputGroup(Activity context, int viewId, String labelName, String
            hintName, int type, int isInput, HashMap<Integer, EditText> hashEditView) {
        // Builds one row: a "*" marker (id 100000048), a label 25% of the UI size wide to its
        // right (id 100000049), and the EditText 75% wide to the right of the label. The marker is
        // drawn transparent when isInput is 0, so labels stay aligned.
        RelativeLayout linearLayout = ViewUtils.getRelaLayout(context,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, context.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams isMustParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        isMustParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                Utils.getUISize(context, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (isInput == 1) {
            linearLayout.addView(ViewUtils.getHintTextView(context, 100000048, context.getResources().getColor(R.color.wuse39),
                    13, RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT, "*"), isMustParams);
        } else {
            linearLayout.addView(ViewUtils.getHintTextView(context, 100000048, context.getResources().getColor(R.color.transparent),
                    13, RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT, "*"), isMustParams);
        }
        linearLayout.addView(ViewUtils.getHintTextView(context, 100000049, context.getResources().getColor(R.color.wuse41),
                13, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, labelName), labelParams);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                Utils.getUISize(context, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        final EditText editText=ViewUtils.getEditText(context, viewId, context.getResources().getColor(R.color.wuse41),
                13, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, hintName, type);
        // Registration is what lets validation, submitData and ContractBind find this field by its
        // id.
        if (hashEditView!=null)
        {
            hashEditView.put(viewId,editText);
        }
        // Numeric input is forced here whatever the type argument was, so the planned-days text
        // can be parsed as an integer.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // On focus loss, completion = planned start + planned days, written to view 100001046. It
        // runs only when the days parsed as 0-prefixed text exceed 0 and a start date is shown;
        // with 30 days the start date plus 30 days is displayed.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                {
                    TextView content=(TextView)findViewById(100001049);
                    int date = Integer.parseInt(hashEditView.get(100001045) != null ? "0" + hashEditView.get(100001045).getText().toString() : "0");
                    if (date>0&&content.getText().length()>0)
                    {
                        TextView text=(TextView)findViewById(100001046);
                        text.setText(getDateStr(content.getText().toString(), date));
                    }
                }
            }
        });
        linearLayout.addView(editText,
                contentParams);
        linearLayout.setPadding(ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15),
                ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15));
        return linearLayout;
    }

    @Override
    public void onSuccess(String response, int tag) {
        // Responses are routed by request tag: upload result, contract detail, save result, and
        // workflow check.
        if(tag == 20840) {//上传图片
            // The raw upload response text is handed on as the list of uploaded image ids.
            submitData(response);
        } else if (tag==357)
        {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(response);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject data=JSON.parseObject(jsonObject.getString("data"));
                int isChonse=data.getIntValue("isChonseFlow");
                // The switch follows the stored isChonseFlow value, 0 meaning off; turning it off
                // here also clears processId through onCheckedChanged before ContractBind sets it
                // again.
                if (isChonse==0)
                {
                    mOpenMeasureSw.setChecked(false);
                }else
                {
                    mOpenMeasureSw.setChecked(true);
                }
                ContractBind(response);
                // Stored image paths are turned into full URLs with Utils.getImageFileUrl, so the
                // picker and submitData treat them as server images, not as files to upload.
                JSONArray list= JSON.parseArray(data.getString("rows"));
                if (list!=null)
                {
                    for (int i=0;i<list.size();i++)
                    {
                        JSONObject object= JSON.parseObject(list.get(i).toString());
                        if (object!=null)
                        {
                            gallPics.add(Utils.getImageFileUrl(object.getString("path")));
                        }
                    }
                    mSelectView.setResults(gallPics);
                }
                // The workflow check is requested only after ContractBind has set processId, so a
                // bound workflow is not replaced by the default.
                if (type==1)
                {
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx" + "?action=checkischonse&type=5&projectid=" + projectId, 355, this);
                }else
                {
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx" + "?action=checkischonse&type=6&projectid=" + projectId, 355, this);
                }
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        }else if (tag==20872)
        {
            setLoadingDiaLog(false);
            // Cleared before the status check, so a save rejected by the server can be retried.
            isSubmit=false;
            JSONObject jsonObject = Utils.jsonIsTrue(response);
            if (jsonObject.getIntValue("status") == 200) {
                // Other screens are notified by broadcast and an EventBus message before the
                // result dialog opens.
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                EventBus.getDefault().post("ContractManagement");
                // Save-button path: the dialog offers the receivables-plan screen with the
                // contract id returned by the server and the current total amount. The top-bar
                // path also notifies the details screen and uses DialogBox.alertFins.
                if (isSubmitType==1)
                {
                    Intent createPlan=new Intent(this,CreatedReceivablesPlanActivity.class);
                    createPlan.putExtra("projectId",projectId);
                    createPlan.putExtra("id",jsonObject.getIntValue("id"));
                    createPlan.putExtra("type",type);
                    createPlan.putExtra("totalAmount",hashEditView.get(100001041)!=null?hashEditView.get(100001041).getText().toString():"");
                    DialogBox.alertIntent(this,jsonObject.getString("msg"),createPlan);
                }else {
                    BRConstants.sendBroadcastActivity(this,new String[]{"design_contract_details"},true);
                    DialogBox.alertFins(this,jsonObject.getString("msg"));
                }
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }else if (tag==355) {
            JSONObject jsonObject = Utils.jsonIsTrue(response);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                 // isEnable decides whether the workflow row is shown and, in onIntentClick,
                 // whether a workflow is required.
                 isChonseFlow = data.getIntValue("isEnable");
                if (isChonseFlow==1)
                {
                    checkProcessRela.setVisibility(View.VISIBLE);
                }else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // A workflow already bound from the detail or picked by the user is kept; the
                // server default is applied only while processId is 0.
                if (processId==0) {
                    processId = data.getIntValue("workFlowId");
                    checkProcess.setText(data.getString("workFlowName"));
                }
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object error, int tag) {
        // Failure of any request resets the submit guard and hides the loading dialog; the upload
        // tag gets its own retry message.
        isSubmit=false;
        setLoadingDiaLog(false);
        if(tag == 20840) {//上传图片
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, error);
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching off clears the chosen workflow and hides its row; switching on leaves both as
        // they are.
        if (!isChecked)
        {
            processId=0;
            checkProcessRela.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Map.Entry<Integer,EditText> entry : hashEditView.entrySet()) {
            EditText value = entry.getValue();
        }
        // Clearing and nulling the map drops its references to the form's EditTexts when the
        // activity ends.
        if (hashEditView!=null) {
            hashEditView.clear();
            hashEditView=null;
        }
    }
}
