/*
 * Builds a form for creating a contract under a project (code, type, name, amount, supplier, three
 * dates, memo, images and an optional approval workflow) and posts it to the server. On start, two
 * GET requests prefill the contract code and load the workflow settings. Every reply comes back
 * through onSuccess or onFailure and is routed by its integer tag. Saving runs as a chain:
 * validation, then image upload (tag 20840), whose reply string feeds submitData, whose POST (tag
 * 20872) may be followed by a submit request. The form rows are built in code with fixed numeric
 * ids and read back through hashEditView or findViewById, and isSubmit blocks a second chain while
 * one is running.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreatedOtherContractActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private int projectId;//项目Id

    private LinearLayout mAddLinear;
    private Button mContractSaveBtn;//保存

    /**
     * Ids of the clickable rows built in initConstruction; onClick compares the clicked view's id
     * against them, so they must differ from the content ids 100001040–100001050 and
     * 100002052/100002053.
     */
    @IdRes
    int contractTypeGroupId = 100001055, supplierGroupId = 100001056, measureTimeGroupId = 100001057, setupTimeGroupId = 100001058, deliveryTimeGroupId = 100001059;
    /**
     * Passed to the ContractView input builders and read back by id: 100001040 is the code,
     * 100001041 the name and 100001042 the amount.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<>();
    /**
     * Ids of the required text inputs; both validation loops count a missing or empty EditText as
     * an unfilled required field.
     */
    private ArrayList<Integer> intId = new ArrayList<>();
    /**
     * 1-based type index: the dialog maps list position which to which + 1, so 劳务合同=1, 分包合同=2,
     * 其它合同=3; the default 1 matches the label initConstruction shows.
     */
    private int contractTypeId = 1;//类型
    /**
     * 0 means no supplier picked yet, and both save paths reject 0; set only from the picker
     * result.
     */
    private int supplierId;//商家Id
    private TextView momeText;//合同说明
    private ImageSelectView mSelectView;
    /**
     * Set when an upload starts and cleared on the POST reply or on any failure.
     */
    private boolean isSubmit;//防止用户连续点击
    private Switch mOpenMeasureSw;//是否启用流程
    /**
     * 0 means no workflow; filled from reply 355 or the process picker, and cleared when the
     * switch is turned off.
     */
    private int processId;//工作流Id
    private TextView checkProcess;
    private RelativeLayout checkProcessRela;
    private EditText inputContact;//合同说明输入框

    /**
     * Both come from reply 355 (isEnable and workFlowCount) and are only consulted by
     * onIntentClick.
     */
    private int isChonseFlow,//0没有设置流程1有流程
            workFlowCount;//0人员还没有加入流程
    private String msgStr;//没有加入流程的提示语
    /**
     * 1 when the bottom button started the save, 0 for the title action; read after a successful
     * POST to decide whether to send the submit request.
     */
    private int isSubmitType;//1保存并提交

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_contract_createdcontract_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        momeText = (TextView) findViewById(R.id.mome_text);
        // Defaults to 0 when the extra is absent and is sent unchanged in every request URL.
        projectId = getIntent().getIntExtra("projectId", 0);//项目id
        setOperationContent("保存");

        momeText.setText("合同说明");
        setOperationContent("创建其它合同");
        // Needs mAddLinear found first; it also calls findViewById on a row it just added, which
        // works because mAddLinear is already in the content view.
        initConstruction();

        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        // Reply 357 sets this switch in code, which fires onCheckedChanged when the state changes;
        // unchecking clears processId and hides the process row, including values reply 355 may
        // already have set.
        mOpenMeasureSw.setOnCheckedChangeListener(this);

        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);

        checkProcessRela.setOnClickListener(this);

        inputContact = (EditText) findViewById(R.id.input_contact);

        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setText("保存并提交");
        mContractSaveBtn.setOnClickListener(this);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();//宫格视图相邻图符间距为0
        mSelectView.clearStyle(R.color.white);
        // Nine columns match the picker's limit of nine images.
        mSelectView.setGridNum(9);
        //摄像头
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CreatedOtherContractActivity.this, ImagesSelectorActivity.class);
                // 最大图片选择数量
                intent.putExtra("selector_max_image_number", 9);
                // 设置最小选择图片的大小
                intent.putExtra("selector_min_image_size", 100000);
                // 设置是否显示拍摄图片
                intent.putExtra("selector_show_camera", true);
                // 设置默认选择的图片
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());

                // Request code 732 routes the picker's result to onActivityResult, where the
                // returned list replaces the current selection; the current list is passed in so
                // the picker opens with it preselected.
                startActivityForResult(intent, 732);
            }
        });
        // Hidden again by reply 357 or by a failure; reply 355 does not hide it.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?"
                + "action=getqtcode&projectid=" + projectId, 357, CreatedOtherContractActivity.this);

        // type=7 is the same workflow type passed to CheckProcessActivity, so the default workflow
        // and the picker's list agree.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?"
                + "action=checkischonse&type=7&projectid=" + projectId, 355, CreatedOtherContractActivity.this);
    }

    @Override
    public void onClick(View view) {
        // Each row's listener is this activity (see getChoiceGroup), so row clicks arrive here and
        // are told apart by row id.
        if (view.getId() == contractTypeGroupId) {
            showSingleChoiceDialog(new String[]{"劳务合同", "分包合同", "其它合同"});
        } else if (view.getId() == supplierGroupId) {
            Intent in = new Intent(this, ChoiseBusinessActivity.class);
            in.putExtra("projectId", projectId);
            startActivityForResult(in, 1589);
        } else if (view.getId() == measureTimeGroupId) {
            // Each date dialog is given the id of the row's content TextView; submitData later
            // reads the chosen date back from that same id.
            ContractView.showDataTimeDialog(this, 100001048, 0, 0);
        } else if (view.getId() == setupTimeGroupId) {
            ContractView.showDataTimeDialog(this, 100001049, 0, 0);
        } else if (view.getId() == deliveryTimeGroupId) {
            ContractView.showDataTimeDialog(this, 100001050, 0, 0);

        } else if (view.getId() == R.id.check_process_rela) {
            Intent intent = new Intent(this, CheckProcessActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("type", 7);
            startActivityForResult(intent, 296);
        } else if (view.getId() == R.id.contractsave_btn) {

            // A field passes only if its text is non-empty; a missing EditText yields "" and
            // fails, and the supplier must also be non-zero.
            boolean isEmpty = false;
            isSubmitType = 1;
            for (int i = 0; i < intId.size(); i++) {
                String inputStr = hashEditView.get(intId.get(i)) != null ? hashEditView.get(intId.get(i)).getText().toString() : "";
                if (inputStr.equals("")) {
                    isEmpty = true;
                    break;
                }
            }
            if (isEmpty == true || supplierId == 0) {
                ToastUtils.showShortToast(this, "必填项不能为空！");
                return;
            }
            // The workflow is required only while its row is visible, that is after reply 355
            // reported isEnable 1 and the switch was not turned off.
            if (checkProcessRela.getVisibility() == View.VISIBLE) {
                if (processId == 0) {
                    ToastUtils.showShortToast(this, "审批流程不能为空！");
                    return;
                }
            }

            // The upload call is made even with no images selected; only the status label depends
            // on the count, and the reply string becomes submitData's img.
            if (!isSubmit) {
                isSubmit = true;
                if (mSelectView.getResults().size() > 0) {
                    setOperationContent("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20840, CreatedOtherContractActivity.this);
            }
        }
    }

    /**
     * Runs only from the upload reply; any field whose view is missing is sent as "".
     */
    private void submitData(String img) {
        if (mSelectView.getResults().size() > 0)
            setOperationContent("数据提交中");

        Map<String, String> map = new HashMap<>();
        map.put("code", hashEditView.get(100001040) != null ? hashEditView.get(100001040).getText().toString() : "");
        map.put("contractname", hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : "");
        map.put("totalamount", hashEditView.get(100001042) != null ? hashEditView.get(100001042).getText().toString() : "");
        // Sent as 1–3 according to the mapping set in showSingleChoiceDialog.
        map.put("contracttype", contractTypeId + "");
        map.put("suplierid", supplierId + "");
        map.put("workflowid", processId + "");
        TextView measuretext = (TextView) findViewById(100001048);
        map.put("measuredate", measuretext != null ? measuretext.getText().toString() : "");
        TextView setuptext = (TextView) findViewById(100001049);
        map.put("setupdate", setuptext != null ? setuptext.getText().toString() : "");
        TextView deliverytext = (TextView) findViewById(100001050);
        map.put("deliveydate", deliverytext != null ? deliverytext.getText().toString() : "");
        map.put("workflowid", processId + "");
        // Same contract type 3 that the follow-up submit request uses.
        map.put("type", "3");
        map.put("memo", inputContact.getText().toString());

        // imagelist is sent only when the upload returned a non-empty string.
        if (!img.equals("")) {
            map.put("imagelist", img);
        }
        // Reply arrives as tag 20872 and ends the save chain.
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?"
                + "action=add&projectId=" + projectId, 20872, map, this);

    }

    @Override
    public void onSuccess(String result, int tag) {
        if (tag == 20840) {
            //图片提交
            submitData(result);
        } else if (tag == 357) {
            //编号
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                // With no workflow configured the switch is off and the bottom save-and-submit
                // button is shown; otherwise the switch is on and only the title-bar action
                // remains.
                if (jsonObject1.getIntValue("isChonseFlow") == 0) {
                    //没有设置审批流程
                    mOpenMeasureSw.setChecked(false);
                    mContractSaveBtn.setVisibility(View.VISIBLE);
                } else {
                    //有设置审批流程
                    mOpenMeasureSw.setChecked(true);
                    mContractSaveBtn.setVisibility(View.GONE);
                }
                // Prefills the generated code into the code field, where the user can still edit
                // it before saving.
                hashEditView.get(100001040).setText(jsonObject1.getString("code"));
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (tag == 20872) {
            //提交
            setLoadingDiaLog(false);
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // On success other screens are told to refresh through both the design_contract
            // broadcast and the EventBus string.
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                EventBus.getDefault().post("ContractManagement");
                if (isSubmitType == 1) {
                    // Uses the id the server returned for the new contract to submit it right
                    // away; this happens only when the bottom button started the save.
                    _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=submit&projectId=" + projectId + "&id=" + jsonObject.getIntValue("id") +
                            "&type=3" + "&actiontype=1", 732, CreatedOtherContractActivity.this);
                }
                DialogBox.alertFins(CreatedOtherContractActivity.this, jsonObject.getString("msg"));


            } else {
                DialogBox.alert(CreatedOtherContractActivity.this, jsonObject.getString("msg"));

            }
        } else if (tag == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                // workFlowCount 0 means the current user has not joined a workflow; msgStr is the
                // message onIntentClick then shows.
                workFlowCount = jsonObject1.getIntValue("workFlowCount");
                msgStr = jsonObject1.getString("msgStr");

                isChonseFlow = jsonObject1.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // Preselects the server's default workflow, so saving can pass without opening the
                // picker.
                processId = jsonObject1.getIntValue("workFlowId");
                checkProcess.setText(jsonObject1.getString("workFlowName"));
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(CreatedOtherContractActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        // Reset whatever the tag, so any failed request lets the user try saving again.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (tag == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected String setTitleString() {
        return "新建合同";
    }

    @Override
    protected void onIntentClick(View view) {
        // Title-bar save: same required-field check as the bottom button, but with isSubmitType 0,
        // so no submit request follows the add.
        boolean isEmpty = false;
        isSubmitType = 0;
        for (int i = 0; i < intId.size(); i++) {
            String inputStr = hashEditView.get(intId.get(i)) != null ? hashEditView.get(intId.get(i)).getText().toString() : "";
            if (inputStr.equals("")) {
                isEmpty = true;
                break;
            }
        }
        if (isEmpty == true || supplierId == 0) {
            ToastUtils.showShortToast(this, "必填项不能为空！");
            return;
        }
        // Workflow checks here use reply 355's flags, not row visibility. For example,
        // isChonseFlow 1 and workFlowCount 0 shows msgStr and sends nothing; isChonseFlow 1,
        // workFlowCount 3 and processId 0 asks the user to pick a workflow.
        if (isChonseFlow == 1 && workFlowCount == 0)
            ToastUtils.showShortCenterToast(CreatedOtherContractActivity.this, msgStr);
        else if (isChonseFlow == 1 && processId == 0) {
            ToastUtils.showShortToast(this, "请选择一项审批流程");
        } else {
            if (!isSubmit) {
                isSubmit = true;
                if (mSelectView.getResults().size() > 0)
                    setOperationContent("上传图片中");

                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(), 20840, CreatedOtherContractActivity.this);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is paired with the result code its screen sets; a result with any
        // other code is ignored.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mSelectPath = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(mSelectPath);
            }
        } else if (requestCode == 1589 && resultCode == 1848) {
            // 100002053 is the content TextView of the supplier row built in initConstruction.
            TextView textView1 = (TextView) findViewById(100002053);
            textView1.setText(data.getStringExtra("name"));
            supplierId = data.getIntExtra("id", 0);
        } else if (requestCode == 296 && resultCode == 293) {
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        }

    }

    /**
     * Rows appear in the order added, with a thin separator between each; only the three text
     * inputs go into intId, so type and dates are optional.
     */
    private void initConstruction() {
        intId.add(100001040);
        intId.add(100001041);
        intId.add(100001042);
        mAddLinear.addView(ContractView.getSingleInputGroupDist(this, 100001040, " 合同编号", "请输入编号  示范：Y-2017-001", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // is_call 0 leaves the type row's star transparent, while the supplier row passes 1 to
        // show it.
        mAddLinear.addView(getChoiceGroup(this, contractTypeGroupId, 100002052, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner),
                " 合同类型", "请选择类型", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // Found through the activity because mAddLinear is already attached to the content view.
        TextView textView = (TextView) findViewById(100002052);
        textView.setText("劳务合同");

        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 合同名称", "请输入合同名称", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001042, " 合同金额", "请输入金额", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        mAddLinear.addView(getChoiceGroup(this, supplierGroupId, 100002053, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner),
                " 商家", "请选择商家", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, measureTimeGroupId, 100001048, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                " 测量时间", "请选择日期", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, setupTimeGroupId, 100001049, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                " 安装时间", "请选择日期", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, deliveryTimeGroupId, 100001050, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                " 送货时间", "请选择日期", 0));
    }

    /**
     * 选择类别
     *
     * @param activity
     * @param mcontainId  第一个视图组Id
     * @param mcontentId  第二个
     * @param layout
     * @param hint_title 第一个视图文本内容
     * @param hintStr    第二个视图内容提示
     * @param is_call    1必填
     */
    private RelativeLayout getChoiceGroup(Activity activity, int mcontainId, int mcontentId, View layout,
                                          String hint_title, String hintStr, int is_call) {
        // Layout per row: star marker (100000048), then the title to its right (100000003), then
        // the content text (mcontentId), with an optional arrow pinned to the right edge.
        RelativeLayout relativeLayout = ViewUtils.getRelaLayout(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                activity.getResources().getColor(R.color.white));
        relativeLayout.setId(mcontainId);

        RelativeLayout.LayoutParams rightTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//必填标记
        rightTextParams.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(Utils.getUISize(activity, 0.25), ViewGroup.LayoutParams.WRAP_CONTENT);//左边的TextView
        // RIGHT_OF rules resolve among siblings of the same RelativeLayout, so reusing 100000048
        // and 100000003 in every row keeps each row's layout separate.
        leftParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);


        // The star is always added and is only made transparent when the field is optional, so
        // titles line up in every row.
        if (is_call == 1) {
            relativeLayout.addView(ViewUtils.getHintTextView(activity, 100000048,
                    activity.getResources().getColor(R.color.wuse39), 13, -1, -2, "*"), rightTextParams);
        } else {
            relativeLayout.addView(ViewUtils.getHintTextView(activity, 100000048,
                    activity.getResources().getColor(R.color.transparent), 13, -1, -2, "*"), rightTextParams);
        }


        relativeLayout.addView(ViewUtils.getHintTextView(activity, 100000003,
                activity.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, hint_title), leftParams);

        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(Utils.getUISize(activity, 0.55), ViewGroup.LayoutParams.WRAP_CONTENT);//右边的TextView
        rightParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(ViewUtils.getTextView(activity, mcontentId, activity.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, hintStr), rightParams);

        if (layout != null) {
            relativeLayout.addView(layout);
            // Rules are added after addView and applied again with setLayoutParams so the arrow is
            // centred vertically and held at the right edge.
            RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
            arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layout.setLayoutParams(arrowParams);
        }
        relativeLayout.setPadding(ViewUtils.dip2px(activity, 15), ViewUtils.dip2px(activity, 15),
                ViewUtils.dip2px(activity, 15), ViewUtils.dip2px(activity, 15));
        // The cast requires the caller to implement View.OnClickListener, which this activity
        // does; clicks then land in onClick by row id.
        relativeLayout.setOnClickListener((View.OnClickListener) activity);
        return relativeLayout;
    }


    private void showSingleChoiceDialog(final String[] single_list) {
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择合同类型");
        // Preselects contractTypeId - 1; with contractTypeId 2, 分包合同 is checked, and tapping index
        // 2 shows 其它合同 and stores 3.
        singleChoiceDialog.setSingleChoiceItems(single_list, contractTypeId - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TextView textView = (TextView) findViewById(100002052);
                textView.setText(single_list[which]);
                dialog.dismiss();
                contractTypeId = which + 1;
            }
        });
        // The positive button only closes the dialog and keeps the current type.
        singleChoiceDialog.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = singleChoiceDialog.create();
        // Clears the window background the Holo dialog theme would otherwise draw.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only unchecking acts: processId is cleared and the row hidden, so the bottom button then
        // skips the workflow check; checking the switch does not show the row again.
        if (!isChecked) {
            processId = 0;
            /*流程隐藏*/
            checkProcessRela.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Map.Entry<Integer, EditText> entry : hashEditView.entrySet()) {
            EditText value = entry.getValue();
        }
        // Clearing the map drops its references to the EditTexts when the activity ends.
        if (hashEditView != null) {//回收
            hashEditView.clear();
            hashEditView = null;
        }
    }
}
