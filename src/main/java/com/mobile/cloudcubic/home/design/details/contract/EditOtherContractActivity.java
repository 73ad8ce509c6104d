/*
 * Edits an existing "other" contract of a project. On start it builds a form of input and picker
 * rows, loads the contract detail (request 357), binds it into the rows and image grid, and then
 * asks whether approval workflow is enabled (355). Both save paths follow the same steps: the
 * header action saves only, and the save-and-submit button also submits. Each checks the required
 * inputs, the supplier and the workflow, uploads only locally picked images (20840), then posts
 * every field plus the joined image paths (20872). onSuccess and onFailure dispatch on these
 * request codes, while supplierId, processId, contractTypeId and gallPics are filled by the
 * responses, dialogs and picker results and read when the post is built.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新建合同/编辑合同
 */
public class EditOtherContractActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private LinearLayout mAddLinear;
    private Switch mOpenMeasureSw;
    private ImageSelectView mSelectView;
    /**
     * 1-based type code posted as contracttype, mapped in the type dialog as index + 1; the
     * default 1 matches the "劳务合同" label set in initConstruction.
     */
    private int contractTypeId = 1;
    private Button mContractSaveBtn;
    /**
     * Ids of the clickable rows, used by onClick to tell them apart; the value TextViews inside
     * those rows carry separate ids (100002052, 100002053, 100001048-100001050) that hold what is
     * shown and posted.
     */
    @IdRes
    int contractTypeViewId = 100001055;
    @IdRes
    int supplierViewId = 100001056;
    @IdRes
    int measureDateViewId = 100001057;
    @IdRes
    int setupDateViewId = 100001058;
    @IdRes
    int deliveryDateViewId = 100001059;
    private TextView momeText;
    //存放所有的EditText
    private HashMap<Integer, EditText> hashEditView = new HashMap<>();
    /**
     * Ids of the required text inputs; every one must be non-empty before either save path
     * continues.
     */
    private ArrayList<Integer> intId = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//管理Activity
        mAddLinear = findViewById(R.id.add_linear);
        momeText = findViewById(R.id.mome_text);

        // Both default to 0 when the extra is absent and are put into every request URL.
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        setOperationContent("保存");
        momeText.setText("合同说明");
        setOperationContent("编辑其它合同");

        // Runs before the detail request below, so the rows that ContractBind and submitData look
        // up by id already exist.
        initConstruction();

        mOpenMeasureSw = findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);

        checkProcessRela = findViewById(R.id.check_process_rela);
        checkProcess = findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);

        inputContact = findViewById(R.id.input_contact);

        mContractSaveBtn = findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setText("保存并提交");
        mContractSaveBtn.setOnClickListener(this);
        mContractSaveBtn.setVisibility(View.GONE);

        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        // The grid shows at most 9 images; the selector limit in the camera callback is derived
        // from this count.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // gallPics is rebuilt here to hold only server images, which onActivityResult puts
                // ahead of the new selection.
                gallPics.clear();
                ArrayList<String> oldPathList = new ArrayList<>();
                int index = 0;// 已上传到服务器的图片数
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        index++;
                        gallPics.add(mSelectView.getResults().get(i));
                    } else {
                        oldPathList.add(mSelectView.getResults().get(i));
                    }
                }
                // Example: with 3 server images and 2 local paths in the grid, index is 3, so the
                // selector allows 9 - 3 = 6 images and starts with the 2 local paths already
                // selected.
                Intent intent = new Intent(EditOtherContractActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9 - index);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", oldPathList);
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        // The loading dialog stays up until the 357 response or a failure; type=3 is the same
        // value posted as "type" on save.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail" + "&projectId=" + projectId + "&id=" + id + "&type=3", 357, this);
    }

    @Override
    public void onClick(View v) {
        // The three date rows pass the id of their value TextView, the same id submitData reads
        // for that date.
        if (v.getId() == contractTypeViewId) {
            String[] mTypeList = {"劳务合同", "分包合同", "其它合同"};
            showSingleChoiceDialog(mTypeList);
        } else if (v.getId() == supplierViewId) {
            // The result comes back under 1589 and is only accepted with result code 1848.
            Intent sIntent = new Intent(EditOtherContractActivity.this, ChoiseBusinessActivity.class);
            sIntent.putExtra("projectId", projectId);
            startActivityForResult(sIntent, 1589);
        } else if (v.getId() == measureDateViewId) {
            ContractView.showDataTimeDialog(EditOtherContractActivity.this, 100001048, 0, 0);
        } else if (v.getId() == setupDateViewId) {
            ContractView.showDataTimeDialog(EditOtherContractActivity.this, 100001049, 0, 0);
        } else if (v.getId() == deliveryDateViewId) {
            ContractView.showDataTimeDialog(EditOtherContractActivity.this, 100001050, 0, 0);
        } else if (v.getId() == R.id.check_process_rela) {
            // type 7 matches the type used in the workflow check request (355); the result comes
            // back under 296 with result code 293.
            Intent intent = new Intent(EditOtherContractActivity.this, CheckProcessActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("type", 7);
            startActivityForResult(intent, 296);
        } else if (v.getId() == R.id.contractsave_btn) {//保存并提交
            // isSubmitType 1 makes a successful save send the submit request as well.
            isSubmitType = 1;
            boolean is = false;
            // A required input that is missing from the map counts as blank, the same as empty
            // text.
            for (int i = 0; i < intId.size(); i++) {
                String msg = hashEditView.get(intId.get(i)) != null ? hashEditView.get(intId.get(i)).getText().toString() : "";
                if (msg.equals("")) {
                    is = true;
                    break;
                }
            }
            // The supplier is required too, but it is a picker, so it is checked through
            // supplierId rather than intId.
            if (supplierId == 0) {
                is = true;
            }
            if (is) {
                ToastUtils.showShortToast(EditOtherContractActivity.this, "必填项不能为空！");
                return;
            }
            // The workflow is only enforced while its picker row is visible, which the 355
            // response and the switch control.
            if (checkProcessRela.getVisibility() == View.VISIBLE) {
                if (processId == 0) {
                    ToastUtils.showShortToast(EditOtherContractActivity.this, "审批流程不能为空！");
                    return;
                }
            }
            // isSubmit blocks repeat taps while the upload and save are pending; it is cleared in
            // onFailure and on the save response.
            if (!isSubmit) {
                isSubmit = true;
                // 只上传本地新选的图片
                ArrayList<String> oldPathList = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        oldPathList.add(mSelectView.getResults().get(i));
                    }
                }
                if (oldPathList.size() > 0) {
                    setOperationContent("上传图片中");
                }
                setLoadingDiaLog(true);
                // The upload is called even with an empty list; its response string is then passed
                // to submitData as the new image paths.
                _Volley().volleyUpload(oldPathList, 20840, this);
            }
        }
    }

    /**
     * Builds the edit form from the inputs, pickers and date texts, then merges imgList (paths
     * returned by the upload) with the images already on the server.
     */
    private void submitData(String imgList) {
        if (mSelectView.getResults().size() > 0) {
            setOperationContent("数据提交中");
        }
        Map<String, String> maps = new HashMap<>();
        // A missing input posts an empty string instead of throwing.
        maps.put("code", hashEditView.get(100001040) != null ? hashEditView.get(100001040).getText().toString() : "");
        maps.put("contractname", hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : "");
        maps.put("totalamount", hashEditView.get(100001042) != null ? hashEditView.get(100001042).getText().toString() : "");
        maps.put("contracttype", contractTypeId + "");//1-劳务合同 2-分包合同 3-其它合同
        maps.put("suplierid", supplierId + "");
        maps.put("workflowid", processId + "");
        TextView mTextView = findViewById(100001048);
        maps.put("measuredate", mTextView != null ? mTextView.getText().toString() : "");
        TextView mTextView1 = findViewById(100001049);
        maps.put("setupdate", mTextView1 != null ? mTextView1.getText().toString() : "");
        TextView mTextView2 = findViewById(100001050);
        maps.put("deliveydate", mTextView2 != null ? mTextView2.getText().toString() : "");
        maps.put("type", "3");
        maps.put("memo", inputContact.getText().toString());

        if (!imgList.equals("")) {
            maps.put("imagelist", imgList);
        }
        // Server images are the grid entries that contain the domain; the host part is removed
        // before joining them with commas.
        String mAllImgList = "";//已在服务器上的图片路径
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {//如果存了域名，就不传了
                if (mAllImgList.equals("")) {
                    mAllImgList = mAllImgList + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    mAllImgList = mAllImgList + "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // This value replaces any imagelist put above. Example: server entries host+"a.jpg" and
        // host+"b.jpg" with an upload result "c.jpg" give "a.jpg,b.jpg,c.jpg".
        if (imgList.equals("")) {
            maps.put("imagelist", mAllImgList);
        } else {
            maps.put("imagelist", mAllImgList + "," + imgList);
        }
        // The id in the URL is the contract being edited; the response is handled under 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=edit" + "&projectId=" + projectId + "&id=" + id, 20872, maps, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The upload finished; the loading dialog stays up until the save response.
        if (requestCode == 20840) {//上传图片
            submitData(result);
        } else if (requestCode == 357) {//设计详情---合同详情
            setLoadingDiaLog(false);
            JSONObject mJsonDetails = Utils.jsonIsTrue(result);
            switch (mJsonDetails.getIntValue("status")) {
                case 200://请求成功
                    com.alibaba.fastjson.JSONObject jsonMsgObject = JSON.parseObject(mJsonDetails.getString("data"));
                    // Set before ContractBind. Turning the switch off fires onCheckedChanged,
                    // which clears processId and hides the picker; ContractBind then restores
                    // processId from the contract.
                    if (jsonMsgObject.getIntValue("isChonseFlow") == 0) {
                        mOpenMeasureSw.setChecked(false);
                    } else {
                        mOpenMeasureSw.setChecked(true);
                    }
                    ContractBind(result);
                    // Each picture path becomes a full URL through getImageFileUrl; gallPics then
                    // holds these server images for the grid.
                    JSONArray picLists = JSON.parseArray(jsonMsgObject.getString("rows"));
                    if (picLists != null) {
                        for (int i = 0; i < picLists.size(); i++) {
                            JSONObject json = JSON.parseObject(picLists.get(i).toString());
                            if (json != null) {
                                gallPics.add(Utils.getImageFileUrl(json.getString("path")));
                            }
                        }
                        mSelectView.setResults(gallPics);
                    }
                    // Chained after binding so the contract's own workflow is already in
                    // processId; the 355 branch only fills a default while it is still 0.
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse" + "&type=7&projectid=" + projectId, 355, this);
                    break;
                default:
                    ToastUtils.showShortCenterToast(EditOtherContractActivity.this, mJsonDetails.getString("msg"));
                    break;
            }
        } else if (requestCode == 20872) {//保存合同
            setLoadingDiaLog(false);
            // Clearing the guard lets the user save again after either outcome.
            isSubmit = false;
            JSONObject jsonObject20872 = Utils.jsonIsTrue(result);
            switch (jsonObject20872.getIntValue("status")) {
                case 200://请求成功
                    BRConstants.sendBroadcastActivity(EditOtherContractActivity.this, new String[]{"design_contract"}, true);
                    EventBus.getDefault().post("ContractManagement");

                    // The submit uses the id returned by the save response, not the id field.
                    if (isSubmitType == 1) {
                        String mUrls = "/newmobilehandle/ContractManagement.ashx?action=submit" + "&projectId=" + projectId + "&id=" + jsonObject20872.getIntValue("id") + "&type=3&actiontype=1";
                        _Volley().volleyRequest_GET(mUrls, 732, this);
                    }
                    BRConstants.sendBroadcastActivity(EditOtherContractActivity.this, new String[]{"design_contract_other"}, true);
                    DialogBox.alertFins(EditOtherContractActivity.this, jsonObject20872.getString("msg"));
                    break;
                default:
                    DialogBox.alert(EditOtherContractActivity.this, jsonObject20872.getString("msg"));
                    break;
            }
        } else if (requestCode == 355) {
            JSONObject jsonSet = Utils.jsonIsTrue(result);
            if (jsonSet.getIntValue("status") == 200) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(jsonSet.getString("data"));
                // onIntentClick reads these: with workflow enabled and a count of 0, msgStr is
                // shown and the save is blocked.
                workFlowCount = jsonObject.getIntValue("workFlowCount");
                msgStr = jsonObject.getString("msgStr");
                isChonseFlow = jsonObject.getIntValue("isEnable");
                // isEnable decides the picker's visibility, overriding whatever the switch left.
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // A workflow already bound from the contract or picked by the user is kept; only
                // an empty one takes the server default.
                if (processId == 0) {
                    processId = jsonObject.getIntValue("workFlowId");
                    checkProcess.setText(jsonObject.getString("workFlowName"));
                }
            } else if (jsonSet.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonSet.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failure clears the guard and the dialog so a retry is possible; an upload failure
        // gets its own toast, and other failures go to Config.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (requestCode == 20840) {//上传图片
            ToastUtils.showShortToast(EditOtherContractActivity.this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose views onCreate looks up by id (add_linear, mome_text, the
        // switch and the image grid).
        setContentView(R.layout.home_design_details_contract_createdcontract_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Save without submitting. Unlike the button path, it checks workFlowCount and uses
     * isChonseFlow instead of the picker's visibility to require a workflow.
     */
    @Override
    protected void onIntentClick(View v) {
        isSubmitType = 0;
        boolean is = false;
        for (int i = 0; i < intId.size(); i++) {
            String msg = hashEditView.get(intId.get(i)) != null ? hashEditView.get(intId.get(i)).getText().toString() : "";
            if (msg.equals("")) {
                is = true;
                break;
            }
        }
        if (supplierId == 0) {
            is = true;
        }
        if (is) {
            ToastUtils.showShortToast(EditOtherContractActivity.this, "必填项不能为空！");
            return;
        }

        // The workflow is enabled but none can be chosen, so the server's message explains why the
        // save cannot go on.
        if (isChonseFlow == 1 && workFlowCount == 0) {
            ToastUtils.showShortCenterToast(this, msgStr);
            return;
        }
        if (isChonseFlow == 1 && processId == 0) {//启用流程审批时必须选择流程
            ToastUtils.showShortToast(this, "请选择一项审批流程");
            return;
        }

        // The same guarded upload-then-save chain as the save-and-submit button.
        if (!isSubmit) {
            isSubmit = true;
            // 只上传本地新选的图片
            ArrayList<String> oldPathList = new ArrayList<>();
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                    oldPathList.add(mSelectView.getResults().get(i));
                }
            }
            if (oldPathList.size() > 0) {
                setOperationContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(oldPathList, 20840, this);
        }
    }

    @Override
    protected String setTitleString() {
        return "新建合同";
    }

    /**
     * Images already on the server. Filled from the detail response, rebuilt on each camera click,
     * and placed ahead of newly picked images.
     */
    private ArrayList<String> gallPics = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: gallPics holds 3 server URLs and the selector returns 4 paths, so the grid is
        // set to those 7 in that order; local paths not reselected are dropped.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                ArrayList<String> path = data.getStringArrayListExtra("selector_results");
                ArrayList<String> allList = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    allList.add(gallPics.get(i));
                }
                for (int i = 0; i < path.size(); i++) {
                    allList.add(path.get(i));
                }
                mSelectView.setResults(allList);
            }
        } else if (requestCode == 1589) {//选择商家
            // Any other result code leaves the supplier unchanged.
            if (resultCode == 1848) {
                // 100002053 is the supplier row's value TextView, built in initConstruction.
                TextView mSupplierText = findViewById(100002053);
                mSupplierText.setText(data.getStringExtra("name"));
                supplierId = data.getIntExtra("id", 0);
            }
        } else if (requestCode == 296) {//审批流程
            if (resultCode == 293) {
                // A missing extra gives 0, which the save checks then reject while the workflow is
                // required.
                processId = data.getIntExtra("processId", 0);
                checkProcess.setText(data.getStringExtra("name"));
            }
        }
    }

    /**
     * Adds the form rows to mAddLinear in display order with a divider between each. Input ids
     * 100001040-100001042 are required; the picker rows use the clickable ids declared above.
     */
    private void initConstruction() {
        intId.add(100001040);
        intId.add(100001041);
        intId.add(100001042);
        // hashEditView is passed in; later lookups of 100001040-100001042 in this class read from
        // that map.
        mAddLinear.addView(ContractView.getSingleInputGroupDist(this, 100001040, " 合同编号", "请输入编号  示范：Y-2017-001",
                1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(getChoiceGroup(this, contractTypeViewId, 100002052, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner),
                " 合同类型", "请选择类型", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // The row is already attached, so findViewById finds its value text; the default label
        // matches contractTypeId 1.
        TextView mTextView = findViewById(100002052);
        mTextView.setText("劳务合同");
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 合同名称", "请输入合同名称",
                1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001042, " 合同金额", "请输入金额",
                1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // mIsMust 1 shows the required star; the supplier is the only starred picker here.
        mAddLinear.addView(getChoiceGroup(this, supplierViewId, 100002053, ViewUtils.getDrawView(this, 100564654,
                12, 17, R.drawable.tuner), " 商家", "请选择商家", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        // The date rows use ContractView's builder, whose value TextView ids (100001048-100001050)
        // submitData and ContractBind read.
        mAddLinear.addView(ContractView.getChoiceGroup(this, measureDateViewId, 100001048,
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                " 测量时间", "请选择日期", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, setupDateViewId, 100001049,
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                " 安装时间", "请选择日期", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, deliveryDateViewId, 100001050,
                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time),
                " 送货时间", "请选择日期", 0));
    }

    /**
     * 对数据进行赋值
     *
     * @param jsondata
     */
    private void ContractBind(String jsondata) {
        // Reparses the whole response. It expects initConstruction to have run, since the three
        // inputs are fetched from hashEditView without a null check.
        com.alibaba.fastjson.JSONObject jsonMsgObject = JSON.parseObject(jsondata);
        JSONObject contractdata = JSON.parseObject(jsonMsgObject.getString("data"));

        hashEditView.get(100001040).setText(contractdata.getString("clientContractCode"));
        hashEditView.get(100001041).setText(contractdata.getString("contractName"));
        hashEditView.get(100001042).setText(contractdata.getString("totalAmount"));
        // The type code also sets the preselected item when the type dialog next opens.
        contractTypeId = contractdata.getIntValue("contractType");
        supplierId = contractdata.getIntValue("supplierId");
        TextView isTypeText = findViewById(100002052);
        isTypeText.setText(contractdata.getString("contractTypeStr"));
        TextView isSupplierText = findViewById(100002053);
        isSupplierText.setText(contractdata.getString("supplierName"));
        TextView isMeasureDateText = findViewById(100001048);//测量时间
        isMeasureDateText.setText(contractdata.getString("measureDate"));
        TextView isSetUpText = findViewById(100001049);//安装时间
        isSetUpText.setText(contractdata.getString("setupDate"));
        TextView isDeliveryText = findViewById(100001050);//送货时间
        isDeliveryText.setText(contractdata.getString("deliveyDate"));
        inputContact.setText(contractdata.getString("memo"));
        // The contract's workflow replaces any current processId; the 355 response only fills it
        // when this is 0.
        processId = contractdata.getIntValue("myWorkFlowId");
        checkProcess.setText(contractdata.getString("nodeName"));
    }

    /**
     * 选择内容的view
     *
     * @param title     标题
     * @param hint      内容为空时的提示
     * @param mIsMust   1 为必填，显示 *
     */
    private RelativeLayout getChoiceGroup(Activity activity, int viewId, int msgViewId, View resId, String title, String hint, int mIsMust) {
        // Builds one picker row: a star, a title, a value text that starts as the hint, and an
        // optional icon aligned right, with the whole row clickable.
        RelativeLayout mRelativeGroup = ViewUtils.getRelaLayout(activity, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, activity.getResources().getColor(R.color.white));
        mRelativeGroup.setId(viewId);
        // 必填标记 *
        RelativeLayout.LayoutParams lineP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lineP.addRule(RelativeLayout.CENTER_VERTICAL);
        // 标题
        RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(Utils.getUISize(activity, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        left.addRule(RelativeLayout.RIGHT_OF, 100000048);
        left.addRule(RelativeLayout.CENTER_VERTICAL);
        // The star is always added, just transparent when optional, so every title lines up, since
        // the title is placed RIGHT_OF id 100000048.
        if (mIsMust == 1) {
            mRelativeGroup.addView(ViewUtils.getHintTextView(activity, 100000048, activity.getResources().getColor(R.color.wuse39), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, "*"), lineP);
        } else {
            mRelativeGroup.addView(ViewUtils.getHintTextView(activity, 100000048, activity.getResources().getColor(R.color.transparent), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, "*"), lineP);
        }
        // The ids 100000048 and 100000003 repeat in each row; RelativeLayout rules only resolve
        // among siblings, so every row lays out against its own star and title.
        mRelativeGroup.addView(ViewUtils.getHintTextView(activity, 100000003, activity.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, title), left);
        //右边
        RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(Utils.getUISize(activity, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        right.addRule(RelativeLayout.RIGHT_OF, 100000003);
        right.addRule(RelativeLayout.CENTER_VERTICAL);
        // msgViewId lets other code find this text to show the chosen value.
        mRelativeGroup.addView(ViewUtils.getTextView(activity, msgViewId, activity.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint), right);
        //ICON
        if (resId != null) {//图片
            // After addView the parent has made the child's params RelativeLayout.LayoutParams,
            // which the cast below relies on.
            mRelativeGroup.addView(resId);
            RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) resId.getLayoutParams();
            mlp.addRule(RelativeLayout.CENTER_VERTICAL);
            mlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            resId.setLayoutParams(mlp);
        }
        mRelativeGroup.setPadding(ViewUtils.dip2px(activity, 15), ViewUtils.dip2px(activity, 15), ViewUtils.dip2px(activity, 15), ViewUtils.dip2px(activity, 15));
        //点击事件
        mRelativeGroup.setOnClickListener((View.OnClickListener) activity);
        return mRelativeGroup;
    }

    /**
     * Single-choice list of the three types, where position maps to the type code. Example:
     * picking index 2 ("其它合同") sets the label and contractTypeId = 3.
     */
    private void showSingleChoiceDialog(final String[] single_list) {
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(EditOtherContractActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择合同类型");
        // Preselects contractTypeId - 1; for the default 1 this is index 0.
        singleChoiceDialog.setSingleChoiceItems(single_list, (contractTypeId - 1),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextView isTypeText = findViewById(100002052);
                        isTypeText.setText(single_list[which]);
                        dialog.dismiss();
                        //1-劳务合同 2-分包合同 3-其它合同
                        contractTypeId = which + 1;
                    }
                });
        // The button labelled cancel only closes the dialog and leaves the type as it was.
        singleChoiceDialog.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // 显示
        AlertDialog mDialog = singleChoiceDialog.create();
        // The window exists once create() has returned, so it is styled before show().
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.show();
    }

    private int isChonseFlow;//是否启用流程审批  1 启用

    private TextView checkProcess;
    private RelativeLayout checkProcessRela;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            processId = 0;
            checkProcessRela.setVisibility(View.GONE);
        }
    }

    private int supplierId;//商家ID

    private EditText inputContact;
    private int projectId;
    private int id;

    /**
     * Server message shown when workflow is enabled but no workflow is available.
     */
    private String msgStr;
    private int workFlowCount;//可选审批流程数
    private boolean isSubmit;//防止重复提交
    private int processId;//审批流程
    /**
     * 0 from the header save, 1 from save-and-submit, read when the save response arrives.
     */
    private int isSubmitType;//提交的类型

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hashEditView != null) {
            for (Map.Entry<Integer, EditText> it : hashEditView.entrySet()) {
                EditText mEditText = it.getValue();
            }
            hashEditView.clear();
            hashEditView = null;
        }
    }

}
